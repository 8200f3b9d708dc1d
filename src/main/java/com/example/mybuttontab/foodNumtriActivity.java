/*
 * Shows one food's nutrition breakdown in two collapsible lists. onCreate reads the title and a
 * dash-joined id from the intent and requests the food by the id part. The success callback copies
 * the microelementNum and nutritionNum entries into two lists of name/value maps, then messages
 * handler. The handler binds both lists to SimpleAdapters on item_nutri and stretches each
 * ListView to its full height. The two arrow images each toggle their own list's visibility.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class foodNumtriActivity extends Activity implements View.OnClickListener{
	ImageView retu,xia1,xia2;
	TextView titlename,tv,info;
	Intent it;
	 ArrayList<HashMap<String, Object>> lstImageItem1;// 存放微量元素含量
	 ArrayList<HashMap<String, Object>> lstImageItem2;// 存放营养素含量
	/**
	 * Assigned only after the request has been started. The success callback posts to it, so it
	 * must exist before any reply is handled.
	 */
	Handler handler;
	ListView list1,list2;
	String[] name;
	String[] name1;
	String[] num;
	String[] num1;
	MyProgressDialog dialog;
	String[] s;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodnumtri);
		ExitApplication.getInstance().addActivity(this);
		dialog= new MyProgressDialog(this);
		list1 = (ListView) findViewById(R.id.list1);
		list2 = (ListView) findViewById(R.id.list2);
		xia1= (ImageView) findViewById(R.id.xia1);
		xia1.setOnClickListener(this);
		xia2= (ImageView) findViewById(R.id.xia2);
		xia2.setOnClickListener(this);
		
		lstImageItem1 = new ArrayList<HashMap<String, Object>>();
		lstImageItem2 = new ArrayList<HashMap<String, Object>>();
		
		it = getIntent();
		// The id extra must contain at least one dash. For "12-abc", s[0] is "12" and is sent as
		// the request id, and s[1] is "abc" and is shown in info. Without a dash, s has one
		// element and reading s[1] throws.
		s = it.getStringExtra("id").split("-");
		titlename = (TextView) findViewById(R.id.titlename);
		titlename.setText(it.getStringExtra("title"));
		tv =  (TextView) findViewById(R.id.tv);
		tv.setText(it.getStringExtra("title"));
		info =  (TextView) findViewById(R.id.info);
		info.setText(s[1]);
		
		retu = (ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				foodNumtriActivity.this.finish();

			}
		});

		RequestParams param = new RequestParams();
		param.put("id", s[0]);
		 Log.i("Main", it.getStringExtra("id"));
		HttpUtil.getClient().get("http://203.0.113.1:8080/yunyu/food/getFoodById", param,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						Toast.makeText(foodNumtriActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.i("Main", responseString+"hhhhhhh");
						dialog.dismiss();
						if (responseString != null && !"".equals(responseString)) {
							Log.i("main", responseString);
							com.alibaba.fastjson.JSONObject jo = JSON.parseObject(responseString);
							if (jo.getIntValue("code") == 0) {
								// Each element is an object with name and param. Entry i becomes a
								// map with ItemImage set to the name and ItemText set to the
								// param, matching the adapter's key order.
								JSONArray ja = jo.getJSONObject("food").getJSONArray("microelementNum");// [{name:...,param:1234},{},{}]
								// An empty array adds nothing, so that list binds to no rows.
								if (ja.size() > 0) {
									name = new String[ja.size()];
									num=new String[ja.size()];
									for (int i = 0; i < ja.size(); i++) {
										
										name[i] = ja.getJSONObject(i).getString("name");
										num[i]=ja.getJSONObject(i).getString("param");
										Log.i("Main", name[i]+"dd"+num[i]);
										
									}
									for (int i = 0; i < name.length; i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("ItemImage", name[i]);
										map.put("ItemText", num[i]);
										lstImageItem1.add(map);
									}
								}
								
								// The response text is parsed a second time here, from the same
								// string, to reach nutritionNum.
								JSONArray ja1 = JSON.parseObject(responseString).getJSONObject("food").getJSONArray("nutritionNum");
								if (ja1.size() > 0) {
									name1 = new String[ja1.size()];
									num1 =new String[ja1.size()];
									for (int i = 0; i < ja1.size(); i++) {
										
										name1[i] = ja1.getJSONObject(i).getString("name");
										num1[i]=ja1.getJSONObject(i).getString("param");
										Log.i("Main", name1[i]+"dd"+num1[i]);
										
									}

									
									// Replaced with a fresh list before filling, unlike
									// lstImageItem1, which is appended to.
									lstImageItem2 = new ArrayList<HashMap<String, Object>>();
									for (int i = 0; i < name1.length; i++) {
										HashMap<String, Object> map1 = new HashMap<String, Object>();
										
										map1.put("ItemImage", name1[i]);
										map1.put("ItemText", num1[i]);
										lstImageItem2.add(map1);
									}
								}
								// An empty Message is enough, since handleMessage ignores its
								// contents and simply binds whatever both lists hold.
								Message msg = new Message();
								handler.sendMessage(msg);
								
							}
							

						}
					}

				});

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 生成适配器的Item和动态数组对应的元素
				SimpleAdapter saImageItems = new SimpleAdapter(foodNumtriActivity.this, lstImageItem1, R.layout.item_nutri,// ListItem的XML实现
						// 动态数组中对应的键
						new String[] { "ItemImage", "ItemText" },
						// item_nutri中对应的控件ID
						new int[] { R.id.name, R.id.num });
				// 添加并且显示
				list1.setAdapter(saImageItems);
				// Height is computed after setAdapter because the helper measures rows through the
				// adapter just attached.
				setListViewHeightBasedOnChildren(list1);
				
				SimpleAdapter saImageItems1 = new SimpleAdapter(foodNumtriActivity.this,
						lstImageItem2,// 数据来源
						R.layout.item_nutri,// ListItem的XML实现
						// 动态数组中对应的键
						new String[] { "ItemImage", "ItemText" },
						// item_nutri中对应的控件ID
						new int[] { R.id.name, R.id.num });
				// 添加并且显示
				list2.setAdapter(saImageItems1);
				setListViewHeightBasedOnChildren(list2);
				

			}

		};
		

	}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.xia1:
		// A visible list collapses to GONE and gets the top icon; a hidden one reopens with the
		// xia icon.
		if (list1.getVisibility()==View.VISIBLE) {
			list1.setVisibility(View.GONE);
			xia1.setBackgroundResource(R.drawable.top);
		}else{
			list1.setVisibility(View.VISIBLE);
			xia1.setBackgroundResource(R.drawable.xia);
		}
		break;
	case R.id.xia2:
		if (list2.getVisibility()==View.VISIBLE) {
			list2.setVisibility(View.GONE);
			xia2.setBackgroundResource(R.drawable.top);
		}else{
			list2.setVisibility(View.VISIBLE);
			xia2.setBackgroundResource(R.drawable.xia);
		}
	
		break;

	default:
		break;
	}
}
/**
 * Sets the ListView's height to the sum of its rows and dividers so every row shows at once. For
 * example, 3 rows of 40 px with 2 px dividers give 120 + 2 × 2 = 124 px.
 */
public static void setListViewHeightBasedOnChildren(ListView listView) {
//	获取ListView对应的Adapter

       ListAdapter listAdapter = listView.getAdapter();

       // Without an adapter there is nothing to measure, and the height is left unchanged.
       if (listAdapter == null) { return; }

       int totalHeight = 0;

       for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
     //listAdapter.getCount()返回数据项的数目

           View listItem = listAdapter.getView(i, null, listView);

           // Each row is built fresh by getView with no recycled view. It is then measured with 0
           // specs, which mean UNSPECIFIED, so it reports its natural height.
           listItem.measure(0, 0);

           //计算子项View 的宽高

           totalHeight += listItem.getMeasuredHeight();

           //统计所有子项的总高度

       }

      // Reuses the list's existing layout params, so the list must already have some, as inflating
      // it from XML provides.
      ViewGroup.LayoutParams params = listView.getLayoutParams();

      // count - 1 dividers, since they sit only between rows; none when there are no rows.
      params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));

     //listView.getDividerHeight()获取子项间分隔符占用的高度

      //params.height最后得到整个ListView完整显示需要的高度

      listView.setLayoutParams(params);

  }
	
}
