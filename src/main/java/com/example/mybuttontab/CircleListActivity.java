/*
 * Lists the circles of one circle category and lets the user join one. onCreate posts the category
 * id and page index, fills list from the JSON reply, and signals a Handler. The Handler builds
 * quanziAdapter over list and opens quanziActivity when a row is tapped. The adapter calls back
 * click() for join buttons. That sends a join request for the row position kept in the view's tag;
 * on success it marks the entry joined, adds one to its count and refreshes the adapter, and on
 * any other code it opens LoginActivity.
 */
package com.example.mybuttontab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.quanziAdapter;
import com.example.unity.CircleList;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/*
 * @Description 圈子列表详情页面
 * 
 */
public class CircleListActivity extends Activity implements quanziAdapter.Callback {
	ListView mlistview;
	quanziAdapter adapter;
	TextView titlename;
	ImageView retu, addtopic;
	Intent it;
	String name, categoryId;
	ArrayList<CircleList> list, getList;
	Handler handler;
	List<CircleList> newList;
	CircleList item;
	/**
	 * Sent as pageIndex and never changed in this class, so only the first page is requested.
	 */
	int CurrentId = 1;
	MyProgressDialog dialog;// 等待框

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		// application add
		ExitApplication.getInstance().addActivity(this);
		it = getIntent();
		((ImageView) findViewById(R.id.addtopic)).setVisibility(View.INVISIBLE);
		dialog = new MyProgressDialog(this);
		categoryId = it.getStringExtra("id");
		list = new ArrayList<CircleList>();
		mlistview = (ListView) findViewById(R.id.mListView);
		titlename = (TextView) findViewById(R.id.titlename);
		titlename.setText(it.getStringExtra("name"));
		name = it.getStringExtra("name");
		retu = (ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		RequestParams param = new RequestParams();
		param.put("circleCategoryId", categoryId);
		param.put("pageIndex", CurrentId);
		// Requires the "id" extra. Only category "2" is narrowed by the city saved under "address"
		// in the userInfo preferences; an empty saved address sends no cityName.
		if (categoryId.equals("2")) {
			// 判断用户的地址
			SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
			if (!preferences.getString("address", "").equals("")) {
				param.put("cityName", preferences.getString("address", ""));
			}
		}
		HttpUtil.getClient()
				.post("http://203.0.113.1:8080/yunyu/circle/getCirclePageByCircleCategoryId",

						param, new TextHttpResponseHandler() {

							@Override
							public void onFailure(int arg0, Header[] arg1,
									String arg2, Throwable arg3) {
								Toast.makeText(CircleListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									String arg2) {
								// The progress dialog is dismissed here before the body is
								// checked, so an empty reply still removes it; in that case the
								// handler is never signalled and the list stays empty.
								dialog.dismiss();
								if (arg2 == null || "".equals(arg2)) {

								} else {
									Log.i("Main", arg2);
									JSONObject jsonObject = JSON
											.parseObject(arg2);
									// Code 0 means the circle list is present. Any other code adds
									// nothing, but the handler still runs and shows an empty list.
									int flag = jsonObject.getInteger("code");

									if (flag == 0) {
										JSONArray ja = jsonObject
												.getJSONArray("circleList");
										for (int i = 0; i < ja.size(); i++) {

											item = new CircleList();
											item.setId(ja.getJSONObject(i)
													.getString("id"));
											item.setName(ja.getJSONObject(i)
													.getString("name"));
											// The reply gives only a base name, which is turned
											// into a png path under the server's src folder; for
											// example, "abc" becomes ".../src/abc.png".
											item.setBanner("http://203.0.113.1:8080/src/"
													+ ja.getJSONObject(i)
															.getString(
																	"banner")
													+ ".png");
											// The userInfoNum value is stored as the reply count.
											// click() later adds one to this count when a join
											// succeeds.
											item.setReplyNum(ja.getJSONObject(i)
													.getIntValue("userInfoNum"));
											item.setTopicsNum(ja.getJSONObject(
													i).getIntValue("topicsNum"));
											item.setIsjoin(ja.getJSONObject(i)
													.getIntValue("isJoin"));
											item.setIsAuto(-1);

											list.add(item);
										}
									}
									// The message is empty; the handler reads the shared list
									// field instead.
									Message msg = new Message();
									handler.sendMessage(msg);
								}
							}
						});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The adapter gets list and this activity as its Callback, which is how join taps
				// reach click().
				adapter = new quanziAdapter(CircleListActivity.this, list,
						mlistview, CircleListActivity.this);
				mlistview.setAdapter(adapter);
				mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						ImageView isjoin = (ImageView) arg1
								.findViewById(R.id.isjoin);
						LinearLayout ll_title = (LinearLayout) arg1
								.findViewById(R.id.click);
						// The row's id and title texts become the "id" and "title" extras for
						// quanziActivity.
						TextView id = (TextView) arg1.findViewById(R.id.id);
						TextView name = (TextView) arg1.findViewById(R.id.title);

						Intent it = new Intent(CircleListActivity.this,
								quanziActivity.class);
						it.putExtra("id", id.getText().toString());
						it.putExtra("title", name.getText().toString());
						startActivity(it);
					}

				});
			}
		};
	}

	@Override
	public void click(View v) {
		// The adapter must set each join view's tag to its Integer row position. That position
		// indexes list, which is assumed to keep the adapter's order.
		final int pos = (Integer) v.getTag();
		RequestParams param = new RequestParams();
		param.put("circleId", list.get(pos).getId());
		HttpUtil.getClient().post("http://203.0.113.1:8080/yunyu/circle/joinCircle", param,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(CircleListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					@SuppressLint("NewApi")
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						if (!arg2.isEmpty()) {
							JSONObject getobject = JSON.parseObject(arg2);
							if (getobject.getIntValue("code") == 0) {
								// The entry is changed in list, and then the adapter's data is
								// replaced. For example, a count of 5 becomes 6 and isjoin becomes
								// 1.
								list.get(pos).setIsjoin(1);
								list.get(pos).setReplyNum(
										list.get(pos).getReplyNum() + 1);
								// clone makes a shallow copy: the adapter gets a new ArrayList
								// that holds the same CircleList objects.
								adapter.data = (ArrayList<CircleList>) list
										.clone();
								adapter.notifyDataSetChanged();
							} else {
								Intent it = new Intent(CircleListActivity.this,
										LoginActivity.class);
								startActivity(it);
							}
						}
					}

				});
	}
}
