package com.example.unity;

import com.example.util.Contant;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * One shared client for every request. The backend is one server under two addresses, so the
 * session goes as a JSESSIONID cookie header to both while Contant.jsessionid is set, and no
 * cookie goes once it is cleared.
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static AsyncHttpClient getClient() {
		String host = System.getProperty("http.proxyHost");
		if (host != null) {
			client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		if (Contant.jsessionid != null) {
			client.addHeader("Cookie", "JSESSIONID=" + Contant.jsessionid);
		} else {
			client.removeHeader("Cookie");
			((DefaultHttpClient) client.getHttpClient()).getCookieStore().clear();
		}
		return client;
	}
}
