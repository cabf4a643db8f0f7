/*
 * Makes 32-character lowercase hex ids from 16 bytes: four address bytes, the Unix time in
 * seconds, the process id and a per-process counter. Inside one process the counter keeps ids
 * distinct until it wraps after 2^32 calls.
 */
package com.didi.sdk.keyreport.tools;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class KeyReportIdGenerator {

    /**
     * The random seed keeps separate processes from starting at the same count. getAndIncrement is
     * atomic, so concurrent callers get distinct values, and it wraps silently at overflow.
     */
    private static final AtomicInteger sCounter = new AtomicInteger(new SecureRandom().nextInt());

    private KeyReportIdGenerator() {

    }

    public static String generate(InetAddress address) {
        byte bin[] = new byte[16];

        // 使用传入的地址，为空时生成随机数
        byte addr[];
        if (address != null) {
            addr = address.getAddress();
        } else {
            addr = new byte[4];
            new SecureRandom().nextBytes(addr);
        }

        // A 4-byte IPv4 address fills bytes 0 to 3. A 16-byte address fills the whole array, and
        // bytes 4 to 15 are then overwritten, so only its first four bytes remain.
        System.arraycopy(addr, 0, bin, 0, addr.length);

        // 时间戳
        int timestamp = (int) (((System.currentTimeMillis() / 1000L) & 0xFFFFFFFF));
        // Each 32-bit field is written big-endian, so the time, pid and counter are stored most
        // significant byte first.
        bin[4] = (byte) (timestamp >> 24 & 0xFF);
        bin[5] = (byte) (timestamp >> 16 & 0xFF);
        bin[6] = (byte) (timestamp >> 8 & 0xFF);
        bin[7] = (byte) (timestamp & 0xFF);

        // pid
        int pid = android.os.Process.myPid();
        bin[8] = (byte) (pid >> 24 & 0xFF);
        bin[9] = (byte) (pid >> 16 & 0xFF);
        bin[10] = (byte) (pid >> 8 & 0xFF);
        bin[11] = (byte) (pid & 0xFF);

        // counter
        int value = sCounter.getAndIncrement();
        bin[12] = (byte)(value >> 24 & 0xFF);
        bin[13] = (byte)(value >> 16 & 0xFF);
        bin[14] = (byte)(value >> 8 & 0xFF);
        bin[15] = (byte)(value & 0xFF);

        return toHexString(bin);
    }

    /**
     * Writes two hex digits per byte. The & 0xFF mask stops sign extension, so byte -1 becomes
     * "ff" and not "ffffffff".
     */
    private static String toHexString(byte[] bin) {
        final int len = bin.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            byte b = bin[i];
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
