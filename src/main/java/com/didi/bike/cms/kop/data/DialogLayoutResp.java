/*
 * Gson model of a dialog card's content: image, title, body text, button label and jump link.
 */
package com.didi.bike.cms.kop.data;

import android.text.TextUtils;

public class DialogLayoutResp {

  public String img;

  public String title;

  public String content;

  public String btnTitle;

  public String jumpLink;

  /**
   * True only for an image with neither title nor content. btnTitle is not checked, so an image
   * plus a button label still counts as image-only.
   */
  public boolean onlyImgView() {
    if (!TextUtils.isEmpty(img) && TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
      return true;
    }
    return false;
  }
}
