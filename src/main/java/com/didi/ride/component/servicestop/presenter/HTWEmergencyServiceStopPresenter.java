/*
 * Drives an emergency service-stop flag from the city configuration's home static content and
 * keeps it current as time passes. When the presenter is added it evaluates the state once, and
 * again on every city config change. Each evaluation posts true or false to
 * EmergencyServiceStopViewModel and may schedule serviceStopRunnable to re-evaluate at the next
 * window boundary. Removing the presenter drops the pending re-check.
 */
package com.didi.ride.component.servicestop.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent;
import com.didi.bike.htw.biz.home.EmergencyServiceStopViewModel;
import com.didi.bike.htw.biz.home.HTWCityConfigViewModel;
import com.didi.bike.htw.data.cityconfig.CityConfig;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.util.HandlerUtils;

public class HTWEmergencyServiceStopPresenter<T> extends IPresenter<SimpleDisplayComponent<T>> {
    private EmergencyServiceStopViewModel serviceStopViewModel;

    public HTWEmergencyServiceStopPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Assigned before the observer is registered, since updateServiceStopState dereferences it
        // on every run.
        serviceStopViewModel = ViewModelHelper.getViewModel(getFragment(), EmergencyServiceStopViewModel.class);
        ViewModelHelper.getViewModel(getFragment(), HTWCityConfigViewModel.class)
                .getCityConfigLiveData().observe(getFragment(), cityConfigObserver);
        updateServiceStopState();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        HandlerUtils.removeCallbacks(serviceStopRunnable);
    }

    private Observer<CityConfig> cityConfigObserver = new Observer<CityConfig>() {
        @Override
        public void onChanged(CityConfig config) {
            updateServiceStopState();
        }
    };

    private void updateServiceStopState(){
        CityConfig.HomeStaticContent content = CityConfigManager.getInstance().getHomeStaticContent(mContext);
        // Missing content posts nothing, so the flag keeps its last value.
        if(content == null){
            return;
        }
        if(content.emergencyServiceStop == null){
            serviceStopViewModel.getEmergencyStopLiveData().postValue(false);
            return;
        }
        // Example with startTime 1000 and endTime 5000: at now 3000 it posts true and re-checks
        // after 2000 ms; at now 500 it posts false and re-checks after 500 ms; at now 5000 or
        // later, or with serviceStop false, it posts false and schedules nothing.
        if(content.emergencyServiceStop.serviceStop && (System.currentTimeMillis() < content.emergencyServiceStop.endTime)){
            // Re-check when the current stop window ends or the upcoming one starts
            if(content.emergencyServiceStop.startTime <= System.currentTimeMillis()){
                HandlerUtils.postDelayed(serviceStopRunnable, content.emergencyServiceStop.endTime - System.currentTimeMillis());
                serviceStopViewModel.getEmergencyStopLiveData().postValue(true);
            }else{
                HandlerUtils.postDelayed(serviceStopRunnable, content.emergencyServiceStop.startTime - System.currentTimeMillis());
                serviceStopViewModel.getEmergencyStopLiveData().postValue(false);
            }
        }else{
            serviceStopViewModel.getEmergencyStopLiveData().postValue(false);
        }
    }


    public Runnable serviceStopRunnable = new Runnable() {
        @Override
        public void run() {
            updateServiceStopState();
        }
    };
}
