package com.uncopt.crypto

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES with the given 16-byte key, in ECB mode with PKCS5 padding, so that the same input always
 * gives the same output and a stored result can be checked by computing it again.
 */
class SimpleCipher(key: ByteArray) {
    private val keySpec = SecretKeySpec(key, "AES")

    fun process(bytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec)
        return cipher.doFinal(bytes)
    }

    fun encrypt(bytes: ByteArray): ByteArray = process(bytes)
}

typealias CryptoCipher = SimpleCipher
