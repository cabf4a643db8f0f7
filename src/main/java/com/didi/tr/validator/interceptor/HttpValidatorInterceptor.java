/*
 * Intercepts each HTTP RPC call and records data from passport SMS-code and captcha requests into
 * the PassPort singleton. When the TREngine is ready, HTTP validation is on and a template matches
 * the URL, it runs an HttpValidator over the request method, query parameters, body and JSON
 * response. The request body is read once up front and reused for both the passport capture and
 * the body checks. For validated calls, the response body is buffered in memory and re-wrapped so
 * the caller still gets readable content. All other calls go straight to the chain.
 */
package com.didi.tr.validator.interceptor;

import android.text.TextUtils;

import com.didi.tr.common.TREngine;
import com.didi.tr.common.Tools;
import com.didi.tr.common.TrLog;
import com.didi.tr.validator.HttpValidator;
import com.didi.tr.validator.RequestTemplate;
import com.didi.tr.validator.TemplateFinder;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http层级校验的实现类。
 */
public class HttpValidatorInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    /**
     * Filled lazily by needValidate from the engine; once non-null it is reused for every later
     * call and never refreshed.
     */
    private RequestTemplate template;

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcResponse resp = null;
        final HttpRpcRequest request = chain.getRequest();
        String url = request.getUrl();

        String host = getHostFromURL(url);

        // Null when the request has no entity.
        String jsonResult = getReqEntityJsonResult(request);
        // Only the first codeMT and the first getCaptcha request are recorded, because each branch
        // requires its host field to still be null. The "q" parameter of the form-style body is
        // URL-decoded and stored with the host.
        if (url.contains("passport")) {
            PassPort passPort = PassPort.getInstance();
            Map<String, Object> rawReqMapData = Tools.buildMapFromParameter(jsonResult);


            if (url.contains("codeMT") && passPort.getSmsCode_host() == null) {
                String reqData = URLDecoder.decode(rawReqMapData.get("q").toString(),"UTF-8");

                passPort.setSmsCode_host(host);
                passPort.setSmsCodeReqData(reqData);
            }
            if (url.contains("getCaptcha") && passPort.getCaptCha_host() == null) {
                String reqData = URLDecoder.decode(rawReqMapData.get("q").toString(),"UTF-8");
                passPort.setCaptCha_host(host);
                passPort.setCaptChaReqData(reqData);
            }
        }


        boolean isValidateUrl;
        TREngine manager = TREngine.getManager();
        // A TemplateFinder from the engine takes precedence; needValidate and the cached
        // RequestTemplate are used only when no finder is set.
        if (manager.isReady() && manager.isValidateHttp()) {
            TemplateFinder finder = manager.getTemplateFinder();
            if (null != finder) {
                isValidateUrl = null != finder.findTemplate(url);
            } else {
                isValidateUrl = needValidate(url);
            }
        } else {
            isValidateUrl = false;
        }
        if (!isValidateUrl) {
            resp = chain.proceed(request);
        } else {
            HttpValidator validator = HttpValidator.obtain(url);

            // GET and POST are passed as lowercase names; any other method is passed as its enum
            // toString.
            if (request.getMethod() == HttpMethod.GET) {
                validator.checkRequestType(url,"get");
            } else if (request.getMethod() == HttpMethod.POST) {
                validator.checkRequestType(url, "post");
            } else {
                validator.checkRequestType(url,request.getMethod().toString());
            }
            TrLog.d("tr_log",",method = " + request.getMethod() + " ,check url : "+url);


            URL urlO = new URL(url);
            String query = urlO.getQuery();
            // Query parameters are checked only when the URL has a non-empty query string.
            if(!TextUtils.isEmpty(query))
            {
                TrLog.d("url parameter : " + query);
                validator.checkGetParameter(url,Tools.buildMapFromParameter(query));
            }

            if (null != jsonResult) {
                if(!Tools.isMessyCode(jsonResult)) //乱码 ：内容编码被混淆 等情况下无法解析
                {
                    // A body that JSONObject rejects falls back to form-style parsing, so a body
                    // such as "a=1&b=2" is checked through checkPostParameter instead.
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        TrLog.d("post params json : " + jsonResult);
                        validator.checkRequestJsonBody(url,jsonObject);
                    } catch (JSONException e) {
                        validator.checkPostParameter(url, Tools.buildMapFromParameter(jsonResult));
                    }
                }


            }

            // Request checks run before the call is sent; response checks run on the entity it
            // returns.
            resp = chain.proceed(request);

            HttpEntity respEntity = resp.getEntity();
            if (respEntity != null) {
                // This consumes the response stream, which is why the entity is replaced below
                // with a buffered copy.
                byte[] rspBytes = Streams.readFullyNoClose(respEntity.getContent());
                try {
                    // Decoded with the platform default charset. A non-JSON response only prints
                    // the stack trace and is still re-wrapped.
                    JSONObject responseJson = new JSONObject(new String(rspBytes));

                    validator.checkResponseJsonBody(url,responseJson);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final ByteArrayInputStream bios = new ByteArrayInputStream(rspBytes);
                final HttpRpcResponse r = resp;

                // The replacement body serves the buffered bytes, reports their count as the
                // length, and takes its content type from the original entity.
                HttpRpcResponse.Builder builder = resp.newBuilder().setEntity(new HttpBody() {
                    @Override
                    public MimeType getContentType() {
                        return r.getEntity().getContentType();
                    }

                    @Override
                    public long getContentLength() {
                        return rspBytes.length;
                    }

                    @Override
                    public InputStream getContent() {
                        return bios;
                    }

                    @Override
                    public void close() throws IOException {
                        bios.close();
                    }
                });

                resp = builder.build();
            }


            // Reached only on the validated path, after both request and response checks.
            validator.validateFinish();

        }


        return resp;
    }

    /**
     * 校验该url请求的接口是否需要被校验。
     * @param url  待请求的url。
     * @return 是否需要校验
     */
    private boolean needValidate(String url) {
        // Returns true only when the engine is ready, validation is on and the cached template has
        // a rule for the URL; a missing template yields false.
        TREngine manager = TREngine.getManager();
        if(manager.isReady() && manager.isValidateHttp()) {
            if(null == template) {
                template = manager.getRequestTemplate();
            }
            if(null == template) {
                return false;
            }
            return null != template.getRuleByUrl(url);
        } else {
            return false;
        }

    }

    // 提取 url 的协议与主机部分，如 "https://host"
    private String getHostFromURL(String url) {
        String[] hooksA = url.split("//");
        String hooksB[] = hooksA[1].split("/");
        String host = String.format("%s//%s", hooksA[0], hooksB[0]);
        return host;
    }

    private String getReqEntityJsonResult(HttpRpcRequest request) throws IOException
    {
        HttpEntity reqEntity = request.getEntity();
        if (null != reqEntity) {
            // The bytes are decoded with the platform default charset, and the same string serves
            // both the passport capture and the body checks.
            byte[] reqBytes = Streams.readFullyNoClose(reqEntity.getContent());
            return new String(reqBytes);
        } else {
            return null;
        }

    }

}
