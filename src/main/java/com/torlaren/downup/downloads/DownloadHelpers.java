/*
 * Picks the absolute path a download is written to and checks that there is room for it. The path
 * comes from the hint (destination 4), or chooseFilename builds a name and uniqueFile places it in
 * a downloads folder. getFilesystemRoot then finds the path's file system, and getAvailableBytes
 * is compared with the expected length. Failures throw GenerateSaveFileError with status 492
 * (folder or path) or 498 (space).
 */
package com.torlaren.downup.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.torlaren.downup.FLog;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where a download is written. Destination 4: the hint is the file (a path or a file:// URI).
 * Destination 0: the app's files dir, 1 (default): the app's cache dir, under "downloads"; the name
 * comes from Content-Disposition, Content-Location or the URL, made unique when taken.
 */
public class DownloadHelpers {
    public static final int DESTINATION_FILES = 0;
    public static final int DESTINATION_CACHE = 1;
    public static final int DESTINATION_FILE_URI = 4;

    /**
     * Matches only an attachment value that ends the header. Group 1 captures an optional opening
     * quote and \1 demands the same closing one. Example: attachment; filename="report.pdf" gives
     * group 2 report.pdf, while an inline disposition does not match.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    public static class GenerateSaveFileError extends Exception {
        public final int mStatus;
        public final String mMessage;

        public GenerateSaveFileError(int status, String message) {
            super(message);
            mStatus = status;
            mMessage = message;
        }
    }

    public static String generateSaveFile(Context context, String url, String hint, String contentDisposition,
                                          String contentLocation, String mimeType, int destination,
                                          long contentLength) throws GenerateSaveFileError {
        File target;
        if (destination == DESTINATION_FILE_URI) {
            String path = hintToPath(hint);
            if (TextUtils.isEmpty(path)) {
                throw new GenerateSaveFileError(492, "no destination file given");
            }
            target = new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new GenerateSaveFileError(492, "can't create destination folder " + parent);
            }
        } else {
            File base = getDownloadDir(context, destination);
            if (base == null) {
                throw new GenerateSaveFileError(492, "no download folder");
            }
            String name = chooseFilename(url, hint, contentDisposition, contentLocation, mimeType);
            target = uniqueFile(base, name);
        }
        File root = getFilesystemRoot(context, target.getAbsolutePath());
        // The space check runs only when the length is positive and a root was found, so a length
        // of 0 or -1 never fails here.
        if (contentLength > 0 && root != null && getAvailableBytes(root) < contentLength) {
            throw new GenerateSaveFileError(498, "insufficient space on " + root);
        }
        return target.getAbsolutePath();
    }

    private static String hintToPath(String hint) {
        if (TextUtils.isEmpty(hint)) {
            return null;
        }
        if (hint.startsWith("file:")) {
            return Uri.parse(hint).getPath();
        }
        return hint;
    }

    private static File getDownloadDir(Context context, int destination) {
        if (context == null) {
            return null;
        }
        // Destination 0 uses getFilesDir; every other value, including the default 1, uses
        // getCacheDir.
        File base = destination == DESTINATION_FILES ? context.getFilesDir() : context.getCacheDir();
        File dir = new File(base, "downloads");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    static String chooseFilename(String url, String hint, String contentDisposition, String contentLocation,
                                 String mimeType) {
        String name = null;
        // Each source is tried only if the previous ones gave no name. The order is the hint
        // (unless it ends in a slash), Content-Disposition, the URL-decoded Content-Location, the
        // URL's path, and finally the fixed name downloadfile.
        if (!TextUtils.isEmpty(hint) && !hint.endsWith("/")) {
            name = lastSegment(hintToPath(hint));
        }
        if (name == null && contentDisposition != null) {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            if (m.find()) {
                name = lastSegment(m.group(2));
            }
        }
        if (name == null && contentLocation != null) {
            name = lastSegment(Uri.decode(contentLocation));
        }
        if (name == null && url != null) {
            name = lastSegment(Uri.parse(url).getPath());
        }
        if (name == null) {
            name = "downloadfile";
        }
        // Every character outside letters, digits, dot, hyphen and underscore becomes an
        // underscore, so my file (1).pdf turns into my_file__1_.pdf.
        name = name.replaceAll("[^a-zA-Z0-9.\\-_]", "_");
        // An extension from the MIME type is added only when the name has no dot; for example,
        // downloadfile with image/png becomes downloadfile.png.
        if (name.indexOf('.') < 0 && mimeType != null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (ext != null) {
                name = name + "." + ext;
            }
        }
        return name;
    }

    private static String lastSegment(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        String seg = slash >= 0 ? path.substring(slash + 1) : path;
        // Empty, . and .. segments give null, so the caller moves on to the next source; a
        // trailing slash, as in a/b/, leaves an empty segment.
        return seg.length() == 0 || seg.equals(".") || seg.equals("..") ? null : seg;
    }

    private static File uniqueFile(File dir, String name) {
        File f = new File(dir, name);
        if (!f.exists()) {
            return f;
        }
        // A taken name gets -1, -2 and so on before its extension, so report.pdf becomes
        // report-1.pdf. A dot at index 0 counts as no extension, so .config becomes .config-1.
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            f = new File(dir, stem + "-" + i + ext);
            if (!f.exists()) {
                return f;
            }
        }
    }

    /** A stored name is valid when it lies in a folder the app may write: its own dirs or external storage. */
    public static boolean isFilenameValid(Context context, String filename) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        File file = new File(filename).getAbsoluteFile();
        if (filename.contains("/../")) {
            return false;
        }
        String path = file.getAbsolutePath();
        if (context != null) {
            // The app's data dir is the parent of its files dir, so its cache and other private
            // folders pass as well.
            File data = context.getFilesDir() != null ? context.getFilesDir().getParentFile() : null;
            if (data != null && path.startsWith(data.getAbsolutePath())) {
                return true;
            }
            File ext = context.getExternalFilesDir(null);
            // The parent of the app's external files dir also covers its other external folders.
            if (ext != null && ext.getParentFile() != null && path.startsWith(ext.getParentFile().getAbsolutePath())) {
                return true;
            }
        }
        File sd = Environment.getExternalStorageDirectory();
        return sd != null && path.startsWith(sd.getAbsolutePath());
    }

    /** The root of the file system the file is on: the app's data dir, external storage, or its folder. */
    public static File getFilesystemRoot(Context context, String path) {
        if (path == null) {
            return context != null ? context.getFilesDir() : null;
        }
        if (context != null && context.getFilesDir() != null) {
            File data = context.getFilesDir().getParentFile();
            if (data != null && path.startsWith(data.getAbsolutePath())) {
                return data;
            }
        }
        File sd = Environment.getExternalStorageDirectory();
        if (sd != null && path.startsWith(sd.getAbsolutePath())) {
            return sd;
        }
        // For any other path, the nearest ancestor that already exists is returned, or null when
        // none does.
        File f = new File(path);
        File parent = f.getParentFile();
        while (parent != null && !parent.exists()) {
            parent = parent.getParentFile();
        }
        return parent;
    }

    public static long getAvailableBytes(File root) {
        if (root == null) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(root.getPath());
            // Four blocks are held back, as a margin for the file system.
            long blocks = stat.getAvailableBlocksLong() - 4;
            // Example: 100 free blocks of 4096 bytes give (100 - 4) * 4096 = 393216 bytes; four or
            // fewer free blocks give 0.
            return blocks > 0 ? blocks * stat.getBlockSizeLong() : 0;
        } catch (IllegalArgumentException e) {
            FLog.w("TransManager", "can't stat " + root + ": " + e);
            // StatFs rejects some paths with IllegalArgumentException; File.getUsableSpace is used
            // instead.
            return root.getUsableSpace();
        }
    }
}
