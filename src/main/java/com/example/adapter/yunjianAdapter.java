/*
 * Turns a list of yunjiandemo entries into the rows of a ListView. getView builds each row from
 * the yunjian_item layout and fills its title, content and id text. It then loads the entry's
 * image into the head view through the shared ImageLoader, picks a stripe drawable from the row
 * position, and shows im3 for flagged entries. The constructor calls ImageManager.initImageLoader
 * first, and getView relies on that when it calls ImageLoader.getInstance() with
 * ImageManager.opt1.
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
import com.example.unity.yunjiandemo;
import com.example.util.AsyncImageLoader;
import com.example.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class yunjianAdapter extends BaseAdapter {

	Context context;

	private LayoutInflater inflater;
	yunjiandemo entity;
	List<yunjiandemo> data;

	ImageView iv;

	ViewHoler1 holder1;
	private AsyncImageLoader asyncImageLoader;

	private ListView listView;

	public yunjianAdapter(Context context, List<yunjiandemo> listItems,
			ListView listView) {
		
		this.context = context;
		data = listItems;
		ImageManager.initImageLoader(this.context);
		asyncImageLoader = new AsyncImageLoader();
		this.listView = listView;
		
	 inflater = LayoutInflater.from(context);
		

	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the yunjiandemo at that position, so callers of getItem
		// receive an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View mView = inflater.inflate(R.layout.yunjian_item, null);
		
		holder1 = new ViewHoler1();

		holder1.head = (ImageView) mView.findViewById(R.id.im2);

		holder1.line = (ImageView) mView.findViewById(R.id.im1);
		holder1.im3=(ImageView)mView.findViewById(R.id.im3);

		holder1.title = (TextView) mView.findViewById(R.id.tv1);
		holder1.comtent = (TextView) mView.findViewById(R.id.tv2);
		holder1.id=(TextView)mView.findViewById(R.id.id);
		
		mView.setTag(holder1);
		


		// The entity field is overwritten on every call and only holds the row most recently
		// built.
		entity = data.get(position);

		holder1.title.setText(entity.getTitle());
		holder1.comtent.setText(entity.getComtent());
		ImageLoader.getInstance().displayImage(entity.getIm(),holder1.head,ImageManager.opt1);
		// Stripes cycle every five rows: position 7 gives 7 % 5 = 2 and so bian_2, while positions
		// 0, 5 and 10 all give bian_5.
		switch (position % 5) {
		case 0:

			holder1.line.setImageResource(R.drawable.bian_5);
			break;
		case 1:

			holder1.line.setImageResource(R.drawable.bian_1);
			break;
		case 2:
			holder1.line.setImageResource(R.drawable.bian_2);
			break;
		case 3:

			holder1.line.setImageResource(R.drawable.bian_3);
			break;
		case 4:

			holder1.line.setImageResource(R.drawable.bian_4);
			break;

		}
		holder1.id.setText(entity.getId());
		// Only a flag of exactly 1 shows im3. Any other value leaves the visibility the layout
		// declares, which holds for every row because each one is freshly inflated.
		if(entity.getFlag()==1){
			holder1.im3.setVisibility(View.VISIBLE);
		}
		return mView;
	}

	static class ViewHoler1 {
		ImageView line;
		ImageView head;
		TextView title;
		TextView comtent;
		TextView id;
		ImageView im3;
	}

}
