/*
 * Stores the city configuration in the store returned by TechServices.getTraceService() and
 * answers questions about it through one shared instance. saveCityConfig writes everything in one
 * pass. Most getters first ask getHomeStaticContent, which caches the stored HomeStaticContent in
 * a field, and fall back to the separately stored top-level values only when that content or the
 * part they need is missing. version, cacheKey and loaded are package fields written by the
 * network callback when a config arrives.
 */
package com.didi.bike.htw.data.cityconfig;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.cityconfig.CityConfig.HomeStaticContent;
import com.didi.ride.R;

import java.util.List;

public class CityConfigManager {

    /**
     * Version and cache key of the last config that loaded; loaded turns true on the first success
     * and is never reset here.
     */
    int version;
    String cacheKey = "";
    boolean loaded;
    /**
     * In-memory copy of the home static content; null means it has not been read yet or nothing is
     * stored.
     */
    private HomeStaticContent homeStaticContent;

    /**
     * 按类型获取天气提示文案，优先取首页静态内容，其次取本地缓存
     */
    public  String getWeatherHint(Context context, int type){
        // Hints come from the static content whenever it has an array, even an empty one, and an
        // empty array yields null without checking the stored key.
        HomeStaticContent content = getHomeStaticContent(context) ;
        CityConfig.WeatherHint[] weatherHints = null;

        if(content != null  && content.weatherHints != null){
            weatherHints = content.weatherHints;
        }else{
            weatherHints = TechServices.getTraceService().getObject("key_weather_hint", CityConfig.WeatherHint[].class);
        }

        if(weatherHints == null || weatherHints.length == 0){
            return null;
        }

        // Linear search where the first match wins: with types 1 and 2 stored, type 2 returns its
        // hint and type 5 returns null.
        for(CityConfig.WeatherHint hint : weatherHints){
            if(hint.type == type){
                return hint.hint;
            }
        }
        return null;

    }

  private CityConfigManager() {

  }

  private static class SingletonHolder {
    private static CityConfigManager instance = new CityConfigManager();
  }

  public static CityConfigManager getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * cityConfig must be non-null. The static content is saved last, and that order matters:
   * saveRegionInfo and saveParkingPortInfo compare against getRegionInfo and getParkingPortInfo,
   * which still see the previous static content. Saving it first would compare the new data with
   * itself and never reset the education flag.
   */
  public void saveCityConfig(Context c, CityConfig cityConfig) {

    DataStore dataStore = TechServices.getTraceService();

    dataStore.putInt2("key_order_state_refresh_interval", cityConfig.ridingOrderCheckInterval);
    dataStore.putInt2("key_order_info_refresh_interval", cityConfig.ridingInfoRefreshInterval);
    dataStore.putInt2("key_order_info_start_interval", cityConfig.unlockWaitingTime);

    dataStore.putString2("key_unlocking_banner", cityConfig.unlockingOperMsg);
    dataStore.putString2("key_unlock_success_banner", cityConfig.unlockScdOperMsg);

    dataStore.putString2("key_unpay_notinparkingarea", cityConfig.unpayNotInParkingArea);
    dataStore.putString2("key_unpay_inparkingarea", cityConfig.unpayInParkingArea);

    saveHomeBanner(c, cityConfig.homeBanner);
      saveHomeIconList(c, cityConfig.iconList);

      saveSupportList(c,cityConfig.support);

    // 保存region信息
      saveRegionInfo(c,cityConfig.regionInfo);

    // 保存parkingPort信息
      saveParkingPortInfo(c,cityConfig.parkingPortInfo);

      //保存天气提示
      saveWeatherHints(c,cityConfig.weatherHints);

    // 保存首页静态内容
      saveHomeStaticContent(c,cityConfig.homeStaticContent);

      saveChangePriceConfig(c,cityConfig.changePriceConfig);
  }

  private void saveWeatherHints(Context c, CityConfig.WeatherHint[] weatherHints) {
    TechServices.getTraceService().putObject("key_weather_hint", weatherHints);
  }

  public long getRidingOrderCheckInterval(Context c) {

    HomeStaticContent content = getHomeStaticContent(c) ;
    // Seconds become milliseconds: a static value of 15 gives 15000, and 0 or less is ignored.
    if(content != null && content.ridingOrderCheckInterval > 0){
        return content.ridingOrderCheckInterval * 1000;
    }

    // With nothing stored, the default 10 gives 10000 ms; a stored 0 or negative value sends a
    // trace event and also yields 10000.
    long interval = TechServices.getTraceService().getInt("key_order_state_refresh_interval", 10) * 1000;

    if (interval <= 0) {
        Trace.send("bike_unlock_orderstatus_time_error");
        return 10000;
    } else {
      return interval;
    }
  }

  public long getRidingInfoRefreshInterval(Context c) {

      HomeStaticContent content = getHomeStaticContent(c) ;
      if(content != null && content.ridingInfoRefreshInterval > 0){
          return content.ridingInfoRefreshInterval*1000;
      }

      // The default 30 gives 30000 ms, but a non-positive stored value falls back to 10000 without
      // a trace event.
      long interval = TechServices.getTraceService().getInt("key_order_info_refresh_interval", 30) * 1000;

    if (interval <= 0) {
      return 10000;
    } else {
      return interval;
    }
  }

  public void saveHomeIconList(Context c, List<HTWIconInfo> iconList) {
    TechServices.getTraceService().putObject("key_home_icon_list", iconList);
  }

  public void saveHomeBanner(Context c, HTWHomeBannerModel htwHomeBanner) {
    TechServices.getTraceService().putObject("key_home_banner_info", htwHomeBanner);
  }

  public boolean isRideSupported(Context c) {

      // With no list stored, riding counts as supported; otherwise code 3 must be present.
      List<Integer> supportList = TechServices.getTraceService().getList("key_support_list", int.class);
      if (supportList == null) {
          return true;
      }

    return supportList.contains(3);

  }

  public boolean isUnlockSupported(Context c) {
      // Unlike isRideSupported, a missing list means unsupported; either code 1 or code 2 enables
      // unlocking.
      List<Integer> supportList = TechServices.getTraceService().getList("key_support_list", int.class);
      if (supportList == null) {
          return false;
      }
    return supportList.contains(1) || supportList.contains(2);

  }

  public void saveSupportList(Context context, List<Integer> support) {
    TechServices.getTraceService().putObject("key_support_list", support);
  }

  public void saveRegionInfo(Context c, RegionInfoModel regionInfo) {
      DataStore dataStore = TechServices.getTraceService();
      // The old value comes through getRegionInfo, so it is the static content's region when
      // present, and otherwise the stored one.
      RegionInfoModel regionInfoOld  = getRegionInfo(c);
      if(regionInfoOld != null && regionInfo != null){
          // Only a strictly newer education time resets key_unlock_show_education to 0, and only
          // when both old and new values exist, so the first save never resets it.
          if(regionInfo.regionEducationUpdatedTime > regionInfoOld.regionEducationUpdatedTime){//运营区有更新
              dataStore.putInt2("key_unlock_show_education", 0);
          }
      }
      dataStore.putObject("key_region_info", regionInfo);
  }

  public RegionInfoModel getRegionInfo(Context c) {
      HomeStaticContent content = getHomeStaticContent(c) ;
      if(content != null  && content.regionInfo != null){
          return content.regionInfo;
      }
      return TechServices.getTraceService().getObject("key_region_info", RegionInfoModel.class);
  }

  public void saveParkingPortInfo(Context c, ParkingPortModel parkingPortModel) {
      DataStore dataStore = TechServices.getTraceService();
      ParkingPortModel parkingPortModelOld  = getParkingPortInfo(c);
      if(parkingPortModelOld != null && parkingPortModel != null){
          // Same reset rule as saveRegionInfo, keyed on parkSpotEducationUpdatedTime.
          if(parkingPortModel.parkSpotEducationUpdatedTime > parkingPortModelOld.parkSpotEducationUpdatedTime){//停车点有更新
              dataStore.putInt2("key_unlock_show_education", 0);
          }
      }
      dataStore.putObject("key_parkingport_info", parkingPortModel);
  }

  public ParkingPortModel getParkingPortInfo(Context c) {
      DataStore dataStore = TechServices.getTraceService();
      HomeStaticContent content = getHomeStaticContent(c) ;
      // Static content is returned untouched, without the default texts filled in below.
      if(content != null && content.parkingPortInfo != null){
          return content.parkingPortInfo;
      }

      ParkingPortModel parkingPortModel = dataStore.getObject("key_parkingport_info", ParkingPortModel.class);

      // Empty action texts are filled from localized resources on the returned object; nothing is
      // written back to the store here.
      if (parkingPortModel != null) {
          if (TextUtils.isEmpty(parkingPortModel.correctActionTitle)) {
              parkingPortModel.correctActionTitle = c.getString(R.string.ride_park_sport_correct_title);
          }
          if (TextUtils.isEmpty(parkingPortModel.correctActionContent)) {
              parkingPortModel.correctActionContent = c.getString(R.string.ride_park_sport_correct_content);
          }
          if (TextUtils.isEmpty(parkingPortModel.wrongActionTitle)) {
              parkingPortModel.wrongActionTitle = c.getString(R.string.ride_park_sport_wrong_title);
          }
          if (TextUtils.isEmpty(parkingPortModel.wrongActionContent)) {
              parkingPortModel.wrongActionContent = c.getString(R.string.ride_park_sport_wrong_content);
          }
      }
      return parkingPortModel;
  }

    public void saveHomeStaticContent(Context c, HomeStaticContent homeStaticContent) {
        TechServices.getTraceService().putObject("key_home_static_content", homeStaticContent);
        // Updating the field as well keeps the getters in step with the store without a reload.
        this.homeStaticContent = homeStaticContent;
    }

    public HomeStaticContent getHomeStaticContent(Context c) {

        // Lazy load: a null read leaves the field null, so the store is read again on every call
        // until content exists.
        if(homeStaticContent == null){
            HomeStaticContent content = TechServices.getTraceService().getObject("key_home_static_content", HomeStaticContent.class);
            homeStaticContent = content;
        }

        return homeStaticContent;
    }

    public void saveChangePriceConfig(Context c, ChangePriceConfig changePriceConfig) {
        TechServices.getTraceService().putObject("key_change_price_config", changePriceConfig);
    }

    public ChangePriceConfig  getChangePriceConfig(Context c) {
        return TechServices.getTraceService().getObject("key_change_price_config", ChangePriceConfig.class);
    }

    public ServiceStopConfig getEmergencyServiceStop(Context c){
        HomeStaticContent content = getHomeStaticContent(c) ;
        // Read only from the static content; without it, the result is null.
        if(content != null ){
            return content.emergencyServiceStop;
        }
        return null;
    }

  /**
   * Called by the request callback: onSuccess after the config is saved, and onError with no
   * failure details.
   */
  public interface CityConfigCallback {

    void onSuccess(CityConfig cityConfig);

    void onError();

  }

}
