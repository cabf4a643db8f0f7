/*
 * Reads and writes a single Mifare Classic block on the tag that NfcManager currently holds. Each
 * public call queues its work with ThreadUtil.executeSerially. The queued task checks its inputs,
 * wraps the tag, connects, authenticates the block's sector with the default key A and performs
 * the I/O. It then closes the connection before reporting through the main-thread callbacks
 * inherited from NfcDevice. Data travels as hex strings: a read yields the block's bytes
 * hex-encoded, and a write takes a hex string fitted to one 16-byte block.
 */
package com.didi.openble.nfc.device;

import android.nfc.tech.MifareClassic;
import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.openble.common.util.ThreadUtil;
import com.didi.openble.nfc.NfcManager;
import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.interfaces.NfcIOCallback;
import com.didi.openble.nfc.model.NfcTag;
import com.didi.openble.nfc.util.NfcLogHelper;
import com.didi.openble.nfc.util.NfcUtil;

import java.io.IOException;

public class MifareClassicDevice extends NfcDevice {

    private static final String TAG = "MifareClassicDevice";

    /**
     * Target block for both readBlock and writeBlock; the queued task reads this field when it
     * runs, so a change made before the task starts still takes effect.
     */
    public int blockIndex;
    /**
     * Only checked to be positive before a read; the read itself covers blockIndex alone.
     */
    public int blockNum = 1;
    public String writeData;
    public String readData;

    public void readBlock(final NfcIOCallback callback) {
        ThreadUtil.executeSerially(new Runnable() {
            @Override
            public void run() {
                readBlockInternal(blockIndex, blockNum, callback);
            }
        });
    }

    private void readBlockInternal(int blockIndex, int blockNum, NfcIOCallback callback) {
        // Block 0 is accepted here, while writeBlockInternal rejects anything below 1.
        if (blockIndex < 0 || blockNum <= 0) {
            onFailure(callback, NfcResult.PARAM_ERROR);
            return;
        }
        NfcTag nfcTag = NfcManager.getInstance().getNfcTag();
        if (nfcTag == null) {
            onFailure(callback, NfcResult.NFC_NOT_CONNECTED);
            return;
        }
        MifareClassic mifareClassic = MifareClassic.get(nfcTag.getTag());
        if (mifareClassic == null) {
            onFailure(callback, NfcResult.NFC_TECH_NOT_SUPPORTED);
            return;
        }

        try {
            mifareClassic.connect();
        } catch (Throwable t) {
            NfcLogHelper.e(TAG, t);
            onFailure(callback, NfcResult.NFC_LOST_CONNECTED);
            return;
        }
        boolean auth = false;
        // blockToSector maps the block to its sector, e.g. block 5 in sectors of four blocks is
        // sector 1; any exception here is logged and treated as a failed authentication.
        try {
            auth = mifareClassic.authenticateSectorWithKeyA(mifareClassic.blockToSector(blockIndex), MifareClassic.KEY_DEFAULT);
        } catch (Throwable throwable) {
            NfcLogHelper.e(TAG, throwable);
        }
        if (!auth) {
            // The connection is already open at this point, so it is closed before the failure is
            // reported.
            NfcUtil.close(mifareClassic);
            onFailure(callback, NfcResult.NFC_AUTH_FAILURE);
            return;
        }
        byte[] result;
        try {
            result = mifareClassic.readBlock(blockIndex);
        } catch (IOException e) {
            NfcLogHelper.e(TAG, e);
            onFailure(callback, NfcResult.NFC_LOST_CONNECTED);
            return;
        } finally {
            NfcUtil.close(mifareClassic);
        }
        if (result == null || result.length == 0) {
            onFailure(callback, NfcResult.NFC_READ_FAILURE);
            return;
        }
        // A 16-byte block becomes a 32-character hex string.
        onSuccess(callback, ConvertUtils.bytes2HexString(result));
    }

    public void writeBlock(final String data, final NfcIOCallback callback) {
        ThreadUtil.executeSerially(new Runnable() {
            @Override
            public void run() {
                writeBlockInternal(blockIndex, data, callback);
            }
        });
    }

    private void writeBlockInternal(int blockIndex, String data, NfcIOCallback callback) {
        if (blockIndex < 1 || TextUtils.isEmpty(data)) {
            onFailure(callback, NfcResult.PARAM_ERROR);
            return;
        }
        NfcTag nfcTag = NfcManager.getInstance().getNfcTag();
        if (nfcTag == null) {
            onFailure(callback, NfcResult.NFC_NOT_CONNECTED);
            return;
        }
        MifareClassic mifareClassic = MifareClassic.get(nfcTag.getTag());
        if (mifareClassic == null) {
            onFailure(callback, NfcResult.NFC_TECH_NOT_SUPPORTED);
            return;
        }

        try {
            mifareClassic.connect();
        } catch (Throwable t) {
            NfcLogHelper.e(TAG, t);
            onFailure(callback, NfcResult.NFC_LOST_CONNECTED);
            return;
        }
        boolean auth = false;
        try {
            auth = mifareClassic.authenticateSectorWithKeyA(mifareClassic.blockToSector(blockIndex), MifareClassic.KEY_DEFAULT);
        } catch (Throwable t) {
            NfcLogHelper.e(TAG, t);
        }
        if (!auth) {
            NfcUtil.close(mifareClassic);
            onFailure(callback, NfcResult.NFC_AUTH_FAILURE);
            return;
        }

        // A block holds 16 bytes: pad or cut the hex string to 32 characters
        String realData;
        int len = data.length();
        // E.g. "abc" gains 29 zeros to reach 32 characters, while a 40-character string keeps only
        // its first 32.
        if (len < 32) {
            StringBuilder sb = new StringBuilder(data);
            for (int i = len; i < 32; i++) {
                sb.append("0");
            }
            realData = sb.toString();
        } else {
            realData = data.substring(0, 32);
        }

        try {
            // Any failure while writing, not only an I/O error, is reported as a lost connection.
            mifareClassic.writeBlock(blockIndex, ConvertUtils.hexString2Bytes(realData));
        } catch (Throwable t) {
            NfcLogHelper.e(TAG, t);
            NfcUtil.close(mifareClassic);
            onFailure(callback, NfcResult.NFC_LOST_CONNECTED);
            return;
        }
        NfcUtil.close(mifareClassic);
        // The callback receives the padded or cut string that was actually written, not the
        // caller's input.
        onSuccess(callback, realData);
    }

}
