/*
 * Opens a server page for one food item in a WebView. The id extra is appended as a query
 * parameter to a fixed view URL, and the name extra becomes the title. The back image is routed
 * through the activity's own onClick, which finishes it.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.util.ExitApplication;

public class canEatUrlActivity extends Activity implements OnClickListener {
	
	ImageView retu;
	TextView textView;
	String html;
	Intent it;
	String URL_address;
	WebView webView;
	
	private OnClickListener Listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			v.getId();
		}
		
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk);
		//将Activity添加到Application中，以便操作所有的ACtivity
		ExitApplication.getInstance().addActivity(this);
		//顶部左右标题
		it=this.getIntent();
		textView=(TextView) this.findViewById(R.id.titlename);
		textView.setText(it.getStringExtra("name"));
		retu=(ImageView) this.findViewById(R.id.retu);
		retu.setOnClickListener(this);
		// The id extra is appended as-is, e.g. id 12 ends the URL with ?id=12, so it must already
		// be a valid query value.
		URL_address = "http://203.0.113.10:8080/yunyu/canEat/getCanEatGrainByIdView?id="+it.getStringExtra("id");
	
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled so the page's scripts run, and with the wide viewport off the page
		// is laid out at the WebView's own width.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.requestFocus();
		webView.loadUrl(URL_address);
	
		
	}
	

	@Override
	public void onClick(View v)
	{
		int id=v.getId();
		switch(id)
		{
		case R.id.retu:
			finish();
			break;
		}
		
	}




}
