/*
 * Holds the settings for one render call, fixed once built: the drivers, how long a slide takes,
 * the movement strategy, fading, heading rotation and the filters that drop unusable coordinates.
 * Builder gathers the values, and create hands them to the private constructor. The constructor
 * copies the filter list, so later Builder calls do not change a RenderParams already made. Unless
 * set, a slide takes 1000 ms, the strategy is SLIDE, and fading and rotation are off.
 */
package com.didichuxing.carsliding.model;

import com.didichuxing.carsliding.filter.VectorCoordinateFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawing of the cars: the cars and their positions, how long a slide takes, whether cars fade
 * in and out and turn with their heading, and the filters that drop unusable positions.
 */
public class RenderParams {

    private final DriverCollection driverCollection;
    private final long slidingTimeMillis;
    private final RenderStrategy renderStrategy;
    private final boolean fadeInEnable;
    private final boolean fadeOutEnable;
    private final boolean angleSensitive;
    private final List<VectorCoordinateFilter> filters;

    private RenderParams(Builder builder) {
        // A null collection becomes an empty one, so render can always iterate it.
        driverCollection = builder.driverCollection == null ? new DriverCollection() : builder.driverCollection;
        slidingTimeMillis = builder.slidingTimeMillis;
        renderStrategy = builder.renderStrategy;
        fadeInEnable = builder.fadeInEnable;
        fadeOutEnable = builder.fadeOutEnable;
        angleSensitive = builder.angleSensitive;
        // Each RenderParams gets its own copy, though the driver collection is shared with the
        // Builder.
        filters = new ArrayList<>(builder.filters);
    }

    public DriverCollection getDriverCollection() {
        return driverCollection;
    }

    public long getSlidingTimeMillis() {
        return slidingTimeMillis;
    }

    public RenderStrategy getRenderStrategy() {
        return renderStrategy;
    }

    public boolean isFadeInEnable() {
        return fadeInEnable;
    }

    public boolean isFadeOutEnable() {
        return fadeOutEnable;
    }

    public boolean isAngleSensitive() {
        return angleSensitive;
    }

    public List<VectorCoordinateFilter> getVectorCoordinateFilters() {
        return filters;
    }

    public static class Builder {
        private DriverCollection driverCollection;
        /**
         * The default slide time, in milliseconds, used as the TranslateAnimation duration.
         */
        private long slidingTimeMillis = 1000;
        private RenderStrategy renderStrategy = RenderStrategy.SLIDE;
        private boolean fadeInEnable;
        private boolean fadeOutEnable;
        private boolean angleSensitive;
        private final List<VectorCoordinateFilter> filters = new ArrayList<>();

        public Builder setDriverCollection(DriverCollection driverCollection) {
            this.driverCollection = driverCollection;
            return this;
        }

        public Builder setSlidingTimeMillis(long slidingTimeMillis) {
            this.slidingTimeMillis = slidingTimeMillis;
            return this;
        }

        public Builder setRenderStrategy(RenderStrategy renderStrategy) {
            this.renderStrategy = renderStrategy;
            return this;
        }

        /**
         * Both fades are set at once; fade-in applies to cars added, fade-out to cars removed.
         */
        public Builder setFadeAnimEnable(boolean fadeIn, boolean fadeOut) {
            this.fadeInEnable = fadeIn;
            this.fadeOutEnable = fadeOut;
            return this;
        }

        public Builder setAngleSensitive(boolean angleSensitive) {
            this.angleSensitive = angleSensitive;
            return this;
        }

        /**
         * Null filters are skipped; the order added is the order MarkerCarSlidingRender tries
         * them.
         */
        public Builder addVectorCoordinateFilter(VectorCoordinateFilter filter) {
            if (filter != null) {
                filters.add(filter);
            }
            return this;
        }

        /**
         * May be called more than once; each result gets its own filter list.
         */
        public RenderParams create() {
            return new RenderParams(this);
        }
    }
}
