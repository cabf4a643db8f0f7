/*
 * Builds the cashier's pay view entirely in code and forwards the user's taps to one
 * PayViewListener. The root column holds a close button, the title and subtitle, a waiting spinner
 * with its text, and a content block with the fee, the channel radio buttons and the pay button.
 * Loading, success and bill states are shown by toggling the visibility of the content block and
 * the spinner rather than by swapping layouts. Each radio button's id is its index in mItems,
 * which is how a checked button is mapped back to the PayChannelItem it shows.
 */
package com.didi.unifiedPay.component.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.model.PayChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's view, built in code: title and subtitle, the fee, the pay channels to choose from,
 * the pay button, a waiting spinner and a close button.
 */
public class PaymentView implements IPayView {

    /**
     * Context used to create every child view and to read the screen density in dp().
     */
    private final Context mContext;
    private final LinearLayout mRoot;
    /**
     * The part hidden while waiting and after success; the close button and the title stay visible
     * in both cases.
     */
    private final LinearLayout mContent;
    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mFee;
    private final RadioGroup mChannels;
    private final Button mPayButton;
    private final ProgressBar mLoading;
    private final TextView mLoadingText;
    /**
     * The view's own copy of the shown channels, so button ids keep matching these indexes even if
     * the caller later changes its list.
     */
    private final List<PayChannelItem> mItems = new ArrayList<>();
    /**
     * May be null until setListener is called; every click path checks it before calling.
     */
    private PayViewListener mListener;

    /** The channel buttons' ids are their positions in the channel list. */
    private final RadioGroup.OnCheckedChangeListener mChannelListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // RadioGroup reports -1 when its check is cleared, so the range check drops that value
            // and any id outside the current list.
            if (mListener != null && checkedId >= 0 && checkedId < mItems.size()) {
                mListener.onPayItemSelected(checkedId, mItems.get(checkedId));
            }
        }
    };

    public PaymentView(Context context) {
        mContext = context;
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        // 16dp converted to pixels once and used on all four sides.
        int padding = dp(16);
        mRoot.setPadding(padding, padding, padding, padding);

        Button close = new Button(context);
        close.setText(R.string.unipay_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCloseBtnClick();
                }
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        mRoot.addView(close, closeParams);

        mTitle = addText(mRoot, 18, Color.BLACK);
        mSubTitle = addText(mRoot, 14, Color.DKGRAY);
        mSubTitle.setVisibility(View.GONE);

        mLoading = new ProgressBar(context);
        mRoot.addView(mLoading, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLoadingText = addText(mRoot, 14, Color.DKGRAY);
        // The spinner and its text start hidden and are shown only by showLoadingPop.
        mLoading.setVisibility(View.GONE);
        mLoadingText.setVisibility(View.GONE);

        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mRoot.addView(mContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFee = addText(mContent, 28, Color.BLACK);
        mChannels = new RadioGroup(context);
        mChannels.setOrientation(RadioGroup.VERTICAL);
        mChannels.setOnCheckedChangeListener(mChannelListener);
        mContent.addView(mChannels, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mPayButton = new Button(context);
        mPayButton.setText(R.string.unipay_pay_btn);
        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPayButtonClick();
                }
            }
        });
        mContent.addView(mPayButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private TextView addText(LinearLayout parent, int sizeSp, int color) {
        TextView text = new TextView(mContext);
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        parent.addView(text, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 16dp at density 2.75 gives 44.0, so 44px.
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setListener(PayViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setTitle(boolean isError, String title, String subTitle) {
        mTitle.setText(title);
        mTitle.setTextColor(isError ? Color.RED : Color.BLACK);
        mSubTitle.setText(subTitle);
        // The subtitle row collapses when there is no text, so an error title without detail takes
        // no extra space.
        mSubTitle.setVisibility(subTitle == null || subTitle.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTotalFeeWithUnit(String totalFee) {
        mFee.setText(totalFee);
    }

    @Override
    public void updateThirdPartPayView(List<PayChannelItem> items, int selected) {
        // The listener is detached during the rebuild so that the check(selected) below does not
        // report a selection the user never made.
        mChannels.setOnCheckedChangeListener(null);
        mChannels.removeAllViews();
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        for (int i = 0; i < mItems.size(); i++) {
            PayChannelItem item = mItems.get(i);
            RadioButton button = new RadioButton(mContext);
            // Positions start at 0, which is a valid view id because only -1 means no id.
            button.setId(i);
            // The channel's number, when present, follows its name after a space.
            button.setText(item.payNumber == null || item.payNumber.isEmpty()
                    ? item.payName : item.payName + " " + item.payNumber);
            mChannels.addView(button);
        }
        // An out-of-range selection, such as -1, leaves every button unchecked.
        if (selected >= 0 && selected < mItems.size()) {
            mChannels.check(selected);
        }
        mChannels.setOnCheckedChangeListener(mChannelListener);
    }

    @Override
    public void setPayBtnText(String text) {
        mPayButton.setText(text);
    }

    @Override
    public void setPayBtnState(PayBtnState state) {
        // Only ENABLE makes the button tappable; both LOADING and DISABLE disable it.
        mPayButton.setEnabled(state == PayBtnState.ENABLE);
    }

    @Override
    public void showLoadingPop(int type) {
        mContent.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        // type is read as a string resource id by setText(int), so it must name an existing
        // resource.
        mLoadingText.setText(type);
        mLoadingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingPop(boolean showRootView) {
        mLoading.setVisibility(View.GONE);
        mLoadingText.setVisibility(View.GONE);
        // With false, the content stays hidden after the spinner goes, leaving only the close
        // button and the title.
        mContent.setVisibility(showRootView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSuccessView() {
        mContent.setVisibility(View.GONE);
        // Resets the colour in case an earlier setTitle call showed an error in red.
        mTitle.setTextColor(Color.BLACK);
        mTitle.setText(R.string.oc_pay_success_string);
        mSubTitle.setVisibility(View.GONE);
    }
}
