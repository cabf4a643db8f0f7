/*
 * Runs a phone-number-and-password login screen that moves through three steps held in step:
 * entering a phone number, entering the password for it, and setting a new password. applyStep
 * shows or hides the phone field, the password row, the hints and the submit label for the current
 * step. Text watchers enable the submit button only when the input passes the phone or password
 * checks. The submit listener either sends the phone to fetchWay, which asks LoginStore how this
 * number may log in and then calls the host LoginActivity's switchStep, or it runs loginByPhone or
 * setNewPassword. Those two methods fetch an RSA public key, encrypt the password with Crytor and
 * send it, reading the number from PhoneUtils.getPhone(), where the phone step stored it.
 * showLoading swaps the button label for a progress bar and showSubmitText swaps it back, while an
 * autocomplete adapter suggests stored numbers by prefix or by a one-character difference.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.Crytor;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PasswordUtils;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.phoneformat.PhoneFormattingTextWatcher;
import com.didi.one.login.view.CountrySwitcherView;
import com.didi.one.login.view.LoginProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Must be hosted by a LoginActivity, which it calls to set the title, show or hide errors and
 * switch steps. It must also be created with an arguments bundle carrying the start step, the
 * location strings, an extras bundle and the auto-login flag, all read in onActivityCreated.
 */
public class LoginFragment extends Fragment {

    /**
     * 默认为手机号输入
     */
    public static final int STEP_PHONE = 0;
    /**
     * 步骤2 验证登录手机号和密码环节
     */
    public static final int STEP_PASSWORD = 1;

    /**
     * 步骤3 设置登录密码
     */
    public static final int STEP_SET_PASSWORD = 2;

    private static final String TAG = "LoginFragment";

    /**
     * Arguments key whose int value is the step the screen opens at. A missing key reads as 0,
     * which is STEP_PHONE.
     */
    public static final String KEY_MAIN_STAT = "main_stat";

    /**
     * Location strings read from the arguments and sent with every LoginStore request;
     * loginByPhone overwrites them with the values it is passed.
     */
    String longitude;
    String latitude;

    /**
     * Nested bundle from the arguments, handed to CoreController.performLogin after a successful
     * password login.
     */
    Bundle extras;

    /**
     * Inserts spaces into the phone field as it is typed. onAttach sets its country, and so does a
     * country change; the spaces it adds are why getPhoneInput and the submit path strip them
     * again.
     */
    private PhoneFormattingTextWatcher phoneFormattingWatcher = new PhoneFormattingTextWatcher();

    private LoginActivity activity;
    /**
     * Application context taken in onAttach and used for the toasts shown from network callbacks.
     */
    private Context context;

    private View phoneLine;
    private View passwordLine;

    private TextView submitButton;
    private AutoCompleteTextView phoneEditText;
    private EditText passwordEditText;
    private ImageView showPasswordButton;
    private TextView setPasswordText;
    private TextView forgotPasswordText;
    private View passwordLayout;
    private ProgressBar progressBar;
    private CountrySwitcherView countrySwitcher;
    private PhoneWatcher phoneWatcher = new PhoneWatcher();
    private MyArrayAdapter adapter;

    /**
     * True while the password shows as plain text. PasswordListener flips it, and applyStep reads
     * it to force a known mask state for each step.
     */
    private boolean passwordVisible;

    /**
     * Current step, set by applyStep and by onActivityCreated. The phone focus listener, the
     * country listener and the submit listener read it to decide what to do.
     */
    private int step = STEP_PHONE;

    /**
     * Records the step and reconfigures the shared views for it. The views are only found in
     * onCreateView, so this must run after that, which onActivityCreated guarantees. autologin
     * only matters for STEP_PASSWORD, where it fills the field with the stored password instead of
     * clearing it.
     */
    private void applyStep(int step, boolean autologin) {
        this.step = step;
        LoginActivity activity = this.activity;

        // Any error left from the previous step is cleared before the views change.
        activity.hideError();

        switch (step) {
            case STEP_PHONE:
                activity.setTitle(activity.getString(R.string.one_login_str_login));
                phoneEditText.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                setPasswordText.setVisibility(View.GONE);
                forgotPasswordText.setVisibility(View.GONE);
                submitButton.setText(activity.getString(R.string.one_login_str_next));
                phoneLine.setVisibility(View.VISIBLE);
                passwordLine.setVisibility(View.GONE);
                // The country switcher is shown only when the activity reports an American
                // account. Neither this step nor the password step hides it, so otherwise it keeps
                // its current visibility.
                if (activity.getAmericanAccount()) {
                    countrySwitcher.setVisibility(View.VISIBLE);
                }

                break;

            case STEP_PASSWORD:
                activity.setTitle(activity.getString(R.string.one_login_str_input_password));
                phoneEditText.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                // With autologin the field is filled with the same stored password that
                // onActivityCreated then sends. Otherwise the field is emptied and shows the
                // password prompt as a hint.
                if (autologin) {
                    passwordEditText.setText(PasswordUtils.getPassword());
                    passwordEditText.requestFocus();
                } else {
                    passwordEditText.setHint(activity.getString(R.string.one_login_str_please_pw));
                    passwordEditText.setText("");
                    passwordEditText.requestFocus();
                }
                setPasswordText.setVisibility(View.GONE);
                forgotPasswordText.setVisibility(View.VISIBLE);
                submitButton.setText(activity.getString(R.string.one_login_str_login));
                phoneLine.setVisibility(View.VISIBLE);
                passwordLine.setVisibility(View.VISIBLE);
                // Forces the masked state. callOnClick runs PasswordListener, which toggles, so
                // when the password is currently visible this one click hides it and clears
                // passwordVisible.
                if (passwordVisible) {
                    showPasswordButton.callOnClick();
                }
                if (activity.getAmericanAccount()) {
                    countrySwitcher.setVisibility(View.VISIBLE);
                }

                break;
            case STEP_SET_PASSWORD:
                activity.setTitle(activity.getString(R.string.one_login_str_set_password));
                // The phone field is hidden in this step, so the number must already be stored in
                // PhoneUtils from the earlier steps.
                phoneEditText.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                passwordEditText.setHint(activity.getString(R.string.one_login_str_pw_input_tip));
                passwordEditText.setText("");
                passwordEditText.requestFocus();
                setPasswordText.setVisibility(View.VISIBLE);
                forgotPasswordText.setVisibility(View.GONE);
                submitButton.setText(activity.getString(R.string.one_login_str_ok));
                phoneLine.setVisibility(View.GONE);
                passwordLine.setVisibility(View.VISIBLE);
                // Forces the opposite state: a new password is shown in plain text while it is
                // being chosen.
                if (!passwordVisible) {
                    showPasswordButton.callOnClick();
                }
                // Hidden regardless of account type, unlike the other two steps.
                countrySwitcher.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a LoginActivity; any other host throws
        // ClassCastException here.
        this.activity = (LoginActivity) context;
        this.context = context.getApplicationContext();

        // Only China and the UAS code set the formatter's country; any other code leaves the
        // formatter as it was constructed.
        if (PhoneUtils.getCountryCode() == ECountryCode.CHINA) {
            this.phoneFormattingWatcher.setCountryCode(ECountryCode.CHINA);
        } else if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
            this.phoneFormattingWatcher.setCountryCode(ECountryCode.UAS);
        }
    }

    @Override
    public void onActivityCreated(Bundle icicle) {
        Log.d(TAG, "LoginFragment onActivityCreated");
        super.onActivityCreated(icicle);

        // The fragment must be created with arguments, since a null bundle makes the next line
        // throw.
        Bundle bundle = getArguments();
        latitude = bundle.getString("key_lat");
        longitude = bundle.getString("key_lng");

        extras = bundle.getBundle("key_bundle");
        // A missing key gives 0, so the screen then starts at STEP_PHONE.
        step = bundle.getInt(KEY_MAIN_STAT);

        boolean autoLoginByPassword = bundle.getBoolean("key_auto_login_by_pw");
        String password = PasswordUtils.getPassword();
        boolean isAutoLoginState = false;
        // Auto-login needs both the flag and a non-empty stored password. With the flag but no
        // password, the step is shown normally and nothing is sent.
        if (autoLoginByPassword && !TextUtils.isEmpty(password)) {
            isAutoLoginState = true;
        }
        // The step is applied before the login starts because applyStep sets the submit label and
        // showLoading must blank it afterwards. In the reverse order, the label would show on top
        // of the spinning progress bar.
        applyStep(step, isAutoLoginState);
        if (isAutoLoginState) {
            if (activity != null) {
                activity.setAutoLoginByPassword(false);
            }
            // 自动登录：直接开始登录接口请求并显示loading
            loginWithPassword(password);
        }
    }

    /**
     * 自动登录
     */
    private void loginWithPassword(String password) {
        // Takes the same path as a manual password submit: progress bar, cleared error, then
        // loginByPhone with the location and extras read from the arguments.
        showLoading();
        if (activity != null) {
            activity.hideError();
        }
        loginByPhone(activity, latitude, longitude, extras, password);
    }

    private String getPhoneInput() {
        // Removes the spaces the formatting watcher inserts, so "138 1234 5678" gives
        // "13812345678". PhoneWatcher validates this unspaced form.
        return phoneEditText.getText().toString().replaceAll(" ", "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "LoginFragment onCreateView");
        // Finds the views, wires the listeners and prefills the phone field. Submit starts
        // disabled, and only PhoneWatcher or PasswordTextChangedListener enable it afterwards.
        View v = inflater.inflate(R.layout.one_login_layout_f_login, container, false);
        phoneLine = v.findViewById(R.id.login_line1);
        passwordLine = v.findViewById(R.id.login_line2);
        submitButton = (TextView) v.findViewById(R.id.submit);
        phoneEditText = (AutoCompleteTextView) v.findViewById(R.id.login_phone_number);
        passwordLayout = v.findViewById(R.id.login_phone_password_layout);
        passwordEditText = (EditText) v.findViewById(R.id.login_phone_password);

        passwordEditText.addTextChangedListener(new PasswordTextChangedListener());
        // MyActionCallcback refuses to start a selection action mode, so long-press selection in
        // either field brings up no cut, copy or paste menu.
        passwordEditText.setCustomSelectionActionModeCallback(new MyActionCallcback());
        // Focus only recolours the line under the field: orange while focused, grey otherwise.
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPassWordEditText focus: " + hasFocus);
                if (hasFocus) {
                    passwordLine.setBackgroundResource(R.color.one_login_color_light_orange);
                } else {
                    passwordLine.setBackgroundResource(R.color.one_login_color_light_gray_ss);
                }
            }
        });

        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new NextStepListener());

        adapter = new MyArrayAdapter(activity, R.layout.one_login_layout_v_autov, new ArrayList<String>());
        // Both watchers are added before the setText below. This means the prefilled number is
        // already formatted and checked by PhoneWatcher, which can enable submit before the user
        // types anything.
        phoneEditText.addTextChangedListener(phoneFormattingWatcher);
        phoneEditText.addTextChangedListener(phoneWatcher);
        phoneEditText.setAdapter(adapter);
        // Prefills the last stored number, formatted for the current country.
        String phone = PhoneUtils.formatPhoneForCountry(PhoneUtils.getPhone());
        phoneEditText.setText(phone);
        phoneEditText.setCustomSelectionActionModeCallback(new MyActionCallcback());
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPhoneEditTxt focus: " + hasFocus);
                if (hasFocus) {
                    phoneLine.setBackgroundResource(R.color.one_login_color_light_orange);
                    // Focusing the phone field during the password step calls
                    // switchStep(STEP_SET_PASSWORD, STEP_PHONE) on the activity; in any other
                    // step, focus only changes the line colour.
                    if (step == STEP_PASSWORD) {
                        activity.switchStep(STEP_SET_PASSWORD, STEP_PHONE);
                    }
                } else {
                    phoneLine.setBackgroundResource(R.color.one_login_color_light_gray_ss);
                }
            }
        });

        showPasswordButton = (ImageView) v.findViewById(R.id.login_showPassWord_btn);
        showPasswordButton.setOnClickListener(new PasswordListener());

        setPasswordText = (TextView) v.findViewById(R.id.setPassword_txt);

        progressBar = (ProgressBar) v.findViewById(R.id.progress);

        forgotPasswordText = (TextView) v.findViewById(R.id.login_forgot);
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event, then requests an SMS code for the stored phone.
                // accountType is 1 when the activity reports being in America and 86 otherwise,
                // the same rule used by every request in this class.
                OmegaSDK.trackEvent("tone_p_x_pswd_forget_ck");

                int accountType = activity.getInAmerica() ? 1 : 86;
                CoreController.fetchSmsCode(activity, PhoneUtils.getCountryCode().getCountryCode(),
                        accountType, true,
                        new CoreController.FetCodeCallback() {

                            @Override
                            public void onSuccess(ResponseInfo info) {

                                // A missing errno becomes -101, which matches no case, so it takes
                                // the default branch.
                                int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());
                                // Codes 0 and 1002 and the default branch all end with
                                // switchStep(1, -1). 1002 first sets the voice dial state with the
                                // server text, or a fallback string when that text is empty. The
                                // default branch first toasts the server error or a generic
                                // message.
                                switch (errno) {
                                    case 0:
                                        activity.switchStep(1, -1);
                                        break;
                                    case 1002:
                                        if (TextUtils.isEmpty(info.getError())) {
                                            info.setError(getString(R.string.one_login_str_didi_voice_check));
                                        }
                                        activity.setVoiceDialState(true, info.getError());
                                        activity.switchStep(1, -1);
                                        break;
                                    case 1003:
                                        // 1003 reaches the host through getActivity(), sets back
                                        // step (1, -1) and then switches to step 5. If the
                                        // fragment is no longer attached to a LoginActivity,
                                        // nothing happens.
                                        if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                            LoginActivity loginActivity = (LoginActivity) getActivity();
                                            loginActivity.setBackStep(1, -1);
                                            loginActivity.switchStep(5, -1);
                                        }
                                        break;
                                    default:
                                        if (!TextUtils.isEmpty(info.getError())) {
                                            ToastHelper.showInfo(context, info.getError());
                                        } else {
                                            ToastHelper.showInfo(context, R.string.one_login_str_setvice_wander_tip);
                                        }
                                        activity.switchStep(1, -1);
                                        break;
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
            }
        });

        // On first creation, step still holds its initial STEP_PHONE here, because
        // onActivityCreated reads the argument only after this method returns, so the phone field
        // takes focus.
        if (TextUtils.isEmpty(LoginStore.getPhone()) || step == STEP_PHONE) {
            phoneEditText.requestFocus();
        }

        //加载国家选择框
        countrySwitcher = (CountrySwitcherView) v.findViewById(R.id.country_switcher_view);
        if (activity.getAmericanAccount()) {
            countrySwitcher.setItem(PhoneUtils.getCountryCode());
            countrySwitcher.setVisibility(View.VISIBLE);
        }

        countrySwitcher.setCountryChangeListener(new CountrySwitcherView.CountryChangeListener() {
            @Override
            public void onCountryChanged(ECountryCode countryCode) {
                // Saves the new country through PhoneUtils and then updates the formatter. Codes
                // other than UAS and China leave the formatter's country unchanged.
                PhoneUtils.setCountryCode(countryCode);
                if (countryCode == ECountryCode.UAS) {
                    phoneFormattingWatcher.setCountryCode(ECountryCode.UAS);
                } else if (countryCode == ECountryCode.CHINA) {
                    phoneFormattingWatcher.setCountryCode(ECountryCode.CHINA);
                }
                // Replaces the field with the first number stored for the new country. The number
                // is saved unspaced through PhoneUtils.setPhone before being formatted for
                // display.
                String lastRecordPhone = PhoneUtils.stripSpaces(PhoneUtils.getFirstPhone(PhoneUtils.getCountryCode()));
                PhoneUtils.setPhone(lastRecordPhone);
                String phone = PhoneUtils.formatPhoneForCountry(PhoneUtils.getPhone());
                phoneEditText.setText(phone);
                if (!TextUtils.isEmpty(phone)) {
                    // The cursor move is posted, so it runs after setText and its watchers have
                    // finished, leaving the cursor at the end of the formatted number.
                    phoneEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            phoneEditText.setSelection(phoneEditText.getText().length());
                        }
                    });
                }
                // A password typed for the previous number is cleared.
                if (step == STEP_PASSWORD) {
                    //切换国家选择时
                    passwordEditText.setText("");
                }
            }
        });

        return v;
    }

    /**
     * Blanks the label while the progress bar spins. Callers undo this with showSubmitText and the
     * label for the current step.
     */
    private void showLoading() {
        submitButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showSubmitText(String text) {
        submitButton.setText(text);
        // INVISIBLE rather than GONE keeps the bar's layout space, so the button does not change
        // size.
        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Suggests a stored number for the current country in the phone field's dropdown. The filter
     * fills filtering and highlightPositions, and getView reads them to colour the single digit
     * that differs.
     */
    class MyArrayAdapter extends ArrayAdapter<String> implements Filterable {
        private boolean filtering;
        /**
         * Index of the one differing character for each match, in the same order in which the
         * filter found the matches.
         */
        private LinkedList<Integer> highlightPositions = new LinkedList<Integer>();

        public MyArrayAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public Filter getFilter() {
            // A new Filter is returned on each call. As with any Android Filter, performFiltering
            // runs off the UI thread and publishResults runs on it.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.d("MyArrayAdapter", "performFiltering");
                    String phoneNum = String.valueOf(constraint);
                    Log.d("MyArrayAdapter", phoneNum);
                    List<String> filterRet = new LinkedList<String>();
                    int size = 0;

                    // Typed length, spaces included, at which matching switches from prefix mode
                    // to one-character-difference mode: 12 for UAS, 13 otherwise.
                    if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
                        size = 12;
                    } else {
                        size = 13;
                    }
                    //输入的内容长度小于size则依据输入内容正常筛选
                    if (phoneNum.length() < size) {
                        // Prefix mode. For example, with size 13, typing "138 12" keeps every
                        // stored number that starts with "138 12".
                        filtering = false;
                        List<String> phones = PhoneUtils.getCountryPhones();
                        for (String phoneInHistory : phones) {
                            if (phoneInHistory.startsWith(phoneNum)) {
                                filterRet.add(phoneInHistory);
                            }
                        }
                    } else {//否则将筛选规则换成：与输入内容恰好有1个字符不同
                        // Difference mode. The input has at least size characters, so ins[i] stays
                        // in range. For example, input "138 1234 5678" against stored "138 1234
                        // 5679" differs only at index 12, so di is 1 and the entry is kept with
                        // highlight 12.
                        filtering = true;
                        highlightPositions.clear();
                        List<String> phones = PhoneUtils.getCountryPhones();
                        for (String phoneInHistory : phones) {
                            char[] ins = phoneNum.toCharArray();
                            char[] outs = phoneInHistory.toCharArray();
                            int i;
                            int di = 0;
                            int index = -1;
                            // Each history entry is compared with the input position by position
                            // over the first size characters. A history entry shorter than size
                            // stops the loop early and is not kept.
                            for (i = 0; i < size && i < outs.length; i++) {
                                if (ins[i] != outs[i]) {
                                    di++;
                                    index = i;
                                }
                                // A second difference stops the comparison at once, leaving di at
                                // 2 so the entry is dropped.
                                if (di > 1) {
                                    break;
                                }
                            }
                            // Every one of the size positions must have been compared and exactly
                            // one must differ. An identical entry has di 0 and is dropped, while
                            // characters past size are never compared, so a longer stored entry
                            // can still match.
                            if (i == size && di == 1) {
                                filterRet.add(phoneInHistory);
                                highlightPositions.add(index);
                            }
                        }
                    }
                    FilterResults fret = new FilterResults();
                    fret.values = filterRet;
                    fret.count = filterRet.size();
                    return fret;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.d("MyArrayAdapter", "publishResults");
                    // Only the first match is shown: the list is emptied and refilled with that
                    // one number, so the dropdown holds at most one suggestion. The cast holds
                    // because performFiltering always stores a LinkedList. With no matches the
                    // data set is invalidated.
                    if (results != null && results.count > 0) {
                        clear();
                        addAll(new String[]{((LinkedList<String>) results.values).getFirst()});
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("MyArrayAdapter", "getView");
            Log.d("MyArrayAdapter", "position：" + position + "");
            View view;
            ViewHolder viewHolder;

            if (convertView == null) {
                // 为view设置布局
                view = LayoutInflater.from(LoginFragment.this.activity).inflate(R.layout.one_login_layout_v_autov, null);
                viewHolder = new ViewHolder();

                viewHolder.historyText = (TextView) view.findViewById(R.id.phone_history);
                if (viewHolder.historyText != null) {
                    ViewGroup.LayoutParams ll = viewHolder.historyText.getLayoutParams();
                    if (ll != null) {
                        Log.d(TAG, "before, height: " + ll.height + "width: " + ll.width);
                        ll.height = phoneEditText.getLayoutParams().height;
                        ll.width = phoneEditText.getLayoutParams().width;
                        Log.d(TAG, "after, height: " + ll.height + "width: " + ll.width);
                    }
                }
                // The holder rides in the view's tag, so a reused convertView skips findViewById.
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            final String phoneStr = String.valueOf(getItem(position));
            Log.d("MyArrayAdapter", phoneStr);
            //如果是在过滤状态，才对字体进行相应的处理
            if (filtering && position < highlightPositions.size()) {
                int i = highlightPositions.get(position);
                String htmlStr = phoneStr.substring(0, i) +
                        "<font color='red'>" + phoneStr.charAt(i) + "</font>" +
                        phoneStr.substring(i + 1, phoneStr.length());
                viewHolder.historyText.setText(Html.fromHtml(htmlStr));
            } else {
                viewHolder.historyText.setText(getItem(position));
            }

            return view;
        }
    }

    /**
     * Holds the suggestion row's text view between reuses.
     */
    static class ViewHolder {
        TextView historyText;
    }


    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so the other
     * callbacks never do anything.
     */
    class MyActionCallcback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * Enables submit exactly when the password passes PasswordUtils.isValidPassword. It shares the
     * button with PhoneWatcher, so whichever field changed last decides the button's state.
     */
    private class PasswordTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PasswordUtils.isValidPassword(s.toString())) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    }


    /**
     * Acts on the current step after recording an analytics event. Each branch that sends a
     * request shows loading first, and the request callbacks restore the label.
     */
    class NextStepListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            OmegaSDK.trackEvent("tone_p_x_login_next_ck");

            if (step == STEP_PHONE) {
                // The number is stripped of spaces and stored through PhoneUtils.setPhone, where
                // loginByPhone and setNewPassword later read it back.
                String phone = PhoneUtils.stripSpaces(
                        phoneEditText.getText().toString().trim());
                PhoneUtils.setPhone(phone);
                showLoading();
                fetchWay(phone);
            } else if (step == STEP_PASSWORD) {
                String passWord = passwordEditText.getText().toString();
                LoginActivity loginActivity = activity;
                // An invalid password puts the activity in its error state with an empty message
                // and sends nothing. The set-password branch below shows a written message
                // instead.
                if (!PasswordUtils.isValidPassword(passWord)) {
                    if (loginActivity != null) {
                        loginActivity.showError("");
                    }
                    return;
                }
                showLoading();
                if (loginActivity != null) {
                    loginActivity.hideError();
                }
                loginByPhone(loginActivity, latitude, longitude, extras, passWord);

            } else if (step == STEP_SET_PASSWORD) {
                LoginActivity loginActivity = activity;
                String passWord = passwordEditText.getText().toString();
                if (!PasswordUtils.isValidPassword(passWord)) {
                    if (loginActivity != null) {
                        loginActivity.showError(loginActivity.getString(R.string.one_login_str_pw_err));
                    }
                    return;
                }
                showLoading();
                if (loginActivity != null) {
                    loginActivity.hideError();
                }
                setNewPassword(loginActivity, latitude, longitude, extras, passWord);
            }
        }
    }

    /**
     * Makes two chained requests. fetchPublicKey returns pubkey and rsakey, both saved in
     * LoginStore; the password is then RSA-encrypted with pubkey and sent with rsakey through
     * setPassword. On success the progress dialog is dismissed, a toast is shown, RESULT_OK is set
     * and the activity finishes; a nonzero errno or a transport failure in either request
     * dismisses the dialog, toasts and restores the OK label.
     */
    private void setNewPassword(final LoginActivity loginActivity,
                                final String latitude, final String longitude, final Bundle extras, final String password) {

        int accountType = activity.getInAmerica() ? 1 : 86;
        // Captured in a final local, so the nested callback passes the same account type to
        // setPassword that fetchPublicKey received.
        final int countryType = accountType;

        LoginStore.getInstance().fetchPublicKey(loginActivity, PhoneUtils.getPhone(), latitude, longitude, 0,
                PhoneUtils.getCountryCode().getCountryCode(),
                accountType,
                new ResponseListener<ResponseInfo>() {

                    @Override
                    public void onSuccess(ResponseInfo rsp) {
                        // errno arrives as a numeric string, and any nonzero value stops the flow
                        // before the key is used, showing the server's error text.
                        int errno = Integer.valueOf(rsp.getErrno());
                        if (errno != 0) {
                            LoginProgressDialog.dismiss();
                            ToastHelper.showError(context, rsp.getError());
                            showSubmitText(loginActivity.getString(R.string.one_login_str_ok));
                            return;
                        }

                        String pubKey = rsp.getPubkey();
                        String rsaKey = rsp.getRsakey();

                        LoginStore.getInstance().save(loginActivity, "pubkey", pubKey);
                        LoginStore.getInstance().save(loginActivity, "rsakey", rsaKey);

                        String encryptStr = null;
                        // If encryption throws, the error is logged, the OK label is restored and
                        // setPassword is never called.
                        try {
                            encryptStr = Crytor.rsaEncrypt(pubKey, password);
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage(), e);
                            showSubmitText(loginActivity.getString(R.string.one_login_str_ok));
                            return;
                        }

                        LoginStore.getInstance().setPassword(loginActivity, PhoneUtils.getPhone(), encryptStr, rsaKey,
                                latitude, longitude, 0,
                                PhoneUtils.getCountryCode().getCountryCode(),
                                countryType,
                                new ResponseListener<ResponseInfo>() {

                                    @Override
                                    public void onSuccess(ResponseInfo rsp) {
                                        int errno = Integer.valueOf(rsp.getErrno());
                                        if (errno != 0) {
                                            LoginProgressDialog.dismiss();
                                            ToastHelper.showError(context, rsp.getError());
                                            showSubmitText(loginActivity.getString(R.string.one_login_str_ok));
                                            return;
                                        }

                                        LoginProgressDialog.dismiss();
                                        ToastHelper.showSuccess(context, loginActivity.getString(R.string.one_login_str_setpw_suc));
                                        loginActivity.setResult(Activity.RESULT_OK);
                                        loginActivity.finish();
                                    }

                                    @Override
                                    public void onFailure(Throwable tr) {
                                        LoginProgressDialog.dismiss();
                                        ToastHelper.showError(context, R.string.one_login_str_send_faild);
                                        showSubmitText(loginActivity.getString(R.string.one_login_str_ok));
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable tr) {
                        LoginProgressDialog.dismiss();
                        ToastHelper.showError(context, R.string.one_login_str_send_faild);
                        showSubmitText(loginActivity.getString(R.string.one_login_str_ok));
                    }
                });
    }


    /**
     * Checks connectivity, then asks LoginStore how this phone may log in. A nonzero errno or a
     * transport failure toasts and restores the Next label. Otherwise, a gkflag of "1" requests an
     * SMS code and switches step by the same errno rules as the forgot-password link, and any
     * other gkflag calls switchStep(3, 1).
     */
    private void fetchWay(String phone) {
        final LoginActivity loginActivity = activity;
        if (loginActivity == null) {
            showSubmitText(loginActivity.getString(R.string.one_login_str_next));
            return;
        } else if (!Utils.isNetworkConnected(loginActivity)) {
            showSubmitText(loginActivity.getString(R.string.one_login_str_next));
            ToastHelper.showInfo(context, R.string.one_login_str_net_work_fail);
            return;
        }

        int accountType = activity.getInAmerica() ? 1 : 86;
        LoginStore.getInstance().fetchLoginWay(loginActivity, phone, latitude, longitude, 0,
                PhoneUtils.getCountryCode().getCountryCode(),
                accountType,
                new ResponseListener<ResponseInfo>() {

                    @Override
                    public void onSuccess(ResponseInfo rsp) {
                        Log.d(TAG, "fetchWay onSuccess: " + rsp);
                        int errno = Integer.valueOf(rsp.getErrno());
                        //如果返回结果不是0，则直接提示错误信息
                        if (errno != 0) {
                            ToastHelper.showError(context, rsp.getError());
                            showSubmitText(loginActivity.getString(R.string.one_login_str_next));
                            return;
                        }
                        //判断是否可以免密登录
                        if (rsp.getGkflag().equals("1")) {
                            int accountType = loginActivity.getInAmerica() ? 1 : 86;
                            CoreController.fetchSmsCode(loginActivity, PhoneUtils.getCountryCode().getCountryCode(),
                                    accountType, true,
                                    new CoreController.FetCodeCallback() {

                                        @Override
                                        public void onSuccess(ResponseInfo result) {
                                            // Same mapping as the forgot-password link: a missing
                                            // errno becomes -101 and falls to the default toast.
                                            // Codes 0 and 1002 and the default end in
                                            // switchStep(1, -1), while 1003 goes through
                                            // getActivity() to step 5.
                                            int errno = result.getErrno() == null ? -101 : Integer.valueOf(result.getErrno());
                                            switch (errno) {
                                                case 0:
                                                    loginActivity.switchStep(1, -1);
                                                    break;
                                                case 1002:
                                                    if (TextUtils.isEmpty(result.getError())) {
                                                        result.setError(getString(R.string.one_login_str_didi_voice_check));
                                                    }
                                                    loginActivity.setVoiceDialState(true, result.getError());
                                                    loginActivity.switchStep(1, -1);
                                                    break;
                                                case 1003:
                                                    if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                                        LoginActivity loginActivity = (LoginActivity) getActivity();
                                                        loginActivity.setBackStep(1, -1);
                                                        loginActivity.switchStep(5, -1);
                                                    }
                                                    break;
                                                default:
                                                    if (!TextUtils.isEmpty(result.getError())) {
                                                        ToastHelper.showInfo(context, result.getError());
                                                    } else {
                                                        ToastHelper.showInfo(context, R.string.one_login_str_setvice_wander_tip);
                                                    }
                                                    loginActivity.switchStep(1, -1);
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onFail() {

                                        }
                                    });
                        } else {
                            LoginActivity loginActiv = loginActivity;
                            if (loginActiv != null) {
                                loginActiv.switchStep(3, 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable tr) {
                        // A transport failure shows a toast and restores the submit button's
                        // label.
                        Log.d(TAG, "fetchWay onFail: " + tr);
                        //接口调用错误时，弹出toast
                        ToastHelper.showError(context, R.string.one_login_str_net_work_fail);
                        showSubmitText(loginActivity.getString(R.string.one_login_str_next));
                    }
                });
    }

    /**
     * Logs in with a password. Like setNewPassword it fetches the public key, saves pubkey and
     * rsakey, and encrypts the password. It then calls loginByPassword with the phone from
     * PhoneUtils and branches on the returned errno.
     */
    private void loginByPhone(final LoginActivity loginActivity, final String latitude, final String longitude,
                              final Bundle extras, final String password) {
        // The passed location is copied into the fields, and the inner request reads it back
        // through LoginFragment.this, so both requests send the same values.
        this.latitude = latitude;
        this.longitude = longitude;
        int accountType = activity.getInAmerica() ? 1 : 86;

        LoginStore.getInstance().fetchPublicKey(loginActivity, PhoneUtils.getPhone(),
                this.latitude, this.longitude, 0,
                PhoneUtils.getCountryCode().getCountryCode(),
                accountType,
                new ResponseListener<ResponseInfo>() {

                    @Override
                    public void onSuccess(ResponseInfo rsp) {
                        // A nonzero errno from the key request dismisses the dialog, toasts the
                        // server error and restores the Login label.
                        int errno = Integer.valueOf(rsp.getErrno());
                        if (errno != 0) {
                            LoginProgressDialog.dismiss();
                            ToastHelper.showError(context, rsp.getError());
                            showSubmitText(loginActivity.getString(R.string.one_login_str_login));
                            return;
                        }

                        String pubKey = rsp.getPubkey();
                        String rsaKey = rsp.getRsakey();

                        LoginStore.getInstance().save(loginActivity, "pubkey", pubKey);
                        LoginStore.getInstance().save(loginActivity, "rsakey", rsaKey);

                        String encryptStr = null;
                        try {
                            encryptStr = Crytor.rsaEncrypt(pubKey, password);
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage(), e);
                            return;
                        }

                        int accountType = activity.getInAmerica() ? 1 : 86;

                        LoginStore.getInstance().loginByPassword(loginActivity, PhoneUtils.getPhone(), encryptStr, rsaKey,
                                LoginFragment.this.latitude, LoginFragment.this.longitude, 0,
                                PhoneUtils.getCountryCode().getCountryCode(),
                                accountType,
                                new ResponseListener<ResponseInfo>() {

                                    @Override
                                    public void onSuccess(ResponseInfo rsp) {
                                        int errno = Integer.valueOf(rsp.getErrno());
                                        // Every branch except 0 and 1003 dismisses the progress
                                        // dialog and restores the Login label, so the user can try
                                        // again.
                                        switch (errno) {
                                            case 0:
                                                // Success hands off to CoreController.performLogin
                                                // with the extras from the arguments, stores the
                                                // number through PhoneUtils.savePhone and clears any
                                                // shown error.
                                                CoreController.performLogin(loginActivity, latitude, longitude, extras);
                                                PhoneUtils.savePhone(PhoneUtils.getPhone());
                                                activity.hideError();
                                                break;
                                            case -418:
                                                // -418 calls switchStep(1, -1) and toasts the server
                                                // message.
                                                loginActivity.switchStep(1, -1);
                                                LoginProgressDialog.dismiss();
                                                ToastHelper.showError(context, rsp.getError());
                                                showSubmitText(loginActivity.getString(R.string.one_login_str_login));

                                                break;
                                            case -414:
                                                // -414 shows the server message inline and clears
                                                // the password field so it can be typed again.
                                                LoginProgressDialog.dismiss();
                                                activity.showError(rsp.getError());
                                                passwordEditText.setText("");
                                                showSubmitText(loginActivity.getString(R.string.one_login_str_login));
                                                break;
                                            case 1003:
                                                // 1003 records back step (3, 1) and saves the
                                                // password through PasswordUtils before calling
                                                // switchStep(5, -1). onActivityCreated reads
                                                // PasswordUtils.getPassword() when auto-login is
                                                // requested.
                                                activity.setBackStep(3, 1);
                                                PasswordUtils.savePassword(password);
                                                loginActivity.switchStep(5, -1);
                                                break;
                                            default:
                                                LoginProgressDialog.dismiss();
                                                ToastHelper.showError(context, rsp.getError());
                                                showSubmitText(loginActivity.getString(R.string.one_login_str_login));
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable tr) {
                                        // A transport failure on the login request behaves like
                                        // one on the key request: dialog dismissed, send-failed
                                        // toast, Login label restored.
                                        LoginProgressDialog.dismiss();
                                        ToastHelper.showError(context, R.string.one_login_str_send_faild);
                                        showSubmitText(loginActivity.getString(R.string.one_login_str_login));
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable tr) {
                        LoginProgressDialog.dismiss();
                        ToastHelper.showError(context, R.string.one_login_str_send_faild);
                        showSubmitText(loginActivity.getString(R.string.one_login_str_login));
                    }
                });
    }

    /**
     * Toggles the password between masked and plain text and swaps the eye icon to match.
     */
    class PasswordListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (passwordVisible) {
                // The selection end is saved before setTransformationMethod and restored after it,
                // so switching the mask leaves the cursor where it was.
                int cursor = passwordEditText.getSelectionEnd();
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                passwordEditText.setSelection(cursor);
                showPasswordButton.setImageResource(R.drawable.one_login_img_hide_password);
                passwordVisible = false;
            } else {
                int cursor = passwordEditText.getSelectionEnd();
                passwordEditText.setTransformationMethod(null);
                passwordEditText.setSelection(cursor);
                showPasswordButton.setImageResource(R.drawable.one_login_img_show_password);
                // The analytics event is recorded only when the password is revealed, not when it
                // is masked again.
                OmegaSDK.trackEvent("tone_p_x_pswd_clear_ck");
                passwordVisible = true;
            }
        }
    }


    /**
     * Validates the phone field after every edit and sets the submit button's enabled state.
     */
    class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Works on the unspaced number and clears any shown error first, so an old message
            // never outlives an edit.
            String phone = getPhoneInput();
            LoginActivity loginActivity = activity;
            if (loginActivity != null) {
                loginActivity.hideError();
            }
            if (TextUtils.isEmpty(phone)) {
                submitButton.setEnabled(false);
            } else {
                // For UAS, exactly 10 digits enable submit; for example, 9 or 11 digits leave it
                // disabled and show no error.
                if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
                    // us 手机号为10位
                    if (phone.length() == 10) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                } else {
                    // Elsewhere, a number failing LoginHelper.isPhoneNumber disables submit. The
                    // count error appears only if the number does not start with "1" or already
                    // has 11 characters: "138" shows nothing while still being typed, whereas
                    // "238" shows the error at once.
                    if (!LoginHelper.isPhoneNumber(phone)) {
                        submitButton.setEnabled(false);
                        if ((!phone.startsWith("1") || phone.length() == 11)
                                && loginActivity != null) {
                            loginActivity.showError(getString(R.string.one_login_str_phone_number_count_error));
                        }
                        return;
                    }
                    // A number that passes the check still needs exactly 11 characters to enable
                    // submit.
                    if (phone.length() == 11) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }
        }
    }
}
