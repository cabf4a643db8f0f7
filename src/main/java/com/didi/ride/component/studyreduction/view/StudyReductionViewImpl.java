/*
 * Renders a study reduction card: a title, one rounded image per URL, and a confirm button locked
 * behind a countdown. The constructor inflates the layout hidden; showInfo fills it, restarts the
 * countdown and makes it visible. The running CountDownTimer records the time left in
 * remainingMillis. saveRemainingSeconds writes that time back into the shared info to start a
 * fresh timer, and resetState clears both.
 */
package com.didi.ride.component.studyreduction.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.utils.DensityUtils;
import com.didi.ride.R;
import com.didi.ride.component.studyreduction.model.StudyReductionInfo;
import com.didi.ride.ui.outline.RoundedOutlineProvider;
import com.didi.sdk.util.collection.CollectionUtils;

public class StudyReductionViewImpl implements StudyReductionView {
    private final Context context;
    private final View rootView;
    private final TextView titleView;
    private final ViewGroup imagesContainer;
    private final TextView confirmButton;
    private CountDownTimer countdownTimer;
    private StudyReductionInfo info;
    /**
     * Time left in milliseconds at the last tick; set to 0 when the timer finishes or the state is
     * reset.
     */
    private long remainingMillis;

    public StudyReductionViewImpl(Context context, ViewGroup root) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_study_reduction_view, root, false);
        titleView = rootView.findViewById(R.id.tv_title);
        imagesContainer = rootView.findViewById(R.id.vg_images);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showInfo(StudyReductionInfo info) {
        if(info == null || rootView == null){
            return;
        }
        this.info = info;
        titleView.setText(info.title);
        // Each URL appends a row to imagesContainer with a 15 dp top margin and a 10-radius
        // rounded clip.
        if(!CollectionUtils.isEmpty(info.imageUrls)){
            for(String imageUrl : info.imageUrls){
                View itemView = LayoutInflater.from(context).inflate(R.layout.ride_study_image_layout, imagesContainer, false);
                ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                itemParams.topMargin = DensityUtils.dpToPx(context, 15.0f);
                itemView.setLayoutParams(itemParams);
                ImageView itemImageView = itemView.findViewById(R.id.img_image);
                itemImageView.setOutlineProvider(new RoundedOutlineProvider(10.0f));
                itemImageView.setClipToOutline(true);
                TechServices.getImageService().loadImage(imageUrl, 0, itemImageView);
                imagesContainer.addView(itemView);
            }
        }
        // Without a clickListener the button gets no new listener.
        if(info.clickListener != null){
            confirmButton.setOnClickListener(v -> onConfirmClicked(info, v));
        }
        // Stopping first keeps a single timer updating the button when showInfo is called again.
        stopCountdown();
        startCountdown(info);
        rootView.setVisibility(View.VISIBLE);
    }

    private static void onConfirmClicked(StudyReductionInfo info, View v) {
        info.clickListener.onClickButton();
    }

    private void startCountdown(StudyReductionInfo info){
        // With countdownSeconds of 0 or less, no timer starts and the button keeps its current
        // text and enabled state. With 5, the button shows the format filled with 5, stays
        // disabled, and a 5000 ms timer ticks each second; a tick at 3200 ms left shows 3.
        if(info != null && info.countdownSeconds > 0){
            updateCountdownText(info.countdownFormat, info.countdownSeconds);
            confirmButton.setEnabled(false);
            countdownTimer = new CountDownTimer(info.countdownSeconds * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMillis = millisUntilFinished;
                    updateCountdownText(info.countdownFormat, (int)(millisUntilFinished / 1000L));
                }

                @Override
                public void onFinish() {
                    remainingMillis = 0;
                    confirmButton.setText(info.finishedText);
                    confirmButton.setEnabled(true);
                }
            };
            countdownTimer.start();
        }
    }

    @Override
    public void stopCountdown(){
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void saveRemainingSeconds() {
        // Example: 2400 ms left restarts the countdown from 2 seconds, and 600 ms restarts it from
        // 1. Nothing happens once the timer has finished or been reset.
        if(info != null && remainingMillis > 0){
            // Whole seconds are kept, and under one second resumes as 1 second.
            info.countdownSeconds = Math.max(1, (int)(remainingMillis / 1000L));
            startCountdown(info);
        }
    }

    @Override
    public void resetState() {
        stopCountdown();
        info = null;
        remainingMillis = 0;
    }

    private void updateCountdownText(String format, int remainingSeconds){
        // A null or mismatched format throws here; the error is printed and the button keeps its
        // previous text.
        try{
            confirmButton.setText(String.format(format, remainingSeconds));
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
