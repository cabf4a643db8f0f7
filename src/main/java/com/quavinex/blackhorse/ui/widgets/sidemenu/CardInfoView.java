/*
 * A horizontal side-menu row that shows the card recommendation held by CardManager and makes its
 * pay link a click target. The constructors inflate the layout and bind the three text views.
 * refresh copies the current recommendation into them, and setCardPayListener forwards taps on the
 * pay text to a CardPayListener. Call refresh whenever the recommendation may have changed,
 * because nothing here updates on its own.
 */
package com.quavinex.blackhorse.ui.widgets.sidemenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.biz.card.CardManager;
import com.quavinex.blackhorse.data.card.CardRecommend;
import com.quavinex.blackhorse.ui.R;

/**
 * 钱包信息组件
 */
public class CardInfoView extends LinearLayout {
    private TextView payText;
    private TextView titleText;
    private TextView subtitleText;

    public CardInfoView(Context context) {
        this(context, null);
    }

    public CardInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.bh_card_info_view, this);

        payText = (TextView) findViewById(R.id.card_info_pay);
        titleText = (TextView) findViewById(R.id.card_info_title);
        subtitleText = (TextView) findViewById(R.id.card_info_subtitle);
    }

    /**
     * Each field is applied only when it is non-empty. An empty title, content or link text leaves
     * whatever the view already shows, either the layout's text or a value from an earlier
     * refresh.
     */
    public void refresh() {
        CardRecommend recommendInfo = CardManager.getInstance().getRecommend();

        if (!TextUtils.isEmpty(recommendInfo.title)) {
            titleText.setText(recommendInfo.title);
        }

        if (!TextUtils.isEmpty(recommendInfo.content)) {
            subtitleText.setText(recommendInfo.content);
        }

        if (!TextUtils.isEmpty(recommendInfo.linkText)) {
            payText.setText(recommendInfo.linkText);
        }
    }

    /**
     * A null listener is ignored, and any listener set before stays in place.
     */
    public void setCardPayListener(final CardPayListener listener) {
        if (listener != null) {
            payText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPayClick();
                }
            });
        }
    }

    /**
     * 购卡按钮点击回调
     */
    public interface CardPayListener {
        void onPayClick();
    }

}
