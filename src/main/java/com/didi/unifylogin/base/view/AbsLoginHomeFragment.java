/*
 * Sets up the login home page that its subclasses share. When the title bar is set up, it shows or
 * hides the third-party login row, the problem button and the skip button, and builds the
 * required-policy and optional-clause texts as coloured, tappable spans. The state of the
 * required-policy checkbox is copied into the LoginStore singleton by initTitleBar, by the click
 * handlers and by setLawChecked. A tap on a third-party channel goes through isLawChecked: if the
 * policy is not accepted, it shows either a consent dialog, whose agree action ticks the box and
 * then logs in, or a shake of the law row followed by a tip. The dialog reuses the lawText built
 * during title-bar setup, so initTitleBar must run before showLawDialog.
 */
package com.didi.unifylogin.base.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.unifylogin.api.BackgroundProvider;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.callback.LoginCallbacks;
import com.didi.unifylogin.component.ThirdPartLoginPresenter;
import com.didi.unifylogin.component.ThirdPartLoginView;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.config.LawClauseData;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.presenter.contract.LoginHomePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.AccountSyncUtils;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.customview.LoginTipView;
import com.didi.unifylogin.view.contract.LoginHomeView;

import java.util.List;

public abstract class AbsLoginHomeFragment<P extends LoginHomePresenter> extends AbsLoginBaseFragment<P> implements LoginHomeView {

    /**
     * Its visibility, together with policyCheckBox's, decides whether isLawChecked reads the
     * checkbox at all.
     */
    protected RelativeLayout contentLayout2;
    protected TextView confirmButton2;
    protected TextView lawTextView2;
    /**
     * Required-policy checkbox; every change to it is copied into LoginStore's law-checked flag.
     */
    protected CheckBox policyCheckBox;
    protected RelativeLayout lawContainer;
    /**
     * Optional-clause checkbox, copied into LoginStore's optional-law flag on click and on resume.
     */
    protected CheckBox lawCheckBox;
    protected RelativeLayout lawLayout;
    protected TextView lawTextView;
    protected View lawDivider;
    /**
     * Built by setupAgreeText; it is shown in lawTextView2 and reused as the consent dialog's
     * message.
     */
    protected SpannableStringBuilder lawText;
    /**
     * Shown when the shake animation ends and hidden again once the policy box is ticked.
     */
    protected LoginTipView tipView;
    protected ThirdPartLoginView thirdPartLoginView;
    protected LinearLayout thirdPartLayout;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Runs first and reads presenter.getThirdPartyChannels, so the presenter must already
        // exist here.
        initThirdPartLogin();

        confirmButton2.setVisibility(LoginConfig.isProblemEntranceVisible() ? View.VISIBLE : View.GONE);

        BaseViewUtil.setHomeTopView(appContext, topInfoView, messenger, getLoginState());

        // 展示跳过登录
        if (LoginConfig.isJumpVisible()) {
            setRightVisible(true);
            setRightText(getString(R.string.login_unify_jump));
            setRightClickListener(v -> onJumpClick(v));
        }
        setLeftVisible(LoginConfig.isLeftButtonVisible());

        // The default-checked setting writes true to the store before the checkbox reads it. The
        // box starts checked only when remembering is on and the store flag is true, so with
        // remembering off it starts unchecked.
        if (LoginConfig.isLawCheckedByDefault()) {
            LoginStore.getInstance().setLawChecked(true);
        }
        policyCheckBox.setChecked(LoginConfig.isLawCheckRemembered() && LoginStore.getInstance().isLawChecked());
        // The optional flag is reset on each setup; onResume then copies the real lawCheckBox
        // state back in.
        LoginStore.getInstance().setOptionalLawChecked(false);

        //登录页UI开始展示
        contentLayout2.setVisibility(View.VISIBLE);
        setupAgreeText();

        //法条协议
        if (OneLoginActivity.getOptionalLawConfig() == ConfigType.TREATMENT) {
            setupLawText();
            lawLayout.setVisibility(View.VISIBLE);
        } else {
            lawLayout.setVisibility(View.GONE);
        }
    }

    private void onJumpClick(View v) {
        skipLogin();
    }

    /**
     * Joins the clauses as the optional-agree prefix, then clause 1, then "、" before each later
     * clause, and makes only the clause text coloured and tappable.
     */
    private void setupLawText() {
        SpannableStringBuilder lawTextBuilder = new SpannableStringBuilder();

        for (int i = 0; i < LoginConfig.getLawClauses().size(); i++) {
            final LawClauseData lawClause = LoginConfig.getLawClauses().get(i);

            String lawText;
            // A non-empty hint string wins over the hint resource id.
            if (TextUtils.isEmpty(lawClause.getHint())) {
                lawText = getString(lawClause.getHintResId());
            } else {
                lawText = lawClause.getHint();
            }

            lawTextBuilder.append(i == 0 ? getString(R.string.login_unify_str_optional_agree) : "、");
            lawTextBuilder.append(lawText);

            int start;
            int end;
            // Each loop pass makes its own span that captures that pass's clause, so a tap opens
            // that clause's URL; an empty URL makes the tap do nothing.
            ClickableSpan lawSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(lawClause.getUrl())) {
                        LogUtil2.log(logTag + " click LawUrl");
                        AccountSyncUtils.openUrl(getActivity(), lawClause.getUrl());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removes the default link underline, so clauses stand out by colour alone.
                    ds.setUnderlineText(false);
                }
            };

            // The span runs from the start of this clause to the end of the builder. For example,
            // with a 4-char prefix and a 5-char first clause, end is 9 and start is 4, so the
            // prefix and the separators stay plain.
            end = lawTextBuilder.length();
            start = end - (lawText == null ? 0 : lawText.length());
            lawTextBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(LoginConfig.getLawColorResId())), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lawTextBuilder.setSpan(lawSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (lawTextView != null) {
            // LinkMovementMethod is needed for ClickableSpan to receive taps; the transparent
            // highlight hides the tap flash.
            lawTextView.setMovementMethod(LinkMovementMethod.getInstance());
            lawTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            lawTextView.setText(lawTextBuilder);
        }
    }

    private void setupAgreeText() {
        // The law text is skipped only when the resource id is -1 and the name is empty. lawText
        // then stays empty but is still handed to setLawText and lawTextView2.
        boolean shouldSkipLaw = LoginConfig.getLawNameResId() == -1 && TextUtils.isEmpty(LoginConfig.getLawName());

        String agreeText = getString(R.string.login_unify_str_agree);
        lawText = new SpannableStringBuilder();
        if (!shouldSkipLaw) {
            // An explicit law name wins over the name resource.
            String promptTxt = TextUtils.isEmpty(LoginConfig.getLawName()) ? getString(LoginConfig.getLawNameResId())
                    : LoginConfig.getLawName();
            lawText.append(agreeText).append(promptTxt);

            ClickableSpan lawSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(LoginConfig.getLawUrl())) {
                        LogUtil2.log(logTag + " click LawUrl");
                        AccountSyncUtils.openUrl(getActivity(), LoginConfig.getLawUrl());
                    }
                    // The tap event is sent even when no URL is set.
                    new TrackEvent("tone_p_x_login_law_ck").send();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // Only the policy name is coloured and tappable. For example, a 5-char agree prefix
            // and an 8-char name give a span from 5 to 13.
            lawText.setSpan(new ForegroundColorSpan(getResources().getColor(LoginConfig.getLawColorResId())), agreeText.length(),
                    lawText.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lawText.setSpan(lawSpan, agreeText.length(), lawText.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Hook that is empty here; a subclass can override it to receive the built text.
        setLawText(lawText);
        if (lawTextView2 != null) {
            lawTextView2.setMovementMethod(LinkMovementMethod.getInstance());
            lawTextView2.setHighlightColor(getResources().getColor(android.R.color.transparent));
            lawTextView2.setText(lawText);
        }
    }

    protected void initThirdPartLogin() {
        List<ThirdPartLoginInfo> thirdPartyLoginList = presenter.getThirdPartyChannels();
        if (thirdPartLoginView != null) {
            // A null or empty channel list hides the third-party view; nothing happens when the
            // view itself is absent.
            if (thirdPartyLoginList != null && thirdPartyLoginList.size() > 0) {
                LogUtil2.log("getThirdPartyLoginList size " + thirdPartyLoginList.size());
                thirdPartLoginView.setHostView(this);
                thirdPartLoginView.setLoginList(thirdPartyLoginList,
                        position -> onThirdPartItemClick(thirdPartyLoginList, position));
                thirdPartLoginView.setVisibility(View.VISIBLE);
            } else {
                thirdPartLoginView.setVisibility(View.GONE);
            }
        }
    }

    private void onThirdPartItemClick(List<ThirdPartLoginInfo> thirdPartyLoginList, int position) {
        final ThirdPartLoginInfo thirdPartLoginInfo = thirdPartyLoginList.get(position);
        // The login starts at once when the policy is accepted, when the channel is marked to skip
        // the check, or when its type is "OneKeyPhoneLogin". Otherwise the user is prompted first.
        if (!isLawChecked() && !thirdPartLoginInfo.isSkipLawCheck()
                && !"OneKeyPhoneLogin".equals(thirdPartLoginInfo.getLoginType())) {
            if (LoginConfig.getLawDialogConfig() == ConfigType.TREATMENT) {
                // In the TREATMENT config, agreeing in the dialog ticks the box and then starts
                // this channel's login; any other config only shakes the checkbox.
                showLawDialog(() -> onThirdPartLoginClick(thirdPartLoginInfo));
            } else {
                shakeLawCheckbox();
            }
        } else {
            startThirdPartLogin(thirdPartLoginInfo);
        }
    }

    private void onThirdPartLoginClick(ThirdPartLoginInfo thirdPartLoginInfo) {
        // Keeps the checkbox and the store in step before the login starts.
        setLawChecked(true);
        startThirdPartLogin(thirdPartLoginInfo);
    }

    private void startThirdPartLogin(ThirdPartLoginInfo thirdPartLoginInfo) {
        new TrackEvent("pub_p_x_login_social_ck", thirdPartLoginInfo)
                .add("social", thirdPartLoginInfo.getLoginType())
                .addConfig("abtest", OneLoginActivity.getPopupLoginConfig(), "normal", "popuplogin")
                .add("source", LoginStore.getInstance().getLoginSource()).send();
        // If the view has no presenter, the tap is logged and no login starts.
        ThirdPartLoginPresenter thirdPartLoginPresenter = thirdPartLoginView.getPresenter();
        if (thirdPartLoginPresenter == null) {
            LogUtil2.log(logTag + "ThirdPartLoginView item click but ThirdPartLoginPresenter is null");
            return;
        }
        thirdPartLoginPresenter.startLogin(thirdPartLoginInfo, false);
    }

    @Override
    public FragmentBgStyle getBgStyle() {
        return FragmentBgStyle.LOGIN_STYLE;
    }

    @Override
    public void initKeyboardListener() {
        // confirmButton comes from the base class; confirmButton2 is the problem-entrance button.
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        confirmButton2.setOnClickListener(v -> onProblemClick(v));
        policyCheckBox.setOnClickListener(this::onPolicyCheckClick);
        lawCheckBox.setOnClickListener(this::onStoreCheckClick);
    }

    private void onConfirmClick(View v) {
        new TrackEvent("pub_login_confirm_ck")
                .addConfig("abtest", OneLoginActivity.getPopupLoginConfig(), "normal", "popuplogin")
                .addConfig("sfc_treaty", OneLoginActivity.getOptionalLawConfig(), "2",
                        LoginStore.getInstance().isOptionalLawChecked() ? "1" : "0")
                .add("policy_state", isLawChecked() ? "1" : "0")
                .add("source", LoginStore.getInstance().getLoginSource())
                .send();
        BackgroundProvider backgroundProvider = LoginConfig.getBackgroundProvider(messenger);
        // The confirm listener is notified only when the background provider gives a non-empty URL
        // and colour and a listener is registered. handleNext runs after that in every case.
        if (backgroundProvider != null && !TextUtils.isEmpty(backgroundProvider.getBackgroundUrl(appContext))
                && !TextUtils.isEmpty(backgroundProvider.getBackgroundColor(appContext))
                && ListenerManager.getConfirmListener() != null) {
            ListenerManager.getConfirmListener().onConfirm();
        }
        presenter.handleNext();
    }

    private void onProblemClick(View v) {
        new TrackEvent("pub_problems_encountered_ck")
                .addConfig("abtest", OneLoginActivity.getPopupLoginConfig(), "normal", "popuplogin")
                .add("source", LoginStore.getInstance().getLoginSource())
                .send();
        presenter.navigateToLoginProblem();
    }

    private void onPolicyCheckClick(View v) {
        // Hides the tip only when the box becomes checked while the tip is visible; unchecking
        // leaves the tip as it is.
        if (policyCheckBox.isChecked() && tipView != null && tipView.getVisibility() == View.VISIBLE) {
            tipView.setVisibility(View.INVISIBLE);
        }
        LoginStore.getInstance().setLawChecked(policyCheckBox.isChecked());
    }

    private void onStoreCheckClick(View v) {
        LoginStore.getInstance().setOptionalLawChecked(lawCheckBox.isChecked());
    }

    @Override
    public boolean isLawChecked() {
        // A hidden checkbox or hidden content counts as agreement, so no check can block the user
        // when no box is shown.
        if (policyCheckBox.getVisibility() != View.VISIBLE
                || contentLayout2.getVisibility() != View.VISIBLE) {
            return true;
        }

        return policyCheckBox.isChecked();
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    protected void setLawText(SpannableStringBuilder lawText) {
    }

    protected void hideThirdPartLogin() {
        if (thirdPartLoginView != null) {
            thirdPartLoginView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();

        // Copies the real optional-box state back into the store, undoing the reset done during
        // setup when the box is checked.
        if (lawCheckBox != null) {
            LoginStore.getInstance().setOptionalLawChecked(lawCheckBox.isChecked());
        }
    }

    @Override
    public void shakeLawCheckbox() {
        // announceForAccessibility exists only from API 16 (JELLY_BEAN), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tipView.announceForAccessibility(appContext.getString(R.string.login_unify_tip_need_accept_law));
        }

        final float startOffsetX = lawContainer.getTranslationX();
        // translationX moves from its start value to +20, back, to -20, and back, in 200 ms per
        // pass. A repeat count of 2 gives three passes, about 600 ms in all, before the tip
        // appears.
        ObjectAnimator animator = ObjectAnimator.ofFloat(lawContainer, "translationX",
                startOffsetX, 20, startOffsetX, -20, startOffsetX);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.setRepeatCount(2);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The tip appears only after the shake finishes.
                tipView.show();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        LogUtil2.log("lawCheckbox is not selected");
        new TrackEvent("tone_p_x_law_confm_sw").send();
    }

    @Override
    public void showLawDialog(LoginCallbacks.AgreeListener agreeListener) {
        // Inflated with no parent, for use as custom dialog content.
        View dialogView = LayoutInflater.from(appContext).inflate(R.layout.login_unify_view_law_dialog, null);

        TextView lawTitle = dialogView.findViewById(R.id.tv_law_title);
        lawTitle.setText(appContext.getString(R.string.login_unify_law_dialog_title));

        TextView tvLawMessage = dialogView.findViewById(R.id.tv_law_message);
        tvLawMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvLawMessage.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Uses the lawText built by setupAgreeText; before initTitleBar has run, this field is
        // still null.
        tvLawMessage.setText(lawText);

        // Agree calls the caller's listener and then tracks the tap; disagree only tracks it.
        BaseViewUtil.showCustomDialog(getLoginActivity(),
                dialogView,
                appContext.getString(R.string.login_unify_law_dialog_agree),
                appContext.getString(R.string.login_unify_law_dialog_disagree),
                agreeButton -> onPolicyAgreeClick(agreeListener, agreeButton),
                AbsLoginHomeFragment::onPolicyDisagreeClick,
                "login_unify_law_dialog");
        new TrackEvent("pub_popup_policy_sw").send();
    }

    /**
     * Static, because it needs nothing from the fragment beyond its arguments.
     */
    private static void onPolicyAgreeClick(LoginCallbacks.AgreeListener agreeListener, View agreeButton) {
        agreeListener.onAgree();
        new TrackEvent("pub_popup_policy_agree_ck").send();
    }

    private static void onPolicyDisagreeClick(View disagreeButton) {
        new TrackEvent("pub_popup_policy_disagree_ck").send();
    }

    @Override
    public void setLawChecked(boolean isChecked) {
        policyCheckBox.setChecked(isChecked);
        // The store gets the checkbox's resulting state, keeping the two equal.
        LoginStore.getInstance().setLawChecked(policyCheckBox.isChecked());
    }

}
