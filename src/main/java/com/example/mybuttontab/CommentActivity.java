/*
 * Shows one topic and its replies and lets the user reply either to the topic or to a single
 * reply. onCreate sends two GET requests keyed by the "id" extra. One fills the header views. The
 * other turns replyList into Topic_info rows and posts message 2 to handler, which binds the list,
 * wires row clicks and stretches the list to its full height. The field sid carries the reply
 * target from a row click or the topic button to the send branch of onClick, where null means a
 * reply to the topic and any other value is sent as parentId.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.ItemTopicAdapter;
import com.example.unity.HttpUtil;
import com.example.unity.Topic_info;
import com.example.util.Contant;
import com.example.util.ExitApplication;
import com.example.util.ImageManager;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class CommentActivity extends Activity implements View.OnClickListener {
	private EditText edt_comment_content;
	private ImageButton img_btn_close;
	Button btn_go_comment;
    ImageView circleImage;
    TextView title,title_comment,nickname,circlename;
	ImageButton img_btn_submit;
	LinearLayout layout_1;
	RelativeLayout layout_2;
	Intent it;
	Handler handler;
	ListView list2;
	MyProgressDialog dialog;
	ItemTopicAdapter adapter,adapter1;
	/**
	 * A shared field reassigned for every reply while parsing; each object is added to infolist1
	 * before the next one replaces it.
	 */
	Topic_info info;
	/**
	 * infolist1 is replaced by a new list on each reply response and is the list the adapter in
	 * handler is built from.
	 */
	List<Topic_info> infolist,infolist1;
	ArrayList<HashMap<String, Object>> lstImageItem1;
	/**
	 * Reply target: null for the topic, a reply's id after a row click, and the empty string after
	 * closing the input bar or after a successful reply to a reply.
	 */
	String sid;
	ImageView retu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ExitApplication.getInstance().addActivity(this);
		it=getIntent();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		edt_comment_content = (EditText) findViewById(R.id.et_sendmessage);
		layout_1 = (LinearLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		btn_go_comment = (Button) findViewById(R.id.btn_go_comment);
		btn_go_comment.setOnClickListener(this);
		img_btn_submit = (ImageButton) findViewById(R.id.btn_send);
		img_btn_submit.setOnClickListener(this);
		img_btn_close = (ImageButton) findViewById(R.id.img_btn_close);
		img_btn_close.setOnClickListener(this);
		retu=(ImageView)findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v){
				 finish();
			 }
		});
	    title=(TextView)findViewById(R.id.title);
	    nickname=(TextView)findViewById(R.id.nickname);
	    circlename=(TextView)findViewById(R.id.circlename);
	    title_comment=(TextView)findViewById(R.id.title_comment);
	    circleImage=(ImageView)findViewById(R.id.circleImage);
		dialog = new MyProgressDialog(this);
		list2=(ListView)findViewById(R.id.list2);
		RequestParams param =new RequestParams();
		// Both requests use the same "id" extra: the topic is fetched by it here and its replies
		// by topicsId below, so the caller must supply it.
		param.put("id", it.getStringExtra("id"));
		Log.i("Main", it.getStringExtra("id"));
		HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/topics/getTopicsById", param,new TextHttpResponseHandler() {
		 			@Override
		 			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
		 				Toast.makeText(CommentActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
		 			}
 
					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseString) {
					   Log.i("Main", responseString+"hhhhhhh");
					   dialog.dismiss();
						// An empty body is ignored, and a body whose code is not 0 leaves the
						// header views as they were.
						if (responseString != null && !"".equals(responseString)) {
							Log.i("main", responseString);
							JSONObject jsonObject = JSON.parseObject(responseString);
							int code = jsonObject.getIntValue("code");
							if (code == 0) {      
						       JSONObject jo=jsonObject.getJSONObject("topics");
						       title.setText(jo.getString("title"));
						       // createDate arrives as milliseconds in a string and is shown as
						       // yyyy-MM-dd HH:mm in the view named circlename.
						       circlename.setText(getStrTime(jo.getString("createDate")) + "");
						       title_comment.setText(jo.getString("content"));
							   // Avatar URLs are built as Contant.ImageUrl + head + ".png", the
							   // same pattern used below for reply and parent avatars.
							   ImageLoader.getInstance().displayImage(Contant.ImageUrl+ jo.getString("head")+".png",
										circleImage, ImageManager.headopt);
						       nickname.setText(jo.getString("nickname"));
						 	}
						}
					}
		 		});
		RequestParams param1=new RequestParams();
		// Only the first page of replies is requested; nothing here asks for a later page.
		param1.put("pageIndex", 1);
		param1.put("topicsId",it.getStringExtra("id"));
		HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/topics/getReplyByTopicsId",param1, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						Toast.makeText(CommentActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseString) {
						Log.i("Main",responseString+"hhhhhhh");
						dialog.dismiss();
						if (responseString != null && !"".equals(responseString)) {
							Log.i("main", responseString);
							JSONObject jsonObject = JSON.parseObject(responseString);
							int code = jsonObject.getIntValue("code");
							if (code == 0) {
						            JSONArray ja = jsonObject.getJSONArray("replyList");
									// A new list is made on each response, so the rows are
									// replaced rather than appended.
									infolist1=new ArrayList<Topic_info>();
									if (ja.size() > 0) {
										for (int i = 0; i < ja.size(); i++) {
											info = new Topic_info();
											info.setContent(ja.getJSONObject(i).getString("content"));
											info.setId(ja.getJSONObject(i).getString("id"));
											info.setImageurl(Contant.ImageUrl+ ja.getJSONObject(i).getString("head")+".png");
										   // The display name falls back to username when
										   // AbStrUtil.isEmpty reports nickname as empty.
										   if(!AbStrUtil.isEmpty(ja.getJSONObject(i).getString("nickname"))){
											   info.setNickname(ja.getJSONObject(i).getString("nickname"));
										   }else{
											   info.setNickname(ja.getJSONObject(i).getString("username"));
										   }
											// Age is measured against the device clock at parse
											// time, so the labels stay fixed until the screen
											// reloads; a reply created 90,000 ms earlier gives
											// 90000/60000 = 1, shown as "1分之前".
											long sr=System.currentTimeMillis();
											long st=ja.getJSONObject(i).getLongValue("createDate");
											Log.i("Main",sr+"gdggdgdgdg"+st);
											info.setCirclename(getInfo(sr,st));
											// 该回复是对另一条回复的回复时，填充被回复内容
											if(ja.getJSONObject(i).getString("pid")!=null){
										info.setPid(ja.getJSONObject(i).getString("pid"));
										info.setPcontent(ja.getJSONObject(i).getString("pcontent"));
										info.setPimageurl(Contant.ImageUrl+ ja.getJSONObject(i).getString("phead")+".png");
										// The parent's name falls back to pusername when
										// pnickename is empty, using the same rule as the reply's
										// own name above.
										if(AbStrUtil.isEmpty(ja.getJSONObject(i).getString("pnickename"))){
											   info.setPnickname(ja.getJSONObject(i).getString("pusername"));
										   }else{
											   info.setPnickname(ja.getJSONObject(i).getString("pnickename"));
										   }
										long sr1=System.currentTimeMillis();
										long st1=ja.getJSONObject(i).getLongValue("pcreateDate");
										Log.i("Main", sr+"gdggdgdgdg"+st);
										   info.setPcirclename(getInfo(sr1,st1));
											}
										   infolist1.add(info);
										           }
									      }
									  // The message is sent whenever code is 0, even with no
									  // replies; in that case the list is bound to an empty list
									  // and resized to 0 px.
									  Message msg = new Message();
									 msg.what = 2;
									 handler.sendMessage(msg);
							    }
				        }
					
                     }
				});
		// Only message 2 is handled, and it comes from the reply callback above.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					adapter1 = new ItemTopicAdapter(CommentActivity.this, infolist1,list2);
					list2.setAdapter(adapter1);
					list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long rowId) {
							// The row's data is read back from its id and nickname views, not from
							// infolist1.
							final TextView id=(TextView)itemView.findViewById(R.id.id);
							final ImageView dianjizan=(ImageView)itemView.findViewById(R.id.dianjizan);
							// The like listener is set each time its row is clicked, replacing any
							// earlier one; a tap shows zan_1 at once and posts topicsId to
							// topics/top, and the body of a successful response is ignored.
							dianjizan.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) { 
									dianjizan.setBackgroundResource(R.drawable.zan_1);
									RequestParams param =new RequestParams();
									param.put("topicsId", id.getText().toString());
											HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/topics/top",param, new TextHttpResponseHandler() {
												
														@Override
														public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
															Toast.makeText(CommentActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
														}

														@Override
														public void onSuccess(int statusCode,Header[] headers, String responseString) {
														}
													});
								}
							});
							ImageView view=(ImageView)itemView.findViewById(R.id.talk);
							TextView username=(TextView)itemView.findViewById(R.id.nickname);
							// Clicking a row makes it the reply target and opens the input bar,
							// with a hint naming that row's author.
							sid=id.getText().toString();
							layout_1.setVisibility(View.GONE);
				  			layout_2.setVisibility(View.VISIBLE);
							edt_comment_content.setHint(Html.fromHtml("<html>"+"对"+ "<font color=\"#4C84C0\" >"+ username.getText().toString()+"</font>"+"的评论回复：</html>"));
							Log.i("Main", sid+"hhhhh");
						}
						
					});
					// Stretches the ListView so that every row shows at once, using the helper
					// below.
					setListViewHeightBasedOnChildren(list2);
					break;
				}
			};
		};				
    
	} 
	/**
	 * Formats a millisecond timestamp, given as a decimal string, as yyyy-MM-dd HH:mm in the
	 * device's default time zone. An empty string gives an empty result. cc_time must not be null,
	 * and non-numeric text makes Long.valueOf throw NumberFormatException. For example, "0" gives
	 * 1970-01-01 00:00 in a UTC zone.
	 */
	public String getStrTime(String cc_time) {
		String re_StrTime = "";
		if (cc_time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long loc_time = Long.valueOf(cc_time);
			re_StrTime = sdf.format(new Date(loc_time));
		}
		return re_StrTime;
	}
	// 按所有子项的高度设置ListView高度，使其能在外层滚动视图中完整显示
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Passing null as convertView makes the adapter build a fresh row for each position,
			// and measure(0, 0) uses UNSPECIFIED specs so that each row reports its natural
			// height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The total is the row heights plus the gaps between rows. Three rows of 100 px with 2 px
		// dividers give 304 px; no rows give 0.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
	}
	/**
	 * Switches the input bar between topic-reply mode, closed, and sending; the send branch reads
	 * the sid left by the topic button or by a row click.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
 		case R.id.btn_go_comment:
 			// Replying to the topic clears the reply target.
 			sid=null;
 			// The hint takes the topic author's name from the header's nickname view, so the name
 			// is blank until the topic request has filled that view.
 			edt_comment_content.setHint(Html.fromHtml("<html>"+"对"+ "<font color=\"#4C84C0\" >"+ nickname.getText().toString()+"</font>"+"的帖子回复：</html>"));
 			layout_1.setVisibility(View.GONE);
 			layout_2.setVisibility(View.VISIBLE);
 			break;
 		case R.id.img_btn_close:
 			// Closing leaves sid as the empty string rather than null.
 			sid="";
 			layout_2.setVisibility(View.GONE);
 			layout_1.setVisibility(View.VISIBLE);
 			break;
 		case R.id.btn_send:
 			// The input bar is hidden before the text check, so sending empty text still closes
 			// it; the typed text is not cleared.
 			layout_2.setVisibility(View.GONE);
 			layout_1.setVisibility(View.VISIBLE);
 			if (edt_comment_content.getText().toString() != null&&!"".equals(edt_comment_content.getText().toString())) {
 				RequestParams param=new RequestParams();
 				// Only null sends a topic-level reply; any other sid, including the empty string,
 				// takes the else branch and is sent as parentId.
 				if(sid==null){
 					Log.i("Main","gfggggg");        
 					param.put("topicsId", it.getStringExtra("id"));
 					param.put("content",edt_comment_content.getText());
 					HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/topics/reply",param, new TextHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,String responseString) {
							if (responseString != null && !"".equals(responseString)) {
								JSONObject jo=JSON.parseObject(responseString);
								// The code field is not checked, so the server's msg is shown
								// whatever it says.
								String msg=jo.getString("msg");
								Toast.makeText(CommentActivity.this, msg, Toast.LENGTH_LONG).show();
									
							}
							
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
							Toast.makeText(CommentActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						}
					});
 				}else{
 					param.put("parentId",sid);
 					Log.i("Main", sid);
 					param.put("topicsId", it.getStringExtra("id"));
 					param.put("content",edt_comment_content.getText());
 								HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/topics/reply",param, new TextHttpResponseHandler() {
 									
 									@Override
 									public void onSuccess(int statusCode, Header[] headers,String responseString) {
 										// Resetting to the empty string keeps sid non-null, so a
 										// later send without a new target goes through this branch
 										// again with an empty parentId.
 										sid = "";
 										if (responseString != null && !"".equals(responseString)) {
 											JSONObject jo=JSON.parseObject(responseString);
 											String msg=jo.getString("msg");
 											Toast.makeText(CommentActivity.this, msg, Toast.LENGTH_LONG).show();
 												
 									    }
 										
 									}
 									
 									@Override
 									public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
 										Toast.makeText(CommentActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
 									}
								});
							}
 					}	
 				break;
 		}
	}
	// 将时间差转换为“多久之前”的描述
	public String getInfo(long sr,long st){
		// sr is the current time and st the event time, both in milliseconds. The difference is
		// reduced step by step with integer division: seconds under a minute, then minutes under
		// 60, hours under 24, days under 30, and 30-day months under 12. Twelve or more such
		// months fall back to the absolute date from getStrTime. For example, 5,400,000 ms is 90
		// minutes, then 1 hour, giving "1小时之前".
		String timeAgo;
		 long t;
		 t=sr-st;
		 // A timestamp later than sr gives a negative difference that lands here; for example,
		 // -2000 ms prints "-2秒之前".
		 if(t<1000*60){
			 timeAgo=t/1000+"秒之前";
    }else{
    	// The long division already truncates, so Math.floor changes nothing; 119,999 ms becomes 1
    	// minute.
    	t = (long) Math.floor(t/(1000*60)); 
	    if(t<60){
	       timeAgo=t+"分之前";  
	    }else{
	    	t = (long) Math.floor(t/60); 
	    	if(t<24){
	    		timeAgo=t+"小时之前";  
	    	}else{
	    		t = (long) Math.floor(t/24); 
	    		if(t<30){
	    			timeAgo=t+"天之前";        
	    		}else{
	    			// Months here are 30-day blocks, so 365 days gives 12 and the absolute date is
	    			// shown.
	    			t = (long) Math.floor(t/30); 
	    			if(t<12){
	    				timeAgo=t+"月之前"; 
	    			}else{
	    				timeAgo=getStrTime(st+"");
	    			}
	    		}
	    	}
	    }
    }
    	return timeAgo;
    }
}
