/*
 * Binds CircleList entries to rows showing a banner image, join state, counts and ids, and
 * forwards clicks on each row's click area to the Callback given at construction. getView inflates
 * a new row on every call and loads the banner through AsyncImageLoader with a tag-based callback.
 * It then uses getIsjoin and getIsAuto to decide what the click area shows and what tag it
 * carries. onClick passes the tapped view straight to Callback.click, which can read that tag to
 * tell which row was hit.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mybuttontab.R;
import com.example.unity.CircleList;
import com.example.unity.demolist;
import com.example.util.AsyncImageLoader;
import com.example.util.ImageCallback;

import java.util.ArrayList;

public class quanziAdapter extends BaseAdapter implements View.OnClickListener{

	Context context;
	private LayoutInflater inflater;
	ViewHoler1 holder1;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	public ArrayList<CircleList> data;
	CircleList entity;
	ImageView iv;
	/**
	 * Receives every click on a row's click area, and must be non-null once any row makes that
	 * area clickable, because onClick calls it without a check.
	 */
	private Callback mCallback;
	
	  public interface Callback{  
	        public void click(View v);  
	  }  
	    
	public quanziAdapter(Context context,ArrayList<CircleList> data,ListView listView,Callback callback){
		this.context=context;
		this.data=data;
		asyncImageLoader=new AsyncImageLoader();
		this.listView=listView;
		this.mCallback=callback;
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

			// A fresh row is inflated on each call and convertView is ignored, so visibility,
			// listeners and tags start from the layout's defaults for every position.
			convertView= inflater.inflate(R.layout.quan_list, null); 
			holder1=new ViewHoler1();  
			holder1.head=(ImageView)convertView.findViewById(R.id.circleImage);
			holder1.isjoin=(ImageView)convertView.findViewById(R.id.isjoin);
			holder1.name=(TextView)convertView.findViewById(R.id.title);
			holder1.lable=(TextView)convertView.findViewById(R.id.content);
			holder1.replyNum=(TextView)convertView.findViewById(R.id.con1);
			holder1.tv1=(TextView)convertView.findViewById(R.id.id);
			holder1.tv2=(TextView)convertView.findViewById(R.id.mycircleid);
			holder1.lin=(LinearLayout)convertView.findViewById(R.id.click);
			
			convertView.setTag(holder1);  
		entity=data.get(position);
		String url=data.get(position).getBanner();

		// The banner is tagged with its URL so the load callback can find it in listView. When
		// loadDrawable returns null, image_empty shows until the callback sets the image.
		holder1.head.setTag(url);

		Drawable cachedImage=asyncImageLoader.loadDrawable(url, new ImageCallback() {

			//图片加载完成后，按url标签找到对应的ImageView
			@Override  
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {  
				ImageView imageViewByTag=(ImageView) listView.findViewWithTag(imageUrl);    
				if (imageViewByTag!=null) {  
					imageViewByTag.setImageDrawable(imageDrawable); 
				}    
			}  

		});  
		if (cachedImage==null) {  
			holder1.head.setImageResource(R.drawable.image_empty);  
		}else {  
			holder1.head.setImageDrawable(cachedImage);  
		}  
		// The rules for lin apply in order. If getIsjoin is 1, the already icon is shown and no
		// tag is set here. Otherwise the position goes in as an Integer tag, with this adapter as
		// listener. The getIsAuto check below can then overwrite this. For example, isjoin 0 with
		// isAuto 0 at position 3 ends with a demolist tag holding myCircleId and 3, so
		// Callback.click may receive either an Integer or a demolist tag.
		if(entity.getIsjoin()==1){
			holder1.isjoin.setImageResource(R.drawable.already);
		}else{
			holder1.lin.setTag(position);
			holder1.lin.setOnClickListener(this);
		}
		// isAuto 0 also shows the already icon and replaces any Integer tag with a demolist.
		// isAuto 1 hides lin and makes it unclickable. Any other value leaves lin as the getIsjoin
		// check set it.
		if(entity.getIsAuto()==0){
			holder1.isjoin.setImageResource(R.drawable.already);
			demolist act=new demolist();
			act.setId(entity.getMyCircleId());
			act.setPos(position);
			holder1.lin.setTag(act);
			holder1.lin.setOnClickListener(this);
		}else if(entity.getIsAuto()==1){	
			// INVISIBLE hides lin but keeps its space in the layout.
			holder1.lin.setVisibility(View.INVISIBLE);
			holder1.lin.setClickable(false);
		}

		holder1.name.setText(entity.getName());
		holder1.lable.setText(entity.getTopicsNum()+"");
		holder1.replyNum.setText(entity.getReplyNum()+"");
		holder1.tv1.setText(entity.getId());
		holder1.tv2.setText(entity.getMyCircleId());


		return convertView;  
	}
	private class ViewHoler1 {

		ImageView head,isjoin;
		TextView tv1,tv2;
		TextView name,replyNum,lable;
		LinearLayout lin;
	}
	/**
	 * Only forwards the click; callers tell rows apart by the view's tag, which getView sets.
	 */
	@Override
	public void onClick(View v) {
		 mCallback.click(v);  
	}
}
