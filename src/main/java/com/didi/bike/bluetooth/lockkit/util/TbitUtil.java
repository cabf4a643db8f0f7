/*
 * Helpers for a Bluetooth lock protocol. It computes and checks a table-driven 16-bit CRC, turns a
 * spaced or unspaced hex key into bytes, substitutes characters through the 16-entry szKey table,
 * decodes them again through a reverse map, and converts position bytes to degrees. All members
 * are static, and the only shared state is the two tables built at class load.
 */
package com.didi.bike.bluetooth.lockkit.util;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.ProtocolInfo;

import java.util.Arrays;
import java.util.HashMap;

public class TbitUtil {

    /**
     * Substitution table with positions 0 to 15; the encryptors pick entries by position, and
     * szKeyMap maps each entry back to its position.
     */
    private static char[] szKey = {'5', 'A', '2', 'B', '3', 'C', '6', 'D', '9', 'E', '8', 'F', '7', '4', '1', '0'};
    private static HashMap<Character, Integer> szKeyMap = new HashMap<>();

    /**
     * Runs once at class load so that decryptNewStr can find a table character's position with one
     * lookup.
     */
    static
    {
        for (int i = 0; i < szKey.length; i++)
        {
            szKeyMap.put(szKey[i], i);
        }
    }

    //定义一个名为 MAX_ENCRYPT_COUNT 的int常量，表示允许处理的最大字符数，值为95。
    private static final int MAX_ENCRYPT_COUNT = 0x5F;  //0x5F = 95

    private TbitUtil() { }

    /** 计算CRC校验码
     */
    public static short crcTable(int[] table, byte[] packet){
        int mCrc, crc_index;
        // The register starts at 0xFFFF. Each byte is XORed into its low 8 bits to pick one of the
        // first 256 table entries, and that entry is XORed with the register shifted right by 8.
        // The result is complemented and cut to 16 bits, so an empty packet returns 0.
        mCrc = 0xFFFF;
        for (byte b : packet){
            crc_index = (mCrc ^ b) & 0xFF;
            mCrc = table[crc_index] ^ (mCrc >>> 8);
        }
        return (short)((~mCrc) & 0xFFFF);
    }

    /** 比较计算出的CRC校验码和收到的CRC校验码是否相同
     * @return true：相同；false：不相同
     */
    public static boolean checkCRC(byte[] crc, byte[] value){
        // The CRC covers all of value, and crc must equal ByteUtil.shortToByte's output byte for
        // byte, so its length and byte order must match that method.
        short crcValue = crcTable(ProtocolInfo.packetCrcTable, value);
        byte[] calculatedCrc = ByteUtil.shortToByte(crcValue);
        return Arrays.equals(crc, calculatedCrc);
    }

    /**
     * 将十六进制字符串密钥转换成字节数组；去掉空格后长度不等于keyLen的两倍时返回空数组，密钥为空时返回null
     */
    public static Byte[] resolveKey(String key, int keyLen){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        int len = keyLen * 2;
        Byte[] ret = new Byte[0];
        key = key.replace(" ", "");
        // Only a key of exactly keyLen byte pairs after spaces are stripped is converted, e.g.
        // keyLen 3 and "A1 B2C3" becomes "A1B2C3" and then "A1 B2 C3". Any other length, or an
        // exception from ByteUtil.stringToBytes, returns the zero-length array.
        if(key.length() == len){
            StringBuilder sb = new StringBuilder();
            for(int index = 0; index < len; index += 2){
                sb.append(key.substring(index, index + 2));
                if(index != len - 2){
                    sb.append(" ");
                }
            }
            key = sb.toString();
            try {
                ret = ByteUtil.stringToBytes(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 这是一个名为encryptStr的public static String方法，它的作用是对输入的字符串进行加密处理并返回加密后的字符串。
     *
     * @param in_str   输入字符串
     * @return  加密后的字符串
     */
    public static String encryptStr(String in_str)
    {
        //创建StringBuilder对象
        StringBuilder builder = new StringBuilder();

        //如果输入字符串为null或空字符串，则返回null
        if(in_str == null || in_str.length() == 0)
        {
            return null;
        }

        //获取输入字符串的长度
        int count = in_str.length();

        //如果输入字符串长度大于MAX_ENCRYPT_COUNT，则返回null
        if(count > MAX_ENCRYPT_COUNT)
        {
            // 不允许加密多于MAX_ENCRYPT_COUNT个字符的密码
            return null;
        }

        //遍历输入字符串并对每一个字符进行加密处理
        for(int i = 0; i < count; i++){
            // The table index is the character code minus 42, so only codes 42 to 57 ('*' to '9')
            // fall in range; '0' (48) gives index 6.
            builder.append(szKey[(int)in_str.charAt(i) - 42]);
        }

        return builder.toString();
    }

    /* 这是一个名为encryptNewStr的public static String方法的Java代码，它的作用是对输入的字符串进行加密处理并返回加密后的字符串。
     *
     */
    public static String encryptNewStr(String in_str)
    {
        //创建StringBuilder对象
        StringBuilder builder = new StringBuilder();

        //如果输入字符串为null或空字符串，则返回null
        if(in_str == null || in_str.length() == 0)
        {
            return null;
        }

        //获取输入字符串的长度
        int count = in_str.length();

        //如果输入字符串长度大于MAX_ENCRYPT_COUNT，则返回null
        if(count > MAX_ENCRYPT_COUNT)
        {
            // 不允许加密多于MAX_ENCRYPT_COUNT个字符的密码
            return null;
        }

        //遍历输入字符串并对每一个字符进行加密处理
        char tmp;
        for(int i = 0; i < count; i++){
            tmp = in_str.charAt(i);
            // Digits take code minus 42 (indexes 6 to 15) and 'A' to 'F' take code minus 65
            // (indexes 0 to 5), so each upper-case hex digit has its own entry. Any other
            // character, lower-case hex included, becomes entry 0.
            if ( tmp >= '0' && tmp <= '9' ){
                builder.append(szKey[(int)tmp - 42]);
            }else if ( tmp >= 'A' && tmp <= 'F' )
            {
                builder.append(szKey[((int)tmp - 65)]);
            }else
            {
                builder.append(szKey[0]);
            }
        }

        return builder.toString();
    }

    /* 这是一个名为decryptNewStr的public static String方法的Java代码，它的作用是对输入的字符串进行解密处理并返回解密后的字符串。
     *
     */
    public static String decryptNewStr(String in_str)
    {
        StringBuilder builder = new StringBuilder();
        if(in_str == null || in_str.length() == 0){
            return null;
        }

        if ( in_str.length() > MAX_ENCRYPT_COUNT )
        {
            return null;
        }

        char tmp;
        for(int i = 0; i < in_str.length(); i++){
            tmp = in_str.charAt(i);
            // A character missing from the table makes the whole result null; otherwise the
            // position is turned back into 'A'–'F' or '0'–'9', which reverses encryptNewStr for
            // upper-case hex.
            Integer index = szKeyMap.get(tmp);
            if ( index == null )
            {
                return null;
            }
            if ( index >= 0 && index <= 5 )
            {
                // A-F
                builder.append((char) (index + 65));
            }else if ( index >= 6 && index <= 15 )
            {
                // 0-9
                builder.append((char) (index + 42));
            }else
            {
                return null;
            }
        }
        return builder.toString();
    }

    /* 这是一个名为getLatlng的public static double方法的Java函数，它的作用是将输入的字节数组转换成经纬度并以双精度浮点数的形式返回。 */
    public static double getLatlng(byte[] bytePosition) {//经纬度计算
        // The hex text is parsed as one base-16 number, which must fit in a positive int or
        // parseInt throws NumberFormatException.
        int iPosition = Integer.parseInt(ConvertUtils.bytes2HexString(bytePosition),16);
        // The value counts 1/30000 of a minute. Integer division gives whole degrees and the
        // leftover minutes become a fraction, e.g. 54900000 is 1830 minutes, so 30 + 30/60 = 30.5.
        double latlng = (iPosition/30000/60)+((iPosition/30000.0%60)/60.0);//度加上分
        return latlng;
    }
}
