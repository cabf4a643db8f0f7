/*
 * Implements the built-in update prompt as an Android Dialog driven through IUpgradeDialog. onInit
 * must come before onShow, because the first show runs onCreate, and initViews there reads the
 * stored UpdateResponse for the title, up to three description lines, the confirm label and
 * whether the ignore button appears. Once visible, onProgress swaps the confirm button for a
 * progress bar and showInstallBtn swaps back to an install button. The DialogListener hears about
 * showing, hiding, confirm and ignore.
 */
package com.didichuxing.upgrade.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.SystemUtil;

public class UpgradeDialog extends Dialog implements IUpgradeDialog {

    private static final String TAG = "UpgradeSDK_Dialog";

    private UpdateResponse mUpdateResponse;
    /**
     * Used for string resources and for installing; set to null by onHide.
     */
    private Context mContext;
    private TextView titleTextView;
    private ImageView cancelButton;
    private Button forceConfirmButton;
    private LinearLayout contentRoot;
    private FrameLayout progressRoot;
    private TextView progressTextView;
    private ProgressBar downloadProgress;
    private DialogListener dialogListener;

    public UpgradeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, since Android rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mas_upgrade_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void onInit(UpdateResponse updateResponse) {
        mUpdateResponse = updateResponse;
        // A forced update cannot be cancelled with the back key; outside touches are blocked
        // separately in onCreate.
        setCancelable(!updateResponse.isForce);
    }

    @Override
    public void onShow() {
        if (null == mContext) {
            return;
        }
        if (mContext instanceof Application) {
            return;
        }
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        // The first show call creates the dialog, which runs onCreate and initViews.
        this.show();
    }

    @Override
    public boolean isDialogShowing() {
        return this.isShowing();
    }

    @Override
    public void onBindListener(DialogListener listener) {
        dialogListener = listener;
    }

    @Override
    public void onHide() {
        this.dismiss();
        if (null != mContext) {
            mContext = null;
        }
    }

    @Override
    public void onProgress(int progress) {
        // Any call, even with an out-of-range value, switches the dialog into progress mode; only
        // 0 to 100 update the text and bar, so 42 becomes "42%" formatted into
        // download_progress_tv and bar position 42.
        progressRoot.setVisibility(View.VISIBLE);
        forceConfirmButton.setVisibility(View.GONE);

        if (progress >= 0 && progress <= 100) {
            String progressString = progress + "%";
            String progressContent = mContext.getString(R.string.download_progress_tv, progressString);
            progressTextView.setText(progressContent);
            downloadProgress.setProgress(progress);
        }
    }

    @Override
    public void showInstallBtn(final boolean isForce, final String oldApkPath) {
        // Both branches show the same install button and differ only on click: for a forced update
        // or when bar progress is configured the dialog stays open, otherwise it dismisses itself
        // after starting the install.
        if (isForce || UpgradeConfig.isShowUpgradeDialogBarProgress) {
            progressRoot.setVisibility(View.GONE);
            forceConfirmButton.setVisibility(View.VISIBLE);
            forceConfirmButton.setText(mContext.getString(R.string.go_to_install));
            forceConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.installApk(mContext, oldApkPath);
                }
            });
        } else {
            progressRoot.setVisibility(View.GONE);
            forceConfirmButton.setVisibility(View.VISIBLE);
            forceConfirmButton.setText(mContext.getString(R.string.go_to_install));
            forceConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.installApk(mContext, oldApkPath);
                    UpgradeDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Clamp the configured width rate and store it back into the config
            if (UpgradeConfig.defaultDialogWidthRate <= 0) {
                UpgradeConfig.defaultDialogWidthRate = 0.712;
            } else if (UpgradeConfig.defaultDialogWidthRate >= 0.88) {
                UpgradeConfig.defaultDialogWidthRate = 0.88;
            }
            // On a screen 1080 px wide, a rate of 0.95 is capped to 0.88, giving 950.4 and a 950
            // px window; a rate of 0 becomes 0.712, giving 768 px.
            double dialogWidth = UpgradeConfig.defaultDialogWidthRate;

            dialogWidth *= SystemUtil.getScreenWidth();
            window.setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Dims the content behind the dialog to 40% and clears the window background so only
            // the layout's own drawables show.
            layoutParams.dimAmount = 0.4f;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The listener hears onShow only after the window has been sized.
        if (null != dialogListener) {
            dialogListener.onShow();
        }
    }

    private void initViews() {
        titleTextView = findViewById(R.id.tv_upgrade_title);
        titleTextView.setText(mUpdateResponse.updateTitle);
        contentRoot = findViewById(R.id.ll_msg_root);
        setUpgradeContent(contentRoot, mUpdateResponse.updateDesc);

        cancelButton = findViewById(R.id.iv_upgrade_btn_ignore);
        // The ignore control is hidden for forced updates, matching setCancelable in onInit.
        cancelButton.setVisibility(mUpdateResponse.isForce ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialogListener) {
                    dialogListener.onClickIgnore();
                }
                // Ignore is reported to the listener first, then the dialog is dismissed and
                // mContext cleared.
                onHide();
            }
        });

        forceConfirmButton = findViewById(R.id.btn_upgrade_one_btn);
        forceConfirmButton.setVisibility(View.VISIBLE);
        forceConfirmButton.setText(mUpdateResponse.updateBtn);
        forceConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialogListener) {
                    dialogListener.onClickConfirm(mUpdateResponse);
                }
                // For a forced update, or when bar progress is configured, the dialog stays open
                // so onProgress and showInstallBtn can update it.
                if (!mUpdateResponse.isForce && !UpgradeConfig.isShowUpgradeDialogBarProgress) {
                    onHide();
                }
            }
        });

        progressRoot = findViewById(R.id.fl_progress);
        // The progress area stays hidden until onProgress is first called.
        progressRoot.setVisibility(View.GONE);
        progressTextView = findViewById(R.id.tv_progress);
        downloadProgress =findViewById(R.id.pb_progress);
    }

    @Override
    public void hide() {
        // Notifies onDismiss after the base class hides the window.
        super.hide();
        if (null != dialogListener) {
            dialogListener.onDismiss();
        }
    }

    // 升级信息内容展示
    private void setUpgradeContent(ViewGroup msgRoot, String updateDesc) {
        if (msgRoot == null || TextUtils.isEmpty(updateDesc)) {
            return;
        }
        // The character class splits on a literal '|', which would otherwise be regex alternation;
        // only the first three parts are shown, so "a|b|c|d" yields rows a, b and c.
        String[] desList = updateDesc.split("[|]");
        for (int i = 0, count = desList.length; i < count && i <= 2; i++) {
            LayoutInflater inflater = LayoutInflater.from(msgRoot.getContext());
            View mView = inflater.inflate(R.layout.layout_mas_upgrade_msg_item, null);
            TextView msgView = (TextView) mView.findViewById(R.id.tv_upgrade_msg);
            msgView.setText(desList[i]);
            msgRoot.addView(mView);
        }
    }

    /**
     * Callbacks from the built-in dialog; onClickConfirm receives the same UpdateResponse that was
     * passed to onInit.
     */
    public interface DialogListener {

        public void onShow();

        public void onDismiss();

        public void onClickConfirm(UpdateResponse response);

        public void onClickIgnore();
    }
}
