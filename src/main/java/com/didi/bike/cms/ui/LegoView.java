/*
 * Contract for card views: createView builds the view and setListener takes an ActionListener. The
 * implementations here return null from createView when the data cannot be shown, so callers must
 * check for null.
 */
package com.didi.bike.cms.ui;

import android.view.View;

import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.CmsPage;

/**
 * @Description Lego根据业务返回不同样式的View
 */

public interface LegoView {

  View createView(CmsEventListener eventListener);

  void setListener(CmsPage.ActionListener listener);
}
