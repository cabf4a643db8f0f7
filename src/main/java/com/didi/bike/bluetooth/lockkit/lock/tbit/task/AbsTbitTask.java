/*
 * Frames outgoing commands for tbit lock BLE tasks into 20-byte GATT writes and rebuilds
 * notifications into checksummed packets. write() queues the chunks and sends the first one. Each
 * onCharacteristicWrite callback then sends the next chunk, and onWriteFinish() runs once the
 * queue is empty. Notifications from the SPS TX characteristic go into a shared byte buffer that
 * is trimmed to the 0xAA header; onValueReceived() gets a packet only when the header plus the
 * declared length is present and the CRC matches. The callback is added in onCreate and removed in
 * onDestroy, so overrides of these must call super.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.connector.model.ConnectCallback;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.TbitUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbsTbitTask extends AbsBleTask {

    /**
     * Largest chunk per characteristic write; write() splits longer commands into pieces of this
     * size.
     */
    private static final int WRITE_VALUE_MAX_LENGTH = 20;
    private static final Byte HEAD_FLAG = (byte) 0xAA;
    /**
     * Bytes before the payload. Index 5 holds the payload length and indices 6 and 7 hold the CRC,
     * so a whole packet is this many bytes plus that length.
     */
    private static final int HEAD_LENGTH = 8;
    //数据包除去 包头和校验和 后 的长度信息 在字节的索引
    private static final int PACKET_LENGTH_INDEX = 5;
    //校验开始的标记
    private static final int CRC_START_FLAG = 6;
    //校验结束的标记
    private static final int CRC_END_FLAG = 8;

    private static final String TAG = "AbsTbitTask";

    protected TbitLock mTbitLock;
    /**
     * Chunks still to send, taken from the front by doWrite(). A second write() before the first
     * finishes appends to the same queue.
     */
    private List<byte[]> mWriteValues = new LinkedList<>();
    /**
     * Holds partial packets across notifications; a packet's bytes leave the buffer only when the
     * whole packet is taken out.
     */
    private List<Byte> mReceivedValues = new LinkedList<>();
    /**
     * Hex of every notification received, separated by commas and returned by getAckStrings().
     */
    private StringBuilder mAckStringBuilder = new StringBuilder();
    private boolean mWriteWithResponse;
    private String mCmdString;
    /**
     * Set by any notification from the SPS TX characteristic, even one that never forms a valid
     * packet.
     */
    protected boolean mIsReceivedData;

    private ConnectCallback mCallback = new ConnectCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (!mTbitLock.getLockConfig().getUuid().SPS_SERVICE_UUID.equals(characteristic.getService().getUuid())) {
                return;
            }
            if (!mTbitLock.getLockConfig().getUuid().SPS_TX_UUID.equals(characteristic.getUuid())) {
                return;
            }

            dispatchCharacteristicData(value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The write status and the written characteristic are not checked. Any write callback
            // moves the queue forward, and the callback for the last chunk triggers
            // onWriteFinish().
            if (isWriteFinish()) {
                onWriteFinish();
            } else {
                doWrite();
            }
        }
    };

    public AbsTbitTask(TbitLock tbitLock) {
        mTbitLock = tbitLock;
    }

    protected abstract void onWriteFinish();

    @Override
    public String getName() {
        return "tbit";
    }

    @Override
    protected void onCreate() {
        mTbitLock.getRequest().addConnectCallback(mCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTbitLock.getRequest().removeConnectCallback(mCallback);
    }

    @Override
    protected void onProcess() {

    }

    /**
     * Example: a 45-byte command becomes chunks of 20, 20 and 5 bytes. A 20-byte command stays one
     * chunk, because the loop runs only while more than 20 bytes remain. The response flag applies
     * to every chunk.
     */
    protected void write(byte[] data, boolean useBleResponse) {
        mCmdString = ConvertUtils.bytes2HexString(data);
        int start = 0;
        int length = data.length;
        while (length - start > WRITE_VALUE_MAX_LENGTH) {
            byte[] subData = Arrays.copyOfRange(data, start, start + WRITE_VALUE_MAX_LENGTH);
            mWriteValues.add(subData);
            start = start + WRITE_VALUE_MAX_LENGTH;
        }
        // The remainder is queued in every case, so an empty command queues one empty chunk.
        byte[] subData = Arrays.copyOfRange(data, start, length);
        mWriteValues.add(subData);
        mWriteWithResponse = useBleResponse;

        doWrite();
    }

    private void doWrite() {
        if (isWriteFinish()) {
            return;
        }
        // The chunk is removed before it is written, so isWriteFinish() is already true when the
        // write callback for the last chunk arrives.
        byte[] data = mWriteValues.remove(0);
        BleLogHelper.i("ble", "write: " + ConvertUtils.bytes2HexString(data));
        mTbitLock.getRequest().writeCharacteristic(mTbitLock.getLockConfig().getUuid().SPS_SERVICE_UUID, mTbitLock.getLockConfig().getUuid().SPS_RX_UUID, data, mWriteWithResponse);
    }

    private boolean isWriteFinish() {
        return mWriteValues.size() == 0;
    }

    private void dispatchCharacteristicData(byte[] bytes) {
        mIsReceivedData = true;

        if (mAckStringBuilder.length() > 0) {
            mAckStringBuilder.append(",");
        }
        mAckStringBuilder.append(ConvertUtils.bytes2HexString(bytes));
        Byte[] subBytes = ByteUtil.byteArrayToBoxed(bytes);
        mReceivedValues.addAll(Arrays.asList(subBytes));
        //如果收到的数据不是以包头开始，丢弃包头之前的数据
        if (!mReceivedValues.get(0).equals(HEAD_FLAG)) {
            // Drops every byte before the first 0xAA; if no header byte is present, the buffer
            // ends up empty.
            Iterator<Byte> iterator = mReceivedValues.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(HEAD_FLAG)) {
                    break;
                }
                iterator.remove();
            }
        }

        // Too few bytes for a header: the buffered bytes are kept until the next notification
        // arrives.
        if (mReceivedValues.size() < HEAD_LENGTH) {
            BleLogHelper.e(TAG, "length size problem@@");
            return;
        }
        // Masking makes a length byte such as 0xC8 read as 200 instead of a negative number.
        int length = (mReceivedValues.get(PACKET_LENGTH_INDEX) & 0xFF);
        // Example: a length byte of 3 needs 11 buffered bytes, so with only 9 the method waits.
        // Bytes past one packet stay buffered and are looked at only on the next notification.
        if (mReceivedValues.size() - HEAD_LENGTH < length) {
            BleLogHelper.e(TAG, "length size problem@@");
            return;
        }
        // The packet leaves the buffer before the CRC check, so a packet that fails the check is
        // dropped.
        byte[] validBytes = new byte[length + HEAD_LENGTH];
        for (int i = 0; i < validBytes.length; i++) {
            validBytes[i] = mReceivedValues.remove(0);
        }
        //判断CRC
        byte[] crc = Arrays.copyOfRange(validBytes, CRC_START_FLAG, CRC_END_FLAG);
        byte[] content = Arrays.copyOfRange(validBytes, CRC_END_FLAG, validBytes.length);
        if (!TbitUtil.checkCRC(crc, content)) {
            BleLogHelper.e(TAG, "CRC check failed");
            return;
        }
        onValueReceived(validBytes);
    }

    protected abstract void onValueReceived(byte[] value);

    public String getCmdString() {
        return mCmdString;
    }

    public String getAckStrings() {
        return mAckStringBuilder.toString();
    }

    /**
     * Puts the command byte first, then one byte per character of the id with only the low 8 bits
     * of each char kept. A null or empty id gives just the command byte.
     */
    protected Byte[] getValue(byte commandValue, String helmetLockId) {
        if (TextUtils.isEmpty(helmetLockId)) {
            return new Byte[]{commandValue};
        }
        char[] chars = helmetLockId.toCharArray();
        Byte[] values = new Byte[1 + chars.length];
        values[0] = commandValue;
        for (int i = 0; i < chars.length; i++) {
            values[i + 1] = (byte) chars[i];
        }
        return values;
    }

    /**
     * Reverses getValue: skips the first byte and decodes the rest with the platform default
     * charset. Null, empty or single-byte data leave helmetLockId unchanged.
     */
    protected void saveHelmetLockId(Byte[] data) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        if (data.length == 1) {
            return;
        }

        byte[] bytes = new byte[data.length - 1];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data[i + 1];
        }
        mTbitLock.helmetLockId = new String(bytes);
    }
}
