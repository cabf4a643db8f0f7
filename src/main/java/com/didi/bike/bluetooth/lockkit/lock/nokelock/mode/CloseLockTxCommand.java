/*
 * Builds a close command typed RESET_LOCK. Its hex string is the two-byte type code, the payload
 * 0x01 0x01, the first four token bytes if a token of at least four bytes is set, then the number
 * bytes. Random bytes pad it out to 16 bytes.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class CloseLockTxCommand extends TxCommand {

    private byte[] number;

    public CloseLockTxCommand(byte[] number) {
        super(Command.TYPE.RESET_LOCK);
        this.add(new byte[]{0x01, 0x01});
        // The caller must pass a non-null array; generateString reads number.length without a null
        // check.
        this.number = number;
    }

    @Override
    public String generateString() {
        StringBuilder command = new StringBuilder();
        int code = getType().getValue();
        byte[] codeByte = new byte[2];
        // Splits the type value big-endian into a high byte and a low byte; for example 0x0203
        // gives 0x02 then 0x03.
        codeByte[0] = (byte) ((code >> 8) & 0x000000FF);
        codeByte[1] = (byte) ((code) & 0x000000FF);
        command.append(formatByte2HexStr(codeByte[0]));
        command.append(formatByte2HexStr(codeByte[1]));
        for (int i = 0; i < size(); ++i) {
            command.append(formatByte2HexStr(get(i)));
        }

        // With a null token or one shorter than four bytes, the token is skipped, and the number
        // bytes follow the payload directly.
        if (token != null && token.length >= 4) {
            for (int i = 0; i < 4; i++) {
                command.append(formatByte2HexStr(token[i]));
            }
        }
        for (int i = 0; i < number.length; i++) {
            command.append(formatByte2HexStr(number[i]));
        }
        //补全命令
        for (int i = command.length() / 2; i < 16; i++) {
            command.append(formatByte2HexStr((byte) random.nextInt(127)));
        }

        String rstStr = command.toString();
        return rstStr;
    }
}
