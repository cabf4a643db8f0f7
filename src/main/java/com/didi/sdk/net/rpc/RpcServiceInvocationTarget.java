/*
 * Captures one proxied method call: context, URI, a private copy of the headers, the service
 * interface, the method, its raw arguments and a per-call id. The constructor sorts arguments by
 * their parameter annotations into body, path, query, cookie and matrix maps. Unannotated
 * arguments other than callbacks are collected as plain arguments. Interceptors receive this
 * object before the handler runs and can replace its URI or edit the mutable maps that its getters
 * return.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.net.rpc.annotation.BodyParameter;
import com.didi.sdk.net.rpc.annotation.CookieParameter;
import com.didi.sdk.net.rpc.annotation.MatrixParameter;
import com.didi.sdk.net.rpc.annotation.PathParameter;
import com.didi.sdk.net.rpc.annotation.QueryParameter;
import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * invocation target
 */
public final class RpcServiceInvocationTarget {
    /**
     * The generator is shared across all targets, so each instance in the process gets a distinct,
     * increasing id starting at 1.
     */
    private static final AtomicLong ID_GENERATOR = new AtomicLong();

    private final long id = ID_GENERATOR.incrementAndGet();

    private final Context context;

    private Uri uri;

    private final Map<String, String> headers;

    private final Class<? extends RpcService> serviceClass;

    private final Method method;

    private final Object[] args;

    private final List<Object> plainArgs;

    private final Gson gson = new Gson();

    private final Map<String, Object> bodyParams;
    private final Map<String, Object> pathParams;
    private final Map<String, Object> queryParams;
    private final Map<String, Object> cookieParams;
    private final Map<String, Object> matrixParams;

    public RpcServiceInvocationTarget(Context context, Uri uri,
                                      Map<String, String> headers, Class<? extends RpcService> serviceClass,
                                      Method method, Object[] args) {
        this.context = context;
        this.uri = uri;
        // The headers are copied so that edits made to this call's headers do not reach the map
        // held by the dispatcher.
        this.headers = new HashMap<String, String>(headers);
        this.serviceClass = serviceClass;
        this.method = method;
        this.args = args;
        this.plainArgs = new ArrayList<Object>();
        // There is one annotation array per declared parameter, so the length matches args. A
        // method without parameters gets null args, and the length check keeps the loop from
        // reading them.
        Annotation[][] annotations = method.getParameterAnnotations();
        List<Entry<String, Object>> bodyList = new ArrayList<Entry<String, Object>>();
        List<Entry<String, Object>> pathList = new ArrayList<Entry<String, Object>>();
        List<Entry<String, Object>> queryList = new ArrayList<Entry<String, Object>>();
        List<Entry<String, Object>> cookieList = new ArrayList<Entry<String, Object>>();
        List<Entry<String, Object>> matrixList = new ArrayList<Entry<String, Object>>();

        if (annotations != null && annotations.length > 0) {
            for (int i = 0; i < annotations.length; i++) {
                Object arg = args[i];
                // Null and JSON-null arguments are dropped entirely, from both the parameter maps
                // and the plain arguments.
                if (arg == null || JSONObject.NULL == arg || JsonNull.INSTANCE == arg) {
                    continue;
                }
                Annotation[] as = annotations[i];
                if (as != null && as.length > 0) {
                    // A parameter carrying several of these annotations lands in several lists.
                    // One carrying only other annotations lands in none and is not a plain
                    // argument either.
                    for (Annotation a : as) {
                        Class<?> annotationType = a.annotationType();
                        if (QueryParameter.class.equals(annotationType)) {
                            String name = ((QueryParameter) a).name();
                            queryList.add(new SimpleEntry<String, Object>(name, arg));
                        } else if (BodyParameter.class.equals(annotationType)) {
                            String name = ((BodyParameter) a).name();
                            bodyList.add(new SimpleEntry<String, Object>(name, arg));
                        } else if (PathParameter.class.equals(annotationType)) {
                            String name = ((PathParameter) a).name();
                            pathList.add(new SimpleEntry<String, Object>(name, arg));
                        } else if (MatrixParameter.class.equals(annotationType)) {
                            String name = ((MatrixParameter) a).name();
                            matrixList.add(new SimpleEntry<String, Object>(name, arg));
                        }else if (CookieParameter.class.equals(annotationType)) {
                        	String name = ((CookieParameter) a).name();
                        	cookieList.add(new SimpleEntry<String, Object>(name, arg));
                        }
                    }
                } else {
                    // Unannotated callbacks are left out, so getPlainArgs and interceptor
                    // constructors never see them.
                    if (!(arg instanceof RpcCallback)) {
                        plainArgs.add(arg);
                    }
                }
            }
        }
        // Maps are built only after every parameter is scanned, so parameters that share a name
        // can be merged.
        bodyParams = toParamMap(bodyList);
        pathParams = toParamMap(pathList);
        queryParams = toParamMap(queryList);
        cookieParams = toParamMap(cookieList);
        matrixParams = toParamMap(matrixList);
    }

    public long getId() {
        return id;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    @Deprecated
    public void setUri(Uri uri) {
        // Rejecting null keeps a replacement URI non-null, and toString dereferences it.
        if (uri == null) {
            throw new IllegalArgumentException("uri wasn't supposed to be null");
        }

        this.uri = uri;
    }

    @Deprecated
    public void setUri(String uri) {
        if (uri == null) {
            throw new IllegalArgumentException("uri wasn't supposed to be null");
        }

        setUri(Uri.parse(uri));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Class<? extends RpcService> getServiceClass() {
        return serviceClass;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }

    public Object[] getPlainArgs() {
        // Returns a new array on each call, so callers cannot alter the stored list.
        return plainArgs.toArray();
    }

    /**
     * @return parameters with annotation {@link QueryParameter}
     */
    public Map<String, Object> getQueryParams() {
        // Returns the stored map itself, so changes made through it are seen by anything that
        // reads this target later.
        return queryParams;
    }

    /**
     * @return parameters with annotation {@link MatrixParameter}
     */
    public Map<String, Object> getMatrixParams() {
        return matrixParams;
    }

    /**
     * @return parameters with annotation {@link PathParameter}
     */
    public Map<String, Object> getPathParams() {
        return pathParams;
    }
    
    /**
     * @return parameters with annotation {@link CookieParameter}
     */
    public Map<String, Object> getCookieParams() {
    	return cookieParams;
    }

    /**
     * @return parameters with annotation {@link BodyParameter}
     */
    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append(uri.toString());
        builder.append(" ");

        builder.append(headers.toString());
        builder.append(" ");

        builder.append(serviceClass.getName());
        builder.append(".");
        builder.append(method.getName());
        builder.append("(");
        builder.append(Arrays.toString(args));
        builder.append(")");

        return builder.toString();
    }

    private Map<String, Object> toParamMap(List<Entry<String, Object>> list) {
        // No entries give an empty, mutable TreeMap, so the getters never return null.
        if (list.isEmpty()) {
            return new TreeMap<String, Object>();
        } else if (1 == list.size()) {
            Entry<String, Object> entry = list.get(0);
            // A lone parameter with an empty name is spread out: its own keys become the parameter
            // names, sorted by the TreeMap. For example, an object with fields b=2 and a=1 yields
            // {a=1, b=2}.
            if (TextUtils.isEmpty(entry.getKey())) {
                Object value = entry.getValue();
                if (value instanceof Map) {
                    // A Map argument is copied key for key.
                    return new TreeMap<String, Object>((Map<? extends String, ? extends Object>) value);
                } else {
                    Map<String, Object> map = new TreeMap<String, Object>();
                    try {
                        // Other values go through Gson to JSON and back through JSONObject, so
                        // nested objects come back as JSONObject or JSONArray values. A value
                        // whose JSON is not an object, such as a string or a number, raises
                        // JSONException and leaves the map empty.
                        JSONObject jsonObj = new JSONObject(gson.toJson(value));
                        Iterator<String> keys = jsonObj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            map.put(key, jsonObj.get(key));
                        }
                    } catch (JSONException e) {
                    }
                    return map;
                }
            }
        } 
        	// Several entries, or a single named one, keep parameter order in a LinkedHashMap. A
        	// lone id=5 gives {id=5}, and an empty name among several entries becomes the key "".
        	final Map<String, Object> map = new LinkedHashMap<String, Object>();
        	for (Entry<String, Object> entry : list) {
        		String key = entry.getKey();
        		// A repeated name collects its values into a List, so parameters id=5 and id=7
        		// give {id=[5, 7]}. When the first value is already a List, later values are
        		// appended to that same list.
        		if (map.containsKey(key)) {
        			Object obj = map.get(key);
        			List<Object> tempList;
        			if (obj instanceof List) {
        				tempList = (List<Object>) obj;
        			} else {
        				tempList = new ArrayList<Object>();
        				tempList.add(obj);
        			}
        			tempList.add(entry.getValue());
        			map.put(key, tempList);
        		} else {
        			map.put(entry.getKey(), entry.getValue());
        		}
        	}
        return map;
    }
}
