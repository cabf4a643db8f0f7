/*
 * An abstract base for an auth configuration that holds an app key, a secret, an optional token
 * and an enabled flag. Subclasses supply vendor configurations keyed by int. Each accessor wraps
 * its work in a try/catch that hands any Throwable to ExceptionProcessor. A second catch covers
 * the case where that handler itself throws, and then the accessor falls back to a default value.
 */
package com.mobile.auth.config;

import android.util.SparseArray;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.model.VendorConfig;
import com.nirvana.tools.requestqueue.TimeoutResponse;

public abstract class BaseAuthConfig extends TimeoutResponse {
    private String key;
    private String secret;
    private String token;
    private boolean enabled;

    /**
     * The enabled argument goes only to the TimeoutResponse constructor. The token is left unset,
     * so getToken yields an empty string until setToken is called.
     */
    public BaseAuthConfig(boolean enabled, String key, String secret) {
        super(enabled);
        this.key = key;
        this.secret = secret;
    }

    /**
     * Subclasses return their vendor configurations; the SparseArray maps int keys to VendorConfig
     * objects.
     */
    public abstract SparseArray<VendorConfig> getVendorConfigs();

    public void setToken(String token) {
        try {
            this.token = token;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }

    }

    public void setEnabled(boolean enabled) {
        try {
            this.enabled = enabled;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }

    }

    public boolean isEnabled() {
        try {
            return this.enabled;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                // On the error path the flag is reported as disabled.
                return false;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return false;
            }
        }
    }

    public String getToken() {
        try {
            // A null token is reported as an empty string, so callers get a non-null value on the
            // normal path; only the error path returns null.
            return this.token == null ? "" : this.token;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    public String getKey() {
        try {
            // Returns the key exactly as it was passed to the constructor, so it may be null.
            return this.key;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    public String getSecret() {
        try {
            return this.secret;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }
}
