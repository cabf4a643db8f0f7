/*
 * Runs one encrypted command against the lock using a hex command template. Placeholders in the
 * template are filled from the lock's token and arguments, and the result is padded with random
 * bytes to 16 bytes. It is then encrypted with the configured or default key and written to the
 * lock's write characteristic. Notifications are decrypted with the same key and passed to
 * handlerResult, which asks the dispatcher whether the reply means success. The notification
 * callback exists only between onCreate and onDestroy.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.Command;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncryptUtils;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

import java.util.Random;

public class HTWStringBleTask extends AbsBleTask {

    protected HTWLock mLock;
    /**
     * Sub-code values: TIME_OUT is the starting value, WRITE_FAIL is set when the characteristic
     * write is refused.
     */
    public static final int TIME_OUT = 1;
    public static final int WRITE_FAIL = 2;

    private String command;

    private ConnectCallback writeCallback;
    /**
     * Source of the padding bytes that fill each command up to 16 bytes.
     */
    protected Random random = new Random();
    protected int errorCode = TIME_OUT;

    public HTWStringBleTask(HTWLock lock, String name, String cmd) {
        super(name);
        mLock = lock;
        command = cmd;
    }

    @Override
    protected void onCreate() {
        writeCallback = new ConnectCallback() {
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                super.onCharacteristicChanged(gatt, characteristic, value);

                byte[] originValueRet = null;
                try {
                    // Only the first 16 bytes are decrypted; a shorter value makes arraycopy
                    // throw, and the catch below logs it.
                    byte[] changedCharactor = new byte[16];
                    System.arraycopy(value, 0, changedCharactor, 0, 16);
                    originValueRet = EncryptUtils.Decrypt(changedCharactor, getKey());
                    String returnValue = ConvertUtils.bytes2HexString(originValueRet);
                    BleLogHelper.i("write", "返回：" + returnValue);

                    handlerResult(originValueRet, returnValue);

                } catch (Exception e) {
                    BleLogHelper.e("getDecryptHexString", "没有该指令：" + ConvertUtils.bytes2HexString(originValueRet));
                }
            }
        };

        mLock.getRequest().addConnectCallback(writeCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLock.getRequest().removeConnectCallback(writeCallback);
    }

    @Override
    protected void onProcess() {
        String mCommand = processCommand(command);
        BleLogHelper.i("write", "写入：" + mCommand);

        byte[] bytes = null;
        // The template is lowercased, filled and padded before being turned into bytes.
        byte[] command = ConvertUtils.hexString2Bytes(mCommand);
        bytes = EncryptUtils.Encrypt(command, getKey());

        if (bytes != null) {
            boolean ret = mLock.getRequest().writeCharacteristic(NokeLockConfig.bltServerUUID, NokeLockConfig.writeDataUUID, bytes, true);
            if (!ret) {
                // A refused write only records WRITE_FAIL; the task is not ended here.
                errorCode = WRITE_FAIL;
            } else {
                // With no result listener no reply is awaited, so an accepted write alone
                // completes the task.
                if (mDispatcher.getResultListener() == null) {
                    success();
                }
            }
        } else {
            // A null encryption result fails the task with a key error.
            interrupt(NokeLockResponse.REQUEST_KEY_ERROR_FAIL);
        }
    }

    private String processCommand(String command) {
        if (TextUtils.isEmpty(command)) {
            return command;
        }

        // Lowercasing happens before the placeholder lookups, so placeholders are matched in lower
        // case.
        command = command.toLowerCase();

        if (command.contains("{token}")) {
            if (mLock.getToken() == null) {
                // Without a token the task is failed and an empty command is returned.
                interrupt(NokeLockResponse.REQUEST_GET_TOKEN_FAIL);
                return "";
            }
            String token = ConvertUtils.bytes2HexString(mLock.getToken());
            // The token must be 4 bytes (8 hex characters); otherwise zeros are substituted and an
            // error is logged.
            if (TextUtils.isEmpty(token) || token.length() != 8) {
                token = "00000000";
                BleLogHelper.e("Task", "token is error! set token is 00000000");
            }
            command = command.replace("{token}", token);
        }

        if (command.contains("{passsword}")) {
            String password = ConvertUtils.bytes2HexString(getPassword());
            // The password must be 6 bytes (12 hex characters); otherwise zeros are substituted.
            if (TextUtils.isEmpty(password) || password.length() != 12) {
                password = "000000000000";
                BleLogHelper.e("Task", "sPwd is error! set sPwd is 000000000000");
            }
            command = command.replace("{passsword}", password);
        }

        if (command.contains("{serial}")) {
            command = command.replace("{serial}", getSerial());
        }

        StringBuilder sb = new StringBuilder(command);
        int length = sb.length() / 2;
        // Pads to 16 bytes with random values from 0 to 126; a 10-character command (5 bytes) gets
        // 11 random bytes, while one of 16 bytes or more gets none.
        for (int i = length; i < 16; i++) {
            sb.append(Command.formatByte2HexStr((byte) random.nextInt(127)));
        }
        return sb.toString();
    }

    private byte[] getKey() {
        if (mLock.getArgument() != null) {
            String key = mLock.getArgument().getString("encrypt_key");
            if (!TextUtils.isEmpty(key)) {
                // encrypt_key is Base64 text; when it is absent or empty, DEFAULT_MTX_KEY is used.
                return Base64.decode(key, Base64.DEFAULT);
            }
        }
        return NokeLockConfig.DEFAULT_MTX_KEY;
    }


    protected void handlerResult(byte[] originByte, String result) {
        // The dispatcher decides whether the decrypted hex means success; subclasses override this
        // to parse the reply themselves.
        if (mDispatcher.checkResultSuccess(result)) {
            success();
        }
    }

    public int getSubErrorCode() {
        return errorCode;
    }

    @Override
    public String getName() {
        return taskName;
    }

    private byte[] getPassword() {
        String pwd = mLock.getArgument().getString("open_pwd");
        if (!TextUtils.isEmpty(pwd)) {
            byte[] bytePwd = Base64.decode(pwd, Base64.DEFAULT);
            // Only a Base64 value that decodes to exactly 6 bytes is used; anything else falls
            // back to NokeLockConfig.password.
            if (bytePwd.length == 6) {
                return bytePwd;
            }
        }
        return NokeLockConfig.password;
    }

    private String getSerial() {
        // open_lock_number becomes 3 bytes (6 hex characters); a missing value gives 0, which is
        // logged but still sent.
        int serial = mLock.getArgument().getInt("open_lock_number", 0);

        if (serial == 0) {
            BleLogHelper.e("Task", "getSerial is error! set getSerial is 000000");
        }
        return ConvertUtils.bytes2HexString(ByteUtil.intTo3Byte(serial));
    }

}
