// Stand-in for Firebase Remote Config's config container: a set of key/value pairs as JSON.
package configstore

import org.json.JSONObject

class ConfigContainer(val configs: JSONObject) {
    class Builder {
        var configsJson = JSONObject()

        fun build() = ConfigContainer(configsJson)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
