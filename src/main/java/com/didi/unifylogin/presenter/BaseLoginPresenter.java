package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.contract.VerifyCodePresenter;
import com.didi.unifylogin.utils.model.LoginChoiceItem;
import com.didi.unifylogin.view.contract.ChangeFormView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a form page (ChangeFormView): the page sends its input through submit, and asks
 * for its choice list, its phone and its verify type. A form presenter overrides the step that it
 * sends; the others hand on to the next, so a page may call any of them.
 */
public class BaseLoginPresenter extends LoginBasePresenter<ChangeFormView> implements VerifyCodePresenter {

    /** The lists that the presenters build once and keep. */
    protected List<LoginChoiceItem> choiceItems;
    protected List<LoginChoiceItem> verifyOptions;
    protected List<LoginChoiceItem> loginChoices;

    public BaseLoginPresenter(ChangeFormView view, Context context) {
        super(view, context);
    }

    /** The page's confirm button. */
    public void submit() {
        submitForm();
    }

    public void submitForm() {
        signIn();
    }

    public void signIn() {
        onNext();
    }

    /** The last step: a form that sends nothing goes on with the actions left. */
    public void onNext() {
        goFillInfo();
    }

    /** The code page's complete code: sent as the form. */
    @Override
    public void verifyPersonInfo() {
        submit();
    }

    @Override
    public void onNotMyInfo() {
        view.showNotMyInfoDialog();
    }

    /** The user asked for the choice list. */
    public void onChoose() {
        view.showChoices();
    }

    public void restartInput() {
        view.resetInput();
    }

    public void onBack() {
        view.navigateBack();
    }

    /** The page is leaving: its loading goes with it. */
    public void onDetach() {
        view.hideLoading();
    }

    /** The state the page is in, kept by the form presenters that switch between inputs. */
    public void setState(int state) {
        messenger.setState(state);
    }

    public void setCell(boolean isRealNameAuth, boolean needCheckPhone) {
        submitForm();
    }

    /** A fresh list, that a presenter fills with its own choices. */
    public List<LoginChoiceItem> getChoiceItems() {
        return new ArrayList<>();
    }

    public List<LoginChoiceItem> getLoginChoices() {
        return getChoiceItems();
    }

    public List<LoginChoiceItem> getVerifyOptions() {
        return getChoiceItems();
    }

    public String getPhone() {
        return messenger.getPhone();
    }

    public int getVerifyType() {
        return messenger.getVerifyType();
    }

    public int getCodeType() {
        return messenger.getCodeType();
    }
}
