/*
 * Builds an APN command from the token and a single value byte. An inner command class produces
 * its hex string padded to 16 bytes. The constructor keeps only value, in times.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;

public class SetApnTask extends AbsHTWBleTask {

    private int times;

    public SetApnTask(HTWLock lock, byte[] bytes, int value) {
        super(lock);
        times = value;
    }

    @Override
    protected TxCommand createCommand() {
        // A fresh ApnCommand is built on each call. setToken appends the token bytes, and then
        // times + 54 is appended, so a value of 2 adds 56.
        TxCommand command = new ApnCommand();
        command.add();
        command.setToken(mLock.getToken());
        command.add(times + 54);
        return command;
    }

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {

    }

    class ApnCommand extends TxCommand {

        public ApnCommand() {
            super(Command.TYPE.SET_APN);
        }

        @Override
        public void setToken(byte[] token) {
            super.setToken(token);
            add(token);
        }

        @Override
        public String generateString() {
            StringBuilder builder = new StringBuilder();
            int typeValue = getType().getValue();
            // The type value is split into a high byte and a low byte, and both are written first.
            // For 0x1234, type is 0x12 and code is 0x34.
            int type = (typeValue >> 8) & 0xFF, code = typeValue & 0xFF;

            builder.append(formatByte2HexStr((byte) type));
            builder.append(formatByte2HexStr((byte) code));
            for (int i = 0; i < size(); i++) {
                byte value = get(i);
                builder.append(formatByte2HexStr(value));
            }
            // 随机字节补齐到16字节
            for (int i = builder.length() / 2; i < 16; i++) {
                builder.append(formatByte2HexStr((byte) random.nextInt(127)));
            }
            String orderStr = builder.toString();
            return orderStr;
        }
    }

    @Override
    public String getName() {
        return null;
    }
}
