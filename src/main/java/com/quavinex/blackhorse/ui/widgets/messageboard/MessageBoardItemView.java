/*
 * A single message-board entry that shows either a text title or an image, chosen by the layoutId
 * of a HomeInfoFlow config item. setData resets both sections to hidden and then shows at most the
 * one section whose layoutId list matches and whose content is non-empty.
 */
package com.quavinex.blackhorse.ui.widgets.messageboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.ui.R;

public class MessageBoardItemView extends RelativeLayout {


    private FrameLayout mFlImg;

    private ImageView mIvContent;

    private LinearLayout mLlText;

    private TextView mTvContent;

    public MessageBoardItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ride_message_board_item_view, this, true);
        mFlImg = findViewById(R.id.img_fl);
        mIvContent = findViewById(R.id.img_content);
        mLlText = findViewById(R.id.text_ll);
        mTvContent = findViewById(R.id.text_content);
    }

    /**
     * A null item returns straight away, so the previous content stays on screen.
     */
    public void setData(MarketingConfigData.HomeInfoFlow data) {
        if (data == null)
            return;
        // Hiding both sections first clears whatever an earlier call showed. It also means an
        // unrecognised layoutId leaves the item blank.
        mFlImg.setVisibility(GONE);
        mLlText.setVisibility(GONE);
        // For example, "bh-bike-infoflows:title" with an empty title shows nothing, because the
        // text section stays GONE.
        if ("bh-ebike-infoflows:title".equals(data.layoutId) || "bh-bike-infoflows:title".equals(data.layoutId)) {
            if (!TextUtils.isEmpty(data.getTitleContent())) {
                mLlText.setVisibility(VISIBLE);
                mTvContent.setText(data.getTitleContent());
            }
        }
        if ("bh-ebike-infoflows:img".equals(data.layoutId) || "bh-infoflows:multiframe".equals(data.layoutId)
                || "bh-bike-infoflows:img".equals(data.layoutId) || "bh-infoflows:multiframe".equals(data.layoutId)) {
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                // The image section is made visible before the loader is called, so it is shown
                // whether or not the load succeeds.
                mFlImg.setVisibility(VISIBLE);
                AmmoxTechService.getImageLoaderService().loadInto(data.getImageUrl(), 0, mIvContent);
            }
        }
    }

}
