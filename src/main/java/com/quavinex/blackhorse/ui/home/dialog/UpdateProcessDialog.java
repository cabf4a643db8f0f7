/*
 * Shows update download progress as a bar plus a text line built from the percentage and the
 * formatted download size. The constructor turns off cancelling, and callers push values in
 * through setProgress and setSize. Both setters store their value before touching views, so calls
 * made before findViews only update the fields.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.biz.update.CheckUpdateViewModel;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.data.update.UpdateInfo;
import com.quavinex.blackhorse.ui.R;

/**
 * 升级弹窗-下载进度
 */
public class UpdateProcessDialog extends DialogViewProvider<UpdateInfo> {
    private ProgressBar mProgressBar;
    private TextView mSizeTv;
    private TextView mBtn;
    private String mSize;
    private int mProgress;
    private CheckUpdateViewModel mCheckUpdateViewModel;
    private static final int QUERY_MSG = 1;

    public UpdateProcessDialog(UpdateInfo bean, DialogListener listener) {
        super(bean, listener);
        setCancellable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_update_progress_dialog;
    }

    @Override
    protected void findViews(View root) {
        mBtn = root.findViewById(R.id.single_positive);
        mProgressBar = (ProgressBar) root.findViewById(R.id.bh_download_progress);
        mSizeTv = root.findViewById(R.id.bh_download_text);
        mCheckUpdateViewModel = obtainViewModel(CheckUpdateViewModel.class);
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are dropped and leave the previous progress and text unchanged.
        if (progress < 0 || progress > 100) {
            return;
        }
        // Saved so that a later setSize rebuilds the text with the latest progress.
        mProgress = progress;
        if (mProgressBar != null) {
            mProgressBar.setProgress(mProgress);
        }
        if (mSizeTv != null) {
            // Formats mSize the same way setSize does, so the text keeps its form across updates.
            mSizeTv.setText(getContext().getString(R.string.bh_download_string, mProgress,
                    mSize == null ? null : FormatUtil.getFileSize(Long.valueOf(mSize))));
        }
    }

    @Override
    protected View getPositiveView() {
        return mBtn;
    }

    /**
     * size must be a decimal number in a string, because Long.valueOf throws NumberFormatException
     * on anything else, null included. For example, setProgress(50) followed by setSize("2048")
     * fills bh_download_string with 50 and the getFileSize result for 2048.
     */
    public void setSize(String size) {
        mSize = size;
        if (mSizeTv != null) {
            mSizeTv.setText(getContext().getString(R.string.bh_download_string, mProgress,
                    FormatUtil.getFileSize(Long.valueOf(size))));
        }
    }
}
