/*
 * Builds Intents for system screens (location settings, app settings, the gallery picker, the
 * dialer) and the FileProvider authority string. Callers launch the Intents themselves.
 */
package com.didi.bike.readyunlock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

public class CommonIntent {
  public static Intent locationSettingsIntent() {
    return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
  }

  public static Intent appSettingsIntent(Context context) {
    // On API 23 (M) and later, this opens this app's own details page; earlier versions get the
    // general application settings list.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return appDetailsIntent(context);
    } else {
      return applicationSettingsIntent();
    }
  }

  public static Intent applicationSettingsIntent() {
    return new Intent(Settings.ACTION_APPLICATION_SETTINGS);
  }

  private static Intent appDetailsIntent(Context context) {
    // The "package:" URI selects which app's details screen opens.
    Uri uri = Uri.parse("package:" + context.getPackageName());
    return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
  }

  public static Intent pickImageIntent() {
    return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
  }

  public static Intent dialIntent(String phoneNum) {
    Intent dialIntent = new Intent();
    dialIntent.setAction(Intent.ACTION_DIAL);
    // ACTION_DIAL only fills in the number in the dialer; the user still has to place the call.
    dialIntent.setData(Uri.parse("tel:" + phoneNum));
    return dialIntent;
  }

  public static String fileProviderAuthority(Context context) {
    // The package name plus a fixed suffix. For example, package a.b gives
    // "a.b.com.didi.sdk.fileprovider". FileProvider lookups need exactly this authority.
    return context.getPackageName() + ".com.didi.sdk.fileprovider";
  }
}
