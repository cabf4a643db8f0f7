// Stand-in for the ad mediation SDK's ad request (ads are a host service that is not rebuilt).
package com.bytedance.msdk.api;

/**
 * Builder collects the style type and image size; build copies them, and any left unset stay zero.
 */
public class AdSlot {
    public final int adStyleType;
    public final int imageWidth;
    public final int imageHeight;

    private AdSlot(Builder builder) {
        adStyleType = builder.adStyleType;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
    }

    public static class Builder {
        private int adStyleType;
        private int imageWidth;
        private int imageHeight;

        public Builder setAdStyleType(int adStyleType) {
            this.adStyleType = adStyleType;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
