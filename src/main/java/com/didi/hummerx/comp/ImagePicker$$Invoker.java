/*
 * Routes script calls on ImagePicker to an HMXImagePicker built from the Android context. It
 * passes either a size limit or the callback for picking an image or taking a photo. Each case
 * returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Hummer通知Comp注册Functor的类
 * 注意：该类为通过APT自动生成，请勿进行修改
 *
 */
public class ImagePicker$$Invoker extends BaseInvoker<HMXImagePicker> {

    @Override
    public String getName() {
        return "ImagePicker";
    }

    @Override
    protected HMXImagePicker createInstance(JSValue value, Object[] args) {
        return new HMXImagePicker(mHummerContext.getContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXImagePicker instance, String methodName, Object[] params) {
        Object object = null;
        switch (methodName) {
            case "setMaxSize":
                // A missing limit passes 0. A fractional value is truncated by intValue, so 3.7
                // becomes 3.
                int setMaxSizeMaxSizeMetod_1 = 0;
                    if (params.length > 0 && params[0] != null) {
                        Number maxSizeMetod_1Value = (Number) params[0];
                        setMaxSizeMaxSizeMetod_1 = maxSizeMetod_1Value.intValue();
                }
                instance.setMaxSize(setMaxSizeMaxSizeMetod_1);
                break;
            case "pickImage":
                // For both pickImage and takePhoto, the callback is the first argument, or null
                // when it is absent.
                JSCallback pickImageCallbackMetod_1 = (params.length > 0 && params[0] != null) ? (JSCallback) params[0] : null;
                instance.pickImage(pickImageCallbackMetod_1);
                break;
            case "takePhoto":
                JSCallback takePhotoCallbackMetod_1 = (params.length > 0 && params[0] != null) ? (JSCallback) params[0] : null;
                instance.takePhoto(takePhotoCallbackMetod_1);
                break;
        }
        return object;
    }

}
