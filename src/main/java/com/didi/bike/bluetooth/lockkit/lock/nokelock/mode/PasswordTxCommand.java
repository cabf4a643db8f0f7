/*
 * Prefixes the caller's password bytes with 0x06 under whatever command type the caller supplies.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class PasswordTxCommand extends TxCommand {

    public PasswordTxCommand(Command.TYPE type, byte[] passArray) {
        super(type);
        // Inserted at index 0, so 0x06 stays first even though the password is added after it.
        add(0, (byte) 0x06);
        add(passArray);
    }
}
