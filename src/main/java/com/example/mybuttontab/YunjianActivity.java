/*
 * Shows the detail of one check item. The id and title arrive as Intent extras, the title goes
 * into the header TextView, and a GET with pcId set to the id asks the server for the detail. On
 * success with code 0, the first element of the pregnancyCheck array supplies three texts written
 * into cha1, cha2 and cha3. A failed request only shows a toast.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class YunjianActivity extends Activity implements OnClickListener {

	ImageView retu;
	TextView titlename;
	String html;
	Intent it;
	String id, URL_address, Title;
	TextView textView,cha1,cha2,cha3;
	int index;
	ImageView img_btn_submit;
	Button btn_go_comment;
	Message msg;
	Handler handler;
	 private ImageButton img_btn_close;
	
	int webviewContentWidth = 0;
	
	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunjian);
		ExitApplication.getInstance().addActivity(this);
		// 顶部左右标题
		it = this.getIntent();
		id = it.getStringExtra("id");

		
		
		titlename = (TextView) this.findViewById(R.id.titlename);
		cha1=(TextView) this.findViewById(R.id.cha1);
		 cha2=(TextView) this.findViewById(R.id.cha2);
		 cha3=(TextView) this.findViewById(R.id.cha3);
		titlename.setText(it.getStringExtra("title"));
		RequestParams param=new RequestParams();
		// The id is the caller's extra; YunchanActivity fills it from the text of the tapped row's
		// id TextView.
		param.put("pcId", id);
		HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/checkItem/getPregnancyCheckDetail",param,
				
				new TextHttpResponseHandler() {
					
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.i("Main", responseString);
						if(responseString!=null&&!"".equals(responseString)){
		               JSONObject jsonObject=JSON.parseObject(responseString);
		                  if(jsonObject.getInteger("code")==0){
                          JSONArray array=jsonObject.getJSONArray("pregnancyCheck");
                          if(array!=null){
                        	  // Only element 0 is read, and each of the three fields replaces a
                        	  // TextView's text only when it is non-empty, so an empty string
                        	  // keeps whatever text the layout gives.
                        	  if(!array.getJSONObject(0).getString("normalCheck").isEmpty()){
                        		  cha1.setText(array.getJSONObject(0).getString("normalCheck"));  
                        	  }
                        	  if(!array.getJSONObject(0).getString("assay").isEmpty()){
                        		  cha2.setText(array.getJSONObject(0).getString("assay")); 
                        	  }
                        	  if(!array.getJSONObject(0).getString("assistCheck").isEmpty()){
                        		  cha3.setText(array.getJSONObject(0).getString("assistCheck"));
                        	  }

                          }
		                  }
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						Toast.makeText(YunjianActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
		


		
	}

	@Override
	public void onClick(View view) {
		

		
	}





}
