/*
 * Shows circle categories fetched from a server as a row of tappable text labels above a paging
 * view, and keeps the highlighted label and the shown page in step. onCreate starts the POST
 * request and then wires the pager right away, so the pager exists before any label does. The
 * success callback later fills the shared items list, builds one label per category and marks the
 * label at flag. Tapping a label moves the pager through MyOnClickListener, and each page change
 * recolours the labels through MyOnPageChangeListener.
 */
package com.example.mybuttontab;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.unity.HttpUtil;
import com.example.unity.MoreItem;
import com.example.util.ExitApplication;
import com.example.util.SharePreferenceUtil;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.comm.ui.widgets.CommunityViewPager;
import com.umeng.community.example.fragments.MoreCircleAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

public class MoreCircleActivity extends FragmentActivity implements
		View.OnClickListener {
	private CommunityViewPager viewPager;
	/**
	 * One label per category, in server order; it stays null until a non-empty category list
	 * arrives, which the page listener checks before touching it.
	 */
	TextView[] textview;
	/**
	 * Index of the label drawn in red; it follows the pager's current item and may be set before
	 * any labels exist.
	 */
	int flag = 0;
	LinearLayout linearLayout1;
	/**
	 * Category entries handed to the pager adapter; each item's page equals its position in this
	 * list.
	 */
	ArrayList<MoreItem> items;
	SharePreferenceUtil spf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_circle);
		ExitApplication.getInstance().addActivity(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ImageView retu = (ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Scaled density, used below to turn a size meant in pixels into the sp units that
		// setTextSize expects.
		float value = dm.scaledDensity;
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		spf = new SharePreferenceUtil(MoreCircleActivity.this, "messageSet");

		items = new ArrayList<MoreItem>();
		// The request is asynchronous and its callbacks run on the main thread once a response
		// arrives, so InitViewPager at the end of onCreate always runs first.
		HttpUtil.getClient().post(
				"http://203.0.113.1:8080/yunyu/circle/getCircleCategoryAll",
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						com.alibaba.fastjson.JSONObject jsonObject = JSON
								.parseObject(arg2);
						// Only a code of 0 counts as success; any other code, or an empty
						// circleCategorys array, leaves the bar without labels and textview null.
						if (jsonObject.getIntValue("code") == 0) {
							JSONArray ja = jsonObject
									.getJSONArray("circleCategorys");
							if (ja.size() > 0) {
								textview = new TextView[ja.size()];
								for (int i = 0; i < ja.size(); i++) {
									// Each label is a quarter of spf's width value, so 8
									// categories make the row twice that width, and the height
									// fills the bar.
									LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
											(int) spf.getWidth() / 4,
											LinearLayout.LayoutParams.MATCH_PARENT);

									MoreItem item = new MoreItem();
									item.setSname(ja.getJSONObject(i).getString("name"));
									item.setSid(ja.getJSONObject(i).getString("id"));
									// The page index is the loop position, which matches the label
									// index that MyOnClickListener later sends to the pager.
									item.setPage(i);
									items.add(item);
									textview[i] = new TextView(
											MoreCircleActivity.this);
									textview[i].setText(ja.getJSONObject(i)
											.getString("name"));

									textview[i]
											.setOnClickListener(new MyOnClickListener(
													i));
									textview[i].setGravity(Gravity.CENTER);
									// setTextSize takes sp, so 25 divided by the scaled density
									// comes to about 25 pixels; with a scaled density of 2.0 the
									// size is 12.5 sp.
									textview[i].setTextSize(25 / value);
									textview[i].setTextColor(Color.BLACK);
									linearLayout1
										.addView(textview[i], textParams);
									// A one-pixel-wide divider follows every label, including the
									// last, so n categories add 2n children to the bar.
									LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
													1,
													LinearLayout.LayoutParams.MATCH_PARENT);
									ImageView im = new ImageView(MoreCircleActivity.this);
									im.setBackgroundResource(R.drawable.line_shu);
									linearLayout1.addView(im,lineParams);
								}
								// flag is still 0 unless a page change came first, in which case
								// the label for that page is the one marked.
								textview[flag].setTextColor(Color.RED);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(MoreCircleActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
		// This runs before the response arrives, so the adapter is given the items list while it
		// is still empty.
		InitViewPager();
	}

	@Override
	public void onClick(View v) {

	}

	@SuppressLint("NewApi")
	private void InitViewPager() {
		viewPager = (CommunityViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MoreCircleAdapter(getSupportFragmentManager(),items));

		viewPager.setCurrentItem(0);

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitImageView() {

	}

	/**
	 * Bound to a single label, it carries that label's index and makes it the pager's current
	 * item; when that index differs from the current page, onPageSelected fires and recolours the
	 * labels.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			switch (viewPager.getCurrentItem()) {
			default:
				viewPager.getCurrentItem();
				break;
			}
			// Move the highlight from the previous tab label to the current one; before the
			// categories arrive there are no labels yet, and the current one is marked on arrival
			if (textview == null) {
				flag = viewPager.getCurrentItem();
				return;
			}
			// The old label is reset before flag moves, so only one label is red; going from page
			// 0 to page 2 blackens label 0 and reddens label 2.
			textview[flag].setTextColor(Color.BLACK);
			flag = viewPager.getCurrentItem();
			textview[flag].setTextColor(Color.RED);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

}
