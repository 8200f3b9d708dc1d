/*
 * Binds actiticItem entries to recycled rows, each showing an image, a title, a short text and an
 * id. The constructor initialises the shared ImageLoader through ImageManager. getView then
 * displays each image with ImageManager.opt1, reusing convertView and the ViewHoler1 kept in its
 * tag when available.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mybuttontab.R;
import com.example.unity.actiticItem;
import com.example.util.AsyncImageLoader;
import com.example.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class YueziAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	ViewHoler1 holder1;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	List<actiticItem> data;
	actiticItem entity;
	ImageView iv;
	public YueziAdapter(Context context,List<actiticItem> data,ListView listView){
		this.context=context;
		this.data=data;
		// This must run before the first getView, because displayImage uses the singleton it sets
		// up.
		ImageManager.initImageLoader(context);
		asyncImageLoader=new AsyncImageLoader();
		this.listView=listView;
		inflater =LayoutInflater.from(context);
	}

	/** 
	 * 记得重写，不然显示不了列表数据 
	 */  
	@Override  
	public int getCount() {  
		return data.size();  
	}  
	@Override  
	public Object getItem(int position) {  
		return position;  
	}  
	@Override  
	public long getItemId(int position) {  
		return position;  
	}  
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when the list offers none to reuse; otherwise the cached
		// holder is taken from the tag, and every field is rebound below.
		if (convertView==null) {  
			convertView= inflater.inflate(R.layout.yuezi_item, null); 
			holder1=new ViewHoler1();  
			holder1.head=(ImageView)convertView.findViewById(R.id.circleImage);
			holder1.name=(TextView)convertView.findViewById(R.id.title);
			holder1.lable=(TextView)convertView.findViewById(R.id.content);
			holder1.tv1=(TextView)convertView.findViewById(R.id.id);
			convertView.setTag(holder1);  
		}else {  
			holder1=(ViewHoler1) convertView.getTag();  
		}  
		entity=data.get(position);
		String url=data.get(position).getPic_url();

		holder1.head.setTag(url);
		
		ImageLoader.getInstance().displayImage(url, holder1.head, ImageManager.opt1);

		holder1.name.setText(entity.getTitle());
		holder1.lable.setText(entity.getJianjie());
		// The empty-string concatenation makes the id a String, so the CharSequence overload of
		// setText is used.
		holder1.tv1.setText(entity.getId()+"");


		return convertView;  
	}
	static class ViewHoler1 {

		ImageView head;
		TextView tv1;
		TextView name,time,lable;
	}
}
