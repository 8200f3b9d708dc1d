/*
 * Lets the user choose between two paths, each image opening its own screen, and on creation fires
 * a GET request whose body is only written to the log.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * The activity itself listens for clicks on both images, and onClick tells them apart by view id.
 */
public class SelectKindActivity extends Activity implements View.OnClickListener {

	ImageView huaiyun;
	ImageView beiyun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectkind);
		ExitApplication.getInstance().addActivity(this);
		huaiyun = (ImageView) findViewById(R.id.huaiyun);
		huaiyun.setOnClickListener(this);
		beiyun = (ImageView) findViewById(R.id.beiyun);
		beiyun.setOnClickListener(this);
		// The response is used only for logging and a failed request is dropped without notice, so
		// the screen behaves the same whether or not the request succeeds.
		HttpUtil.getClient()
				.get("http://api.vrbig.com/system/getMovieUrl?pptvmovieid=0a2dnq2bpaOimq6L4K2doKY&r=720&id=8576&isTV=0&t=1448513387&s=YOUR_API_KEY&v=2.0.4&k=YOUR_API_KEY&os=ios&format=json",
						new TextHttpResponseHandler() {

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									String arg2) {
								Log.i("Main", arg2);
							}

							@Override
							public void onFailure(int arg0, Header[] arg1,
									String arg2, Throwable arg3) {

							}
						});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huaiyun:
			Intent it = new Intent(SelectKindActivity.this, HuaiYunActivity.class);
			startActivity(it);
			break;
		case R.id.beiyun:
			Intent it1 = new Intent(SelectKindActivity.this, WantBabyActivity.class);
			startActivity(it1);
			break;
		// Clicks from any other view id do nothing.
		default:
			break;
		}
	}

}
