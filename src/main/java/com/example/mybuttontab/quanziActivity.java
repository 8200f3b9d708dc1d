/*
 * Shows a paged list of topics for one circle, whose id and title come from the starting Intent,
 * by POSTing a page index and circle id to a topics endpoint and parsing the JSON reply with
 * fastjson. onCreate asks for page 1 and fills list directly, then posts a message whose handler
 * builds the CircleAdapter over list and wires row clicks to CommentActivity. A pull from the
 * header calls refreshTask, which parses page 1 into getList and hands it to getlist. A pull from
 * the footer calls loadMoreTask, which parses the next page and hands it to getlist1. Both run an
 * AbTask that copies getList into newList, then replaces or extends list and notifies the adapter.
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

import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.CircleAdapter;
import com.example.unity.CircleItem;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.community.example.CommunityApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Registers itself with the pull view: a header pull reloads page 1 and a footer pull appends the
 * next page.
 */
public class quanziActivity extends Activity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
     /**
      * The page index last requested. It starts at 1, refresh resets it to 1, load-more raises it
      * before posting, and it is lowered again when that page comes back empty or fails.
      */
     int currentPage=1;
     ListView mlistview;
     /**
      * The one list handed to the adapter. Refresh clears and refills it in place and load-more
      * appends to it, so the adapter keeps the same reference throughout.
      */
     ArrayList<CircleItem> list;
      /**
       * Shared by every parse loop. Each pass assigns a new CircleItem before filling it, so items
       * already added are not overwritten.
       */
      CircleItem item;
      CircleAdapter adapter;
      Intent it;
      TextView titlename;
      MyProgressDialog dialog;
      ImageView retu;
      ImageView addtopic;
      CommunityApplication app;
      /**
       * The circle title from the Intent. It is copied into each item as the circle name and
       * passed on to AddTopicActivity and CommentActivity.
       */
      String name;
      /**
       * Written by the task's getList step and read by its update step. After its items are moved
       * into list it is cleared.
       */
      List<CircleItem> newList;
      /**
       * Parse target of the latest refresh or load-more. It is replaced with a new list at the
       * start of each.
       */
      ArrayList<CircleItem> getList;
      private AbPullToRefreshView mAbPullToRefreshView = null;
      Handler handler;
      /**
       * Taken from the "id" extra, sent with every page request, and stored on the application
       * object before a topic is added.
       */
      String circleId;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circlr);
		ExitApplication.getInstance().addActivity(this);    
		it=getIntent();
		app=(CommunityApplication)getApplication();    
		 dialog=new MyProgressDialog(quanziActivity.this);
		 circleId=it.getStringExtra("id");
		 this.list = new ArrayList<CircleItem>();
		
		    mlistview=(ListView)this.findViewById(R.id.mListView);
			titlename=(TextView)this.findViewById(R.id.titlename);
			titlename.setText(it.getStringExtra("title"));
			name=it.getStringExtra("title");
			retu=(ImageView)this.findViewById(R.id.retu);
			addtopic=(ImageView)this.findViewById(R.id.addtopic);
			addtopic.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// AddTopicActivity gets the circle title and id through the application object
					// rather than through extras on this Intent.
					Intent it=new Intent(quanziActivity.this,AddTopicActivity.class);
					app.setTitle(name);
					app.setId(circleId);
					startActivity(it);
				}	
			});
			retu.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}

			});
	
        //得到控件
        mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
        //设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    	//设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    // 加载第一页话题
    RequestParams param=new RequestParams();    
    // currentPage still holds its initial 1 here, so the first request is always page 1.
    param.put("pageIndex", currentPage);
    param.put("circleId",circleId);
    HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/topics/getTopicsList",param, new TextHttpResponseHandler() {    	
                    @Override
        public void onSuccess(int statusCode, Header[] headers,String responseString) {
        dialog.dismiss();        
        // A null or empty body skips both the parsing and the handler message.
        if(responseString!=null&&!"".equals(responseString)){
            Log.i("Main", responseString);
            JSONObject jsonObject = JSON.parseObject(responseString);
            int code=jsonObject.getIntValue("code");
            // Only code 0 is parsed. Any other code still reaches the message below, so the
            // adapter is built over list as it stands, which is empty at this point.
            if(code==0){
                JSONArray ja= jsonObject.getJSONArray("topicsList");                 
                for(int i=0;i<ja.size();i++){
                	 item=new CircleItem();
                    item.setId(ja.getJSONObject(i).getString("id"));
                    item.setTitle(ja.getJSONObject(i).getString("title"));
                    item.setJianshao(ja.getJSONObject(i).getString("content"));
                    item.setCirclename(name);
                    // fastjson's getIntValue gives 0 for a missing key, so both counts end up as
                    // strings such as "0".
                    item.setPinglun(ja.getJSONObject(i).getIntValue("replyNum")+"");
                    item.setZan(ja.getJSONObject(i).getIntValue("top")+"");
                    // The avatar URL is the server's src path plus the "head" value plus ".png".
                    item.setImage("http://203.0.113.10:8080/src/"+ja.getJSONObject(i).getString("head")+".png");
                    item.setNickname(ja.getJSONObject(i).getString("username"));
                    // The nickname is used unless it is empty or equals the fixed placeholder
                    // text; otherwise the username is used.
                    if(!AbStrUtil.isEmpty(ja.getJSONObject(i).getString("nickname"))&&
                    		!"昵称未设置".equals(ja.getJSONObject(i).getString("nickname"))){
                    	item.setNickname(ja.getJSONObject(i).getString("nickname"));
                    }else{
                    	item.setNickname(ja.getJSONObject(i).getString("username"));
                    }
                    JSONArray pic=ja.getJSONObject(i).getJSONArray("topicsImgList");
                     item.setSum(0);
                    // sum records the full picture count, but only the first three go into src1 to
                    // src3. For example, 5 pictures give sum 5 with src1 to src3 set.
                    if(pic.size()!=0){
                    	item.setSum(pic.size());
                    	 for(int j=0;j<pic.size();j++){
                    		 if(j==0){
                    			 item.setSrc1(pic.getJSONObject(j).getString("picture"));
                    		 }
                    		 if(j==1){
                    			 item.setSrc2(pic.getJSONObject(j).getString("picture"));
                    		 }
                    		 if(j==2){
                    			 item.setSrc3(pic.getJSONObject(j).getString("picture"));
                    		 }
                    	 }
                    }
                	Log.i("Main",item.toString());
                   list.add(item);
                }                     
            }
            // The handler ignores the message content; only its arrival matters.
            Message msg=new Message();
            handler.sendMessage(msg);
        }
      		
        }
        @Override
        public void onFailure(int statusCode, Header[] headers,String responseString,Throwable throwable) {
        	Toast.makeText(quanziActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        	// The adapter is still attached, empty, so a later refresh or load-more can fill it.
        	handler.sendMessage(new Message());
        }
    });
 // onSuccess and onFailure read the handler field only when the response arrives. The field
 // must be assigned before then.
 handler=new Handler(){
            
            public void handleMessage(Message msg){
                // This is the only place adapter is assigned. getlist and getlist1 call
                // notifyDataSetChanged on it, so they depend on the first page having been
                // answered.
                adapter = new CircleAdapter(quanziActivity.this,list,mlistview);
                mlistview.setAdapter(adapter);
                mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long rowId) {
						// The row's id TextView supplies the topic id that CommentActivity
						// receives.
						final TextView id=(TextView)view.findViewById(R.id.id);
						final TextView zanshu=(TextView)view.findViewById(R.id.zan1);
						final ImageView dianjizan=(ImageView)view.findViewById(R.id.dianjizan);
						// This listener is attached to the like icon when its row is clicked. Each
						// tap on the icon swaps its background and raises the shown count by one,
						// so "12" becomes "13". parseInt throws if the count text is not an
						// integer.
						dianjizan.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								dianjizan.setBackgroundResource(R.drawable.zan_1);
								int n=Integer.parseInt(zanshu.getText().toString());
								zanshu.setText((n+1)+"");
								
							}
						});
						// Reuses the field it, replacing the Intent the activity was started with.
						it=new Intent(quanziActivity.this,CommentActivity.class);
						it.putExtra("title", name);
						it.putExtra("id", id.getText().toString());
						startActivity(it);
					}
                	
                });
            }
        };
}
    
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
	public void refreshTask(){
		 // A fresh list for this request, so items from an earlier pull cannot carry over.
		 getList=new ArrayList<CircleItem>();
		    RequestParams param=new RequestParams();    
		    // Reset before the request, so a later load-more asks for page 2.
		    currentPage=1;
		    param.put("pageIndex", currentPage);
		    param.put("circleId",circleId);
		    HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/topics/getTopicsList",param, new TextHttpResponseHandler() {    	
		                    @Override
		        public void onSuccess(int statusCode, Header[] headers,String responseString) {
		        
		       // Parses as the first page does, except that fill sets the nickname and pictures.
		       if(!"".equals(responseString)&&responseString!=null){
		            Log.i("Main", responseString);
		            JSONObject jsonObject = JSON.parseObject(responseString);
		            int code=jsonObject.getIntValue("code");
		            if(code==0){
		                JSONArray ja= jsonObject.getJSONArray("topicsList");                 
		                for(int i=0;i<ja.size();i++){
		                	 item=new CircleItem();
		                    item.setId(ja.getJSONObject(i).getString("id"));
		                    item.setTitle(ja.getJSONObject(i).getString("title"));
		                    item.setJianshao(ja.getJSONObject(i).getString("content"));
		                    item.setCirclename(name);
		                    item.setPinglun(ja.getJSONObject(i).getIntValue("replyNum")+"");item.setZan(ja.getJSONObject(i).getIntValue("top")+"");
		                    item.setImage("http://203.0.113.10:8080/src/"+ja.getJSONObject(i).getString("head")+".png");
		                    item.setNickname(ja.getJSONObject(i).getString("username"));
		                    // fill overrides the username set just above when the nickname
		                    // qualifies, and it records the pictures.
		                    fill(item, ja.getJSONObject(i));
		                	Log.i("Main",item.toString());
		                   getList.add(item);
		                }   
		                // getlist replaces the contents of list and finishes the header refresh.
		                // For a non-zero code the header is finished directly instead.
		                getlist();
		            }else{
		            	mAbPullToRefreshView.onHeaderRefreshFinish();
		            }
		        }
		      		
		        }
		        @Override
		        public void onFailure(int statusCode, Header[] headers,String responseString,Throwable throwable) {
		        	Toast.makeText(quanziActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
		        	// Ends the header spinner without touching list, so the rows already shown
		        	// stay.
		        	mAbPullToRefreshView.onHeaderRefreshFinish();
		        }
		    });
			
	}
	/**
	 * Fills a later page's item as the first page does: the nickname unless it is empty or the
	 * placeholder, and the picture count with the first three pictures.
	 */
	private void fill(CircleItem item, JSONObject jo){
		if(!AbStrUtil.isEmpty(jo.getString("nickname"))&&!"昵称未设置".equals(jo.getString("nickname"))){
			item.setNickname(jo.getString("nickname"));
		}
		JSONArray pic=jo.getJSONArray("topicsImgList");
		// With 2 pictures, sum becomes 2 and src1 and src2 are set, while src3 is not assigned.
		item.setSum(pic.size());
		if(pic.size()>0) item.setSrc1(pic.getJSONObject(0).getString("picture"));
		if(pic.size()>1) item.setSrc2(pic.getJSONObject(1).getString("picture"));
		if(pic.size()>2) item.setSrc3(pic.getJSONObject(2).getString("picture"));
	}
	public void loadMoreTask(){
	    // Raised before the request is built. It is undone if the request fails, the code is not 0,
	    // the page is empty or copying fails, so the next pull asks for the same index again.
	    currentPage++; 
	    try {
			// Waits one second before building the request. An interrupt only prints the stack
			// trace and then carries on.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	    getList=new ArrayList<CircleItem>();
		    RequestParams param=new RequestParams();    
		    param.put("pageIndex", currentPage);
		    param.put("circleId",circleId);
		    HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/topics/getTopicsList",param, new TextHttpResponseHandler() {    	
		                    @Override
		        public void onSuccess(int statusCode, Header[] headers,String responseString) {
		        
		       if(!"".equals(responseString)&&responseString!=null){
		            Log.i("Main", responseString);
		            JSONObject jsonObject = JSON.parseObject(responseString);
		            int code=jsonObject.getIntValue("code");
		            if(code==0){
		                JSONArray ja= jsonObject.getJSONArray("topicsList");                 
		                for(int i=0;i<ja.size();i++){
		                	 item=new CircleItem();
		                    item.setId(ja.getJSONObject(i).getString("id"));
		                    item.setTitle(ja.getJSONObject(i).getString("title"));
		                    item.setJianshao(ja.getJSONObject(i).getString("content"));
		                    item.setCirclename(name);
		                    item.setPinglun(ja.getJSONObject(i).getIntValue("replyNum")+"");item.setZan(ja.getJSONObject(i).getIntValue("top")+"");
		                    item.setImage("http://203.0.113.10:8080/src/"+ja.getJSONObject(i).getString("head")+".png");
		                    item.setNickname(ja.getJSONObject(i).getString("username"));
		                    fill(item, ja.getJSONObject(i));
		                	Log.i("Main",item.toString());
		                   getList.add(item);
		                }   
		                // getlist1 appends the page and finishes the footer load.
		                getlist1();
		            }else{
		            	// Undoes the increment made at the top of loadMoreTask.
		            	currentPage--;
		            	mAbPullToRefreshView.onFooterLoadFinish();
		            }
		        }    		
		        }
		        @Override
		        public void onFailure(int statusCode, Header[] headers,String responseString,Throwable throwable) {
		        	Toast.makeText(quanziActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
		        	currentPage--;
		        	mAbPullToRefreshView.onFooterLoadFinish();
		        }
		    });
		
	}
	

	public void getlist(){
		 // The listener's getList produces newList and update applies it. update reads the newList
		 // field rather than its parameter.
		 AbTask mAbTask = new AbTask();
		 AbTaskItem item = new AbTaskItem();
		 item.setListener(new AbTaskListListener() {
		         public void update(List<?> paramList) {
		             // The list is cleared before the check, so an empty refresh leaves an empty
		             // list behind, and the list view is told either way.
		             list.clear();
		             if (newList != null && newList.size()>0) {
		            	 list.addAll(newList);
		                 newList.clear();
		             }
		             adapter.notifyDataSetChanged();
		             mAbPullToRefreshView.onHeaderRefreshFinish();
		         }
		         @Override
		         public ArrayList<CircleItem> getList() {
		             // Starts from an empty list, so a page with no items gives an empty newList
		             // rather than the previous one.
		             newList=new ArrayList<CircleItem>();
		             try {
		                 if(getList.size()>0){
		                	 // ArrayList.clone is shallow, so newList shares the same CircleItem
		                	 // objects with getList.
		                	 newList=(ArrayList<CircleItem>)getList.clone();
		                	 Log.i("Main",newList.size()+"hhhhhhh");
		                 }
		             } catch (Exception e) {
		             }
		             return (ArrayList<CircleItem>) newList;
		         }
		     });
		     mAbTask.execute(item);    
	}
	public void getlist1(){
		 AbTask mAbTask = new AbTask();
		 AbTaskItem item = new AbTaskItem();
		 item.setListener(new AbTaskListListener() {
		         public void update(List<?> paramList) {
		            // An empty page leaves list and the adapter untouched, but the footer is
		            // finished either way.
		            if (newList != null && newList.size()>0) {
		               	 list.addAll(newList);
		                 adapter.notifyDataSetChanged();
		                 // Cleared after the move, so a later update cannot add the same items
		                 // twice.
		                 newList.clear();
		             }
		             mAbPullToRefreshView.onFooterLoadFinish();
		         }
		         @Override
		         public List<?> getList() {
		             newList=new ArrayList<CircleItem>();
		             try {
		                 if(getList.size()>0){
		                 	 newList=(List<CircleItem>)getList.clone();
		                  }
		                 else{
		                 	 // If pages 1 to 3 exist, a pull asks for 4 and gets nothing.
		                 	 // currentPage drops back to 3, so the next pull asks for 4 again.
		                 	 currentPage--;
		                  }
		             } catch (Exception e) {
		            	 currentPage--;
		            	 newList.clear();
		                 // Shows the exception message as a toast, after the page index has been
		                 // rolled back and newList emptied.
		                 AbToastUtil.showToastInThread(quanziActivity.this,e.getMessage());
		             }
		            
		             return newList;
		         }
		     });
		     mAbTask.execute(item);    
	}
}
