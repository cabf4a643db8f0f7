/*
 * Inflates the education layout hidden. For each valid item passed to showData, it inflates a card
 * into the inner container, binds the text and image, and wires content taps to the listener. The
 * root becomes visible only when at least one card was added.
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
import com.didi.ride.component.unlockeducation.model.EducationData;
import com.didi.ride.component.unlockeducation.model.EducationItem;
import com.didi.ride.util.ImageUtils;
import com.didi.sdk.util.collection.CollectionUtils;

public class EducationViewImpl implements EducationView {

    private final Context context;
    private final View rootView;
    private final ViewGroup container;

    public EducationViewImpl(Context context, ViewGroup container) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_unlock_education_view, container, false);
        // Cards go into this inner group, not into the container passed to the constructor.
        this.container = (ViewGroup) rootView.findViewById(R.id.vg_container);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showData(EducationData data) {
        // Null data or an empty item list returns early and leaves the view as it is.
        if (data == null || rootView == null || CollectionUtils.isEmpty(data.items)) {
            return;
        }

        // count includes only valid items. For example, three items with one missing its content
        // add two cards and make the root visible.
        int count = 0;
        for (int i = 0; i < data.items.size(); i++) {
            EducationItem item = data.items.get(i);
            if (item.isValid()) {
                count++;
                View child = LayoutInflater.from(context).inflate(R.layout.ride_unlock_education_item_view, container, false);
                TextView title = (TextView) child.findViewById(R.id.tv_title);
                TextView content = (TextView) child.findViewById(R.id.tv_content);
                ImageView image = (ImageView) child.findViewById(R.id.img_image);
                title.setText(item.title);
                content.setText(item.content);

                // A non-empty imgUrl wins over imgRes; with neither, the image keeps whatever the
                // item layout sets.
                if (!TextUtils.isEmpty(item.imgUrl)) {
                    ImageUtils.loadImage(image, item.imgUrl);
                } else if (item.imgRes > 0) {
                    image.setImageResource(item.imgRes);
                }

                if (data.listener != null) {
                    // The listener gets i, the index in data.items counting skipped invalid items,
                    // so it lines up with the source list.
                    int finalI = i;
                    content.setOnClickListener((View v) -> {
                        handleItemClick(data, finalI, v);
                    });
                }
                // Cards are appended, not replaced, so a second showData call adds its cards after
                // the earlier ones.
                container.addView(child);
            }
        }
        rootView.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
    }

    private static void handleItemClick(EducationData data, int finalI, View v) {
        data.listener.onItemClick(finalI);
    }
}
