/*
 * Main-page map controller that extends doBestView with the home page's operations. These move the
 * pin, draw station and business fences, create and remove a departure bubble, recenter on the
 * user's location and open the address picker. Each picker launch has an Activity form and a
 * Fragment form. Both take a request code that matches the returned result, and both may throw
 * AddressException.
 */
package com.didi.map.flow.scene.mainpage;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.ISceneController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.List;

public interface IMainPageSceneController extends ISceneController {
    void updateCarSlidingInterval(int interval);

    void setPinPosition(LatLng position);

    void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding);

    void setCurrentBusinessConfig(BusinessConfig businessConfig, LatLng highlightPoint,
            String title, Padding padding, boolean isLoc);

    <T extends DepartureBubble> T createBubble(Class claz);

    /**
     * Counterpart to createBubble, which returns whichever DepartureBubble subtype the caller's
     * class names.
     */
    void removeBubble();

    void setIsCancelLocationRequest(boolean isCancelLocationRequest);

    void resetToCurrentLatlng(Padding padding);

    /**
     * Same recentering as the one-argument form, plus a choice of whether to zoom to level 16.
     */
    void resetToCurrentLatlng(Padding padding, boolean isZoomTo16);

    /**
     * Compares the departure-to-user distance against the bubbleMiniDis threshold.
     */
    boolean isNearBetweenDepartureAndUserLocation(int bubbleMiniDis);

    void drawBusinessFenceList(List<FenceInfo> fenceInfoList);

    void removeFence();

    /**
     * begin map search page
     * */
    void startPoiSelector(Activity activity, AddressParam params, int requestCode) throws AddressException;

    void startPoiSelector(Fragment fragment, AddressParam params, int requestCode) throws AddressException;

    /**
     * Like startPoiSelector, but it also hands a prepared RpcRecSug to the picker.
     */
    void startCustomPoiSelector(Activity activity, AddressParam params, int requestCode, RpcRecSug recSug) throws AddressException;

    void startCustomPoiSelector(Fragment fragment, AddressParam params, int requestCode, RpcRecSug recSug) throws AddressException;

}
