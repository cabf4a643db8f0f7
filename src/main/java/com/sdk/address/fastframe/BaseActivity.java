package com.sdk.address.fastframe;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.address.AddressBaseActivity;
import com.didi.sdk.login.view.CommonDialog;
import com.sdk.address.R;

/**
 * Base of the address pages of this package (map choice of a destination or drop-off point,
 * common addresses): the address page with its title bar, progress dialog and toasts, as the
 * {@link IView} these pages are. A page gives its content in {@link #loadContentView}; the back
 * button of the title bar calls {@link #onBackClick()}.
 */
public abstract class BaseActivity extends AddressBaseActivity implements IView {

    private TextView mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackButton = new TextView(this);
        mBackButton.setText(R.string.poi_one_address_title_back);
        mBackButton.setTextColor(Color.parseColor("#333333"));
        mBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mBackButton.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        mBackButton.setPadding(padding, 0, padding, 0);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        getTitleContainer().addView(mBackButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** The back button of the title bar: the page closes. */
    protected void onBackClick() {
        finish();
    }

    /** Shows ({@link View#VISIBLE}) or hides ({@link View#GONE}) the title bar. */
    public void setToolbarVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleText(title == null ? null : title.toString());
    }

    @Override
    public abstract void loadContentView(Bundle savedInstanceState);

    @Override
    public boolean inContentView() {
        View content = getContentView();
        return content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0;
    }

    @Override
    public void showContentView() {
        hideErrorView();
    }

    @Override
    public void showEmptyView() {
        showEmpty();
    }

    @Override
    public void showToastComplete(String message, boolean isShow) {
        if (isShow) {
            showToastComplete(message);
        }
    }

    @Override
    public void showToastInfo(String message, boolean isShow) {
        if (isShow) {
            showToastInfo(message);
        }
    }

    @Override
    public void showToastError(String message, boolean isShow) {
        if (isShow) {
            showToastError(message);
        }
    }

    @Override
    public void showProgressDialog(boolean flag) {
        showLoadingDialog(flag);
    }

    /** A dialog of the title and message; with no cancel label it has the one button. */
    @Override
    public void showDialog(String cancelButtenLabel, String message, String buttenLabel, String title) {
        if (cancelButtenLabel == null) {
            showCommonDialog(title, message, buttenLabel, null, CommonDialog.ButtonType.ONE, null);
        } else {
            showCommonDialog(title, message, cancelButtenLabel, buttenLabel, CommonDialog.ButtonType.TWO, null);
        }
    }
}
