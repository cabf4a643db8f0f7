/*
 * Card with an icon, a content text and one button, whose background and vertical padding are set
 * in code. The icon is fetched asynchronously by URL through the ImageLoader service. Button
 * clicks are forwarded to an OnButtonClickListener held in a field, so callers can set text, icon
 * and listener in any order after construction.
 */
package com.quavinex.blackhorse.ui.widgets.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.image.DrawableCallback;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.ui.R;
import com.didi.bike.utils.DensityUtils;

public class InfoFlowView extends ConstraintLayout {

    private TextView buttonView;

    private OnButtonClickListener clickListener;

    private TextView contentView;

    private ImageView iconView;


    public interface OnButtonClickListener {
        public void onButtonClick();
    }


    public InfoFlowView(Context context) {
        this(context, null);
    }

    public InfoFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.bh_find_bike_view_background);
        // Top and bottom padding are given in dp and converted to pixels for the current screen
        // density; horizontal padding is zero.
        setPadding(0, DensityUtils.dpToPx(context, 12.0F), 0, DensityUtils.dpToPx(context, 15.0F));
        LayoutInflater.from(context).inflate(R.layout.bh_info_flow_view, this, true);

        iconView = findViewById(R.id.img_icon);
        contentView = findViewById(R.id.tv_content);
        buttonView = findViewById(R.id.btn_view);

        // The field is read on each click, so a listener set later still applies, and with no
        // listener set the click does nothing.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onButtonClick();
                }
            }
        });
    }

    public void setIconUrl(String url) {
        // The loader is looked up on every call. The drawable is applied only when the callback
        // fires, so the icon stays as it was until then.
        ImageLoader imageLoader = ServiceManager.getInstance().getService(getContext(), ImageLoader
                .class);

        imageLoader.loadUrlAsync(url, new DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                iconView.setImageDrawable(drawable);
            }
        });
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }

    /**
     * Takes an OnButtonClickListener, so this overloads View.setOnClickListener rather than
     * overriding it, and it covers the button only.
     */
    public void setOnClickListener(OnButtonClickListener listener) {
        clickListener = listener;
    }


}
