/*
 * Handles image requests that a hybrid page makes through the JS bridge: it reads an image's pixel
 * size and lets the user pick photos. getImageInfo resolves a src in one of three ways and then
 * answers the callback with success, width, height and path: a local file in the bundle's shadow
 * box for the beatles host, a cached copy in the shadow-box temp dir, or a fresh download that is
 * copied into that dir. chooseImage passes the request to the photo service, copies the picked
 * ammox files into the same temp dir and returns them as shadow-box URLs. Both paths name cached
 * files with genBundleTmpFilePath and convert between file paths and URLs with the ShadowBoxHelper
 * built in the constructor.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.didi.bike.ammox.SingleCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishFileListener;
import com.didi.bike.ammox.tech.photo.ChooseImageReq;
import com.didi.bike.ammox.tech.photo.ChooseImageResp;
import com.didi.bike.beatles.container.BeatlesParams;
import com.didi.bike.beatles.container.util.FileUtils2;
import com.didi.bike.beatles.container.util.JSONUtil;
import com.didi.bike.beatles.container.util.LogUtil;
import com.didi.bike.beatles.container.util.ShadowBoxHelper;
import com.didi.hawaii.utils.Md5Util;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

class ImageSubJSBridge {
    private BeatlesParams mMinaConfig;
    /**
     * Built from the config's namespace and bundle name, so every path and URL conversion stays
     * inside this bundle's shadow box.
     */
    private ShadowBoxHelper mShadowBoxHelper;

    public ImageSubJSBridge(BeatlesParams minaConfig) {
        LogUtil.i("ImageSubJSBridge init");
        mMinaConfig = minaConfig;
        String namespace = minaConfig.getNamespace();
        String bundleName = mMinaConfig.getBundleName();
        mShadowBoxHelper = new ShadowBoxHelper(namespace, bundleName);
    }

    /**
     * Replies at most once per call, on the calling thread for local and cached files, and from
     * the download listener when a fetch is needed.
     */
    void getImageInfo(final JSONObject paras, final CallbackFunction callback) {
        LogUtil.i("ImageSubJSBridge getImageInfo: " + paras);
        // When the key is absent no callback is issued, while an empty src still gets a reply with
        // success false.
        if (!paras.has("src")) {
            return;
        }
        String src = paras.optString("src");
        File destFile;
        if (TextUtils.isEmpty(src)) {
            JSONObject result = new JSONObject();
            JSONUtil.put(result, "success", false);
            callback.onCallBack(result);
            return;
        }
        // Beatles-host URLs already map onto a file in the shadow box, so no download or copy is
        // done and the original src is echoed back as path.
        if (src.startsWith("https://beatles.example")) {
            String absoluteFile = mShadowBoxHelper.url2filepath(src);
            if (FileUtils2.checkPathType(1, absoluteFile)) {
                destFile = new File(absoluteFile);
                // The helper returns {height, width}, which is why index 1 is read as width and
                // index 0 as height.
                int[] wh = getImageWidthAndHeight(destFile);
                int width = wh[1];
                int height = wh[0];

                JSONObject result = new JSONObject();
                JSONUtil.put(result, "success", true);
                JSONUtil.put(result, "width", width);
                JSONUtil.put(result, "height", height);
                JSONUtil.put(result, "path", src);
                callback.onCallBack(result);
            } else {
                JSONObject result = new JSONObject();
                JSONUtil.put(result, "success", false);
                callback.onCallBack(result);
            }

        } else if (src.startsWith("http://") || src.startsWith("https://")) {

            // Gives the cache location for this URL; an empty result means the temp dir is
            // unusable, so the request fails at once.
            final String destFilePath = genBundleTmpFilePath(src);

            if (TextUtils.isEmpty(destFilePath)) {
                JSONObject result = new JSONObject();
                JSONUtil.put(result, "success", false);

                callback.onCallBack(result);
                return;
            }

            // A file already at the derived path is reused, so repeated requests for the same URL
            // skip the network.
            boolean exists = FileUtils2.checkPathType(1, destFilePath);
            if (exists) {

                destFile = new File(destFilePath);
                int[] wh = getImageWidthAndHeight(destFile);
                int width = wh[1];
                int height = wh[0];
                String url = mShadowBoxHelper.filepath2url(destFilePath);


                JSONObject result = new JSONObject();
                JSONUtil.put(result, "success", true);
                JSONUtil.put(result, "width", width);
                JSONUtil.put(result, "height", height);
                JSONUtil.put(result, "path", url);
                callback.onCallBack(result);
            } else {
                // Downloads asynchronously and copies the result into the temp dir so that later
                // calls hit the cache branch above.
                AmmoxTechService.getImageLoaderService().download(src, new FinishFileListener() {
                    @Override
                    public void onFileFinish(File file) {

                        // Starts as a failure so that a null file, a failed copy or a missing
                        // destination all fall through to success false.
                        JSONObject result = new JSONObject();
                        JSONUtil.put(result, "success", false);
                        if (file != null) {
                            //文件下载完成
                            String originFilePath = file.getAbsolutePath();
                            boolean copyFile = FileUtils2.copyFile(originFilePath, destFilePath);
                            if (copyFile) {
                                //文件复制成功
                                File destFile = new File(destFilePath);
                                if (destFile.exists() && destFile.isFile()) {

                                    int[] wh = getImageWidthAndHeight(destFile);
                                    int width = wh[1];
                                    int height = wh[0];
                                    String url = mShadowBoxHelper.filepath2url(destFilePath);

                                    JSONUtil.put(result, "success", true);
                                    JSONUtil.put(result, "width", width);
                                    JSONUtil.put(result, "height", height);
                                    JSONUtil.put(result, "path", url);


                                }
                            }
                        }
                        callback.onCallBack(result);
                    }
                });
            }
        } else {
            // Any other scheme, including local paths, is not resolved and reports failure.
            JSONObject result = new JSONObject();
            JSONUtil.put(result, "success", false);
            callback.onCallBack(result);
        }
    }

    /**
     * The photo service owns the picker UI; the response keeps the service's code and message, and
     * its paths are swapped for shadow-box URLs.
     */
    void chooseImage(JSONObject paras, final CallbackFunction callback, Activity activity) {
        LogUtil.i("ImageSubJSBridge chooseImage: " + paras);

        ChooseImageReq req = ChooseImageReq.from(paras, activity);

        AmmoxTechService.getPhotoService().chooseImage(req, new SingleCallback<ChooseImageResp>() {
            @Override
            public void onCallback(ChooseImageResp data) {
                int code = data.code;
                // Stays empty when the service returns no paths, which later yields an empty data
                // object.
                String[] filePaths = new String[0];
                if (data.data != null && data.data.tempFilePaths != null && data.data.tempFilePaths.length > 0) {
                    String[] tempFilePaths = data.data.tempFilePaths;
                    filePaths = new String[tempFilePaths.length];
                    for (int i = 0; i < tempFilePaths.length; i++) {
                        String ammoxTempFilePath = tempFilePaths[i];
                        // Only ammox URLs ending in .jpg are copied, and other entries keep a null
                        // slot in filePaths.
                        if (isAmmoxUrl(ammoxTempFilePath)) {
                            String tempFilePath = ammoxTempFilePath.replace("ammox://", "");
                            String realFilePath = genBundleTmpFilePath(tempFilePath);
                            if (FileUtils2.copyFile(tempFilePath, realFilePath)) {
                                // 拷贝成功
                                filePaths[i] = realFilePath;
                            } else {
                                // A failed copy overrides the service code, but the loop goes on
                                // and the other files are still copied.
                                code = 1003;
                            }
                        }
                    }
                }
                ChooseImageResp resp = ChooseImageResp.buildOne(code, filePaths);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", resp.code);
                    jsonObject.put("message", resp.msg);
                    jsonObject.put("msg", resp.msg);
                    // Paths are listed only when the final code is 1000; any other code sends an
                    // empty data object.
                    if (resp.code == 1000) {
                        if (filePaths.length > 0) {
                            JSONArray jsonArray = new JSONArray();
                            for (String filePath : filePaths) {
                                jsonArray.put(mShadowBoxHelper.filepath2url(filePath));
                            }

                            JSONObject dataJSON = new JSONObject();
                            dataJSON.put("tempFilePaths", jsonArray);
                            jsonObject.put("data", dataJSON);
                        } else {
                            jsonObject.put("data", new JSONObject());
                        }
                    } else {
                        jsonObject.put("data", new JSONObject());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                LogUtil.i("chooseImage resp===" + jsonObject);
                if (callback != null) {
                    callback.onCallBack(jsonObject);
                }

            }
        });

    }

    private boolean isAmmoxUrl(String filePath) {
        return !TextUtils.isEmpty(filePath) && filePath.startsWith("ammox://") && filePath.endsWith(".jpg");
    }


    private String genBundleTmpFilePath(String urlStr) {
        String end = "";
        if (!TextUtils.isEmpty(urlStr) && urlStr.startsWith("http")) {
            try {
                URL url = new URL(urlStr);
                String path = url.getPath();
                String[] splits = path.split("\\.");
                if (splits.length > 1) {
                    end = splits[splits.length - 1];
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            // Non-http inputs such as a stripped ammox path are split as plain strings, e.g.
            // "/sdcard/a.jpg" yields the suffix "jpg".
            try {
                String[] splits = urlStr.split("\\.");
                if (splits.length > 1) {
                    end = splits[splits.length - 1];
                }
            } catch (Exception e) {
            }
        }
        // The hash covers the whole input including the query, so URLs that differ only in their
        // query get separate cache files.
        String md5str = Md5Util.getMD5(urlStr);
        String fileName = md5str;
        if (!TextUtils.isEmpty(end)) {
            fileName = md5str + "." + end;
        }

        String shadowboxTmpDir = mShadowBoxHelper.getShadowboxTmpDir();
        String destFilePath = "";
        // Returns an empty string unless the temp dir is set and passes checkPathType with 2;
        // callers treat empty as failure.
        if (!TextUtils.isEmpty(shadowboxTmpDir) &&
                !TextUtils.isEmpty(fileName) &&
                FileUtils2.checkPathType(2, shadowboxTmpDir)) {

            destFilePath = new File(shadowboxTmpDir, fileName).getAbsolutePath();
        }
        return destFilePath;
    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated; if an exception is thrown both
     * entries stay 0.
     */
    private int[] getImageWidthAndHeight(File file) {
        int[] wh = new int[2];
        try {

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            //设置只获取bounds，而不获取宽高以外数据
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapOptions);
            wh[0] = bitmapOptions.outHeight;
            wh[1] = bitmapOptions.outWidth;
        } catch (Exception e) {
        }
        return wh;
    }

}
