/*
 * Runs the graphic captcha step of the driver full-page login. It inflates its own layout, passes
 * the image, input and refresh view ids to the base fragment's initViews, and wires a back arrow.
 * Checking the captcha is left to CaptchaBaseFragment. This class adds initial input focus, a
 * tracked back click, and an error toast on failure.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.one.login.base.CaptchaBaseFragment;
import com.didi.one.login.sduui.R;
import com.didi.one.login.utils.OmegaUtil;
import com.didi.sdk.util.ToastHelper;

/**
 * 全页司机登录，图形验证码界面
 */
public class CaptchaFragment4Driver extends CaptchaBaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.one_login_layout_f_captcha_full_page_driver, container, false);
        //初始化
        initViews(root, R.id.captcha_image, R.id.captcha_input, R.id.tv_captcha_refresh);

        ImageView imageBack = root.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() returns null once the fragment is detached, so the click does
                // nothing unless the fragment is still added. The back event is tracked only after
                // the activity has handled the back press.
                if (isAdded()) {
                    getActivity().onBackPressed();
                    OmegaUtil.trackEvent("tone_d_x_fullcode_back_ck");
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called directly here. The SMS code screen posts the same call instead.
        codeInputView.setFocus(1);
    }

    @Override
    protected void onVerifyFailed(String errmsg) {
        super.onVerifyFailed(errmsg);

        // Runs after the base class's own failure handling. errmsg goes to the toast unchanged.
        ToastHelper.showError(getActivity().getApplicationContext(), errmsg);
    }

    @Override
    protected void onVerifySuccess() {
        super.onVerifySuccess();
    }
}
