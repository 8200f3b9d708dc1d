/*
 * Screen for posting a text ultrasound report. Publish rejects blank content, then posts it
 * through the shared client, which carries the session cookie. On a code of 0 it opens the report
 * list with CLEAR_TOP and finishes. On any other reply, only the server's msg is shown and the
 * text stays for another try.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/*
 * @Description 发布B超报告；发布成功后回到重新载入的报告列表
 */
public class BChaoActivity extends Activity {
	EditText content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bchao);
		ExitApplication.getInstance().addActivity(this);
		findViewById(R.id.retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed for the check only; the report is sent as typed.
				if ("".equals(content.getText().toString().trim())) {
					Toast.makeText(BChaoActivity.this, "请输入报告内容", Toast.LENGTH_SHORT).show();
					return;
				}
				RequestParams param = new RequestParams();
				param.put("content", content.getText().toString());
				HttpUtil.getClient().post("http://203.0.113.1:8080/yunyu/home/addInspectReport", param, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						JSONObject jo = JSON.parseObject(arg2);
						// The server's msg is shown whether or not the post succeeded.
						Toast.makeText(BChaoActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
						if (jo.getIntValue("code") == 0) {
							// The list loads only in onCreate: a new one replaces it and shows the report first.
							startActivity(new Intent(BChaoActivity.this, BChaoListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							// Finishing removes this form from the stack, so Back from the list
							// does not return to a filled form.
							finish();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						Toast.makeText(BChaoActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
