/*
 * Base class for tasks that exchange framed commands with the lock over one write characteristic
 * and one notify characteristic. sendData splits an outgoing frame into 20-byte slices and writes
 * them one at a time; each write callback releases the next slice and, once the queue is empty,
 * calls the subclass's scheduleTimeout. Incoming notifications are filtered by UUID, buffered,
 * resynchronised on the 0xAA head byte, cut into one header-plus-body frame, CRC-checked and
 * passed to onPacketReceived.
 */
package com.didi.bike.bluetooth.lockkit.lock.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.gatt.callback.GattListener;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.util.BleCipher;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;
import com.didi.bike.bluetooth.lockkit.util.TextCodec;
import com.didi.sdk.util.collection.ArrayUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class TbitTask extends AbsBleTask {
    protected TbitLock lockContext;
    private static final Byte FRAME_HEAD = (byte) 0xAA;
    /**
     * Slices still to be written for the current frame; sendData fills it and each write callback
     * takes one off the front.
     */
    private List<byte[]> packets = new LinkedList<byte[]>();
    /**
     * Set by any notification that passes the UUID filter, before the frame is checked; LockTask
     * reads it to choose its timeout error.
     */
    protected boolean received;
    /**
     * Keeps received bytes across notifications, because one frame may arrive split over several
     * of them.
     */
    private List<Byte> receiveBuffer = new LinkedList<>();
    private StringBuilder receivedLog = new StringBuilder();
    private String hexData;
    private boolean withResponse;

    public TbitTask(TbitLock context) {
        this.lockContext = context;
    }

    @Override
    protected void onStart() {
        lockContext.getConnection().connect(gattCallback);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        lockContext.getConnection().disconnect(gattCallback);
    }

    protected void sendData(byte[] data, boolean withResponse) {
        hexData = BleCipher.encodeToString(data);

        int start = 0;
        int limit = data.length;
        int maxLength = 20;

        // split the frame into 20-byte packets
        while (limit - start > maxLength) {
            int unit = start + maxLength;
            byte[] slice = Arrays.copyOfRange(data, start, unit);
            packets.add(slice);
            start += maxLength;
        }

        // The remainder, at most 20 bytes, is always added as the final slice: a 45-byte frame
        // becomes 20, 20 and 5, and a 40-byte frame becomes 20 and 20 because the loop stops once
        // exactly 20 remain.
        byte[] rest = Arrays.copyOfRange(data, start, limit);
        packets.add(rest);

        // Stored in a field because later slices are written from the write callback, which has no
        // access to this argument.
        this.withResponse = withResponse;
        writeNextPacket();
    }

    @Override
    protected void onRun() {

    }

    @Override
    public String getTaskName() {
        return "tbit";
    }

    private void writeNextPacket() {
        if (isQueueEmpty()) {
            return;
        }
        byte[] nextSlice = packets.remove(0);
        String hex = BleCipher.encodeToString(nextSlice);
        BleLogger.info("ble", "write: " + hex);
        lockContext.getConnection().writeData(lockContext.getState().getUuids().serviceUuid,
                lockContext.getState().getUuids().writeUuid, nextSlice, withResponse);
    }

    private boolean isQueueEmpty() {
        return packets.size() == 0;
    }

    private GattListener gattCallback = new GattListener() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Notifications from other services or characteristics are ignored, so only the lock's
            // notify UUID feeds the buffer.
            if (!lockContext.getState().getUuids().serviceUuid.equals(characteristic.getService().getUuid())) {
                return;
            }

            if (!lockContext.getState().getUuids().notifyUuid.equals(characteristic.getUuid())) {
                return;
            }

            TbitTask.this.onDataReceived(value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The queue advances whatever the write status or characteristic; after the last
            // slice, scheduleTimeout lets each subclass decide what happens next.
            if (isQueueEmpty()) {
                scheduleTimeout();
            } else {
                writeNextPacket();
            }
        }
    };

    private void onDataReceived(byte[] value) {
        String hex = BleCipher.encodeToString(value);
        received = true;
        if (receivedLog.length() > 0) {
            receivedLog.append(",");
        }
        receivedLog.append(hex);
        Byte[] data = ByteUtils.toByteObjects(value);
        receiveBuffer.addAll(Arrays.asList(data));
        // drop leading bytes until the frame head
        if (!receiveBuffer.get(0).equals(FRAME_HEAD)) {
            Iterator<Byte> iterator = receiveBuffer.iterator();
            while (iterator.hasNext()) {
                Byte b = iterator.next();
                // The head byte itself is kept; if no 0xAA is present, the whole buffer is
                // emptied.
                if (b.equals(FRAME_HEAD)) {
                    break;
                }
                iterator.remove();
            }
        }

        // Eight bytes form the header; with fewer, the bytes stay buffered until a later
        // notification completes them.
        if (receiveBuffer.size() < 8) {
            BleLogger.error("AbsTbitTask", "length size problem@@");
            return;
        }

        // Byte 5 is the body length read unsigned: 0x0C gives 12, so 8 + 12 = 20 buffered bytes
        // are needed. Only one frame is taken per notification, and any bytes after it stay
        // buffered.
        int bodyLen = (int) (receiveBuffer.get(5)) & 0xff;
        if (receiveBuffer.size() - 8 < bodyLen) {
            BleLogger.error("AbsTbitTask", "length size problem@@");
            return;
        }

        byte[] packet = new byte[8 + bodyLen];
        for (int index = 0; index < packet.length; index++) {
            packet[index] = receiveBuffer.remove(0).byteValue();
        }

        // Bytes 6 and 7 carry the CRC over the body only; on a mismatch, the frame has already
        // left the buffer and is dropped.
        byte[] crc = Arrays.copyOfRange(packet, 6, 8);
        byte[] content = Arrays.copyOfRange(packet, 8, packet.length);
        if (!TextCodec.verifyCrc(crc, content)) {
            BleLogger.error("AbsTbitTask", "CRC check failed");
            return;
        }

        onPacketReceived(packet);
    }

    protected abstract void onPacketReceived(byte[] packet);

    protected abstract void scheduleTimeout();

    public String getHexData() {
        return hexData;
    }

    /** The last frame sent, as text. */
    public String getSentLog() {
        return hexData;
    }

    public String getReceivedLog() {
        return receivedLog.toString();
    }

    /**
     * Each character is cast to a byte, keeping its low 8 bits: id 0 with "ab" gives {0, 97, 98},
     * and a null or empty string gives just {id}.
     */
    protected Byte[] buildPayload(byte id, String content) {
        boolean isEmptyContent = TextUtils.isEmpty(content);
        if (isEmptyContent) {
            return new Byte[]{id};
        }

        char[] chars = content.toCharArray();
        Byte[] data = new Byte[1 + chars.length];
        data[0] = id;
        for (int index = 0; index < chars.length; index++) {
            data[index + 1] = (byte) chars[index];
        }
        return data;
    }

    protected void parseResult(Byte[] data) {
        // The first byte is the status, so only arrays longer than one yield a version: {0, 0x31,
        // 0x2E, 0x30} sets lockVersion to "1.0" using the platform default charset.
        if (!ArrayUtil.isEmpty(data) && data.length != 1) {
            byte[] versionBytes = new byte[data.length - 1];
            for (int index = 0; index < versionBytes.length; index++) {
                versionBytes[index] = data[index + 1];
            }
            lockContext.lockVersion = new String(versionBytes);
        }
    }
}
