// Stand-in for Firebase's JSON encoders (not served here): which encoder writes which class.
package encoders

/** Writes one value of its class into the context. */
fun interface ValueEncoder {
    fun encode(value: Any, context: JsonEncoderContext)
}

class JsonEncoderConfig(
    val objectEncoders: Map<Class<*>, ValueEncoder>,
    val valueEncoders: Map<Class<*>, ValueEncoder>,
    val fallbackEncoder: ValueEncoder,
    val ignoreNullValues: Boolean
)
