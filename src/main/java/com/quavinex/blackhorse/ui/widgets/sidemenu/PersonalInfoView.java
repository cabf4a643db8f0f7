/*
 * Shows the user's portrait, masked phone number and, when membership is enabled, a member badge
 * and level in a horizontal side-menu row. Construction inflates the layout, binds the child views
 * and wires the account-management link to open an H5 page. Everything else is pushed in by the
 * host through the setters and refreshMemberInfo. Portrait and badge images come from the
 * ImageLoader service, looked up through ServiceManager for this view's context.
 */
package com.quavinex.blackhorse.ui.widgets.sidemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.openh5.OpenH5Utils;
import com.quavinex.blackhorse.baseservice.image.DrawableCallback;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.biz.member.MemberManager;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.biz.util.UrlBuilder;
import com.quavinex.blackhorse.ui.R;

/**
 * 个人信息组件
 */
public class PersonalInfoView extends LinearLayout {
    private ImageView portraitView;
    private TextView numberText; // 手机号
    private View memberInfoArea;
    private ImageView memberInfoIcon;
    private TextView memberLevelText;
    private TextView manageInfoText;

    public PersonalInfoView(Context context) {
        this(context, null);
    }

    public PersonalInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.bh_personal_info_view, this);
        setOrientation(HORIZONTAL);
        bindViews();
    }

    private void bindViews() {
        portraitView = (ImageView) findViewById(R.id.portrait);
        numberText = (TextView) findViewById(R.id.number);
        memberInfoArea = findViewById(R.id.member_info_area); // 会员信息区
        memberInfoIcon = (ImageView) findViewById(R.id.member_info_icon); // 会员icon
        memberLevelText = (TextView) findViewById(R.id.member_info_level); // 会员等级
        manageInfoText = (TextView) findViewById(R.id.manage_personal_info); // 管理个人账户
        // Tapping the account-management text opens the URL from UrlBuilder.getInfoManagementUrl
        // as an H5 page, using this view's context.
        manageInfoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenH5Utils.openH5Url(getContext(), UrlBuilder.getInfoManagementUrl());
            }
        });
    }

    /**
     * Reads MemberManager on every call. When membership is disabled the whole member area is
     * GONE. Otherwise the badge URL is loaded into the icon with a default drawable, and the level
     * gets a "Lv" prefix, so level 3 shows as "Lv3".
     */
    public void refreshMemberInfo() {
        if (MemberManager.getInstance().isMemberEnabled()) {
            memberInfoArea.setVisibility(View.VISIBLE);
            ImageLoader loader = ServiceManager.getInstance().getService(getContext(), ImageLoader.class);
            loader.displayUrl(MemberManager.getInstance().getMemberInfo().badgeUrl, R.drawable.bh_icon_member_info_default, memberInfoIcon);
            memberLevelText.setText("Lv" + MemberManager.getInstance().getMemberInfo().level);
        } else {
            memberInfoArea.setVisibility(View.GONE);
        }
    }

    /**
     * The portrait is fetched asynchronously and set only when the callback delivers a drawable,
     * so the previous image stays until then.
     */
    public void setPortrait(String url) {
        ImageLoader loader = ServiceManager.getInstance().getService(getContext(), ImageLoader.class);
        loader.loadUrlAsync(url, new DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                portraitView.setImageDrawable(drawable);
            }
        });
    }

    public void setNumber(String number) {
        numberText.setText(FormatUtils.maskMiddle(number));
    }

    public void setPortraitClickListener(OnClickListener listener) {
        portraitView.setOnClickListener(listener);
    }

    /**
     * The listener goes on the member area, which is GONE while membership is disabled, so it gets
     * no taps in that state.
     */
    public void setMemberInfoClickListener(OnClickListener listener) {
        memberInfoArea.setOnClickListener(listener);
    }


}
