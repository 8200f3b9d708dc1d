/*
 * Shows a fetal-weight assessment. It sends the week and weight from the starting intent to the
 * weightBchao service, then fills the labels from the JSON reply: the min and max range, the
 * entered weight, a verdict label and a note. The verdict also sets the gravity of the verdict
 * row.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

// 发育状况评估结果详情页面
public class fayudetail extends Activity {
	LinearLayout change;
	TextView left,right,addtop,xian,show;
	Intent it;
	int bottom;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fayudetail);
		ExitApplication.getInstance().addActivity(this);
		it = getIntent();
		change=(LinearLayout) findViewById(R.id.change);
		xian = (TextView) findViewById(R.id.xian);
		show = (TextView) findViewById(R.id.show);
		left = (TextView) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);
		addtop = (TextView) findViewById(R.id.addtop);
		
		// The weight extra is read as a float with default 0 and sent as its string form, so 2500
		// arrives as "2500.0" and a missing extra as "0.0". The week extra is sent as given.
		RequestParams param = new RequestParams();
		param.put("week", it.getStringExtra("zhouqi"));
		param.put("weight", it.getFloatExtra("jishu", 0)+"");
		HttpUtil.getClient().get("http://203.0.113.1:8080/yunyu/yyUtil/weightBchao", param, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(fayudetail.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// statusCode是HttpUtil响应的状态码,responseString是请求响应后返回的数据
				Log.i("Main", responseString + "hhhhhhh");
				// A null or empty body is ignored, so the page keeps its layout defaults; a failed
				// request does too, after its toast.
				if (responseString != null && !"".equals(responseString)) {
					// 解析返回数据
					com.alibaba.fastjson.JSONObject jo = JSON.parseObject(responseString);
					// Only a reply whose code is 0 is rendered. Because getIntValue yields 0 for a
					// missing key, a reply with no code field is rendered too.
					if (jo.getIntValue("code") == 0) {

						// 渲染
						left.setText(jo.getString("min")+"g");
						right.setText(jo.getString("max")+"g");
						addtop.setText(it.getFloatExtra("jishu", 0)+"g");
						// 偏重 pushes the row right and 正常 centres it. Any other result is labelled
						// 偏瘦 and keeps whatever gravity the layout set.
						if ("偏重".equals(jo.getString("result"))) {
							change.setGravity(Gravity.RIGHT);
							xian.setText("偏重");
						} else {
							if ("正常".equals(jo.getString("result"))) {
								change.setGravity(Gravity.CENTER);
								xian.setText("正常");
							} else {
								xian.setText("偏瘦");
							}
						}
						show.setText(jo.getString("notion"));
					}

				}
			}

		});
		

	}

}
