/*
 * Inflates the task-info layout once, caches its child views and draws a TaskInfoModel onto them.
 * Clicks on the button group go to the registered listener and are dropped while none is set. The
 * icon comes from a local resource when one is given; otherwise it is loaded asynchronously from a
 * URL through the image service. setContent rewrites only the content line, for countdown updates.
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
import com.didi.bike.component.taskinfo.model.TaskInfoModel;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.image.DrawableCallback;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;

public class TaskInfoViewImpl implements TaskInfoView {

    private final Context context;

    private final View rootView;

    private final TextView titleView;

    private final TextView contentView;

    private final TextView confirmView;

    private final ImageView iconView;

    private Listener listener;

    private final ImageView scanIconView;

    public TaskInfoViewImpl(Context context, ViewGroup viewGroup) {
        this.context = context;
        // Inflated with attachToRoot false, so whoever takes the view from getView must add it to
        // a parent.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.comp_task_info_view, viewGroup, false);
        this.titleView = (TextView) this.rootView.findViewById(R.id.tv_title);
        this.contentView = (TextView) this.rootView.findViewById(R.id.tv_content);
        this.confirmView = (TextView) this.rootView.findViewById(R.id.btn_confirm);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.img_icon);
        this.scanIconView = (ImageView) this.rootView.findViewById(R.id.img_scan);
        ((ViewGroup) this.rootView.findViewById(R.id.vg_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TaskInfoViewImpl.this.listener != null) {
                    TaskInfoViewImpl.this.listener.onConfirm();
                }
            }
        });
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void showInfo(TaskInfoModel taskInfoModel) {
        // A null model leaves every field unchanged.
        if (taskInfoModel != null) {
            View view = this.rootView;
            if (view != null) {
                this.titleView.setText(taskInfoModel.title);
                this.contentView.setText(taskInfoModel.subtitle);
                this.confirmView.setText(taskInfoModel.buttonText);
                this.scanIconView.setVisibility(taskInfoModel.showScanIcon ? View.VISIBLE : View.GONE);
                // A resource id takes priority over the URL. With neither, nothing clears the
                // icon, so it keeps its previous image.
                if (taskInfoModel.iconResId > 0) {
                    this.iconView.setImageResource(taskInfoModel.iconResId);
                } else if (!TextUtils.isEmpty(taskInfoModel.iconUrl)) {
                    // The drawable is applied in the callback whenever the image service delivers
                    // it, after showInfo has returned.
                    ServiceManager.getInstance().getService(this.context, ImageLoader.class).loadUrlAsync(taskInfoModel.iconUrl, new DrawableCallback() {
                        @Override
                        public void onDrawableLoaded(Drawable drawable) {
                            if (TaskInfoViewImpl.this.iconView != null) {
                                TaskInfoViewImpl.this.iconView.setImageDrawable(drawable);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setContent(String str) {
        // Changes only the content line and leaves the title, button and icon as showInfo set
        // them.
        this.contentView.setText(str);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
