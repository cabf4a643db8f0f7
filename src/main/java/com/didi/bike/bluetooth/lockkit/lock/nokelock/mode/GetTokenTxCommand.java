/*
 * Builds the GET_TOKEN request. It serializes the two-byte type code and the payload 0x01 0x01,
 * and writes no token bytes. Random bytes fill the rest up to 16 bytes.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

import java.util.Random;

public class GetTokenTxCommand extends TxCommand {

    /**
     * A Random local to this class; the padding loop below draws its pad bytes from it.
     */
    private Random random = new Random();

    public GetTokenTxCommand() {
        super(Command.TYPE.GET_TOKEN);
        add(new byte[]{0x01,0x01});
    }

    @Override
    public String generateString() {
        StringBuilder command = new StringBuilder();
        int code = getType().getValue();
        byte[] codeByte = new byte[2];
        // High byte first, then low byte, of the type value.
        codeByte[0] = (byte) ((code >> 8) & 0x000000FF);
        codeByte[1] = (byte) ((code) & 0x000000FF);
        command.append(formatByte2HexStr(codeByte[0]));
        command.append(formatByte2HexStr(codeByte[1]));
        for (int i = 0; i < size(); ++i) {
            command.append(formatByte2HexStr(get(i)));
        }

        //补全命令
        for (int i = command.length() / 2; i < 16; i++) {
            command.append(formatByte2HexStr((byte) random.nextInt(127)));
        }

        String rstStr = command.toString();
        return rstStr;
    }
}
