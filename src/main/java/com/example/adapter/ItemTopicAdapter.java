/*
 * Binds a list of Topic_info items to recycled rows. Each row shows an avatar, a title, content
 * run through emoticon conversion, a nickname and a circle name, plus an optional nested block for
 * the item being replied to. getView inflates a row and caches its views in ViewHoler1 only when
 * convertView is null; otherwise it reads the holder back from the view's tag. Images go through
 * the ImageLoader singleton with ImageManager.headopt, so that loader must already be initialised,
 * because this constructor does not call ImageManager.initImageLoader.
 */
package com.example.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.emotion.FaceConversionUtil;
import com.example.mybuttontab.R;
import com.example.unity.Topic_info;
import com.example.util.AsyncImageLoader;
import com.example.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ItemTopicAdapter extends BaseAdapter {
	
	Context context;
	private LayoutInflater inflater;
	/**
	 * holder1 and entity are fields that are overwritten on each getView call, so they describe
	 * only the last row bound.
	 */
	ViewHoler1 holder1;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	List<Topic_info> data;
	Topic_info entity;
	ImageView iv;
	public ItemTopicAdapter(Context context,List<Topic_info> data,ListView listView){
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
		// Returns the boxed position rather than the Topic_info, so callers must index data to get
		// the item.
		return position;  
	}  
	@Override  
	public long getItemId(int position) {  
		return position;  
	}  
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means a new row is inflated and its children are looked up once. A
		// reused row brings its holder back through getTag, so every field that differs between
		// items must be set again on every call.
		if (convertView==null) {  
			convertView= inflater.inflate(R.layout.info_topic, null); 
			holder1=new ViewHoler1();  
			holder1.head=(ImageView)convertView.findViewById(R.id.circleImage);
			holder1.zan=(ImageView)convertView.findViewById(R.id.dianjizan);
			holder1.talk=(ImageView)convertView.findViewById(R.id.talk);
			holder1.yt=(LinearLayout)convertView.findViewById(R.id.by);
			holder1.title=(TextView)convertView.findViewById(R.id.title);
			holder1.comment=(TextView)convertView.findViewById(R.id.title_comment);
			holder1.sickname=(TextView)convertView.findViewById(R.id.nickname);
			holder1.circlename=(TextView)convertView.findViewById(R.id.circlename);
			holder1.pic_comment=(ImageView)convertView.findViewById(R.id.imf);
			holder1.tv1=(TextView)convertView.findViewById(R.id.id);
			
			holder1.head1=(ImageView)convertView.findViewById(R.id.circleImage1);
			holder1.title1=(TextView)convertView.findViewById(R.id.title1);
			holder1.comment1=(TextView)convertView.findViewById(R.id.title_comment1);
			holder1.sickname1=(TextView)convertView.findViewById(R.id.nickname1);
			holder1.circlename1=(TextView)convertView.findViewById(R.id.circlename1);
			holder1.pic_comment1=(ImageView)convertView.findViewById(R.id.imf1);
			holder1.tv11=(TextView)convertView.findViewById(R.id.id1);
			
			convertView.setTag(holder1);  
		}else {  
			holder1=(ViewHoler1) convertView.getTag(); 
		}  
		entity=data.get(position);
		String url=data.get(position).getImageurl();

		holder1.head.setTag(url);

		
		ImageLoader.getInstance().displayImage(url, holder1.head, ImageManager.headopt);

		holder1.tv1.setText(entity.getId());

		holder1.title.setText(entity.getTitle());

		// The content is passed through FaceConversionUtil, and the comment view shows the
		// SpannableString it returns rather than the raw text.
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, entity.getContent());
		holder1.comment.setText(spannableString);		
		holder1.sickname.setText(entity.getNickname());
		holder1.circlename.setText(entity.getCirclename());
		
		// The nested block (yt and the fields ending in 1) is shown and filled only when getPid()
		// is non-null, and hidden otherwise, since a reused row may still show it.
		if(entity.getPid()!=null){
			holder1.yt.setVisibility(View.VISIBLE);
			String url1=data.get(position).getPimageurl();

			holder1.head1.setTag(url1);

			ImageLoader.getInstance().displayImage(url1, holder1.head1, ImageManager.headopt);
			
			holder1.tv11.setText(entity.getPid());

			holder1.title1.setText(entity.getPtitle());

			SpannableString spannable = FaceConversionUtil.getInstace().getExpressionString(context, entity.getPcontent());
			// The header is HTML: both nicknames are wrapped in coloured font tags around the
			// literal text between them, and Html.fromHtml turns this into styled text ending in a
			// colon.
			String str= "<html><font color=\"#4C84C0\" >"+entity.getNickname()+"</font>回复<font color=\"#4C84C0\" >"+entity.getPnickname()+"</font>:</html>";
			holder1.comment1.setText(Html.fromHtml(str));		
			// append adds the converted parent content after the styled header and keeps the
			// header's styling, where setText would have replaced it.
			holder1.comment1.append(spannable);
			holder1.sickname1.setText(entity.getPnickname());
			holder1.circlename1.setText(entity.getPcirclename());
		}else{
			holder1.yt.setVisibility(View.GONE);
		}
		
		data.get(position).getContentImg();
		
		return convertView;  
	}
	static class ViewHoler1 {

		/**
		 * The fields ending in 1 belong to the nested block inside yt.
		 */
		ImageView head,zan,talk,pic_comment,head1,pic_comment1; //头像 点赞 评论 配图
		LinearLayout yt; //评论回复 布局
		TextView tv1; //头条文章id
		TextView title1;
		TextView sickname,comment,circlename; //昵称，跟帖，圈子
		TextView sickname1,comment1,circlename1; //昵称，跟帖，圈子
		TextView title,tv11;
	}
}
