/*
 * Builds a QUIT_TEST command: type code, payload 0x09, nine zero bytes, then four token bytes at
 * the end. With a token that is 2 + 1 + 9 + 4 = 16 bytes; without one it is 12, and nothing pads
 * it.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class QuitTestTxCommand extends TxCommand {

    public QuitTestTxCommand() {
        super(Command.TYPE.QUIT_TEST);
        add(new byte[]{0x09});
    }

    @Override
    public String generateString() {

        StringBuilder command = new StringBuilder();
        int code = getType().getValue();
        byte[] codeByte = new byte[2];
        // High byte of the type value first, low byte second.
        codeByte[0] = (byte) ((code >> 8) & 0x000000FF);
        codeByte[1] = (byte) ((code) & 0x000000FF);

        command.append(formatByte2HexStr(codeByte[0]));
        command.append(formatByte2HexStr(codeByte[1]));
        for (int i = 0; i < size(); ++i) {
            command.append(formatByte2HexStr(get(i)));
        }

        // Fixed zero filler rather than random bytes, so the output is the same for the same
        // token.
        for (int i = 0; i < 9; i++) {
            command.append(formatByte2HexStr((byte) 0));
        }

        // The token comes last here, after the filler, instead of directly after the payload.
        if (token != null && token.length >= 4) {
            for (int i = 0; i < 4; i++) {
                command.append(formatByte2HexStr(token[i]));
            }
        }

        String rstStr = command.toString();
        return rstStr;
    }
}
