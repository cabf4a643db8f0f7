/*
 * Wraps the native QR location model as an Interceptor under the alias qrcode_location_alpha. init
 * must succeed first: it builds the model path from a single ModelOption, runs license setup and
 * auth, then loads the model. process casts its input to VisionImage, runs the native detector,
 * and keeps the single most confident box in a LocationInfo. toInput and toOutput return their
 * argument unchanged, and close tears the bridge down so later runs return an untouched
 * LocationInfo.
 */
package com.didi.aoe.qrcode;

import android.content.Context;
import android.text.TextUtils;

import com.didi.aoe.core.AoeException;
import com.didi.aoe.core.AoeRemoteException;
import com.didi.aoe.core.Interceptor;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.utils.FileUtil;
import com.didi.ifx.license.IFXTrackCallback;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.File;
import java.util.List;
import java.util.Map;

@ServiceProvider(value = Interceptor.class, alias = "qrcode_location_alpha")
public class QrLocationInterceptor implements Interceptor {

    /**
     * Matches the ServiceProvider alias on the class.
     */
    public static final String serviceName = "qrcode_location_alpha";

    @Override
    public ProcessResult process(Object input, IAoeCallback callback) throws AoeRemoteException {
        return processImage((VisionImage) input, callback);
    }

    @Override
    public Object toOutput(Object output) throws AoeException {
        return passThroughLocation((LocationInfo) output);
    }

    @Override
    public Object toInput(Object input) throws AoeException {
        return passThroughImage((VisionImage) input);
    }

    private final Logger logger = LoggerFactory.getLogger("QrLocationInterceptor");

    /**
     * Created on the first init and reused across later init calls; close nulls it, and
     * processImage checks that.
     */
    private QrLocationIfxImpl ifxImpl;

    @Override
    public boolean init(Context context, List options) throws AoeRemoteException {
        // Exactly one ModelOption is accepted; a null list or any other size fails before the
        // native side is touched.
        if (options == null || options.size() != 1) {
            logger.info("init option size error : " + options);
            return false;
        }

        ModelOption modelOption = (ModelOption) options.get(0);

        // Dir and version are joined with an underscore, so dir loc and version 3 resolve the
        // folder for loc_3, and the file becomes that folder plus modelName.all.bin.
        String modelPath = FileUtil.getDirPath(context, modelOption.getModelDir() + "_" + modelOption.getVersion());
        String modelName = modelOption.getModelName();
        if (TextUtils.isEmpty(modelName)) {
            return false;
        }
        modelPath = modelPath + File.separator + modelName + ".all.bin";
        logger.info("modelpath:" + modelPath);

        if (ifxImpl == null) {
            ifxImpl = new QrLocationIfxImpl(context);
        }

        // License setup, auth and model load run in this order, and any failure returns false.
        if (!ifxImpl.initLicense(modelPath)) {
            logger.info("License init fail");
            return false;
        }

        if (!ifxImpl.auth()) {
            logger.info("License auth fail");
            return false;
        }
        int ret = ifxImpl.loadModelFromPath(modelPath, 1);
        // Only a native return of 0 counts as loaded.
        return ret == 0;
    }

    @Override
    public void setParams(Map params) {

    }

    @Override
    public Map<String, String> getParams() throws AoeException {
        return null;
    }

    public ProcessResult<LocationInfo> processImage(VisionImage image, IAoeCallback callback) throws AoeRemoteException {
        ProcessResult<LocationInfo> result = new ProcessResult<>();
        LocationInfo out = new LocationInfo();
        result.setResult(out);
        // Before a successful init, or after close, the caller still gets a LocationInfo, left as
        // constructed.
        if (ifxImpl != null) {
            ifxImpl.setCallback(callback);
            // The elapsed time is only logged at debug level.
            long start = System.currentTimeMillis();
            float[] ret = ifxImpl.process(image.getData(),
                    image.getWidth(), image.getHeight());
            logger.debug("Interceptor location process cost:" + (System.currentTimeMillis() - start));
            // If no row beats 0, out keeps its constructed fields.
            float conf = 0;
            if (ret != null && ret.length > 0) {
                // Rows of 5 values (xmin, ymin, xmax, ymax, conf); keep the most confident box
                int rows = ret.length / 5;
                // Integer division drops a trailing partial row; 12 values give 2 boxes, and the
                // last 2 values are ignored.
                for (int i = 0; i < rows; ++i) {
                    int idx = i * 5;
                    // A strict greater-than test with conf starting at 0 never takes boxes with
                    // confidence 0 or less, and on a tie the earlier row wins; confidences 0.4,
                    // 0.9, 0.9 select the second row.
                    if (ret[idx + 4] > conf) {
                        out.setXmin(ret[idx + 0]);
                        out.setYmin(ret[idx + 1]);
                        out.setXmax(ret[idx + 2]);
                        out.setYmax(ret[idx + 3]);
                        out.setConf(ret[idx + 4]);
                        conf = ret[idx + 4];
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void close() throws AoeRemoteException {
        if (ifxImpl != null) {
            // Detach the tracking callback, destroy, and release the native model, then drop the
            // reference so a second close does nothing.
            ifxImpl.setIfxTrackCallback((IFXTrackCallback) null);
            ifxImpl.destroy();
            ifxImpl.release();
            ifxImpl = null;
        }
    }

    public VisionImage passThroughImage(VisionImage input) throws AoeException {
        return input;
    }

    public LocationInfo passThroughLocation(LocationInfo output) throws AoeException {
        return output;
    }

    static {
        try {
            // A missing library is only printed and the class still loads, but any native method
            // bound to it would throw UnsatisfiedLinkError when called.
            System.loadLibrary("aoeqrcodelib");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
