/*
 * Converts a split-install session state into a Bundle for service callbacks, and reads the basic
 * fields back with fromBundle. For a session whose status is 3, it also lists the session's
 * download directory and builds one ACTION_VIEW intent for each file found there. Each intent
 * carries a FileProvider content URI for the file of the same name in the current version's splits
 * directory, and the target package is granted read access to that URI. After its intent is built,
 * each session file is deleted, so a later conversion of the same session finds no files to
 * report.
 */
package com.didi.ride.playcore.compat.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class SplitInstallSessionStateHelper {

    private static final String TAG = SplitInstallSessionStateHelper.class.getSimpleName();

    private static final String FILE_AUTHORITY_SUFFIX = ".splitinstall.FileProvider";

    private static final SplitInstallLogger sLogger = new SplitInstallLogger(TAG);

    public static Bundle transformSessionState2Bundle(Context context,
                                                      String targetPkgName,
                                                      SplitsFileSystem splitsFileSystem,
                                                      SplitInstallSessionState sessionState) {
        Bundle state = new Bundle();
        state.putInt("session_id", sessionState.sessionId());
        state.putInt("status", sessionState.status());
        state.putInt("error_code", sessionState.errorCode());
        // The module list is stored only when it is non-empty, so for an empty list fromBundle
        // gets null rather than an empty list; the same holds for languages below.
        if (sessionState.moduleNames().size() > 0) {
            state.putStringArrayList("module_names", new ArrayList<>(sessionState.moduleNames()));
        }
        if (sessionState.languages().size() > 0) {
            state.putStringArrayList("languages", new ArrayList<>(sessionState.languages()));
        }
        state.putLong("total_bytes_to_download", sessionState.totalBytesToDownload());
        state.putLong("bytes_downloaded", sessionState.bytesDownloaded());
        sessionState.status();
        // Only status 3 adds the split_file_intents list; every other status produces just the
        // scalar fields and the lists.
        if (sessionState.status() == 3) { // downloaded success
            ArrayList<Intent> downloadedSplits = new ArrayList<>();
            File[] files = null;
            try {
                File sessionDir = splitsFileSystem.createOrGetSessionDir(sessionState.sessionId());
                // If the session directory cannot be opened, files stays null and the method falls
                // through to the "no split apk" warning with an empty intent list.
                files = sessionDir.listFiles();
            } catch (IOException e) {
                sLogger.e(TAG,"Open split directory failed: %s", e.getMessage());
            }
            File targetDir;
            try {
                targetDir = splitsFileSystem.splitsDir();
            } catch (IOException e) {
                // Unlike the session directory, failing to open the splits directory aborts the
                // whole conversion with an unchecked exception.
                throw new RuntimeException("Permission denied");
            }
            if (files != null) {
                for (File file : files) { // found split apk files
                    // The file name is turned into a split id and module name, e.g.
                    // "feature-en.apk" gives id "feature.config.en" and module "feature"; a
                    // non-.apk file makes this throw IllegalArgumentException.
                    String splitId = SplitInstallUtil.transformSplitPathToSplitId(file);
                    String moduleName = SplitInstallUtil.parseSplitModuleName(splitId);
                    File targetFile = new File(targetDir, file.getName());
                    // A missing installed copy rewrites the bundle to status 6 with error -100,
                    // but the loop still builds an intent for that path.
                    if (!targetFile.exists()) {
                        sLogger.e("split downloaded but not found, sdk error");
                        state.putInt("status", 6);
                        state.putInt("error_code", -100);
                    }
                    // The authority is the target package name plus the suffix, e.g. "pkg" gives
                    // "pkg.splitinstall.FileProvider".
                    Uri uri = FileProvider.getUriForFile(context, targetPkgName + FILE_AUTHORITY_SUFFIX, targetFile);
                    context.grantUriPermission(targetPkgName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, context.getContentResolver().getType(uri));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("module_name", moduleName);
                    intent.putExtra("split_id", splitId);
                    downloadedSplits.add(intent);

                    // The session copy is deleted whether or not the splits-directory copy was
                    // found, and the result of delete is not checked.
                    file.delete();
                }
            } else { // no split file found to install
                sLogger.w("session splits downloaded success, but found no split apk");
            }
            state.putParcelableArrayList("split_file_intents", downloadedSplits);
        }
        return state;
    }

    public static SplitInstallSessionState fromBundle(Bundle bundle) {
        // Absent int and long keys read as 0, and absent list keys read as null.
        return SplitInstallSessionState.create(bundle.getInt("session_id"), bundle.getInt("status"), bundle.getInt("error_code"), bundle.getLong("bytes_downloaded"), bundle.getLong("total_bytes_to_download"), bundle.getStringArrayList("module_names"), bundle.getStringArrayList("languages"));
    }
}
