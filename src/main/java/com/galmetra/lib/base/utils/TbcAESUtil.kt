package com.galmetra.lib.base.utils

import java.util.Properties
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The AES that the app and its server share: passwords are sent encoded, and captchas and some
 * error messages come back encoded. Text is AES/ECB/PKCS5 under the shared key, written as hex.
 * The key is the setting `aes.key` in tbc-aes.properties, which the server reads too.
 */
object TbcAESUtil {
    private val key: SecretKeySpec by lazy {
        val props = Properties()
        TbcAESUtil::class.java.getResourceAsStream("/tbc-aes.properties").use { props.load(it) }
        SecretKeySpec(props.getProperty("aes.key").toByteArray(Charsets.UTF_8), "AES")
    }

    fun encode(s: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.doFinal(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02X".format(it) }
    }

    /** Text that is not the hex of an encoded value decodes to "". */
    fun decode(s: String): String = try {
        val bytes = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key)
        String(cipher.doFinal(bytes), Charsets.UTF_8)
    } catch (e: Exception) {
        ""
    }
}
