/*
 * Singleton that turns NFC foreground dispatch on and off for an Activity through NfcManager.
 * Dispatch is limited to NDEF tags whose URI has the onetravel scheme and the bike host. The class
 * also holds a dispatch tag list and an enabled flag set by callers, and neither dispatch method
 * reads them.
 */
package com.didi.ride.biz.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

import com.didi.openble.nfc.NfcManager;
import com.didi.openble.nfc.log.Logger;

import java.util.List;

/**
 * nfc唤起与data存储
 */
public class RideNfcManager {


    public void enableForegroundDispatch(Activity context) {
        if (context == null) {
            return;
        }

        Logger.debug("RideNfcManager", "enable nfc foreground dispatch");
        IntentFilter nfcTagIntentFilter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        nfcTagIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        nfcTagIntentFilter.addDataScheme("onetravel");
        // On Android's IntentFilter, a null port matches the bike host on any port.
        nfcTagIntentFilter.addDataAuthority("bike", null);

        IntentFilter[] filters = new IntentFilter[1];
        filters[0] = nfcTagIntentFilter;

        NfcManager.getInstance().enableForegroundDispatch(context, filters, null);
    }

    /**
     * Reverses enableForegroundDispatch for the same activity; a null activity is ignored.
     */
    public void disableForegroundDispatch(Activity context) {
        if (context == null) {
            return;
        }
        Logger.debug("RideNfcManager", "disable nfc foreground dispatch");
        NfcManager.getInstance().disableForegroundDispatch(context);
    }

    /**
     * Set and read only by callers; enableForegroundDispatch builds its filter without it.
     */
    private List<String> dispatchTags;
    public List<String> getDispatchTags() {
        return dispatchTags;
    }
    public void setDispatchTags(List<String> dispatchTags) {
        this.dispatchTags = dispatchTags;
    }

    private boolean enabled;
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private RideNfcManager() {
    }

    public static RideNfcManager getInstance() {
        return NfcHolder.INSTANCE;
    }

    private final static class NfcHolder {
        private final static RideNfcManager INSTANCE = new RideNfcManager();
    }

}
