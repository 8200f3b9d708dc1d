/*
 * Fetches a list of customer-service contacts as JSON, shows them in a ListView, and opens a chat
 * with a tapped contact. onCreate wires the back button and sends one GET request. The success
 * callback turns each entry into an actiticItem and only then creates the ServiceAdapter and the
 * row click listener. That listener reads the contact's account number from the tapped row and
 * uses isApkInstalled to choose between starting a view intent on a chat URI and showing a toast.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.ServiceAdapter;
import com.example.unity.HttpUtil;
import com.example.unity.actiticItem;
import com.example.util.Contant;
import com.example.util.ExitApplication;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ServiceActivity extends Activity {
	ImageView retu;
	List<actiticItem> items;
	actiticItem item;
	ServiceAdapter adapter;
	Intent it;
	TextView titlename;
	ListView list;
	ArrayList<String> dataList;
	ArrayAdapter<String> mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		ExitApplication.getInstance().addActivity(this);
		items = new ArrayList<actiticItem>();
		((ImageView) findViewById(R.id.retu)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ServiceActivity.this.finish();
			}
			
		});
		list=(ListView)findViewById(R.id.mListView);
		// The request is asynchronous, so the ListView has no adapter until onSuccess has filled
		// items.
		String url = "http://203.0.113.1:8080/yunyu/customerService/getCustomerServiceList";
		HttpUtil.getClient().get(url,new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(ServiceActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.i("Main", responseString);
				// A null or empty body leaves the screen without an adapter, and no toast is shown
				// in that case.
				if (responseString != null && !"".equals(responseString)) {
					JSONObject jsonObject = JSON.parseObject(responseString);
					int status = jsonObject.getInteger("code");
					// Only a code of 0 builds the list; any other code returns without touching
					// the ListView.
					if (status == 0) {
						JSONArray ja = jsonObject.getJSONArray("customerServiceList");
						if (ja != null) {
							
							for (int i = 0; i < ja.size(); i++) {
								item = new actiticItem();
								item.setId(ja.getJSONObject(i).getString("qq"));
									// Example: an entry whose img is "a1" gets the picture URL
									// Contant.ImageUrl + "a1.png".
									item.setPic_url(Contant.ImageUrl+ja.getJSONObject(i).getString("img")+".png");
								item.setTitle(ja.getJSONObject(i).getString("nickname"));
								items.add(item);
							}
							// The adapter is built once, after the loop, so it receives every
							// parsed entry together.
							adapter = new ServiceAdapter(ServiceActivity.this,
									items,list);
							list.setAdapter(adapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int index, long rowId) {
									Log.i("Main", index+"gg");
									// The account number comes from the row view's serviceid text,
									// not from items at the tapped index.
									TextView id = (TextView) view.findViewById(R.id.serviceid);
									if (isApkInstalled(ServiceActivity.this, "com.tencent.mobileqq")) {
										// open a QQ chat with the selected service account
										String url = "mqqwpa://im/chat?chat_type=wpa&uin="+id.getText().toString();
											Uri uri = Uri.parse(url);
											Intent intent = new Intent(Intent.ACTION_VIEW, uri);
											
											startActivity(intent);
											
						}else{
							Toast.makeText(ServiceActivity.this, "您没有安装qq，请安装新版qq", Toast.LENGTH_LONG).show();;
						}	
								}});
						}
					}else{
						return;
					}
				}else{
					return;
				}
			}});
	}
	 /**
	  * Returns true when the package manager finds application info for packageName, and false
	  * when that lookup throws NameNotFoundException. The GET_UNINSTALLED_PACKAGES flag lets the
	  * lookup also match apps that were uninstalled but kept their data.
	  */
	 public static final boolean isApkInstalled(Context context, String packageName){
	        boolean installed = false;
	        try {
	            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
	            installed = true;
	        } catch (PackageManager.NameNotFoundException e) {
	            installed = false;
	        }
	        return installed;
	    }
}
