/*
 * Detects a blank, single-colour WebView page by taking a screenshot and sampling its pixel
 * colours, then reports a hit through the Raven SDK. init() registers a picture listener, so each
 * new frame calls checkWeb(). checkWeb() acts only while checkWhite is set and the Apollo toggle
 * allowed it, and at most once per 600 ms. Each check runs on a one-thread executor: it waits 500
 * ms, takes a half-size screenshot on the UI thread and passes its verdict to handleFlag(). Two
 * blank verdicts in a row report the page as blank, while one non-blank verdict stops checking
 * until firstCheckWeb() starts a new round.
 */
package com.didi.didipay.pay.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.didi.raven.RavenSdk;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DidipayCheckWeb {

    /**
     * Raven app id; while it is empty, both trackError() methods build their attributes but send
     * nothing.
     */
    private String ravenAppId;
    private WebView webView;
    /**
     * Screenshot payload sent as the "sn" attribute when non-empty; each reset point in this class
     * sets it back to an empty string.
     */
    private String whitePicture;
    /**
     * Set once in init() from the remote toggle; while false, checkWeb() does nothing.
     */
    private boolean isAllow = false;

    /**
     * Must be called before firstCheckWeb(), which skips the immediate check when no WebView is
     * stored. The listener fires on every new picture, so the throttle in checkWeb() bounds the
     * work.
     */
    public void init(WebView webView) {
        this.webView = webView;
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView webView, Picture picture) {
                checkWeb(webView);
            }
        });
        IToggle mToggle = Apollo.getToggle("didipay_webview_check_switch");
        if (mToggle != null && mToggle.allow()) {
            isAllow = true;
        }
    }

    public void setRavenAppId(String ravenAppId) {
        this.ravenAppId = ravenAppId;
    }

    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /**
     * One worker thread with an unbounded queue, so queued checks run one after another in the
     * order they were submitted.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0,
            TimeUnit.MILLISECONDS, queue);



    /**
     * True while a detection round is active; cleared by a non-blank verdict or by a reported
     * blank screen.
     */
    public AtomicBoolean checkWhite = new AtomicBoolean(false);
    /**
     * Marks that the round has already seen one blank verdict, so the next blank verdict is
     * reported.
     */
    public AtomicBoolean firstWhite = new AtomicBoolean(false);
    /**
     * Time of the last scheduled check; -1 lets the first call pass the throttle.
     */
    private long lastCheckTime = -1;

    private void checkWeb(WebView webView) {
        if (!checkWhite.get()) {
            return;
        }
        if (!isAllow) {
            return;
        }

        long start = System.currentTimeMillis();
        // Throttle: frames within 600 ms of the last scheduled check are dropped. For example,
        // frames at 0, 300 and 700 ms schedule checks only at 0 and 700.
        if (start - lastCheckTime > 600) {
            lastCheckTime = start;
            // Context and URL are read on the calling thread, before the work moves to the
            // executor.
            final Context context = webView.getContext();
            final String url = webView.getUrl();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        long time = System.currentTimeMillis();
                        // Only an Activity context can post the screenshot to the UI thread; with
                        // any other context the task does nothing.
                        if (context instanceof Activity) {
                            WeakReference<WebView> web = new WeakReference<WebView>(webView);
                            try {
                                // Gives the page 500 ms to render before the screenshot is taken.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (web.get() == null) { // 可能等待中页面关闭了？
                                return;
                            }
                            final WebView target = web.get();
                            // Drawing must happen on the UI thread, so the screenshot runs there
                            // through a FutureTask while this worker blocks on get() for the
                            // bitmap.
                            FutureTask<Bitmap> shot = new FutureTask<Bitmap>(new Callable<Bitmap>() {
                                @Override
                                public Bitmap call() {
                                    return screenshot(target);
                                }
                            });
                            ((Activity) context).runOnUiThread(shot);
                            bitmap = shot.get();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Splits the bitmap into 10 horizontal bands and checks them from top
                            // to bottom; for a height of 400, band j=2 covers rows 40 to 79.
                            int count = 10;
                            // Placeholder until band 1 sets the reference colour; it is compared
                            // only for the bands that follow.
                            int allColor = -100;
                            for (int j = 1; j <= count; ++j) {
                                double all = 0;
                                HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
                                // 每隔4个像素取样，可以减少点计算量
                                int offset = 4;
                                // Samples every 4th column and every 4th row in the band, counting
                                // each colour's samples in map and the band total in all.
                                for (int i = 0; i < width; i = i + offset) {
                                    // 每次只算1/count的行
                                    for (int k = (j - 1) * height / count;
                                         k < height * j / count; k = k + offset) {
                                        int pixel = bitmap.getPixel(i, k);
                                        Integer colorCount = map.get(pixel);
                                        if (colorCount == null) {
                                            colorCount = 0;
                                        }
                                        colorCount += 1;
                                        map.put(pixel, colorCount);
                                        all += 1.0;
                                    }
                                }
                                // Sorted by count from highest to lowest, so the first key is the
                                // band's most frequent colour.
                                Map<Integer, Integer> mm = sortDescend(map);

                                if (mm.size() > 0) {
                                    int color = mm.keySet().iterator().next();
                                    int colorCount = mm.get(color);

                                    // A band counts as blank when one colour covers at least 90%
                                    // of its samples after rounding to two decimals, so 89.5%
                                    // rounds up to 0.90 and passes.
                                    if (sumRadio(colorCount, all) >= 0.90) {
                                        // Band 1 sets the reference colour, and each later band
                                        // must be blank in that same colour; a page split into two
                                        // flat colours therefore fails.
                                        if (j == 1) {
                                            allColor = color;
                                        } else {
                                            if (allColor == color) {
                                                // 第j次仍然是白屏
                                                // 继续往下走，直到所有点采样完毕返回true.
                                            } else {
                                                // 第j次和第一次取样白屏色差太多
                                                bitmap.recycle();
                                                handleFlag(false, url);
                                                return;
                                            }
                                        }
                                    } else {
                                        // 非白屏
                                        bitmap.recycle();
                                        handleFlag(false, url);
                                        return;
                                    }
                                } else {
                                    // 没有取样点，不做判断
                                    return;
                                }
                            }
                            // All 10 bands were blank in the same colour.
                            handleFlag(true, url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Recycles the bitmap on every exit path, including exceptions thrown by
                        // the screenshot or the sampling.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            };

            // Checked again so that no task is queued if the round ended while this one was being
            // built.
            if (checkWhite.get()) {
                try {
                    executor.execute(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts a new round: drops queued checks, resets the blank state and runs a check at once,
     * which still obeys the 600 ms throttle.
     */
    public void firstCheckWeb() {
        stopTask();
        whitePicture = "";
        checkWhite.set(true);
        firstWhite.set(false);
        if (webView != null) {
            checkWeb(webView);
        }
    }

    /**
     * Divides to scale 2 with rounding mode 4 (half-up); 181 of 200 samples gives 0.905, which
     * becomes 0.91.
     */
    private double sumRadio(int data, double all) {
        BigDecimal dataDecimal = new BigDecimal(data);
        BigDecimal allDecimal = new BigDecimal(all);

        BigDecimal ratio = dataDecimal.divide(allDecimal, 2, 4);//ROUND_HALF_UP
        return ratio.doubleValue();
    }


    /**
     * Removes only tasks still waiting in the queue; a check that is already running finishes and
     * can still call handleFlag().
     */
    private void stopTask() {
        try {
            Iterator<Runnable> it = executor.getQueue().iterator();
            while (it.hasNext()) {
                executor.remove(it.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 停止当前正在运行的吧，暂时还做不到
    }

    /**
     * Reports a blank screen when the round is active and one blank verdict has already been seen,
     * without waiting for a second one; isClear then drops the WebView reference.
     */
    public void lastCheck(boolean isClear) {
        if (checkWhite.get() && firstWhite.get()) {
            if (webView != null) {
                trackError(webView.getUrl());
                checkWhite.set(false);
                whitePicture = "";
                stopTask();
                Log.i("aaaaa", "校验完成:白屏捕获");
            }
        }
        if (isClear) {
            webView = null;
        }
    }

    /**
     * Needs two blank verdicts in the same round before reporting; one non-blank verdict clears
     * both flags and ends the round.
     */
    private void handleFlag(boolean isWhite, String url) {
        // 两次都白屏才认为是白屏，虽有情况一次白屏，二次网络异常显示白屏，但是我们也统一为白屏
        Log.i("aaaaa", "状态:  isWhite：" + isWhite + ", firstWhite:" + firstWhite);
        if (isWhite) {
            if (firstWhite.get()) {
                trackError(url);
                checkWhite.set(false);
                whitePicture = "";
                stopTask();
                Log.i("aaaaa", "校验完成: 白屏捕获");
            } else {
                firstWhite.set(true);
            }
        } else {
            checkWhite.set(false);
            firstWhite.set(false);
            whitePicture = "";
            stopTask();
            Log.i("aaaaa", "校验完成：非白屏");
        }
    }

    /**
     * Returns a LinkedHashMap ordered by descending value, so iteration starts at the largest;
     * ties keep their earlier relative order because the sort is stable.
     */
    private <K, V extends Comparable<? super V>> Map<K, V> sortDescend(Map<K, V> map) {
        List<Map.Entry<K, V>> list =
                new ArrayList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                int compare = (o1.getValue()).compareTo(o2.getValue());
                return -compare;
            }
        });

        Map<K, V> returnMap = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : list) {
            returnMap.put(entry.getKey(), entry.getValue());
        }
        return returnMap;
    }

    private double getRuntimeMemory() {
        double m = Runtime.getRuntime().freeMemory() / 1024 / 1024;
        Log.i("aaaaa", "当前内存为：" + m);
        return m;
    }


    /**
     * Draws the view at half scale into an RGB_565 bitmap of half its width and height, so a
     * 1080x1920 view yields 540x960. It must run on the UI thread, and a view smaller than 2
     * pixels in either dimension makes createBitmap throw.
     */
    public static Bitmap screenshot(View v) {
        float scale = 0.5f;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth() / 2, v.getHeight() / 2, Bitmap.Config.RGB_565);  //全屏截屏
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Encodes the bitmap as a quality-100 JPEG and returns it as a single unwrapped Base64 string.
     */
    public static String bitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return android.util.Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Sends a blank-screen error with the URL, plus the stored screenshot under "sn" when there is
     * one.
     */
    private void trackError(String url) {
        String eid = "H5Error";
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("t", "whiteScreen");
        attrs.put("url", url);
        if (!TextUtils.isEmpty(whitePicture)) {
            attrs.put("sn", whitePicture);
        }

        if (!TextUtils.isEmpty(ravenAppId)) {
            RavenSdk.getInstance().trackError(ravenAppId, eid, "检测出webview白屏", attrs);
        }
    }

    /**
     * Public variant for other failures: it also tags the event as whiteScreen, but it appends msg
     * to the description and sends no screenshot.
     */
    public void trackError(String url, String msg) {
        String eid = "H5Error";
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("t", "whiteScreen");
        attrs.put("url", url);

        if (!TextUtils.isEmpty(ravenAppId)) {
            RavenSdk.getInstance().trackError(ravenAppId, eid, "检测出webview异常," + msg, attrs);
        }
    }
}
