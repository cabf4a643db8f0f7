package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.contract.CellCertificationContract;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.AccountSyncUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.CellCertificationView;

import java.util.Locale;

/**
 * The certification step that a login owes (the "certification" action): the page opens the
 * passport's certification page, and back from it (or on cancel) the login goes on to the next
 * step it owes.
 */
public class PreCertificationPresenterImpl extends LoginBasePresenter<CellCertificationView> implements CellCertificationContract {

    /** The flow's data as the page had it when it was made. */
    private final FragmentMessenger param;

    public PreCertificationPresenterImpl(CellCertificationView view, Context context, FragmentMessenger param) {
        super(view, context);
        this.param = param;
    }

    @Override
    public void openCertification2() {
        String url = param.getCertificationUrl();
        if (TextUtils.isEmpty(url)) {
            view.showError(R.string.login_unify_net_error);
            return;
        }
        AccountSyncUtils.openCertificationPage(view.getBaseActivity(), url, LoginStore.getInstance().getUid(),
                Locale.getDefault().getLanguage(), param.getCell());
    }

    @Override
    public void submitCell() {
        goFillNextInfo(LoginState.STATE_PRE_CERTIFICATION);
    }

    @Override
    public PromptPageData getPromptPage() {
        return param.getPromptPageData();
    }

    @Override
    public void onCancel() {
        goFillNextInfo(LoginState.STATE_PRE_CERTIFICATION);
    }
}
