/*
 * Shows the circles the user has joined, with a header row and a footer that opens
 * MoreCircleActivity. onCreateView posts an endDate, taken from saved preferences or else a fixed
 * default, to fetch these circles into list. It then signals handler to bind a quanziAdapter and
 * set up tap handling. A long press, or the adapter's click() callback, opens a popup whose
 * actions either pin the circle to index 1 or exit it. Both actions post the row's myCircleId and,
 * on code 0, rearrange list and refresh the adapter. view1 is an overlay that is shown while the
 * popup is open.
 */
package com.umeng.community.example.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.quanziAdapter;
import com.example.mybuttontab.MoreCircleActivity;
import com.example.mybuttontab.R;
import com.example.mybuttontab.quanziActivity;
import com.example.unity.CircleList;
import com.example.unity.HttpUtil;
import com.example.unity.demolist;
import com.example.util.SharePreferenceUtil;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyCircleFrament extends Fragment implements View.OnClickListener, quanziAdapter.Callback{  
	LayoutInflater inf;
	quanziAdapter adapter;
	Handler handler;
	ListView mlistview;
	ArrayList<CircleList> list;
	ArrayList<CircleList> getList;
	View view1,footerView,headerView;
	/**
	 * position holds the list index and myCircleId of the row whose popup is open; the pin and
	 * exit callbacks read it when their responses arrive.
	 */
	demolist position;
	List<CircleList> newList;
	Context context;
	PopupWindow window;
	CircleList item;
	LinearLayout click1;
	SharePreferenceUtil spf;
	MyProgressDialog dialog;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	String pageid = "1";
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mycircle, null);
		list = new ArrayList<CircleList>();
		inf = inflater;
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		context = getActivity();
		view1 = view.findViewById(R.id.view);
		// setAlpha works on a 0–255 scale here, so the overlay's background is drawn partly
		// see-through over the list.
		view1.getBackground().setAlpha(76);
		mlistview = (ListView) view.findViewById(R.id.mListView);
		footerView = inflater.inflate(R.layout.addmorequanzi, null);
		headerView = inflater.inflate(R.layout.addheader, null);
		click1 = (LinearLayout) footerView.findViewById(R.id.click1);
		click1.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, MoreCircleActivity.class);
				startActivity(it);
			}
		});
		dialog = new MyProgressDialog(context );
		spf = new SharePreferenceUtil(context, "messageSet");
		RequestParams param = new RequestParams();
		// The saved value from getYunchan is used when it is non-empty; otherwise a fixed default
		// date is sent.
		if(!spf.getYunchan().isEmpty()){
			param.put("endDate",spf.getYunchan());
		}else{
			param.put("endDate","2015-11-01");
		}
		
		HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/circle/getMyCircle", param, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// The dialog is dismissed only in this success path; a failure leaves it to its
				// own state and only shows a toast.
				dialog.dismiss();
				if(arg2!= null&&!"".equals(arg2)){
					Log.i("Main",arg2);
				JSONObject jsonObject=JSON.parseObject(arg2);
				// A non-zero code skips parsing, but the handler is still signalled below and
				// binds an empty list.
				if(jsonObject.getInteger("code")==0){
				JSONArray jsonArray=jsonObject.getJSONArray("myCircleList");	
				for(int i=0;i<jsonArray.size();i++){
					item = new CircleList();
					item.setId(jsonArray.getJSONObject(i).getString("id"));
					item.setName(jsonArray.getJSONObject(i).getString("name"));
					item.setBanner("http://203.0.113.10:8080/src/"+jsonArray.getJSONObject(i).getString("banner")+".png");
					item.setReplyNum(jsonArray.getJSONObject(i).getIntValue("userInfoNum"));
					item.setTopicsNum(jsonArray.getJSONObject(i).getIntValue("topicsNum"));
					item.setIsAuto(jsonArray.getJSONObject(i).getIntValue("isAuto"));
					// Joined circles take isAuto and myCircleId from the server and mark isjoin as
					// -1, the reverse of the recommended list.
					item.setIsjoin(-1);
					item.setMyCircleId(jsonArray.getJSONObject(i).getString("myCircleId"));
					list.add(item);
					}
				}
				Message msg = new Message();
				handler.sendMessage(msg);
			  }
			}
						
     	});
		 handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				adapter=new quanziAdapter(context,list,mlistview,MyCircleFrament.this);
				// Header and footer go in before the adapter: older platforms refuse them after.
				mlistview.addFooterView(footerView);
				mlistview.addHeaderView(headerView);
				mlistview.setAdapter(adapter);
				mlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						view1.setVisibility(View.VISIBLE);
						TextView yu = (TextView) arg1.findViewById(R.id.mycircleid);
						demolist demo = new demolist();
						// The ListView's position counts the header row, so it is shifted back to
						// a list index. With one header, position 3 becomes index 2.
						demo.setPos(arg2 - mlistview.getHeaderViewsCount());
						demo.setId(yu.getText().toString());
					    popAwindow(arg1,demo);		
						return true;
					}
				});
			  mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					ImageView isjoin = (ImageView) arg1.findViewById(R.id.isjoin);
				  // Only rows that contain an isjoin view open quanziActivity; a tapped row
				  // without one is ignored.
				  if(isjoin != null){
					LinearLayout layout = (LinearLayout) arg1.findViewById(R.id.click);
					TextView id = (TextView) arg1.findViewById(R.id.id);
					TextView name = (TextView) arg1.findViewById(R.id.title);
					Intent it = new Intent(context, quanziActivity.class);
					it.putExtra("id", id.getText().toString());
					it.putExtra("title", name.getText().toString());
					startActivity(it);
					}
				}
			});
		}
	};
		return view;
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void click(View v) {
		view1.setVisibility(View.VISIBLE);
		// The view's tag must be a demolist already holding the list index and myCircleId.
		demolist demo = (demolist) v.getTag();
		popAwindow(v,demo);	
	}
	private void popAwindow(View parent,demolist demo){
		// A copy is taken so that the stored index and id stay fixed while the requests below are
		// in flight.
		position = new demolist();
		position.setId(demo.getId());
		position.setPos(demo.getPos());
		Log.i("Main","djjdjdj");
		View v = inf.inflate(R.layout.pop_exitcircle, null);
		// The same params, holding only myCircleId, are shared by both the pin and the exit
		// requests.
		final RequestParams param = new RequestParams();
		 param.put("myCircleId", position.getId());       
		       TextView ding = (TextView) v.findViewById(R.id.ding);
		       ding.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					   HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/circle/topMyCircle", param,new TextHttpResponseHandler(){

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
							
						}
			
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(int arg0, Header[] arg1, String arg2) {
							
							if(!arg2.isEmpty()){
								JSONObject jsonObject=JSON.parseObject(arg2);
								if(jsonObject.getIntValue("code")==0){
										// move the pinned circle to index 1 (first after the 同龄 circle), shifting the ones in between down
										CircleList circle = list.get(position.getPos());
										// Example: for [A,B,C,D,E] with pos 3, k=4 leaves E in
										// place, k=3 copies C down, k=2 copies B down, and the set
										// below gives [A,D,B,C,E].
										for (int k = list.size()-1; k >1 ; k--) {
											if(k > position.getPos()){
												CircleList circle4 = list.get(k);	
												list.set(k, circle4);
											}else{
												CircleList circle4 = list.get(k-1);	
												list.set(k, circle4);
											}
										}
										list.set(1, circle);
										// Unlike the exit path, the adapter here is given list
										// itself rather than a copy.
										adapter.data = list;
										adapter.notifyDataSetChanged();
										view1.setVisibility(View.INVISIBLE);
										window.dismiss();
							}
	              }
         	 }					
          });
		       }
	  });               
		        View id = v.findViewById(R.id.id);
				id.setOnKeyListener(new View.OnKeyListener() {	
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Back on key-down closes the popup, while every key event hides the
						// overlay and is consumed.
						if ((event.getAction() == KeyEvent.ACTION_DOWN)  
		                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
							   window.dismiss();
		                    }
						 view1.setVisibility(View.INVISIBLE);
		                    return true; 	
					}
				});
		       TextView delete  = (TextView) v.findViewById(R.id.delete);
		       delete.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/circle/exitCircle", param,new TextHttpResponseHandler(){

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
							
						}
			
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(int arg0, Header[] arg1, String arg2) {
							
							if(!arg2.isEmpty()){
								JSONObject jsonObject=JSON.parseObject(arg2);
								if(jsonObject.getIntValue("code")==0){
										// The entries after pos are shifted left one place and the
										// duplicated last slot is dropped. For example, [A,B,C,D]
										// with pos 1 becomes [A,C,D].
										for(int i = position.getPos(); i <list.size()-1; i++){
											list.set(i, list.get(i+1));
										 }
										list.remove(list.size()-1);		
										adapter.data = (ArrayList<CircleList>) list.clone();
										adapter.notifyDataSetChanged();	
										view1.setVisibility(View.INVISIBLE);
										window.dismiss();
							}
	              }
         	 }
          });
				
		       }
	  });
		       
		       TextView exit = (TextView) v.findViewById(R.id.exit);
		       exit.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					window.dismiss();
		              view1.setVisibility(View.INVISIBLE);
				}
			});
			// window is assigned only here, after the listeners are attached. The listeners read
			// the field when they fire, so they dismiss this popup.
			window= new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT,  
	                ViewGroup.LayoutParams.WRAP_CONTENT);  
		    window.setFocusable(true);  
			// A background drawable together with focus and outside-touch lets a tap outside the
			// popup dismiss it. That route does not hide view1.
			window.setBackgroundDrawable(new BitmapDrawable());  
			window.setOutsideTouchable(true); 
			window.update();
			window.showAtLocation(parent, Gravity.CENTER , 0 , 0);
	}
	 /**
	  * This handles the back key: it closes an open popup and hides the overlay. It returns true
	  * for every key code.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {    
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    	Log.i("Main", "ssh");
		        if (window != null && window.isShowing()) {
		        	view1.setVisibility(View.INVISIBLE);
		            window.dismiss();
	        }
		    }  
		    return true;   
		}
 }
