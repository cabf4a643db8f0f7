/*
 * Shows a pre-certification prompt for protecting the account. It displays a title, an icon, the
 * user's phone in toSpecialPhone format, a description list taken from the presenter's prompt page
 * data, and a confirm button that starts certification. The presenter type depends on the scene:
 * set-phone and retrieve use CellCertificationPresenter, and every other scene uses
 * PreCertificationPresenterImpl. Both are used through CellCertificationContract. On each resume,
 * the presenter's submitCell is called if account sync is enabled.
 */
package com.didi.unifylogin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFillerFragment;
import com.didi.unifylogin.base.view.FragmentBgStyle;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.contract.CellCertificationContract;
import com.didi.unifylogin.presenter.CellCertificationPresenter;
import com.didi.unifylogin.presenter.PreCertificationPresenterImpl;
import com.didi.unifylogin.utils.AccountSyncUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.contract.CellCertificationView;
import com.didi.unifylogin.view.adpter.HintDesListAdapter;

public class PreCertificationFragment extends AbsLoginBaseFillerFragment implements CellCertificationView {

    ListView descList;

    protected TextView userPhone;

    @Override
    protected BasePresenter createPresenter() {
        return createCertPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.login_unify_fragment_pre_certification, container, false);
        titleView = contentView.findViewById(R.id.login_unify_tv_title);
        titleIcon = contentView.findViewById(R.id.login_unify_info_image);
        descList = contentView.findViewById(R.id.lv_des);
        confirmButton = contentView.findViewById(R.id.btn_next);
        userPhone = contentView.findViewById(R.id.login_user_phone);
        return contentView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleText(getString(R.string.login_unify_protect_account));
        setTitleIcon(BaseViewUtil.getThemeDrawable(appContext, R.attr.login_unify_pre_certification_icon));
        userPhone.setText(PhoneUtils.toSpecialPhone(messenger.getPhone()));

        PromptPageData promptPageData = ((CellCertificationContract) presenter).getPromptPage();
        // Without prompt page data, the list gets no adapter and stays empty.
        if (promptPageData != null) {
            descList.setAdapter(new HintDesListAdapter(appContext, promptPageData.getDescList()));
        }
        // The right title button is hidden in the set-phone and retrieve scenes.
        if (isSetPhoneOrRetrieve()) {
            setRightVisible(false);
        }
    }

    @Override
    public FragmentBgStyle getBgStyle() {
        return FragmentBgStyle.INFO_STYLE;
    }

    @Override
    public void initKeyboardListener() {
        // Each tap calls openCertification2 and then sends the pub_login_confirm_ck event.
        confirmButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CellCertificationContract) presenter).openCertification2();
                //增加页面事件
                new TrackEvent("pub_login_confirm_ck")
                        .send();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first display, so submitCell can be called again
        // each time the user returns here.
        if (AccountSyncUtils.isAccountSyncEnabled()) {
            ((CellCertificationContract) presenter).submitCell();
        }
    }

    @Override
    public boolean isScrollEnabled() {
        return false;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_PRE_CERTIFICATION;
    }

    protected CellCertificationContract createCertPresenter() {
        // scene is read here, so it must already hold the page's scene when createPresenter runs.
        switch (scene) {
            case SCENE_SET_PHONE:
            case SCENE_RETRIEVE:
                return new CellCertificationPresenter(this, appContext);
            default:
                // Only this presenter type receives getPresenterParam().
                return new PreCertificationPresenterImpl(this, appContext, getPresenterParam());
        }
    }

    private boolean isSetPhoneOrRetrieve() {
        return scene == LoginScene.SCENE_SET_PHONE || scene == LoginScene.SCENE_RETRIEVE;
    }
}
