/*
 * Holds one shared WeChatQRCode detector and feeds it camera frame bytes. initWXQRCode must
 * succeed before decoding: it loads OpenCV, exports four raw model resources to files and builds
 * the detector. Until then detectAndDecode returns empty lists. Each decode copies the frame into
 * one reused buffer Mat, converts it to color and returns the decoded strings, and any error
 * becomes an empty list.
 */
package org.opencv.wechat_qrcode;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.opencv.R;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class WXQRCodeHelper {

    private static WXQRCodeHelper sInstance = new WXQRCodeHelper();

    private WeChatQRCode weChatQRCode;
    /**
     * Created on the first decode from that call's width and height, then reused and never
     * resized.
     */
    private Mat inputMat;

    public static WXQRCodeHelper getInstance() {
        return sInstance;
    }

    private WXQRCodeHelper() {

    }

    public boolean initWXQRCode(Context context) {
        // A detector that already exists means an earlier init succeeded, so later calls skip
        // loading.
        if (weChatQRCode != null) {
            return true;
        }

        boolean successLoad = false;
        try {
            successLoad = OpenCVLoader.initDebug();
            if (successLoad) {
                String detect_prototxt_path = Utils.exportResource(context, R.raw.wx_qrcode_detect);
                String detect_caffe_model_path = Utils.exportResource(context, R.raw.wx_qrcode_detect2);
                String sr_prototxt_path = Utils.exportResource(context, R.raw.wx_qrcode_sr);
                String sr_caffe_model_path = Utils.exportResource(context, R.raw.wx_qrcode_sr2);
                weChatQRCode = new WeChatQRCode(detect_prototxt_path, detect_caffe_model_path, sr_prototxt_path, sr_caffe_model_path);
            }
        } catch (Throwable e) {
            successLoad = false;
        }

        return successLoad;
    }

    public List<String> detectAndDecode(byte[] data, int width, int height) {
        return detectAndDecode(data, width, height, null);
    }
    public List<String> detectAndDecode(byte[] data, int width, int height, List<RectF> points) {
        if (weChatQRCode == null) {
            return new ArrayList<>();
        }
        try {
            if (inputMat == null) {
                // The buffer holds a full luma plane plus half as many chroma rows, so a 640x480
                // frame gives 720 rows of 640 bytes.
                inputMat = new Mat(height + (height / 2), width, CvType.CV_8UC1);
            }
            inputMat.put(0, 0, data);
            final Mat rgbMat = new Mat();

            // Convert the NV21 frame into a four-channel color image for the detector
            Imgproc.cvtColor(inputMat, rgbMat, 96, 4);

            if (points != null) {
                List<Mat> pointMats = new ArrayList<>();
                List<String> list = weChatQRCode.detectAndDecode(rgbMat, pointMats);
                // Reads eight floats from each point Mat and uses elements 0, 1, 4 and 5 as the
                // rectangle's left, top, right and bottom.
                for (Mat p : pointMats) {
                    RectF f = new RectF();
                    float[] temp = new float[8];
                    p.get(0, 0, temp);
                    p.release();
                    f.set(temp[0], temp[1], temp[4], temp[5]);
                    System.out.println("detectAndDecode rectF===" + f);
                    points.add(f);
                }
                rgbMat.release();
                return list;
            } else {
                List<String> result = weChatQRCode.detectAndDecode(rgbMat);
                rgbMat.release();
                return result;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return new ArrayList<>();
        }
    }


}
