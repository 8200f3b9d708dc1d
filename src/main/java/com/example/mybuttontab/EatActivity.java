/*
 * Shows a grid of categories for one of two sections chosen by the "sid" extra. A value of "1"
 * loads the can-eat parent list and "4" loads the food categories, and each section has its own
 * title and detail screen. The list comes from a POST with no parameters, is read from the JSON
 * array named by the "Jsonid" extra, and reaches the grid adapter through handler. Tapping a cell
 * opens the section's detail screen with that entry's name and id.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.CaneatImageAdapter;
import com.example.unity.HttpUtil;
import com.example.unity.actiticItem;
import com.example.util.ExitApplication;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class EatActivity extends Activity{
	ArrayList<actiticItem> listitem;
	CaneatImageAdapter adapter;
	GridView gridview;
	Intent it,it1;
	actiticItem entity;
	MyProgressDialog dialog;
	String url;
	ImageView retu;
	TextView titlename;
	Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eat);
		ExitApplication.getInstance().addActivity(this);
		it=getIntent();
		dialog = new MyProgressDialog(this);
		listitem=new ArrayList<actiticItem>();
		gridview=(GridView)findViewById(R.id.gridview);
		titlename=(TextView)findViewById(R.id.titlename);
		retu=(ImageView)findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v){
				 finish();    
			 }
		});
		dialog.show();
		// Only sid "1" and "4" set url and title, and the two checks are independent of each
		// other.
		if("1".equals(it.getStringExtra("sid"))){
 		   url="http://203.0.113.10:8080/yunyu/canEat/getCanEatParent";
 		   titlename.setText("能不能吃");
		}
		if("4".equals(it.getStringExtra("sid"))){
	    	 url="http://203.0.113.10:8080/yunyu/food/getFoodCategory";
	    	 titlename.setText("营养成分");
		}
		HttpUtil.getClient().post(url
				, new TextHttpResponseHandler(){
					  @Override
					  public void onFailure(int statusCode, Header[] headers,
							 	String responseString, Throwable throwable) {
								dialog.dismiss();
								Toast.makeText(EatActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
							}
						@Override
						public void onSuccess(int statusCode, Header[] headers,String responseString) {
							dialog.dismiss();
						 	   if(responseString!=null&&!"".equals(responseString)){
						 		   	JSONObject jo=JSON.parseObject(responseString);
								   	int code=jo.getIntValue("code");
								   	if(code==0){   
									   // The array key comes from the caller's "Jsonid" extra, so
									   // the caller must match it to the endpoint chosen above.
									   JSONArray ja=jo.getJSONArray(it.getStringExtra("Jsonid"));
									   for(int i=0;i<ja.size();i++){
											  entity=new actiticItem();
											  entity.setId(ja.getJSONObject(i).getString("id"));
											  entity.setTitle(ja.getJSONObject(i).getString("name"));
											  listitem.add(entity);
									}
								}
							 	  // The message is sent for any non-empty body, even when code is
							 	  // not 0; in that case the grid is bound to the still-empty list.
							 	  Message msg=new Message();
								  handler.sendMessage(msg);
							  }
					     }
					 	 });
		// msg.what is ignored, and each message builds a new adapter over listitem.
		handler =new Handler(){
						public void handleMessage(Message msg){
							adapter = new CaneatImageAdapter(EatActivity.this,listitem,gridview);
							gridview.setAdapter(adapter);
							gridview.setOnItemClickListener(new ItemClickListener());	
						}
					};
	}
	class ItemClickListener implements AdapterView.OnItemClickListener {// 继承接口OnItemClickListener并实现方法
		public void onItemClick(AdapterView<?> parent,
				View itemView, int position, long rowId) {// 参数parent为发生点击动作的AdapterView,参数itemView为AdapterView中被点击的View;参数position为该View在AdapterView中的位置；参数rowId为被点击的项在adapter中的id
			TextView tv=(TextView)itemView.findViewById(R.id.ItemText);
			TextView id=(TextView)itemView.findViewById(R.id.id);
			// The detail screen follows the same sid values as the URL: eatKind_listActivity for
			// "1" and NumtriChengfengActivity for "4", with the name and id read back from the
			// tapped cell's views.
			if("1".equals(it.getStringExtra("sid"))){
	 		   it1=new Intent(EatActivity.this,eatKind_listActivity.class);
			}
			if("4".equals(it.getStringExtra("sid"))){
			   it1=new Intent(EatActivity.this,NumtriChengfengActivity.class);  
			}
			it1.putExtra("name", tv.getText().toString());
			it1.putExtra("id", id.getText().toString());
			startActivity(it1);
		}
	}
}
