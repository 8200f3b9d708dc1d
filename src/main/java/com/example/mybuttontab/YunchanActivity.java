/*
 * Loads a list of check items with a POST carrying an endDate, taken from the messageSet
 * preferences or a fixed date when none is stored. The success callback fills the shared lists
 * field with yunjiandemo objects and posts an empty Message to handler. handleMessage then builds
 * the yunjianAdapter and sets the row click listener, so the list appears only after a response
 * with a body. Tapping a row reads the id and title text from that row's views and opens
 * YunjianActivity with them.
 */
package com.example.mybuttontab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.yunjianAdapter;
import com.example.unity.HttpUtil;
import com.example.unity.yunjiandemo;
import com.example.util.Contant;
import com.example.util.SharePreferenceUtil;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class YunchanActivity extends Activity implements OnClickListener{
	ListView mListview;

	/**
	 * Shared by the network callback, which appends to it, and handleMessage, which wraps it in
	 * the adapter. It starts empty in onCreate and is never cleared here.
	 */
	ArrayList<yunjiandemo> lists;
	yunjianAdapter adapter;
	
	MyProgressDialog dialog;
	Handler handler;
	yunjiandemo item;
	SharePreferenceUtil spf;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yujian);

		mListview = (ListView) this.findViewById(R.id.mListView);
		
		dialog=new MyProgressDialog(this);
		lists = new ArrayList<yunjiandemo>();
		spf=new SharePreferenceUtil(this, "messageSet");
		RequestParams param=new RequestParams();
		// An empty stored value falls back to the fixed date string, so the request always carries
		// an endDate.
		if(!spf.getYunchan().isEmpty()){
			param.put("endDate",spf.getYunchan());
		}else{
			param.put("endDate","2015-11-01");
		}
		HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/checkItem/getPregnancyCheckPage",param,
				new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						
						dialog.dismiss();
						if(responseString!=null&&!"".equals(responseString)){
							Log.i("Main", responseString);
		               JSONObject jsonObject=JSON.parseObject(responseString);
		                  // Only code 0 adds items, but the Message below is sent for any
		                  // non-empty body, so a non-zero code still installs an adapter over an
		                  // empty list.
		                  if(jsonObject.getInteger("code")==0){  
		                 	    JSONArray ja=jsonObject.getJSONArray("pregnancyCheckPage");
		                 	    
		                 		for (int i = 0; i < ja.size(); i++) {
		                 			// A fresh yunjiandemo is made per element, and the item field
		                 			// ends up holding only the last one. The id is turned into its
		                 			// decimal string, e.g. 7 becomes "7", and the image URL is
		                 			// Contant.ImageUrl followed by the banner value and ".png".
		                 			item=new yunjiandemo();
		                 			item.setId(ja.getJSONObject(i).getIntValue("id")+"");
		                 			  item.setIm(Contant.ImageUrl+ja.getJSONObject(i).getString("banner")+".png");
		                 			  item.setTitle(ja.getJSONObject(i).getString("name"));
		                 			  item.setComtent(ja.getJSONObject(i).getString("desc"));
		                 			  item.setFlag(ja.getJSONObject(i).getIntValue("isRight"));
		                 	    	  lists.add(item);
		                 	    }
	                  }
		                  Message msg=new Message();
		            	  handler.sendMessage(msg);	
		             }
						
					}


					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						Toast.makeText(YunchanActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
		
			// Created in onCreate on the main thread, so handleMessage runs there and may touch
			// the ListView; the message contents are ignored.
			handler=new Handler() {
			    @Override
			    public void handleMessage(Message msg) {
			    	adapter = new yunjianAdapter(YunchanActivity.this, lists, mListview);
				      mListview.setAdapter(adapter);
					mListview.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view,
								int position, long rowId) {
							// The id and title are read from TextViews inside the clicked row, so
							// the yunjianAdapter row layout must contain views with ids id and
							// tv1; position is not used.
							TextView id=(TextView) view.findViewById(R.id.id);
							TextView title=(TextView) view.findViewById(R.id.tv1);
							Intent it=new Intent(YunchanActivity.this,YunjianActivity.class);
							it.putExtra("id", id.getText().toString());
							it.putExtra("title", title.getText().toString());
							startActivity(it);

						}
					});
			}
			
		};
	}

	@Override
	public void onClick(View v) {


	}



}
