/*
 * Builds a SET_IP_OR_DEMAIN command that writes only one byte of type code. It is followed by a
 * header byte, an optional length-prefixed byte block, the first four token bytes when set, and
 * random padding up to 16 bytes.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class SetIPOrDomainFirstTxOrder extends TxCommand {

    public SetIPOrDomainFirstTxOrder(byte[] bytes, int length) {
        super(Command.TYPE.SET_IP_OR_DEMAIN);
        // The (byte) cast keeps only the low eight bits, so for example length 3 gives 0x63.
        add((byte) (0x60 + length));
        // With null or empty bytes, neither the length byte nor any data is added, leaving only
        // the header byte.
        if (bytes != null && bytes.length > 0) {
            // The length byte also keeps only its low eight bits, so arrays of 128 bytes or more
            // do not fit it exactly.
            add((byte) bytes.length);
            add(bytes);
        }
    }

    @Override
    public String generateString() {
        StringBuilder command = new StringBuilder();
        int code = getType().getValue();
        byte[] codeByte = new byte[2];
        // Only the low byte of the type value is written, so codes above 0xFF lose their high byte
        // here.
        codeByte[0] = (byte) ((code) & 0x000000FF);

        command.append(formatByte2HexStr(codeByte[0]));
        for (int i = 0; i < size(); ++i) {
            command.append(formatByte2HexStr(get(i)));
        }

        if (token != null && token.length >= 4) {
            for (int i = 0; i < 4; i++) {
                command.append(formatByte2HexStr(token[i]));
            }
        }
        //补全命令。
        for (int i = command.length() / 2; i < 16; i++) {
            command.append(formatByte2HexStr((byte) random.nextInt(127)));
        }

        String rstStr = command.toString();
        return rstStr;
    }
}
