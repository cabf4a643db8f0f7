/*
 * A banner view inflated from a layout without being attached to its parent, which is used only
 * for layout params. Callers set the icon, the text, the level styling and an optional click
 * listener. The arrow stays hidden until a click listener is set.
 */
package com.didi.ride.component.memberlevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.onecar.base.IView;
import com.didi.ride.R;

public class RideMemberInfoView implements IView {
    
    private Context context;
    private View view;
    private TextView titleText;
    private ImageView titleIcon;
    private ImageView arrow;
    
    public RideMemberInfoView(Context context, ViewGroup parent) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.ride_member_info_layout, parent, false);
        titleIcon = view.findViewById(R.id.member_title_icon);
        titleText = view.findViewById(R.id.member_title_text);
        arrow = view.findViewById(R.id.member_arrow);
        // The arrow starts hidden and becomes visible only through setClickListener.
        arrow.setVisibility(View.GONE);
    }
    
    public void setTitleIcon(String iconUrl) {
        TechServices.getImageService().loadUrlWithError(iconUrl, 0, titleIcon);
    }
    
    public void setTitleText(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Level 10 and unknown levels use white text, and levels 20 and 30 use 333333 text. Each level
     * has its own background shape, and an unknown level gets the default shape. Levels 10 and
     * default share one arrow image, while 20 and 30 share the other. The arrow image is loaded
     * even while the arrow is hidden.
     */
    public void setMemberLevel(int type) {
        if (type == 10) {
            view.setBackgroundResource(R.drawable.ride_member_title_shape_10);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
            String arrowUrl = "https://images.example/static/img/G0I0IDUKKN1580797083928.png";
            TechServices.getImageService().loadUrlWithError(arrowUrl, 0, arrow);
        } else if (type == 20) {
            view.setBackgroundResource(R.drawable.ride_member_title_shape_20);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            String arrowUrl = "https://images.example/static/img/ewWOd9ooZ71578721811771.png";
            TechServices.getImageService().loadUrlWithError(arrowUrl, 0, arrow);
        } else if (type == 30) {
            view.setBackgroundResource(R.drawable.ride_member_title_shape_30);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            String arrowUrl = "https://images.example/static/img/ewWOd9ooZ71578721811771.png";
            TechServices.getImageService().loadUrlWithError(arrowUrl, 0, arrow);
        } else {
            view.setBackgroundResource(R.drawable.ride_member_title_shape);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
            String arrowUrl = "https://images.example/static/img/G0I0IDUKKN1580797083928.png";
            TechServices.getImageService().loadUrlWithError(arrowUrl, 0, arrow);
        }
    }

    /**
     * The listener goes on the whole banner view, and the arrow is shown at the same time. Nothing
     * in this class hides the arrow again.
     */
    public void setClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        arrow.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return view;
    }
}
