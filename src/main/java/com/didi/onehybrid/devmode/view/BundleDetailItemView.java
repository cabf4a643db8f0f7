/*
 * Wraps one inflated row layout for an offline bundle and exposes setters for its name and size
 * text. The constructor inflates the layout and looks up both TextViews. Callers add getRoot to
 * their UI and fill the row through the setters.
 */
package com.didi.onehybrid.devmode.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.onehybrid.R;

public class BundleDetailItemView {

    private TextView mBundleName;

    private TextView mSize;

    private View mRoot;

    public BundleDetailItemView(Context context) {
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the root's own layout_* attributes are not
        // applied until a container gives it layout params.
        mRoot = inflater.inflate(R.layout.all_offline_bundle_item_detail_layout, null);
        mBundleName = mRoot.findViewById(R.id.tv_all_offline_item_bundle_name);
        mSize = mRoot.findViewById(R.id.tv_all_offline_item_bundle_size);
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * The text is shown exactly as given. Any label or formatting must already be in the string.
     */
    public void setBundleName(String name) {
        mBundleName.setText(name);
    }

    public void setBundleSize(String size) {
        mSize.setText(size);
    }

}
