/*
 * Shows the one-key login home page. It displays the phone number and vendor that OneKeyHelper
 * pre-fetched, a confirm button, a link to log in with another number, and a law text. setLawText
 * extends the law text with the vendor's policy and a third-party service policy as colored,
 * tappable links. initTitleBar fills in the phone and registers a success listener on
 * LoginCallbacks, which onDestroy clears again. onResume resets OneKeyHelper's retry counter each
 * time the page returns. The presenter comes from createPresenter3, which subclasses can override.
 */
package com.didi.unifylogin.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.view.AbsLoginHomeFragment;
import com.didi.unifylogin.callback.LoginCallbacks;
import com.didi.unifylogin.onekey.OneKeyHelper;
import com.didi.unifylogin.presenter.contract.LoginPresenter;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.presenter.OneKeyPresenterImpl;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.AccountSyncUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TrackEvent;
import com.didi.unifylogin.view.contract.OneKeyView;

public class OneKeyLoginFragment extends AbsLoginHomeFragment implements OneKeyView {

    protected View otherWayLayout;
    protected TextView otherPhoneWay;

    protected TextView preText;
    protected TextView vendorText;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter3();
    }

    protected LoginPresenter createPresenter3() {
        return new OneKeyPresenterImpl(this, getContext());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.login_unify_fragment_one_key, container, false);
        // Every field here except preText, vendorText, otherWayLayout and otherPhoneWay is
        // inherited from the base class, and each is bound to this layout's views.
        topInfoView = contentView.findViewById(R.id.login_top_view);
        lawDivider = contentView.findViewById(R.id.login_home_content_view);
        preText = contentView.findViewById(R.id.text_pre_phone);
        vendorText = contentView.findViewById(R.id.tv_vendor_info);
        contentLayout2 = contentView.findViewById(R.id.law_layout);
        lawContainer = contentView.findViewById(R.id.rl_law);
        policyCheckBox = contentView.findViewById(R.id.cb_law);
        lawTextView2 = contentView.findViewById(R.id.tv_law);
        tipView = contentView.findViewById(R.id.law_tip_view);
        lawLayout = contentView.findViewById(R.id.rl_optional_law);
        lawCheckBox = contentView.findViewById(R.id.cb_optional_law);
        lawTextView = contentView.findViewById(R.id.tv_optional_law);
        confirmButton = contentView.findViewById(R.id.btn_next);
        otherWayLayout = contentView.findViewById(R.id.login_unify_new_other_way_layout);
        otherPhoneWay = contentView.findViewById(R.id.login_unify_other_phone_way);
        confirmButton2 = contentView.findViewById(R.id.login_unify_new_problem_text);
        thirdPartLoginView = contentView.findViewById(R.id.third_part_login);

        return contentView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        hideThirdPartLogin();
        OneKeyPhoneModel phoneModel = OneKeyHelper.getPhoneModel();
        // Without a phone model, the phone and vendor texts keep their layout defaults.
        if (phoneModel != null) {
            preText.setText(phoneModel.getPhone());
            vendorText.setText(String.format(appContext.getString(R.string.login_unify_login_vendor), phoneModel.getVendor()));
            vendorText.setVisibility(View.VISIBLE);
        }
        // On this page confirmButton2 is bound to the problem entry text, and its visibility
        // follows LoginConfig.
        confirmButton2.setVisibility(LoginConfig.isProblemEntranceVisible() ? View.VISIBLE : View.GONE);
        // When a login succeeds, autoLogin starts only if the store's available login types do not
        // contain "onekey".
        LoginCallbacks.Companion.setSuccessListener(new LoginCallbacks.SuccessListener() {
            @Override
            public void onSuccess() {
                if(!LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                    ((LoginPresenter)presenter).autoLogin();
                }
            }
        });
    }


    @Override
    protected void setLawText(SpannableStringBuilder str) {
        super.setLawText(str);
        // When str is null, no policy links are added.
        if (str == null) {
            return;
        }

        final OneKeyPhoneModel phoneModel = OneKeyHelper.getPhoneModel();
        String phoneLawText;
        if (phoneModel != null && !TextUtils.isEmpty(phoneModel.getPolicyName())) {
            // starIndex is the text length before appending. With 10 characters, "、《name》" is
            // appended and end becomes 11, so both spans start after the enumeration comma and
            // cover only "《name》". With empty text, the agree prefix comes first and end is the
            // prefix length, so the prefix stays unstyled.
            int starIndex = str.toString().length();
            if(starIndex > 0) {
                phoneLawText = String.format("\u3001\u300a%s\u300b", phoneModel.getPolicyName());
            } else {
                phoneLawText = getString(R.string.login_unify_str_agree) + String.format("\u300a%s\u300b", phoneModel.getPolicyName());
            }

            int end = starIndex > 0 ? (starIndex + 1) : getString(R.string.login_unify_str_agree).length();
            str.append(phoneLawText);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Opens the policy URL only when it is not empty, and tracks the click with
                    // the vendor as law_link.
                    if(!TextUtils.isEmpty(phoneModel.getPolicyUrl())) {
                        AccountSyncUtils.openUrl(getActivity(), phoneModel.getPolicyUrl());
                        new TrackEvent("pub_pas_one_click_login_law_link_ck")
                                .addParam("law_link", phoneModel.getVendor()).send();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    // Removes the default link underline. The color comes from the
                    // ForegroundColorSpan set below.
                    paint.setUnderlineText(false);
                }
            };

            str.setSpan(new ForegroundColorSpan(getResources().getColor(LoginConfig.getLawColorResId())), end, str.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(span, end, str.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //第三方服务协议

        String thirdPartPolicy = appContext.getString(R.string.login_unify_one_key_login_third_policy);
        // The policy name is chosen in order: the LoginConfig string if it is not empty, then the
        // LoginConfig resource id unless it is -1, and otherwise the built-in resource.
        if(!TextUtils.isEmpty(LoginConfig.getOneKeyLawName())) {
            thirdPartPolicy = LoginConfig.getOneKeyLawName();
        } else if(LoginConfig.getOneKeyLawNameResId() != -1) {
            thirdPartPolicy = getString(LoginConfig.getOneKeyLawNameResId());
        }
        int starIndex = str.toString().length();
        // Follows the same offset rule: when text already exists, starIndex moves past the "、"
        // separator. For example, a length of 20 gives spans from 21 to the new end, covering only
        // the policy name.
        if (starIndex > 0) {
            starIndex++;
            thirdPartPolicy = "\u3001" + thirdPartPolicy;
        }
        str.append(thirdPartPolicy);

        ClickableSpan spanThirdPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // This click is tracked with the URL itself as law_link, unlike the vendor policy
                // link, which sends the vendor.
                if(!TextUtils.isEmpty(LoginConfig.getOneKeyLawUrl())) {
                    String openUrl = LoginConfig.getOneKeyLawUrl();
                    AccountSyncUtils.openUrl(getActivity(), openUrl);
                    new TrackEvent("pub_pas_one_click_login_law_link_ck")
                            .addParam("law_link", openUrl).send();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setUnderlineText(false);
            }
        };
        str.setSpan(new ForegroundColorSpan(getResources().getColor(LoginConfig.getLawColorResId())), starIndex, str.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(spanThirdPolicy, starIndex, str.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The law layout is shown only when the combined text is not empty.
        contentLayout2.setVisibility(str.toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this page returns, one-key retries count again from zero.
        OneKeyHelper.setRetryCount(0);
    }

    @Override
    public void initKeyboardListener() {
        super.initKeyboardListener();
        otherPhoneWay.setOnClickListener( view -> onPolicyDisagreeClick(view));
    }

    private void onPolicyDisagreeClick(View view) {
        // The tap is tracked with the A/B flag and the login source before the presenter opens
        // other-phone login.
        new TrackEvent("pub_passport_app_login_other_number_ck")
                .addChoiceParam("abtest", OneLoginActivity.getAbTestFlag(), "normal", "popuplogin")
                .addParam("source", LoginStore.getInstance().getLoginSource())
                .send();
        ((LoginPresenter) presenter).openOtherPhone();
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_ONE_KEY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops later login successes from calling this fragment's presenter
        // after it is destroyed.
        LoginCallbacks.Companion.setSuccessListener(null); //注销监听
    }
}
