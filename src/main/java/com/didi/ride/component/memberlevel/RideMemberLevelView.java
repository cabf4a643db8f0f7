/*
 * Shows a member-level badge: an icon loaded by URL, a text, a background and an arrow image, with
 * the text color and arrow image chosen by a warn type. The arrow starts hidden and is shown only
 * once a click listener is set, so a badge without a listener has no arrow. All images go through
 * AmmoxTechService's image loader.
 */
package com.didi.ride.component.memberlevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.onecar.base.IView;
import com.didi.ride.R;

public class RideMemberLevelView implements IView {

    private View mRoot;
    private Context mContext;
    private ImageView mMemberIcon, mArrow;
    private TextView mMemberText;

    public RideMemberLevelView(Context context, ViewGroup viewGroup) {
        mContext = context;
        mRoot = LayoutInflater.from(context).inflate(R.layout.ride_member_info_layout, viewGroup, false);
        mMemberIcon = mRoot.findViewById(R.id.member_title_icon);
        mMemberText = mRoot.findViewById(R.id.member_title_text);
        mArrow = mRoot.findViewById(R.id.member_arrow);
        // Stays hidden until setOnClickListener makes the badge tappable.
        mArrow.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    public void setIcon(String iconUrl) {
        AmmoxTechService.getImageLoaderService().loadInto(iconUrl, 0, mMemberIcon);
    }

    public void setMemberText(CharSequence memberText) {
        mMemberText.setText(memberText);
    }

    /**
     * Type 10 gives the _10 shape with white text. Types 20 and 30 each get their own shape, with
     * color_333333 text and a shared arrow image. Any other value falls back to the default shape
     * with white text and the same arrow image as 10. The arrow image loads even while the arrow
     * is hidden.
     */
    public void setWarnType(int type) {
        if (type == 10) {
            mRoot.setBackgroundResource(R.drawable.ride_member_title_shape_10);
            mMemberText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            AmmoxTechService.getImageLoaderService().loadInto("https://images.example/static/starimg/img/G0I0IDUKKN1580797083928.png", 0, mArrow);
        } else if (type == 20) {
            mRoot.setBackgroundResource(R.drawable.ride_member_title_shape_20);
            mMemberText.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            AmmoxTechService.getImageLoaderService().loadInto("https://images.example/static/starimg/img/ewWOd9ooZ71578721811771.png", 0, mArrow);
        } else if (type == 30) {
            mRoot.setBackgroundResource(R.drawable.ride_member_title_shape_30);
            mMemberText.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            AmmoxTechService.getImageLoaderService().loadInto("https://images.example/static/starimg/img/ewWOd9ooZ71578721811771.png", 0, mArrow);
        } else {
            mRoot.setBackgroundResource(R.drawable.ride_member_title_shape);
            mMemberText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            AmmoxTechService.getImageLoaderService().loadInto("https://images.example/static/starimg/img/G0I0IDUKKN1580797083928.png", 0, mArrow);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mRoot.setOnClickListener(listener);
        // Showing the arrow here ties it to clickability; nothing in this class hides it again.
        mArrow.setVisibility(View.VISIBLE);
    }
}
