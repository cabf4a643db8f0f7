/*
 * Shows download progress for an update. setProgress and setTotalSize rewrite a percent-and-size
 * text and move a progress bar. The positive button is given to the base class as the left view.
 */
package com.quavinex.blackhorse.ui.home.popup;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.biz.update.CheckUpdateViewModel;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.data.update.UpdateInfo;
import com.quavinex.blackhorse.ui.R;

public class UpdateProgressDialog extends DialogDelegate<UpdateInfo> {

    /**
     * Last accepted percent, kept so setTotalSize can redraw the text with it.
     */
    private int progress;

    private TextView progressText;

    private ProgressBar progressBar;

    /**
     * Size as received, parsed with Long.valueOf each time it is formatted, and null until
     * setTotalSize.
     */
    private String totalSize;

    private CheckUpdateViewModel viewModel;

    private TextView positiveButton;

    public UpdateProgressDialog(UpdateInfo data, DialogListener laster) {
        super(data, laster);
        setEnabled(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_update_progress_dialog;
    }

    @Override
    protected void initView(View view) {
        positiveButton = view.findViewById(R.id.single_positive);
        progressBar = view.findViewById(R.id.bh_download_progress);
        progressText = view.findViewById(R.id.bh_download_text);
        viewModel = getViewModel(CheckUpdateViewModel.class);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are dropped without changing anything; for example, 101 leaves the
        // bar and text as they were.
        if (progress < 0 || progress > 100) {
            return;
        }
        this.progress = progress;
        // Views are null until initView, so an early call only stores the value.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (progressText != null) {
            // Before a total size is known, null is passed as the size argument to the format
            // string.
            progressText.setText(getContext().getString(R.string.bh_download_string, this.progress,
                    totalSize == null ? null : FormatUtils.formatFileSize(Long.valueOf(totalSize))));
        }
    }

    @Override
    protected View getLeftView() {
        return positiveButton;
    }

    /**
     * totalSize must parse as a long, or Long.valueOf throws. setProgress and this method both show
     * it formatted.
     */
    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
        if (progressText != null) {
            progressText.setText(getContext().getString(R.string.bh_download_string, progress,
                    FormatUtils.formatFileSize(Long.valueOf(totalSize))));
        }
    }

}
