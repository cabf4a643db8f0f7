// Stand-in for OpenCV and its WeChat QR detector (a native library, not served): the WeChat QR detector, a
// native model; without it no code is found.
package org.opencv.wechat_qrcode;

import org.opencv.core.Mat;

import java.util.ArrayList;
import java.util.List;

public class WeChatQRCode {

    private final String detectorPrototxt;
    private final String detectorModel;
    private final String superResolutionPrototxt;
    private final String superResolutionModel;

    public WeChatQRCode(String detectorPrototxt, String detectorModel,
                        String superResolutionPrototxt, String superResolutionModel) {
        this.detectorPrototxt = detectorPrototxt;
        this.detectorModel = detectorModel;
        this.superResolutionPrototxt = superResolutionPrototxt;
        this.superResolutionModel = superResolutionModel;
    }

    public List<String> detectAndDecode(Mat img) {
        return new ArrayList<>();
    }

    public List<String> detectAndDecode(Mat img, List<Mat> points) {
        return new ArrayList<>();
    }
}
