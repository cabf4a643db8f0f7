/*
 * Renders unlock education items as rows in a container that stays hidden until at least one valid
 * item is shown. Each valid item gets its own inflated row with title, content and an image taken
 * from a URL or, failing that, a drawable resource. Clicks on the content text report the item's
 * index in the original list, not its position among the shown rows.
 */
package com.didi.ride.component.unlockeducation.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.component.unlockeducation.model.RideUnlockEducationModel;
import com.didi.ride.component.unlockeducation.model.RideUnlockEducationsModel;
import com.didi.ride.util.ImageLoaderUtil;
import com.didi.sdk.util.collection.CollectionUtil;

public class RideUnlockEducationView implements IRideUnlockEducationView {
    private final View mRootView;
    private final Context mContext;

    private final ViewGroup mVgContainer;

    public RideUnlockEducationView(Context context, ViewGroup container) {
        mContext = context;
        // Inflated unattached so the layout gets params from the container; it starts hidden and
        // only updateView can reveal it.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ride_unlock_education_view, container, false);
        mVgContainer = (ViewGroup) mRootView.findViewById(R.id.vg_container);
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void updateView(final RideUnlockEducationsModel model) {
        if (model == null || mRootView == null) {
            return;
        }
        // Counts only the rows actually added, which decides visibility at the end.
        int validItemCount = 0;
        if (!CollectionUtil.isEmpty(model.educationList)) {
            for (int i = 0; i < model.educationList.size(); ++i) {
                final RideUnlockEducationModel educationModel = model.educationList.get(i);
                // Items lacking title or content are skipped, but i still advances, so reported
                // indices keep matching educationList.
                if (!educationModel.valid()) {
                    continue;
                }
                validItemCount++;
                final View rootView = LayoutInflater.from(mContext).inflate(R.layout.ride_unlock_education_item_view, mVgContainer, false);
                TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
                TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
                ImageView imgImage = (ImageView) rootView.findViewById(R.id.img_image);

                tvTitle.setText(educationModel.title);
                tvContent.setText(educationModel.content);
                // The URL wins over the resource id; with neither (empty URL and an id of 0 or
                // below) the image keeps whatever the layout defines.
                if (!TextUtils.isEmpty(educationModel.imageUrl)) {
                    ImageLoaderUtil.loadInto(imgImage, educationModel.imageUrl);
                } else if (educationModel.imageResId > 0) {
                    imgImage.setImageResource(educationModel.imageResId);
                }
                if (model.listener != null) {
                    // Captures i, not validItemCount: for a list of an invalid item then a valid
                    // one, a click reports 1.
                    final int index = i;
                    tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            model.listener.onClickItemContent(index);
                        }
                    });
                }
                // Rows are appended to whatever the container already holds.
                mVgContainer.addView(rootView);
            }
            // Only reached for a non-empty list; when CollectionUtil reports the list empty,
            // visibility stays as it was.
            mRootView.setVisibility(validItemCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
