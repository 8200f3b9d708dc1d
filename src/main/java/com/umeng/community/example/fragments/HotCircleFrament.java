/*
 * Shows recommended circles and four fixed category shortcuts. onCreateView posts a request for
 * the first page of recommended circles and parses each returned circle into list. It then signals
 * handler, which builds a quanziAdapter over list, sizes the ListView to fit every row and makes
 * row taps open quanziActivity. Category taps open CircleListActivity with a fixed id and name,
 * and the "more" link opens MoreCircleActivity. The adapter calls back into click() with a row
 * index; click() posts a join request and updates that same list entry.
 */
package com.umeng.community.example.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.quanziAdapter;
import com.example.db.zang;
import com.example.mybuttontab.CircleListActivity;
import com.example.mybuttontab.LoginActivity;
import com.example.mybuttontab.MoreCircleActivity;
import com.example.mybuttontab.R;
import com.example.mybuttontab.quanziActivity;
import com.example.unity.CircleList;
import com.example.unity.HttpUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class HotCircleFrament extends Fragment implements View.OnClickListener,quanziAdapter.Callback{

	Handler handler;
	quanziAdapter adapter;
	ListView mListView;
	LinearLayout hos,age,city,yunyu;
	Intent it;
	/**
	 * item is only a scratch reference reused for each parsed circle. list keeps the circles in
	 * server order and is read by both the adapter and click().
	 */
	CircleList item;
	zang db ;
	ArrayList<CircleList> list;
	Context context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_maincircle, null);
		context = getActivity();
		mListView = (ListView) view.findViewById(R.id.mListView);
		hos = (LinearLayout) view.findViewById(R.id.hos);
		age = (LinearLayout) view.findViewById(R.id.age);
		city = (LinearLayout) view.findViewById(R.id.city);	
		TextView more = (TextView) view.findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, MoreCircleActivity.class);
				startActivity(it);
			}
		});
		yunyu = (LinearLayout) view.findViewById(R.id.yunyu);
		hos.setOnClickListener(this);
		age.setOnClickListener(this);
		city.setOnClickListener(this);
		yunyu.setOnClickListener(this);
		list = new ArrayList<CircleList>();
		RequestParams param = new RequestParams();
		// Only page 1 with 8 entries is ever requested, so at most the first eight recommended
		// circles appear.
		param.put("pageIndex", 1);
		param.put("pageSize", 8);
		HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/circle/recommendCirclePage", param, new TextHttpResponseHandler(){

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// A null or empty body does nothing at all: there is no toast and no message to
				// handler, so no adapter is ever set.
				if(arg2!= null&&!"".equals(arg2)){
					Log.i("Main",arg2);
					JSONObject jsonObject=JSON.parseObject(arg2);
					// A non-zero code skips parsing but still falls through to the message below,
					// so the adapter is bound over an empty list.
					if(jsonObject.getInteger("code")==0){
						JSONArray jsonArray=jsonObject.getJSONArray("recommendCirclePage");
						for(int i=0;i<jsonArray.size();i++){
							item = new CircleList();
							item.setId(jsonArray.getJSONObject(i).getString("id"));
							item.setName(jsonArray.getJSONObject(i).getString("name"));
							// The server sends only the banner's base name; it is turned into a
							// full image URL by adding the server's src prefix and a ".png"
							// suffix.
							item.setBanner("http://203.0.113.10:8080/src/"+jsonArray.getJSONObject(i).getString("banner")+".png");
							// The userInfoNum count is stored through setReplyNum, and click()
							// adds one to this same value after a successful join.
							item.setReplyNum(jsonArray.getJSONObject(i).getIntValue("userInfoNum"));
							item.setTopicsNum(jsonArray.getJSONObject(i).getIntValue("topicsNum"));
							item.setIsjoin(jsonArray.getJSONObject(i).getIntValue("isJoin"));
							// Recommended circles carry no isAuto value from the server, so every
							// one is given -1 here.
							item.setIsAuto(-1);
							list.add(item);
						}
					}
					// An empty Message is enough, because handleMessage ignores its contents and
					// only treats it as the cue to bind the list.
					Message msg = new Message();
					handler.sendMessage(msg);
                 }
			}
			
		});
		// The handler is assigned after the request is started. The response callback runs later
		// and sends to it, so the list is bound only after parsing has filled it.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				adapter = new quanziAdapter(context, list,mListView,HotCircleFrament.this);
				mListView.setAdapter(adapter);
				// This must come after setAdapter, because setListViewHeightBasedOnChildren reads
				// the adapter back from the view and returns early without one.
				setListViewHeightBasedOnChildren(mListView);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						ImageView isjoin = (ImageView) arg1.findViewById(R.id.isjoin);
						LinearLayout layout = (LinearLayout) arg1.findViewById(R.id.click);
						// The circle id and title are read back from the tapped row's own text
						// views, not from list.
						TextView id = (TextView) arg1.findViewById(R.id.id);
						TextView name = (TextView) arg1.findViewById(R.id.title);
						Intent it = new Intent(context, quanziActivity.class);
						it.putExtra("id", id.getText().toString());
						it.putExtra("title", name.getText().toString());
						startActivity(it);
						
					}
				});
			
			};
		};
			return view;
	}

	@Override
	public void onClick(View v) {
		// One intent serves all four shortcuts. A view id outside these cases still starts
		// CircleListActivity, but without any extras.
		Intent it = new Intent(context, CircleListActivity.class);
		switch(v.getId()){
		case R.id.hos:
			it.putExtra("id","3");
			it.putExtra("name","医院圈");
			break;
		case R.id.age:
			it.putExtra("id","1");
			it.putExtra("name","同龄圈");	
			break;
		case R.id.city:
			it.putExtra("id","2");
			it.putExtra("name","同城圈");
			break;
		case R.id.yunyu:
			it.putExtra("id","4");
			it.putExtra("name","孕育圈");
			break;
		
		}
		startActivity(it);
	}
	/**
	 * Sets the list's height to the sum of every row's measured height plus the dividers between
	 * them, so all rows are laid out at once. Each row is built fresh through getView and measured
	 * with unspecified size limits.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
  
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0);  // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // For example, 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px. An empty
        // adapter gives 0, because the divider count is clamped at zero.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  
    }  
	@Override
	public void click(final View v) {
		 // The clicked view's tag must be an Integer index into list; the circle at that index is
		 // the one joined.
		 final int pos = (Integer) v.getTag();
		RequestParams param = new RequestParams();
		 param.put("circleId", list.get(pos).getId());
		    HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/circle/joinCircle", param, new TextHttpResponseHandler(){

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
							Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
						}
			
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(int arg0, Header[] arg1, String arg2) {
							if(!arg2.isEmpty()){
							JSONObject jsonObject=JSON.parseObject(arg2);
								if(jsonObject.getIntValue("code")==0){									
										// On success the entry is marked joined and its count goes
										// up by one locally, with no refetch from the server.
										list.get(pos).setIsjoin(1);
										list.get(pos).setReplyNum(list.get(pos).getReplyNum()+1);
										int len = list.size();
										// The adapter gets a shallow copy of list: a separate
										// ArrayList holding the same CircleList objects.
										adapter.data = (ArrayList<CircleList>) list.clone();
										adapter.notifyDataSetChanged();							
							}else{
								  		// Any non-zero code is treated the same way, by sending
								  		// the user to LoginActivity.
								  		Intent it = new Intent(context, LoginActivity.class);
								  		startActivity(it);
							}
							}
					}
			
        });
	}
}
