/*
 * Reads and writes data on an NfcV tag taken from NfcManager by sending raw multi-block read and
 * write commands through transceive. The public methods queue their work with
 * ThreadUtil.executeSerially. Each queued task connects, exchanges commands and closes the
 * connection, then reports a hex string or an NfcResult through the main-thread helpers of
 * NfcDevice. User data lives from block 0x40, and writeExtra puts a fixed value at block 0x4b. The
 * NfcInfo field is only stored and returned here.
 */
package com.didi.openble.nfc.device;

import android.nfc.tech.NfcV;
import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.openble.common.util.ThreadUtil;
import com.didi.openble.nfc.NfcManager;
import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.interfaces.NfcIOCallback;
import com.didi.openble.nfc.model.NfcInfo;
import com.didi.openble.nfc.model.NfcTag;
import com.didi.openble.nfc.util.NfcLogHelper;
import com.didi.openble.nfc.util.NfcUtil;

import java.io.IOException;

// OpenNfc的指令格式
public class OpenNfcDevice extends NfcDevice {

    private static final String TAG = "OpenNfcDevice";

    /**
     * First byte of every request; a response counts as successful only when its first byte equals
     * COMMAND_OK.
     */
    private static final byte COMMAND_HEADER = 0x2;
    private static final byte COMMAND_OK = 0x0;
    private static final int BYTE_HEADER = 4;
    private static final byte COMMAND_READ_MULTIPLE = 0x23;
    private static final int BYTE_BLOCK = 4;
    /**
     * Sent unchanged as the block-count byte of a read, whereas writes send their block count
     * minus one.
     */
    private static final int BLOCK_NUM_READ = 13;
    private static final int BLOCK_NUM_MAX = 11;
    private static final int BLOCK_NUM_WRITE = 3;
    private static final byte COMMAND_WRITE_MULTIPLE = 0x24;
    /**
     * 4 header bytes plus 3 blocks of 4 bytes give a 16-byte write command that carries 12 data
     * bytes.
     */
    private static final int BYTE_WRITE_MULTIPLE = BYTE_HEADER + BYTE_BLOCK * BLOCK_NUM_WRITE;
    private static final int BYTE_WRITE_BLOCKS = BYTE_BLOCK * BLOCK_NUM_WRITE;

    private static final int BLOCK_ADDRESS_DATA = 0x40;
    private static final int BLOCK_ADDRESS_EXTRA = 0x4b;
    /**
     * Six hex characters make 3 bytes, so the rest of the 12-byte payload stays zero.
     */
    private static final String EXTRA_WRITE_DATA = "666666";

    private NfcInfo mNfcInfo;

    public NfcInfo getNfcInfo() {
        return mNfcInfo;
    }

    public void setNfcInfo(NfcInfo nfcInfo) {
        mNfcInfo = nfcInfo;
    }

    public void write(final String data, final NfcIOCallback callback) {
        // Empty input is rejected before queuing, so this failure is reported without waiting for
        // earlier tasks.
        if (TextUtils.isEmpty(data)) {
            onFailure(callback, NfcResult.PARAM_ERROR);
            return;
        }
        ThreadUtil.executeSerially(new Runnable() {
            @Override
            public void run() {
                writeInternalByNfcV(BLOCK_ADDRESS_DATA, data, callback);
            }
        });
    }

    public void writeExtra(final NfcIOCallback callback) {
        ThreadUtil.executeSerially(new Runnable() {
            @Override
            public void run() {
                writeInternalByNfcV(BLOCK_ADDRESS_EXTRA, EXTRA_WRITE_DATA, callback);
            }
        });
    }

    private void writeInternalByNfcV(int blockIndex, String hexData, NfcIOCallback callback) {
        NfcTag nfcTag = NfcManager.getInstance().getNfcTag();
        if (nfcTag == null) {
            onFailure(callback, NfcResult.NFC_NOT_CONNECTED);
            return;
        }
        NfcV nfcV = NfcV.get(nfcTag.getTag());
        if (nfcV == null) {
            onFailure(callback, NfcResult.NFC_TECH_NOT_SUPPORTED);
            return;
        }
        try {
            nfcV.connect();
        } catch (Throwable t) {
            NfcLogHelper.e(TAG, t);
            onFailure(callback, NfcResult.NFC_LOST_CONNECTED);
            return;
        }

        byte[] data = ConvertUtils.hexString2Bytes(hexData);
        int left = data.length;
        int writePage = 0;
        // Each pass writes up to 12 bytes into three consecutive blocks; e.g. with 20 bytes, the
        // first pass sends bytes 0 to 11 to blocks 0x40 to 0x42, and the second sends bytes 12 to
        // 19 plus 4 zero bytes to 0x43 to 0x45, while left drops from 20 to 8 to -4.
        while (left > 0) {
            byte[] writeCmd = new byte[BYTE_WRITE_MULTIPLE];
            writeCmd[0] = COMMAND_HEADER;
            writeCmd[1] = COMMAND_WRITE_MULTIPLE;
            // The cast keeps only the low 8 bits of the start block address.
            writeCmd[2] = (byte) (blockIndex + writePage * BLOCK_NUM_WRITE);
            writeCmd[3] = BLOCK_NUM_WRITE - 1;
            System.arraycopy(data, BYTE_WRITE_BLOCKS * writePage, writeCmd, BYTE_HEADER, Math.min(left, BYTE_WRITE_BLOCKS));
            byte[] result = null;
            try {
                result = nfcV.transceive(writeCmd);
            } catch (IOException e) {
                NfcLogHelper.e(TAG, e);
                NfcUtil.close(nfcV);
                onFailure(callback, NfcResult.NFC_LOST_CONNECTED);
                return;
            }
            // A failed page ends the loop, so pages already written stay written.
            if (result == null || result[0] != COMMAND_OK) {
                NfcUtil.close(nfcV);
                onFailure(callback, NfcResult.NFC_WRITE_FAILURE);
                return;
            }

            left = left - BYTE_WRITE_BLOCKS;
            writePage++;
        }
        NfcUtil.close(nfcV);
        // Reports the caller's hex string, not the zero-padded bytes.
        onSuccess(callback, hexData);
    }


    public void read(final NfcIOCallback callback) {
        ThreadUtil.executeSerially(new Runnable() {
            @Override
            public void run() {
                readInternalByNfcV(BLOCK_ADDRESS_DATA, callback);
            }
        });
    }

    private void readInternalByNfcV(int blockIndex, NfcIOCallback callback) {
        NfcTag nfcTag = NfcManager.getInstance().getNfcTag();
        if (nfcTag == null) {
            onFailure(callback, NfcResult.NFC_NOT_CONNECTED);
            return;
        }
        NfcV nfcV = NfcV.get(nfcTag.getTag());
        if (nfcV == null) {
            onFailure(callback, NfcResult.NFC_TECH_NOT_SUPPORTED);
            return;
        }
        try {
            nfcV.connect();
        } catch (Throwable t) {
            NfcLogHelper.e(TAG, t);
            onFailure(callback, NfcResult.NFC_LOST_CONNECTED);
            return;
        }
        // Header, read-multiple command, start block and count byte, sent together as one 4-byte
        // request.
        byte[] readCmd = new byte[]{COMMAND_HEADER, COMMAND_READ_MULTIPLE, (byte) blockIndex, BLOCK_NUM_READ};
        byte[] result = null;
        try {
            result = nfcV.transceive(readCmd);
        } catch (IOException e) {
            NfcLogHelper.e(TAG, e);
            onFailure(callback, NfcResult.NFC_LOST_CONNECTED);
            return;
        } finally {
            NfcUtil.close(nfcV);
        }
        if (result == null || result[0] != COMMAND_OK) {
            onFailure(callback, NfcResult.NFC_READ_FAILURE);
            return;
        }

        // Drops the leading status byte and hex-encodes the block data that follows.
        byte[] data = new byte[result.length - 1];
        System.arraycopy(result, 1, data, 0, data.length);
        onSuccess(callback, ConvertUtils.bytes2HexString(data));
    }

}
