/*
 * Detects a blank WebView page from snapshots and reports it through the Raven SDK when two checks
 * in a row find one uniform colour. The WebView's picture listener calls scheduleCheck, which
 * throttles triggers and queues a capture-and-analyse task on a single worker thread; the task
 * snapshots the view on the UI thread, scores ten horizontal bands and passes its verdict to
 * onCheckResult. Checks run only between startCheck and the point where a verdict or stopCheck
 * clears checking, and only if the remote toggle read in attachWebView was on, so attachWebView
 * must run first.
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
import com.didichuxing.apollo.sdk.Toggle;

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

public class WhiteScreenDetector {

    private WebView webView;
    private boolean checkEnabled = false;
    /**
     * One core and one maximum thread over an unbounded queue run tasks one after another in
     * submission order; clearQueue drops those still waiting.
     */
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, taskQueue);
    /**
     * Shared between the UI thread, which schedules checks, and the worker thread, which ends them
     * through onCheckResult.
     */
    public AtomicBoolean checking = new AtomicBoolean(false);
    /**
     * Set by the first uniform verdict; a second uniform verdict, or stopCheck while it is set,
     * reports the page.
     */
    public AtomicBoolean firstWhiteDetected = new AtomicBoolean(false);
    /**
     * -1 lets the first trigger pass the 600 ms throttle.
     */
    private long lastCheckTime = -1L;
    private String ravenId;
    private String pageSn;

    public void attachWebView(WebView webView) {
        this.webView = webView;
        // Each new picture of the page is a trigger; scheduleCheck drops those arriving while
        // checking is off, the toggle is off, or within 600 ms of the last queued check.
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView webView, Picture picture) {
                scheduleCheck(webView);
            }
        });
        //由apollo开关控制是否检测
        Toggle apolloToggle = Apollo.getToggle("didipay_webview_check_switch");
        // Only ever switches checking on; a missing or disabled toggle leaves checkEnabled as it
        // was.
        if (apolloToggle !=null && apolloToggle.isEnabled()) {
            checkEnabled = true;
        }
    }
    public void setRavenId(String ravenId) {
        this.ravenId = ravenId;
    }

    private void scheduleCheck(final WebView webView) {
        if (!checking.get()) {
            return;
        }
        if (!checkEnabled) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // At most one task is queued per 600 ms window: after a check queued at time t, pictures
        // at t+300 and t+700 ms queue a task only for the second.
        if (currentTimeMillis - lastCheckTime > 600) {
            lastCheckTime = currentTimeMillis;
            final Context context = webView.getContext();
            // The URL is read here on the calling thread, so the report names the page as it was
            // when the check was scheduled.
            final String url = webView.getUrl();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        System.currentTimeMillis();
                        // Non-Activity contexts get no check and no verdict, since the capture
                        // needs runOnUiThread.
                        if (context instanceof Activity) {
                            WeakReference weakView = new WeakReference(webView);
                            try {
                                // Waits 500 ms on the worker so the page can finish drawing before
                                // the snapshot.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (weakView.get() == null) {
                                return;
                            }
                            final View targetView = (View) weakView.get();
                            // Drawing a view must happen on the UI thread, so the capture runs
                            // there and get() blocks this worker until the bitmap is ready.
                            FutureTask<Bitmap> captureTask = new FutureTask<Bitmap>(new Callable<Bitmap>() {
                                @Override
                                public Bitmap call() {
                                    return captureView(targetView);
                                }
                            });
                            ((Activity) context).runOnUiThread(captureTask);
                            bitmap = captureTask.get();
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            int previousColor = -100;
                            // Splits the half-size bitmap into ten horizontal bands and samples
                            // every fourth column and row of each. Example: a 540x960 bitmap gives
                            // bands of 96 rows, so 24 sampled rows by 135 columns, 3240 samples
                            // per band.
                            for (int part = 1; part <= 10; part++) {
                                double total = 0.0;
                                HashMap hashMap = new HashMap();
                                for (int x = 0; x < bitmapWidth; x += 4) {
                                    for (int y = ((part - 1) * bitmapHeight) / 10; y < (part * bitmapHeight) / 10; y += 4) {
                                        int pixel = bitmap.getPixel(x, y);
                                        int count = hashMap.get(Integer.valueOf(pixel)) == null ? 0 : ((Integer) hashMap.get(Integer.valueOf(pixel))).intValue();
                                        hashMap.put(Integer.valueOf(pixel), Integer.valueOf(count + 1));
                                        total += 1.0;
                                    }
                                }
                                // Sorting by count puts the most frequent colour first in the
                                // ordered map; colours with equal counts come out in HashMap
                                // order.
                                Map sortedMap = sortByValueDesc(hashMap);
                                if (sortedMap.size() > 0) {
                                    int keyWithHighestCount = ((Integer) sortedMap.keySet().iterator().next()).intValue();
                                    int colorValue = ((Integer) sortedMap.get(Integer.valueOf(keyWithHighestCount))).intValue();
                                    // The dominant colour must cover at least 90% after rounding
                                    // to two places half up; e.g. 2900 of 3240 samples is 0.895,
                                    // which rounds to 0.90 and passes, while 2880 is 0.888, which
                                    // rounds to 0.89 and fails.
                                    if (calcRatio(colorValue, total) >= 0.9d) {
                                        // Band one fixes the colour and every later band must be
                                        // dominated by the same one, so a page with a uniform
                                        // header and a differently coloured uniform body counts as
                                        // not blank.
                                        if (part == 1) {
                                            previousColor = keyWithHighestCount;
                                        } else {
                                            if (previousColor != keyWithHighestCount) {
                                                bitmap.recycle();
                                                onCheckResult(false, url);
                                                return;
                                            }
                                        }
                                    } else {
                                        bitmap.recycle();
                                        onCheckResult(false, url);
                                        return;
                                    }
                                } else {
                                    // A band with no samples, as when the bitmap is under ten
                                    // pixels tall, ends the task without any verdict.
                                    return;
                                }
                            }
                            // Reached only when all ten bands share one dominant colour at or
                            // above the threshold.
                            onCheckResult(true, url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }   finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            };
            // The worker may have ended checking while this task was built; then nothing is
            // queued.
            if (checking.get()) {
                try {
                    executor.execute(task);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void startCheck(){
        // Drops tasks queued for the previous check so they do not deliver a verdict into this
        // one; a task already running still finishes.
        clearQueue();
        pageSn="";
        checking.set(true);
        firstWhiteDetected.set(false);
        if(webView!=null){
            // Schedules a first check right away instead of waiting for the next picture, still
            // subject to the 600 ms throttle.
            scheduleCheck(webView);
        }
    }
    private double calcRatio(int count, double total) {
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, giving a ratio with two decimal places.
        return new BigDecimal(count).divide(new BigDecimal(total), 2, 4).doubleValue();
    }

    private void clearQueue(){
        try {
            Iterator<Runnable> taskIterator = executor.getQueue().iterator();
            while (taskIterator.hasNext()){
                // Only removes waiting tasks; the task on the worker thread keeps running.
                executor.remove(taskIterator.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopCheck(boolean isDestroy) {
        // A page left while one uniform verdict is pending is still reported, so a single blank
        // check counts once the page goes away.
        if (checking.get() && firstWhiteDetected.get()) {
            if(webView!=null){
                reportWhiteScreen(webView.getUrl());
                checking.set(false);
                pageSn = "";
                clearQueue();
                Log.i("aaaaa","校验完成:白屏捕获");
            }
        }
        // Dropping the WebView reference on destroy keeps startCheck from scheduling on it; tasks
        // already queued hold their own reference.
        if (isDestroy){
            webView =null;
        }
    }

    private void onCheckResult(boolean isWhiteScreen, String url) {
        Log.i("aaaaa","状态:  isWhite："+isWhiteScreen+", firstWhite:"+firstWhiteDetected);
        // Blank needs two uniform verdicts in a row: the first only sets firstWhiteDetected, the
        // second reports and stops checking.
        if (isWhiteScreen) {
            if (firstWhiteDetected.get()) {
                reportWhiteScreen(url);
                checking.set(false);
                pageSn="";
                clearQueue();
                Log.i("aaaaa","校验完成: 白屏捕获");
            } else {
                firstWhiteDetected.set(true);
            }
        } else {
            // Any non-uniform verdict ends the check without a report and clears a pending first
            // result.
            checking.set(false);
            firstWhiteDetected.set(false);
            pageSn="";
            clearQueue();
            Log.i("aaaaa","校验完成：非白屏");
        }
    }

    private <K, V extends Comparable<? super V>> Map<K, V> sortByValueDesc(Map<K, V> map) {
        // Returns a LinkedHashMap in descending count order so iteration follows the sort; the
        // sort is stable, so equal counts keep the input map's order.
        List<Map.Entry<K, V>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return -o1.getValue().compareTo(o2.getValue());
            }
        });
        Map linkedHashMap = new LinkedHashMap();
        for (Map.Entry<K, V> entry : list) {
            linkedHashMap.put(entry.getKey(), entry.getValue());
        }
        return linkedHashMap;
    }


    public static Bitmap captureView(View view) {
        // Draws at half scale into an RGB_565 bitmap, a quarter of the pixels at two bytes each,
        // e.g. a 1080x1920 view gives 540x960; a view of zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() / 2, view.getHeight() / 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.5f, 0.5f);
        view.draw(canvas);
        return bitmap;
    }


    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG at quality 100, and NO_WRAP keeps the Base64 text on a single line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }
    private void reportWhiteScreen(String url) {
        Map map = new HashMap();
        map.put("t", "whiteScreen");
        map.put("url", url);
        // The sn field is sent only when a page serial is set.
        if(!TextUtils.isEmpty(pageSn)){
            map.put("sn", pageSn);
        }
        // Without a raven id nothing is sent.
        if(!TextUtils.isEmpty(ravenId)){
            RavenSdk.getInstance().trackError(ravenId, "H5Error", "检测出webview白屏",map);
        }
    }
    public void reportError(String url, String errorMsg) {
        Map map = new HashMap();
        map.put("t", "whiteScreen");
        map.put("url", url);
        // Same fields as reportWhiteScreen without sn, with errorMsg appended to the message;
        // nothing is sent without a raven id.
        if(!TextUtils.isEmpty(ravenId)){
            RavenSdk.getInstance().trackError(ravenId, "H5Error", "检测出webview异常,"+errorMsg,map);
        }
    }
}
