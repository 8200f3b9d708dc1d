/*
 * Full-screen image viewer. The caller passes an ArrayList of image URLs as "images" and a start
 * index as "position". A ViewPager shows one ImageView per page, each loaded through the shared
 * ImageLoader. The title keeps an "n/total" counter up to date as pages change.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.util.ExitApplication;
import com.example.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/*
 * @Description 看大图：从 position 起一张一张地看 images，左右滑动切换
 */
public class GalleryActivity1 extends Activity {
	ArrayList<String> images;
	TextView titlename;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		ExitApplication.getInstance().addActivity(this);
		// Must be a non-null list; getCount and the title text would throw on null.
		images = (ArrayList<String>) getIntent().getSerializableExtra("images");
		titlename = (TextView) findViewById(R.id.titlename);
		findViewById(R.id.retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object o) {
				// instantiateItem returns the page view itself as its key, so identity comparison
				// is enough.
				return v == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int i) {
				ImageView iv = new ImageView(GalleryActivity1.this);
				ImageLoader.getInstance().displayImage(images.get(i), iv, ImageManager.opt1);
				// Views are created per page and removed in destroyItem, so only the pages the
				// pager keeps alive hold images.
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int i, Object o) {
				container.removeView((View) o);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				titlename.setText((i + 1) + "/" + images.size());
			}
		});
		// With no extra the viewer opens on the first image.
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		// Set directly because selecting the page that is already current, such as 0, fires no
		// onPageSelected. Position 2 of 5 images shows "3/5".
		titlename.setText((position + 1) + "/" + images.size());
	}
}
