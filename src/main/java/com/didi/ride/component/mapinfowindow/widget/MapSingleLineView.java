/*
 * A one-line map bubble with a number and unit on the left and rich text on the right, where the
 * left side can be swapped for a three-frame loading animation. The animation is a Runnable that
 * reposts itself on a main-looper Handler at the current interval, advancing one frame and calling
 * the optional UpdateCallback on each run. startLoading and stopLoading, usually reached through
 * setLoading, start and end that chain, and the stopped flag ends a run that is already in
 * progress.
 */
package com.didi.ride.component.mapinfowindow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ui.widget.RichTextView;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.model.CountTitleModel;
import com.didi.ride.component.mapinfowindow.model.DetailInfoModel;

public class MapSingleLineView extends LinearLayout {

    private TextView etaValueView;
    private TextView etaUnitView;
    private RichTextView rightTextView;
    private ImageView loadingView;
    private View leftDataView;
    private View dividerView;
    private View arrowView;
    /**
     * Checked by frameUpdater after each frame, so a stop that happens during a run, for example
     * from the callback, ends the chain.
     */
    private boolean stopped;

    private Bitmap[] loadingFrames;
    /**
     * Index into loadingFrames. Since startLoading resets it to 0 and showNextFrame increments
     * before drawing, the first frame shown is index 1.
     */
    private int frameIndex;
    private Handler handler;

    private UpdateCallback updateCallback;

    private final int defaultInterval = 300;
    /**
     * Delay in milliseconds between frames, starting at 300.
     */
    private int interval = defaultInterval;

    public MapSingleLineView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        handler = new Handler(Looper.getMainLooper());
        inflate(getContext(), R.layout.ride_map_single_line_with_loading, this);
        etaValueView = (TextView) findViewById(R.id.left_data_item1);
        etaUnitView = (TextView) findViewById(R.id.left_data_item2);
        rightTextView = (RichTextView) findViewById(R.id.right_txt);
        loadingView = (ImageView) findViewById(R.id.left_loading);
        leftDataView = findViewById(R.id.left_data);
        dividerView = findViewById(R.id.divider);
        arrowView = findViewById(R.id.arrow);

        Bitmap loadingFrame1 = BitmapFactory
                .decodeResource(getResources(), R.drawable.mapbusiness_common_loading_animation_1);
        Bitmap loadingFrame2 = BitmapFactory
                .decodeResource(getResources(), R.drawable.mapbusiness_common_loading_animation_2);
        Bitmap loadingFrame3 = BitmapFactory
                .decodeResource(getResources(), R.drawable.mapbusiness_common_loading_animation_3);
        loadingFrames = new Bitmap[] {loadingFrame1, loadingFrame2, loadingFrame3};
    }

    public void setData(CountTitleModel data) {
        setLoading(false);
        // Concatenating with an empty string passes text, not an int. TextView.setText(int) would
        // treat the number as a string resource id.
        etaValueView.setText("" + data.getCount());
        etaUnitView.setText(data.getSubtitle());
        rightTextView.setText(data.getTitle());
    }

    public void setData(DetailInfoModel data) {
        // Loading is applied first, so hideLeftData below can still hide everything when the model
        // is hidden.
        setLoading(data.isCollapsed());
        etaValueView.setText(data.getPrimaryText());
        etaUnitView.setText(data.getSecondaryText());
        rightTextView.setText(data.getFallbackText());
        setArrowVisible(data.isHighlighted());
        // A false value does not restore views that were hidden earlier.
        hideLeftData(data.isHidden());
    }

    public void setEtaValue(CharSequence text){
        etaValueView.setText(text);
    }

    public void setEtaUnit(CharSequence text){
        etaUnitView.setText(text);
    }

    public void setRightText(CharSequence text){
        rightTextView.setText(text);
    }

    public void setUpdateCallback(UpdateCallback callback) {
        updateCallback = callback;
    }

    /**
     * Each call removes any pending updater before posting a new one, so only one chain runs,
     * until stopLoading.
     */
    public void startLoading() {
        frameIndex = 0;
        stopped = false;
        handler.removeCallbacks(frameUpdater);
        handler.postDelayed(frameUpdater, interval);
    }

    public void setInterval(int interval) {
        // Zero or negative values are ignored. A new interval takes effect on the next post, not
        // on one already queued.
        if (interval > 0) {
            this.interval = interval;
        }
    }

    public void stopLoading() {
        stopped = true;
        handler.removeCallbacks(frameUpdater);
    }

    public void showNextFrame() {
        frameIndex++;
        // Wraps around the three frames: index 2 becomes 3, then resets to 0. The negative check
        // also covers int overflow.
        if (frameIndex < 0 || frameIndex >= loadingFrames.length) {
            frameIndex = 0;
        }
        loadingView.setImageBitmap(loadingFrames[frameIndex]);
    }

    /**
     * Runs on the main thread through the main-looper handler, so view updates here are allowed.
     */
    private Runnable frameUpdater = new Runnable() {
        @Override
        public void run() {
            showNextFrame();
            if (null != updateCallback) {
                updateCallback.update();
            }

            if (!stopped) {
                handler.postDelayed(frameUpdater, interval);
            }
        }
    };

    /**
     * Swaps the loading image and the left data block. Stopping before hiding the loader means no
     * further frames are queued.
     */
    public void setLoading(boolean loading){
        if (loading){
            loadingView.setVisibility(VISIBLE);
            leftDataView.setVisibility(GONE);
            startLoading();
        } else {
            stopLoading();
            loadingView.setVisibility(GONE);
            leftDataView.setVisibility(VISIBLE);
        }
    }

    public void setArrowVisible(boolean visible){
        if (visible) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Hides the divider and the loader as well as the data, but only when true. False leaves all
     * visibility unchanged.
     */
    public void hideLeftData(boolean hidden){
        if (hidden) {
            leftDataView.setVisibility(GONE);
            dividerView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
        }
    }

    public interface UpdateCallback {
        void update();
    }
}
