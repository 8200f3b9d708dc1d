/*
 * Binds actiticItem entries to recycled service rows with an image, a name and an id, reusing
 * convertView and its ViewHoler1 whenever the list supplies one. Images are loaded by the
 * ImageLoader singleton with ImageManager.headopt.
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

public class ServiceAdapter extends BaseAdapter {
	
	Context context;
	private LayoutInflater inflater;
	ViewHoler1 holder1;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	List<actiticItem> data;
	actiticItem entity;
	ImageView iv;
	public ServiceAdapter(Context context,List<actiticItem> data,ListView listView){
		this.context=context;
		this.data=data;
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

		// A view is inflated only when convertView is null; otherwise the holder saved in its tag
		// is reused, and the image and both text fields are set again for the new position.
		if (convertView==null) {  
			convertView= inflater.inflate(R.layout.item_service, null); 
			holder1=new ViewHoler1();  
			holder1.head=(ImageView)convertView.findViewById(R.id.iv);
			holder1.name=(TextView)convertView.findViewById(R.id.servicename);
			holder1.tv1=(TextView)convertView.findViewById(R.id.serviceid);
			convertView.setTag(holder1);  
		}else {  
			holder1=(ViewHoler1) convertView.getTag();  
		}  
		entity=data.get(position);
		String url=data.get(position).getPic_url();

		// ImageLoader must already be initialised, because this constructor does not call
		// ImageManager.initImageLoader, unlike YueziAdapter and GetBchaoListAdapter.
		ImageLoader.getInstance().displayImage(url, holder1.head, ImageManager.headopt);

		holder1.name.setText(entity.getTitle());
		// The empty-string concatenation makes the id a String, so the CharSequence overload of
		// setText is used.
		holder1.tv1.setText(entity.getId()+"");
		return convertView;  
	}
	static class ViewHoler1 {

		ImageView head;
		TextView name,tv1;
	}
}
