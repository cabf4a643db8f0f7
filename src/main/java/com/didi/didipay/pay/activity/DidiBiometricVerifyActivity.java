/*
 * Shows a verification page built entirely by a presenter: the intent's "params" and "data" extras
 * feed the presenter, whose content view becomes the screen. The activity's own job is lifecycle,
 * destroying the presenter on exit and, on every finish, telling the static verify callback that
 * verification was cancelled.
 */
package com.didi.didipay.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.pay.presenter.verify.VerifyPresenter;
import com.didi.didipay.pay.presenter.verify.VerifyPresenterImpl;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.DidipayCache;
import com.valrelin.function.container.MFEBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class DidiBiometricVerifyActivity extends MFEBaseActivity {


    private VerifyPresenter verifyPresenter;
    private DDPSDKVerifyPwdPageParams pageParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageParams = (DDPSDKVerifyPwdPageParams) getIntent().getSerializableExtra("params");
        DidipayAuthCtrlModel ctrlModel = (DidipayAuthCtrlModel) getIntent().getSerializableExtra("data");
        // The presenter takes this activity, both extras and a mode value of 2.
        verifyPresenter = new VerifyPresenterImpl(this, pageParams,ctrlModel,2);
        verifyPresenter.init();
        View view = (View) verifyPresenter.getContentView();

        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        if (verifyPresenter != null) {
            verifyPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getRavenId() {
        return "1193";
    }

    @Override
    public void finish() {
        // Reports cancel on every finish while the static callback is set; pageParams must be
        // non-null when bioScene is read.
        if(VerifyPresenter.verifyCallback!=null){
            Map map=null;
            // Only bioScene "3" sends extra data: holdPwdView "0", plus auth_type when a cached
            // auth model exists. Other scenes pass a null map.
            if(TextUtils.equals("3",pageParams.bioScene)){
                map = new HashMap();
                map.put("holdPwdView", "0");
                if(DidipayCache.getInstance().getAuthModel()!=null){
                    map.put("auth_type", String.valueOf(DidipayCache.getInstance().getAuthModel().getAuthType()));
                }
            }
            VerifyPresenter.verifyCallback.onComplete(DDPSDKCode.DDPSDKCodeCancel,"关闭验证页面",map);
        }
        super.finish();
    }
}
