/*
 * Shows ImageItem entries in a ListView, each with a picture decoded from the item's stored string
 * plus a title and id label. Rows recycle through a holder tag, and for every bound row the
 * launcher icon is encoded with DrawToStr and compared against the item's string to choose which
 * background the picture view gets.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mybuttontab.R;
import com.example.unity.ImageItem;
import com.example.util.AsyncImageLoader;
import com.example.util.DrawToStr;
import com.example.util.SharePreferenceUtil;

import java.util.List;

public class CursorAdapter extends BaseAdapter {
	Context context;
	ImageItem entity;
	ViewHoler1 holder1;
	SharePreferenceUtil spf;

	public CursorAdapter(Context context, List<ImageItem> data, ListView listView) {
		super();
		this.context = context;
		this.data = data;
		asyncImageLoader = new AsyncImageLoader();
		this.listView = listView;
		spf = new SharePreferenceUtil(context, "messageSet");
		inflater = LayoutInflater.from(context);
		drawToStr=new DrawToStr();
	}

	List<ImageItem> data;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	private LayoutInflater inflater;
	DrawToStr drawToStr;

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	ImageView iv;

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_image, null);
			holder1 = new ViewHoler1();
			holder1.head = (ImageView) convertView.findViewById(R.id.imge);
			holder1.name = (TextView) convertView.findViewById(R.id.tv);
			holder1.tv1 = (TextView) convertView.findViewById(R.id.id);
			convertView.setTag(holder1);

		} else {
			holder1 = (ViewHoler1) convertView.getTag();
		}
		entity = data.get(position);
		
		// Items whose picture equals the encoded launcher icon get the placeholder image
		Resources res = context.getResources();
		Drawable drawable = res.getDrawable(R.drawable.ic_launcher);
		// Equality with getPic below is an exact string match on the encoded forms, not a
		// comparison of the images themselves.
		String st=drawToStr.drawableToByte(drawable);
		
		drawToStr=new DrawToStr();
		// The item's string is decoded before the comparison, so draw is built even when the
		// placeholder branch then discards it.
		Drawable draw=drawToStr.byteToDrawable(entity.getPic());
		if(st.equals(entity.getPic())){
			// Both branches set the background rather than the image source, so any src the
			// ImageView has from its layout is left untouched.
			holder1.head.setBackgroundResource(R.drawable.temp);
		}else{
			holder1.head.setBackgroundDrawable(draw);
		}
		holder1.name.setText(entity.getTitle());
		holder1.tv1.setText(entity.getId() + "");
		return convertView;
	}

	static class ViewHoler1 {
		ImageView head;
		TextView name, tv1;
	}
}
