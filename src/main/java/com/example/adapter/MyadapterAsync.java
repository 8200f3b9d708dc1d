/*
 * Binds actiticItem entries to recycled rows, each showing an avatar, a date, a title, a count
 * with a fixed suffix and an id. Avatars come from AsyncImageLoader.loadDrawable. A non-null
 * return is shown at once. On null, a loading placeholder shows, and the ImageCallback later sets
 * the image on whichever view in listView carries that URL as its tag. That tag lookup is why the
 * avatar is tagged with its URL before loading.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.example.util.ImageCallback;

import java.util.List;

public class MyadapterAsync extends BaseAdapter {
	
	Context context;
	private LayoutInflater inflater;
	ViewHoler1 holder1;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	List<actiticItem> data;
	actiticItem entity;
	ImageView iv;
	public MyadapterAsync(Context context,List<actiticItem> data,ListView listView){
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

		// Rows are recycled: a view is inflated and its children are looked up only when
		// convertView is null; otherwise the holder comes back from the tag.
		if (convertView==null) {  
			convertView= inflater.inflate(R.layout.team_item, null); 
			holder1=new ViewHoler1();  
			holder1.head=(ImageView)convertView.findViewById(R.id.circleImage);
			holder1.time=(TextView)convertView.findViewById(R.id.riqi123);
			holder1.name=(TextView)convertView.findViewById(R.id.title);
			holder1.lable=(TextView)convertView.findViewById(R.id.pinglun123);
			holder1.tv1=(TextView)convertView.findViewById(R.id.id);
			convertView.setTag(holder1);  
		}else {  
			holder1=(ViewHoler1) convertView.getTag();  
		}  
		entity=data.get(position);
		String url=data.get(position).getPic_url();

		// The tag must be set before loadDrawable, because the callback finds its target view only
		// by this tag. A recycled row is retagged with its new URL, so a late image for its old
		// URL no longer matches it.
		holder1.head.setTag(url);

		Drawable cachedImage=asyncImageLoader.loadDrawable(url, new ImageCallback() {

			//图片加载完成后，按url标签找到对应的ImageView
			@Override  
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {  
				// findViewWithTag returns the first view in listView whose tag equals the URL. If
				// two visible rows share a URL, only one gets the image here. A null result means
				// no view holds that URL any more, and the image is not set.
				ImageView imageViewByTag=(ImageView) listView.findViewWithTag(imageUrl);    
				if (imageViewByTag!=null) {  
					imageViewByTag.setImageDrawable(imageDrawable); 
				}    
			}  

		});  
		if (cachedImage==null) {  
			holder1.head.setImageResource(R.drawable.image_loading);  
		}else {  
			holder1.head.setImageDrawable(cachedImage);  
		}  
		// Concatenating with an empty string turns the date into a String, so the CharSequence
		// overload of setText is used.
		holder1.time.setText(entity.getRiqi()+"");
		holder1.name.setText(entity.getTitle());
		// The count gets a fixed text suffix appended.
		holder1.lable.setText(entity.getJianjie()+"\u8bc4\u8bba\u6570");
		holder1.tv1.setText(entity.getId()+"");


		return convertView;  
	}
	static class ViewHoler1 {

		ImageView head;
		TextView tv1;
		TextView name,time,lable;
	}
}
