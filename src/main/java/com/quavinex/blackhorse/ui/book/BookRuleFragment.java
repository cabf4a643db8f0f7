/*
 * Shows the reservation rules page and, when the user confirms, reserves the vehicle. onCreate
 * builds a BookConfirm in one of two ways: from loose arguments (a vehicle id plus an optional
 * popup style copied field by field), or from a serialized BookConfirm. If neither gives one, the
 * page leaves at once. onViewCreated fills six title and content views from that style, using a
 * string resource for each empty field. Confirm runs a certification check, then either opens a
 * search guide under an experiment or asks BookViewModel to book; the observer registered in
 * onCreate dismisses the loading dialog and then opens the booking page or shows the error.
 */
package com.quavinex.blackhorse.ui.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.ride.biz.data.book.ReadyBookResult;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.login.cert.CertCallback;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.unlock.model.BookViewModel;
import com.quavinex.blackhorse.data.common.Result;
import com.quavinex.blackhorse.data.unlock.BookConfirm;
import com.quavinex.blackhorse.data.unlock.BookVehicle;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.PageManager;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

import java.io.Serializable;

/**
 * 预约规则说明
 */
@ServiceProvider(value = Fragment.class, alias = "ride_book_rule")
public class BookRuleFragment extends BaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView feeTitleView;
    private TextView feeContentView;
    private TextView scanTitleView;
    private TextView scanContentView;
    private TextView cancelTitleView;
    private TextView cancelContentView;

    /**
     * Built or read in onCreate; it supplies the vehicle id for booking and the texts for
     * bindPopupStyle. It stays null when the arguments give neither form, and in that case the
     * page closes itself.
     */
    private BookConfirm bookConfirm;

    private BookViewModel bookViewModel;
    /**
     * Set when confirm is tapped. It is dismissed either by the booking result observer or, on the
     * experiment path, before routing to the search guide.
     */
    private DialogInterface loadingDialog;
    /**
     * True only when key_book_from equals 1, that is, when the fields were passed one by one
     * instead of as a whole BookConfirm.
     */
    private boolean fromBookPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            int from = args.getInt("key_book_from", 0);
            // A value of 1 means the vehicle id and a ReadyBookResult style arrive separately and
            // are copied into a new BookConfirm with bookEnable forced true. Any other value,
            // including the default 0 when the key is absent, expects a whole serialized
            // BookConfirm.
            if (from == 1) {
                fromBookPage = true;
                String vehicle = args.getString("key_vehicle_id");
                ReadyBookResult.PopupWindowStyle bookRuleStyle = null;
                Serializable serial = args.getSerializable("key_popup_window_style");
                // instanceof is false for null, so a missing or mistyped style leaves
                // bookRuleStyle null; the new PopupWindowStyle is still created, but nothing is
                // copied into it.
                if (serial instanceof ReadyBookResult.PopupWindowStyle) {
                    bookRuleStyle = (ReadyBookResult.PopupWindowStyle) serial;
                }
                bookConfirm = new BookConfirm();
                bookConfirm.bookEnable = true;
                bookConfirm.vehicle = vehicle;
                // Always created on this path, so the copy below and bindPopupStyle have an object
                // to work on. The icon fields are copied too, though this page sets only titles
                // and contents.
                bookConfirm.popupWindowStyle = new BookConfirm.PopupWindowStyle();
                if (bookRuleStyle != null) {
                    bookConfirm.popupWindowStyle.cancelContent = bookRuleStyle.cancelContent;
                    bookConfirm.popupWindowStyle.cancelIcon = bookRuleStyle.cancelIcon;
                    bookConfirm.popupWindowStyle.cancelTitle = bookRuleStyle.cancelTitle;
                    bookConfirm.popupWindowStyle.feeContent = bookRuleStyle.feeContent;
                    bookConfirm.popupWindowStyle.feeIcon = bookRuleStyle.feeIcon;
                    bookConfirm.popupWindowStyle.feeTitle = bookRuleStyle.feeTitle;
                    bookConfirm.popupWindowStyle.scanUnlockContent = bookRuleStyle.scanUnlockContent;
                    bookConfirm.popupWindowStyle.scanUnlockIcon = bookRuleStyle.scanUnlockIcon;
                    bookConfirm.popupWindowStyle.scanUnlockTitle = bookRuleStyle.scanUnlockTitle;
                }
            } else {
                Serializable serial = args.getSerializable("key_book_confirm");
                if (serial instanceof BookConfirm) {
                    bookConfirm = (BookConfirm) serial;
                }
            }
        }
        // Covers null arguments, a wrong serialized type and a missing key. The page pops itself
        // and skips the view model setup, so bookViewModel stays null.
        if (bookConfirm == null) {
            PageManager.getInstance().doBackIgnoreBackPress(getContainerId());
            return;
        }

        bookViewModel = getViewModel(BookViewModel.class);
        // Observed with the fragment as lifecycle owner, so results arrive only while it is at
        // least started and the observer is removed when it is destroyed.
        bookViewModel.getBookResult().observe(this, new Observer<Result<BookVehicle>>() {
            @Override
            public void onChanged(Result<BookVehicle> bookVehicleResult) {
                //预约车辆结果
                dismissDialog(loadingDialog);
                // A null result counts as a server error. Success reports result 1 and opens the
                // booking page with the returned vehicle; failure reports result 0 with the server
                // code and shows the server message.
                if (bookVehicleResult == null) {
                    showToast(R.string.bh_server_error);
                } else if (bookVehicleResult.isSuccess()) {
                    AnalysisUtil.event("bicy_p_home_bikecard_reserve_result").put("result", 1).put("scene", 1).report(getContext());
                    BookRuleFragment.this.routeToBookInfo(bookVehicleResult.value);
                } else {
                    AnalysisUtil.event("bicy_p_home_bikecard_reserve_result").put("result", 0).put("scene",1).put("failReason",bookVehicleResult.code).report(getContext());
                    showMessage(bookVehicleResult.msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_book_rule;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalysisUtil.event("bicy_p_home_alert_reserve_sw").report(getContext());
        // initViews must run first, because bindPopupStyle writes into the text view fields it
        // assigns.
        initViews();
        bindPopupStyle();
    }

    private void initViews() {
        titleBar = (TitleBar) findView(R.id.title_bar);
        feeTitleView = (TextView) findView(R.id.tv_fee_title);
        feeContentView = (TextView) findView(R.id.tv_fee_content);
        scanTitleView = (TextView) findView(R.id.tv_scan_title);
        scanContentView = (TextView) findView(R.id.tv_scan_content);
        cancelTitleView = (TextView) findView(R.id.tv_cancel_title);
        cancelContentView = (TextView) findView(R.id.tv_cancel_content);

        TextView cancelButton = (TextView) findView(R.id.btn_cancel);
        TextView confirmButton = (TextView) findView(R.id.btn_confirm);

        // The back arrow pops the page just like the cancel button, but without reporting the
        // cancel event.
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                PageManager.getInstance().doBackIgnoreBackPress(getContainerId());
            }

            @Override
            public void onRightClick() {

            }
        });
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 绑定弹窗样式，缺省时使用默认文案
     */
    private void bindPopupStyle() {
        if (bookConfirm == null) {
            return;
        }
        // Each of the six views is decided on its own. For example, a style with only feeTitle set
        // shows that title and default texts in the other five views; an empty string counts as
        // missing.
        if (bookConfirm.popupWindowStyle == null || TextUtils.isEmpty(bookConfirm.popupWindowStyle.feeTitle)) {
            feeTitleView.setText(R.string.bh_book_rule_fee_title);
        } else {
            feeTitleView.setText(bookConfirm.popupWindowStyle.feeTitle);
        }

        if (bookConfirm.popupWindowStyle == null || TextUtils.isEmpty(bookConfirm.popupWindowStyle.feeContent)) {
            feeContentView.setText(R.string.bh_book_rule_fee_content);
        } else {
            feeContentView.setText(bookConfirm.popupWindowStyle.feeContent);

        }

        if (bookConfirm.popupWindowStyle == null || TextUtils.isEmpty(bookConfirm.popupWindowStyle.scanUnlockTitle)) {
            scanTitleView.setText(R.string.bh_book_rule_scan_title);
        } else {
            scanTitleView.setText(bookConfirm.popupWindowStyle.scanUnlockTitle);

        }

        if (bookConfirm.popupWindowStyle == null || TextUtils.isEmpty(bookConfirm.popupWindowStyle.scanUnlockContent)) {
            scanContentView.setText(R.string.bh_book_rule_scan_content);
        } else {
            scanContentView.setText(bookConfirm.popupWindowStyle.scanUnlockContent);

        }

        if (bookConfirm.popupWindowStyle == null || TextUtils.isEmpty(bookConfirm.popupWindowStyle.cancelTitle)) {
            cancelTitleView.setText(R.string.bh_book_rule_cancel_title);
        } else {
            cancelTitleView.setText(bookConfirm.popupWindowStyle.cancelTitle);

        }

        if (bookConfirm.popupWindowStyle == null || TextUtils.isEmpty(bookConfirm.popupWindowStyle.cancelContent)) {
            cancelContentView.setText(R.string.bh_book_rule_cancel_content);
        } else {
            cancelContentView.setText(bookConfirm.popupWindowStyle.cancelContent);

        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            AnalysisUtil.event("bicy_p_home_alert_reserve_cancel").report(getContext());
            PageManager.getInstance().doBackIgnoreBackPress(getContainerId());
        } else if (id == R.id.btn_confirm) {
            AnalysisUtil.event("bicy_p_home_alert_reserve_confirm").report(getContext());
            // The loading dialog stays up through the cert check and the booking request that
            // follows.
            loadingDialog = showLoading(R.string.bh_loading);
            // Booking goes ahead whether the check succeeds or fails; only the success callback
            // can divert to the search guide.
            CertManager.getInstance().checkCert(getContext(), new CertCallback() {
                @Override
                public void onSuccess() {
                    ExperimentService experimentService = ServiceManager.getInstance().getService(getContext(), ExperimentService.class);
                    // Under this experiment the vehicle is not booked here. The id goes to the
                    // search guide page instead, and bookViewModel is not called on this path.
                    if (experimentService.hasExperiment("app_hm_new_user_destination_search")) {
                        dismissDialog(loadingDialog);
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_from_page_id", 2014);
                        bundle.putString("key_vehicle_id", bookConfirm.vehicle);
                        bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
                        BizRouter.getInstance().showBookSearchGuide(bundle);
                    } else {
                        bookViewModel.bookVehicle(getContext(), bookConfirm.vehicle);
                    }
                }

                @Override
                public void onFail() {
                    bookViewModel.bookVehicle(getContext(), bookConfirm.vehicle);
                }
            });
        }
    }

    /**
     * Passes the booked vehicle as a Serializable to the booking page; called only from the
     * success branch of the result observer.
     */
    private void routeToBookInfo(BookVehicle bookVehicle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_bundle_book_info", bookVehicle);
        BizRouter.getInstance().showBookingPage(bundle);
    }
}
