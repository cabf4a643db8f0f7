/*
 * Inflates the task-info card once, keeps its child views, and refills them from a TaskInfo on
 * each updateView call. Confirm taps go to whichever listener was set last, so the listener may be
 * set after construction. The icon comes from a positive resource id; otherwise it comes from a
 * URL loaded asynchronously through the image loader service.
 */
package com.didi.bike.component.taskinfo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.R;
import com.didi.bike.component.taskinfo.model.TaskInfo;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.imageloader.FinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;

/**
 * message view
 */
public class RideTaskInfoView implements IRideTaskInfoView {

    private final Context mContext;
    private final View mRootView;

    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final TextView mBtnConfirm;
    private final ImageView mImgIcon;
    private final ImageView mImgScan;
    private RideTaskInfoViewListener mListener;

    public RideTaskInfoView(Context context, ViewGroup parent) {
        mContext = context;
        // The layout is inflated with attachToRoot set to false, so the root is not added to
        // parent here and whoever calls getView has to attach it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.comp_task_info_view, parent, false);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);
        mImgIcon = mRootView.findViewById(R.id.img_icon);
        mImgScan = mRootView.findViewById(R.id.img_scan);
        ViewGroup vgBtn = mRootView.findViewById(R.id.vg_btn);
        // The click listener sits on the vg_btn container, not on the btn_confirm text, so a tap
        // anywhere in the container triggers confirm.
        vgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a listener is set are ignored.
                if (mListener != null) {
                    mListener.onClickConfirm();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void updateView(TaskInfo taskInfo) {
        // A null TaskInfo leaves the current content unchanged.
        if (taskInfo == null || mRootView == null) {
            return;
        }
        mTvTitle.setText(taskInfo.title);
        mTvContent.setText(taskInfo.content);
        mBtnConfirm.setText(taskInfo.confirmBtn);
        mImgScan.setVisibility(taskInfo.showScanIcon ? View.VISIBLE : View.GONE);
        // A positive resource id wins over iconUrl, and if neither can be used the previous icon
        // stays in place.
        if (taskInfo.iconResId > 0) {
            mImgIcon.setImageResource(taskInfo.iconResId);
        } else if (!TextUtils.isEmpty(taskInfo.iconUrl)) {
            ImageLoaderService loaderService = ServiceManager.getInstance().getService(mContext, ImageLoaderService.class);
            loaderService.load(taskInfo.iconUrl, new FinishListener() {
                @Override
                public void onDrawableFinish(Drawable drawable) {
                    if (mImgIcon != null) {
                        mImgIcon.setImageDrawable(drawable);
                    }
                }
            });
        }
    }

    @Override
    public void setContent(String content) {
        // Replaces only the content text and leaves the title, the button and the icons as the
        // last updateView set them.
        mTvContent.setText(content);
    }

    @Override
    public void setRideTaskInfoViewListener(RideTaskInfoViewListener listener) {
        this.mListener = listener;
    }
}
