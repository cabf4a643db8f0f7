/*
 * Base for ofo server replies. parseResponse reads the JSON text and sets errno and errmsg from
 * its code and message. For codes 10003 or 401 it broadcasts a login-invalid intent. It then hands
 * the body object, or the whole reply if there is none, to parseBody, which subclasses override to
 * fill their own fields. isOk and isResultOk treat only code 200 as success, and clone goes
 * through copy, which makes a shallow copy.
 */
package com.didi.ofo.business.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.onecar.base.GlobalContext;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * base object.
 */
public class OfoBaseObject implements Serializable, Cloneable {

    private Throwable throwable;

    /**
     * -800 stays when no reply has been parsed or the reply has no code; -900 marks empty or
     * unparsable text.
     */
    public int errno = -800;
    public String errmsg;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public boolean isOk() {
        return errno == 200;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void parseResponse(String responseJson) {
        // Null or empty text ends parsing with errno -900, and no body fields are set.
        if (TextUtils.isEmpty(responseJson)) {
            setErrno(-900);
            return;
        }

        JSONObject response = null;
        try {
            response = new JSONObject(responseJson);
        } catch (Exception e) {
            setErrno(-900);
            return;
        }

        // Without a code key, errno keeps its earlier value, so a fresh object stays at -800 and
        // isOk is false.
        if (response.has("code")) {
            setErrno(response.optInt("code"));
        }

        // 登录失效时发送广播
        if (errno == 10003 || errno == 401) {
            // The broadcast goes out before the message and body are read. It is skipped when no
            // global context is set.
            Context context = GlobalContext.getContext();
            if (context != null) {
                Intent intentToSend = new Intent();
                intentToSend.setAction("action_ofo_login_invalid");
                context.sendBroadcast(intentToSend);
            }
        }

        if (response.has("message")) {
            setErrmsg(response.optString("message"));
        }

        JSONObject body = response.optJSONObject("body");
        // When the body is missing or is not an object, parseBody reads the top-level fields
        // instead.
        if (body == null) {
            parseBody(response);
        } else {
            parseBody(body);
        }
    }

    /**
     * Empty hook; subclasses override it to read their fields from the object they are given.
     */
    protected void parseBody(JSONObject body) {

    }

    @Override
    public String toString() {
        return "BaseObject [errno=" + errno + ", errmsg=" + errmsg + "]";
    }

    /**
     * Makes a field-by-field shallow copy through Object.clone. It returns null, after printing
     * the trace, only if that call throws.
     */
    public OfoBaseObject copy() {
        OfoBaseObject result = null;
        try {
            result = (OfoBaseObject) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isResultOk(OfoBaseObject result) {
        return (result != null && result.isOk());
    }

    /**
     * Returns null for null input, and also for any object that is not an OfoBaseObject, printing
     * the cast error in that case.
     */
    public static OfoBaseObject castFrom(Object o) {
        if (o == null) {
            return null;
        }
        OfoBaseObject result;
        try {
            result = (OfoBaseObject) o;
        } catch (ClassCastException e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }
}
