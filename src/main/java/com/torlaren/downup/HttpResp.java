/*
 * Wraps the HttpURLConnection that HttpWrapper opened and forwards status, header and stream calls
 * to it.
 */
package com.torlaren.downup;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpResp {
	private HttpURLConnection httpUrlConnction;
	
	public int getStatusCode() throws IOException{
		return httpUrlConnction.getResponseCode();
		
	}
	public Pair<String, String> getFirstHeader(String key){
		
		// The Pair is always created; its value is null when the response lacks the header.
		return new Pair<String, String>(key,httpUrlConnction.getHeaderField(key));
	}

	public InputStream getInputStream() throws IOException{
		return httpUrlConnction.getInputStream();
	}
	public void setHttpUrlConncontion(HttpURLConnection con){
		httpUrlConnction=con;
	}
	public OutputStream getOutputStream() throws IOException{
		return httpUrlConnction.getOutputStream();
	}
}
