/*
 * Declares the NFC command API that callers use for setup, foreground dispatch, intent delivery,
 * listener registration and sending or stopping commands. OpenNfcManager implements it, forwarding
 * most calls to the NfcManager singleton and running the command path itself.
 */
package com.didi.openble.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.didi.bike.ammox.biz.kop.KopService;
import com.didi.openble.api.interfaces.CmdCallback;
import com.didi.openble.api.interfaces.PlatformTokenRequestDelegate;
import com.didi.openble.api.model.CmdConfig;
import com.didi.openble.common.log.LogCallback;
import com.didi.openble.nfc.model.NfcFindListener;
import com.didi.openble.nfc.model.NfcTagListener;

/**
 *
 * Manager公用接口类，如果这里没有你要的api，请考虑是否API设计有问题，可以尝试提出修订
 */
public interface IOpenNfcManager {

    void init(Context context);

    void enableForegroundDispatch(Context context, IntentFilter[] filters, String[][] techLists);

    void enableForegroundDispatch(Activity activity, IntentFilter[] filters, String[][] techLists);

    void disableForegroundDispatch(Activity activity);

    void setNewIntent(Intent intent);

    @Deprecated
    void setIntent(Intent intent);

    /**
     * In OpenNfcManager only the token is read back; it becomes the accessToken of every auth,
     * command and ack request sent for later commands.
     */
    void setPlatformToken(String bluetoothSN, String platformToken);

    void setPlatformTokenRequestDelegate(PlatformTokenRequestDelegate requestDelegate);

    void cleanUp();

    void setLogCallback(LogCallback logCallback);

    void setKopService(KopService kopService);

    boolean addNfcFindListener(NfcFindListener nfcFindListener);

    boolean removeNfcFindListener(NfcFindListener nfcFindListener);

    @Deprecated
    boolean addNfcTagListener(NfcTagListener nfcTagListener);

    @Deprecated
    boolean removeNfcTagListener(NfcTagListener nfcTagListener);

    /**
     * In OpenNfcManager the caller learns success from the ack upload reply, not from the
     * NFC-level finish.
     */
    void sendCmd(CmdConfig cmdConfig, CmdCallback callback);

    void stopCmd(CmdConfig cmdConfig);
}
