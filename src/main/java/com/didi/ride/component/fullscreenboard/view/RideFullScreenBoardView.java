/*
 * Full-screen board with a fixed background image, a title, a subtitle, an action button and a
 * close icon, kept hidden until updateData fills it. The background is fetched once in the
 * constructor and set when the image loader reports the drawable. Everything else, including both
 * tap handlers, comes from a RideFullScreenBoardModel on each update.
 */
package com.didi.ride.component.fullscreenboard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishDrawableListener;
import com.didi.onecar.base.IView;
import com.didi.ride.R;

public class RideFullScreenBoardView implements IView {

    private View mRootView;

    private ImageView mIvBg;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvGo;

    public RideFullScreenBoardView(Context context, ViewGroup container) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_full_screen_board_view, container, false);
        mIvBg = mRootView.findViewById(R.id.iv_bg);
        mIvClose = mRootView.findViewById(R.id.iv_close);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvSubTitle = mRootView.findViewById(R.id.tv_sub_title);
        mTvGo = mRootView.findViewById(R.id.tv_go);

        // Loaded from a fixed address regardless of the model, so every board shows the same
        // background.
        String bgImgUrl = "https://cdn.example/static/starimg/img/pxW3LJb4ra1664178242492.png";
        AmmoxTechService.getImageLoaderService().load(bgImgUrl, new FinishDrawableListener() {
            @Override
            public void onDrawableFinish(Drawable drawable) {
                mIvBg.setImageDrawable(drawable);
            }
        });

        // Starts hidden; only updateData or setVisibility makes it appear.
        setVisibility(View.GONE);

        // 消费点击事件，避免透传到下层视图
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * Each call shows the board and replaces all texts and both click handlers, and the model must
     * be non-null. Nothing else in this view hides the board again; that goes through
     * setVisibility.
     */
    public void updateData(RideFullScreenBoardModel model) {
        setVisibility(View.VISIBLE);
        mTvTitle.setText(model.title);
        mTvSubTitle.setText(model.subTitle);
        mTvGo.setText(model.btnTitle);
        mTvGo.setOnClickListener(model.onGoClickListener);
        mIvClose.setOnClickListener(model.onCloseClickListener);
    }

    public void setVisibility(int visibility) {
        mRootView.setVisibility(visibility);
    }

    public int getVisibility() {
        return mRootView.getVisibility();
    }

    /**
     * Plain holder passed to updateData; a null listener leaves the go button or the close icon
     * without a tap handler.
     */
    public static class RideFullScreenBoardModel {
        public String title;
        public String subTitle;
        public String btnTitle;

        public View.OnClickListener onGoClickListener;
        public View.OnClickListener onCloseClickListener;
    }
}
