/*
 * Lists the cook categories under a parent id passed in by the caller and opens CaipuImageActivity
 * for a tapped one. onCreate shows the "title" extra and posts the "id" extra as parentId. Each
 * "cookCategorys" entry becomes an actiticItem in list, and an empty Message then makes the
 * Handler set up YueziAdapter and the click listener. The back icon finishes the activity.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.YueziAdapter;
import com.example.unity.HttpUtil;
import com.example.unity.actiticItem;
import com.example.util.Contant;
import com.example.util.ExitApplication;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class CaipuActivity extends Activity implements View.OnClickListener {

	ListView mlistview;
	/**
	 * Filled by the response callback and handed to the adapter. Clicks do not read it, because
	 * they take their values from the row views.
	 */
	ArrayList<actiticItem> list;
	Handler handler;
	TextView title;
	ImageView retu;
	Intent it;
	YueziAdapter adapter;
	actiticItem item;
	MyProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caipu);
		ExitApplication.getInstance().addActivity(this);
		dialog = new MyProgressDialog(this);
		mlistview = (ListView) findViewById(R.id.mListView);
		list = new ArrayList<actiticItem>();
		it = getIntent();
		title = (TextView) findViewById(R.id.titlename);
		title.setText(it.getStringExtra("title"));

		retu = (ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CaipuActivity.this.finish();
			}
		});

		RequestParams param = new RequestParams();
		// The caller's "id" extra selects which child categories the server returns.
		param.put("parentId", it.getStringExtra("id"));
		HttpUtil.getClient().post("httP://203.0.113.1:8080/yunyu/cook/getCookCategoryByParentId", param,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(CaipuActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						dialog.dismiss();
						if (arg2 != null && !"".equals(arg2)) {
							JSONObject jo = JSON.parseObject(arg2);
							// getIntValue yields 0 when "code" is absent, so a missing code takes
							// the same path as 0.
							int code = jo.getIntValue("code");
							if (code == 0) {
								JSONArray ja = jo.getJSONArray("cookCategorys");
								for (int i = 0; i < ja.size(); i++) {
									item = new actiticItem();
									item.setId(ja.getJSONObject(i).getString(
											"id"));
									item.setJianjie(ja.getJSONObject(i)
											.getString("summary"));
									item.setTitle(ja.getJSONObject(i).getString(
											"name"));
									// The banner image URL is Contant.ImageUrl followed by the
									// "banner" value and ".png".
									item.setPic_url(Contant.ImageUrl
											+ ja.getJSONObject(i).getString(
													"banner") + ".png");
									list.add(item);
								}

							}
							// The message is sent for every non-empty body, even when "code" is
							// not 0. The adapter is then built on whatever list holds, which is
							// empty on a failed first load.
							Message msg = new Message();
							handler.sendMessage(msg);
						}
					}
				});
		// The response callback runs after onCreate has returned, so it finds this Handler already
		// assigned.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				adapter = new YueziAdapter(CaipuActivity.this, list, mlistview);
				mlistview.setAdapter(adapter);
				mlistview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int position, long itemId) {
								// Title and id are read from the tapped row's TextViews with ids
								// title and id, not from list. This relies on YueziAdapter's row
								// layout holding those values.
								TextView title = (TextView) view
										.findViewById(R.id.title);
								TextView id = (TextView) view
										.findViewById(R.id.id);
								Intent it = new Intent(CaipuActivity.this,
										CaipuImageActivity.class);
								it.putExtra("title", title.getText().toString());
								it.putExtra("id", id.getText().toString());
								startActivity(it);

							}
						});
			}
		};

	};

	@Override
	public void onClick(View v) {

	}

}
