/*
 * Waits for an NFC tag that the supplied matcher accepts, succeeding as soon as one is found. On
 * creation it first checks the tag already held by NfcManager and, if that matches, confirms it by
 * connecting. Otherwise it registers a find listener and succeeds on the first matching tag. The
 * listener is removed on destroy, and a timeout reports whether any tag was seen at all.
 */
package com.didi.openble.nfc.device.task;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;

import com.didi.openble.common.util.ThreadUtil;
import com.didi.openble.nfc.NfcManager;
import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.device.match.NfcTagMatch;
import com.didi.openble.nfc.interfaces.NfcConnectCallback;
import com.didi.openble.nfc.model.NfcCmdConfig;
import com.didi.openble.nfc.model.NfcFindListener;
import com.didi.openble.nfc.model.NfcTag;
import com.didi.openble.nfc.task.AbsNfcTask;
import com.didi.openble.nfc.util.NfcLogHelper;
import com.didi.openble.nfc.util.NfcUtil;

public class NfcScanTask extends AbsNfcTask {
    private static final String TAG = "NfcScanTask";

    private final NfcCmdConfig mConfig;
    private final NfcTagMatch mMatch;

    private boolean mIsFoundTag;

    public NfcScanTask(NfcCmdConfig config, NfcTagMatch match) {
        // The scan uses the config's own timeout rather than a default one.
        super(config.scanTimeout);
        mConfig = config;
        mMatch = match;
    }

    @Override
    protected void onCreate() {
        NfcTag nfcTag = NfcManager.getInstance().getNfcTag();
        if (nfcTag == null) {
            NfcLogHelper.d(TAG, "nfc tag is null");
            return;
        }

        if (!mMatch.isTagMatched(nfcTag)) {
            NfcLogHelper.d(TAG, "nfc tag is not matched");
            return;
        }

        // An existing tag is accepted only if a connection attempt succeeds, which shows it is
        // still in range.
        tryConnect(nfcTag.getTag(), new NfcConnectCallback() {
            @Override
            public void onSuccess() {
                NfcLogHelper.i(TAG, "nfc tag found");
                success();
            }

            // A failed connect is ignored here, leaving the task to end through the find listener
            // or its timeout.
            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onProcess() {
        NfcLogHelper.i(TAG, "waiting close to nfc tag");
        // The listener stays registered until destroy, so every later tag is passed to the
        // matcher.
        NfcManager.getInstance().addNfcFindListener(mNfcFindListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NfcManager.getInstance().removeNfcFindListener(mNfcFindListener);
    }

    @Override
    public String getName() {
        return "scan";
    }

    @Override
    protected NfcResult getErrorCode() {
        // Chooses the timeout error: if some tag was seen but none matched, the error is "not
        // matched"; if no tag was seen at all, it is "not connected".
        return mIsFoundTag ? NfcResult.NFC_NOT_MATCHED : NfcResult.NFC_NOT_CONNECTED;
    }

    private final NfcFindListener mNfcFindListener = new NfcFindListener(Integer.MAX_VALUE) {
        @Override
        public boolean onFind(NfcTag nfcTag) {
            NfcLogHelper.i(TAG, "nfc tag found, dataList: " + nfcTag.getDataList());

            // Set before matching, so even a rejected tag changes the timeout error.
            mIsFoundTag = true;
            if (mMatch.isTagMatched(nfcTag)) {
                NfcLogHelper.i(TAG, "nfc tag found");
                success();
            }
            return true;
        }
    };

    /**
     * Returns the first technology the tag supports, checked in this order; a tag offering both
     * Ndef and NfcA yields Ndef.
     */
    private TagTechnology getTagTechnology(Tag tag) {
        Ndef ndef = Ndef.get(tag);
        if (ndef != null) {
            return ndef;
        }
        NfcA nfcA = NfcA.get(tag);
        if (nfcA != null) {
            return nfcA;
        }
        NfcB nfcB = NfcB.get(tag);
        if (nfcB != null) {
            return nfcB;
        }
        NfcF nfcF = NfcF.get(tag);
        if (nfcF != null) {
            return nfcF;
        }
        NfcV nfcV = NfcV.get(tag);
        if (nfcV != null) {
            return nfcV;
        }
        MifareClassic mifareClassic = MifareClassic.get(tag);
        if (mifareClassic != null) {
            return mifareClassic;
        }
        return null;
    }

    private void tryConnect(Tag tag, final NfcConnectCallback callback) {
        final TagTechnology tagTechnology = getTagTechnology(tag);
        if (tagTechnology == null) {
            NfcLogHelper.e(TAG, "tagTechnology is null");
            callback.onFailure();
            return;
        }

        // The blocking connect runs on the serial executor, so the callback is also invoked on
        // that thread.
        ThreadUtil.executeSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    tagTechnology.connect();
                    callback.onSuccess();
                } catch (Throwable e) {
                    callback.onFailure();
                } finally {
                    // The connection is always closed, so this only checks that the tag can be
                    // reached and holds nothing open.
                    NfcUtil.close(tagTechnology);
                }
            }
        });
    }
}
