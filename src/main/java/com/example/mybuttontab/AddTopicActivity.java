/*
 * Screen for posting a topic to the circle whose id and title the application object holds. The
 * title bar shows that circle's title. Publish first rejects a blank title or body, then posts
 * circleId, title and content through the shared HttpUtil client, which carries the login session.
 * The server's msg is shown either way, and the screen closes only when code is 0.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.community.example.CommunityApplication;

import org.apache.http.Header;

/*
 * @Description 发表话题：发到 CommunityApplication 里记下的圈子
 */
public class AddTopicActivity extends Activity {
	EditText title, content;
	CommunityApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtopic);
		ExitApplication.getInstance().addActivity(this);
		// The circle must already be recorded in the application object before this screen opens;
		// both the title bar and the circleId parameter come from it.
		app = (CommunityApplication) getApplication();
		((TextView) findViewById(R.id.titlename)).setText(app.getTitle());
		findViewById(R.id.retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check trims, so input of only spaces counts as empty, but the text is sent
				// below untrimmed.
				if ("".equals(title.getText().toString().trim()) || "".equals(content.getText().toString().trim())) {
					Toast.makeText(AddTopicActivity.this, "请输入标题和内容", Toast.LENGTH_SHORT).show();
					return;
				}
				RequestParams param = new RequestParams();
				param.put("circleId", app.getId());
				param.put("title", title.getText().toString());
				param.put("content", content.getText().toString());
				// getClient is called per request, so the session cookie from the latest login
				// goes with it.
				HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/topics/addTopics", param, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						JSONObject jo = JSON.parseObject(arg2);
						Toast.makeText(AddTopicActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
						// A code of 0 means the server accepted the topic; any other code keeps
						// the screen open with the typed text intact.
						if (jo.getIntValue("code") == 0) {
							finish();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						// Covers transport and HTTP errors only; a reply the server rejects
						// arrives in onSuccess.
						Toast.makeText(AddTopicActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
