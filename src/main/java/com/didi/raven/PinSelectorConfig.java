package com.didi.raven;

/**
 * Uploads stored Raven data (a JSON list of records) through the net manager of
 * {@link RavenHttpManger}.
 */
public class PinSelectorConfig {

    private static class Holder {
        private static final PinSelectorConfig INSTANCE = new PinSelectorConfig();
    }

    public static PinSelectorConfig getInstance() {
        return Holder.INSTANCE;
    }

    public void upload(String data) {
        RavenHttpManger.getInstance().trackPool(data);
    }
}
