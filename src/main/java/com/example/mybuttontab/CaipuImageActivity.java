/*
 * Shows the recipes of one cook category as an image grid and opens the chosen recipe's detail
 * page. onCreate shows a progress dialog and posts the intent's "id" extra as the category. The
 * success callback parses the JSON reply into actiticItem entries and signals a Handler. The
 * Handler builds the CaipuImageAdapter and attaches the item click listener. The Handler is
 * assigned only after the request is sent, so the code relies on the reply being delivered after
 * onCreate has finished.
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
import com.example.adapter.CaipuImageAdapter;
import com.example.unity.HttpUtil;
import com.example.unity.actiticItem;
import com.example.util.ExitApplication;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class CaipuImageActivity extends Activity {
	/**
	 * Filled only by the success callback and then handed to the adapter, which reads from this
	 * same list.
	 */
	ArrayList<actiticItem> listitem;
	actiticItem entity;
	TextView titlename;// 标题
	ImageView retu;// 返回按钮
	Intent it, it1;// 页面intent对象
	Handler handler;
	CaipuImageAdapter adapter;
	GridView gridview;
	String url;
	MyProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caipuimage);
		// application add
		ExitApplication.getInstance().addActivity(this);
		it = getIntent();
		dialog = new MyProgressDialog(this);
		listitem = new ArrayList<actiticItem>();
		gridview = (GridView) findViewById(R.id.gridview);// 绑定 控件

		dialog.show();
		titlename = (TextView) findViewById(R.id.titlename);
		titlename.setText(it.getStringExtra("title"));
		retu = (ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// 拼接参数
		RequestParams param = new RequestParams();
		param.put("cookCategoryId", it.getStringExtra("id"));
		HttpUtil.getClient().post(
				"http://203.0.113.1:8080//yunyu/cook/getCooksByCondPage",
				param, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						dialog.dismiss();
						Toast.makeText(CaipuImageActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						dialog.dismiss();
						// An empty body dismisses the dialog but never signals the handler, so no
						// adapter is set and the grid stays blank.
						if (arg2 == null || "".equals(arg2)) {

						} else {
							JSONObject jo = JSON.parseObject(arg2);
							int flag = jo.getIntValue("code");
							// Code 0 means success. Any other code adds no items, but the handler
							// still fires, which gives an empty grid.
							if (flag == 0) {

								JSONArray ja = jo.getJSONArray("cooks");
								for (int i = 0; i < ja.size(); i++) {
									entity = new actiticItem();
									entity.setId(ja.getJSONObject(i).getString(
											"id"));
									entity.setTitle(ja.getJSONObject(i)
											.getString("name"));
									entity.setPic_url(ja.getJSONObject(i)
											.getString("banner"));

									listitem.add(entity);
								}
							}
							// The message carries no data; the handler reads the shared listitem
							// field instead.
							Message msg = new Message();
							handler.sendMessage(msg);
						}
					}
				});
		handler = new Handler() {
			public void handleMessage(Message msg) {
				adapter = new CaipuImageAdapter(CaipuImageActivity.this,
						listitem, gridview);// 创建适配器
				gridview.setAdapter(adapter);// 绑定适配器
				gridview.setOnItemClickListener(new ItemClickListener());
			}
		};
	}

	// 实现OnItemClickListener接口
	class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * The adapter is expected to put each item's id and title into the cell's R.id.id and
		 * R.id.tv views. Those texts become the "url" and "name" extras that CaipuCookActivity
		 * needs to load the detail page.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			TextView tv = (TextView) arg1.findViewById(R.id.tv);
			TextView id = (TextView) arg1.findViewById(R.id.id);
			it1 = new Intent(CaipuImageActivity.this, CaipuCookActivity.class);
			it1.putExtra("name", tv.getText().toString());
			it1.putExtra("url", id.getText().toString());
			startActivity(it1);
		}
	}
}
