/*
 * Fetches one page of inspect reports from the server in onCreate and shows them in a list. Each
 * JSON entry becomes a BchaoDemo appended to list, in server order. An empty Message then tells
 * the Handler to build the GetBchaoListAdapter and the row click listener on the main thread.
 * Tapping a row copies that entry's fields, including its image path list, into extras for
 * BchaoReportDetailActivity. The add icon opens BChaoActivity.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.GetBchaoListAdapter;
import com.example.unity.CircleList;
import com.example.unity.HttpUtil;
import com.example.util.BchaoDemo;
import com.example.util.ExitApplication;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class BChaoListActivity extends Activity {

	ListView mlistview;
	/**
	 * Filled by the response callback, shown by the adapter and indexed by row position in the
	 * click listener, so rows map to entries purely by order.
	 */
	ArrayList<BchaoDemo> list;
	Handler handler;
	String s, name;
	BchaoDemo item;
	ArrayList<CircleList> getList;
	List<CircleList> newList;
	TextView titlename;
	ImageView retu, addtopic;
	Intent it;
	GetBchaoListAdapter adapter;
	MyProgressDialog dialog;
	int CurrentId = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listbchao);
		ExitApplication.getInstance().addActivity(this);
		addtopic = (ImageView) findViewById(R.id.addtopic);
		addtopic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(BChaoListActivity.this,
						BChaoActivity.class);
				startActivity(it);

			}
		});
		dialog = new MyProgressDialog(this);
		list = new ArrayList<BchaoDemo>();
		mlistview = (ListView) findViewById(R.id.mListView);

		titlename = (TextView) findViewById(R.id.titlename);
		titlename.setText("B超检查");

		HttpUtil.getClient().get("http://203.0.113.1:8080/yunyu/home/getInspectReportPage",
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(BChaoListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						dialog.dismiss();
						// A null or empty body is ignored, so the list stays unchanged and no
						// message is sent. Only a "code" of 0 with an "inspectReportPage" array
						// fills the list.
						if (arg2 != null && !"".equals(arg2)) {
							Log.i("Main", arg2);
							JSONObject jsonObject = JSON.parseObject(arg2);
							int code = jsonObject.getInteger("code");
							if (code == 0) {
								JSONArray ja = jsonObject
										.getJSONArray("inspectReportPage");
								for (int i = 0; i < ja.size(); i++) {
									item = new BchaoDemo();
									item.setId(ja.getJSONObject(i).getString( "id"));
									item.setUsername(ja.getJSONObject(i).getString( "nickname"));
									// The "head" value is wrapped into a full image URL, for
									// example "abc" becomes the server's /src/abc.png.
									item.setImageurl("http://203.0.113.1:8080/src/"+ ja.getJSONObject(i).getString( "head") + ".png");
									// getIntValue is turned into text, so a missing reply count
									// shows as "0".
									item.setPinglun(ja.getJSONObject(i).getIntValue("replyNum") + "");
									item.setRiqi1(ja.getJSONObject(i).getString( "afterTime"));
									// createDate is converted by getStrTime, while afterTime is
									// stored exactly as the server sent it.
									item.setRiqi2(getStrTime(ja.getJSONObject(i).getString( "createDate")));
									item.setContent(ja.getJSONObject(i).getString( "content"));
									ArrayList<String> paths = new ArrayList<String>();
									// The empty list is attached before the "imgs" check, so every
									// item carries a non-null path list. The detail screen calls
									// size() on it and builds its image grid only when the list is
									// non-empty.
									item.setPaths(paths);
									if (ja.getJSONObject(i).getJSONArray(
											"imgs") != null) {
										for (int j = 0; j < ja.getJSONObject(i)
												.getJSONArray("imgs").size(); j++) {
											paths.add("http://203.0.113.1:8080/src/"
													+ ja.getJSONObject(i)
															.getJSONArray(
																	"imgs")
															.getJSONObject(j)
															.getString("path")
													+ ".png");
										}
										item.setPaths(paths);
									}
									list.add(item);
								}

								// The message carries no data, because handleMessage reads the
								// list field directly.
								Message msg = new Message();
								handler.sendMessage(msg);
							}
						}
					}
				});
		// The response callback reads this field only when it runs, after onCreate has returned,
		// so it finds the Handler assigned here.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				adapter = new GetBchaoListAdapter(BChaoListActivity.this, list,
						mlistview);
				mlistview.setAdapter(adapter);
				mlistview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int position, long id) {

								Intent it = new Intent(BChaoListActivity.this,
										BchaoReportDetailActivity.class);
								// Each extra is read back by BchaoReportDetailActivity. "paths"
								// goes in as an ArrayList so that screen can read it with
								// getStringArrayListExtra.
								it.putExtra("url", list.get(position)
										.getImageurl());
								it.putExtra("content", list.get(position)
										.getContent());
								it.putExtra("riqi1", list.get(position)
										.getRiqi1());
								it.putExtra("riqi2", list.get(position)
										.getRiqi2());
								it.putExtra("pinglun", list.get(position)
										.getPinglun());
								it.putExtra("username", list.get(position)
										.getUsername());
								it.putExtra("id", list.get(position).getId());
								it.putExtra("paths", list.get(position)
										.getPaths());
								startActivity(it);

							}
						});
			}
		};

	};

	/**
	 * Treats the text as epoch milliseconds and formats it as yyyy-MM-dd in the device's default
	 * time zone. For example, "86400000" gives 1970-01-02 under UTC. An empty string returns "",
	 * and non-numeric text makes Long.valueOf throw NumberFormatException.
	 */
	public String getStrTime(String time) {
		String re_StrTime = "";
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time));
		}
		return re_StrTime;
	}

}
