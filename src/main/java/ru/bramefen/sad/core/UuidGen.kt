package ru.bramefen.sad.core

import java.security.SecureRandom

/** UUIDv7 (RFC 9562): 48-bit epoch-millisecond prefix, so ids sort by creation time. */
object UuidGen {
    private val random = SecureRandom()

    fun v7(ms: Long): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        // Big-endian: byte 0 takes bits 47..40 of ms, byte 5 bits 7..0; higher bits are dropped.
        for (i in 0 until 6) bytes[i] = (ms ushr (40 - 8 * i)).toByte()
        // Version nibble 7, then variant bits 10 on byte 8.
        bytes[6] = ((bytes[6].toInt() and 0x0f) or 0x70).toByte()
        bytes[8] = ((bytes[8].toInt() and 0x3f) or 0x80).toByte()
        val hex = bytes.joinToString("") { "%02x".format(it) }
        return "${hex.substring(0, 8)}-${hex.substring(8, 12)}-${hex.substring(12, 16)}-${hex.substring(16, 20)}-${hex.substring(20)}"
    }
}
