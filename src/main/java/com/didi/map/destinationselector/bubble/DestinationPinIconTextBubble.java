/*
 * A pin bubble with an optional icon on the left and two lines of text on the right. The setters
 * only store content and colours and return this for chaining. getView reads those fields when it
 * inflates the layout, so values take effect only in views inflated after the setters run. getView
 * also keeps the inner content layout, which the visibility overrides then show or hide.
 */
package com.didi.map.destinationselector.bubble;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.map.destinationselector.R;

//气泡：左icon，右两行文字
public class DestinationPinIconTextBubble extends DestinationPinBubble {
    private CharSequence mTopContent;
    private CharSequence mBottomContent;

    /**
     * Both colour strings go through Color.parseColor in getView, so a malformed string throws
     * IllegalArgumentException during inflation, not in the setter.
     */
    private String mTopContentColor = "#FF333333";  //默认黑色
    private String mBottomContentColor = "#FFFF584D"; //默认红色
    private String mIconUrl; //icon
    private ViewGroup mContentLayout;

    public DestinationPinIconTextBubble(ViewGroup container) {
        super(container);
    }

    @Override
    protected View getView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.destination_pin_selector_two_sides_bubble_view, container, false);
        TextView mTopTextView = (TextView) view.findViewById(R.id.bubble_top_content);

        // With empty top text, the layout's own text and colour are left in place.
        if (!TextUtils.isEmpty(mTopContent)) {
            mTopTextView.setText(mTopContent);
            mTopTextView.setTextColor(Color.parseColor(mTopContentColor));
        }
        TextView mBottomTextView = (TextView) view.findViewById(R.id.bubble_bottom_content);
        // The bottom line is made visible only when there is text; otherwise it keeps whatever
        // visibility the layout declares.
        if (!TextUtils.isEmpty(mBottomContent)) {
            mBottomTextView.setText(mBottomContent);
            mBottomTextView.setTextColor(Color.parseColor(mBottomContentColor));
            mBottomTextView.setVisibility(View.VISIBLE);
        }
        ImageView mImageView = (ImageView) view.findViewById(R.id.bubble_icon);
        if (!TextUtils.isEmpty(mIconUrl)) {
            // Glide gets the application context, so the load follows the application lifecycle.
            // The same drawable serves as placeholder while loading and as fallback on error.
            Glide.with(container.getContext().getApplicationContext())
                    .load(mIconUrl)
                    .placeholder(R.drawable.destination_pinselector_recommend_icon)
                    .error(R.drawable.destination_pinselector_recommend_icon)
                    .into(mImageView);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            // Without a URL the icon takes no space, so the text shifts into its place.
            mImageView.setVisibility(View.GONE);
        }
        // This is kept so setContentVisible and setContentInvisible can toggle it; it stays null
        // until getView has run.
        mContentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
        return view;
    }

    public DestinationPinIconTextBubble setTopContent(CharSequence topContent) {
        mTopContent = topContent;
        return this;
    }

    public DestinationPinIconTextBubble setTopContentColor(String topContentColor) {
        mTopContentColor = topContentColor;
        return this;
    }

    public DestinationPinIconTextBubble setBottomContent(CharSequence bottomContent) {
        mBottomContent = bottomContent;
        return this;
    }

    public DestinationPinIconTextBubble setBottomContentColor(String bottomContentColor) {
        mBottomContentColor = bottomContentColor;
        return this;
    }

    public DestinationPinIconTextBubble setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
        return this;
    }

    @Override
    protected void setContentVisible() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        // INVISIBLE, unlike GONE, keeps the content's space, so the bubble's size does not change.
        mContentLayout.setVisibility(View.INVISIBLE);
    }
}
