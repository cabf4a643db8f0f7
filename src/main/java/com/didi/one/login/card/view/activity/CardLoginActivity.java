/*
 * Runs a login flow inside a dialog-styled activity, showing one fragment at a time in a single
 * container according to a numeric step from 1 to 5. showPage records the step on the presenter,
 * then finds or creates that step's fragment and fills its arguments from presenter values. It
 * commits a replace and then lets updateTitleByStep adjust the title, the back and close areas and
 * the top padding. The presenter holds the state the other methods share: the current step, an
 * error flag and message, a loading flag and a login mode. The back button, the close button and
 * the back key read that step to choose navigation and analytics events, and lifecycle callbacks
 * are forwarded to an ActivityDelegateManager.
 */
package com.didi.one.login.card.view.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.one.login.AvailableState;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.card.app.ActivityDelegateManager;
import com.didi.one.login.card.app.IActivityLifeCycle;
import com.didi.one.login.card.presenters.LoginPresenter;
import com.didi.one.login.card.presenters.ability.ILoginPresenter;
import com.didi.one.login.card.view.ILoginView;
import com.didi.one.login.card.view.fragment.CardCaptchaFragment;
import com.didi.one.login.card.view.fragment.CardCodeFragment;
import com.didi.one.login.card.view.fragment.CardPasswordLoginFragment;
import com.didi.one.login.card.view.fragment.CardPasswordSetFragment;
import com.didi.one.login.card.view.fragment.CardPhoneFragment;
import com.didi.one.login.sduui.R;
import com.didi.one.login.util.DensityUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.List;

public class CardLoginActivity extends FragmentActivity implements FinishOrJumpListener, ILoginView {
    private LoginPresenter presenter;
    private ImageView cancelButton;
    private TextView titleView;
    private ImageView backButton;
    private TextView errorView;
    private View backContainer;
    private View closeContainer;
    private View fragmentContainer;

    private ActivityDelegateManager delegateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window styling runs before super.onCreate and setContentView, so it is the first
        // thing done to the window.
        applyWindowStyle();
        super.onCreate(savedInstanceState);

        // Both objects must exist before initViews and showInitialPage, because showPage and the
        // click listeners read and write presenter state on every call.
        this.delegateManager = new ActivityDelegateManager(this);
        this.presenter = new LoginPresenter(this);
        this.delegateManager.dispatchCreate();

        setContentView(R.layout.one_login_layout_a_card_login_dialog);
        initViews();
        // This must follow initViews, since showPage ends in updateTitleByStep, which uses
        // titleView, closeContainer, backContainer and fragmentContainer.
        showInitialPage();

        OmegaSDK.trackEvent("tone_p_x_account_login_sw");
    }

    private void applyWindowStyle() {
        Window window = getWindow();
        View decorView = window.getDecorView();

        // 54dp of left and right padding on the decor view, with a MATCH_PARENT width, gives a
        // full-width window whose card is inset 54dp from each edge; on a density of 3.0 that is
        // 162px per side.
        int padding = DensityUtil.dpToPx(this, 54.0f);
        decorView.setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A dimAmount of 0.4 darkens whatever lies behind the window to 40 percent.
        attributes.dimAmount = 0.4f;
        window.setAttributes(attributes);
    }

    private void initViews() {
        titleView = findViewById(R.id.login_title);

        cancelButton = findViewById(R.id.login_cancel_btn);
        cancelButton.setOnClickListener(closeClickListener);

        closeContainer = findViewById(R.id.login_titlebar_close_container);
        closeContainer.setOnClickListener(closeClickListener);

        backButton = findViewById(R.id.login_title_back);
        backButton.setOnClickListener(backClickListener);
        backContainer = findViewById(R.id.login_titlebar_back_container);
        backContainer.setOnClickListener(backClickListener);

        // The back area starts hidden, and updateTitleByStep shows it again only for step 1.
        backContainer.setVisibility(View.INVISIBLE);
        errorView = findViewById(R.id.login_err_pop);
        fragmentContainer = findViewById(R.id.login_fragment_container);
    }

    /**
     * Picks the first step. Step 3, password login, is chosen only when AvailableState is not
     * available and getStoredSecond is "2"; every other case opens step 2, phone entry. For
     * example, an unavailable state with a stored value of "1" still falls through to step 2.
     */
    private void showInitialPage() {
        if (AvailableState.isAvailable()) {
            showPage(-1, 2, null);
        } else if ("2".equals(presenter.getStoredSecond())) {
            showPage(-1, 3, null);
        } else {
            showPage(-1, 2, null);
        }
    }

    // State is deliberately not saved.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Each lifecycle override calls super first and then forwards the event to the delegates
     * registered through addLifeCycle.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.delegateManager.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.delegateManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.delegateManager.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.delegateManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.delegateManager.dispatchDestroy();
    }

    /**
     * The call is accepted and ignored; page changes go through switchState and showPage instead.
     */
    @Override
    @Deprecated
    public void onPageChanged(int i, int mainStat) {
    }

    /** The switch under the name that FragmentSwitcher hands every other name on to. */
    @Override
    public void switchState(int i, int mainStat, Bundle bundle) {
        showPage(i, mainStat, bundle);
    }

    /**
     * The first argument is not read here; only mainStat decides the page. The step is stored even
     * when mainStat matches no case, such as 0 or 6. In that case an empty transaction is
     * committed and only the close area is touched, so the current fragment stays on screen.
     */
    @Override
    public void showPage(int i, int mainStat, Bundle bundle) {
        // After finish has been called, no fragment transaction is started and the stored step is
        // left as it was.
        if (isFinishing()) {
            return;
        }
        // Setting the step before the fragment is built means the back key, the close listener and
        // onBack see the new step as soon as this call returns.
        presenter.setState(mainStat);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = null;
        switch (mainStat) {
            case 1:
                // The code fragment also consumes the presenter's error flag, as getCodeFragment
                // shows.
                fragment = getCodeFragment(fragmentManager, bundle);
                ft.replace(R.id.login_fragment_container, fragment, "CardCodeFragment");
                break;
            case 2:
                fragment = getPhoneFragment(fragmentManager);
                ft.replace(R.id.login_fragment_container, fragment, "CardPhoneFragment");
                break;
            case 3:
                fragment = getPasswordLoginFragment(fragmentManager);
                ft.replace(R.id.login_fragment_container, fragment, "CardPasswordLoginFragment");
                OmegaSDK.trackEvent("tone_p_x_account_pswd_sw");
                break;
            case 4:
                fragment = createPasswordSetFragment();
                ft.replace(R.id.login_fragment_container, fragment, "CardPasswordSetFragment");
                // The analytics event depends on whether getStoredFirst is "0"; the close listener
                // and onBack make the same split.
                if ("0".equals(presenter.getStoredFirst())) {
                    OmegaSDK.trackEvent("tone_p_x_code_psptset_sw");
                } else {
                    OmegaSDK.trackEvent("tone_p_x_reliefcode_psptset_sw");
                }
                break;
            case 5:
                // The captcha page receives the presenter's login mode as key_pre_mainstat. That
                // mode is the value last passed to showErrorCode, so a call of showErrorCode(3)
                // followed by showPage(i, 5, b) hands 3 to the captcha fragment.
                fragment = createCaptchaFragment(presenter.getLoginMode());
                ft.replace(R.id.login_fragment_container, fragment, "CardCaptchaFragment");
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw when the activity has already saved its state; a
        // transaction made in that window may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        updateTitleByStep(mainStat);
    }

    /**
     * The close area is made visible first, and only step 4 can hide it again. Steps 1 and 5 get
     * 30dp of top padding and steps 2 to 4 get 14dp; on a density of 2.0 that is 60px and 28px.
     */
    private void updateTitleByStep(int step) {
        closeContainer.setVisibility(View.VISIBLE);
        switch (step) {
            case 1:
                backContainer.setVisibility(View.VISIBLE);
                titleView.setText(getString(R.string.one_login_str_input_code));
                fragmentContainer.setPadding(0, DensityUtil.dpToPx(this, 30.0f), 0, 0);
                break;
            case 2:
                titleView.setText(getString(R.string.one_login_str_login));
                backContainer.setVisibility(View.INVISIBLE);
                fragmentContainer.setPadding(0, DensityUtil.dpToPx(this, 14.0f), 0, 0);
                break;
            case 3:
                titleView.setText(getString(R.string.one_login_str_input_password));
                backContainer.setVisibility(View.INVISIBLE);
                fragmentContainer.setPadding(0, DensityUtil.dpToPx(this, 14.0f), 0, 0);
                break;
            case 4:
                titleView.setText(getString(R.string.one_login_str_set_password));
                backContainer.setVisibility(View.INVISIBLE);
                // The close area stays available on the password-set page only when getStoredThird
                // is "1". Since the back key is also consumed on step 4, otherwise the page cannot
                // be left from the title bar.
                if ("1".equals(presenter.getStoredThird())) {
                    closeContainer.setVisibility(View.VISIBLE);
                } else {
                    closeContainer.setVisibility(View.INVISIBLE);
                }
                fragmentContainer.setPadding(0, DensityUtil.dpToPx(this, 14.0f), 0, 0);
                break;
            case 5:
                // This hides errorView, so a message shown on the page before the captcha does not
                // carry over onto it.
                dismissLoading();
                backContainer.setVisibility(View.INVISIBLE);
                titleView.setText(getString(R.string.one_login_str_input_photo_code));
                backContainer.setVisibility(View.INVISIBLE);
                fragmentContainer.setPadding(0, DensityUtil.dpToPx(this, 30.0f), 0, 0);
                break;
        }
    }

    /**
     * An existing CardPhoneFragment is reused only when both its tag and its type match; otherwise
     * a new one is created. A null fragment list is treated the same as having no match.
     */
    protected Fragment getPhoneFragment(FragmentManager fragmentManager) {
        Fragment fragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment frag : fragments) {
                if (frag != null && "CardPhoneFragment".equals(frag.getTag()) && frag instanceof CardPhoneFragment) {
                    fragment = frag;
                    break;
                }
            }
        }

        if (fragment == null) {
            fragment = new CardPhoneFragment();
        }

        Bundle args = new Bundle();
        args.putString("key_lat", presenter.getLatitude());
        args.putString("key_lng", presenter.getLongitude());
        args.putBundle("key_bundle", CoreController.getLoginBundle());

        // When arguments already exist they are updated in place with putAll, so keys written
        // earlier survive unless a key here overwrites them.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            fragment.setArguments(args);
        } else {
            bundle.putAll(args);
        }
        return fragment;
    }

    protected Fragment getPasswordLoginFragment(FragmentManager fragmentManager) {
        Fragment fragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment frag : fragments) {
                if (frag != null && "CardPasswordLoginFragment".equals(frag.getTag()) && frag instanceof CardPasswordLoginFragment) {
                    fragment = frag;
                    break;
                }
            }
        }

        if (fragment == null) {
            fragment = new CardPasswordLoginFragment();
        }

        Bundle args = new Bundle();
        args.putString("key_lat", presenter.getLatitude());
        args.putString("key_lng", presenter.getLongitude());
        args.putBundle("key_bundle", CoreController.getLoginBundle());
        // The flag set through setLoading reaches the fragment as key_auto_login_by_pw.
        args.putBoolean("key_auto_login_by_pw", presenter.isLoadingFlag());

        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            fragment.setArguments(args);
        } else {
            bundle.putAll(args);
        }

        return fragment;
    }

    /**
     * Unlike the phone and password-login pages, this page always gets a fresh fragment with fresh
     * arguments and never looks for an existing one.
     */
    public Fragment createPasswordSetFragment() {
        Fragment fragment = new CardPasswordSetFragment();

        Bundle args = new Bundle();
        args.putString("key_lat", presenter.getLatitude());
        args.putString("key_lng", presenter.getLongitude());
        args.putBundle("key_bundle", CoreController.getLoginBundle());
        args.putBoolean("key_auto_login_by_pw", presenter.isLoadingFlag());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The value passed in is stored under key_pre_mainstat and is not checked here.
     */
    public Fragment createCaptchaFragment(int preMainStat) {
        CardCaptchaFragment fragment = new CardCaptchaFragment();
        Bundle args = new Bundle();
        args.putInt("key_pre_mainstat", preMainStat);
        fragment.setArguments(args);
        return fragment;
    }

    private Fragment getCodeFragment(FragmentManager fragmentManager, Bundle bundle) {
        Fragment fragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment frag : fragments) {
                if (frag != null && "CardCodeFragment".equals(frag.getTag()) && frag instanceof CardCodeFragment) {
                    fragment = frag;
                    break;
                }
            }
        }

        if (fragment == null) {
            fragment = new CardCodeFragment();
        }

        Bundle args = new Bundle();
        // The voice-dial keys are added only while the presenter reports an error flag.
        // setLoadingWithMessage forwards to setErrorState, the same call used just below to clear
        // it.
        if (presenter.isErrorFlag()) {
            args.putBoolean("key_show_voice_dial", presenter.isErrorFlag());
            args.putString("key_voice_dial_content", presenter.getErrorMessage());
            fragment.setArguments(args);
        }
        // The error state is cleared on every visit to step 1, so a later visit adds no voice-dial
        // keys unless a new error has been set.
        presenter.setErrorState(false, "");

        // A reused fragment merges the new keys into its old arguments, so a key_show_voice_dial
        // written on an earlier visit is still present after a visit that adds nothing.
        Bundle fragmentBundle = fragment.getArguments();
        if (fragmentBundle == null) {
            fragment.setArguments(args);
        } else {
            fragmentBundle.putAll(args);
        }

        return fragment;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * showMessage and dismissLoading share errorView. INVISIBLE keeps its space in the layout, so
     * hiding the message does not shift the views around it.
     */
    @Override
    public void showMessage(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showToast(String message) {
        // The text goes into the title view and stays there until the next updateTitleByStep call
        // overwrites the title.
        titleView.setText(message);
    }

    @Override
    public void setLoadingWithMessage(boolean loading, String message) {
        // Both values are handed to the presenter, and getCodeFragment reads them back on the next
        // visit to step 1.
        presenter.setErrorState(loading, message);
    }

    @Override
    public void setLoading(boolean loading) {
        presenter.setLoadingFlag(loading);
    }

    @Override
    public void showErrorCode(int errorCode) {
        // The code becomes the login mode that showPage passes to the captcha page.
        presenter.setLoginMode(errorCode);
    }

    @Override
    public ILoginPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void addLifeCycle(IActivityLifeCycle lifeCycle) {
        // Delegates added here receive every lifecycle event dispatched after they are added.
        delegateManager.addDelegate(lifeCycle);
    }

    @Override
    public void removeLifeCycle(IActivityLifeCycle lifeCycle) {
        this.delegateManager.removeDelegate(lifeCycle);
    }

    /**
     * Steps 1 and 3 both return to step 2; every other step does nothing. Only step 1 logs an
     * event, chosen by getStoredFirst.
     */
    private void onBack() {
        int step = presenter.getState();
        switch (step) {
            case 1:
                showPage(1, 2, null);
                if ("0".equals(presenter.getStoredFirst())) {
                    OmegaSDK.trackEvent("tone_p_x_code_back_ck");
                } else {
                    OmegaSDK.trackEvent("tone_p_x_reliefcode_back_ck");
                }
                return;
            case 3:
                showPage(3, 2, null);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed while the password-set page is shown.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && presenter.getState() == 4) {
            // Returning true consumes the key, so super.onKeyDown never sees it and cannot finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each step from 1 to 4 logs its own close event. Step 5 and unknown steps log nothing, and
     * the activity finishes in every case.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int step = presenter.getState();
            switch (step) {
                case 1:
                    if ("0".equals(presenter.getStoredFirst())) {
                        OmegaSDK.trackEvent("tone_p_x_code_close_ck");
                    } else {
                        OmegaSDK.trackEvent("tone_p_x_reliefcode_close_ck");
                    }
                    break;
                case 2:
                    OmegaSDK.trackEvent("tone_p_x_login_close_ck");
                    break;
                case 3:
                    OmegaSDK.trackEvent("tone_p_x_pswd_close_ck");
                    break;
                case 4:
                    if ("0".equals(presenter.getStoredFirst())) {
                        OmegaSDK.trackEvent("tone_p_x_psptset_close_ck");
                    } else {
                        OmegaSDK.trackEvent("tone_p_x_reliefpsptset_close_ck");
                    }
                    break;
            }
            finish();
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the back icon and its container route here, so a tap on either follows the same
            // step-based navigation.
            CardLoginActivity.this.onBack();
        }
    };

    @Override
    public void onFinishOrJump() {
        // RESULT_OK lets the caller tell a completed login from a plain close,
        // which finishes without setting a result.
        setResult(RESULT_OK);
        finish();
    }
}
