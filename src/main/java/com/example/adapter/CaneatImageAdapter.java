/*
 * Binds actiticItem entries to a GridView of night_item cells, each with an image, a title and an
 * id label. The image URL comes from the item id rather than a picture field: Contant.ImageUrl,
 * then the id, then .png. Images are fetched through AsyncImageLoader and delivered by locating
 * the cell whose tag equals the URL within the grid.
 */
package com.example.adapter;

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

public class CaneatImageAdapter extends BaseAdapter {
	Context context;
	actiticItem entity;
	ViewHoler1 holder1;
	SharePreferenceUtil spf;

	public CaneatImageAdapter(Context context, List<actiticItem> data,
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

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.night_item, null);
			holder1 = new ViewHoler1();
			holder1.head = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder1.name = (TextView) convertView.findViewById(R.id.ItemText);
			holder1.tv1 = (TextView) convertView.findViewById(R.id.id);
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHoler1) convertView.getTag();
		}
		entity = data.get(position);
		// An id of 7, for instance, yields Contant.ImageUrl followed by 7.png; items sharing an id
		// therefore share one picture.
		String imageurl = Contant.ImageUrl + entity.getId() + ".png";
		Log.i("Main", "imge____" + imageurl);
		holder1.head.setTag(imageurl);
		// The callback only updates a view still tagged with this URL, so a recycled cell now
		// showing another item is left alone.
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
		// A null result sets the empty placeholder; setting an image on both branches keeps a
		// reused cell from showing the previous item's picture until the download lands.
		if (drawable == null) {
			holder1.head.setImageResource(R.drawable.image_empty);
		} else {
			holder1.head.setImageDrawable(drawable);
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
