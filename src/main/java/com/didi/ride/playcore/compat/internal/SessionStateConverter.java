/*
 * Turns a split-install session state into a Bundle for the callback and back again. toBundle
 * copies the counters and lists. For a session with status 3 it also builds one VIEW intent per
 * file in the session folder, pointing through a FileProvider at the same-named file in the
 * current version's splits folder, and then deletes the session copy. fromBundle reads the same
 * keys back, so both methods must agree on key names.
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

public final class SessionStateConverter {

    private static final String TAG = "m";

    private static final Logger logger = new Logger(SessionStateConverter.class.getSimpleName());

    public static Bundle toBundle(Context context, String packageName, SplitStorage storage,
                                  SplitInstallSessionState state) {
        Bundle bundle = new Bundle();
        bundle.putInt("session_id", state.sessionId());
        bundle.putInt("status", state.status());
        bundle.putInt("error_code", state.errorCode());
        // Module and language lists are written only when non-empty, so fromBundle gets null from
        // getStringArrayList for a missing key rather than an empty list.
        if (state.moduleNames().size() > 0) {
            bundle.putStringArrayList("module_names",
                    new ArrayList<>(state.moduleNames()));
        }
        if (state.languages().size() > 0) {
            bundle.putStringArrayList("languages",
                    new ArrayList<>(state.languages()));
        }
        bundle.putLong("total_bytes_to_download",
                state.totalBytesToDownload());
        bundle.putLong("bytes_downloaded",
                state.bytesDownloaded());
        state.status();
        // Intents are built only for status 3; for any other status the bundle carries only the
        // values above.
        if (state.status() == 3) {
            ArrayList<Intent> intents = new ArrayList<>();

            File[] sessionSplits = null;
            try {
                final File sessionDir = storage.sessionDir(state.sessionId());
                sessionSplits = sessionDir.listFiles();
            } catch (IOException e) {
                // A failed session folder lookup is only logged: sessionSplits stays null, and an
                // empty intent list is still attached.
                logger.error(TAG, "Open split directory failed: %s", e.getMessage());
            }
            File outputDir;
            try {
                outputDir = storage.currentSplitsDir();
            } catch (IOException e) {
                // Unlike the session folder, a failed lookup of the current splits folder aborts
                // the whole conversion.
                throw new RuntimeException("Permission denied");
            }
            if (sessionSplits != null) {
                for (File split : sessionSplits) {
                    // splitIdFromFile throws IllegalArgumentException for any non-.apk entry, and
                    // nothing here catches it.
                    String splitId = SplitUtils.splitIdFromFile(split);
                    String moduleName = SplitUtils.moduleNameFromSplitId(splitId);
                    File splitFile = new File(outputDir, split.getName());
                    // The intent points at the copy in the current splits folder, not at the
                    // session file. When that copy is absent, the bundle's status and error are
                    // overwritten with 6 and -100, and the intent is still built.
                    if (!splitFile.exists()) {
                        logger.error((Throwable) null, "split downloaded but not found, sdk error");
                        bundle.putInt("status", 6);
                        bundle.putInt("error_code", -100);
                    }
                    // The authority must match a FileProvider declared for packageName, or
                    // getUriForFile throws.
                    Uri fileUri = FileProvider.getUriForFile(context,
                            packageName + ".splitinstall.FileProvider", splitFile);
                    context.grantUriPermission(packageName, fileUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(fileUri,
                            context.getContentResolver().getType(fileUri));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("module_name", moduleName);
                    intent.putExtra("split_id", splitId);
                    intents.add(intent);
                    // Once these deletes succeed, a later toBundle for the same session lists no
                    // files and attaches an empty intent list.
                    split.delete();
                }
            } else {
                logger.warn("session splits downloaded success, but found no split apk");
            }

            bundle.putParcelableArrayList("split_file_intents", intents);
        }
        return bundle;
    }

    public static SplitInstallSessionState fromBundle(Bundle bundle) {
        return SplitInstallSessionState.create(bundle.getInt("session_id"),
                bundle.getInt("status"), bundle.getInt("error_code"),
                bundle.getLong("bytes_downloaded"),
                bundle.getLong("total_bytes_to_download"),
                bundle.getStringArrayList("module_names"),
                bundle.getStringArrayList("languages"));
    }
}
