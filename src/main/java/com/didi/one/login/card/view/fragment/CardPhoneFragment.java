/*
 * Collects a phone number for login, keeps the next-step button enabled only while the digits fit
 * the selected country, and asks the server how that number should be verified. onCreate takes the
 * host activity's callbacks and the fragment arguments, and onCreateView builds the views and
 * prefills the stored phone. Two text watchers re-check the input on every edit, and the country
 * switcher reloads a stored number for the chosen country. A click on the button stores the
 * stripped number, shows a loading animation and calls fetchVerifyWay, whose callbacks either move
 * to another fragment or stop loading and show an error.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.one.login.AvailableState;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.FragmentSwitcher;
import com.didi.one.login.card.view.ILoginView;
import com.didi.one.login.card.view.IPhoneView;
import com.didi.one.login.card.view.component.CardCountrySwitcherView;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.LoginHelper;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.phoneformat.PhoneFormattingTextWatcher;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.LinkedList;
import java.util.List;

/**
 * 输入手机号界面
 *
 */
public class CardPhoneFragment extends Fragment implements IPhoneView {

    public static final String TAG = "CardPhoneFragment";

    /**
     * Host activity and its application context, cached in onCreate; fetchVerifyWay exits early
     * when activity is null, and toasts and network calls use the application context.
     */
    protected   Activity            activity;
    protected   Context             appContext;
    /**
     * Each of these three is set in onCreate only when the host activity implements that
     * interface, so each may stay null; fragmentSwitcher and loginView are null-checked at every
     * use.
     */
    protected   FragmentSwitcher    fragmentSwitcher;
    protected FinishOrJumpListener finishOrJumpListener;
    protected   ILoginView          loginView;

    private     TextView                submitButton;
    private     EditText                phoneEditText;
    private     CardCountrySwitcherView countrySwitcherView;
    /**
     * The loading dot's background must be an AnimationDrawable, since onCreateView casts it to
     * one and the start and stop helpers drive it.
     */
    private View loadingContainer;
    private View                  loadingDot;
    private AnimationDrawable     loadingAnimation;
    private MyArrayAdapter        historyAdapter;

    /**
     * Coordinates read from the fragment arguments under key_lat and key_lng and passed unchanged
     * to the verify-way request; they stay null when no arguments were supplied.
     */
    private String  latitude;//经纬度
    private String  longitude;
    private Bundle  extraBundle;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity must be non-null here, since the next line dereferences it to get the
        // application context.
        activity = getActivity();
        appContext = activity.getApplicationContext();

        if (activity instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) activity;
        }

        if (activity instanceof FinishOrJumpListener) {
            finishOrJumpListener = (FinishOrJumpListener) activity;
        }

        if (activity instanceof ILoginView) {
            loginView = (ILoginView) activity;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            latitude = bundle.getString("key_lat");
            longitude = bundle.getString("key_lng");
            extraBundle = bundle.getBundle("key_bundle");
        }

        // phoneFormattingWatcher is already built here because field initializers run when the
        // fragment is constructed, before onCreate; any country other than CHINA and UAS leaves
        // the watcher's country unchanged.
        if (PhoneUtils.getCountryCode() == ECountryCode.CHINA) {
            phoneFormattingWatcher.setCountryCode(ECountryCode.CHINA);
        } else if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
            phoneFormattingWatcher.setCountryCode(ECountryCode.UAS);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.one_login_layout_f_card_phone,
                container, false);

        submitButton = (TextView) rootView.findViewById(R.id.submit);
        phoneEditText = (EditText) rootView.findViewById(R.id.login_phone_number);
        loadingContainer = rootView.findViewById(R.id.one_login_dot_loading_container);
        loadingDot = rootView.findViewById(R.id.dot_loading);
        loadingAnimation = (AnimationDrawable) loadingDot.getBackground();

        // 下一步按钮, 自动判断是否可用
        submitButton.setEnabled(false);

        // 手机号输入框
        submitButton.setOnClickListener(new NextStepListener());
        // Both watchers are attached before setText below, so the prefilled number is formatted
        // and validated at once, which is what can re-enable the button disabled above; the
        // formatting watcher is added first, while PhoneWatcher strips spaces itself.
        phoneEditText.addTextChangedListener(phoneFormattingWatcher);
        phoneEditText.addTextChangedListener(phoneWatcher);
        // 进入页面刷新手机号
        String formattedPhone = PhoneUtils.formatPhoneForCountry(PhoneUtils.getPhone());
        phoneEditText.setText(formattedPhone);

        // Returning false from MyActionCallback's onCreateActionMode stops the text-selection
        // action mode from starting, so no copy or paste menu appears on this field.
        phoneEditText.setCustomSelectionActionModeCallback(new MyActionCallback());

        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPhoneEditTxt focus: " + hasFocus);
            }
        });

        phoneEditText.requestFocus();

        // 国家选择下拉
        countrySwitcherView = (CardCountrySwitcherView) rootView.findViewById(R.id.country_switcher_view);
        // The switcher is set to the current country and made visible only when AvailableState
        // reports available; otherwise it keeps its layout visibility, while the listener below is
        // attached either way.
        if (AvailableState.isAvailable()) {
            countrySwitcherView.setItem(PhoneUtils.getCountryCode());
            countrySwitcherView.setVisibility(View.VISIBLE);
        }

        countrySwitcherView
                .setCountryChangeListener(new CardCountrySwitcherView.CountryChangeListener() {
                    @Override
                    public void onCountryChanged(ECountryCode countryCode) {

                        // The new country is saved first, because getFirstPhone is called with
                        // PhoneUtils.getCountryCode just below and PhoneWatcher reads the same
                        // value when setText fires it.
                        PhoneUtils.setCountryCode(countryCode);

                        if (countryCode == ECountryCode.UAS) {
                            phoneFormattingWatcher.setCountryCode(ECountryCode.UAS);
                        } else if (countryCode == ECountryCode.CHINA) {
                            phoneFormattingWatcher.setCountryCode(ECountryCode.CHINA);
                        }

                        // Loads the first stored number for the new country, without spaces, as
                        // the current phone and then shows it formatted; setText runs both
                        // watchers, so the button follows the new country's length rule.
                        PhoneUtils.setPhone(PhoneUtils.stripSpaces(PhoneUtils.getFirstPhone(
                                PhoneUtils.getCountryCode())));

                        String formattedPhone = PhoneUtils.formatPhoneForCountry(PhoneUtils
                                .getPhone());
                        phoneEditText.setText(formattedPhone);

                        if (!TextUtils.isEmpty(formattedPhone)) {
                            // The cursor move is posted so it runs after setText and the watchers
                            // have finished, placing the caret at the end of the formatted text;
                            // it is skipped when no number was loaded.
                            phoneEditText.post(new Runnable() {
                                @Override public void run() {
                                    phoneEditText.setSelection(phoneEditText.getText().length());
                                }
                            });
                        }
                    }
                });

        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override public void onResume() {
        super.onResume();

    }

    @Override public void onPause() {
        super.onPause();

    }

    @Override public void onDestroyView() {
        super.onDestroyView();

    }

    @Override public void onDestroy() {
        super.onDestroy();

    }

    class NextStepListener implements View.OnClickListener {

        /*
         *  点击下一步, 使用手机号通过服务器查询验证方式
         */
        @Override public void onClick(View v) {

            // Records a click event, then trims and strips spaces so PhoneUtils keeps the number
            // without its formatting, e.g. " 555 123 4567 " becomes "5551234567".
            OmegaSDK.trackEvent("tone_p_x_login_next_ck");
            String phone = PhoneUtils.stripSpaces(phoneEditText.getText().toString().trim());
            PhoneUtils.setPhone(phone);

            // Loading starts before the request; fetchVerifyWay stops it on its early exits and on
            // its error and failure callbacks.
            startLoading();
            fetchVerifyWay(phone);
        }
    }

    /**
     * Removes only spaces, so PhoneWatcher's length checks count the digits the formatter spaced
     * out, e.g. "555 123 4567" gives 10.
     */
    private String getPhoneNumber() {
        return phoneEditText.getText().toString().replaceAll(" ", "");
    }

    /**
     * Created with the fragment; onCreate and the country listener set its country, and
     * onCreateView attaches both watchers to the phone field.
     */
    private PhoneFormattingTextWatcher phoneFormattingWatcher = new PhoneFormattingTextWatcher();
    private PhoneWatcher               phoneWatcher           = new PhoneWatcher();

    class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the programmatic setText calls, and first dismisses
            // any loading shown on the login view.
            String phoneNumber = getPhoneNumber();
            if (loginView != null) {
                loginView.dismissLoading();
            }

            // Empty input disables the button. For UAS exactly 10 digits enable it, so 9 or 11
            // keep it off; for any other country the number must pass LoginHelper.isPhoneValid and
            // also have exactly 11 digits.
            if (TextUtils.isEmpty(phoneNumber)) {
                submitButton.setEnabled(false);
            } else {
                if (PhoneUtils.getCountryCode() == ECountryCode.UAS) { // 美国手机号验证
                    if (phoneNumber.length() == 10) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                } else { // 中国手机号验证
                    if (LoginHelper.isPhoneValid(phoneNumber)) {
                        if (phoneNumber.length() == 11) {
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(false);
                        }
                    } else {
                        submitButton.setEnabled(false);
                        // An invalid number shows the count error only when it does not start with
                        // "1" or already has 11 digits, so an invalid shorter number beginning
                        // with "1" only disables the button without a message.
                        if (!phoneNumber.startsWith("1") || phoneNumber.length() == 11) {
                            if (loginView != null) {
                                loginView.showMessage(getString(R.string.one_login_str_phone_number_count_error));
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 开始转菊花
     */
    private void startLoading() {
        // setClickable, not setEnabled, blocks repeat taps, so the enabled state PhoneWatcher
        // computed is kept; stopLoading restores clickability.
        submitButton.setClickable(false);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * 停止转菊花
     */
    private void stopLoading() {
        submitButton.setClickable(true);
        loadingAnimation.stop();
        // INVISIBLE rather than GONE keeps the container's space in the layout, so the screen does
        // not shift when loading ends.
        loadingContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Each early exit stops the loading the click handler started; with no network a toast is
     * shown and no request is sent.
     */
    private void fetchVerifyWay(String phone) {
        if (activity == null) {
            stopLoading();
            return;
        }

        if (!Utils.isNetworkAvailable(appContext)) {
            stopLoading();
            ToastHelper.showInfo(appContext.getApplicationContext(), R.string.one_login_str_net_work_fail);
            return;
        }

        // judgeLoc is 1 when AvailableState.judgeLocByMis is true and 86 otherwise; the SMS
        // request below repeats the same choice.
        int judgeLoc = AvailableState.judgeLocByMis() ? 1 : 86;

        // fetchWay gets the stripped phone, the fragment's coordinates, a fixed 0, the current
        // country's code and judgeLoc; the listener below handles the reply.
        LoginStore.getInstance().fetchWay(appContext, phone, latitude, longitude,
                0, PhoneUtils.getCountryCode().getCountryCode(), judgeLoc,  new ResponseListener<ResponseInfo>() {

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        Log.d(TAG, "fetchWay onSuccess: " + responseInfo);

                        // A missing errno becomes -101 so it takes the error branch; any nonzero
                        // errno shows the server's error text and stops loading.
                        int errno = responseInfo.getErrno() == null ? -101
                                : Integer.valueOf(responseInfo.getErrno());
                        if (errno != 0) {
                            ToastHelper.showError(appContext.getApplicationContext(),
                                    responseInfo.getError());
                            stopLoading();
                        } else {
                            // A gkflag of "1" requests an SMS code straight away; any other value
                            // calls switchFragment(2, 3, null) without stopping loading.
                            String gk = responseInfo.getGkflag();
                            if (gk.equals("1")) {
                                // 直接请求验证码
                                int isAvailable = AvailableState.judgeLocByMis() ? 1 : 86;

                                // The SMS request is sent with the current country code, the same
                                // 1-or-86 choice and true, and its callback picks the next
                                // fragment from the returned errno.
                                CoreController.fetchSmsCode(appContext, PhoneUtils.getCountryCode()
                                        .getCountryCode(), isAvailable, true, new CoreController.FetCodeCallback() {
                                    @Override
                                    public void onSuccess(ResponseInfo responseInfo) {
                                        int errno = responseInfo.getErrno() == null ? -101
                                                : Integer
                                                        .valueOf(responseInfo.getErrno());
                                        // Codes 0 and 1002 and any unlisted code go on with
                                        // switchFragment(2, 1, null); 1002 first puts the returned
                                        // text, or the local voice-check text when empty, on the
                                        // login view, and unlisted codes first toast the server
                                        // text or a local fallback. Code 1003 reports error code 1
                                        // and switches with (2, 5). None of these branches calls
                                        // stopLoading.
                                        switch (errno) {
                                            case 0:
                                                // re-send code success
                                                if (fragmentSwitcher != null) {
                                                    fragmentSwitcher
                                                            .switchFragment(2, 1, null);
                                                }
                                                break;
                                            case 1002:
                                                // sms limit hint
                                                // 如果有文案优先显示返回的文案，否则显示本地文案
                                                if (TextUtils.isEmpty(responseInfo.getError())) {
                                                    responseInfo.setError(getString(R.string.one_login_str_didi_voice_check));
                                                }
                                                if (loginView != null) {
                                                    loginView.setLoadingWithMessage(true, responseInfo.getError());
                                                }
                                                if (fragmentSwitcher != null) {
                                                    fragmentSwitcher
                                                            .switchFragment(2, 1, null);
                                                }
                                                break;
                                            case 1003:
                                                if (loginView != null) {
                                                    loginView.showErrorCode(1);
                                                }
                                                if (fragmentSwitcher != null) {
                                                    fragmentSwitcher
                                                            .switchFragment(2, 5, null);
                                                }
                                                break;
                                            default:
                                                if (!TextUtils.isEmpty(responseInfo.getError())) {
                                                    ToastHelper.showInfo(appContext.getApplicationContext(), responseInfo.getError());
                                                } else {
                                                    ToastHelper.showInfo(appContext.getApplicationContext(),
                                                            R.string.one_login_str_setvice_wander_tip);
                                                }
                                                if (fragmentSwitcher != null) {
                                                    fragmentSwitcher
                                                            .switchFragment(2, 1, null);
                                                }
                                                break;
                                        }
                                    }

                                    // A failed SMS request shows a network error and stops loading
                                    // without switching fragments.
                                    @Override
                                    public void onFail() {
                                        Log.d(TAG, "doFetchCode onFail: ");
                                        ToastHelper.showError(appContext,
                                                R.string.one_login_str_net_work_fail);

                                        stopLoading();
                                    }
                                });
                            } else {
                                if (fragmentSwitcher != null) {
                                    fragmentSwitcher
                                            .switchFragment(2, 3, null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed verify-way request is handled the same way: a network error
                        // toast and stopLoading, staying on this fragment.
                        Log.d(TAG, "fetchWay onFail: " + t);
                        ToastHelper.showError(appContext, R.string.one_login_str_net_work_fail);

                        stopLoading();
                    }
                });
    }

    /**
     * Rejects every action mode: create and prepare both return false and no item click is
     * handled.
     */
    class MyActionCallback implements ActionMode.Callback {
        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * Holds a row's text view in the row's tag so getView finds it again when the row is reused.
     */
    static class ViewHolder {
        TextView itemText;
    }

    /**
     * Suggests stored phone numbers for the current country through its filter and draws the
     * published match, marking the one differing character in red when the match came from the
     * one-difference search.
     */
    @Deprecated
    class MyArrayAdapter extends ArrayAdapter<String> implements Filterable {

        /**
         * Both are written by performFiltering and read by getView; the n-th stored position
         * belongs to the n-th match of the one-difference search.
         */
        private boolean highlightEnabled;

        private LinkedList<Integer> highlightPositions = new LinkedList<Integer>();

        public MyArrayAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {

            Log.d("MyArrayAdapter", "getView");
            Log.d("MyArrayAdapter", "position：" + position);

            ViewHolder holder = null;
            // A row is inflated only when none is offered for reuse; its text view then takes the
            // height and width values from the phone field's layout params, so suggestion rows
            // match the input's size.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.one_login_layout_v_autov, null);

                holder = new ViewHolder();
                holder.itemText = (TextView) (convertView.findViewById(R.id.phone_history));

                // ListView 的下拉补丁
                if (holder.itemText != null) {
                    ViewGroup.LayoutParams layoutParams = holder.itemText.getLayoutParams();
                    if (layoutParams != null) {
                        Log.d(TAG,
                                "before, height: " + layoutParams.height + "width: " + layoutParams.width);
                        layoutParams.height = phoneEditText.getLayoutParams().height;
                        layoutParams.width = phoneEditText.getLayoutParams().width;
                        Log.d(TAG,
                                "after, height: " + layoutParams.height + "width: " + layoutParams.width);
                    }
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String history = String.valueOf(getItem(position));

            Log.d("MyArrayAdapter", history);

            // Highlighting needs a stored position for this row; the character at that index is
            // wrapped in a red font tag and the rest kept, e.g. "abcd" with position 2 renders
            // "ab", a red "c", then "d".
            if (highlightEnabled && position < highlightPositions.size()) {
                int highlightPos = highlightPositions.get(position);
                String prefix = history.substring(0, highlightPos);
                String suffix = history.substring(highlightPos + 1, history.length());
                char highlightedChar = history.charAt(highlightPos);
                String html = prefix + "<font color='red'>" + highlightedChar + "</font>" + suffix;
                holder.itemText.setText(Html.fromHtml(html));
            } else {
                holder.itemText.setText(getItem(position));
            }

            return convertView;
        }

        @Override public Filter getFilter() {
            return new Filter() {

                @Override protected FilterResults performFiltering(CharSequence constraint) {

                    Log.d("MyArrayAdapter", "performFiltering");

                    String constraintStr = String.valueOf(constraint);

                    Log.d("MyArrayAdapter", constraintStr);

                    LinkedList<String> result = new LinkedList<>();
                    // length is how many leading characters are compared: 13 by default and 12 for
                    // UAS. A shorter constraint keeps every country number that starts with it; a
                    // constraint at least that long keeps numbers that differ from it in exactly
                    // one of the first length characters.
                    int length = 13;
                    if (PhoneUtils.getCountryCode() == ECountryCode.UAS) {
                        length = 12;
                    }

                    if (constraintStr.length() < length) { // 直接根据输入前缀查找
                        highlightEnabled = false;
                        for (String phone : PhoneUtils.getCountryPhones()) {
                            if (phone.startsWith(constraintStr)) {
                                result.add(phone);
                            }
                        }
                    } else { // 根据模板进行模糊匹配
                        highlightEnabled = true;
                        highlightPositions.clear();

                        // For each number the loop counts mismatches over the first length
                        // characters and stops at the second; j reaching length with one mismatch
                        // means exactly one differing character, whose index goes to
                        // highlightPositions in the same order as result. E.g. with length 12,
                        // "555 123 4568" against "555 123 4567" differs only at index 11, so it is
                        // kept with position 11.
                        for (String phone : PhoneUtils.getCountryPhones()) {
                            int diffNum = 0;
                            int diffPos = -1;
                            int j = 0;
                            char[] rightCs = constraintStr.toCharArray();
                            char[] candidateCs = phone.toCharArray();
                            for (; j < length; ++j) {
                                if (rightCs[j] != candidateCs[j]) {
                                    diffNum += 1;
                                    diffPos = j;
                                }
                                if (diffNum > 1) { // 不符合条件提前终止
                                    break;
                                }
                            }
                            if (j == length && diffNum == 1) {
                                result.add(phone);
                                highlightPositions.add(diffPos);
                            }

                        }
                    }

                    // count lets publishResults tell an empty result from one with matches.
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    filterResults.count = result.size();
                    return filterResults;
                }

                @Override protected void publishResults(CharSequence constraint,
                                                        FilterResults results) {

                    Log.d("MyArrayAdapter", "publishResults");

                    // A nonempty result replaces the adapter's items with the first match only and
                    // notifies the list, so row 0 lines up with the first stored highlight
                    // position; an empty or null result only invalidates the data set and leaves
                    // the current items.
                    if (results != null && results.count > 0) {
                        clear();
                        // 只显示第一个匹配结果
                        MyArrayAdapter.this
                                .addAll(new String[] { ((LinkedList<String>) results.values)
                                        .getFirst() });
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }
}
