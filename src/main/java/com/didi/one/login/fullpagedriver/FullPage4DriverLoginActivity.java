/*
 * Hosts the driver full-page login flow in one container, R.id.fl_fragment, and moves between
 * screens by number through switchFragment. Both the activity and its fragments call
 * switchFragment, the fragments through FragmentSwitcher. On launch it reads DriverLoginParam
 * once, saves its latitude and longitude in LoginStore, and copies the param into new password and
 * code fragments. Password and code fragments are found by tag and reused if present. Captcha,
 * identity and set-password pages are built new on every switch. Finishing goes through
 * onFinishOrJump, which calls LoginStore's finish listener, sets RESULT_OK and closes the
 * activity.
 */
package com.didi.one.login.fullpagedriver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.base.CaptchaBaseFragment;
import com.didi.one.login.base.IdentityAuthBaseFragment;
import com.didi.one.login.base.PasswordLoginBaseFragment;
import com.didi.one.login.base.SetPasswordBaseFragment;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.LoginSoundEngine;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.utils.OmegaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机全页登录的登录Activity
 */
public class FullPage4DriverLoginActivity extends FragmentActivity
    implements FinishOrJumpListener, FragmentSwitcher {
    private static String TAG = "FullPage4DriverLoginActivity";

    /**
     * getPasswordFragment, getCodeFragment and hasCodeFragment look up fragments by these tags, so
     * each tag must stay distinct.
     */
    private static String PASSWORD_FRAGMENT_TAG = "PasswordLoginFragment4Driver";
    private static String CODE_FRAGMENT_TAG = "CodeFragment4Driver";
    private static String IDENTITY_FRAGMENT_TAG = "IdentityAuthFragment4Driver";
    private static String CAPTCHA_FRAGMENT_TAG = "CaptchaFragment4Driver";
    private static String SET_PASSWORD_FRAGMENT_TAG = "SetPasswordFragment4Driver";

    /**
     * 快捷登录入口传入的参数
     */
    private DriverLoginParam loginParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OmegaUtil.trackEvent("tone_d_x_pspt_fulllogin_sw");

        // Initialized with the application context before any page is shown.
        LoginSoundEngine.getInstance().init(getApplicationContext());

        // Must come before switchFragment, because every transaction targets R.id.fl_fragment in
        // this layout.
        setContentView(R.layout.one_login_layout_a_login_full_page_driver);

        //读取参数
        readLoginParam();

        // Both setup steps run before the first page is built. That way getPasswordFragment can
        // copy loginParam into its arguments, and PhoneUtils already holds the stored phone.
        initPhone();

        //显示密码输入界面
        switchFragment(-1, 3, null);
    }

    /**
     * 初始化手机号
     */
    private void initPhone() {
        //加载历史手机号
        PhoneUtils.loadPhoneHistory(this);
        // Phone history is loaded first. Then the current phone is set to the number LoginStore
        // holds.
        PhoneUtils.setPhone(LoginStore.getPhone());
    }

    //保存传进来的参数
    private void readLoginParam() {
        Intent intent = getIntent();
        Bundle bundle;
        // The intent or its extras may be null. The param is assigned inside the condition and
        // stored only when present. Lat and lng are saved as strings through String.valueOf.
        if (intent != null && (bundle = intent.getExtras()) != null) {
            if ((loginParam = (DriverLoginParam) bundle.getSerializable("key_driver_login_param")) != null) {
                Log.d(TAG, "param not null");
                //保存参数到Store
                LoginStore.getInstance().putString(getApplicationContext(), "lat", String.valueOf(loginParam.getLat()));
                LoginStore.getInstance().putString(getApplicationContext(), "lng", String.valueOf(loginParam.getLng()));
            }
        }
    }

    /** The switch under the name that FragmentSwitcher hands every other name on to. */
    @Override
    public void switchState(int source, int fragment, Bundle params) {
        switchFragment(source, fragment, params);
    }

    // 界面编号 1:验证码 3:密码 4:设置密码 5:图形验证码 6:身份认证，-1 表示无来源
    @Override
    public void switchFragment(int source, int fragment, Bundle params) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Default enter, exit, pop-enter and pop-exit animations for every case. Only the first
        // password page replaces them.
        transaction.setCustomAnimations(R.anim.one_login_anim_right_slide_in,
                R.anim.one_login_anim_left_side_out,
                R.anim.one_login_anim_slide_back_in,
                R.anim.one_login_anim_slide_back_out);
        switch (fragment) {
            case 3: {
                // The first page is added, not replaced, and kept off the back stack with no enter
                // animation. Back on it then finds an empty stack, and the default back handling
                // finishes the activity.
                if (source == -1) {
                    //不添加到返回堆栈
                    transaction.setCustomAnimations(0,
                            R.anim.one_login_anim_left_side_out,
                            R.anim.one_login_anim_slide_back_in,
                            R.anim.one_login_anim_slide_back_out);
                    transaction.add(R.id.fl_fragment,
                            getPasswordFragment(manager, params),
                            PASSWORD_FRAGMENT_TAG);
                } else if (source == 5) {
                    // On return from the captcha (5), the existing password fragment's arguments
                    // gain key_auto_login_by_pw=true, and the top back-stack entry is popped. The
                    // transaction itself gets no operation in this branch.
                    PasswordLoginFragment4Driver passwordFragment = getPasswordFragment(manager, params);
                    //密码页面自动登录
                    Bundle autoSubmitBundle = new Bundle();
                    autoSubmitBundle.putBoolean("key_auto_login_by_pw", true);
                    Bundle args = passwordFragment.getArguments();
                    if (args != null) {
                        args.putAll(autoSubmitBundle);
                    }
                    //清除栈
                    manager.popBackStack();
                }
                break;
            }
            case 1: {
                CodeFragment4Driver codeFragment = getCodeFragment(manager, params);
                // From the captcha, the top entry is popped first. popBackStack is asynchronous,
                // so hasCodeFragment still sees the fragments present before the pop. An existing
                // code fragment gets key_code_start_count_down=true merged into its arguments.
                // Otherwise a code fragment replaces the container and is pushed on the back
                // stack, which is also what happens from every other source.
                if (source == 5) {
                    manager.popBackStack();
                    //验证码页面已经添加，改变参数，强制倒计时
                    if (hasCodeFragment(manager)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_code_start_count_down", true);
                        Bundle args = codeFragment.getArguments();
                        if (args != null) {
                            args.putAll(bundle);
                        } else {
                            codeFragment.setArguments(params);
                        }
                    } else {
                        transaction.replace(R.id.fl_fragment, codeFragment, CODE_FRAGMENT_TAG);
                        transaction.addToBackStack(null);
                    }
                } else {
                    transaction.replace(R.id.fl_fragment, codeFragment, CODE_FRAGMENT_TAG);
                    transaction.addToBackStack(null);
                }
                //向Omega上报手机确认码验证码页面打点统计
                if (source == 3 || source == 6) {
                    // Tracked only from password (3 gives from 1) or identity (6 gives from 2).
                    // Other sources send no event, so -1 is never reported.
                    int from = -1;
                    if (source == 3) {
                        from = 1;
                    } else if(source == 6) {
                        from = 2;
                    }
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("from", from);
                    OmegaUtil.trackEvent("tone_d_x_fullcode_text_sw", params1);
                }
                break;
            }
            case 5: {
                transaction.replace(R.id.fl_fragment,
                        getCaptchaFragment(manager, params),
                        CAPTCHA_FRAGMENT_TAG);
                transaction.addToBackStack(null);

                //向Omega上报图形验证码界面打点统计
                {
                    int from;
                    // from is 1 when the captcha opens from the password page (3), and 2 for any
                    // other source, including -1.
                    if (source == 3) {
                        from = 1;
                    } else {
                        from = 2;
                    }
                    Map<String, Object> params1 = new HashMap<>();
                    params1.put("from", from);
                    OmegaUtil.trackEvent("tone_d_x_fulllogin_code_sw", params1);
                }
                break;
            }
            case 6: {
                transaction.replace(R.id.fl_fragment,
                        getIdentityAuthFragment(manager, params),
                        IDENTITY_FRAGMENT_TAG);
                // Pushed on the back stack, so back returns to the page that opened identity auth.
                transaction.addToBackStack(null);
                break;
            }
            case 4: {
                transaction.replace(R.id.fl_fragment,
                        getSetPasswordFragment(manager, params),
                        SET_PASSWORD_FRAGMENT_TAG);
                // Also pushed, though onBackPressed handles back on this page itself.
                transaction.addToBackStack(null);
                break;
            }
            default:
                break;
        }
        // commitAllowingStateLoss commits even after the activity's state was saved, where commit
        // would throw. The transaction is committed even when the chosen case added nothing to it.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Part of FragmentSwitcher. Nothing happens here.
     */
    @Override
    public void onSwitchDone(int source, int fragment) {
        //不用实现
    }

    /**
     * 获取密码输入Fragment
     *
     * @param fm 用户获取正在使用的PasswordFragment
     * @return 密码输入Fragment
     */
    private PasswordLoginFragment4Driver getPasswordFragment(FragmentManager fm, Bundle bundle) {
        // Returns the attached fragment tagged PASSWORD_FRAGMENT_TAG when there is one, and then
        // bundle is ignored. Otherwise it builds a fragment with the FULL_PAGE_DRIVER type and
        // loginParam, and merges bundle last, so the caller's keys override those defaults.
        List<Fragment> fs = fm.getFragments();
        Fragment f;
        if (fs != null) {
            for (Fragment fragment : fs) {
                f = fragment;
                if (f != null && PASSWORD_FRAGMENT_TAG.equals(f.getTag())) {
                    return (PasswordLoginFragment4Driver) f;
                }
            }
        }
        PasswordLoginFragment4Driver fragment = new PasswordLoginFragment4Driver();
        Bundle args = new Bundle();
        args.putSerializable("key_password_login_type", PasswordLoginBaseFragment.PasswordLoginType.FULL_PAGE_DRIVER);
        if (loginParam != null) {
            args.putSerializable("key_driver_login_param", loginParam);
        }
        if (bundle != null) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取验证码输入Fragment
     *
     * @param fm 用户获取正在使用的CodeFragment
     * @return 验证码输入Fragment
     */
    private CodeFragment4Driver getCodeFragment(FragmentManager fm, Bundle bundle) {
        // Same tag lookup as getPasswordFragment. A new code fragment starts with
        // key_code_start_count_down=true. A caller bundle holding false for that key leaves false,
        // because bundle is merged last.
        List<Fragment> fs = fm.getFragments();
        Fragment f;
        if (fs != null) {
            for (Fragment fragment : fs) {
                f = fragment;
                if (f != null && CODE_FRAGMENT_TAG.equals(f.getTag())) {
                    return (CodeFragment4Driver) f;
                }
            }
        }
        CodeFragment4Driver fragment = new CodeFragment4Driver();
        Bundle args = new Bundle();
        args.putBoolean("key_code_start_count_down", true);
        if (loginParam != null) {
            args.putSerializable("key_driver_login_param", loginParam);
        }
        if (bundle != null) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取图形验证码输入Fragment
     *
     * @return 图形验证码输入Fragment
     */
    private CaptchaFragment4Driver getCaptchaFragment(FragmentManager fm, Bundle bundle) {
        // Always a new fragment. The captcha type goes in first and the caller's bundle is merged
        // over it. The identity and set-password getters below follow the same pattern.
        CaptchaFragment4Driver fragment = new CaptchaFragment4Driver();
        Bundle args = new Bundle();
        args.putSerializable("key_captcha_type", CaptchaBaseFragment.CaptchaType.FULL_PAGE_DRIVER);
        if (bundle != null) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取身份信息输入Fragment
     *
     * @return 身份信息输入Fragment
     */
    private IdentityAuthFragment4Driver getIdentityAuthFragment(FragmentManager fm, Bundle bundle) {
        // New on every switch, with the DRIVER identity type that the caller's bundle can
        // override.
        IdentityAuthFragment4Driver fragment = new IdentityAuthFragment4Driver();
        Bundle args = new Bundle();
        args.putSerializable("key_identity_auth_type", IdentityAuthBaseFragment.IdentityAuthType.DRIVER);
        if (bundle != null) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取设置密码输入Fragment
     *
     * @return 设置密码输入Fragment
     */
    private SetPasswordFragment4Driver getSetPasswordFragment(FragmentManager fm, Bundle bundle) {
        // New on every switch, with the FULL_PAGE_DRIVER set-password type that the caller's
        // bundle can override.
        SetPasswordFragment4Driver fragment = new SetPasswordFragment4Driver();
        Bundle args = new Bundle();
        args.putSerializable("key_set_password_type", SetPasswordBaseFragment.SetPasswordType.FULL_PAGE_DRIVER);
        if (bundle != null) {
            args.putAll(bundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    //是否已经添加了验证码输入页面
    private boolean hasCodeFragment(FragmentManager fm) {
        // Same tag scan as getCodeFragment, but only reports whether a match exists.
        List<Fragment> fs = fm.getFragments();
        Fragment f;
        if (fs != null) {
            for (Fragment fragment : fs) {
                f = fragment;
                if (f != null && CODE_FRAGMENT_TAG.equals(f.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls no super and writes nothing to outState, so this activity saves no fragment or view
     * state there.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Override
    public void onBackPressed() {
        //Fragment Manager管理器，用于管理fragment的
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // Back on the set-password page ends the flow as a completed login instead of returning to
        // the previous page.
        if (f != null && f instanceof SetPasswordFragment4Driver) {
            //跳转设置密码界面按返回，直接完成登录
            onFinishOrJump();
            return;
        }

        // Everywhere else the default handling pops the fragment back stack, or finishes the
        // activity when the stack is empty.
        super.onBackPressed();
    }

    @Override
    public void onFinishOrJump() {
        //回调登录完成监听器
        LoginFinishListener listener = LoginStore.getInstance().getLoginFinishListener();
        // The listener, when set, gets this activity before the result is set and the activity
        // finishes.
        if (listener != null) {
            listener.onLoginFinish(this);
        }
        setResult(RESULT_OK);
        finish();
    }
}
