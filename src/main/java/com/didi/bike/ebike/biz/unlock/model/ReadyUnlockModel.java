/*
 * Collects what the ready-to-unlock step shows and sends back, taken from one server reply, one
 * education popup, the bike id, the city id and the sub-channel. The constructor copies each
 * source only when it is non-null, so a missing input leaves its fields at null, zero or false.
 * Scenario keys gathered along the way go into bizParamsMap under "scenarioKey". That map is built
 * lazily by addScenarioKey, which callers may also call later to add more keys.
 */
package com.didi.bike.ebike.biz.unlock.model;

import android.text.TextUtils;

import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.didi.bike.utils.FormatUtils;
import com.didi.common.map.util.MapCollectionUtil;
import com.didi.ride.biz.data.req.RideReadyUnlockReq;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.data.resp.TargetPrivilegeResult;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.model.InterceptWindow;
import com.didi.ride.component.interrupt.model.PopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReadyUnlockModel implements Serializable {
    // 准备状态窗口配置信息
    public PopupWindow data;
    public String popupWindowTitle;
    public String popupWindowContent;
    public String popupWindowHintPicUrl;
    public int popupWindowStyle;
    public String popupWindowFullPagePicUrl;
    /**
     * The return-bike and cannot-unlock hint pictures of the confirm reply's popup style
     * (UnlockConfirm.PopupWindowStyle), for the search panel (shell's BottomSearchPanelBView); null
     * until set, and the panel then shows its default picture.
     */
    public String returnBikeHintPic;
    public String unableUnlockHintPic;
    /**
     * The discount tag text beside the start fee, and whether the bike stands outside the operating
     * area, as the shell's unlock confirm and education pages read them; no source in the tree fills
     * them yet, so the pages show no tag and report the bike as inside the area.
     */
    public String discountTagTxt;
    public boolean isOutOfOperateArea;

    /**
     * Holds the popup's type, copied from the EducationWindow passed to the constructor; stays 0
     * when none is given.
     */
    public int popupWindow = 0;

    public String callback;
    public String bikeId;

    public String helmetLockId;

    public InterceptWindow overWeightWindow; // 超重提示
    public TargetPrivilegeResult privilege;
    public FaceRecognitionInfo faceRecognitionInfo;

    public ArrayList<ParkingSpot2> popupWindowDelParkingSpotList;
    public int subChannel;

    public int endurance; // 预估，续航里程，单位公里
    public int battery; // 当前电池电量
    public String promotionText;
    public String batteryText;
    public String startFee; // 起步费用
    public String startDiscountFee; // 优惠后的起步费用
    public long startTime;
    /**
     * Final, so the constructor sets it unconditionally, even when the reply is null.
     */
    public final int cityExtId;// 机器所在城市id
    public String batteryIcon;

    public String licenseUrl;
    public String companyName;
    public int companyId;

    public RideReadyUnlockReq req;
    public boolean isJoinCompany;


    /**
     * Created by the first addScenarioKey call and null until then; its "scenarioKey" entry holds
     * a List of Integer.
     */
    public Map<String, Object> bizParamsMap;
    public String bizParams;

    public ReadyUnlockModel(RideReadyUnlockResp data, int cityId, EducationWindow popupWindow,
                            String bikeId, int subChannel) {
        // Only the first window of the education popup is used; title, content and pictures stay
        // null when the window list is null or empty.
        if (popupWindow != null && popupWindow.windows != null && popupWindow.windows.size() > 0) {
            this.data = popupWindow.windows.get(0);
            this.popupWindowContent = this.data.content;
            this.popupWindowTitle = this.data.title;
            this.popupWindowHintPicUrl = this.data.imgUrl;
            this.popupWindowFullPagePicUrl = this.data.imgUrl; // 暂用一样的
        }

        this.subChannel = subChannel;
        this.cityExtId = cityId;
        this.bikeId = bikeId;

        // Style and type are copied whenever the popup object exists, even if it has no windows,
        // unlike the text fields above.
        if (popupWindow != null) {
            this.popupWindowStyle = popupWindow.style;
            this.popupWindow = popupWindow.type;
        }
        // Here data is the reply parameter, which shadows the PopupWindow field of the same name;
        // this.data above refers to the field.
        if (data != null) {
            this.callback = data.callBack;
            this.helmetLockId = data.helmetLockId;
            // A helmet exception exemption adds scenario key 3 once, through the deduplicating
            // addScenarioKey.
            if (data.isHelmetExceptionExemption) {
                addScenarioKey(3);
            }
            // 超重数据 style=1 需 title、subTitle、imgUrl，style=2 需 content
            if (!MapCollectionUtil.isEmpty(data.scenarioWindows)) {
                // Only the first scenario window is checked; if it fails the style check,
                // overWeightWindow stays null even when a later window would pass.
                final InterceptWindow window = data.scenarioWindows.get(0);
                if (window.popupWindow != null
                        && ((window.style == 1
                        && !TextUtils.isEmpty(window.popupWindow.title)
                        && !TextUtils.isEmpty(window.popupWindow.subTitle)
                        && !TextUtils.isEmpty(window.popupWindow.imgUrl))
                        || (window.style == 2
                        && !TextUtils.isEmpty(window.popupWindow.content))))
                {
                    overWeightWindow = window;
                }
            }
        }

        if (data != null && data.bhEstimate != null) {
            promotionText = data.bhEstimate.promotionText;
            battery = data.bhEstimate.batteryLevel;
            batteryIcon = data.bhEstimate.batteryIcon;
            batteryText = data.bhEstimate.batteryText;
            startTime = data.bhEstimate.startTime;
            // Rounds up to whole thousands: 2500 gives 2 + 1 = 3, while 3000 gives exactly 3.
            endurance = data.bhEstimate.canTravelDistance / 1000 + (data.bhEstimate.canTravelDistance % 1000 == 0 ? 0 : 1);
            // A negative start fee yields null, but zero is still formatted; the discount fee
            // below is formatted only when strictly positive, so a zero discount becomes null.
            startFee = (data.bhEstimate.startFee < 0) ? null : FormatUtils.formatCentsToYuan(data.bhEstimate.startFee);
            startDiscountFee = data.bhEstimate.startDiscountFee > 0 ? FormatUtils.formatCentsToYuan(data.bhEstimate.startDiscountFee) : null;
        }


        if (data != null && data.req != null) {
            req = data.req;
        }

        if (data != null) {
            privilege = data.privilege;
        }

        if (data != null) {
            faceRecognitionInfo = data.faceRecognitionInfo;
        }
    }

    /**
     * Adds a key to the list stored under "scenarioKey", creating the map and the list on first
     * use. Duplicates are ignored, so calling twice with 3 leaves one entry. The cast assumes that
     * any value already stored under that key is a List of Integer.
     */
    public void addScenarioKey(int scenarioKey) {
        if (bizParamsMap == null) {
            bizParamsMap = new HashMap<>();
        }

        List<Integer> scenarioKeyList = (List<Integer>) bizParamsMap.get("scenarioKey");
        if (scenarioKeyList == null) {
            scenarioKeyList = new LinkedList<>();
            bizParamsMap.put("scenarioKey", scenarioKeyList);
        }
        if (!scenarioKeyList.contains(scenarioKey)) {
            scenarioKeyList.add(scenarioKey);
        }
    }

}
