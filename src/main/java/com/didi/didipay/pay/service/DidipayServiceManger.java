/*
 * Static entry points that find each service implementation through MFESPIUtil.load. Any exception
 * thrown by a lookup is printed and turned into null, so every getter can return null and callers
 * must check before use.
 */
package com.didi.didipay.pay.service;

import com.didi.didipay.pay.function.DidipayRouter;
import com.didi.didipay.pay.function.IDidipayKeyBoardService;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.valrelin.function.util.MFESPIUtil;

public class DidipayServiceManger {

    public static IDidiPayService getPayService() {
        try {
            return MFESPIUtil.load(IDidiPayService.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public static IDidipayTaskInfoService getTaskInfoService(){
        try {
            return MFESPIUtil.load(IDidipayTaskInfoService.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static DidipayRouter getRouter(){
        try {
            return MFESPIUtil.load(DidipayRouter.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static IDidipayKeyBoardService getKeyBoard(){
        try {
            return MFESPIUtil.load(IDidipayKeyBoardService.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns null when the task info service cannot be found, as well as whenever the service
     * itself has no pay params.
     */
    public static DDPSDKPayParams getPayParams(){
        IDidipayTaskInfoService service = getTaskInfoService();
        if(service == null){
            return null;
        }
        return service.getPayParams();
    }
}
