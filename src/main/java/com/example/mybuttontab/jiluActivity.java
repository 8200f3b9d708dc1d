/*
 * Lists either browsing history or favorites from the local zangDb store, chosen by the id extra.
 * onCreate opens the database and copies each cursor row with a non-empty url into an ImageItem.
 * It then closes the cursor and database and binds the items through CursorAdapter. With no items,
 * it hides the list and shows the shouji image instead. Tapping a row opens ArticalActivity with
 * data read from that row's views.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.CursorAdapter;
import com.example.db.zangDb;
import com.example.unity.ImageItem;
import com.example.util.DrawToStr;
import com.example.util.ExitApplication;

import java.util.ArrayList;

/**
 * 浏览记录和我的収藏的记录界面
 */
public class jiluActivity extends Activity {
	/**
	 * 控件声明
	 */
	ImageView retu, shouji;
	TextView titlename;
	ListView list;
	/**
	 * 数据库相关声明
	 */
	CursorAdapter adpter;
	ArrayList<ImageItem> Images;
	zangDb db;
	Cursor cursor;
	Intent it;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eatkindlist);
		ExitApplication.getInstance().addActivity(this);
		list = (ListView) findViewById(R.id.listview);
		shouji = (ImageView) findViewById(R.id.shouji);
		titlename = (TextView) findViewById(R.id.titlename);
		db = new zangDb(this);
		// Opened before either query runs and closed only after the cursor has been fully read.
		db.open();
		
		// The id extra must be "1" (history, via select) or "2" (favorites, via select1); cursor
		// is only assigned in these two branches and is read below.
		if (getIntent().getStringExtra("id").equals("1")) {
			titlename.setText("浏览记录");
			cursor = zangDb.select("1");
		}
		if (getIntent().getStringExtra("id").equals("2")) {
			titlename.setText("我的收藏");
			cursor = zangDb.select1("1");
		}
		retu = (ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jiluActivity.this.finish();
			}
		});
		 Log.i("Main", "gg"+cursor.getCount());
		 // 动态数组存放数据库中的记录
		Images = new ArrayList<ImageItem>();
		if (cursor.getCount() >0) {
			// A fresh cursor sits before the first row, so moveToNext alone visits every row. The
			// columns id1, title and url must exist, or getColumnIndexOrThrow throws.
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setId(cursor.getString(cursor.getColumnIndexOrThrow("id1")));
				item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				item.setPic(cursor.getString(cursor.getColumnIndexOrThrow("url")));
				Log.i("Main", item.toString());
				// Only rows with a non-empty url are listed.
				if (item.getPic() != null&&!item.getPic().isEmpty()) {
					Images.add(item);
				}
				
			}
		}
		// Rows are already copied into Images, so the adapter does not depend on the cursor after
		// this.
		cursor.close();
		db.close();
		if (Images.size() >0) {
			adpter = new CursorAdapter(this, Images, list);// 适配器
			list.setAdapter(adpter);// ListView绑定适配器
			// 为ListView添加点击事件
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// 第一个参数表示的是被点击的AdapterView适配器视图
				// 第二个参数表示的是 在适配器视图里面被点击的View
				// 第三个参数position表示的是 被点击的item在ListView里面的位置
				// 第四个参数就是被点击的item的id
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					 Intent it = new Intent(jiluActivity.this,
							 ArticalActivity.class);
					 // Extras come from the clicked row's views, not from Images. They are the id
					 // TextView, the tv title, and the imge background drawable, which
					 // DrawToStr.drawableToByte turns into the url extra.
					 TextView idView = (TextView)itemView.findViewById(R.id.id);
					 ImageView view = (ImageView) itemView.findViewById(R.id.imge);
					 TextView tv = (TextView) itemView.findViewById(R.id.tv);
					 Drawable drawable = view.getBackground();
					 DrawToStr str = new DrawToStr();
					 it.putExtra("url", str.drawableToByte(drawable));
					 it.putExtra("title", tv.getText().toString());
					 it.putExtra("id", idView.getText().toString());
					 startActivity(it);
				}
			});
		}else{
			list.setVisibility(View.GONE);
			shouji.setVisibility(View.VISIBLE);
		}
		
	}
}
