// Stand-in for Firebase Remote Config's fetch handler: its settings, the fetched configs and the
// custom headers. The fetch itself (com.applovin.impl.I3_2) keeps the headers of its last attempt.
package configstore

import java.util.concurrent.Executor

class FetchHandler(val metadataClient: MetadataClient, val fetchedConfigsCache: ConfigCache, val executor: Executor) {
    val customHttpHeaders: Map<String, String> = HashMap()
    var lastFetchHeaders: Map<String, String>? = null

    companion object {
        const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12L * 60 * 60
    }
}
