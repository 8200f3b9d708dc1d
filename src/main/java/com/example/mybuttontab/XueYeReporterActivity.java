/*
 * Shows a list of named readings fetched once from the server. onCreate inflates a header row and
 * then sends an asynchronous GET. Its success callback parses a JSON body with code and list
 * fields into three parallel arrays, turns each entry into a two-key map, and binds the maps to
 * the ListView through a SimpleAdapter using layout item1. The back image only finishes the
 * activity, and a failed request shows a toast and leaves the list with just its header.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class XueYeReporterActivity extends Activity{
	ListView list1;
	ImageView retu;
	//自定义的LayoutInflater
	private LayoutInflater inflater;
	/**
	 * Parallel arrays filled from the same index of the response list, so name[i], param[i] and
	 * danwei[i] always describe one entry. They stay null until a successful response with a
	 * non-empty list arrives.
	 */
	String[] name;
	String[] param;
	String[] danwei;
	ArrayList<HashMap<String, Object>> lstImageItem;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xueye);
		//将Activity添加到Application中，以便操作所有的ACtivity
		ExitApplication.getInstance().addActivity(this);
		retu=(ImageView) this.findViewById(R.id.retu);
		retu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		list1=(ListView) this.findViewById(R.id.list1);
		inflater = LayoutInflater.from(XueYeReporterActivity.this);
		View header = inflater.inflate(R.layout.item4, null);
		// The header is added before any adapter is set, so it stays the first row above every
		// data row.
		list1.addHeaderView(header);
		
		HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/yyUtil/xyxb",
				
				new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.i("Main", responseString+"hhhhhhh");
						
						// A null or empty body is ignored without feedback, and a code other than
						// 0 or an empty list likewise leaves only the header showing.
						if(responseString!=null&&!"".equals(responseString)){
			               JSONObject jo=JSON.parseObject(responseString);
							if(jo.getIntValue("code")==0){
                             JSONArray ja =jo.getJSONArray("list");
                             if(ja.size()>0){
                            	 name=new String[ja.size()];
                            	 param=new String[ja.size()];
                            	 danwei=new String[ja.size()];
                            	 for(int i=0;i<ja.size();i++){
                            		name[i]=ja.getJSONObject(i).getString("name");
                            		param[i]=ja.getJSONObject(i).getString("param");
                            		danwei[i]=ja.getJSONObject(i).getString("danwei");
                            	 }			
                            	//生成动态数组，并且转载数据
                         
									
									lstImageItem = new ArrayList<HashMap<String,Object>>();
									for(int i=0;i<name.length;i++)
									{
										HashMap<String,Object> map = new HashMap<String,Object>();
										// The first column joins the name and the unit, e.g. name
										// "A" with danwei "mg" gives "A(mg)", and the second
										// column shows the param value.
										map.put("ItemImage",name[i]+"("+danwei[i]+")");
										map.put("ItemText", param[i]);
										lstImageItem.add(map);
									}
								
								
								//生成适配器的ImageItem <====> 动态数组元素，相同数量的ImageItem
								SimpleAdapter saImageItems = new SimpleAdapter(XueYeReporterActivity.this,
										lstImageItem,//数据源 
										R.layout.item1,//ListItem的XML实现
										
										//动态数组与ImageItem对应的子项		
										new String[] {"ItemImage","ItemText"}, 
										
										//ListItem的XML文件里面对应的两个View ID
										new int[] {R.id.it,R.id.tt}
								);
								// A new adapter is built from the arrays on each successful
								// response, so it replaces whatever adapter was set before.
								list1.setAdapter(saImageItems);
                            	 
                             }
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						Toast.makeText(XueYeReporterActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	

}
