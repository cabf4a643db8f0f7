/*
 * One check row inflated from a layout, holding an icon, a title, content text with clickable
 * highlights and a rounded education image. setData fills the row from a RideReadyLockTitle and
 * toggles the optional content text and image on or off. That way a row reused for different data
 * never keeps parts from the previous item. The container and list adapter create and rebind these
 * rows.
 */
package com.didi.ride.component.endservice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ui.widget.HighlightTextView;
import com.didi.ride.R;
import com.didi.ride.biz.data.lock.RideReadyLockTitle;
import com.didi.ride.ui.outline.RoundedOutlineProvider;

public class RideCheckItemView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private HighlightTextView contentView;
    private ImageView educationView;

    public RideCheckItemView(Context context) {
        this(context, null);
    }

    public RideCheckItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideCheckItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // With attachToRoot set to true, the layout's children go directly into this horizontal
        // LinearLayout. The ids looked up below must exist in that layout, or the
        // setOutlineProvider call fails.
        LayoutInflater.from(context).inflate(R.layout.ride_check_item_view, this, true);
        iconView = this.findViewById(R.id.icon);
        titleView = this.findViewById(R.id.title);
        contentView = this.findViewById(R.id.content);
        educationView = findViewById(R.id.img_education);
        // The rounded outline only clips the image because clipToOutline is also enabled.
        educationView.setOutlineProvider(new RoundedOutlineProvider(10f));
        educationView.setClipToOutline(true);
    }

    /**
     * A null item hides the whole row. A non-null item sets the row visible again, so a reused
     * row hidden earlier is shown.
     */
    public void setData(RideReadyLockTitle data) {
        if (null == data) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The icon is loaded on every bind, including rebinding a reused row.
        TechServices.getImageService().loadImage(data.icon, 0, iconView);
        titleView.setText(data.title);
        if (null != data.content && !TextUtils.isEmpty(data.content.info)) {
            contentView.setVisibility(VISIBLE);
            // Literal backslash-n sequences in the data become real line breaks. For example, the
            // text "a\\nb" shows as two lines.
            contentView.setText(data.content.info.replace("\\n", "\n"));
        } else {
            contentView.setVisibility(GONE);
        }
        // The image shows only when content carries a non-empty eduPic. Otherwise it is hidden, so
        // a reused row does not keep an old picture.
        if (null != data.content && !TextUtils.isEmpty(data.content.eduPic)) {
            TechServices.getImageService().loadImage(data.content.eduPic, 0, educationView);
            educationView.setVisibility(VISIBLE);
        } else {
            educationView.setVisibility(GONE);
        }
    }

    /**
     * Forwards to the content text view. The listener reports which highlighted span was clicked.
     */
    public void setOnClickContentHighlightTextListener(HighlightTextView.OnClickHighlightTextListener listener) {
        contentView.setOnClickHighlightTextListener(listener);
    }
}
