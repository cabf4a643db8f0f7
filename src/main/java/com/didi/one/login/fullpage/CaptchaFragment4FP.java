/*
 * Runs the full-page login step that shows an image captcha for the current phone number, lets the
 * user type the code and checks it through LoginStore before moving on. onCreateView builds the
 * view, requests the first image, sends a completed code to verifyCaptcha and lets the refresh
 * link load a new image. It plays a staggered slide-in only on the first view creation after
 * attach. onActivityCreated reads the next state and region flag from the arguments, and
 * verifyCaptcha depends on both later. The verifying flag stops a second request while one is
 * running, and a successful check asks the host activity to switch fragments.
 */
package com.didi.one.login.fullpage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.Utils;

public class CaptchaFragment4FP extends Fragment {

    public static final String TAG = "CaptchaFragment4FP";


    private CodeInputView codeInput;

    private TextView refreshView;

    private CaptchaImageView captchaImage;

    private TextView errorText;

    /**
     * Read from the arguments and passed to switchFragment on success. A value of 1 also sets
     * hasPassword and shows the sent-already toast, and 3 adds key_auto_login_by_pw to the bundle.
     */
    private int nextState;


    /**
     * Set by the input callback before a request starts and cleared when it ends, so codes
     * completed while a check is running are dropped.
     */
    private boolean verifying = false;

    /**
     * Chooses the numeric country code sent with the request: 1 when true, otherwise 86.
     */
    private boolean inAmerican = false;

    /**
     * Holds the application context, which network checks and toasts use even from callbacks that
     * arrive after the view is gone.
     */
    private Context context;

    /**
     * Set on attach and cleared in onCreateView, so the slide-in plays once per attach and not
     * each time the view is rebuilt.
     */
    private boolean entryAnimationPending = false;

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach");
        super.onAttach(context);
        this.context = context.getApplicationContext();
        entryAnimationPending = true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // The host must be a FullPageLoginActivity, because this cast is unchecked.
        if (isAdded()) {
            FullPageLoginActivity loginActivity = (FullPageLoginActivity) getActivity();
            loginActivity.setBackButtonVisible(true);
        }

        View view = inflater.inflate(R.layout.one_login_layout_f_captcha_full_page, container, false);

        errorText = view.findViewById(R.id.tv_error);

        captchaImage = view.findViewById(R.id.captcha_image);
        // China numbers are sent bare, and any other country gets its calling code put in front of
        // the phone digits.
        String phone = PhoneUtils.getCountryCode() == ECountryCode.CHINA ? PhoneUtils.getPhone() : PhoneUtils.getCountryCode().getCallingCode() + PhoneUtils.getPhone();
        captchaImage.setPhone(phone);
        // Loads the first image at once, so the user sees a captcha without tapping refresh.
        captchaImage.getCaptcha();

        codeInput = view.findViewById(R.id.captcha_input);
        codeInput.setFocus(1);
        codeInput.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // Only the first completion starts a check, and later ones are ignored until
                // verifying is cleared.
                if (!verifying) {
                    verifying = true;
                    verifyCaptcha(code);
                }
            }
        });

        refreshView = view.findViewById(R.id.tv_captcha_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaImage.getCaptcha();
            }
        });

        if (entryAnimationPending) {
            entryAnimationPending = false;
            final RelativeLayout layout1 = view.findViewById(R.id.rl_section1);
            final RelativeLayout layout2 = view.findViewById(R.id.rl_section2);
            final RelativeLayout layout3 = view.findViewById(R.id.rl_section3);
            final RelativeLayout layout4 = view.findViewById(R.id.rl_section4);

            // All four sections are hidden first, so sections 2 to 4 do not show before their own
            // animation starts.
            layout1.setVisibility(View.INVISIBLE);
            layout2.setVisibility(View.INVISIBLE);
            layout3.setVisibility(View.INVISIBLE);
            layout4.setVisibility(View.INVISIBLE);

            final Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation animation3 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);
            final Animation animation4 = AnimationUtils.loadAnimation(getContext(), R.anim.one_login_anim_right_slide_in);

            // Section 1 slides in at once, and the others follow at 50, 100 and 150 ms, giving a
            // cascade.
            layout1.setVisibility(View.VISIBLE);
            layout1.startAnimation(animation1);

            layout2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout2.setVisibility(View.VISIBLE);
                    layout2.startAnimation(animation2);
                }
            }, 50);

            layout3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout3.setVisibility(View.VISIBLE);
                    layout3.startAnimation(animation3);
                }
            }, 100);

            layout4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout4.setVisibility(View.VISIBLE);
                    layout4.startAnimation(animation4);
                }
            }, 150);

        }

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must be non-null, so newInstance needs a bundle. A missing key_next_state
        // reads as 0 and a missing region flag reads as false.
        nextState = bundle.getInt("key_next_state");
        inAmerican = bundle.getBoolean("key_in_american", false);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Frees the captcha bitmap together with the view, and onCreateView loads a new one next
        // time.
        captchaImage.recycleBitmap();
    }

    public static CaptchaFragment4FP newInstance(Bundle bundle) {
        CaptchaFragment4FP fragment = new CaptchaFragment4FP();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored state can move focus, so the input is focused again after restore.
        codeInput.setFocus(1);
    }

    private void showError(String errorInfo) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorInfo);
    }

    private void hideError() {
        errorText.setVisibility(View.INVISIBLE);
    }

    private void verifyCaptcha(String captcha) {
        // On the no-network path verifying is reset, so the next completed code can try again.
        if (!Utils.isNetworkConnected(context)) {
            verifying = false;
            ToastHelper.showInfo(context, R.string.one_login_str_net_work_fail);
            return;
        }

        // A detached fragment has no activity for the dialog or getString, so the flag is reset
        // and nothing is sent.
        if (!isAdded()) {
            verifying = false;
            return;
        }

        int countryCode;
        if(inAmerican){
            countryCode = 1;
        }else{
            countryCode = 86;
        }

        LoginProgressDialog.show(getActivity(), getString(R.string.one_login_str_captcha_verifying), false);

        // hasPassword is true only when the next state is 1.
        boolean hasPassword = nextState == 1;
        LoginStore.getInstance().verifyCaptcha(context, captcha, PhoneUtils.getPhone(), LoginStore.getLatitude(),
                LoginStore.getLongitude(), hasPassword, PhoneUtils.getCountryCode().getCallingCode(), countryCode, 0, new ResponseListener<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        LoginProgressDialog.dismiss();
                        // The dialog is dismissed before the attach check, so it closes even when
                        // the fragment has already left. In that case the method returns without
                        // touching the view.
                        if (!isAdded()) {
                            return;
                        }
                        Log.d(TAG, "startVerify onSuccess: " + responseInfo);
                        // Errno arrives as a string; a null or non-numeric value is treated as a
                        // non-zero errno.
                        int errno;
                        try {
                            errno = Integer.parseInt(responseInfo.getErrno());
                        } catch (NumberFormatException e) {
                            errno = -1;
                        }
                        // Cleared before branching, so after an error the user can type a new code
                        // and check it again.
                        verifying = false;
                        if (errno == 0) {
                            hideError();
                            if (getActivity() instanceof FragmentSwitcher) {
                                // Posted to the UI thread, so clearing the input and switching
                                // fragments run after this callback returns. Nothing happens if
                                // the activity is not a FragmentSwitcher.
                                UiThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        codeInput.clearCode();
                                        FragmentSwitcher fragmentSwitcher = (FragmentSwitcher) getActivity();
                                        Bundle bundle = new Bundle();
                                        if (nextState == 1) {
                                            ToastHelper.showInfo(context, R.string.one_login_str_send_already);
                                        } else if (nextState == 3) {
                                            bundle.putBoolean("key_auto_login_by_pw", true);
                                        }
                                        fragmentSwitcher.switchFragment(5, nextState, bundle);
                                    }
                                });
                            }

                        } else {
                            // A non-zero errno clears the typed code, shows the server's error
                            // text and requests a fresh image for the next try.
                            codeInput.clearCode();
                            showError(responseInfo.getError());
                            captchaImage.getCaptcha();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On a transport failure the dialog closes, the flag resets and the code
                        // is cleared, but the image is kept and a network toast is shown instead
                        // of the inline error.
                        LoginProgressDialog.dismiss();
                        Log.d(TAG, "startVerify onFail: " + t);
                        verifying =false;
                        codeInput.clearCode();
                        ToastHelper.showError(context, R.string.one_login_str_net_work_fail);
                    }
                });
    }

}
