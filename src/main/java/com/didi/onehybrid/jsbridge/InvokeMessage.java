package com.didi.onehybrid.jsbridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One call between page script and native: module, function (or callback id), JSON arguments.
 */
public class InvokeMessage {

    private String moduleName;
    private String functionName;
    private String args;
    private String invokeFrom;
    private String orgProtocol;
    private String previousCallId;
    private String traceId;

    public String moduleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String functionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /**
     * The arguments as JSON array text.
     */
    public String args() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String invokeFrom() {
        return invokeFrom;
    }

    public void setInvokeFrom(String invokeFrom) {
        this.invokeFrom = invokeFrom;
    }

    public String orgProtocol() {
        return orgProtocol;
    }

    void setOrgProtocol(String orgProtocol) {
        this.orgProtocol = orgProtocol;
    }

    public String previousCallId() {
        return previousCallId;
    }

    void setPreviousCallId(String previousCallId) {
        this.previousCallId = previousCallId;
    }

    public String traceId() {
        return traceId;
    }

    void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * The arguments as native values: JSON objects and arrays stay as they are, JSON null becomes
     * null; an empty argument list gives an empty array and text that is no JSON array gives null.
     */
    public Object[] getArgsForNative() {
        if (args == null || args.trim().isEmpty()) {
            return new Object[0];
        }
        try {
            JSONArray array = new JSONArray(args);
            Object[] values = new Object[array.length()];
            for (int i = 0; i < values.length; i++) {
                Object value = array.get(i);
                values[i] = value == JSONObject.NULL ? null : value;
            }
            return values;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "InvokeMessage{module=" + moduleName + ", function=" + functionName + ", args=" + args
                + ", from=" + invokeFrom + ", traceId=" + traceId + "}";
    }
}
