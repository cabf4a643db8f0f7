/*
 * Opens an HttpURLConnection for an HttpRequest and returns it inside an HttpResp. execute first
 * registers itself on the request so the request's abort reaches disconnect, then configures an
 * upload or a download connection. The connection lives in con, so a wrapper tracks only the last
 * connection it opened.
 */
package com.torlaren.downup;

import android.os.Build;
import android.util.Pair;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpWrapper {
	HttpURLConnection con;
	public HttpResp execute(HttpRequest request) throws IOException{
		request.setHook(this);
		HttpResp resp=new HttpResp();
		
		// Below Gingerbread no connection is opened and the returned HttpResp has none set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			if(request.isUpload()){
				openUpload(request);
			}else{
				openDownload(request);
			}
            resp.setHttpUrlConncontion(con);
            
        }
		return resp;
	}
	/**
	 * Downloads only add headers and keep the connection's default method, GET.
	 */
	private void openDownload(HttpRequest request) throws IOException{
		URL url = new URL (request.getUrl());
        con = (HttpURLConnection) url.openConnection();
        
        handleHeader(con, request);
	}
	private void openUpload(HttpRequest request) throws IOException {
		URL url = new URL (request.getUrl());
        con = (HttpURLConnection) url.openConnection();
        FLog.d("TransManager", "url: " + request.getUrl());
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestMethod(request.getTransInfo().getMethod());
        handleHeader(con, request);
        long len=request.getTransInfo().getBodyLength();
        // Before KitKat only the int overload of setFixedLengthStreamingMode exists, so larger
        // bodies are refused; e.g. 3,000,000,000 bytes on API 18 throws here, while 1,000 bytes is
        // cast to int and passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && len >Integer.MAX_VALUE ) {
        	throw new IOException("You need Android API version 19 or newer to upload more than 2GB in a single request using fixed size content length. Try switching to chunked mode instead, but make sure your server side supports it!");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	con.setFixedLengthStreamingMode(len);
		}else {
			con.setFixedLengthStreamingMode((int)len);
		}
        
	}
	public void handleHeader(HttpURLConnection con, HttpRequest request) {
		for ( Pair<String, String> header : request.getHeaders()) {
    		con.addRequestProperty(header.first, header.second);
    	}
	}
    public void abort() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        	if (con != null) {
                con.disconnect();
            }
        }
        
    }
}
