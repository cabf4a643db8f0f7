/*
 * The fragment is the phone-number screen of the login flow. createView inflates the layout and
 * fills the view fields that the rest of the class reads, and createPresenter supplies an
 * AccountCheckPresenter that calls back through showError, clearError, showRoles and
 * getPhoneInput. Edits to the phone field refresh the confirm button through LoginPhoneTextWatcher
 * and clear any shown error. When the third-party login view is visible, a keyboard listener is
 * registered in initKeyboardListener and removed in onDestroyView; it slides the header and
 * third-party area while the keyboard is up. initTitleBar may also switch to one-key login after a
 * number prefetch, and the success callback it sets is cleared in onDestroy.
 */
package com.didi.unifylogin.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.HandlerUtils;
import com.didi.thirdpartylogin.base.OneKeyManager;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.OneKeyPrefetchListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPrefetcher;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.callback.LoginCallbacks;
import com.didi.unifylogin.presenter.AccountCheckPresenter;
import com.didi.unifylogin.presenter.contract.LoginStatePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.DialogUtils;
import com.didi.unifylogin.utils.KeyboardUtils;
import com.didi.unifylogin.utils.LogUtil2;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.SoftKeyBoardUtil;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.utils.phone.LoginPhoneTextWatcher;
import com.didi.unifylogin.view.contract.InputPhoneView;

import java.util.ArrayList;
import java.util.List;

public class InputPhoneFragment extends AbsLoginHomeFragment implements InputPhoneView {

    /**
     * showError makes this visible, and clearError sets it INVISIBLE rather than GONE, so its
     * space in the layout stays reserved and the form does not jump.
     */
    protected TextView errorText;
    /**
     * The background swaps between the error drawable and the normal drawable in showError and
     * clearError.
     */
    protected LinearLayout inputPhoneLayout;
    /**
     * showError shakes this view, starting from its current translationX.
     */
    protected View inputShadowLayout;
    protected EditText phoneEditText;
    // Moves the header and third-party login area out of the way while the soft keyboard is shown
    private final SoftKeyBoardUtil.OnSoftKeyBoardChangeListener keyboardListener = new SoftKeyBoardUtil.OnSoftKeyBoardChangeListener() {
        // These values are measured on the first keyboard show and then cached. Every later show
        // and every hide reuses them, so both animations move between the same two positions.
        int logoHeight;
        boolean needMeasure = true;
        int subTitleOffset;
        int thirdPartOffset;
        int topInfoHeight;
        // This is true when the shifted third-party area, less the logo height and the subtitle
        // offset, still ends below the keyboard top.
        boolean hasSpace;

        @Override
        public void keyBoardShow(int keyboardTop) {
            if (needMeasure) {
                // 同屏计算布局
                Rect rectPart = new Rect();
                thirdPartLayout.getGlobalVisibleRect(rectPart);
                LogUtil2.log("SoftKeyBoardUtil", "mThirdPartLayout top: " + rectPart.top);

                Rect rectView = new Rect();
                thirdPartLoginView.getGlobalVisibleRect(rectView);
                LogUtil2.log("SoftKeyBoardUtil", "mThirdPartLoginView top: " + rectView.top);

                int partHeight = rectView.bottom - rectView.top;
                LogUtil2.log("SoftKeyBoardUtil", "mThirdPartLoginView height: " + partHeight);

                // This is the distance from the container top to the login view top, so
                // translating by its negative lifts the view to the container top. For example, a
                // container top of 1500 and a view top of 1560 give an offset of 60.
                thirdPartOffset = rectView.top - rectPart.top;
                LogUtil2.log("SoftKeyBoardUtil", "mThirdPartLoginView offset: " + thirdPartOffset);

                topInfoHeight = topInfoView.getHeight();
                LogUtil2.log("SoftKeyBoardUtil", "mLoginTopInfoView height: " + topInfoHeight);

                logoHeight = topInfoView.getLogoImage().getHeight();
                LogUtil2.log("SoftKeyBoardUtil", "mLogoImage height: " + logoHeight);
                subTitleOffset = (int) getResources().getDimension(R.dimen.login_unify_dimen_20dp);
                LogUtil2.log("SoftKeyBoardUtil", "mSubTitleText offset: " + subTitleOffset);

                // totalBottom is where the view's bottom lands after that lift. For example, 1500
                // + 200 = 1700; minus a logo of 120 and an offset of 60 gives 1520. A keyboardTop
                // of 1400 sets hasSpace to true, and 1600 sets it to false.
                int totalBottom = rectPart.top + partHeight;
                hasSpace = totalBottom - logoHeight - subTitleOffset > keyboardTop;
                needMeasure = false;
            }

            AnimatorSet set = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            // Without space, the logo fades out and the title and subtitle rise by the logo height
            // into its slot.
            if (!hasSpace) {
                animators.add(ObjectAnimator.ofFloat(topInfoView.getLogoImage(),
                        "alpha", 1.0F, 0.0F));
                animators.add(ObjectAnimator.ofFloat(topInfoView.getTitle(),
                        "translationY", 0.0F, -logoHeight));
                animators.add(ObjectAnimator.ofFloat(topInfoView.getSubTitle(),
                        "translationY", 0.0F, -logoHeight));
            }
            // With space, the content moves up by the whole top info height. Otherwise it moves up
            // by only the logo height plus the 20dp subtitle offset.
            animators.add(ObjectAnimator.ofFloat(lawDivider, "translationY", 0.0F, -(hasSpace ? topInfoHeight : logoHeight + subTitleOffset)));
            animators.add(ObjectAnimator.ofFloat(thirdPartLoginView,
                    "translationY", 0.0F, -thirdPartOffset));
            set.playTogether(animators);
            set.start();
        }

        @Override
        public void keyBoardHide() {
            // This reverses keyBoardShow using the same cached values and the same hasSpace
            // branch. The start positions therefore match where the show animation left the views.
            AnimatorSet set = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            if (!hasSpace) {
                animators.add(ObjectAnimator.ofFloat(topInfoView.getLogoImage(),
                        "alpha", 0.0F, 1.0F));
                animators.add(ObjectAnimator.ofFloat(topInfoView.getTitle(),
                        "translationY", -logoHeight, 0.0F));
                animators.add(ObjectAnimator.ofFloat(topInfoView.getSubTitle(),
                        "translationY", -logoHeight, 0.0F));
            }
            animators.add(ObjectAnimator.ofFloat(lawDivider, "translationY", -(hasSpace ? topInfoHeight : logoHeight + subTitleOffset), 0.0F));
            animators.add(ObjectAnimator.ofFloat(thirdPartLoginView,
                    "translationY", -thirdPartOffset, 0.0F));
            set.playTogether(animators);
            set.start();
        }
    };
    /**
     * showRoles sets this. A non-empty list turns off scroll-to-focus.
     */
    List<GateKeeperResponse.Role> roles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The fields assigned below are read by the keyboard listener and other methods, so each
        // must be set here before those run.
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        topInfoView = view.findViewById(R.id.login_top_view);
        lawDivider = view.findViewById(R.id.login_home_content_view);
        inputPhoneLayout = view.findViewById(R.id.input_phone_layout);
        inputShadowLayout = view.findViewById(R.id.phone_input_shadow_layout);
        phoneEditText = view.findViewById(R.id.et_phone);
        errorText = view.findViewById(R.id.login_unify_phone_error_text);
        contentLayout2 = view.findViewById(R.id.law_layout);
        lawContainer = view.findViewById(R.id.rl_law);
        policyCheckBox = view.findViewById(R.id.cb_law);
        lawTextView2 = view.findViewById(R.id.tv_law);
        tipView = view.findViewById(R.id.law_tip_view);
        lawLayout = view.findViewById(R.id.rl_optional_law);
        lawCheckBox = view.findViewById(R.id.cb_optional_law);
        lawTextView = view.findViewById(R.id.tv_optional_law);
        confirmButton = view.findViewById(R.id.btn_next);
        confirmButton2 = view.findViewById(R.id.txt_login_with_problem);
        thirdPartLayout = view.findViewById(R.id.ll_third_part_login);
        thirdPartLoginView = view.findViewById(R.id.third_part_login);
        return view;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // A phone number already held by the messenger is prefilled.
        if (!TextUtils.isEmpty(messenger.getPhone())) {
            phoneEditText.setText(messenger.getPhone());
        }
        requestFocusDelayed(phoneEditText, false);
        // A successful login callback re-runs initThirdPartLogin. onDestroy sets this back to
        // null.
        LoginCallbacks.Companion.setSuccessListener(() -> initThirdPartLogin());

        if (LoginConfig.isPrefetchRefresh()) {
            LogUtil2.log(logTag + " can prefetch-refresh be executed : " + LoginStore.getInstance().isPrefetchRefreshNeeded());
            // The flag is reset right after the prefetch is triggered. The refresh therefore runs
            // once, until something sets the flag again.
            if (LoginStore.getInstance().isPrefetchRefreshNeeded()) {
                prefetchOneKeyNumber();
                LoginStore.getInstance().setPrefetchRefreshNeeded(false);
            }
        }
    }

    /**
     * There are three outcomes. A null prefetcher does nothing, a completed prefetch switches at
     * once, and a running prefetch gets a listener. Any other state leaves the screen as it is.
     */
    private void prefetchOneKeyNumber() {
        OneKeyPrefetcher oneKeyLogin = OneKeyManager.getPrefetcher();
        LogUtil2.log(logTag, "prefetchNumber oneKeyLogin is " + oneKeyLogin);
        if (oneKeyLogin != null) {
            if (oneKeyLogin.isPrefetchCompleted()) {
                LogUtil2.log(logTag + " prefetchPhone has been completed");
                // 已预取 下一步，转一键登录页
                transformToOneKeyLogin();
            } else if (oneKeyLogin.isPrefetching()) {
                LogUtil2.log(logTag + " is prefetching number");
                // 正在预取，等待预取结果
                oneKeyLogin.addListener(new OneKeyPrefetchListener() {
                    @Override
                    public void onPrefetchSuccess() {
                        // Completion is checked again inside the success callback, and the screen
                        // switches only if the prefetcher now reports completed.
                        boolean isSuccess = oneKeyLogin.isPrefetchCompleted();
                        LogUtil2.log(logTag + " prefetch number success: " + isSuccess);
                        // 预取成功 转一键登录
                        if (isSuccess) {
                            // If the stored login-type list is valid but lacks "onekey", the
                            // screen stays on phone input. Only this delayed path consults that
                            // list.
                            if (LoginStore.getInstance().getLoginTypeValidity() && !LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                                LogUtil2.log(logTag + " onekey is not available, no transform");
                                return;
                            }

                            transformToOneKeyLogin();
                            return;
                        }
                    }

                    // Failure and model callbacks do nothing, so the user keeps typing a number.
                    @Override
                    public void onPrefetchFailed(String error) {

                    }

                    @Override
                    public void onPrefetchModel(OneKeyPhoneModel model) {

                    }

                    @Override
                    public RequestOneKeyScene getScene() {
                        return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                    }
                });
            }
        }
    }

    /**
     * The messenger is marked prefetched and a loading message is shown. After 1000 ms the
     * presenter moves to STATE_ONE_KEY and a tracking event is sent. The cast holds because
     * createPresenter returns a LoginStatePresenter.
     */
    private void transformToOneKeyLogin() {
        messenger.setPrefetched(true);
        showLoading(appContext.getString(R.string.login_unify_prefetch_success_refresh));
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LoginStatePresenter) presenter).applyState(LoginState.STATE_ONE_KEY);
                LogUtil2.log(logTag + " transform to OneKeyLoginFragment");
                new TrackEvent("pub_pas_one_click_login_refresh_sw").send();
            }
        }, 1000);
    }

    @Override
    protected void setLawText(SpannableStringBuilder law) {
        super.setLawText(law);
        // A null law keeps the current visibility after the base call. An empty text hides the
        // container, and any other text shows it.
        if (law == null) {
            return;
        }
        contentLayout2.setVisibility(law.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initKeyboardListener() {
        super.initKeyboardListener();
        // Two watchers run on every edit: one drives confirmButton through LoginPhoneTextWatcher,
        // and the other clears any error shown.
        phoneEditText.addTextChangedListener(
                new LoginPhoneTextWatcher(confirmButton));
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearError();
            }
        });
        // Registration depends on the third-party view being visible now. onDestroyView
        // unregisters under the same visibility check.
        if (thirdPartLoginView.getVisibility() == View.VISIBLE) {
            SoftKeyBoardUtil.INSTANCE.registerKeyboardListener(keyboardListener);
        }
    }

    @Override
    public boolean shouldScrollToFocus() {
        // Scrolling to focus happens only when no roles are shown, meaning the list is null or
        // empty.
        return roles == null || roles.size() <= 0;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    @Override
    public void onResume() {
        super.onResume();
        EditText editText = phoneEditText;
        // Setting the text to itself fires the text watchers again, which refreshes the confirm
        // button and clears the error. The next step puts the cursor after the last character.
        editText.setText(editText.getText());
        EditText editText2 = phoneEditText;
        editText2.setSelection(editText2.getText().length());
    }

    @Override
    public String getPhoneInput() {
        EditText editText = phoneEditText;
        // This returns null before the view exists. Otherwise it returns the entered number
        // without spaces or dashes (PhoneUtils).
        if (editText == null) {
            return null;
        }
        return PhoneUtils.toNormalPhone(editText.getText().toString());
    }

    @Override
    public void showRoles(List<GateKeeperResponse.Role> roles) {
        // The list is stored before the dialog opens so shouldScrollToFocus sees it at once.
        this.roles = roles;
        DialogUtils.showRoleDialog(hostActivity, DialogUtils.getRoleNames(roles), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A role is stored only for a position inside the list. Role ids 0 and 2 each send
                // their own click event, while other ids are only stored and logged.
                if (position < roles.size()) {
                    int roleId = roles.get(position).id;
                    LoginStore.getInstance().setRoleId(roleId);
                    LogUtil2.log(logTag + " selectDoubleIdentity role:" + roleId);
                    switch (roleId) {
                        case 0:
                            new TrackEvent("pub_login_double_role_taxi_ck").send();
                            break;
                        case 2:
                            new TrackEvent("pub_login_double_role_pf_ck").send();
                            break;
                    }

                }
                ((LoginStatePresenter) presenter).routeByLoginType(roles.get(position).login_type);
            }
        }, (v) -> {
            // Cancelling only records a tracking event. No role is stored and no routing happens.
            onRoleCancelClick(v);
        });
        new TrackEvent("pub_login_double_role_sw").send();
    }

    private static void onRoleCancelClick(View v) {
        new TrackEvent("pub_login_double_role_cancel_ck").send();
    }

    @Override
    public void showError(String errorMessage) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorMessage);
        inputPhoneLayout.setBackgroundResource(R.drawable.login_unify_edit_error_layout_bg);
        // The listener's callbacks are empty, so the shake runs with no follow-up action.
        BaseViewUtil.startShakeAnim(inputShadowLayout, inputShadowLayout.getTranslationX(), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void clearError() {
        errorText.setVisibility(View.INVISIBLE);
        inputPhoneLayout.setBackgroundResource(R.drawable.login_unify_edit_layout_bg);
    }

    /**
     * The scene name is logged and a new AccountCheckPresenter bound to this view is returned. The
     * casts in this class rely on it being a LoginStatePresenter.
     */
    protected LoginStatePresenter createStatePresenter() {
        LogUtil2.log(logTag + " bindPresenter preScene:" + scene.getName());
        return new AccountCheckPresenter(this, appContext);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the base view teardown, under the same visibility check
        // used when it was added.
        boolean show = thirdPartLoginView.getVisibility() == View.VISIBLE;
        if (show) {
            SoftKeyBoardUtil.INSTANCE.unRegisterKeyboardListener(keyboardListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen pauses, so it does not stay open over
        // the next screen.
        KeyboardUtils.hide(appContext, phoneEditText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener set in initTitleBar stops a later login success from reaching this
        // destroyed fragment.
        LoginCallbacks.Companion.setSuccessListener(null);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createStatePresenter();
    }
}
