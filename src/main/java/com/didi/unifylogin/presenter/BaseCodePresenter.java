package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.utils.model.LoginChoiceItem;
import com.didi.unifylogin.view.ability.IVerifyCodeView;

import java.util.ArrayList;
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

    /** Seconds before a new code may be asked for. */
    protected static final int COUNTDOWN_SECONDS = 60;

    /** A code went out: the page counts down to the next one. */
    public void startCountDown() {
        view.setCountDownTime(COUNTDOWN_SECONDS);
    }

    /** The user got no code: the page offers the other ways. */
    public void notReceiveCode() {
        view.showNoCodeDialog();
    }

    /** The choices under "no code received"; a page that offers none has an empty list. */
    public List<LoginChoiceItem> getChoices() {
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
        }
        return choiceItems;
    }

    /** The cell the code went to. */
    public String getPhone() {
        return messenger.getCell();
    }

    public int getCodeType() {
        return messenger.getCodeType();
    }

    public void setCodeType(int codeType) {
        messenger.setCodeType(codeType);
    }

    /**
     * Sends the new cell with the typed code; a code page that sets no cell goes on as for a
     * typed code.
     */
    public void setCell(boolean isRealNameBack, boolean checkIsChange) {
        nextOperate();
    }
}
