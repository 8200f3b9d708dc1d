/*
 * Lists circle posts in a ListView: each row shows an avatar, title, circle name, introduction, a
 * nickname, comment and like counts, and a nested grid of up to three post images. getView builds
 * every row anew, refills the static Bimp.tempSelectBitmap list and a per-row list of image URLs
 * from the item's sum and src fields, then hands the URL list to an inner GridAdapter. GridAdapter
 * renders each URL as a square cropped image through the universal image loader and, on a tap,
 * opens GalleryActivity1 with the whole URL list, the index and the tapped view's screen bounds.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.example.mybuttontab.GalleryActivity1;
import com.example.mybuttontab.R;
import com.example.unity.CircleItem;
import com.example.util.AsyncImageLoader;
import com.example.util.Contant;
import com.example.util.ImageCallback;
import com.example.util.ImageManager;
import com.example.view.CircleImageView;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.roamer.ui.view.SquareCenterImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseAdapter {
	Context context;
	CircleItem entity;
	ViewHoler1 holder1;

	public CircleAdapter(Context context, List<CircleItem> data,
			ListView listView) {
		super();
		this.context = context;
		this.data = data;
		asyncImageLoader = new AsyncImageLoader();
		this.listView = listView;
		inflater = LayoutInflater.from(context);
	}

	List<CircleItem> data;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	private LayoutInflater inflater;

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
	GridAdapter adapter;
     /**
      * Holds the image URLs of the row most recently bound; each getView replaces it with a new
      * list, so each GridAdapter keeps its own reference to the list built for its row.
      */
     public ArrayList<String> lists;
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are always inflated anew; the shared selection list is rebuilt for this row
			Bimp.tempSelectBitmap.clear();
			convertView = inflater.inflate(R.layout.quanzi_item, null);
			holder1 = new ViewHoler1();
			holder1.img = (LinearLayout) convertView.findViewById(R.id.img);
			holder1.head = (CircleImageView) convertView
					.findViewById(R.id.circleImage);
			holder1.title = (TextView) convertView.findViewById(R.id.title);
			holder1.circlename = (TextView) convertView.findViewById(R.id.circlename);
			holder1.jianjie = (TextView) convertView.findViewById(R.id.jianjie);
			holder1.sickname = (TextView) convertView.findViewById(R.id.nickname);
			holder1.pinglun = (TextView) convertView.findViewById(R.id.pinglin1);
			holder1.zanshu = (TextView) convertView.findViewById(R.id.zan1);
			holder1.dianjizan = (ImageView) convertView.findViewById(R.id.dianjizan);
			holder1.tv1 = (TextView) convertView.findViewById(R.id.id);
			holder1.noScrollgridview = (GridView) convertView.findViewById(R.id.noScrollgridview);
			convertView.setTag(holder1);
		entity = data.get(position);
		lists=new ArrayList<String>();
		String imageurl = data.get(position).getImage();
		holder1.head.setTag(imageurl);
		// Avatar loading follows the tag pattern: the callback searches the ListView for a view
		// tagged with the URL, so a row scrolled out and replaced before the download finishes is
		// not updated.
		Drawable drawable = asyncImageLoader.loadDrawable(imageurl,
				new ImageCallback() {
					public void imageLoaded(Drawable drawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(drawable);
						}
					}
				});
		if (drawable == null) {
			holder1.head.setImageResource(R.drawable.image_loading);
		} else {
			holder1.head.setImageDrawable(drawable);
		}
		// A sum of 0 leaves the image area's visibility as inflated. Sums 1 to 3 add that many
		// URLs, built as Contant.ImageUrl plus src1, src2, src3 and .png, to both
		// Bimp.tempSelectBitmap and lists; any other nonzero sum shows the area with no images.
		// For sum 2 with src1 a and src2 b, lists becomes ImageUrl+a.png then ImageUrl+b.png.
		if (entity.getSum() != 0) {
			holder1.img.setVisibility(View.VISIBLE);
			if (entity.getSum() == 1) {
				com.king.photo.util.ImageItem item=new com.king.photo.util.ImageItem();
				item.setImagePath(Contant.ImageUrl + entity.getSrc1() + ".png");
				Bimp.tempSelectBitmap.add(item);
				lists.add(Contant.ImageUrl + entity.getSrc1() + ".png");
			}
			if (entity.getSum() == 2) {
				com.king.photo.util.ImageItem item=new com.king.photo.util.ImageItem();
				item.setImagePath(Contant.ImageUrl + entity.getSrc1() + ".png");
				Bimp.tempSelectBitmap.add(item);
				lists.add(Contant.ImageUrl + entity.getSrc1() + ".png");
			
				com.king.photo.util.ImageItem item1=new com.king.photo.util.ImageItem();
				item1.setImagePath(Contant.ImageUrl + entity.getSrc2() + ".png");
				Bimp.tempSelectBitmap.add(item1);
				lists.add(Contant.ImageUrl + entity.getSrc2() + ".png");
			}
			// Here all three items go into Bimp before the URLs are added to lists, but the
			// resulting order in both is still src1, src2, src3.
			if (entity.getSum() == 3) {
				com.king.photo.util.ImageItem item=new com.king.photo.util.ImageItem();
				item.setImagePath(Contant.ImageUrl + entity.getSrc1() + ".png");
				Bimp.tempSelectBitmap.add(item);
			
				com.king.photo.util.ImageItem item1=new com.king.photo.util.ImageItem();
				item1.setImagePath(Contant.ImageUrl + entity.getSrc2() + ".png");
				Bimp.tempSelectBitmap.add(item1);
			
				com.king.photo.util.ImageItem item2=new com.king.photo.util.ImageItem();
				item2.setImagePath(Contant.ImageUrl + entity.getSrc3() + ".png");
				Bimp.tempSelectBitmap.add(item2);
				
				lists.add(Contant.ImageUrl + entity.getSrc1() + ".png");
				lists.add(Contant.ImageUrl + entity.getSrc2() + ".png");
				lists.add(Contant.ImageUrl + entity.getSrc3() + ".png");
			}
		}
		// A new GridAdapter per row is bound to this row's list; with an empty list the nested
		// grid shows no cells.
		adapter=new GridAdapter(context, lists);
		holder1.noScrollgridview.setAdapter(adapter);
		holder1.title.setText(entity.getTitle());
		holder1.circlename.setText(entity.getCirclename());
		holder1.jianjie.setText(entity.getJianshao());
		// nickname1 wins when AbStrUtil.isEmpty reports it non-empty; otherwise the row falls back
		// to nickname.
		if(AbStrUtil.isEmpty(entity.getNickname1())){
			holder1.sickname.setText(entity.getNickname());
		}else
		{
			holder1.sickname.setText(entity.getNickname1());
		}
		
		// The comment count is shown with a fixed text suffix appended.
		holder1.pinglun.setText(entity.getPinglun() + "评论数");
		holder1.zanshu.setText(entity.getZan());
		holder1.tv1.setText(entity.getId() + "");
		return convertView;
	}

	static class ViewHoler1 {
		CircleImageView head;
		TextView title, tv1, circlename, jianjie, sickname, pinglun, zanshu;
		LinearLayout img;
		GridView noScrollgridview;
		ImageView dianjizan;
	}
	
	 public class GridAdapter extends BaseAdapter {
			private int selectedPosition = -1;
			List<String> liststr;
			private LayoutInflater inflater;

			public GridAdapter(Context context,List<String> liststr) {
				inflater = LayoutInflater.from(context);
				this.liststr=liststr;
			}

			private boolean shape;

			
			public boolean isShape() {
				return shape;
			}

			public void setShape(boolean shape) {
				this.shape = shape;
			}

			@Override
			public int getCount() {
				return liststr.size();
			}

			/**
			 * No item object or stable id is offered; cells are identified only by position.
			 */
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

				final SquareCenterImageView imageView =new SquareCenterImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(liststr.get(position), imageView);
				ImageLoader.getInstance().displayImage(liststr.get(position), imageView,ImageManager.opt1);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Open the gallery at the tapped image, passing its on-screen bounds
						Intent intent=new Intent(context, GalleryActivity1.class);
						// The list is the ArrayList built in getView, so the gallery receives
						// every image URL of the row along with the tapped index, for example
						// position 1 of three URLs.
						intent.putExtra("images", (ArrayList)liststr);
						intent.putExtra("position", position);
						// getLocationOnScreen fills location with the view's x then y in screen
						// pixels; together with the current width and height these give the
						// gallery the tapped image's on-screen rectangle.
						int[] location = new int[2];
				        imageView.getLocationOnScreen(location);
						intent.putExtra("locationX", location[0]);
				        intent.putExtra("locationY", location[1]);
				        intent.putExtra("width", imageView.getWidth());
				        intent.putExtra("height", imageView.getHeight());
						context.startActivity(intent);
						
					}
				});
			
				return imageView;
			}

			public class ViewHolder {
				public  SquareCenterImageView image;
			}
		}
}
