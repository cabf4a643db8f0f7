package com.didi.bike.bluetooth.lockkit.util;

/**
 * Byte conversions of the lock commands: hex text, boxed arrays and big or little endian numbers.
 */
public class ByteUtil {

    /**
     * "AA 01 0F" style text.
     */
    public static String bytesToHexString(byte[] bytes) {
        return ByteUtils.toSpacedHexString(bytes);
    }

    public static String bytesToHexString(Byte[] bytes) {
        return bytes == null ? "" : ByteUtils.toSpacedHexString(ByteUtils.toPrimitiveArray(bytes));
    }

    public static String bytesToHexStringWithoutSpace(byte[] bytes) {
        return ByteUtils.toHexString(bytes);
    }

    public static Byte[] byteArrayToBoxed(byte[] bytes) {
        return ByteUtils.toByteObjects(bytes);
    }

    public static byte[] byteArrayToUnBoxed(Byte[] bytes) {
        return ByteUtils.toPrimitiveArray(bytes);
    }

    /**
     * Space separated hex text, e.g. "AA 01", to bytes.
     */
    public static Byte[] stringToBytes(String hex) {
        String[] parts = hex.trim().split("\\s+");
        Byte[] out = new Byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    public static byte[] shortToByte(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intTo2Bytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intTo3Byte(int value) {
        return new byte[]{(byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Four bytes, big endian.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytesLittle(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
