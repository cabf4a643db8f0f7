/*
 * Compound LinearLayout that shows one signed-card row: an icon, content text, status text,
 * optional detail text and an arrow. All three constructors run init, which inflates the layout
 * into this view and caches its children, so each setter simply forwards to one cached child.
 */
package com.didi.sdk.pay.sign.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.payment.R;

/**
 * 签约列表卡面View
 */
@Deprecated
public class SignCardView extends LinearLayout {

    private ImageView iconView;
    private TextView contentView;
    private TextView statusView;
    private TextView detailView;
    private View arrowView;

    public SignCardView(Context context) {
        super(context);

        init(context);
    }

    public SignCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SignCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views under this LinearLayout and returns
     * this view, so the findViewById lookups search the freshly inflated children.
     */
    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.one_payment_v_pay_sign_card, this, true);

        iconView = (ImageView) root.findViewById(R.id.sign_card_icon);
        contentView = (TextView) root.findViewById(R.id.sign_card_content);
        statusView = (TextView) root.findViewById(R.id.sign_card_status_info);
        detailView = (TextView) root.findViewById(R.id.sign_card_detail_info);
        arrowView = root.findViewById(R.id.sign_card_arrow_icon);
    }

    /**
     * 设置卡片图标
     *
     * @param resId 图片资源
     */
    public void setCardIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * 设置卡片图标
     *
     * @param url 图标URL地址
     */
    public void setCardIcon(String url) {
        // Glide loads the URL asynchronously, tied to this view's context, and sets the image on
        // iconView when it arrives.
        Glide.with(getContext()).load(url).into(iconView);
    }

    /**
     * 设置卡片内容
     *
     * @param content 卡片内容
     */
    public void setCardContent(String content) {
        contentView.setText(content);
    }

    /**
     * 设置卡片详情信息
     *
     * @param detailInfo 详情信息文案
     */
    public void setCardDetailInfo(CharSequence detailInfo) {
        // Null, or a value whose string form is empty, hides the detail row with GONE so it takes
        // no space; otherwise the text is set and the row made visible again, which matters when
        // the same view was hidden by an earlier call.
        if (null == detailInfo || TextUtils.isEmpty(detailInfo.toString())) {
            detailView.setVisibility(GONE);
        } else {
            detailView.setText(detailInfo);

            detailView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置签约卡状态
     *
     * @param status    签约卡状态文案
     * @param textColor 字体颜色
     */
    public void setCardStatus(String status, int textColor) {
        statusView.setText(status);

        // textColor is a resolved color value, not a color resource id.
        statusView.setTextColor(textColor);
    }

    /**
     * 设置箭头ICON的显隐
     *
     * @param visibility VISIBLE, INVISIBLE or GONE
     */
    public void setCardArrowIconVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }
}
