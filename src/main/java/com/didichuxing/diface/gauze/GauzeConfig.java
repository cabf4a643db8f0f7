package com.didichuxing.diface.gauze;

/**
 * The mask check's settings as the risk-gateway URLs and the loading dialog read them: those that
 * DiFaceGauze was started with (a debug environment stands for the custom host, the colour style
 * for the role).
 */
public final class GauzeConfig {

    private GauzeConfig() {
    }

    public static boolean useCustomHost() {
        return DiFaceGauze.isDEBUG();
    }

    public static String getCustomHost() {
        return DiFaceGauze.getDebugEnv();
    }

    public static int getRole() {
        return DiFaceGauze.getStyle();
    }
}
