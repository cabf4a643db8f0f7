/*
 * Shows a half-screen marketing board after an e-bike unlock, at most once per order.
 * onViewCreated adds the board to the half container, then asks RideUnlockBoardViewModel for the
 * marketing config of the current order and observes the result. A matching image config stores
 * the image URL and content and preloads the image. showUnlockBoardIfNeeded then records the order
 * id in storage, loads the bitmap, shows the board, reports a show event and schedules a 3-second
 * auto-hide on the main-thread handler. A close click and onDestroy both cancel that pending hide.
 */
package com.quavinex.blackhorse.ui.riding.component;

import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.data.marketing.MarketingConfigInfo;
import com.didi.ride.biz.viewmodel.RideUnlockBoardViewModel;
import com.didi.ride.component.unlockboard.RideUnlockHalfScreenBoardView;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseComponent;

public class HalfScreenComponent extends BaseComponent {
    private RideUnlockHalfScreenBoardView boardView;
    private FrameLayout halfContainer;
    private String backImgUrl;
    /**
     * Sent as bizContent with both the show and the close analytics events.
     */
    private String bizContent;

    /**
     * Created in observeUnlockBoard. onDestroy uses it, so onViewCreated must have run first.
     */
    private Handler handler;
    /**
     * Only hides the board. No close event is reported for an automatic hide.
     */
    private Runnable hideBoardTask = new Runnable() {
        @Override
        public void run() {
            boardView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The board must exist before observing starts, because the config callback can lead to
        // boardView.show.
        setupBoardView();
        observeUnlockBoard();
    }

    private void setupBoardView() {
        halfContainer = (FrameLayout) host.findView(R.id.half_container);
        boardView = new RideUnlockHalfScreenBoardView(getContext(), halfContainer);
        // The board fills the half-screen container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        halfContainer.addView(boardView.getView(), lp);
    }

    private void observeUnlockBoard() {
        // Bound to the main looper so the delayed hide runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        RideUnlockBoardViewModel viewModel = ViewModelGenerator.getViewModel(host, RideUnlockBoardViewModel.class);
        viewModel.requestMarketingConfig("bh-ebike-unlocked-popup-widow", BHOrderManager.getInstance().getOrderId(), false);
        // The request is sent before observing starts. LiveData still hands its latest value to an
        // observer once it becomes active, and the observer is tied to host's lifecycle.
        viewModel.getConfigLiveData().observe(host, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                handleBoardInfo((MarketingConfigInfo) object);
            }

            public void handleBoardInfo(@Nullable MarketingConfigInfo<MarketingConfig.UnlockSuccessBoard> info) {
                // Acts only on a config for the requested bizType whose data carries a non-empty
                // background image.
                if (info != null && !TextUtils.isEmpty(info.bizType)
                        && TextUtils.equals(info.bizType, "bh-ebike-unlocked-popup-widow")
                        && info.data != null && !TextUtils.isEmpty(info.data.backImg)) {
                    // Only the image subtype shows the board. Other subtypes are ignored.
                    if ("all-unlocked-popup-widow:img".equals(info.subType)) {
                        backImgUrl = info.data.backImg;
                        bizContent = info.data.getBizContent();
                        // Warms the image cache ahead of the loadBitmap call in
                        // showUnlockBoardIfNeeded.
                        AmmoxTechService.getImageLoader().preload(backImgUrl);
                        showUnlockBoardIfNeeded();
                    }
                }
            }
        });
    }

    // 每个订单只展示一次,3 秒后自动隐藏
    private void showUnlockBoardIfNeeded() {
        StorageService storage = AmmoxTechService.getStorage();
        long bizId = BHOrderManager.getInstance().getOrderId();
        // Returns -1 when no order id has been stored yet.
        long lastId = storage.getLong("key_unlock_success_board_oid", -1L);
        // For example, if the stored id is 42 and the current order is 42, nothing happens. For
        // order 43, the board is shown and 43 is stored. An order id of -1 never shows the board.
        if (!TextUtils.isEmpty(backImgUrl) && bizId != -1 && bizId != lastId) {
            // The id is saved before the bitmap loads, so if the load finishes after the host has
            // gone, this order is still counted as shown and not retried.
            storage.putLong("key_unlock_success_board_oid", bizId);
            AmmoxTechService.getImageLoader().loadBitmap(backImgUrl, new FinishBitmapListener() {
                @Override
                public void onFinish(final Bitmap bitmap) {
                    // The load can finish after the component has left the screen. In that case
                    // nothing is shown.
                    if (host == null || !host.isAdded()) {
                        return;
                    }
                    // The board is shown from the URL. The loaded bitmap is not passed on.
                    boardView.show(backImgUrl, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boardView.setVisibility(View.GONE);
                            // The board is already hidden, so the pending auto-hide is dropped.
                            handler.removeCallbacks(hideBoardTask);
                            AnalysisUtil.event("bicy_unlock_success_halfscreen_close_ck")
                                    .add("bizContent", bizContent).add("biz_type", 2)
                                    .send(getContext());
                        }
                    });
                    AnalysisUtil.event("bicy_unlock_success_halfscreen_sw").add("bizContent", bizContent)
                            .add("biz_type", 2)
                            .send(getContext());
                    // Auto-hides after 3000 ms unless the close button runs first.
                    handler.postDelayed(hideBoardTask, 3000);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending hide so hideBoardTask does not run after destroy.
        handler.removeCallbacks(hideBoardTask);
    }
}
