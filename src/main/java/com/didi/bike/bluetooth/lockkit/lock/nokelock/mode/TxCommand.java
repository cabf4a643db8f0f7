package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

import java.util.ArrayList;
import java.util.Random;

/**
 * A command to the lock: its code, its data bytes and the session token. As hex text it is the
 * 2-byte code, the data, the first 4 token bytes, then random bytes up to one 16-byte frame.
 */
public class TxCommand extends ArrayList<Byte> {
    protected static final int FRAME_LENGTH = 16;

    private Command.TYPE type;
    protected byte[] token;
    protected Random random = new Random();

    public TxCommand() {
    }

    public TxCommand(Command.TYPE type) {
        this.type = type;
    }

    public Command.TYPE getType() {
        return type;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public void add(byte... bytes) {
        if (bytes == null) {
            return;
        }
        for (byte b : bytes) {
            add(b);
        }
    }

    /**
     * Adds the low byte of value (SetApnTask adds a count this way).
     */
    public void add(int value) {
        add(Byte.valueOf((byte) value));
    }

    public static String formatByte2HexStr(byte b) {
        return String.format("%02X", b & 0xff);
    }

    public String generateString() {
        StringBuilder command = new StringBuilder();
        if (type != null) {
            int code = type.getValue();
            command.append(formatByte2HexStr((byte) (code >> 8)));
            command.append(formatByte2HexStr((byte) code));
        }
        for (int i = 0; i < size(); ++i) {
            command.append(formatByte2HexStr(get(i)));
        }
        if (token != null && token.length >= 4) {
            for (int i = 0; i < 4; i++) {
                command.append(formatByte2HexStr(token[i]));
            }
        }
        for (int i = command.length() / 2; i < FRAME_LENGTH; i++) {
            command.append(formatByte2HexStr((byte) random.nextInt(127)));
        }
        return command.toString();
    }
}
