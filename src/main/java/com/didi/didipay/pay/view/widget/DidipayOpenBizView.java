package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.R;

/**
 * Lays out an opt-in screen with an icon, a title, a detail line, protocol text, an agree button
 * and a decline link, and can later swap that content for a result view. Callers fill every part
 * at once through setContent, which hands each value to a private setter. showSuccess and
 * showError hide the whole content container and show the result view in its place. Nothing shown
 * here switches back to the opt-in content.
 */
public class DidipayOpenBizView extends ConstraintLayout {
    // 协议正文文字容器
    private TextView protocolText;
    // 开通业务功能帮助文案的图标容器
    private ImageView bizImage;
    // 开通业务功能文字容器
    private TextView bizText;
    //开通业务辅助说明文案的文字容器
    private TextView bizDetailText;
    // 同意协议的按钮
    private Button agreeButton;
    // 不同意协议的文字容器
    private TextView notAgreeText;

    /**
     * Result view shared by showSuccess and showError; it starts hidden, and only those two
     * methods make it visible.
     */
    private DidipayShowBiologicalSuccessView biologicalSuccessView;
    private ConstraintLayout biologicalContainer;

    public DidipayOpenBizView(Context context) {
        super(context);
        initViews();
    }

    public DidipayOpenBizView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DidipayOpenBizView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_open_finger_view, this);

        // Container holding the opt-in content; the result methods hide it with GONE so the result
        // view takes its place.
        biologicalContainer = findViewById(R.id.didipay_biological_container);
        protocolText = findViewById(R.id.didipay_protocol_text); // 指纹免密支付协议正文区域
        bizImage = findViewById(R.id.didipay_biz_image); // 开通业务功能帮助文案的图标区域
        bizText = findViewById(R.id.didipay_open_biz_text); // 开通业务功能帮助文案区域
        bizDetailText = findViewById(R.id.didipay_biz_detail_text); // 开通业务辅助说明文案的文字容器
        agreeButton = findViewById(R.id.didipay_agree_protocol_button); // 同意指纹协议区域
        notAgreeText = findViewById(R.id.didipay_not_agree); // 暂时不用文字内容区域

        biologicalSuccessView = findViewById(R.id.didipay_biological_success_view);
        // Hidden at inflation so that the opt-in content shows first.
        biologicalSuccessView.setVisibility(View.GONE);
    }


    //设置协议正文文案区域
    private void setProtocolText(CharSequence textString,View.OnClickListener textStringListener) {
        // Each private setter checks its view for null first, so if the layout lacks that id the
        // part is skipped.
        if (null != protocolText) {
            protocolText.setText(textString);
            protocolText.setOnClickListener(textStringListener);
        }
    }

    //设置开通业务图标区域
    private void setBizImage(Drawable drawable){
        if(null != bizImage){
            bizImage.setImageDrawable(drawable);
        }
    }

    //设置开通业务图标区域
    private void setBizImage(Bitmap bitmap){
        if(null != bizImage){
            bizImage.setImageBitmap(bitmap);
        }
    }

    //设置开通业务图标区域
    private void setBizImage(int resId){
        if(null != bizImage){
            bizImage.setImageResource(resId);
        }
    }

    //设置开通业务文案区域
    private void setBizText(CharSequence textString){
        if(null != bizText){
            bizText.setText(textString);
        }
    }

    //设置开通业务辅助说明文案区域
    private void setBizDetailText(CharSequence textString){
        if(null != bizDetailText){
            bizDetailText.setText(textString);
        }
    }

    //设置同意指纹协议区域的文案及点击事件
    private void setAgreeButton(CharSequence buttonText, View.OnClickListener agreeListener) {
        if(null != agreeButton){
            agreeButton.setText(buttonText);
            agreeButton.setOnClickListener(agreeListener);
        }
    }

    //设置暂不打开按钮的文案及点击事件
    private void setNotAgreeText(CharSequence notAgreeString, View.OnClickListener notAgreeListener) {
        if(null != notAgreeText){
            notAgreeText.setText(notAgreeString);
            notAgreeText.setOnClickListener(notAgreeListener);
        }
    }

    //对外提供的直接设置所有数据的接口
    public void setContent(int bizImage, CharSequence bizText, CharSequence bizDetail, CharSequence protocolString, View.OnClickListener protocolTextListener, CharSequence agreeButtonText, View.OnClickListener agreeListener, CharSequence notAgreeText, View.OnClickListener notAgreeListener) {
        // bizImage here is a drawable resource id and goes to the int overload; the Drawable and
        // Bitmap overloads are never reached from this method. Listeners are passed on as given,
        // so a null listener leaves that part with no click action.
        setBizImage(bizImage);
        setBizText(bizText);
        setBizDetailText(bizDetail);
        setProtocolText(protocolString, protocolTextListener);
        setAgreeButton(agreeButtonText, agreeListener);
        setNotAgreeText(notAgreeText, notAgreeListener);
    }

    /**
     * Sets only the text, so the result view keeps whatever icon it already has, including the
     * error icon if showError ran before.
     */
    public void showSuccess(CharSequence successText){
        if(null != biologicalSuccessView){
            biologicalContainer.setVisibility(GONE);
            biologicalSuccessView.setVisibility(View.VISIBLE);
            biologicalSuccessView.setText(successText);
        }
    }

    public void showError(CharSequence errorText){
        if(null != biologicalSuccessView){
            biologicalContainer.setVisibility(GONE);
            biologicalSuccessView.setVisibility(View.VISIBLE);
            // Loads the error drawable with no theme and sets it as the result view's icon before
            // the text is set.
            Drawable errorDrawale = getResources().getDrawable(R.drawable.didipay_error_circle_24, null);
            biologicalSuccessView.setIcon(errorDrawale);
            biologicalSuccessView.setText(errorText);
        }
    }

}
