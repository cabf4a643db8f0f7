/*
 * Fingerprint verification page. Every constructor inflates its layout once and sets up a title
 * row with a close image and a pay-with-password label. The title's two clicks go to a presenter
 * supplied later through setPresenter, and until one is set both clicks do nothing. Status
 * messages all pass through one private setter that writes the notice text view.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.view2.LoadingView2;
import com.didi.didipay.pay.view.DidipayPageView;

public class DidipayFingerprintView extends RelativeLayout implements DidipayPageView {

    private ImageView bizImage;
    private DidipayVerifyTitleView titleView;
    private TextView noticeText;

    /**
     * Held only to serve the title clicks: the close image calls release and the password label
     * calls showContent.
     */
    private LoadingView2 presenter;

    public DidipayFingerprintView(Context context) {
        super(context);
        initView();
    }

    public DidipayFingerprintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DidipayFingerprintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DidipayFingerprintView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.didipay_fingerprint, this);

        bizImage = (ImageView) findViewById(R.id.didipay_biz_image);

        titleView = (DidipayVerifyTitleView) findViewById(R.id.didipay_verify_title);
        titleView.setImage(R.drawable.didipay_title_close);
        // The color is resolved to a color int here because setTextAndColor hands it straight to
        // setTextColor.
        titleView.setTextAndColor(R.string.didipay_pay_with_pwd,
                getResources().getColor(R.color.color_666666));
        titleView.setListener(new DidipayVerifyTitleView.TitleActionListener() {
            @Override
            public void onCloseClick() {
                if (null != presenter) {
                    presenter.release();
                }
            }

            @Override
            public void onGotoPwdClick() {
                if (null != presenter) {
                    presenter.showContent();
                }
            }
        });

        noticeText = (TextView) findViewById(R.id.didipay_notice_text);
    }

    private void setNotice(CharSequence text) {
        if (null != noticeText) {
            Log.i("FingerprintPresenter", "setNotice:" + text);
            noticeText.setText(text);
            // After the text is set, a redraw of the notice is requested 100 ms later.
            noticeText.postInvalidateDelayed(100);
        }
    }

    public void showVerifySuccess() {
        setNotice(getContext().getString(R.string.didipay_verify_success));
    }

    public void showNotice(CharSequence text) {
        setNotice(text);
    }

    /**
     * Can be called at any time after construction, because the click handlers read this field
     * only when a click happens.
     */
    public void setPresenter(LoadingView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }
}
