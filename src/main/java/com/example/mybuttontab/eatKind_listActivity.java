/*
 * Lists the foods of one category. The category id and name arrive as extras, the name becomes the
 * title, and a GET with canEatId and pageIndex 1 fetches the first page. The success callback
 * turns each element of canEatGrains into an eatNameStatus and appends it to eatitemsta, then
 * posts an empty Message. handler binds MyadapterAsync to the ListView and installs a row click
 * listener that opens canEatUrlActivity with the row's id and name. A failed request only shows a
 * toast and leaves the list empty.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.unity.HttpUtil;
import com.example.unity.eatNameStatus;
import com.example.util.Contant;
import com.example.util.ExitApplication;
import com.example.util.MyadapterAsync;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class eatKind_listActivity extends Activity {

	ListView list;
	ImageView retu, iv;
	TextView titlename;
	Intent it;
	MyadapterAsync adpter;
	Handler handler;
	eatNameStatus eatstatus;
	String id;
	List<eatNameStatus> arraylist;
	/**
	 * Filled only by the network callback and read by handleMessage; it starts empty and grows by
	 * one entry per element of each successful response.
	 */
	ArrayList<eatNameStatus> eatitemsta;
	MyProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eatkindlist);
		ExitApplication.getInstance().addActivity(this);
		
		dialog=new MyProgressDialog(this);
		eatitemsta = new ArrayList<eatNameStatus>();
		list = (ListView) this.findViewById(R.id.listview);

		it = this.getIntent();
		titlename = (TextView) this.findViewById(R.id.titlename);
		titlename.setText(it.getStringExtra("name"));
		retu = (ImageView) this.findViewById(R.id.retu);
		retu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		RequestParams param = new RequestParams();
		param.put("canEatId", it.getStringExtra("id"));
		// Only page 1 is requested; nothing here asks for later pages.
		param.put("pageIndex", "1");
		HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/canEat/getCanEatGrainByCanEat", param,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						dialog.dismiss();
						if (responseString != null && !"".equals(responseString)) {
							JSONObject jo = JSON.parseObject(responseString);
							if (jo.getIntValue("code") == 0) {
								JSONArray ja = jo.getJSONArray("canEatGrains");
								for (int i = 0; i < ja.size(); i++) {
									eatstatus = new eatNameStatus();

									eatstatus.setName(ja.getJSONObject(i).getString("name"));
									// Each status field maps 0 to true and any other value to
									// false. For example, gravidaStatus 0, maternalStatus 1 and
									// babyStatus 2 give yunfu true, chanfu false and yinger false.
									if (ja.getJSONObject(i).getInteger("gravidaStatus") == 0) {
										eatstatus.setIsyunfu(true);
									} else {
										eatstatus.setIsyunfu(false);
									}
									if (ja.getJSONObject(i).getInteger("maternalStatus") == 0) {
										eatstatus.setIschanfu(true);
									} else {
										eatstatus.setIschanfu(false);
									}
									if (ja.getJSONObject(i).getInteger("babyStatus") == 0) {
										eatstatus.setIsyinger(true);
									} else {
										eatstatus.setIsyinger(false);
									}
									eatstatus.setId(ja.getJSONObject(i).getString("id"));
									// The picture URL is Contant.ImageUrl followed by the banner
									// value and ".png".
									eatstatus.setPic(Contant.ImageUrl + ja.getJSONObject(i).getString("banner")
											+ ".png");
									eatitemsta.add(eatstatus);
								}

							}

							// Sent whenever the body is non-empty, even when code is not 0, so the
							// adapter is then created over whatever eatitemsta holds, possibly
							// nothing.
							Message msg = new Message();
							handler.sendMessage(msg);

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Toast.makeText(eatKind_listActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});

		// Created in onCreate on the main thread, so handleMessage runs there and may set the
		// adapter and listener on the ListView.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				adpter = new MyadapterAsync(eatKind_listActivity.this, eatitemsta, list);
				list.setAdapter(adpter);
				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view,
							int position, long rowId) {
						
						
						// The id and name are read back from the row's TextViews rather than from
						// eatitemsta, so the MyadapterAsync row layout must contain views with ids
						// id and listname.
						TextView id =(TextView) view.findViewById(R.id.id);
						TextView name=(TextView) view.findViewById(R.id.listname);
						Intent it=new Intent(eatKind_listActivity.this,canEatUrlActivity.class);
						
						it.putExtra("id",id.getText().toString());
						it.putExtra("name", name.getText().toString());
						startActivity(it);

					}
				});
			};

		};

	}

}
