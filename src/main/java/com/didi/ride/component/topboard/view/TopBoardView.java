/*
 * Builds a top banner that shows either a message row (title, icon and an optional go arrow) or a
 * single icon, chosen by the bit style in BoardData. The whole banner starts hidden. bindData
 * loads the icon from iconUrl through the shared image loader. Only in the loader's callback does
 * it switch the chosen layout on, set the click listener and notify the caller's Callback.
 * setStyleVisibility toggles the root view together with the matching container, so the order of
 * its calls decides what stays visible.
 */
package com.didi.ride.component.topboard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.DrawableCallback;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.R;

public class TopBoardView implements ComponentView {
    private Context context;

    private View rootView;

    private FrameLayout messageContainer;
    private TextView messageTitle;
    private ImageView messageIcon;
    private ImageView messageGo;

    private FrameLayout iconContainer;
    private ImageView iconImage;


    public TopBoardView(Context context, ViewGroup root){
        this.context = context;

        rootView = LayoutInflater.from(this.context).inflate(R.layout.ride_top_board_view, root, false);
        messageContainer = rootView.findViewById(R.id.fl_style_message);
        messageTitle = rootView.findViewById(R.id.tv_style_message_title);
        messageIcon = rootView.findViewById(R.id.iv_style_message_icon);
        messageGo = rootView.findViewById(R.id.iv_style_message_go);

        iconContainer = rootView.findViewById(R.id.fl_style_icon);
        iconImage = rootView.findViewById(R.id.iv_style_icon_icon);
        // Both containers and the root start GONE, so nothing shows until an image load started by
        // bindData finishes.
        setStyleVisibility(LayoutStyle.STYLE_ICON, View.GONE);
        setStyleVisibility(LayoutStyle.STYLE_MESSAGE, View.GONE);
    }


    @Override
    public View getView() {
        return rootView;
    }

    public void bindData(final BoardData data){
        // With single-bit styles at most one branch can match: contains(STYLE_MESSAGE, STYLE_ICON)
        // computes (2|1)=3, which is not 1, so it is false. data.style must be non-null, since
        // contains reads its value.
        if (LayoutStyle.contains(LayoutStyle.STYLE_MESSAGE, data.style)){
            TechServices.getImageLoader().loadDrawable(data.iconUrl, new DrawableCallback() {
                @Override
                public void onResult(Drawable drawable) {
                    // Hiding the other style first matters: every setStyleVisibility call also
                    // sets the root, so the later VISIBLE call is what leaves the banner shown.
                    setStyleVisibility(LayoutStyle.STYLE_ICON, View.GONE);
                    setStyleVisibility(LayoutStyle.STYLE_MESSAGE, View.VISIBLE);
                    messageTitle.setText(data.title);
                    rootView.setOnClickListener(data.onClickListener);
                    messageIcon.setImageDrawable(drawable);
                    // The go arrow appears only when a click listener is supplied.
                    messageGo.setVisibility(data.onClickListener != null ? View.VISIBLE : View.GONE);
                    if (data.callback != null) {
                        data.callback.onComplete();
                    }
                }
            });
        }
        if (LayoutStyle.contains(LayoutStyle.STYLE_ICON, data.style)){
            TechServices.getImageLoader().loadDrawable(data.iconUrl, new DrawableCallback() {
                @Override
                public void onResult(Drawable drawable) {
                    setStyleVisibility(LayoutStyle.STYLE_MESSAGE, View.GONE);
                    setStyleVisibility(LayoutStyle.STYLE_ICON, View.VISIBLE);
                    rootView.setOnClickListener(data.onClickListener);
                    iconImage.setImageDrawable(drawable);
                    if (data.callback != null) {
                        data.callback.onComplete();
                    }
                }
            });
        }
    }


    /**
     * Sets the root visibility on every call, whichever style is passed, then sets the container
     * of each style bit that matches.
     */
    public void setStyleVisibility(LayoutStyle style, int visibility){
        rootView.setVisibility(visibility);
        if (LayoutStyle.contains(LayoutStyle.STYLE_MESSAGE, style)){
            messageContainer.setVisibility(visibility);
        }
        if (LayoutStyle.contains(LayoutStyle.STYLE_ICON, style)){
            iconContainer.setVisibility(visibility);
        }
    }



    /**
     * Input for bindData: style selects the layout, and callback, if set, fires after the chosen
     * layout has been filled.
     */
    public static class BoardData{
        public LayoutStyle style;
        public String title;
        public String iconUrl;
        public View.OnClickListener onClickListener;
        public Callback callback;
    }



    public enum LayoutStyle {
        STYLE_MESSAGE(1 << 1),
        STYLE_ICON(1 << 0);

        private int value;
        LayoutStyle(int value){
            this.value = value;
        }

        // True when every bit of flags is also set in val.
        public static boolean contains(LayoutStyle flags, LayoutStyle val){
            return (flags.value | val.value) == val.value;

        }

    }

    public interface Callback {
        void onComplete();
    }
}
