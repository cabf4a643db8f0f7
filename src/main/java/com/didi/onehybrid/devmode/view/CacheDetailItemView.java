/*
 * Wraps one inflated cache row layout and exposes setters for its size and MD5 text. The
 * constructor inflates the layout and looks up both TextViews. Callers add getRoot to their UI and
 * fill it through the two setters.
 */
package com.didi.onehybrid.devmode.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.onehybrid.R;

public class CacheDetailItemView {


    private TextView mCacheSize;

    private TextView mCacheMd5;

    private View mRoot;

    public CacheDetailItemView(Context context) {
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, like the bundle row, so the root's layout_* attributes take
        // effect only once a container assigns layout params.
        mRoot = inflater.inflate(R.layout.cache_item_detail_layout, null);
        mCacheSize = mRoot.findViewById(R.id.tv_cache_size);
        mCacheMd5 = mRoot.findViewById(R.id.tv_cache_md5);
    }

    public View getRoot() {
        return mRoot;
    }

    public void setCacheSize(String size) {
        mCacheSize.setText(size);
    }

    /**
     * The value is shown as given. No hashing or formatting is done here.
     */
    public void setCacheMd5(String md5) {
        mCacheMd5.setText(md5);
    }

}
