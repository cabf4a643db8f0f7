/*
 * Wraps a native QR model as an Interceptor under the alias qrcode_4c_alpha, so the host framework
 * can load it and run images through it. init must succeed before processing does any work: it
 * builds the model file path from a single ModelOption, runs license setup and auth, then loads
 * the model. process casts its input to VisionImage and returns a QrcodeOutputData whose ret is
 * the first value the native run returns, or -1 when nothing ran. toInput and toOutput return
 * their argument unchanged, and close tears the bridge down so later calls fall back to the
 * default result.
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

@ServiceProvider(value = Interceptor.class, alias = "qrcode_4c_alpha")
public class Qr4cInterceptor implements Interceptor {

    /**
     * Matches the ServiceProvider alias on the class.
     */
    public static final String serviceName = "qrcode_4c_alpha";

    @Override
    public ProcessResult process(Object input, IAoeCallback callback) throws AoeRemoteException {
        return processImage((VisionImage) input, callback);
    }

    @Override
    public Object toOutput(Object output) throws AoeException {
        return passThroughOutput((QrcodeOutputData) output);
    }

    @Override
    public Object toInput(Object input) throws AoeException {
        return passThroughImage((VisionImage) input);
    }

    private final Logger logger = LoggerFactory.getLogger("Qr4cInterceptor");

    /**
     * Created on the first init and reused by later init calls; close sets it back to null, and
     * processImage checks that.
     */
    private Qr4cIfxImpl ifxImpl;

    @Override
    public boolean init(Context context, List options) throws AoeRemoteException {
        // Exactly one ModelOption is accepted; a null list, an empty list or a longer list fails
        // before the native side is touched.
        if (options == null || options.size() != 1) {
            logger.info("init option size error : " + options);
            return false;
        }

        ModelOption modelOption = (ModelOption) options.get(0);

        // The directory is keyed by model dir and version joined with an underscore, so dir qr and
        // version 2 resolve the folder for qr_2, and the file becomes that folder plus
        // modelName.all.bin.
        String modelPath = FileUtil.getDirPath(context, modelOption.getModelDir() + "_" + modelOption.getVersion());
        String modelName = modelOption.getModelName();
        if (TextUtils.isEmpty(modelName)) {
            return false;
        }
        modelPath = modelPath + File.separator + modelName + ".all.bin";
        logger.info("modelpath:" + modelPath);

        if (ifxImpl == null) {
            ifxImpl = new Qr4cIfxImpl(context);
        }

        // License setup, auth and model load run in this order, and any failure returns false; the
        // same path serves for both the license and the model.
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

    public ProcessResult<QrcodeOutputData> processImage(VisionImage image, IAoeCallback callback) throws AoeRemoteException {
        ProcessResult<QrcodeOutputData> result = new ProcessResult<>();

        QrcodeOutputData qrcodeOutputData = new QrcodeOutputData();
        result.setResult(qrcodeOutputData);
        // Before a successful init, or after close, the result still carries a QrcodeOutputData,
        // with ret left at -1.
        if (ifxImpl != null) {
            ifxImpl.setTrackCallback(callback);
            float[] ptr = ifxImpl.process(image.getData(), image.getWidth(), image.getHeight());
            if (ptr != null && ptr.length > 0) {
                // The float is truncated toward zero, so 1.9 becomes 1 and -0.5 becomes 0.
                qrcodeOutputData.setRet((int) ptr[0]);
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

    public QrcodeOutputData passThroughOutput(QrcodeOutputData output) throws AoeException {
        return output;
    }

    static {
        // A missing library is only printed and the class still loads, but any native method bound
        // to it would throw UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("aoeqrcodelib");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
