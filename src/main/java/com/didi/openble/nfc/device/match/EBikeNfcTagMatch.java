/*
 * Matches a scanned tag to a configured e-bike by reading a device id from the tag's first data
 * entry. That entry is parsed as a URI and its deviceId query parameter is compared with the
 * configured Bluetooth serial. It only matches when the config's product line is the e-bike one.
 */
package com.didi.openble.nfc.device.match;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.openble.common.constant.ProductLine;
import com.didi.openble.common.util.CollectionUtils;
import com.didi.openble.nfc.model.NfcCmdConfig;
import com.didi.openble.nfc.model.NfcTag;
import com.didi.openble.nfc.util.NfcLogHelper;

import java.util.List;

public class EBikeNfcTagMatch implements NfcTagMatch {
    private static final String TAG = "EBikeNfcTagMatch";

    private final NfcCmdConfig mConfig;

    public EBikeNfcTagMatch(NfcCmdConfig config) {
        mConfig = config;
    }

    @Override
    public boolean isTagMatched(NfcTag nfcTag) {
        List<String> dataList = nfcTag.getDataList();
        // Only the first data entry is checked; a tag with no data entries never matches.
        return !CollectionUtils.isEmpty(dataList) && isTagMatched(dataList.get(0));
    }

    private boolean isTagMatched(String tagData) {
        if (TextUtils.isEmpty(tagData)) {
            NfcLogHelper.e(TAG, "tag data is empty");
            return false;
        }
        // The product-line check comes before parsing, so configs for other product lines are
        // refused whatever the tag holds.
        if (!ProductLine.EBIKE.equals(mConfig.productLine)) {
            NfcLogHelper.e(TAG, "product line is not ebike");
            return false;
        }

        String deviceId;
        try {
            // Any parse failure is logged and treated as no match rather than thrown to the
            // caller.
            deviceId = Uri.parse(tagData).getQueryParameter("deviceId");
        } catch (Throwable e) {
            NfcLogHelper.e(TAG, e);
            return false;
        }

        return TextUtils.equals(deviceId, mConfig.bluetoothSn);
    }
}
