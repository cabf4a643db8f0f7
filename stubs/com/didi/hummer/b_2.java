// Replacement: the obfuscated name under which some callers use HummerConfig.
package com.didi.hummer;

import com.didi.hummer.adapter.navigator.INavigatorAdapter;
import com.didi.hummer.core.common.logger.JSLogger;
import com.didi.hummer.core.common.tracer.EventTracer;
import com.didi.hummer.core.exception.ExceptionCallback;

/**
 * Obfuscated twin of {@link HummerConfig}; its builder is {@link a}.
 */
public class b_2 extends HummerConfig {

    protected b_2() {
    }

    public static class a extends HummerConfig.Builder {

        public a() {
            super(new b_2());
        }

        @Override
        public a a(int androidLogLevel) {
            super.a(androidLogLevel);
            return this;
        }

        @Override
        public a a(String namespace) {
            super.a(namespace);
            return this;
        }

        @Override
        public a a(JSLogger.Logger logger) {
            super.a(logger);
            return this;
        }

        @Override
        public a a(EventTracer.Trace tracer) {
            super.a(tracer);
            return this;
        }

        @Override
        public a a(ExceptionCallback callback) {
            super.a(callback);
            return this;
        }

        @Override
        public a a(INavigatorAdapter adapter) {
            super.a(adapter);
            return this;
        }

        @Override
        public b_2 a() {
            return (b_2) build();
        }
    }
}
