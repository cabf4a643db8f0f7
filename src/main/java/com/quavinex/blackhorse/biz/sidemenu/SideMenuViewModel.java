/*
 * Supplies the side menu's data: riding totals, a card-guide flag, recommendations, a behavior
 * score and a popup trigger, each published through its own LiveData. Riding info and the behavior
 * score load only for an account that passes checkAccount. Riding info is cached in CacheService
 * under key_riding_info and read back from there when the request fails. The dot and score queries
 * forward straight to RecommendManager and BehaviorScoreManager with no logic of their own.
 */
package com.quavinex.blackhorse.biz.sidemenu;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.cache.CacheService;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.card.CardCallback;
import com.quavinex.blackhorse.biz.card.CardManager;
import com.quavinex.blackhorse.biz.member.MemberCallback;
import com.quavinex.blackhorse.biz.member.MemberManager;
import com.quavinex.blackhorse.biz.home.bh.RecommendManager;
import com.quavinex.blackhorse.biz.score.BehaviorScoreManager;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.behaviorscore.BehaviorScoreResp;
import com.quavinex.blackhorse.data.behaviorscore.BehaviorScoreSwitchReq;
import com.quavinex.blackhorse.data.recommend.DisplayRecommendRsp;
import com.quavinex.blackhorse.data.sidemenu.PersonalInfoReq;
import com.quavinex.blackhorse.data.sidemenu.PersonalInfoRsp;

public class SideMenuViewModel extends BaseViewModel {

    private MutableLiveData<RidingInfo> ridingInfoLiveData = createLiveData();
    private MutableLiveData<Boolean> guideLiveData = createLiveData();
    private MutableLiveData<DisplayRecommendRsp> recommendLiveData = createLiveData();
    private MutableLiveData<BehaviorScoreResp> behaviorScoreLiveData = createLiveData();
    private MutableLiveData<Boolean> popupLiveData = createLiveData();


    /**
     * Posts true whenever MemberManager reports a result; this method never posts false.
     */
    public void checkPopupDisplay(final Context context){
        MemberManager.getInstance().loadMemberInfo(context, new MemberCallback() {
            @Override
            public void onResult() {
                popupLiveData.postValue(true);
            }
        });
    }

    public void loadRidingInfo(final Context context, boolean forceGetNewData) {
        // Skips the request when a value is already held and no refresh is forced; once
        // clearRidingInfo's null is applied, this path opens again.
        if (ridingInfoLiveData.getValue() != null && !forceGetNewData) {
            return;
        }
        // Logged-out users get no request and no post, so the LiveData keeps whatever it held.
        if (!ServiceManager.getInstance().getService(context, LoginService.class).checkAccount((String) null)) {
            return;
        }
        PersonalInfoReq req = new PersonalInfoReq();
        KopClient.getInstance().send(req, new KopCallback<PersonalInfoRsp>() {
            @Override
            public void onSuccess(PersonalInfoRsp info) {
                RidingInfo ridingInfo = new RidingInfo();
                // Both values are narrowed to int, and ridingTime is divided by 60 with
                // truncation, so 125 becomes 2 minutes.
                ridingInfo.ridingMiles = (int) info.ridingMiles;
                ridingInfo.ridingMinutes = (int) (info.ridingTime / 60L);
                // Caches the fresh value so that a later failed request can still show it.
                ServiceManager.getInstance().getService(context, CacheService.class)
                        .put("key_riding_info", ridingInfo);
                ridingInfoLiveData.postValue(ridingInfo);
            }

            @Override
            public void onFailure(int i, String s) {
                // Posts the last copy cached by onSuccess; SettingViewModel removes this key on
                // logout.
                RidingInfo ridingInfo = ServiceManager.getInstance().getService(context, CacheService.class)
                        .get("key_riding_info", RidingInfo.class);
                ridingInfoLiveData.postValue(ridingInfo);
            }
        });
    }

    public LiveData<Boolean> getPopupLiveData() {
        return popupLiveData;
    }

    public LiveData<RidingInfo> getRidingInfoLiveData() {
        return ridingInfoLiveData;
    }

    public LiveData<Boolean> getGuideLiveData() {
        return guideLiveData;
    }

    /**
     * Uses the same LoginService phone lookup as PersonalViewModel.getUserName.
     */
    public String getUserName(Context context) {
        return ServiceManager.getInstance()
                .getService(context, LoginService.class)
                .getPhone();
    }

    public void clearRidingInfo() {
        // Uses postValue, so getValue can still return the old info until the main thread applies
        // the null.
        ridingInfoLiveData.postValue(null);
    }

    public void checkGuide(final Context context) {
        // The side menu shows the card guide when CardManager holds a recommend link, which
        // loadRecommend fills.
        CardManager.getInstance().loadRecommend(context, new CardCallback() {
            @Override
            public void onSuccess() {
                // The failure path posts nothing, so this method only ever sets guideLiveData to
                // true.
                guideLiveData.postValue(true);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public MutableLiveData<DisplayRecommendRsp> getRecommendLiveData() {
        return recommendLiveData;
    }

    public void loadRecommend(final Context context) {
        // The phone number serves as a login check; without it no recommend request is made and
        // recommendLiveData keeps its value.
        String token = ServiceManager.getInstance()
                .getService(context, LoginService.class)
                .getPhone();
        if (TextUtils.isEmpty(token) == true) {
            return;
        }
        // 推荐接口
        MapService service = ServiceManager.getInstance()
                .getService(context, MapService.class);
        // A camera zoom of -1 is sent as 0, and any other level, such as 15, passes through
        // unchanged.
        int zoom = 0;
        if (service.getCameraPosition().zoom != -1) {
            zoom = service.getCameraPosition().zoom;
        }
        RecommendManager.getInstance().loadRecommend(zoom, false, new RecommendManager.RecommendCallback<DisplayRecommendRsp>() {
            @Override
            public void onSuccess(DisplayRecommendRsp result) {
                    recommendLiveData.postValue(result);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Failure posts null, while success posts the result as received.
                recommendLiveData.postValue(null);
            }
        });
    }

    public boolean isNewHomeEnabled(Context context) {
        return RecommendManager.getInstance().isRecommendReady(context);
    }

    public boolean isBehaviorScoreOn() {
        return BehaviorScoreManager.getInstance().isScoreSwitchOn();
    }

    /**
     * isHomeIconShown maps to the behavior dot and isHomeBannerShown to the wallet dot, and the
     * two setters below keep the same pairing.
     */
    public boolean isHomeIconShown(Context context) {
        return RecommendManager.getInstance().isBehaviorDotNeeded(context);
    }

    public boolean isHomeBannerShown(Context context) {
        return RecommendManager.getInstance().isWalletDotNeeded(context);
    }

    public void setHomeBannerShown(Context context, boolean enabled) {
        RecommendManager.getInstance().setWalletDotNeeded(context, enabled);
    }

    public void setHomeIconShown(Context context, boolean enabled) {
        RecommendManager.getInstance().setBehaviorDotNeeded(context, enabled);
    }

    public void loadBehaviorScore(final Context context) {
        if (!ServiceManager.getInstance().getService(context, LoginService.class).checkAccount((String) null)) {
            return;
        }
        // Posts the locally held score first so the menu can render before the network answers. A
        // failure or a null server response leaves that earlier value in place.
        BehaviorScoreResp response = BehaviorScoreManager.getInstance().getScoreData();
        behaviorScoreLiveData.postValue(response);
        BehaviorScoreSwitchReq req = new BehaviorScoreSwitchReq();
        KopClient.getInstance().send(req, new KopCallback<BehaviorScoreResp>() {
            @Override
            public void onSuccess(BehaviorScoreResp response) {
                if (response != null) {
                    // Hands the response to BehaviorScoreManager.updateScore before posting it to
                    // observers.
                    BehaviorScoreManager.getInstance().updateScore(context, response);
                    behaviorScoreLiveData.postValue(response);
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    public LiveData<BehaviorScoreResp> getBehaviorScoreLiveData() {
        return behaviorScoreLiveData;
    }
}
