/*
 * Lists the foods of one category in a grid and opens a detail screen for the tapped food. The
 * title and the category id come from the launching Intent's extras, and the id is sent as
 * foodCategoryId in a GET request. The success callback turns the foodList array into the
 * lstImageItem rows and posts an empty message to handler. handleMessage then builds a
 * SimpleAdapter over those rows and installs the click listener. The rows and the handler are
 * fields because the callback and the handler share them.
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
import android.widget.GridView;
import android.widget.ImageView;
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

public class NumtriChengfengActivity extends Activity {
	Intent it;
	MyProgressDialog dialog;
	TextView titlename;
	ArrayList<HashMap<String, Object>> lstImageItem;
	GridView gridview;
	ImageView retu;
	Handler handler;
	/**
	 * The name and foodid arrays are sized to foodList, and name[i] and foodid[i] describe the
	 * same food.
	 */
	String[] name;
	String[] foodid;
	String[] explainid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eat);
		ExitApplication.getInstance().addActivity(this);
		dialog = new MyProgressDialog(this);
		it =this.getIntent();
		titlename = (TextView)findViewById(R.id.titlename);
		titlename.setText(it.getStringExtra("name"));
		retu = (ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RequestParams param = new RequestParams();
		// The category id extra becomes the request parameter and is also logged.
		param.put("foodCategoryId", it.getStringExtra("id"));
		Log.i("Main", it.getStringExtra("id"));
		gridview = (GridView) findViewById(R.id.gridview);
		HttpUtil.getClient().get("http://203.0.113.1:8080/yunyu/food/getFoodByFoodCategoryId",param,new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				Toast.makeText(NumtriChengfengActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Log.i("Main", arg2+"hhhhhhh");
				dialog.dismiss();
				// A null or empty body is ignored, which leaves the grid unfilled.
				if(arg2!=null&&!"".equals(arg2)){
					com.alibaba.fastjson.JSONObject jo =JSON.parseObject(arg2);
					if(jo.getIntValue("code")==0){
						JSONArray ja = jo.getJSONArray("foodList");
						if(ja.size()>0){
							name = new String[ja.size()];
							foodid = new String[ja.size()];
							explainid = new String[ja.size()];
							for(int i=0;i<ja.size();i++){
								name[i] =ja.getJSONObject(i).getString("name");
								// The id and explain fields are joined with a dash, so id 12 with
								// explain abc gives 12-abc, and this joined string is what the
								// detail screen receives as its id extra.
								foodid[i] = ja.getJSONObject(i).getString("id")+"-"+ja.getJSONObject(i).getString("explain");
							}
							lstImageItem = new ArrayList<HashMap<String, Object>>();
							for(int i=0;i<name.length;i++){
								HashMap<String,Object> map = new HashMap<String,Object>();
								// The food name goes under ItemImage and is bound to the ts text
								// view as text; ItemText carries the joined id string into
								// R.id.id.
								map.put("ItemImage", name[i]);
								map.put("ItemText", foodid[i]);
								lstImageItem.add(map);
							}
							// The message carries nothing, because handleMessage reads
							// lstImageItem directly, so the list must be fully built before this
							// call.
							handler.sendMessage(new Message());
						}
					}
				}
			}
		});
		// The handler is assigned after the request is sent, and the success callback dereferences
		// it, so it must be set before a response is delivered.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				SimpleAdapter saImageItems = new SimpleAdapter(NumtriChengfengActivity.this,
						lstImageItem,
						R.layout.item,
						new String[] { "ItemImage", "ItemText" },
						new int[] {R.id.ts,R.id.id });
				gridview.setAdapter(saImageItems);
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// The extras are read back from the tapped cell's text views, so they hold
						// the food name and the joined id-explain string.
						TextView ts = (TextView) arg1.findViewById(R.id.ts);
						TextView id = (TextView) arg1.findViewById(R.id.id);
						Intent it = new Intent(NumtriChengfengActivity.this,foodNumtriActivity.class);
						it.putExtra("title", ts.getText().toString());
						it.putExtra("id", id.getText().toString());
						startActivity(it);
					}
				});
			}
		};
	}
}
