/*
 * Defines three int type codes, 1 to 3, under a city-configuration holder; javac inlines these
 * constants into callers.
 */
package com.quavinex.blackhorse.biz.constant.htw;

public class ServerConstant {

    // 服务器获取的城市配置信息 父节点
    public static class HTWCityConfig {

        public static final int typeOne = 1;

        public static final int typeTwo = 2;

        public static final int typeThree = 3;
    }
}
