/*
 * Builds an OPEN_LOCK command. It sends a key block, then the first four token bytes when a token
 * of at least four bytes is present, then the number bytes. No random padding is added, so the
 * length follows number: with a token and 4 number bytes it is 2 + 7 + 4 + 4 = 17 bytes, or 34 hex
 * characters.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class OpenLockTxCommand extends TxCommand {

    private byte[] number;

    public OpenLockTxCommand(byte[] keyArray, byte[] number) {
        super(Command.TYPE.OPEN_LOCK);
        // Reads indexes 0..5, so keyArray needs at least six bytes or this throws
        // ArrayIndexOutOfBoundsException; bytes after the sixth are ignored.
        byte[] pars = new byte[]{0x06, keyArray[0], keyArray[1], keyArray[2], keyArray[3], keyArray[4], keyArray[5]};
        this.add(pars);
        // Must be non-null; generateString reads its length.
        this.number = number;
    }

    @Override
    public String generateString() {
        StringBuilder command = new StringBuilder();
        int code = getType().getValue();
        byte[] codeByte = new byte[2];
        // Type value split big-endian into two bytes.
        codeByte[0] = (byte) ((code >> 8) & 0x000000FF);
        codeByte[1] = (byte) ((code) & 0x000000FF);

        command.append(formatByte2HexStr(codeByte[0]));
        command.append(formatByte2HexStr(codeByte[1]));
        for (int i = 0; i < size(); ++i) {
            command.append(formatByte2HexStr(get(i)));
        }

        // Without a token of at least four bytes the number follows the key block directly, and
        // the command shrinks by four bytes.
        if (token != null && token.length >= 4) {
            for (int i = 0; i < 4; i++) {
                command.append(formatByte2HexStr(token[i]));
            }
        }
        for (int i = 0; i < number.length; i++) {
            command.append(formatByte2HexStr(number[i]));
        }

        String rstStr = command.toString();
        return rstStr;
    }
}
