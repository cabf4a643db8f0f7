/*
 * Presents the unlock-confirm screen. On create, it registers itself as the view's ReadyCallback.
 * When ready, it posts a map padding task to the main thread. That task publishes the header
 * height as top, the bottom offset as bottom and 20dp on each side through ResetMapViewModel. The
 * destroyed flag stops any posting or publishing after onDestroy. Back press goes back and is
 * consumed.
 */
package com.quavinex.blackhorse.ui.template.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.map.MapViewport;

public class DidiBHInfoConfirmPresenter extends LifecyclePresenterGroup<InfoConfirmView> implements InfoConfirmView.ReadyCallback {

    private final String sourceTag;
    private boolean destroyed;
    /**
     * Posting through the main looper reads the view's sizes in a later main-thread task, not
     * inside the ready call itself.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DidiBHInfoConfirmPresenter(Context context, Bundle params, String sourceTag) {
        super(context, params);
        this.sourceTag = sourceTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view.setReadyCallback(this);
        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onReady() {
        postMapReset();
    }

    private void postMapReset(){
        if(destroyed){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Checked again because the presenter can be destroyed between the post and the
                // run.
                if(destroyed){
                    return;
                }

                int topPadding = view.getTopBarHeight();
                int bottomPadding = view.getBottomOffset();
                MapViewport.MapPadding targetPadding = new MapViewport.MapPadding();
                targetPadding.top = topPadding;
                targetPadding.bottom = bottomPadding;
                targetPadding.left = DensityUtils.dp2px(context, 20);
                targetPadding.right = DensityUtils.dp2px(context, 20);
                // postValue hands the padding to the LiveData, which delivers it to observers on
                // the main thread.
                ViewModelHelper.getViewModel(getHost(), ResetMapViewModel.class).getMapState().postValue(targetPadding);
            }
        });
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        goBack();
        // Returning true marks the back press as handled after goBack.
        return true;
    }



}
