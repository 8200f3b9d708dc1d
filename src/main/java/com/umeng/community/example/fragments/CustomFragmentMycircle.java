/*
 * Fetches the circles of one circle category with a POST and shows them through quanziAdapter.
 * Tapping a row opens quanziActivity, and the adapter's Callback sends taps to click, which joins
 * that circle. The success callback fills list and sends an empty message. handler, assigned just
 * after the request is issued, then builds the adapter and the row listener, so the list view gets
 * its adapter only when a non-empty response arrives. The join response either marks the row as
 * joined or, for any non-zero code, opens LoginActivity.
 */
package com.umeng.community.example.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.mybuttontab.LoginActivity;
import com.example.mybuttontab.R;
import com.example.mybuttontab.quanziActivity;
import com.example.unity.CircleList;
import com.example.unity.HttpUtil;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Lists the circles of the category in categoryId; tapping a row opens quanziActivity with that row's id
 * and title.
 */
@SuppressLint("ValidFragment")
public class CustomFragmentMycircle extends Fragment implements quanziAdapter.Callback {
	View view;
	Context context;
	String title = "123";
	String pageid = "1";MyProgressDialog dialog;
	 /**
	  * Sent as pageIndex. It stays 1 in the shown code, so only the first page is requested.
	  */
	 int CurrentId=1;
	quanziAdapter adapter;
	ListView mlistview;
	ArrayList<CircleList> list;
	CircleList item;
	TextView titlename;
	ArrayList<CircleList> getList;
	String categoryId="";Handler handler;
	List<CircleList> newList;
	ImageView addtopic;
	ImageView retu;
	Intent it;public CustomFragmentMycircle() {
	}
	public CustomFragmentMycircle(String categoryId) {
      this.categoryId = categoryId;
      // Kept in the arguments too, which the system restores when it recreates the fragment.
      Bundle args = new Bundle();
      args.putString("s", categoryId);
      setArguments(args);
    }
	 public static Fragment newInstnce(String categoryId) {
	        return new CustomFragmentMycircle(categoryId);
	    }
	 String name;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();			
		// The category comes from the "s" argument set by the one-argument constructor.
		categoryId = getArguments().getString("s");
		view=inflater.inflate(R.layout.pull_to_refresh_list, null);		
		list=new ArrayList<CircleList>();
		mlistview=(ListView)view.findViewById(R.id.mListView);
		RequestParams param=new RequestParams();
		param.put("circleCategoryId", categoryId);
		param.put("pageIndex", CurrentId);
		// Only category "2" adds the cityName filter, and only when a non-empty address is saved.
		if(categoryId.equals("2")){
			SharedPreferences preferences;
	        // 按已保存的地址筛选圈子
			preferences = context.getSharedPreferences("userInfo",
	                Context.MODE_PRIVATE);
	        if(!preferences.getString("address", "").equals("")){
	        	param.put("cityName", preferences.getString("address", ""));
	        }
		}
    	HttpUtil.getClient().post("http://203.0.113.1:8080/yunyu/circle/getCirclePageByCircleCategoryId", param, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				if(arg2!=null&&!"".equals(arg2)){
				   Log.i("Main", arg2);
				   JSONObject jsonObject=JSON.parseObject(arg2);
				   // Rows are parsed only for code 0. The message is still sent for other codes,
				   // so the adapter is then built over an empty list.
				   if(jsonObject.getInteger("code")==0){
					   JSONArray ja=jsonObject.getJSONArray("circleList");
					   for(int i=0;i<ja.size();i++){
						   item=new CircleList();
						   item.setId(ja.getJSONObject(i).getString("id"));
						   item.setName(ja.getJSONObject(i).getString("name"));
						   // The banner name is wrapped in a fixed image path with ".png"
						   // appended.
						   item.setBanner("http://203.0.113.1:8080/src/"+ja.getJSONObject(i).getString("banner")+".png");
						   item.setReplyNum(ja.getJSONObject(i).getIntValue("userInfoNum"));
						   item.setTopicsNum(ja.getJSONObject(i).getIntValue("topicsNum"));
						   item.setIsjoin(ja.getJSONObject(i).getIntValue("isJoin"));
						   item.setIsAuto(-1);
						   list.add(item);
					   }
				   }
				  // The message carries no data; handleMessage uses only the list field.
				  Message msg = new Message();
				  handler.sendMessage(msg);
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
    	
    	handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The fragment is passed as the adapter's Callback, so join taps reach click. A
                // new adapter is made each time a message arrives.
                adapter = new quanziAdapter(context,list, mlistview,CustomFragmentMycircle.this);
				
				mlistview.setAdapter(adapter);
				mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long id) {
						TextView id1;
						id1=(TextView)arg1.findViewById(R.id.id);
						TextView title1;
						title1=(TextView)arg1.findViewById(R.id.title);
						ImageView iv=(ImageView)arg1.findViewById(R.id.isjoin);
						LinearLayout ls=(LinearLayout)arg1.findViewById(R.id.click);
						Intent it=new Intent(context,quanziActivity.class);
						it.putExtra("id", id1.getText().toString());
						it.putExtra("title", title1.getText().toString());
						startActivity(it);
					}
				
			});
            }
        };
		return view;
	}
	@Override
	public void click(View v) {
		// The tag must be an Integer that gives the row's index in list; the circle id at that
		// index is sent.
		int pos=(Integer)v.getTag();
		RequestParams param=new RequestParams();
		param.put("circleId", list.get(pos).getId());
		HttpUtil.getClient().post("http://203.0.113.1:8080/yunyu/circle/joinCircle", param, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			 @SuppressLint("NewApi")
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				 // An empty body is ignored, and the row is not changed.
				 if(!arg2.isEmpty()){
					int code=JSON.parseObject(arg2).getIntValue("code");
				    if(code==0){
				    	// On code 0 the row becomes joined and its count goes up by one, for
				    	// example from 12 to 13. That count was filled from userInfoNum.
				    	list.get(pos).setIsjoin(1);
				    	list.get(pos).setReplyNum(list.get(pos).getReplyNum()+1);
				    	int size=list.size();
				    	// The adapter's data is replaced with a shallow copy of list, and then the
				    	// adapter is notified.
				    	adapter.data=(ArrayList<CircleList>) list.clone();
				    	adapter.notifyDataSetChanged();
				    }
				    else{
				    	// Any non-zero code sends the user to LoginActivity instead.
				    	Intent it=new Intent(context,LoginActivity.class);
				    	startActivity(it);
				    }
				 }
			}
		});
	}
}
