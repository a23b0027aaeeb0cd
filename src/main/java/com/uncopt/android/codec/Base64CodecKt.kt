/*
 * String and byte helpers for URL-safe Base64 with no line breaks; text goes through the platform
 * default charset and every result is trimmed.
 */
package com.uncopt.android.codec

fun String.encodeString(): String =
    android.util.Base64.encodeToString(this.toByteArray(), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP).trim()

fun String.decodeString(): String =
    String(android.util.Base64.decode(this, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)).trim()

/**
 * The JvmName avoids a clash with the extension above, which compiles to the same static
 * signature.
 */
@JvmName("decodeStringOf") fun decodeString(s: String) = s.decodeString()


fun ByteArray.encodeBytes(): String =
    android.util.Base64.encodeToString(this, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP).trim()

@JvmName("encodeBytesOf") fun encodeBytes(bytes: ByteArray) = bytes.encodeBytes()

/**
 * Takes Base64-encoded bytes and returns the decoded text as a String.
 */
fun ByteArray.decodeBytes(): String =
    String(android.util.Base64.decode(this, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)).trim()
