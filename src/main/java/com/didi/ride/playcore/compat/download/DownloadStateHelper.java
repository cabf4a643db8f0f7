/*
 * Turns a DownloadManager query cursor into a DownloadState snapshot.
 */
package com.didi.ride.playcore.compat.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

class DownloadStateHelper {
  /**
   * Reads the only row of a one-row cursor or the last row when there are several, and returns
   * null for an empty cursor. Columns are found by their DownloadManager names.
   */
  public static DownloadState fromCursor(Cursor cursor) {
    if (cursor.getCount() == 1) {
      cursor.moveToFirst();
    } else if (cursor.getCount() > 1) {
      cursor.moveToLast();
    } else {
      return null;
    }
    Log.i("DownloadStateHelper", "Cursor column count: " + cursor.getColumnCount());
    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
    // The local URI column may be null, for example before any file has been
    // written.
    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
    Uri uri = localUri == null ? null : Uri.parse(localUri);
    long downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
    // The reason column is read only for failed downloads; every other status gets 0.
    int errCode = (status == DownloadManager.STATUS_FAILED) ?
        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)) : 0;
    long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
    return new DownloadState(id, uri, status, downloaded, total, errCode);
  }
}
