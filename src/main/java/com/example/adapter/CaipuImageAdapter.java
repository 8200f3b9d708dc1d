/*
 * Binds actiticItem entries to a GridView of picture cells, each with a title and an id label.
 * Each cell's image URL is built from Contant.ImageUrl, the item's pic_url and a .png suffix, then
 * fetched through AsyncImageLoader, whose callback finds the target cell by that URL tag within
 * the grid. Cells are recycled through a holder kept in the view tag.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mybuttontab.R;
import com.example.unity.actiticItem;
import com.example.util.AsyncImageLoader;
import com.example.util.Contant;
import com.example.util.ImageCallback;
import com.example.util.SharePreferenceUtil;

import java.util.List;

public class CaipuImageAdapter extends BaseAdapter {
	Context context;
	actiticItem entity;
	ViewHoler1 holder1;
	SharePreferenceUtil spf;

	/**
	 * The grid passed here is the view searched when an asynchronous image arrives, so it must be
	 * the grid this adapter is attached to, or late images find no cell.
	 */
	public CaipuImageAdapter(Context context, List<actiticItem> data,
			GridView gridview) {
		super();
		this.context = context;
		this.data = data;
		asyncImageLoader = new AsyncImageLoader();
		this.gridview = gridview;
		spf = new SharePreferenceUtil(context, "messageSet");
		inflater = LayoutInflater.from(context);
	}

	List<actiticItem> data;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	private LayoutInflater inflater;
	GridView gridview;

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
			convertView = inflater.inflate(R.layout.caipu_item, null);
			holder1 = new ViewHoler1();
			holder1.head = (ImageView) convertView.findViewById(R.id.image);
			holder1.name = (TextView) convertView.findViewById(R.id.tv);
			holder1.tv1 = (TextView) convertView.findViewById(R.id.id);
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHoler1) convertView.getTag();
		}
		entity = data.get(position);
		// For example, a pic_url of 12 gives Contant.ImageUrl followed by 12.png.
		String imageurl = Contant.ImageUrl + entity.getPic_url() + ".png";
		Log.i("Main", "imge____" + imageurl);

		// Tagging the view with the URL lets the callback locate it later; if the cell has since
		// been recycled and retagged with another URL, findViewWithTag misses it and the late
		// drawable is dropped.
		holder1.head.setTag(imageurl);
		Drawable drawable = asyncImageLoader.loadDrawable(imageurl,
				new ImageCallback() {
					public void imageLoaded(Drawable drawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) gridview
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(drawable);
						}
					}
				});
		// A null result gets the placeholder, and a non-null one is shown right away. Both go
		// through the image drawable, as the callback does, so a recycled cell keeps no old picture.
		if (drawable == null) {
			holder1.head.setImageResource(R.drawable.image_empty);
		} else {
			holder1.head.setImageDrawable(drawable);
		}
		holder1.name.setText(entity.getTitle());
		// Concatenating with an empty string turns the numeric id into text for the label.
		holder1.tv1.setText(entity.getId() + "");
		return convertView;
	}

	static class ViewHoler1 {
		ImageView head;
		TextView name, tv1;
	}
}
