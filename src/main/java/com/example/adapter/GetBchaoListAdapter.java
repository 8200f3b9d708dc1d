/*
 * Binds a list of BchaoDemo posts to list rows: each row shows an avatar, several text fields and,
 * when the post has image paths, a grid of thumbnails driven by the inner GridAdapter. The outer
 * getView inflates a fresh row and ViewHoler1 for every position, loads the avatar through the
 * ImageLoader singleton that the constructor initialises, and hands the post's path list to a new
 * GridAdapter. Tapping a thumbnail starts GalleryActivity1 with the whole path list, the tapped
 * index and the thumbnail's on-screen position and size.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mybuttontab.GalleryActivity1;
import com.example.mybuttontab.R;
import com.example.util.AsyncImageLoader;
import com.example.util.BchaoDemo;
import com.example.util.ImageManager;
import com.king.photo.util.Bimp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.roamer.ui.view.SquareCenterImageView;

import java.util.ArrayList;
import java.util.List;

public class GetBchaoListAdapter extends BaseAdapter {
	
	Context context;
	private LayoutInflater inflater;
	ViewHoler1 holder1;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	List<BchaoDemo> data;
	BchaoDemo entity;
	ImageView iv;
	public ArrayList<String> lists;
	/**
	 * Refers only to the GridAdapter made for the most recently bound row that has paths; each
	 * row's grid keeps its own instance through setAdapter.
	 */
	GridAdapter adapter;

	public GetBchaoListAdapter(Context context,List<BchaoDemo> data,ListView listView){
		this.context=context;
		this.data=data;
		// Sets up the shared ImageLoader here, so it is ready before any getView call uses
		// ImageLoader.getInstance() with ImageManager.opt1.
		ImageManager.initImageLoader(context);
		this.listView=listView;
		inflater =LayoutInflater.from(context);
		
	}

	/** 
	 * 记得重写，不然显示不了列表数据 
	 */  
	@Override  
	public int getCount() {  
		// The row count follows data directly, so data must be non-null, and the list sees changes
		// to it only after notifyDataSetChanged.
		return data.size();  
	}  
	@Override  
	public Object getItem(int position) {  
		// Returns the position boxed as an Integer, not the BchaoDemo, so callers that want the
		// entry must index data themselves.
		return position;  
	}  
	@Override  
	public long getItemId(int position) {  
		return position;  
	}  

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		//重新初始化
		Bimp.tempSelectBitmap.clear();
		// The static Bimp.tempSelectBitmap is emptied just above on every row bind. A new row is
		// inflated on each call and convertView is ignored, so no views or state carry over
		// between positions. Inflating with a null parent means the XML root's layout params are
		// not applied.
		View rowView=inflater.inflate(R.layout.getbchaolist, null);
		holder1=new ViewHoler1();

		holder1.img=(LinearLayout)rowView.findViewById(R.id.img);
		holder1.head=(ImageView)rowView.findViewById(R.id.userimage);
		holder1.sickname=(TextView)rowView.findViewById(R.id.username);
		holder1.comtent=(TextView)rowView.findViewById(R.id.content);
		holder1.riqi=(TextView)rowView.findViewById(R.id.riqi);
		holder1.riqi1=(TextView)rowView.findViewById(R.id.riqi1);
		holder1.pinglun=(TextView)rowView.findViewById(R.id.pinglin1);
		holder1.tv1=(TextView)rowView.findViewById(R.id.id);
		holder1.noScrollgridview=(GridView)rowView.findViewById(R.id.noScrollgridview);


		rowView.setTag(holder1);  

		entity=data.get(position);
		String url=data.get(position).getImageurl();

		holder1.head.setTag(url);

		ImageLoader.getInstance().displayImage(url, holder1.head, ImageManager.opt1);

		// The thumbnail container is made visible only for entries with at least one path.
		if (!entity.getPaths().isEmpty()) {
			holder1.img.setVisibility(View.VISIBLE);
			// Each row gets its own GridAdapter over the entry's path list. The constructor stores
			// the list reference without copying it, so later edits to getPaths() change what the
			// grid shows.
			adapter = new GridAdapter(context,entity.getPaths());
			holder1.noScrollgridview.setAdapter(adapter);
			holder1.noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition,
						long itemId) {

				}
			});
		}
		
		holder1.comtent.setText(entity.getContent());
		holder1.sickname.setText(entity.getUsername());
		holder1.riqi.setText(entity.getRiqi1());
		// The count is turned into text by string concatenation, with a fixed suffix appended.
		holder1.pinglun.setText(entity.getPinglun()+"\u8bc4\u8bba\u6570");
		holder1.riqi1.setText(entity.getRiqi2());
		// Concatenating with an empty string makes the argument a String, so the CharSequence
		// overload of setText is chosen even if getId returns a number.
		holder1.tv1.setText(entity.getId()+"");


		return rowView;  
	}
	/**
	 * Holds the child views that getView looks up once per inflated row.
	 */
	static class ViewHoler1 {

		ImageView head;
		LinearLayout img;
		TextView tv1;
		TextView sickname,pinglun,circlename,riqi,riqi1; //昵称，跟帖，圈子，日期，回复日期
		TextView comtent;
		GridView noScrollgridview;
	}



	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		ArrayList<String> liststr;
		/**
		 * Stays -1 until setSelectedPosition stores a value.
		 */
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}
		/**
		 * getView reads context from the enclosing adapter's field, which it can reach because
		 * GridAdapter is a non-static inner class.
		 */
		public GridAdapter(Context context,ArrayList<String> liststr) {
			inflater = LayoutInflater.from(context);
			this.liststr=liststr;
		}



		@Override
		public int getCount() {
			// One cell per path string, so an empty list gives an empty grid.
			return liststr.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new square image view is built in code for every cell, and convertView is not
			// reused.
			final SquareCenterImageView imageView = new SquareCenterImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(liststr.get(position), imageView);
			ImageLoader.getInstance().displayImage(liststr.get(position),imageView,ImageManager.opt1);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//1.打开图片放大的activity
					//2.传递参数
					//  a.传递集合
					//  b.第一次点击的索引
					//  c.点击的imageView在屏幕的位置
					Intent intent = new Intent(context, GalleryActivity1.class);

					//传递集合对象
					intent.putExtra("images", liststr);

					// The list goes in under "images" as a Serializable ArrayList. position is
					// captured as final, so each listener reports the index of its own cell within
					// liststr.
					intent.putExtra("position", position);

					// getLocationOnScreen fills location with the view's x and then y in screen
					// pixels. Together with width and height, these tell the gallery where the
					// thumbnail sat. For example, a cell at (40, 300) that is 200 by 200 sends
					// locationX 40, locationY 300, width 200 and height 200.
					int[] location = new int[2];
					imageView.getLocationOnScreen(location);//int[] {x,y}

					intent.putExtra("locationX", location[0]);//具体某一个像素
					intent.putExtra("locationY", location[1]);//具体某一个像素

					intent.putExtra("width", imageView.getWidth());//宽和高
					intent.putExtra("height", imageView.getHeight());

					context.startActivity(intent);
				}
			});

			return imageView;
		}
		public class ViewHolder {

			public SquareCenterImageView image;
		}
	}


}
