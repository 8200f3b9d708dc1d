/*
 * Feeds a ListView with one row per BchaoAccountDemo, showing a remote head image plus user name,
 * two time strings and content text. The constructor prepares the shared universal image loader
 * through ImageManager before any row is bound, and getView recycles rows through a holder kept in
 * the view tag, then fills every field from the item at that position.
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
import com.example.unity.BchaoAccountDemo;
import com.example.util.AsyncImageLoader;
import com.example.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BchaoAdapter  extends BaseAdapter{
	Context context;
	BchaoAccountDemo entity;
	ViewHoler1 holder1;

	public BchaoAdapter(Context context,List<BchaoAccountDemo> data,ListView listView) {
		super();
		this.context=context;
		this.data=data;
		ImageManager.initImageLoader(context);
		asyncImageLoader = new AsyncImageLoader();
		this.listView=listView;
		inflater=LayoutInflater.from(context);
	}
	List<BchaoAccountDemo> data;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	private LayoutInflater inflater;
	public int getCount() {
		return data.size();
	}
	/**
	 * Returns the position itself, boxed as an Integer, rather than the list element; callers that
	 * want the entity must read data directly.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	ImageView iv;
	/**
	 * The holder1 and entity fields are reassigned on every call, so their values only describe
	 * the row currently being bound.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bchaolist_item, null);
			holder1 = new ViewHoler1();
			holder1.head = (ImageView) convertView.findViewById(R.id.im1);
			holder1.name = (TextView) convertView.findViewById(R.id.title);
			holder1.time = (TextView) convertView.findViewById(R.id.time);
			holder1.time1 = (TextView) convertView.findViewById(R.id.time1);
			holder1.name = (TextView) convertView.findViewById(R.id.username);
			holder1.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHoler1) convertView.getTag();
		}
		entity = data.get(position);
		String imageurl = data.get(position).getIm1();
		// The URL is kept as the view's tag; the loader call below draws into that same view using
		// the headopt display options, which rely on the loader set up in the constructor.
		holder1.head.setTag(imageurl);
		ImageLoader.getInstance().displayImage(imageurl, holder1.head, ImageManager.headopt);
		holder1.name.setText(entity.getUsername());
		holder1.time.setText(entity.getTime());
		holder1.time1.setText(entity.getTime1());
		holder1.tv1.setText(entity.getContent());
		return convertView;
	}
	static class ViewHoler1 {
		ImageView head;
		TextView name,time,time1,tv1;
	}
}
