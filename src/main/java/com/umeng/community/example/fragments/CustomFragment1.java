/*
 * Loads one news category into a pull-to-refresh list and opens ArticalActivity when a row is
 * tapped. onCreateView builds the list and adapter and sends a GET for the current page of the
 * category in pageid. A header pull runs refreshTask, which refetches page 1 into getList and then
 * calls getlist. getlist runs an AbTask: its getList callback copies getList into newList, and its
 * update callback replaces the contents of list with newList. The fields list, newList, getList
 * and map are shared by the HTTP callbacks and the task listeners, so getList must be filled
 * before getlist runs.
 */
package com.umeng.community.example.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.MyadapterAsync;
import com.example.mybuttontab.ArticalActivity;
import com.example.mybuttontab.R;
import com.example.unity.HttpUtil;
import com.example.unity.actiticItem;
import com.example.util.Contant;
import com.example.util.DrawToStr;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Shows one news category as a pull-to-refresh list; pageid is sent as newscategoryId on every
 * request. The one-argument constructor keeps it in the arguments too, so a fragment rebuilt
 * through the empty constructor gets it back.
 */
@SuppressLint("ValidFragment")
public class CustomFragment1 extends Fragment  implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{	 
	View view;
	Context context;
	String title = "123";
	String pageid = "1";public CustomFragment1() {}
	public CustomFragment1(String pageid) {
        this.pageid = pageid;
        Bundle args = new Bundle();
        args.putString("pageid", pageid);
        setArguments(args);
    }
	 /**
	  * Positions are zero-based and page ids one-based: position 0 gives pageid "1", position 3
	  * gives "4".
	  */
	 public static Fragment newInstnce(int pos) {
	        return new CustomFragment1(pos + 1 + "");
	    }
	 /**
	  * Built in onCreateView over list; the HTTP callback and the task listeners notify it after
	  * they change list.
	  */
	 MyadapterAsync adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=getActivity();
		// A value in the arguments replaces the field, so a recreated fragment keeps its category;
		// with no arguments pageid stays "1".
		if (getArguments() != null) {
			pageid = getArguments().getString("pageid");
		}
    	view=inflater.inflate(R.layout.pull_to_refresh_list, null);
    	mAbPullToRefreshView= (AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView);
        mListView = (ListView)view.findViewById(R.id.mListView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        
        // Starts empty on each view creation; the first response appends to it and later header
        // refreshes clear and refill it. The adapter over it is built here.
        list =new ArrayList<actiticItem>();
        adapter = new MyadapterAsync(context, list, mListView);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Builds the extras from the tapped row's own views: the hidden id text, the title
				// text and the image drawable.
				Intent it=new Intent(context, ArticalActivity.class);
				TextView id;
				id=(TextView)arg1.findViewById(R.id.id);
				ImageView iv=(ImageView)arg1.findViewById(R.id.circleImage);
				TextView title=(TextView)arg1.findViewById(R.id.title);
				Drawable drawable=iv.getDrawable();
				// A row whose image has not loaded yet has no drawable, so the R.drawable.temp
				// placeholder is converted instead.
				if(drawable==null){
					drawable=getResources().getDrawable(R.drawable.temp);
				}
				DrawToStr drawToStr=new DrawToStr();
				// The extra named url carries DrawToStr's string for the row drawable, not the
				// item's Pic_url.
				String url=drawToStr.drawableToByte(drawable);
				drawToStr.byteToDrawable(url);	
				it.putExtra("url", url);
				Log.i("Main", url+"hhhh");
				it.putExtra("title", title.getText().toString());
				it.putExtra("id", id.getText().toString());
				startActivity(it);
			
				
			}
		
		});
        // The first load sends currentPage, which is 1 on a new fragment, and the category id as
        // GET parameters.
        RequestParams param=new RequestParams();
    	param.put("pageIndex", currentPage);
    	param.put("newscategoryId", pageid);
    	Log.i("main", pageid);
    	HttpUtil.getClient().get("http://203.0.113.1:8080/yunyu/news/getNewsByConditions", param, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
			   Log.i("Main", String.valueOf(arg2));
			   // An empty body leaves the list untouched.
			   if("".equals(arg2)||arg2==null){
					
				}
			   else {
				   Log.i("Main", arg2);
				   JSONObject jsonObject=JSON.parseObject(arg2);
				   // Only status 0 fills the list; any other status, or an empty body, leaves it
				   // empty.
				   if(jsonObject.getIntValue("status")==0){
			   JSONArray ja=jsonObject.getJSONArray("newsList");
			   // Each newsList entry becomes a new actiticItem appended to list, so rows from this
			   // response add to what the list already holds. countComment is stored through
			   // setJianjie and createDate through setRiqi.
			   for(int i=0;i<ja.size();i++){
				   map=new actiticItem();
			        map.setId(ja.getJSONObject(i).getString("id"));
					map.setTitle(ja.getJSONObject(i).getString("title"));
					map.setRiqi(ja.getJSONObject(i).getString("createDate"));
					map.setJianjie(ja.getJSONObject(i).getString("countComment"));
					// The image address is ImageUrl, then the picture name, then ".png"; a picture
					// of "a1" gives ImageUrl + "a1.png".
					map.setPic_url(Contant.ImageUrl+ja.getJSONObject(i).getString("picture")+".png");
					list.add(map);
			   }
			   Log.i("main", "qq"+ja.size());
		        // The adapter is notified once, after every entry has been added.
		        adapter.notifyDataSetChanged();
				   }
				   
			   }
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				// On failure only a toast is shown, and the list keeps whatever it held.
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});

    	
       
		return view;
	}

	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	ArrayList<actiticItem> getList;
	List<actiticItem> newList = null;
	private List<actiticItem> list =null;
	/**
	 * Sent as pageIndex. refreshTask sets it back to 1, and getlist1 lowers it by one when a load
	 * yields nothing.
	 */
	private int currentPage = 1;
	private ArrayList<String> mPhotoList = new ArrayList<String>();
	private int total = 50;
    private int pageSize = 15;
    /**
     * Reused as a scratch reference, but each entry gets its own new object, so list items are
     * distinct.
     */
    actiticItem map=null;
    /**
     * Header refresh always restarts from page 1 and collects the response into a fresh getList.
     * Only a status-0 response reaches getlist(); the refresh is finished on any answer.
     */
    public void refreshTask() {
			getList=new ArrayList<actiticItem>();
			    RequestParams param=new RequestParams();
				// Reset before it is put in the parameters, so a refresh asks for the first page.
				currentPage=1;
		    	param.put("pageIndex", currentPage);
		    	param.put("newscategoryId", pageid);
		    	HttpUtil.getClient().get("http://203.0.113.1:8080/yunyu/news/getNewsByConditions", param, new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						// Finished before the body is examined, so the spinner stops even for an
						// empty body or a non-zero status.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						 if("".equals(arg2)||arg2==null){
								
							}
						 else {
							   Log.i("Main", arg2);
							   
							   JSONObject jsonObject=JSON.parseObject(arg2);
							   if(jsonObject.getIntValue("status")==0){
						   JSONArray ja=jsonObject.getJSONArray("newsList");
						   for(int i=0;i<ja.size();i++){
							   map=new actiticItem();
						        map.setId(ja.getJSONObject(i).getString("id"));
								map.setTitle(ja.getJSONObject(i).getString("title"));
								map.setRiqi(ja.getJSONObject(i).getString("createDate"));
								map.setJianjie(ja.getJSONObject(i).getString("countComment"));
								map.setPic_url(Contant.ImageUrl+ja.getJSONObject(i).getString("picture")+".png");
								getList.add(map);
						   }
								   // Called only after the whole array has been copied into
								   // getList, which getlist then snapshots.
								   getlist();
								   }}
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});

	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
	
	/**
	 * Copies getList into newList in the item's getList callback, then in update puts newList in
	 * place of list's rows and notifies the adapter. If getList is empty, newList is empty and the
	 * refresh leaves the list with no rows.
	 */
	public void getlist(){
		  	AbTask mAbTask = new AbTask();      
		    AbTaskItem item = new AbTaskItem();
	    item.setListener(new AbTaskListListener() {	    	
		@Override
			public void update(List<?> arg0) {
				// Cleared first, so a refresh replaces the rows instead of adding to them.
				list.clear();
				if(newList!=null&&newList.size()>0){
					list.addAll(newList);
					// Emptied after the copy, so the next task starts from an empty newList.
					newList.clear();
				}
				adapter.notifyDataSetChanged();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
			
		@Override
			@SuppressWarnings("unchecked")
			public List<actiticItem> getList() {
				newList = new ArrayList<actiticItem>();
		    	try {
		    		   if(getList.size()>0)
		    		   {
		    			   	// clone gives a shallow copy: a new ArrayList holding the same
		    			   	// actiticItem objects as getList.
		    			   	newList=(List<actiticItem>) getList.clone();
		    			   	Log.i("Main", newList.size()+"hhhhhhh");
		    		   }
				} catch (Exception e) {
				}
		    	
		    	return newList;
			}
		});
		mAbTask.execute(item);
	} 
	/**
	 * Works like getlist but appends newList to list instead of replacing it, and it finishes the
	 * footer load instead of the header refresh.
	 */
	public void getlist1(){
	  	AbTask mAbTask = new AbTask();      
	    AbTaskItem item = new AbTaskItem();
	    item.setListener(new AbTaskListListener() {
			@Override
			public void update(List<?> arg0) {
				if(newList!=null&&newList.size()>0){
					list.addAll(newList);
					adapter.notifyDataSetChanged();
					newList.clear();
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public List<?> getList() {				
		    	newList = new ArrayList<actiticItem>();
		    	try {
		    		   if(getList.size()>0)
		    		   {
		    		     newList=(List<actiticItem>) getList.clone();
		    		   }
		    		   else
		    		   {  
		    			   // Nothing came back, so the page counter drops by one, for example from
		    			   // 3 to 2.
		    			   currentPage--;
		    		   }
				} catch (Exception e) {
					currentPage--;
					newList.clear();
					// Any failure while copying also lowers the page, empties newList and shows
					// the exception message.
					AbToastUtil.showToastInThread(context, e.getMessage());
				}
				return newList;
			}
		});

		mAbTask.execute(item);
		} 
	

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The footer load is ended at once, and no further page is requested here.
		view.onFooterLoadFinish();
	}
}
