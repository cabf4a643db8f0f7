/*
 * Holds the scan pipeline configuration that BankcardScanner applies per frame: the session
 * timeout, detect filters, recognize filters and card number processors. Policies are immutable
 * from outside and built with Builder. Any list may be null when nothing was added, which
 * BankcardScanner checks before iterating.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.process.Processor;

import java.util.ArrayList;
import java.util.List;

public final class ScanPolicy {

    /**
     * Session timeout in milliseconds, used as the delay of the scanner's timeout message.
     */
    private long timeoutInMills;

    private int maxRetryTimes;

    /**
     * Applied in list order; the first one returning true rejects the frame.
     */
    private List<Filter<DetectInfo>> detectFilters;

    private List<Filter<RecongnitionInfo>> recognizeFilters;

    /**
     * Applied in list order; the first non-empty output becomes the card number.
     */
    private List<Processor<String, String>> cardNumProcessors;

    /**
     * 5 × 60 × 1000 = 300000 ms, i.e. five minutes.
     */
    public static final long DEFAULT_TIMEOUT_IN_MILLS = 5 * 60 * 1000;

    private ScanPolicy(final long timeoutInMills,
                       final int maxRetryTimes,
                       final List<Filter<DetectInfo>> detectFilters,
                       final List<Filter<RecongnitionInfo>> recognizeFilters,
                       final List<Processor<String, String>> cardNumProcessors) {
        this.timeoutInMills = timeoutInMills;
        this.maxRetryTimes = maxRetryTimes;
        this.detectFilters = detectFilters;
        this.recognizeFilters = recognizeFilters;
        this.cardNumProcessors = cardNumProcessors;
    }

    public long getTimeoutInMills() {
        return timeoutInMills;
    }

    protected int getMaxRetryTimes() {
        return maxRetryTimes;
    }

    public List<Filter<DetectInfo>> getDetectFilters() {
        return detectFilters;
    }

    public List<Filter<RecongnitionInfo>> getRecognizeFilters() {
        return recognizeFilters;
    }

    public List<Processor<String, String>> getCardNumProcessors() {
        return cardNumProcessors;
    }


    /**
     * Starts with the default timeout and null lists; add methods create a list on first use.
     */
    public static class Builder {
        private long timeoutInMills = DEFAULT_TIMEOUT_IN_MILLS;
        private int maxRetryTimes;
        private List<Filter<DetectInfo>> detectFilters;
        private List<Filter<RecongnitionInfo>> recognizeFilters;
        private List<Processor<String, String>> cardNumProcessors;

        /**
         * Copies the list references rather than the elements, so a builder seeded from a policy
         * shares that policy's filter and processor lists.
         */
        public Builder setPolicy(final ScanPolicy policy) {
            setTimeoutInMills(policy.timeoutInMills);
            setMaxRetryTimes(policy.maxRetryTimes);
            setDetectFilters(policy.detectFilters);
            setRecognizeFilters(policy.recognizeFilters);
            setCardNumProcessors(policy.cardNumProcessors);
            return this;
        }

        public Builder setTimeoutInMills(final long timeoutInMills) {
            this.timeoutInMills = timeoutInMills;
            return this;
        }

        protected Builder setMaxRetryTimes(final int maxRetryTimes) {
            this.maxRetryTimes = maxRetryTimes;
            return this;
        }

        protected Builder setDetectFilters(final List<Filter<DetectInfo>> filters) {
            this.detectFilters = filters;
            return this;
        }

        public Builder addDetectFilter(final Filter<DetectInfo> filter) {
            if (null == detectFilters) {
                detectFilters = new ArrayList<>();
            }
            detectFilters.add(filter);
            return this;
        }

        protected Builder setRecognizeFilters(final List<Filter<RecongnitionInfo>> filters) {
            this.recognizeFilters = filters;
            return this;
        }

        public Builder addRecognizeFilter(final Filter<RecongnitionInfo> filter) {
            if (null == recognizeFilters) {
                recognizeFilters = new ArrayList<>();
            }
            recognizeFilters.add(filter);
            return this;
        }

        protected Builder setCardNumProcessors(final List<Processor<String, String>> processors) {
            this.cardNumProcessors = processors;
            return this;
        }

        public Builder addCardNumProcessor(final Processor<String, String> processor) {
            if (null == cardNumProcessors) {
                cardNumProcessors = new ArrayList<>();
            }
            cardNumProcessors.add(processor);
            return this;
        }

        /**
         * Hands the builder's lists to the policy as they are, so the policy and builder share
         * them.
         */
        public ScanPolicy build() {
            return new ScanPolicy(timeoutInMills,
                    maxRetryTimes,
                    detectFilters,
                    recognizeFilters,
                    cardNumProcessors);
        }
    }

}
