package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

/**
 * Command codes of the lock. The lock answers each with the code plus one (0x0601 with 0x0602),
 * as the requests check.
 */
public class Command {

    /**
     * Two uppercase hex digits of the byte.
     */
    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    public static String formatByte2HexStr(byte b) {
        return byteToHex(b);
    }

    public enum TYPE {
        SYNC_TIME(0x0101),
        GET_BATTERY(0x0201),
        OPEN_LOCK(0x0501),
        RESET_PASSWORD(0x0503),
        RESET_PASSWORD2(0x0504),
        RESET_LOCK(0x050C),
        LOCK_STATUS(0x050E),
        SET_RETURN_STATUS(0x0514),
        FIND_BIKE(0x0516),
        LOCK_NUMBER(0x0518),
        PLAY(0x0524),
        LAT_LNG(0x0528),
        Op_UNLOCK(0x0542),
        Op_LOCK(0x0543),
        STOP_READ(0x0550),
        IS_IN_FORBID_REGION(0x0557),
        SET_IP_OR_DEMAIN(0x055F),
        SET_APN(0x0561),
        GET_TOKEN(0x0601),
        RESET_KEY(0x0701),
        RESET_KEY2(0x0702),
        // battery box: answered 0x1002 and 0x1004 (OpenBoxTask, CloseBoxTask)
        OPEN_BOX(0x1001),
        CLOSE_BOX(0x1003),
        QUIT_TEST(0x504C);

        private final int value;

        TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
