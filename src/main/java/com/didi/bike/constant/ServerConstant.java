/*
 * Brand type ints that match server city configuration, held in the nested HTWCityConfig class.
 */
package com.didi.bike.constant;

/**
 * 各种需要和服务端对应的参数
 */
public class ServerConstant {
    /**
     * 城市配置中的品牌类型
     */
    public static class HTWCityConfig {
         public static final int QINGJU = 1;// 青桔
         public static final int BLUE = 2;// bluegogogo
         public static final int OFO = 3;// ofo
    }
}
