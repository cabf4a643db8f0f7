/*
 * Login page that presents the outcome of identity certification. It picks its title, description
 * and footer text from three CertManager checks: canSkipCert, isCertEnabled and needCert. When no
 * cert is needed, the confirm button broadcasts a cert-info update. It then closes the page, or
 * hands visibility back through ListenerHub when a cert or deposit is still required. Both touch
 * blocking and back handling are overridden to return true.
 */
package com.quavinex.blackhorse.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;

public class AutoIdentifyFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_auto_identify;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView confirmButton = (TextView) findView(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClick();
            }
        });
        TextView logoTv = (TextView) findView(R.id.age_limit_tv);

        TextView didiLogoTv = (TextView) findView(R.id.didi_logo_tv);
        TextView didiLogoTvDesc = (TextView) findView(R.id.didi_logo_tv_desc);
        TextView bottomDesc = (TextView) findView(R.id.bottom_desc);

        // Texts by case: skip allowed and not needed gives title 2 with the description hidden;
        // skip allowed and needed keeps the layout's own texts. Not skippable but enabled always
        // gives title and description 1, with footer 1 if needed, else footer 2. Not enabled hides
        // the description, shows footer 1, and uses title 3 if needed, else title 4.
        CertManager certManager = CertManager.getInstance();
        if (certManager.canSkipCert(getContext())) {
            if (!certManager.needCert(getContext())) {
                didiLogoTv.setText(R.string.bh_auto_identify_title_2);
                didiLogoTvDesc.setVisibility(View.GONE);
                bottomDesc.setText(R.string.bh_auto_identify_sub_desc_1);
            }
        } else {
            if (certManager.isCertEnabled(getContext())) {
                if (certManager.needCert(getContext())) {
                    didiLogoTv.setText(R.string.bh_auto_identify_title_1);
                    didiLogoTvDesc.setText(R.string.bh_auto_identify_desc_1);
                    bottomDesc.setText(R.string.bh_auto_identify_sub_desc_1);
                } else {
                    didiLogoTv.setText(R.string.bh_auto_identify_title_1);
                    didiLogoTvDesc.setText(R.string.bh_auto_identify_desc_1);
                    bottomDesc.setText(R.string.bh_auto_identify_sub_desc_2);
                }
            } else {
                if (certManager.needCert(getContext())) {
                    didiLogoTv.setText(R.string.bh_auto_identify_title_3);
                    didiLogoTvDesc.setVisibility(View.GONE);
                    bottomDesc.setText(R.string.bh_auto_identify_sub_desc_1);
                } else {
                    didiLogoTv.setText(R.string.bh_auto_identify_title_4);
                    didiLogoTvDesc.setVisibility(View.GONE);
                    bottomDesc.setText(R.string.bh_auto_identify_sub_desc_1);
                }
            }

        }
        reportVerifyShow();
    }

    private void reportVerifyShow() {
        // The show event is sent only when no cert is needed, with type 4 and the city id from the
        // map camera position.
        if (!CertManager.getInstance().needCert(getContext())) {
            MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
            Analytics.newEvent("bicy_p_verify_sw")
                    .addInt("cityid", mapService.getCameraPosition().cityId)
                    .addInt("type", 4)
                    .send(getContext());
        }
    }

    private void onConfirmClick() {
        if (!CertManager.getInstance().needCert(getContext())) {
            // The broadcast asks for the success dialog only when the cert config is fresh.
            Intent intent = new Intent("action_cert_info_update");
            if (CertManager.getInstance().isConfigFresh()) {
                intent.putExtra("key_need_show_identify_success_dialog", true);
            }
            sendLocalBroadcast(intent);
        }

        // The page closes only when neither a cert nor a deposit is required; otherwise
        // ListenerHub is told to show again.
        if (!CertManager.getInstance().needCert(getContext()) && !CertManager.getInstance().isDepositRequired(getContext())) {
            finish2();
        } else {
            ListenerHub.getInstance().handleVisibility(true);
        }

    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
