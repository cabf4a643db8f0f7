/*
 * Supplies the map engine with its resources: it prepares the on-disk folders and base config,
 * hands out string keys for bitmaps, and loads icons. Engine preparation runs at most once per
 * process, because the static sPrepared flag is shared by every instance and only touched under
 * the Resources.class lock. A bitmap given a key by generateMappingKey can later be looked up by
 * that key in getBitmapFromMappingByKey while it is still alive. Keys built by
 * generateCustomColorKey are turned back into a solid-color bitmap instead of being looked up.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.hawaii.mapsdkv2.MapConfigHelper;
import com.didi.hawaii.mapsdkv2.Prefs;
import com.didi.hawaii.utils.IO;
import com.didi.map.common.MapAssets;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public final class Resources {
    private static final String CUSTOM_COLOR_KEY = "hawaii_sdk_user_custom_color#";

    private final Context context;
    private final Prefs prefs;
    private final MapContext mapContext;

    /**
     * Bitmaps are held weakly, so this registry does not keep them alive; once one is collected, a
     * lookup by its key returns null.
     */
    private final Map<String, WeakReference<Bitmap>> mappingArray;

    Resources(final Context context, MapContext mapContext) {
        this.context = context;
        this.mapContext = mapContext;
        this.mappingArray = new HashMap<>();
        this.prefs = new Prefs(context);
    }

    private static boolean sPrepared;

    void prepareEngineResources(boolean isReset, Observer observer) {
        synchronized (Resources.class) {
            // A reset deletes the config folder and clears the flag, so the block below runs again
            // even if an earlier call already prepared.
            if (isReset) {
                IO.deleteFileOrFolder(prefs.getConfigPath());
                sPrepared = false;
            }

            if (!sPrepared) {
                ensureNeedeDir();
                MapConfigHelper helper = new MapConfigHelper(context,
                        mapContext.getHttpClient(), prefs
                );
                helper.addObserver(observer);
                helper.copyBaseMapConfigFile();
                // The update check runs only on a normal first preparation; after a reset only the
                // base config is copied.
                if (!isReset) {
                    helper.checkUpdate();
                }
                // Set only after the copy returns, so if anything above throws, the next call
                // tries again.
                sPrepared = true;
            }
        }
    }

    private void ensureNeedeDir() {
        IO.ensureDir(prefs.getMapPath4Language(0));
        IO.ensureDir(prefs.getSatPath());
        IO.ensureDir(prefs.getConfigPath());
        IO.ensureDir(prefs.getWmsPath());
    }

    public Prefs getPrefs() {
        return prefs;
    }

    /**
     * For example, color 255 gives the marker followed by "255", and an opaque black -16777216
     * gives the marker followed by "-16777216"; getBitmapFromMappingByKey parses the number back.
     */
    static String generateCustomColorKey(int color) {
        return CUSTOM_COLOR_KEY + color;
    }

    /**
     * Registering the same key again replaces the earlier weak entry.
     */
    String generateMappingKey(Bitmap bitmap) {
        String key = obtainBitmapKey(bitmap);
        mappingArray.put(key, new WeakReference<>(bitmap));
        return key;
    }

    /**
     * 获取一个图片对应的key
     *
     * @param bitmap 目标图片
     * @return 图片key
     */
    private String obtainBitmapKey(Bitmap bitmap) {
        // The key joins the hex hashCode, width, height, row bytes and center pixel with '#'; for
        // a 10x20 bitmap the sampled pixel is (5, 10).
        String key = Integer.toHexString(bitmap.hashCode());
        key += "#" + bitmap.getWidth();
        key += "#" + bitmap.getHeight();
        key += "#" + bitmap.getRowBytes();
        key += "#" + bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        return key;
    }

    Bitmap getBitmapFromMappingByKey(String key) {
        // Any key containing the marker is treated as a color; if the rest is not an integer,
        // Integer.valueOf throws NumberFormatException.
        if (key.contains(CUSTOM_COLOR_KEY)) {
            return createCustomBitmap(
                    Integer.valueOf(key.replace(CUSTOM_COLOR_KEY, "")));
        }

        WeakReference<Bitmap> reference = mappingArray.get(key);
        if (reference != null) {
            return reference.get();
        } else {
            return null;
        }
    }

    private Bitmap createCustomBitmap(int color) {
        // Builds a 33x1 bitmap with a row stride of 33, in which every pixel is the given color.
        int STRIDE_AND_WIDTH = 33;
        int[] pixels = new int[STRIDE_AND_WIDTH];
        for (int i = 0; i < STRIDE_AND_WIDTH; ++i) {
            pixels[i] = color;
        }

        return Bitmap.createBitmap(
                pixels, 0, STRIDE_AND_WIDTH, STRIDE_AND_WIDTH, 1, Bitmap.Config.ARGB_8888
        );
    }

    Bitmap getBitmapFromFilePath(String filePath) {
        File marker = new File(filePath);
        if (!marker.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError o) {
            return null;
        }
    }

    /**
     * 获取icon，依次从配置目录、地图资源目录和assets中读取。
     */
    Bitmap getFromFileSystem(String imageName) {
        // The first source that returns a bitmap wins; if all three fail, the result is whatever
        // MapAssets.bitmap returns.
        Bitmap decode = readFromConfigPath(imageName);
        if (decode != null) {
            return decode;
        }
        decode = MapAssets.bitmapInMapDir(context, imageName);
        if (decode != null) {
            return decode;
        }

        return MapAssets.bitmap(context, imageName);
    }

    private Bitmap readFromConfigPath(String imageName) {
        InputStream in = null;
        try {
            in = IO.getInputStream(prefs.getConfigPath() + imageName);
            if (null == in) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Keeps the decoded size equal to the file's pixel size, without density scaling.
            options.inScaled = false;

            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Runs on every path, including the null-stream return and a failing decode.
            IO.safeClose(in);
        }
    }
}
