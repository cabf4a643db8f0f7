/*
 * Shows one benefit entry as a self-contained panel. The panel inflates its own layout in the
 * constructor, and setUpView later fills that layout from a TargetPrivilegeResult. The style
 * depends on imgUrl. With an image URL, the remote picture is loaded into a rounded, clipped image
 * and the text is white. Without one, a bundled background is used and the text is dark. The
 * optional arrow is tinted to match whichever text color was chosen.
 */
package com.didi.ride.component.unlock.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.SimpleColorFilter;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.PixUtil;
import com.didi.bike.ui.widget.HighlightTextView;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.R;
import com.didi.ride.biz.data.resp.TargetPrivilegeResult;

/**
 * 解锁改版：权益面板view
 */

public class RideUnlockBenefitView extends LinearLayout implements ComponentView {

    public RideUnlockBenefitView(Context context) {
        this(context, null);
    }

    public RideUnlockBenefitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideUnlockBenefitView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so inflation, background color and clickability are
     * applied once on each creation path.
     */
    public RideUnlockBenefitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.ride_layout_unlock_benefit,
                this, true);
        setBackgroundColor(ContextCompat.getColor(context, R.color.ride_color_F3F4F5));
        // A clickable view consumes touches, so taps on the panel do not fall through to views
        // underneath.
        setClickable(true);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setUpView(TargetPrivilegeResult privilege) {
        // With no privilege or empty content the method returns before touching any child, so the
        // info layout keeps whatever visibility the inflated layout gave it.
        if (privilege == null || TextUtils.isEmpty(privilege.content)) {
            return;
        }
        View infoBenefitLayout = findViewById(R.id.info_benefit_layout);
        final ImageView infoBenefitImage = (ImageView) findViewById(R.id.benefit_background_img);
        infoBenefitImage.setClickable(false);
        infoBenefitLayout.setVisibility(VISIBLE);
        HighlightTextView infoBenefit = (HighlightTextView) infoBenefitLayout.findViewById(R.id.info_benefit);
        infoBenefit.setText(privilege.content);
        // White is the default and is replaced only in the no-image branch; the same resolved
        // color later tints the arrow.
        int textColorRes = R.color.white;
        if (!TextUtils.isEmpty(privilege.imgUrl)) {
            //权益资源图
            infoBenefitImage.setBackgroundResource(R.drawable.ride_riding_benefit_view_important_bg);
            // The bundled background drawable is also passed as the loader's placeholder resource.
            AmmoxTechService.getImageLoaderService().loadInto(privilege.imgUrl, R.drawable.ride_riding_benefit_view_important_bg, infoBenefitImage);
            infoBenefitImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The 10dp radius is converted to pixels each time the outline is requested,
                    // and the view's current width and height are read, so the rounded shape
                    // follows size changes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), PixUtil.dip2px(getContext(), 10.0F));
                }
            });
            //为ImageView设置这个为true后,ImageView只会在这个轮廓(高版本的是阴影)以内的进行展示
            infoBenefitImage.setClipToOutline(true);
        } else {
            //使用默认图
            infoBenefitImage.setBackgroundResource(R.drawable.ride_riding_benefit_view_bg);
            textColorRes = R.color.ride_color_333333;
        }
        infoBenefit.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        if (!TextUtils.isEmpty(privilege.contentUrl)) {
            // The arrow appears only when contentUrl is set. Tinting it after it is attached still
            // takes effect because the text view holds the same drawable instance. For example,
            // with imgUrl and contentUrl both set, the text and the arrow are both white.
            Drawable arrow = ContextCompat.getDrawable(getContext(), R.drawable.ride_arrow_new);
            infoBenefit.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            if (arrow != null) {
                arrow.setColorFilter(new SimpleColorFilter(ContextCompat.getColor(getContext(), textColorRes)));
            }
        }
        // The icon is made visible only when iconUrl is non-empty; a placeholder id of 0 is passed
        // to the loader.
        if (!TextUtils.isEmpty(privilege.iconUrl)) {
            ImageView infoBenefitIcon = (ImageView) infoBenefitLayout.findViewById(R.id.info_benefit_icon);
            infoBenefitIcon.setVisibility(VISIBLE);
            AmmoxTechService.getImageLoaderService().loadInto(privilege.iconUrl, 0, infoBenefitIcon);
        }
    }

}
