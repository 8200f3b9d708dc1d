/*
 * One shared HTTP client for every request. getClient refreshes the client's proxy and session
 * cookie on each call before handing it out, so state set by login or logout is picked up at the
 * next request.
 */
package com.example.unity;

import android.content.Context;

import com.example.util.Contant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * One shared client for every request. The backend is one server under two addresses, so the
 * session goes as a JSESSIONID cookie header to both while Contant.jsessionid is set, and no
 * cookie goes once it is cleared. Each request keeps its connection in a context of its own over the
 * client's shared one, so requests running at once don't read each other's connection.
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext shared,
				HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
			// BasicHttpContext(shared) looks up missing attributes in the shared context but keeps
			// its own writes, so settings on the shared context still apply while each request's
			// own state stays separate.
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(shared), request, contentType, handler, context);
		}
	};

	public static AsyncHttpClient getClient() {
		String host = System.getProperty("http.proxyHost");
		if (host != null) {
			// The proxy comes from the standard JVM properties; a host with no port uses 80.
			// Integer.parseInt throws on a port that is not a number.
			client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		if (Contant.jsessionid != null) {
			// addHeader replaces the previous Cookie header, so only the latest session id is
			// sent.
			client.addHeader("Cookie", "JSESSIONID=" + Contant.jsessionid);
		} else {
			client.removeHeader("Cookie");
			((DefaultHttpClient) client.getHttpClient()).getCookieStore().clear();
		}
		return client;
	}
}
