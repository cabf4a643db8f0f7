/*
 * Unlock-chain step that uses the user's certification record in the combined ready-unlock result
 * to decide whether unlocking may go on. A missing bundle, result or record lets the chain
 * continue unchanged. Otherwise it tries these cases in order: a ban that is not silent, riding
 * without authentication, a pending warning, and finally the certification status code. Only the
 * non-auth case and status 2 call doNext. The other outcomes show a view or a page, or, for an
 * unlisted status, do nothing, and the chain does not advance.
 */
package com.didi.ride.biz.unlock.processor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.data.cert.UserInfoResponse;
import com.didi.bike.htw.data.unlock.HTWReadyUnlockResult;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public class CheckCertStatusProcessor extends RideAbsUnlockProcessor {
    private static final String TAG = "CheckCertStatusProcessor";

    public CheckCertStatusProcessor(@NonNull RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        // appContext supplies the strings used below for the ban and warning titles.
        checkCertStatus(mUnlockHandler.appContext);
    }

    @Override
    public int getId() {
        return 1;
    }

    private void checkCertStatus(Context context) {
        Bundle data = getData();
        if (data == null) {
            doNext(getData());
            return;
        }
        HTWReadyUnlockResult unlockResult = (HTWReadyUnlockResult) data.getSerializable("key_unlock_combined_data");
        if (unlockResult == null) {
            doNext(getData());
            return;
        }
        UserInfoResponse userInfoResponse = unlockResult.userCertification;
        if (userInfoResponse == null) {
            doNext(getData());
            return;
        }
        // A silent ban skips this branch and falls through to the later checks like an unbanned
        // account.
        if (userInfoResponse.isAccountBan() && !userInfoResponse.isAccountSilent()) {
            AmmoxTechService.getLogService().logd(TAG, "Account is Ban");
            ((NewRideUnlockHandler) mUnlockHandler).showAccountBanView(getBanTitleByStatus(context,
                    userInfoResponse.userBanResult.banStatus), userInfoResponse.userBanResult.banNotes);
        } else if (userInfoResponse.isNonAuthRide()) {
            AmmoxTechService.getLogService().logd(TAG, "isNonAuthRide");
            // A new Bundle with the same entries is passed on, rather than the incoming one
            // itself.
            doNext(new Bundle(getData()));
        } else if (userInfoResponse.needWarning()) {
            Bundle bundle = new Bundle();
            // An empty warning title is replaced with the default string, and this changes the
            // response object before it is handed to the warning view.
            if (TextUtils.isEmpty(userInfoResponse.warnBody.title)) {
                userInfoResponse.warnBody.title = context.getString(R.string.ride_warning_title);
            }
            bundle.putParcelable("key_warning_data", userInfoResponse.warnBody);
            mUnlockHandler.showView("warning", bundle);
        } else {
            AmmoxTechService.getLogService().logd(TAG, "CertStatus = " + userInfoResponse.getCertStatus());
            switch (userInfoResponse.getCertStatus()) {
                // Statuses 0 and 1 both open the certification page. A status outside 0 to 4
                // matches no case, so nothing is shown and doNext is not called.
                case 0: // 去认证
                case 1:
                    HTWBizUtil.gotoCertPage(mUnlockHandler.getPageSwitcher(), true);
                    break;
                case 3:
                    Bundle bundle = new Bundle();
                    bundle.putInt("interrupt_hkauth_status", 3);
                    mUnlockHandler.showView("hk_auth", bundle);
                    break;
                // Status 2 is the only certification status that lets the unlock continue.
                case 2:
                    doNext(new Bundle(getData()));
                    break;
                case 4:// 认证被拒
                    // Unlike status 3, which sends only the code, a rejection also passes the
                    // failure reason to the hk_auth view.
                    Bundle deniedBundle = new Bundle();
                    deniedBundle.putInt("interrupt_hkauth_status", 4);
                    deniedBundle.putString("interrupt_hkauth_reason", userInfoResponse.userAuthResult.certFailReason);
                    mUnlockHandler.showView("hk_auth", deniedBundle);
                    break;
            }
        }
    }

    /**
     * Maps ban status 1 and 2 to their titles; any other status gives an empty title.
     */
    private String getBanTitleByStatus(Context context, int status) {
        if (status == 1) {
            return BikeResourceUtil.getString(context, R.string.ride_account_ban_checking_title);
        } else if (status == 2) {
            return BikeResourceUtil.getString(context, R.string.ride_account_blocking_title);
        }
        return "";
    }
}
