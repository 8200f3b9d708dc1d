/*
 * Feeds a ListView with rows built from a list of eatNameStatus entries, reusing row views through
 * a holder kept in each view's tag. For each row it sets the name and id text. It picks one of two
 * backgrounds for each of three mark images from three boolean flags. It also asks
 * AsyncImageLoader for the entry's picture. The head image is tagged with its URL, so a later
 * callback can find, through the ListView, whichever view still carries that URL.
 */
package com.example.util;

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
import com.example.unity.eatNameStatus;

import java.util.List;

public class MyadapterAsync  extends BaseAdapter{
	eatNameStatus entity;
	Context context;
	ViewHoler1 holder1;
	List<eatNameStatus> data;
	ImageView iv;
	private ListView listView;
	private LayoutInflater inflater;
	private AsyncImageLoader asyncImageLoader;
	public MyadapterAsync(Context context, List<eatNameStatus> data,ListView listView){
		this.context = context;
		this.data = data;
		asyncImageLoader=new AsyncImageLoader();
		this.listView=listView;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position itself, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view==null){
			view= inflater.inflate(R.layout.list_item, null);
			holder1 = new ViewHoler1(); 
			holder1.head = (ImageView) view.findViewById(R.id.image);
			holder1.name = (TextView) view.findViewById(R.id.listname);
			holder1.id = (TextView) view.findViewById(R.id.id);
			holder1.im1 = (ImageView) view.findViewById(R.id.im1);
			holder1.im2 = (ImageView) view.findViewById(R.id.im2);
			holder1.im3 = (ImageView) view.findViewById(R.id.im3);
			view.setTag(holder1);
		}else{
			// A recycled view already has its holder in the tag, so the findViewById lookups are
			// skipped.
			holder1=(ViewHoler1) view.getTag();
		}
		
		entity = data.get(position);
		//异步加载图片
		String url=data.get(position).getPic();
		// Tagging comes before the load so that the callback can find this view by URL. If no view
		// in the list carries that URL any more, the lookup returns null and the drawable is not
		// shown.
		holder1.head.setTag(url);
		Drawable cacheImage=asyncImageLoader.loadDrawable(url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				ImageView imageViewByTag=(ImageView)listView.findViewWithTag(imageUrl);
				if(imageViewByTag!=null){
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		});
		// A null return shows the placeholder for now. A non-null drawable is shown at once.
		if(cacheImage==null){
			holder1.head.setImageResource(R.drawable.eatkind);
		}else{
			holder1.head.setImageDrawable(cacheImage);
		}
		
		holder1.name.setText(entity.getName());
		// Each of the three flags picks between the same two drawables, one flag for each mark
		// view.
		if(entity.isIschanfu() == true){
			holder1.im1.setBackgroundResource(R.drawable.icon_mark_03);
		}else{
			holder1.im1.setBackgroundResource(R.drawable.forbin);
		}
		holder1.id.setText(entity.getId());
		if(entity.isIsyunfu() == true){
			holder1.im2.setBackgroundResource(R.drawable.icon_mark_03);
		}else{
			holder1.im2.setBackgroundResource(R.drawable.forbin);
		}
		if(entity.isIsyinger() == true){
			holder1.im3.setBackgroundResource(R.drawable.icon_mark_03);
		}else{
			holder1.im3.setBackgroundResource(R.drawable.forbin);
		}
		return view;
	}
	static class ViewHoler1 {
		/** 头像 */
		public ImageView head;
		/** 名称 */
		public TextView name;
		public TextView id;
		ImageView im1,im2,im3;
	}
}
