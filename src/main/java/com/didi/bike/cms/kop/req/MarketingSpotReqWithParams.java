/*
 * Request for the hm.cms.delivery API, version 1.0.0, under product lego_cms. It is flagged as
 * encrypted and login-required, and its answer is parsed as CommonConfig. The serialized fields
 * (spot ID, city, SDK version, extra) are not set by the constructor, so callers assign them
 * before sending. The RequestSettings side exposes template and card settings taken from the
 * LoadRequest.
 */
package com.didi.bike.cms.kop.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.KopField;
import com.didi.bike.ammox.biz.kop.KopSettings;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.cms.CmsLoader.LoadRequest;
import com.didi.bike.cms.kop.data.CommonConfig;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.cms.delivery", version = "1.0.0", product = "lego_cms", encrypted = true, needLogin = true)
public class MarketingSpotReqWithParams implements Request<CommonConfig>, KopSettings.RequestSettings {

  /**
   * Marked KopField and kept private. Each RequestSettings getter below reads one field of it, so
   * a null config makes every getter throw.
   */
  @KopField
  private final LoadRequest config;

  @SerializedName("marketingSpotId")
  public String marketingSpotId;

  @SerializedName("cityId")
  public int cityId;

  @SerializedName("sdkVersion")
  public String sdkVersion;

  @SerializedName("extra")
  public String extra;

  public MarketingSpotReqWithParams(LoadRequest config) {
    this.config = config;
  }

  @Override
  public String getTemplateUrl() {
    return config.templateUrl;
  }

  @Override
  public String getTemplateDigest() {
    return config.templateDigest;
  }

  @Override
  public int getTemplateVersion() {
    return config.templateVersion;
  }

  @Override
  public String getTemplateName() {
    return config.templateName;
  }

  @Override
  public String getExtraData() {
    return config.extraData;
  }

  @Override
  public String getActions() {
    return config.actions;
  }

  @Override
  public String getThemeId() {
    return config.themeId;
  }

  @Override
  public String getCardId() {
    return config.cardId;
  }

  @Override
  public String getScheme() {
    return config.scheme;
  }
}
