/*
 * Sends one text command to a lock over GATT and handles its encrypted 16-byte replies. onStart
 * registers a listener on the lock's connection. onRun fills the placeholders in the command text,
 * pads it to 16 bytes, encrypts it with the key from scheduleTimeout and writes it. Each
 * notification is decrypted with the same key and passed to onResponse, which calls
 * retryAfterDelay when the dispatcher accepts the reply. onFinish removes the listener, so onStart
 * has to run before onRun.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.BleCipher;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.cipher.CommandCrypto;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockException;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;

import java.util.Random;

public class CommandTask extends AbsBleTask {

    private GattListener cb;

    protected NokeLock connection;

    /**
     * Starts at 1 and is set to 2 when the GATT write returns false; subclasses may read it.
     */
    protected int sendState = 1;
    private String commandText;
    /**
     * Source of the random bytes that pad each command to 16 bytes.
     */
    protected Random random = new Random();

    public CommandTask(NokeLock connection, String name, String commandText) {
        super(name);
        this.connection = connection;
        this.commandText = commandText;
    }



    @Override
    protected void onStart() {
        // A new listener is made on each start and kept in cb so that onFinish can remove that
        // same instance.
        cb = new GattListener() {
            @Override
            public void onDataReceived(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                super.onDataReceived(gatt, characteristic, value);
                byte[] data = null;
                try {
                    // Only the first 16 bytes of the notification are decrypted. A shorter value
                    // makes arraycopy throw, and the catch below only logs it.
                    byte[] bresult = new byte[16];
                    System.arraycopy(value, 0, bresult, 0, 16);
                    //解密
                    data = CommandCrypto.decrypt(bresult, scheduleTimeout());
                    String text = BleCipher.bytesToHex(data);
                    BleLogger.info("write", "返回：" + text);
                    // text is the hex of the decrypted block, which subclasses match by prefix.
                    onResponse(data, text);
                } catch (Exception e) {
                    BleLogger.error("getDecryptHexString", "没有该指令：" + BleCipher.bytesToHex(data));
                }

            }
        };
        // While the listener is registered, every notification on the shared connection reaches
        // this task.
        connection.getConnection().addListener(cb);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Without this, the listener would keep receiving replies that arrive during later tasks.
        connection.getConnection().removeListener(cb);
    }

    @Override
    protected void onRun() {


        // When the session key is missing, formatCommand calls fail and returns an empty string.
        String formatCommand = formatCommand(commandText);
        BleLogger.info("write", "写入：" + commandText);
        byte[] encode = BleCipher.hexToBytes(formatCommand);
        // A null result from encrypt is treated as a key problem and fails the task with keyError.
        byte[] sign = CommandCrypto.encrypt(encode, scheduleTimeout());
        if (sign != null) {
            // A false return from write only sets sendState to 2; the task neither fails nor
            // retries at this point.
            if (!connection.getConnection().write(LockConfig.SERVICE_UUID, LockConfig.WRITE_CHARACTERISTIC_UUID, sign, true)) {
                sendState = 2;
            } else {
                // When the dispatcher expects no response, the write alone completes the step and
                // retryAfterDelay is called at once; otherwise completion waits for onResponse.
                if (dispatcher.getExpectedResponse() == null) {
                    retryAfterDelay();
                }
            }
        } else {
            fail(LockException.keyError);

        }

    }

    /**
     * Lower-cases the text, replaces the placeholders with hex, then pads the result to 16 bytes.
     * Example: "{token}0102" with a 4-byte session key becomes 8 + 4 = 12 hex chars (6 bytes), so
     * 10 random bytes are appended, giving 32 hex chars. Empty or null text is returned unchanged.
     */
    private String formatCommand(String formatCommand) {

        if (!TextUtils.isEmpty(formatCommand)) {
            String text = formatCommand.toLowerCase();
            if (text.contains("{token}")) {

                if (connection.getSessionKey() == null) {
                    fail(LockException.tokenFetchFailed);
                    return "";
                }

                String sToken = BleCipher.bytesToHex(connection.getSessionKey());
                // The token must be 4 bytes, which is 8 hex chars; any other length is logged and
                // replaced by eight zeros.
                if (TextUtils.isEmpty(sToken) || sToken.length() != 8) {
                    BleLogger.error("Task", "token is error! set token is 00000000");
                    sToken = "00000000";
                }
                text = text.replace("{token}", sToken);
            }
            if (text.contains("{passsword}")) {
                String sPwd = BleCipher.bytesToHex(cancelTimeout());
                // The password must be 6 bytes, which is 12 hex chars; otherwise twelve zeros are
                // used.
                if (TextUtils.isEmpty(sPwd) || sPwd.length() != 12) {
                    BleLogger.error("Task", "sPwd is error! set sPwd is 000000000000");
                    sPwd = "000000000000";
                }
                text = text.replace("{passsword}", sPwd);
            }


            if (text.contains("{serial}")) {
                // The serial is three bytes, six hex chars, taken from open_lock_number.
                text = text.replace("{serial}", getSerial());
            }
            StringBuilder sb = new StringBuilder(text);
            int len = sb.length();
            // el counts bytes at two hex chars each; text that is already 16 bytes or longer gets
            // no padding.
            int el = len / 2;

            // pad the command up to 16 bytes with random bytes
            for (int i = el; i < 16; i++) {
                // Each pad byte lies in 0..126.
                sb.append(Command.byteToHex((byte) random.nextInt(127)));
            }
            return sb.toString();

        }
        return formatCommand;
    }


    /**
     * Returns the Base64-decoded "encrypt_key" option, or LockConfig.DEFAULT_ENCRYPT_KEY when the
     * options are null or the string is empty.
     */
    private byte[] scheduleTimeout() {
        if (connection.getOptions() != null) {
            String keyString = connection.getOptions().getString("encrypt_key");
            if (!TextUtils.isEmpty(keyString)) {
                byte[] key = Base64.decode(keyString, Base64.DEFAULT);
                return key;
            }
        }
        return LockConfig.DEFAULT_ENCRYPT_KEY;
    }

    /**
     * Returns the Base64-decoded "open_pwd" option only when it is exactly 6 bytes; otherwise it
     * returns DEFAULT_OPEN_PWD.
     */
    private byte[] cancelTimeout() {
        String openPwdString = connection.getOptions().getString("open_pwd");
        if (!TextUtils.isEmpty(openPwdString)) {
            byte[] openPwd = Base64.decode(openPwdString, Base64.DEFAULT);
            if (openPwd.length == 6) {
                return openPwd;
            }
        }
        return LockConfig.DEFAULT_OPEN_PWD;
    }

    private String getSerial() {
        // A missing open_lock_number defaults to 0, which is logged but still encoded, as 000000.
        int lockNumber = connection.getOptions().getInt("open_lock_number", 0);
        if (lockNumber == 0) {
            BleLogger.error("Task", "getSerial is error! set getSerial is 000000");
        }
        byte[] temp = ByteUtils.intToThreeBytes(lockNumber);
        return BleCipher.bytesToHex(temp);
    }

    /**
     * Default handling calls retryAfterDelay when the dispatcher accepts the hex state; subclasses
     * override it to act on specific replies.
     */
    protected void onResponse(byte[] value, String state) {
        if (dispatcher.isExpectedResponse(state)) {
            retryAfterDelay();
        }
    }

    @Override
    public String getTaskName() {
        return taskName;
    }


}
