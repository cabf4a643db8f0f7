/*
 * Entry points for collecting page performance data and opening its result screens. startTrace
 * listens to tracked analytics events and feeds native measurements into
 * NicePerformanceResultAct.dataList. shouldOverrideUrlLoading catches bridge URLs from a WebView
 * and passes their JSON to traceH5Performance, which fills NicePerformanceH5ResultAct.dataList.
 * registerContentDokitJsByPost injects the script asset into the page, and the two start methods
 * open the screens that read those shared queues.
 */
package com.weltetor.npmkit

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.didichuxing.omega.sdk.Omega
import com.didichuxing.omega.sdk.analysis.TrackListener
import com.didichuxing.omega.sdk.common.record.Event

import com.weltetor.npmkit.utils.Util

import java.nio.charset.Charset

import org.json.JSONObject

class NicePerformanceKit {
    companion object {

        /**
         * Returns a string resource id, not the text itself.
         */
        fun getName(): Int {
            return R.string.npm_performance_result
        }

        fun startTrace() {
            Omega.addTrackListener(object : TrackListener {
                override fun afterTrackEvent(event: Event) {
                    // Only events with this id are read; the list comes from the "measurements"
                    // entry of the "ex" map, and every parsed item is stamped with that event's
                    // "o_url".
                    if (event.eventId == "tech_performance_th") {
                        val eventMap = event.eventMap()["ex"] as HashMap<*, *>?
                        val measurements = eventMap?.get("measurements").toString()
                        val measurementList =
                            Util.jsonToList(measurements, MeasureMent::class.java)
                        val url = eventMap?.get("o_url") as String
                        for (measurement in measurementList) {
                            measurement.url = url
                            // When offer fails because the queue is full, the oldest entry is
                            // polled off the head and the new one is added, so the queue keeps the
                            // latest measurements.
                            if (!NicePerformanceResultAct.dataList.offer(measurement)) {
                                NicePerformanceResultAct.dataList.poll()
                                NicePerformanceResultAct.dataList.add(measurement)
                            }
                        }
                    }
                }
            })
        }

        /**
         * H5性能数据打点
         */
        fun traceH5Performance(perfText: String) {
            // Malformed JSON and a full H5 queue both end in the catch below, so a failed call
            // stores nothing.
            try {
                println("traceH5Performance Text:$perfText")
                val jsonObject = JSONObject(perfText)
                // The added device and OSType keys reach only perfTextToCopy, since the fields
                // below read the page's own keys; device joins brand and model with no separator.
                jsonObject.put("device", Build.BRAND + Build.MODEL);
                jsonObject.put("OSType", Build.VERSION.SDK_INT);
                val h5MeasureMent = H5MeasureMent()
                h5MeasureMent.apply {
                    // optString with an empty default leaves a field blank when the page omits its
                    // key.
                    url = jsonObject.optString("url", "")
                    lcp = jsonObject.optString("_lcp", "")
                    ttfb = jsonObject.optString("_ttfb", "")
                    fcp = jsonObject.optString("_fcp", "")
                    fid = jsonObject.optString("_fid", "")
                    cls = jsonObject.optString("_cls", "")
                    fp = jsonObject.optString("_fp", "")
                    tti = jsonObject.optString("_tti", "")
                    perfTextToCopy = jsonObject.toString()
                }
                NicePerformanceH5ResultAct.dataList.add(h5MeasureMent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning true for the bridge scheme stops the WebView from loading that URL; any
            // other URL, or a null request, returns false and loads normally.
            if ("cyfperformancebridge" == request?.url?.scheme) {
                val perfText = request?.url?.getQueryParameter("params");
                perfText?.let{
                    var temp = perfText
                    //最后一个为}则表明不用再截取一次
                    if(!perfText.endsWith("}")){
                        // getQueryParameter decodes the value and ends it at the next '&', so a
                        // JSON value holding '&' loses its closing brace; in that case the raw
                        // text after "params=" is used instead, without decoding.
                        temp = request?.url.toString().substringAfter("params=")
                    }
                    println("shouldOverrideUrlLoading Text: " + temp);
                    traceH5Performance(temp) }
                return true;
            }
            return false;
        }

        fun registerContentDokitJsByPost(view: WebView?, assets: AssetManager) {
            // post queues the work on the view's thread; the asset is read into a buffer sized by
            // available(), decoded as UTF-8 and run in the page as a wrapped function. A null view
            // queues nothing.
            view?.post(Runnable {
                val `is` = assets.open("content-dokit.js")
                val len = `is`.available()
                val buffer = ByteArray(len)
                `is`.read(buffer)
                `is`.close()
                val charset = Charset.forName("UTF-8")
                val javaScriptText = String(buffer, charset)
                view.loadUrl("javascript:(function(){$javaScriptText})()")
            })
        }

        fun startPerformanceResultAct(context: Context?) {
            val intent = Intent(context, NicePerformanceResultAct::class.java)
            // NEW_TASK lets the start work from a non-Activity context; a null context skips the
            // start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }

        fun startPerformanceH5ResultAct(context: Context?) {
            // Same as above for the H5 list, whose queue is copied when the screen is created.
            val intent = Intent(context, NicePerformanceH5ResultAct::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }

    }
}
