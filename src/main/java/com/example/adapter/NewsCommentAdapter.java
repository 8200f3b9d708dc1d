/*
 * Binds each JSON object of a comment array to one list row. getView reuses recycled rows through
 * ViewHolder. The four views of a row are looked up once, when the row is inflated, and kept in
 * the row's tag; each later call only refills them from the object at that position. The array is
 * held by reference and read on every call, so a caller that changes it must call
 * notifyDataSetChanged afterwards.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mybuttontab.R;
import com.example.util.Contant;
import com.example.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Comments of a news article, straight from the server's commentList: avatar, nickname, date
 * and text.
 */
public class NewsCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private JSONArray data;

	public NewsCommentAdapter(Context context, JSONArray data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads the size of the live array, so the row count follows whatever the caller has put
		// into it.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable once the array is reordered or
		// changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row pays for findViewById; a recycled row brings its holder back
		// through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_comments, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.iv_news_head);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.date = (TextView) convertView.findViewById(R.id.tv_comment_createdate);
			holder.content = (TextView) convertView.findViewById(R.id.tv_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject comment = data.getJSONObject(position);
		// The avatar URL is the server prefix plus the comment's head value plus ".png", so a head
		// of u12 becomes Contant.ImageUrl + "u12.png". Missing fields come back from getString as
		// null.
		ImageLoader.getInstance().displayImage(Contant.ImageUrl + comment.getString("head") + ".png", holder.head,
				ImageManager.headopt);
		holder.nickname.setText(comment.getString("nickname"));
		// createDate is taken as milliseconds since the epoch and formatted in the device's time
		// zone. getLongValue yields 0 when the field is absent, which shows the epoch itself.
		holder.date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.getLongValue("createDate"))));
		holder.content.setText(comment.getString("content"));
		return convertView;
	}

	static class ViewHolder {
		ImageView head;
		TextView nickname, date, content;
	}
}
