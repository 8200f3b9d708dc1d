/*
 * Shows a recipe's cooking-method page: the title comes from the launching intent's "name" extra,
 * and a WebView loads a server page whose id query parameter is the intent's "url" extra. The
 * activity is its own click listener, and the back image closes it.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.util.ExitApplication;

//菜谱中的做法详情页面
public class CaipuCookActivity extends Activity implements View.OnClickListener {
	ImageView retu;
	Intent it;
	TextView textView;
	WebView webView;
	String URL_address;
	String html;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk);
		// application add
		ExitApplication.getInstance().addActivity(this);
		it = getIntent();
		textView = (TextView) findViewById(R.id.titlename);
		textView.setText(it.getStringExtra("name"));
		retu = (ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(this);
		// The "url" extra carries an item id, not a full address; CaipuImageActivity fills it from
		// the tapped grid cell's id text. A missing extra appends the text "null".
		URL_address = "http://203.0.113.1:8080/yunyu/cook/getCookByIdView?id="
				+ it.getStringExtra("url");
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled so that scripts in the loaded page can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.requestFocus();
		webView.loadUrl(URL_address);
	}

	private View.OnClickListener Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retu:
			finish();
			break;
		default:
			break;
		}
	}

}
