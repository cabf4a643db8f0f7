/*
 * Provides hex-string encryption and decryption with DES and AES under one built-in key, plus MD5
 * and SHA-256 helpers. The public encrypt functions pass bytes to symmetricTemplate and hex-encode
 * the cipher output with parseByte2HexStr. The decrypt functions reverse that through
 * parseHexStr2Byte and decode the plaintext as UTF-8. getXClusterId chains the SHA-256 helpers to
 * map a string to a bucket number. Cipher results and errors are logged through LogUtils.
 */
package com.didi.webx.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * 算法名称
 */
private const val DES = "DES"
private const val AES = "AES"

/**
 * 对称加密密钥
 */
private const val PRIVATE = "YOUR_16_CHAR_KEY"

/**
 * Hex模式Des加密算法
 * @param data 待加密数据
 * @return 加密完成的数据
 */
fun encryptDES(data: String?): String? {
    return encryptDES(data?.toByteArray())
}

/**
 * Hex模式Des加密算法
 * @param data 待加密数据
 * @return 加密完成的数据
 */
fun encryptDES(data: ByteArray?): String? {
    // Null or empty input yields an empty string, whereas a cipher failure inside
    // symmetricTemplate yields null.
    return if (data == null || data.isEmpty()) {
        ""
    } else {
        val encryptData = symmetricTemplate(data, DES)
        LogUtils.fi("--> encryptDES : $encryptData")
	// Each cipher byte becomes two uppercase hex digits, so the output is twice the cipher length.
	return encryptData?.let { parseByte2HexStr(it) }
    }
}

/**
 * Hex模式Des解密算法
 * @param data 待解密数据
 * @return 解密完成的数据
 */
fun decryptDES(data: ByteArray?): String? {
    return decryptDES(data?.decodeToString())
}

/**
 * Hex模式Des解密算法
 * @param data 待解密数据
 * @return 解密完成的数据
 */
fun decryptDES(data: String?): String? {
    // As in encryptDES, empty input gives an empty string and a failed decryption gives null.
    return if (data.isNullOrEmpty()) {
        ""
    } else {
        // Malformed hex throws NumberFormatException here, outside symmetricTemplate's try, so it
        // reaches the caller; an odd trailing character is dropped.
        val buf = parseHexStr2Byte(data)
        val token = symmetricTemplate(buf, DES, false)
        val decryptData = token?.decodeToString()
        // Only the plaintext length is logged, not its content.
        LogUtils.fi("--> decryptDES :${decryptData?.length}")
        decryptData
    }
}

/**
 * Hex模式AES加密算法
 * @param data 待加密数据
 * @return 加密完成的数据
 */
fun encryptAES(data: ByteArray?): String? {
    return if (data == null || data.isEmpty()) {
        ""
    } else {
        val encryptData = symmetricTemplate(data, AES)
        LogUtils.fi("--> encryptAES : $encryptData")
	return encryptData?.let { parseByte2HexStr(it) }
    }
}

/**
 * Hex模式AES加密算法
 * @param data 待加密数据
 * @return 加密完成的数据
 */
fun encryptAES(data: String?): String? {
    return encryptAES(data?.toByteArray())
}

/**
 * Hex模式AES解密算法
 * @param data 待解密数据
 * @return 解密完成的数据
 */
fun decryptAES(data: String): String? {
    // Unlike decryptDES there is no empty check: an empty string gives a null buffer, so
    // symmetricTemplate returns null.
    val buf = parseHexStr2Byte(data)
    val token = symmetricTemplate(buf, AES, false)
    val decryptData = token?.decodeToString()
    LogUtils.fi("--> decryptAES :${decryptData?.length}")
    return decryptData
}

/**
 * Hex模式AES解密算法
 * @param data 待解密数据
 * @return 解密完成的数据
 */
fun decryptAES(data: ByteArray): String? {
    return decryptAES(data.decodeToString())
}

/**
 * 用AES 和 DES算法加密和解密数据
 * @param data 待处理数据
 * @param algorithm 加密算法(DES AES)
 * @param isEncrypt 是否加密
 * @return 加密或解密后的数据
 */
private fun symmetricTemplate(
    data: ByteArray?,
    algorithm: String,
    isEncrypt: Boolean = true
): ByteArray? {
    // Null or empty data skips the cipher and returns null.
    return if (data == null || data.isEmpty()) {
        null
    } else {
        try {
            val rawKey = PRIVATE.toByteArray()
            // DESKeySpec uses only the first 8 key bytes; for AES the raw key bytes are used
            // whole, so their count (16, 24 or 32) sets the AES key size.
            val skeySpec: SecretKey = if (DES == algorithm) {
                val skf = SecretKeyFactory.getInstance(algorithm)
                val dks = DESKeySpec(rawKey)
                skf.generateSecret(dks)
            } else {
                SecretKeySpec(rawKey, algorithm)
            }
            // The transformation is the bare algorithm name, so mode and padding come from the
            // provider default; encryption and decryption must use the same provider for results
            // to match.
            val cipher = Cipher.getInstance(algorithm)
            cipher.init(if (!isEncrypt) Cipher.DECRYPT_MODE else Cipher.ENCRYPT_MODE, skeySpec)
            val result = cipher.doFinal(data)
            result
        } catch (e: Exception) {
            LogUtils.fe("--> e$e")
            null
        }
    }
}

/**
 * 十六进制字符串转数组
 * @param hexStr String
 * @return ByteArray
 */
private fun parseHexStr2Byte(hexStr: String): ByteArray? {
    if (hexStr.isEmpty()) {
        return null
    }
    // Example: "0AFF" gives [10, -1], since 15*16+15 = 255 wraps to -1 as a byte.
    val result = ByteArray(hexStr.length / 2)
    for (i in 0 until hexStr.length / 2) {
        val high = hexStr.substring(i * 2, i * 2 + 1).toInt(16)
        val low = hexStr.substring(i * 2 + 1, i * 2 + 2).toInt(16)
        result[i] = (high * 16 + low).toByte()
    }
    return result
}

/**
 * 数组转十六进制字符串
 * @param buf ByteArray
 * @return String
 */
private fun parseByte2HexStr(buf: ByteArray): String {
    val sb = StringBuilder()
    for (aBuf in buf) {
        // Masking with 0xFF turns a negative byte into 0..255, e.g. -1 becomes 255 and prints
        // "ff"; a single digit such as "a" for 10 is padded to "0a".
        var hex = Integer.toHexString(aBuf.toInt() and 0xFF)
        if (hex.length == 1) {
            hex = '0' + hex
        }
        sb.append(hex.uppercase())
    }
    return sb.toString()
}

/**
 * MD5加密算法
 * @param content String
 * @return String
 */
fun md5(content: String): String {
    val digest = MessageDigest.getInstance("MD5")
    val dataBytes = content.toByteArray()
    val bytes = digest.digest(dataBytes)
    val hexString = StringBuilder(bytes.size * 2)
    for (b in bytes) {
        // 负数取符号扩展后的末两位
        var str = Integer.toHexString(b.toInt())
        // Values 0..15 need a leading zero; negative bytes also get one, but the cut below keeps
        // only the last two characters.
        if (b < 0x10) {
            str = "0$str"
        }
        hexString.append(str.substring(str.length - 2))
    }
    return hexString.toString()
}

/**
 * Sha256 加密
 * @param str String
 * @return IntArray
 */
fun str2IntArrayBySha256(str: String): IntArray {
    // If SHA-256 is unavailable, this 32-element array is returned still zero-filled.
    var encodeStrArr = IntArray(32)
    try {
        val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(str.toByteArray())
        encodeStrArr = byte2Arrays(messageDigest.digest())
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return encodeStrArr
}

/**
 * bytes 转数组
 * @param bytes ByteArray
 * @return IntArray
 */
private fun byte2Arrays(bytes: ByteArray): IntArray {
    var int32: Int
    // 32 slots match the SHA-256 digest length; each entry holds the signed byte value, -128..127.
    val arr = IntArray(32)

    for (i in bytes.indices) {
        int32 = bytes[i].toInt()
        arr[i] = int32
    }

    return arr
}

/**
 * 大端bytes转Int
 * @param bytes IntArray byte[]的内容存放在byte[]数组的前四位
 * @return Int
 */
fun bytes2IntBig(bytes: IntArray): Int {
    // 由高位到低位
    val value = (bytes[3] and 0xFF
            or (bytes[2] and 0xFF shl 8)
            or (bytes[1] and 0xFF shl 16)
            or (bytes[0] and 0xFF shl 24))
    // Each entry is masked with 0xFF first, so signed values from byte2Arrays combine correctly;
    // e.g. [0, 0, 1, 2] gives 258.
    return value
}

/**
 * 获取集群 ID
 * @param xpsidRoot String
 * @return Int
 */
fun getXClusterId(xpsidRoot: String?): Int {
    // Null or empty input returns 1000, a value the modulo path below cannot produce.
    if (xpsidRoot.isNullOrEmpty()) {
        return 1000
    }
    val sha256 = str2IntArrayBySha256(xpsidRoot)
    val xClusterId = bytes2IntBig(sha256)
    // The first four digest bytes, read big-endian, pass through Math.abs and are reduced modulo
    // 1000.
    return Math.abs(xClusterId) % 1000
}

/**
 * Prints the cluster id for a sample string; being private, it only runs when launched directly.
 */
private fun main() {
    println("--> ${getXClusterId("ff5288817fba4d978c6a143463ccfe1e")}")
}
