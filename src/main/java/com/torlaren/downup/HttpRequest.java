/*
 * Carries one transfer's URL, its TransRequest and an ordered header list to HttpWrapper, and
 * keeps the wrapper that executed it so abort can disconnect that connection.
 */
package com.torlaren.downup;

import android.util.Pair;

import com.torlaren.downup.trans.TransRequest;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
	/**
	 * Null until HttpWrapper.execute runs, so an earlier abort does nothing.
	 */
	private HttpWrapper	hook;
	private TransRequest mInfo;
	private final String url;

	/** The headers of the request. */
	private List<Pair<String, String>> headers;
	
	public HttpRequest(TransRequest transRequest, String mRequestUri) {
		this.mInfo = transRequest;
		this.url = mRequestUri;
		headers = new ArrayList<Pair<String, String>>();
	}
	
    public void abort() {
        if (hook != null) {
            hook.abort();
        }
    }
	
	public void addHeader(String key, String value) {
		headers.add(new Pair<String, String>(key, value));
	}
	public TransRequest getTransInfo() {
		return this.mInfo;
	}
	public List<Pair<String, String>> getHeaders() {
		return headers;
	}
	public String getUrl() {
		return this.url;
	}
	public void setHook(HttpWrapper httpWrapper){
		hook=httpWrapper;
	}
	
	public boolean isUpload(){
		return mInfo.isUpload();
	}
}
