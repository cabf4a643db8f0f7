package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.utils.model.LoginChoiceItem;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.List;

/**
 * Presenter of a code page (IVerifyCodeView): the page asks for the phone the code went to, the
 * code type and the choices under "no code received", and hands the typed code on with
 * nextOperate.
 */
public abstract class BaseCodePresenter extends LoginBasePresenter<IVerifyCodeView> {

    /** The choice list, built once by each presenter. */
    protected List<LoginChoiceItem> choiceItems;

    public BaseCodePresenter(IVerifyCodeView view, Context context) {
        super(view, context);
    }

    /** The code is typed in full: send it. */
    public abstract void nextOperate();

    public abstract List<LoginChoiceItem> getChoices();

    public abstract String getPhone();

    public abstract int getCodeType();

    public abstract void setCodeType(int codeType);

    /**
     * Sends the new cell with the typed code; a code page that sets no cell goes on as for a
     * typed code.
     */
    public void setCell(boolean isRealNameBack, boolean checkIsChange) {
        nextOperate();
    }
}
