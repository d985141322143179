// Stand-in for an HTTP client's connection pool (not served here): keeps idle connections for a
// while, measured in [keepAliveUnit].
package connection

import concurrent.TaskRunner
import java.util.concurrent.TimeUnit

class RealConnectionPool(val taskRunner: TaskRunner, val keepAliveUnit: TimeUnit) {
    val connections = ArrayList<Any>()
}
