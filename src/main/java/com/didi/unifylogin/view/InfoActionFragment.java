/*
 * Shows one stored account value in a field that starts read-only, with a primary action that
 * unlocks it and a secondary action that moves on. Which value is shown depends on the page's
 * login state: the login store's email for STATE_EMAIL_ACTION, otherwise the messenger's id name.
 * Both the secondary action and the confirm button call the filler presenter's goFillNextInfo, and
 * the presenter learns this page's step through getNowState. Subclasses supply getLoginState and
 * can hide either action.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.presenter.LoginBaseFillerPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginCustomButton;

/**
 * A fill-in step after a login that shows one piece of the account (its email, its name) in a
 * field, with two actions under it: change it (the field takes input) and skip. The confirm
 * button and skip go on to the next step the account owes.
 */
public abstract class InfoActionFragment extends AbsLoginBaseFragment<LoginBaseFillerPresenter<ILoginBaseFillerFragment>>
        implements ILoginBaseFillerFragment {

    protected EditText infoInput;
    protected TextView primaryActionView;
    protected TextView secondaryActionView;

    @Override
    protected LoginBaseFillerPresenter<ILoginBaseFillerFragment> createPresenter() {
        // The filler presenter is built with this page as its view.
        return new LoginBaseFillerPresenter<ILoginBaseFillerFragment>(this, appContext);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_info_action, container, false);
        topInfoView = root.findViewById(R.id.login_top_view);
        infoInput = root.findViewById(R.id.et_info);
        primaryActionView = root.findViewById(R.id.tv_primary_action);
        secondaryActionView = root.findViewById(R.id.tv_secondary_action);
        confirmButton = (LoginCustomButton) root.findViewById(R.id.btn_next);
        return root;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // getLoginState comes from the subclass, so the value chosen follows the concrete page.
        infoInput.setText(getLoginState() == LoginState.STATE_EMAIL_ACTION
                ? LoginStore.getInstance().getEmail() : messenger.getIdName());
        // Locked after filling, so the shown value cannot be edited until the primary action is
        // tapped.
        setEditable(false);
    }

    @Override
    public void bindListeners() {
        primaryActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabled and touch-focusable first, since a disabled field cannot take the focus
                // that the delayed request asks for.
                setEditable(true);
                requestFocusDelayed(infoInput, false);
            }
        });
        secondaryActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping and confirming both call goFillNextInfo; neither reads the field's text
                // in this class.
                presenter.goFillNextInfo();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goFillNextInfo();
            }
        });
    }

    /** Whether the field takes input. */
    public void setEditable(boolean editable) {
        // Both flags change together, so a locked field neither takes input nor takes focus by
        // touch.
        infoInput.setEnabled(editable);
        infoInput.setFocusableInTouchMode(editable);
    }

    public void setPrimaryActionVisible(boolean visible) {
        primaryActionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSecondaryActionVisible(boolean visible) {
        secondaryActionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public LoginState getNowState() {
        // Returns the subclass's state, so the presenter sees the same step that chose the value
        // in setupViews.
        return getLoginState();
    }
}
