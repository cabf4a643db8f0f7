/*
 * Drives the bottom panel of the parking-spot search page and the path from its confirm button to
 * the QR scan page. onAdd subscribes to the unlock and search view models, so unlock changes,
 * loading state and spot results reach the view, and installs the confirm and retry handlers. A
 * confirm tap first requires login. Then, when CertManager reports that certification is needed,
 * it shows a loading dialog and fetches cert info, which leads either to the auth-unfinished
 * dialog or to the scan page. Dialog id 256 is the loading dialog and 512 the auth dialog, and
 * each step dismisses the dialog it replaces.
 */
package com.didi.bike.components.search.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.BHSearchViewModel;
import com.didi.bike.components.search.view.ParkingSpotBottomView;
import com.didi.bike.components.search.view.SearchBottomView;
import com.didi.bike.ebike.biz.cert.CertManager;
import com.didi.bike.ebike.biz.unlock.UnlockViewModel;
import com.didi.bike.ebike.data.cert.CertCallback;
import com.didi.bike.ebike.data.cert.CertInfo;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.AnimationConfig;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class SearchSpotInfoConfirmPresenter extends IPresenter<SearchBottomView> {
    private static final String TAG = "SearchSpotInfoConfirmPresenter";
    private BHSearchViewModel searchViewModel;

    public SearchSpotInfoConfirmPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // A page opened with key_from_page equal to 4 has no confirm button. A null bundle or a
        // missing key leaves the view unchanged.
        if (bundle != null && bundle.containsKey("key_from_page") &&
                bundle.getInt("key_from_page") == 4) {
            view.hideConfirmButton();
        }
        // Any change of the cancelable flag hides the panel, whatever its value.
        ViewModelHelper.getViewModel(getHost(), UnlockViewModel.class)
                .getCancelable()
                .observe(getHost(), o -> onUnlockChanged(o));
        // Kept in the field because the retry handler calls refreshSpots on it later.
        searchViewModel = ViewModelHelper.getViewModel(getHost(), BHSearchViewModel.class);
        // The requesting flag and the spot data both feed the same panel: a true flag shows
        // loading, and each later spot value shows either a spot or an error.
        searchViewModel.getRequestingFlag().observe(getHost(), o -> onRequestingChanged(o));
        searchViewModel.getParkingSpotData().observe(getHost(), o -> onSpotChanged(o));

        view.setListener(new ParkingSpotBottomView.ParkingSpotListener() {
            @Override
            public void onConfirmClick() {
                // Without login the tap only resets the bike flow and stops here. With login, a
                // needed certification goes through the async check; otherwise the scan page opens
                // at once.
                if (checkLogin(context)) {
                    if (checkCertified(context)) {
                        checkCertification();
                        // Returning here skips the immediate scan; the cert callback decides later
                        // whether to open it.
                        return;
                    }
                    openQrScan();
                }
            }

            @Override
            public void onRetryClick() {
                // Retry only asks the view model for new spots; the result arrives through the
                // parking-spot observer registered above.
                searchViewModel.refreshSpots();
            }
        });
    }

    private void onUnlockChanged(Boolean b) {
        view.hideAll();
    }

    /**
     * Only a true flag acts; false and null do nothing here.
     */
    private void onRequestingChanged(Boolean b) {
        if (b != null && b) {
            view.showLoading();
        }
    }

    private void onSpotChanged(SearchParkingSpot spot) {
        // The search-shown event is committed for every value, null included, and a null spot
        // sends it with no fields.
        EbikeTrace.TraceBuilder traceBuilder = EbikeTrace.create("ebike_p_search_sw");
        if (spot != null) {
            traceBuilder.put("source", 0);
            if (spot.areaStatus != null) {
                traceBuilder.put("areaStatus", spot.areaStatus.toString());
            }
            // forbid is 0 for a null or empty no-parking list and 1 otherwise, e.g. a list of two
            // areas gives 1.
            traceBuilder.put("forbid", (spot.noParkingAreaList == null || spot.noParkingAreaList.size() == 0) ? 0 : 1);
        }
        traceBuilder.commit(context);

        if (spot != null) {
            view.showSpot(spot);
        } else {
            view.showError();
        }
    }

    // region check cert

    /*** 检查登录信息 */
    private boolean checkLogin(Context context) {
        // When logged out, resetBikeBiz runs and false tells onConfirmClick to do nothing more.
        if (!BizServices.getShare().isLoggedIn()) {
            HtwHelper.resetBikeBiz(context);
            return false;
        }
        return true;
    }

    /** 检查认证信息 */
    private boolean checkCertified(Context context) {
        // True means certification is still required, which sends onConfirmClick into
        // checkCertification rather than straight to the scan page.
        return CertManager.getInstance().needsCertification(context);
    }

    private void checkCertification() {
        // The loading dialog, id 256, goes up before the fetch; each callback path that still has
        // a host dismisses it.
        showLoading();
        queryCertStatus();
    }

    protected void queryCertStatus() {
        CertManager.getInstance()
                .fetchCertInfo(context, new CertCallback() {
                    @Override
                    public void onCertInfo(CertInfo certInfo) {
                        // A null host means the presenter has left its page, so the result is
                        // dropped without touching dialogs.
                        if (getHost() == null) {
                            return;
                        }
                        // The passed certInfo is not read. The branch asks CertManager again: a
                        // still-required certification shows the auth dialog, and otherwise the
                        // scan page opens.
                        if (CertManager.getInstance().needsCertification(context)) {
                            showAuthUnfinishDialog();
                        } else {
                            onCertNotQualified();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (getHost() == null) {
                            return;
                        }
                        // A cancelled fetch closes the loading dialog and shows a server-error
                        // toast; the scan page does not open.
                        dismissDialog(256);
                        ToastHelper.showError(context, ResourceUtils
                                .getString(context, R.string.ride_server_error));
                    }
                });
    }

    private void showLoading() {
        // Id 256 is the dialog that queryCertStatus, onCertNotQualified and showAuthUnfinishDialog
        // dismiss.
        final MessageDialogInfo dialogInfo = new MessageDialogInfo(256);
        dialogInfo.setMessage(context.getString(R.string.ride_loading_txt));
        showDialog(dialogInfo);
    }

    protected final void onCertNotQualified() {
        // Reached when the fetched state no longer requires certification; the loading dialog is
        // closed before navigating.
        dismissDialog(256);
        openQrScan();
    }

    /*** 认证未完成弹窗 */
    protected final void showAuthUnfinishDialog() {
        // Swaps the loading dialog for the auth dialog. It is built with cancel disabled, and both
        // of its buttons close it through id 512.
        dismissDialog(256);
        Trace.send("htw_qualify_change");
        FreeDialog dialog = new FreeDialog.Builder(context).setTitle(ResourceUtils.getString(context, R.string.ride_auth_unfinish))
                .setMessage(context.getText(R.string.ride_auth_unfinish_dialog)).setCloseVisible(true).setCancelable(false)
                .setCancelButton(context.getString(R.string.ride_bike_cancel), new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View view) {
                        dismissDialog(512);
                    }
                })
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_auth_now))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View view) {
                                // Nothing here reopens the scan page, so after authenticating the
                                // user must tap confirm again.
                                dismissDialog(512);
                                Trace.create("bike_enter_auth_page").sendWithType("type", 1).send();
                                HtwHelper.openMainlandAuth(getBusinessContext());
                            }
                        })
                        .build())
                .build();
        showDialog(new FreeDialogInfo(512, dialog));
    }

    // endregion

    private void openQrScan() {
        AnimationConfig parameter = new AnimationConfig();
        parameter.setEnterAnim(R.anim.ride_scan_form_in);
        parameter.setPopEnterAnim(R.anim.ride_scan_form_in);
        parameter.setExitAnim(R.anim.ride_scan_form_out);
        parameter.setPopExitAnim(R.anim.ride_scan_form_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
        // Navigation goes through RideRouter by the route name qrscan, in the business context
        // rather than the presenter's context.
        RideRouter.getInstance().startPage(getBusinessContext(), "qrscan");
    }
}
