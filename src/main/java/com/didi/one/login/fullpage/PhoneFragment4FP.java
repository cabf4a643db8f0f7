/*
 * Shows the phone-number entry page of the full-page login flow inside FullPageLoginActivity. Two
 * text watchers format the number and enable Next only for a complete number. Next stores the
 * number in PhoneUtils and asks LoginStore.fetchWay which way to log in; depending on the login
 * way and the reply, it then calls CoreController.fetchSmsCode. The SMS reply's errno picks the
 * next page, which the fragment requests through the host's FragmentSwitcher.switchTo; on failure
 * the Next button is restored instead. Location, the inAmerican flag and the login way come from
 * arguments built by the activity and are read in onActivityCreated.
 */
package com.didi.one.login.fullpage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.CoreController;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.phoneformat.PhoneFormattingTextWatcher;
import com.didi.one.login.view.PhoneAutoCompleteTextView;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class PhoneFragment4FP extends Fragment {
    public static final String TAG = "PhoneFragment4FP";

    private PhoneAutoCompleteTextView phoneInput;
    private TextView nextButton;
    private TextView errorText;
    private View loadingDot;

    /**
     * Frame animation taken from loadingDot's background; it is started in showLoading and stopped
     * by hideLoading or showNextButton.
     */
    private AnimationDrawable loadingAnimation;
    private ScrollView scrollView;

    /**
     * params
     */
    private String lat;
    private String lng;
    /**
     * Application context, kept for toasts shown from network callbacks.
     */
    private Context context;
    private boolean inAmerican = false;

    /**
     * Overwritten from the arguments in onActivityCreated; the activity's createPhoneFragment
     * supplies LOGIN_WAY_PHONE.
     */
    private int loginWay = FullPageLoginActivity.LOGIN_WAY_DEFAULT;
    public PhoneFragment4FP() {

    }

    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach");
        super.onAttach(context);
        this.context = context.getApplicationContext();
        // Only China and the UAS code are pushed to the formatter; any other country leaves the
        // watcher's own setting in place.
        if (PhoneUtils.getCountryCode() == ECountryCode.CHINA) {
            phoneFormatWatcher.setCountryCode(ECountryCode.CHINA);
        } else if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
            phoneFormatWatcher.setCountryCode(ECountryCode.UAS);
        }
        // Arms the staggered entry animation for the next onCreateView.
        needsEntryAnimation = true;
    }

    /**
     * Initialised when the object is constructed, even though it is declared below onAttach, so
     * onAttach can configure it.
     */
    private PhoneFormattingTextWatcher phoneFormatWatcher = new PhoneFormattingTextWatcher();
    /**
     * Cleared by the first onCreateView after an attach. A view rebuilt without a new attach, such
     * as when a back-stack pop restores this page, skips the animation and only shows the
     * keyboard.
     */
    private boolean needsEntryAnimation = false;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // The host must be FullPageLoginActivity or this cast throws; the phone page is the
        // activity's first page, so the back arrow is hidden.
        if (isAdded()) {
            ((FullPageLoginActivity)getActivity()).setBackButtonVisible(false);
        }
        View view = inflater.inflate(R.layout.one_login_layout_f_phone, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        phoneInput = (PhoneAutoCompleteTextView)view.findViewById(R.id.actv_phone_number);
        // The formatting watcher is added first, so PhoneWatcher sees the formatted text and
        // strips its spaces.
        phoneInput.addTextChangedListener(phoneFormatWatcher);
        phoneInput.addTextChangedListener(new PhoneWatcher());
        phoneInput.requestFocus();
        // Posted so it runs after the view is attached. It enlarges the text to 26sp for one
        // specific device model and manufacturer, then moves the cursor to the end of any
        // prefilled text.
        phoneInput.post(new Runnable() {
            @Override
            public void run() {
                String phoneModel = Build.MODEL;
                String phoneManufacturer = Build.MANUFACTURER;
                Log.d(TAG, phoneModel);
                Log.d(TAG, phoneManufacturer);
                if (phoneModel.equals("SM-G9280")
                        && phoneManufacturer.equals("samsung")) {
                    phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                }
                phoneInput.setSelection(phoneInput.length());
            }
        });

        nextButton = (TextView)view.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed, has its spaces stripped and is stored before the request,
                // because fetchSmsCode takes no phone argument and runs only after this setPhone
                // call.
                String phone = PhoneUtils.stripSpaces(phoneInput.getText().toString().trim());
                PhoneUtils.setPhone(phone);
                showLoading();
                requestLoginWay(phone);
            }
        });

        errorText = (TextView)view.findViewById(R.id.tv_error);

        loadingDot = view.findViewById(R.id.dot_loading);
        loadingDot.setVisibility(View.GONE);
        // The cast requires dot_loading's background in the layout to be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable)loadingDot.getBackground();

        // 页面打开动画
        if (needsEntryAnimation) {
            // Cleared right away, so a second onCreateView without a new attach does not replay
            // the animation.
            needsEntryAnimation = false;
            final RelativeLayout section1 = (RelativeLayout)view.findViewById(R.id.rl_section1);
            final RelativeLayout section2 = (RelativeLayout)view.findViewById(R.id.rl_section2);
            final RelativeLayout section3 = (RelativeLayout)view.findViewById(R.id.rl_section3);
            final RelativeLayout section4 = (RelativeLayout)view.findViewById(R.id.rl_section4);
            // All four sections start hidden and slide in one by one, 10, 100, 300 and 500 ms
            // after the view is created.
            section1.setVisibility(View.INVISIBLE);
            section2.setVisibility(View.INVISIBLE);
            section3.setVisibility(View.INVISIBLE);
            section4.setVisibility(View.INVISIBLE);

            // Each section gets its own Animation object, because each runs on a different view
            // with its own start time.
            final Animation anim1 = AnimationUtils.loadAnimation(
                    getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation anim2 = AnimationUtils.loadAnimation(
                    getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation anim3 = AnimationUtils.loadAnimation(
                    getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation anim4 = AnimationUtils.loadAnimation(
                    getContext(), R.anim.one_login_anim_right_slide_in);
            section1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section1.setVisibility(View.VISIBLE);
                    section1.startAnimation(anim1);
                }
            }, 10);
            section2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section2.setVisibility(View.VISIBLE);
                    section2.startAnimation(anim2);
                }
            }, 100);
            section3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Section 3's animation starts while the section is still invisible; it
                    // becomes visible only when anim4 ends.
                    section3.startAnimation(anim3);
                }
            }, 300);
            section4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section4.setVisibility(View.VISIBLE);
                    section4.startAnimation(anim4);
                }
            }, 500);


            anim4.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    section3.setVisibility(View.VISIBLE);
                    // isAdded guards against the fragment having left the activity during the 500
                    // ms delay plus the animation. The scroll waits a further 200 ms after the
                    // keyboard request, then brings the bottom of the page into view.
                    if (isAdded()) {
                        LoginHelper.showKeyboard(getActivity(), phoneInput);
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 200);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (isAdded()) {
            // Without the animation, the keyboard is requested right away.
            LoginHelper.showKeyboard(getActivity(), phoneInput);
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // getArguments is non-null only when the fragment was made through newInstance; a fragment
        // built with the bare constructor would throw here.
        Bundle bundle = getArguments();

        lat = bundle.getString(FullPageLoginActivity.KEY_LAT);
        lng = bundle.getString(FullPageLoginActivity.KEY_LNG);
        inAmerican = bundle.getBoolean(FullPageLoginActivity.KEY_IN_AMERICAN, false);
        loginWay = bundle.getInt(FullPageLoginActivity.KEY_LOGIN_WAY, FullPageLoginActivity.LOGIN_WAY_DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        OmegaSDK.trackEvent("tone_p_x_wlogin_pback_ck");
    }

    /**
     * The framework keeps these arguments across recreation, which is why onActivityCreated reads
     * them rather than fields set here.
     */
    public static PhoneFragment4FP newInstance(Bundle bundle) {
        PhoneFragment4FP fragment = new PhoneFragment4FP();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showError(String text) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(text);
    }

    private void hideError() {
        // INVISIBLE keeps the error line's space, so the layout does not shift on each keystroke.
        errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * The enabled state and text colour change together; the button is also hidden separately
     * while a request runs.
     */
    private void enableNextButton() {
        nextButton.setEnabled(true);
        nextButton.setTextColor(getResources().getColor(R.color.one_login_color_fullpage_phone_next_enable));
    }

    private void disableNextButton() {
        nextButton.setEnabled(false);
        nextButton.setTextColor(getResources().getColor(R.color.one_login_color_transparent_gray2));
    }

    private void showLoading() {
        nextButton.setVisibility(View.GONE);
        loadingDot.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * Leaves Next hidden. It is called only just before switchTo replaces this page.
     */
    private void hideLoading() {
        loadingAnimation.stop();
        loadingDot.setVisibility(View.GONE);
    }

    /**
     * Restores Next after a failed request so the user can try again.
     */
    private void showNextButton() {
        loadingAnimation.stop();
        loadingDot.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Every early return and error path calls showNextButton, undoing the showLoading that the
     * click handler ran.
     */
    private void requestLoginWay(String phone) {
        OmegaSDK.trackEvent("tone_p_x_wlogin_pnext_ck");
        if (null == getActivity()) {
            showNextButton();
            return;
        }
        if (!Utils.isNetworkConnected(getContext())) {
            showNextButton();
            ToastHelper.showShortInfo(context, R.string.one_login_str_net_work_fail);
            return;
        }
        // defcc is 86, or 1 when the arguments set inAmerican; the selected country's own code is
        // passed alongside it.
        int defcc = 86;
        if (inAmerican) {
            defcc = 1;
        }
        int plubsh = 0;
        LoginStore.getInstance().fetchWay(getActivity(), phone,lat,lng, plubsh, PhoneUtils.getCountryCode().getCountryCode(), defcc, new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo value) {
                Log.d(TAG, "fetchWay onSuccess: " + value);
                // A null or non-numeric errno is treated as -101, which takes the error branch.
                int errno;
                try {
                    errno = Integer.valueOf(value.getErrno());
                } catch (NumberFormatException ex) {
                    errno = -101;
                }
                // Example: errno "0" with LOGIN_WAY_DEFAULT and gkflag "1" requests an SMS code,
                // while any other gkflag asks the host for state 3 instead.
                if (errno == 0) {
                    if (loginWay == FullPageLoginActivity.LOGIN_WAY_DEFAULT) {
                        if (value.getGkflag().equals("1")) {
                            requestVerifyCode();
                        } else {
                            if (getActivity() != null && getActivity() instanceof FragmentSwitcher) {
                                ((FragmentSwitcher)getActivity()).switchTo(2, 3, null);
                            }
                        }
                    } else if (loginWay == FullPageLoginActivity.LOGIN_WAY_PHONE) {
                        requestVerifyCode();
                    }
                } else {
                    // The server's error text is shown and Next is restored.
                    ToastHelper.showShortError(context, value.getError());
                    showNextButton();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.d(TAG, "fetchWay onFail: " + e);
                // On a transport failure Next is restored and a network-error toast is shown,
                // whatever the cause.
                showNextButton();
                ToastHelper.showShortError(context, R.string.one_login_str_net_work_fail);
            }
        });
    }

    /**
     * Requests an SMS code and routes on errno: 0 and -321 open the code page (state 1), 1002
     * opens it with a voice tip, and 1003 opens the captcha page (state 5). Any other value
     * restores Next and shows a message.
     */
    private void requestVerifyCode() {
        if (null == getActivity()) {
            return;
        }
        int defcc = 86;
        if (inAmerican){
            defcc = 1;
        }
        boolean plubsh = true;
        CoreController.fetchSmsCode(getActivity(), PhoneUtils.getCountryCode().getCountryCode(), defcc, plubsh, new CoreController.FetCodeCallback() {
            @Override
            public void onSuccess(ResponseInfo response) {
                // A missing errno becomes -101, which falls through to the default branch.
                int errno = response.getErrno() == null ? -101 : Integer.valueOf(response.getErrno());
                // If the fragment has left its activity, the reply is dropped and Next is
                // restored.
                if (getActivity() == null || !(getActivity() instanceof FragmentSwitcher)) {
                    showNextButton();
                    return;
                }
                FragmentSwitcher fragmentSwitcher = (FragmentSwitcher) getActivity();
                switch (errno) {
                    case 0:
                        hideLoading();
                        fragmentSwitcher.switchTo(2, 1, null);
                        break;
                    case 1002:// 声音验证码
                        hideLoading();
                        // An empty server message is replaced by the local voice-check string
                        // before it is passed on as key_voice_tip.
                        if (TextUtils.isEmpty(response.getError())) {
                            response.setError(getString(R.string.one_login_str_didi_voice_check));
                        }
                        Bundle data = new Bundle();
                        data.putBoolean("key_show_voice", true);
                        data.putString("key_voice_tip", response.getError());
                        fragmentSwitcher.switchTo(2, 1, data);
                        break;
                    case 1003:
                        hideLoading();
                        Bundle capBundle = new Bundle();
                        // key_next_state 1 is the code page's state, the same number switchTo uses
                        // for that page.
                        capBundle.putInt("key_next_state", 1);
                        fragmentSwitcher.switchTo(2, 5, capBundle);
                        break;
                    case -321:
                        hideLoading();
                        // Unlike the default branch, -321 still moves on to the code page, then
                        // shows the server message if there is one.
                        fragmentSwitcher.switchTo(2, 1, null);
                        if (!TextUtils.isEmpty(response.getError())) {
                            ToastHelper.showShortInfo(context, response.getError());
                        }
                        break;
                    default:
                        showNextButton();
                        if (!TextUtils.isEmpty(response.getError())) {
                            ToastHelper.showShortInfo(context, response.getError());
                        } else {
                            ToastHelper.showShortInfo(context, R.string.one_login_str_setvice_wander_tip);
                        }
                }
            }

            @Override
            public void onFail() {
                showNextButton();
            }
        });

    }
    /**
     * Enables Next only for a complete number and shows a count error for clearly wrong input; it
     * runs after the formatting watcher on every edit.
     */
    class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s, and drops the formatter's spaces before any length
            // check.
            String phoneNumber = phoneInput.getText().toString().replaceAll(" ", "");

            // Any earlier error is cleared on each edit and set again below only if it still
            // applies.
            hideError();
            if (TextUtils.isEmpty(phoneNumber)) {
                disableNextButton();
                return;
            }

            // For the UAS code, exactly 10 digits enable Next, and no error text is shown at any
            // length.
            if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
                if (phoneNumber.length() == 10) {
                    enableNextButton();
                } else {
                    disableNextButton();
                }
            } else {
                // If isValidPhone rejects a partial number that starts with 1, such as "138",
                // nothing is shown while typing; a rejected "2381", or a rejected 11-digit number,
                // shows the count error.
                if (!LoginHelper.isValidPhone(phoneNumber)){
                    disableNextButton();
                    if (!phoneNumber.startsWith("1") || phoneNumber.length() == 11) {
                        showError(getString(R.string.one_login_str_phone_number_count_error));
                    }
                    return;
                }

                // valid phone
                if (phoneNumber.length() == 11) {
                    enableNextButton();
                } else {
                    disableNextButton();
                }
            }
        }
    }

}
