// Stand-in for Firebase's JSON encoding context (not served here): writes values as JSON, objects
// through their encoders, with android.util.JsonWriter.
package encoders

import android.util.JsonWriter
import java.io.Writer

class JsonEncoderContext(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, ValueEncoder>,
    private val valueEncoders: Map<Class<*>, ValueEncoder>,
    private val fallbackEncoder: ValueEncoder,
    private val ignoreNullValues: Boolean
) {
    val jsonWriter = JsonWriter(writer)
    private var openObjects = 0

    /** Adds a named member of the object being written. */
    fun add(name: String, value: Any?): JsonEncoderContext {
        if (value == null && ignoreNullValues) return this
        jsonWriter.name(name)
        return add(value)
    }

    fun add(value: Any?): JsonEncoderContext {
        when (value) {
            null -> jsonWriter.nullValue()
            is String -> jsonWriter.value(value)
            is Boolean -> jsonWriter.value(value)
            is Number -> jsonWriter.value(value)
            is Map<*, *> -> {
                jsonWriter.beginObject()
                value.forEach { (key, item) -> add(key.toString(), item) }
                jsonWriter.endObject()
            }
            is Iterable<*> -> {
                jsonWriter.beginArray()
                value.forEach { add(it) }
                jsonWriter.endArray()
            }
            is Array<*> -> add(value.asList())
            else -> {
                val valueEncoder = valueEncoders[value.javaClass]
                if (valueEncoder != null) {
                    valueEncoder.encode(value, this)
                } else {
                    jsonWriter.beginObject()
                    openObjects++
                    (objectEncoders[value.javaClass] ?: fallbackEncoder).encode(value, this)
                    jsonWriter.endObject()
                    openObjects--
                }
            }
        }
        return this
    }

    /** Closes every object still open, as after an encoder that stopped half way. */
    fun endNesting() {
        while (openObjects > 0) {
            jsonWriter.endObject()
            openObjects--
        }
    }
}
