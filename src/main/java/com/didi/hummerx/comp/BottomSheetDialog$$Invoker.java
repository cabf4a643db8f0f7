/*
 * Routes script calls on a BottomSheetDialog to an HMXBottomSheetDialog built from the Android
 * context. Each case returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

/**
 * Hummer通知Comp注册Functor的类
 * 注意：该类为通过APT自动生成，请勿进行修改
 *
 */
public class BottomSheetDialog$$Invoker extends BaseInvoker<HMXBottomSheetDialog> {

    @Override
    public String getName() {
        return "BottomSheetDialog";
    }

    @Override
    protected HMXBottomSheetDialog createInstance(JSValue value, Object[] args) {
        return new HMXBottomSheetDialog(mHummerContext.getContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXBottomSheetDialog instance, String methodName, Object[] params) {
        Object object = null;
        switch (methodName) {
            case "setContentView":
                // Script code passes the content view as a numeric id, which is resolved through
                // mInstanceManager and cast to HMBase. When the id is missing, the lookup uses 0.
                long setContentViewViewIdsMetod_1 = 0;
                if (params.length > 0 && params[0] != null) {
                    Number viewIdsMetod_1Value = (Number) params[0];
                    setContentViewViewIdsMetod_1 = viewIdsMetod_1Value.longValue();
                }
                HMBase setContentViewViewMetod_1 = (HMBase) mInstanceManager.get(setContentViewViewIdsMetod_1);
                instance.setContentView(setContentViewViewMetod_1);
                break;
            case "setContentHeight":
                // The height arrives as any Number and keeps its fraction as a double. A missing
                // value passes 0.
                double contentHeightMetod_1 = 0;
                    if (params.length > 0 && params[0] != null) {
                        Number heightMetod_1Value = (Number) params[0];
                        contentHeightMetod_1 = heightMetod_1Value.doubleValue();
                }
                instance.setContentHeight(contentHeightMetod_1);
                break;
            // show and dismiss take no arguments, so params is not read for them.
            case "show":
                instance.show();
                break;
            case "dismiss":
                instance.dismiss();
                break;
        }
        return object;
    }

}
