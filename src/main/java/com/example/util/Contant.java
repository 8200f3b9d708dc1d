/*
 * Holds shared static settings: service URLs, preference file and key names, mutable session and
 * date strings, an avatar directory and an image base URL. It also has one helper that sets a
 * ListView's height to fit all of its rows.
 */
package com.example.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Contant {
	public static final String getNew = "http://203.0.113.1:8080/yunyu/news/getNewsByConditions";
	public static final String getNews = "http://203.0.113.2:1001/MyList.aspx?";
	public static final String getShouye = "http://203.0.113.1:8080/yunyu/home/getHotTops";
	public static final String sharedPrefernceUserInfo = "userInfo";
	public static final String sharedPrefernceDate = "dateInfo";
	
	public static final String NET_SET = "netSet";
	public static final String MESSAGE_SET = "messageSet";

	/**
	 * These start null until some caller assigns them. Every reader in the process sees the same
	 * static value.
	 */
	public static String jsessionid = null;
	public static  String setdate=null;
	
	public static String MyAvatarDir = "/sdcard/babyYuyue/avatar/"; 
	
	public static String ImageUrl = "http://203.0.113.1:8080/src/";
	
	public static int num = 3 ;
	
	
	// 动态设置listview的高度
		public static void setListViewHeightBasedOnChildren(ListView listView) {
			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				// pre-condition
				return;
			}

			// Each row is built afresh and measured unconstrained, and the heights are added up.
			// For example, rows of 40, 50 and 60 px with a 2 px divider give 150 + 2 × 2 = 154.
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高(多个Listview在一个Scrollview中，必须要measure，否则计算为空)
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			// Math.max keeps the divider term at zero for an empty adapter, so the height becomes
			// 0, not negative.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符占用的高度，params.height最后得到整个ListView完整显示需要的高度
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
			// Setting the params again makes the list ask for a new layout at the computed height.
			listView.setLayoutParams(params);
		}
}
