/*
 * Carries the settings PayHttpManager.init applies to its HTTP client: three timeouts, a hostname
 * verifier and default headers that are merged into each request. Values are set on the Builder
 * and copied into the public fields by build.
 */
package com.didi.payment.base.net;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;

public class HttpConfig {


    public long connectTimeout;

    public long readTimeout;

    public long writeTimeout;

    public HostnameVerifier verifier;

    public Map<String, String> headers;

    /**
     * Copies the builder's values, but the headers map is shared by reference, so later changes to
     * that map show up in this config.
     */
    private HttpConfig(Builder builder){
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        verifier = builder.verifier;
        headers = builder.headers;
    }


    public static class Builder {

        /**
         * Each timeout is 10 * 1000 = 10000 unless its setter is called.
         */
        private long connectTimeout = 10 * 1000;
        private long readTimeout = 10 * 1000;
        private long writeTimeout = 10 * 1000;

        private HostnameVerifier verifier;

        private Map<String, String> headers;

        public Builder(){

        }

        public Builder setConnectTimeout(long connectTimeout){
            this.connectTimeout = connectTimeout;
            return this;
        }


        public Builder setReadTimeout(long readTimeout){
            this.readTimeout = readTimeout;
            return this;
        }



        public Builder setWriteTimeout(long writeTimeout){
            this.writeTimeout = writeTimeout;
            return this;
        }


        public Builder setVerifier(HostnameVerifier verifier){
            this.verifier = verifier;
            return this;
        }


        public Builder setHeaders(Map<String, String> headers){
            this.headers = headers;
            return this;
        }


        /**
         * Each call makes a new config from the builder's current state.
         */
        public HttpConfig build(){
            return new HttpConfig(this);
        }

    }


}
