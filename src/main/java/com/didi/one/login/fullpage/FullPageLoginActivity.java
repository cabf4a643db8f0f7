/*
 * Hosts the full-page login flow: it reads location and login extras from the launching intent,
 * prepares the phone-number state in PhoneUtils, and shows one page at a time in the
 * R.id.fl_fragment container. Pages call back through FragmentSwitcher.switchTo with integer
 * states: 2 is the phone page, 1 the code page and 5 the captcha page. Each page is built with the
 * American-account flags, and any caller bundle is merged over them. When a page reports
 * completion through onFinishOrJump, the activity notifies the stored LoginFinishListener, sets
 * RESULT_OK and finishes, either after a slide-out animation or behind a loading dialog.
 */
package com.didi.one.login.fullpage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.one.login.AvailableState;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.LoginSoundEngine;
import com.didi.one.login.util.PhoneUtils;

public class FullPageLoginActivity
        extends FragmentActivity
        implements FinishOrJumpListener, FragmentSwitcher {

    /**
     * Bundle keys shared with the page fragments; the same keys are read back from the launching
     * intent and from fragment arguments.
     */
    public static final String KEY_LAT = "key_lat";
    public static final String KEY_LNG = "key_lng";
    public static final String KEY_AMERICAN_AVAILABLE = "key_american_available";
    public static final String KEY_IN_AMERICAN = "key_in_american";
    public static final String KEY_LOGIN_WAY = "key_login_way";
    /**
     * Values for KEY_LOGIN_WAY, read by PhoneFragment4FP: DEFAULT checks the server's gkflag
     * before requesting a code, while PHONE requests the code directly.
     */
    public static final int LOGIN_WAY_PHONE = 0;
    public static final int LOGIN_WAY_CODE = 1;
    public static final int LOGIN_WAY_DEFAULT = 2;

    private static final String TAG = "FullPageLoginActivity";

    private ImageView backImage;

    private ProgressDialog loadingDialog;

    private RelativeLayout mainLayout;
    /**
     * The view that the slide-out exit animation runs on in onFinishOrJump.
     */
    private View animationGroup;

    private String lat;
    private String lng;
    /**
     * Set once in onCreate and copied into every page's arguments, so a page sees the values from
     * the time the activity was created.
     */
    private boolean americanAvailable = false;
    private boolean inAmerican = false;

    private Bundle extras;
    /**
     * Read from the intent in readIntent, and falls back to LOGIN_WAY_DEFAULT when the extra is
     * absent.
     */
    private int loginWay = LOGIN_WAY_DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginSoundEngine.getInstance().init(getApplicationContext());
        // The layout must be set before initViews looks up image_back, rl_main and
        // rl_animation_group.
        setContentView(R.layout.one_login_layout_a_login_full_page);
        // Restored code and captcha pages are popped off the back stack on recreation. The phone
        // page is always rebuilt from scratch by the switchTo call below.
        if (null != savedInstanceState) {
            savedInstanceState.remove("android:support:fragments");
            getSupportFragmentManager().popBackStackImmediate(
                    null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        americanAvailable = AvailableState.isAvailable();
        Log.i(TAG, "[American Account state]" + String.valueOf(americanAvailable));
        inAmerican = AvailableState.judgeLocByMis();
        Log.i(TAG, "[Is In American state]" + String.valueOf(inAmerican));
        PhoneUtils.loadPhoneHistory(this);
        PhoneUtils.updateCountryCodeFromStore();
        // Without the American account option the country is forced back to the default, after any
        // stored code has already been applied.
        if (!americanAvailable) {
            PhoneUtils.resetToDefaultCountry();
        }
        // Prefills the phone with the first history entry for the current country code, with
        // spaces removed.
        PhoneUtils.setPhone(PhoneUtils.stripSpaces(PhoneUtils.getFirstPhone(
                PhoneUtils.getCountryCode())));
        // readIntent must run before switchTo, because createPhoneFragment copies lat and lng into
        // the page's arguments.
        readIntent();
        initViews();
        switchTo(-1, 2, null);
        // The dialog exists only from here on; onFinishOrJump and onStop both use it.
        initLoadingDialog();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog shown by onFinishOrJump if the activity stops while it is
        // up; any exception from the dismissal is printed and swallowed.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Log.d(TAG, "test");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // extras may be null when the intent carries none; it is handed to
            // CoreController.setLoginBundle as it is.
            extras = intent.getExtras();
            lat = intent.getStringExtra(KEY_LAT);
            lng = intent.getStringExtra(KEY_LNG);
            loginWay = intent.getIntExtra(KEY_LOGIN_WAY, LOGIN_WAY_DEFAULT);
            // Location is saved under the keys lat and lng even when the extras are absent, in
            // which case getStringExtra returns null and null is stored.
            LoginStore.getInstance().saveLocation(this, "lat", lat);
            LoginStore.getInstance().saveLocation(this, "lng", lng);

            CoreController.setLoginBundle(extras);
        }
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.image_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key, so it pops a code or captcha
                // page from the back stack before closing the activity.
                onBackPressed();
            }
        });
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        animationGroup = findViewById(R.id.rl_animation_group);

    }

    private void initLoadingDialog() {
        loadingDialog = new ProgressDialog(this, 3);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getString(R.string.one_login_str_loading));
    }

    /**
     * Builds the phone page's arguments. Defaults go in first and putAll(bundle) runs last, so any
     * key in the caller's bundle overrides them. KEY_LOGIN_WAY is LOGIN_WAY_PHONE here rather than
     * the intent's loginWay, unless the caller overrides it.
     */
    private PhoneFragment4FP createPhoneFragment(Bundle bundle) {
        Bundle bundleCreate = new Bundle();
        bundleCreate.putString(KEY_LAT, lat);
        bundleCreate.putString(KEY_LNG, lng);
        bundleCreate.putBoolean(KEY_AMERICAN_AVAILABLE, americanAvailable);
        bundleCreate.putBoolean(KEY_IN_AMERICAN, inAmerican);
        bundleCreate.putInt(KEY_LOGIN_WAY, LOGIN_WAY_PHONE);
        if (bundle != null) {
            bundleCreate.putAll(bundle);
        }
        return PhoneFragment4FP.newInstance(bundleCreate);
    }

    /**
     * Uses the same merge order as createPhoneFragment, without location or login way; the
     * caller's bundle carries page-specific keys such as key_show_voice or key_next_state.
     */
    private CodeFragment4FP createCodeFragment(Bundle bundle) {
        Bundle bundleCreate = new Bundle();
        bundleCreate.putBoolean(KEY_AMERICAN_AVAILABLE, americanAvailable);
        bundleCreate.putBoolean(KEY_IN_AMERICAN, inAmerican);
        if (bundle != null) {
            bundleCreate.putAll(bundle);
        }
        return CodeFragment4FP.newInstance(bundleCreate);
    }

    private CaptchaFragment4FP createCaptchaFragment(Bundle bundle) {
        Bundle bundleCreate = new Bundle();
        bundleCreate.putBoolean(KEY_AMERICAN_AVAILABLE, americanAvailable);
        bundleCreate.putBoolean(KEY_IN_AMERICAN, inAmerican);
        if (bundle != null) {
            bundleCreate.putAll(bundle);
        }
        return CaptchaFragment4FP.newInstance(bundleCreate);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinishOrJump() {
        // Fetched once up front; the animation listener captures this reference rather than
        // reading the store again when the animation ends.
        final LoginFinishListener finishListener = LoginStore.getInstance().getLoginFinishListener();
        // With login way option "1" the page slides out before finishing; any other value finishes
        // at once behind the loading dialog.
        if (LoginStore.getLoginWayOption().equals("1")) {
            Animation animationClose = AnimationUtils.loadAnimation(this, R.anim.one_login_anim_left_side_out);
            // Keeps the group at the animation's end position, so it does not snap back before
            // finish takes effect.
            animationClose.setFillAfter(true);
            animationClose.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The listener runs before setResult and finish, with this activity as its
                    // argument.
                    if (null != finishListener) {
                        finishListener.onLoginFinished(FullPageLoginActivity.this);
                    }
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animationGroup.startAnimation(animationClose);
        } else {
            // onStop dismisses this dialog if it is still showing once the activity stops.
            loadingDialog.show();
            if (null != finishListener) {
                finishListener.onLoginFinished(this);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSwitchCancelled(int prevState, int curState) {

    }

    /** The switch under the name that FragmentSwitcher hands every other name on to. */
    @Override
    public void switchState(int prevState, int curState, Bundle bundle) {
        switchTo(prevState, curState, bundle);
    }

    @Override
    public void switchTo(int prevState, int curState, Bundle bundle) {
        // Dispatches on curState only; prevState is not read here.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Entering pages get no animation and the outgoing page slides out to the left; a
        // back-stack pop slides pages back in and out.
        transaction.setCustomAnimations(
                0, R.anim.one_login_anim_left_side_out,
                R.anim.one_login_anim_slide_back_in, R.anim.one_login_anim_slide_back_out);
        switch (curState) {
            // The phone page is not added to the back stack, so back from it closes the activity.
            // Code (1) and captcha (5) are added, so back returns to the previous page. Any other
            // state value adds no operation to the transaction.
            case 2:
                transaction.replace(
                        R.id.fl_fragment, createPhoneFragment(bundle),
                        PhoneFragment4FP.TAG);
                break;
            case 1:
                transaction.replace(
                        R.id.fl_fragment, createCodeFragment(bundle), "CodeFragment4FP");
                transaction.addToBackStack(null);
                break;
            case 5:
                transaction.replace(
                        R.id.fl_fragment, createCaptchaFragment(bundle), "CaptchaFragment4FP");
                transaction.addToBackStack(null);
                break;
        }
        // Allows the commit after state has been saved, for example from a network callback that
        // arrives while the activity is stopped; such a change can be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The null check covers calls made before initViews; GONE removes the arrow from the layout
     * rather than only hiding it.
     */
    public void setBackButtonVisible(boolean isVisible) {
        if (null != backImage) {
            if (isVisible) {
                backImage.setVisibility(View.VISIBLE);
            } else {
                backImage.setVisibility(View.GONE);
            }
        }
    }
}
