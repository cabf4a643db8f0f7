/*
 * Shows the pid, uid and token from PassportService in three labels. Each value goes through
 * String.valueOf, so numbers become text and a null token shows as "null".
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;

public class LoginInfoFragment extends DebugBaseFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_login_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LabelTextView pid = (LabelTextView) findViewById(R.id.pid);
        LabelTextView uid = (LabelTextView) findViewById(R.id.uid);
        LabelTextView token = (LabelTextView) findViewById(R.id.token);
        PassportService passportService = ServiceManager.getInstance().getService(getContext(), PassportService.class);
        // Values are read once when the view is created and are not refreshed later on this page.
        pid.setText(String.valueOf(passportService.getPid()));
        uid.setText(String.valueOf(passportService.getUid()));
        token.setText(String.valueOf(passportService.getToken()));
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }
}
