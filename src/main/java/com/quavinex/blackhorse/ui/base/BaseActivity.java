/*
 * Base activity that writes debug lines for onCreate and onDestroy under the ActivityLifecycle
 * tag, using a per-instance page label. On API 21 and 22 it returns assets from the Resources
 * object instead of the default.
 */
package com.quavinex.blackhorse.ui.base;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.ride.util.RideLog;

public class BaseActivity extends AppCompatActivity {
  private final String pageTag;

  public BaseActivity() {
    Class<BaseActivity> cls = (Class<BaseActivity>) getClass();
    // getClass() gives the concrete subclass, so the label is, for example, the subclass's full
    // class name plus "@" plus the identity hash, which tells apart two live instances of the same
    // activity.
    this.pageTag = cls.getName() + "@" + System.identityHashCode(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RideLog.debug("ActivityLifecycle", pageTag + "#onCreate()");
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    RideLog.debug("ActivityLifecycle", pageTag + "#onDestroy()");
  }

  // On API 21 and 22 assets are taken from the Resources object
  @Override
  public AssetManager getAssets() {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
      return getResources().getAssets();
    }
    return super.getAssets();
  }
}
