/*
 * Gates unlocking behind a user-agreement screen. The ReadyUnlockModel read from the arguments in
 * onCreate is held until the positive button's request answers. That click shows a loading dialog
 * and sends an AuthorizeRecordReq through AmmoxBizService.e(). The response overload of the
 * callback passes the stored dialog to b and the model to a, and the error overload passes the
 * dialog to b and the message to b. The negative button builds a DialogInfo whose listener calls
 * BizRouter.q().c(), and the visible agreement text opens a fixed page through WebViewService.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.htw.data.unlock.AuthorizeRecordReq;
import com.didi.bike.htw.data.unlock.AuthorizeRecordResponse;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class UnlockUserAgreementFragment extends AbsUnlockFragment {

    public static final String TAG = "UnlockUserAgreementFragment";
    /**
     * Page address copied into WebViewService.Config.b each time the first agreement text is
     * tapped.
     */
    private static final String USER_AGREEMENT_URL = "https://agreement.example/privacy";
    /**
     * Only assigned in onCreate, then read inside the authorize request's response callback.
     */
    private ReadyUnlockModel unlockModel;
    /**
     * Kept as a field so the asynchronous HTTP callbacks, which run after onClick has returned,
     * can hand the same dialog to b in both the response and the error path.
     */
    private DialogInterface loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set and carry a ReadyUnlockModel under this key; a missing
        // bundle throws here, and a missing entry leaves unlockModel null for the later unlock
        // call.
        unlockModel = (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
    }

    @Override
    protected int r() {
        return R.layout.bh_fragment_user_agreement;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                UnlockUserAgreementFragment.this.g(2);
            }

            @Override
            public void onRightClick() {

            }
        });

        // The agreement views and the two button ids come from other modules' R classes, so the
        // layout returned by r() must contain all of these ids.
        TextView userAgreement = (TextView) findView(com.didi.ride.R.id.user_agreement_1);
        userAgreement.setVisibility(View.VISIBLE);
        userAgreement.setText(com.didi.ride.R.string.ride_user_agreement_privacy);
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewService.Config config = new WebViewService.Config();
                config.b = USER_AGREEMENT_URL;
                AmmoxBizService.l().a(getContext(), config);
            }
        });

        View userAgreement2 = findView(com.didi.ride.R.id.user_agreement_2);
        // Only the first agreement link is used on this screen; the second slot is hidden rather
        // than removed from the layout.
        userAgreement2.setVisibility(View.GONE);

        findView(com.didi.bike.readyunlock.R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInfo.Builder builder = new DialogInfo.Builder(getContext());
                builder.a(R.string.ride_user_agreement_title);
                builder.d(R.string.ride_user_agreement_confirm);
                builder.f(R.string.bh_user_agreement_disagree);
                builder.g(R.string.bh_dialog_ok);
                builder.a(new SimpleDialogListener() {
                    @Override
                    public boolean b() {
                        // The router call runs before super.b(), so it happens whatever value the
                        // base listener then returns.
                        BizRouter.q().c();
                        return super.b();
                    }
                });
                builder.a(false);
                UnlockUserAgreementFragment.this.a(builder.a());
            }
        });
        findView(com.didi.bike.readyunlock.R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog = UnlockUserAgreementFragment.this.a_(R.string.bh_loading);
                // The request is sent with no fields set here; the callback has two overloads, one
                // taking the parsed response and one taking an int and a message string.
                AmmoxBizService.e().a(new AuthorizeRecordReq(), new HttpCallback<AuthorizeRecordResponse>() {
                    @Override
                    public void a(AuthorizeRecordResponse authorizeRecordResponse) {
                        UnlockUserAgreementFragment.this.b(loadingDialog);
                        UnlockUserAgreementFragment.this.a(unlockModel);
                    }

                    @Override
                    public void a(int i, String s) {
                        UnlockUserAgreementFragment.this.b(loadingDialog);
                        // The cast selects the CharSequence overload of b for the message string.
                        UnlockUserAgreementFragment.this.b((CharSequence) s);
                    }
                });
            }
        });
    }
}
