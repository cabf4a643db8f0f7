/*
 * Inflates one row of the offline cache debug list and lets callers set the text of its five
 * labels. The constructor does the inflation and view lookup once, so getRoot and every setter
 * work right after construction. The caller adds the view returned by getRoot to its own
 * container.
 */
package com.didi.onehybrid.devmode.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.onehybrid.R;

public class OfflineCacheItemView {

    private View mRoot;
    private TextView mFileName;
    private TextView mModifyTime;
    private TextView mFileSize;
    private TextView mFileUrl;
    private TextView mFilePath;

    public OfflineCacheItemView(Context context){
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the inflated root is not attached anywhere, and the layout_
        // attributes on the XML root are not applied.
        mRoot = inflater.inflate(R.layout.offline_cache_item_view,null);

        mFileName = (TextView) mRoot.findViewById(R.id.tv_file_name);
        mModifyTime = (TextView) mRoot.findViewById(R.id.tv_file_modify_time);
        mFileSize = (TextView) mRoot.findViewById(R.id.tv_file_size);
        mFileUrl = (TextView) mRoot.findViewById(R.id.tv_file_url);
        mFilePath = (TextView) mRoot.findViewById(R.id.tv_file_path);
    }

    public View getRoot() {
        return mRoot;
    }

    public void setFileName(String name){
        mFileName.setText(name);
    }

    public void setModifyTime(String time){
        mModifyTime.setText(time);
    }

    public void setFileSize(String size){
        mFileSize.setText(size);
    }

    public void setFileUrl(String url){
        mFileUrl.setText(url);
    }

    public void setFilePath(String path){
        mFilePath.setText(path);
    }
}
