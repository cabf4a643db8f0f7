package com.quavinex.blackhorse.baseservice.webview;

/**
 * 用于外部模块提供jsbridge能力，各个模块可以自己实现相关jsbridge或者提供相关能力
 *
 */
public interface JsBridge {
    //获取当前Module模式Bean类，需要包含@JsBridgeMethod注解的方法，并且需要混淆信任
    Class<?> getModuleClass();

    //获取Module的名称
    String getModuleName();
}
