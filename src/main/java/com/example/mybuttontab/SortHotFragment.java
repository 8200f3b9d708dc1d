/*
 * Shows one category's news as a paged, pull-to-refresh list and opens ArticalActivity for a
 * tapped row. onCreateView restores pageid, attaches the adapter to the list field and requests
 * the current page. Pulling the header runs refreshTask, which reloads page 1. Pulling the footer
 * runs loadMoreTask, which requests the next page. Both parse their response into the shared
 * getList buffer and then hand off to getlist or getlist1. Those copy the buffer into newList
 * through an AbTask, then replace or extend list and notify the adapter. currentPage is the page
 * cursor shared by all three requests.
 */
package com.example.mybuttontab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.MyadapterAsync;
import com.example.unity.HttpUtil;
import com.example.unity.actiticItem;
import com.example.util.Contant;
import com.example.util.DrawToStr;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Lint is silenced because of the two-argument constructor. It also keeps pageid in the arguments,
 * so a fragment rebuilt through the empty constructor gets it back; context is read in onCreateView.
 */
@SuppressLint("ValidFragment")
public class SortHotFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Holds a copy of getList made in a task's getList callback; the matching update callback
	 * drains it into list and then clears it.
	 */
	List<actiticItem> newList = null;
	/**
	 * Holds the items parsed from the latest refresh or load-more response; each of those calls
	 * gives it a new empty list before sending its request.
	 */
	ArrayList<actiticItem> getList;
	private List<actiticItem> list = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	/**
	 * The 1-based page number sent as pageIndex; refreshTask resets it to 1, and loadMoreTask
	 * advances it and steps it back on failure.
	 */
	private int currentPage = 1;
	private ArrayList<String> mPhotoList = new ArrayList<String>();
	MyadapterAsync adapter;
	private int total = 50;
	private int pageSize = 15;
	/**
	 * Holds the item being built in each parse loop; every iteration assigns a new instance, so
	 * the entries added to the lists are distinct objects.
	 */
	actiticItem map = null;
	View view;
	Context context;
	String pageid;

	public SortHotFragment() {
	}

	public SortHotFragment(Context context, String pageid) {
		this.context = context;
		this.pageid = pageid;
		Bundle args = new Bundle();
		args.putString("pageid", pageid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity replaces any context given to the constructor, so the click handler
		// and toasts always use the attached activity.
		context = getActivity();
		// Without arguments, pageid keeps the constructor's value, which is null after the empty
		// constructor.
		if (getArguments() != null) {
			pageid = getArguments().getString("pageid");
		}
		// The layout is inflated with no parent, so layout params on the XML root are not applied
		// here.
		view = inflater.inflate(R.layout.pull_to_refresh_list, null);
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) view.findViewById(R.id.mListView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// This list backs the adapter created here. The first load, refresh and load-more change it
		// in place and then notify that adapter.
		list = new ArrayList<actiticItem>();
		adapter = new MyadapterAsync(context,
				list, mListView);
		mListView.setAdapter(adapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view, int index,
							long rowId) {
						Intent it = new Intent(context,
								ArticalActivity.class);
						String url;
						TextView idView = (TextView) view
								.findViewById(R.id.id);
						ImageView circleImage = (ImageView) view
								.findViewById(R.id.circleImage);
						TextView tv = (TextView) view
								.findViewById(R.id.title);
						Drawable drawable = circleImage
								.getDrawable();
						// A row whose image has not loaded yet falls back to R.drawable.temp, so
						// the encoder always has a drawable.
						if (drawable == null) {
							drawable = getResources()
									.getDrawable(
											R.drawable.temp);
						}
						// pass the list image to the article screen as a string
						DrawToStr d = new DrawToStr();
						// drawableToByte returns a string encoding of the image, and that string,
						// not a web address, is sent as the url extra.
						url = d.drawableToByte(drawable);

						d.byteToDrawable(url);
						it.putExtra("url", url);
						Log.i("Main",url+"hhhh");
						it.putExtra("title", tv
								.getText().toString());
						// The article id is read from the row's id text view, not looked up in
						// list by index.
						it.putExtra("id", idView
								.getText().toString());
						

						startActivity(it);

					}
				});
		RequestParams param = new RequestParams();
		// The first load sends currentPage as it stands, which is 1 on a new instance.
		param.put("pageIndex", currentPage);
		param.put("newscategoryId",pageid);
		Log.i("main", pageid);
		HttpUtil.getClient().get("http://203.0.113.1:8080/yunyu/news/getNewsByConditions", param,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.i("Main", String.valueOf(responseString));
						// The null check comes after "".equals, which returns false for null, so
						// both empty and null bodies are skipped and the list is left as it was.
						if ("".equals(responseString) || responseString == null) {

						} else {
							Log.i("Main", responseString);
							JSONObject jsonObject = JSON
									.parseObject(responseString);
							int status = jsonObject.getIntValue("status");
							// Only status 0 is parsed; any other status leaves the list and the
							// adapter unchanged.
							if (status == 0) {
								JSONArray ja = jsonObject
										.getJSONArray("newsList");
								for (int i = 0; i < ja.size(); i++) {
									map = new actiticItem();
									map.setId(ja.getJSONObject(i).getString(
											"id"));
									map.setTitle(ja.getJSONObject(i).getString(
											"title"));
									map.setRiqi(ja.getJSONObject(i).getString(
											"createDate"));
									map.setJianjie(ja.getJSONObject(i)
											.getString("countComment"));
									// Example: a picture value of "p7" becomes Contant.ImageUrl +
									// "p7.png".
									map.setPic_url(Contant.ImageUrl
											+ ja.getJSONObject(i).getString(
													"picture") + ".png");
									// Items go straight into the list the adapter already holds,
									// so notifyDataSetChanged alone is enough to show them.
									list.add(map);
								}
								Log.i("main", "qq"+ja.size());
								adapter.notifyDataSetChanged();

							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});

		return view;
	}

	/**
	 * Reloads from page 1 and lets getlist replace the whole list with the result. The header
	 * spinner is stopped in both callbacks, and getlist's update stops it again.
	 */
	public void refreshTask() {

		getList = new ArrayList<actiticItem>();
		RequestParams param = new RequestParams();
		currentPage=1;
		param.put("pageIndex", currentPage);
		param.put("newscategoryId",pageid);
		HttpUtil.getClient().get("http://203.0.113.1:8080/yunyu/news/getNewsByConditions", param,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// The spinner is stopped before parsing, so an empty body or a non-zero
						// status still ends the refresh animation.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						if ("".equals(responseString) || responseString == null) {

						} else {
							Log.i("Main", responseString);
							JSONObject jsonObject = JSON
									.parseObject(responseString);
							int status = jsonObject.getIntValue("status");
							if (status == 0) {
								JSONArray ja = jsonObject
										.getJSONArray("newsList");
								for (int i = 0; i < ja.size(); i++) {
									map = new actiticItem();
									map.setId(ja.getJSONObject(i).getString(
											"id"));
									map.setTitle(ja.getJSONObject(i).getString(
											"title"));
									map.setRiqi(ja.getJSONObject(i).getString(
											"createDate"));
									map.setJianjie(ja.getJSONObject(i)
											.getString("countComment"));
									map.setPic_url(Contant.ImageUrl
											+ ja.getJSONObject(i).getString(
													"picture") + ".png");

									getList.add(map);
								}
								getlist();

							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});

	}

	public void loadMoreTask() {

		// The page is advanced before the request. It is stepped back when the page comes back
		// empty or the request fails, so the next pull retries it.
		currentPage++;
		try {
			// This blocks the calling thread for 1000 ms before the request is built; an interrupt
			// only prints its stack trace.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		getList = new ArrayList<actiticItem>();
		RequestParams param = new RequestParams();
		param.put("pageIndex", currentPage);
		param.put("newscategoryId",pageid);
		HttpUtil.getClient().get("http://203.0.113.1:8080/yunyu/news/getNewsByConditions", param,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// The footer spinner is stopped before any parsing, whatever the outcome.
						mAbPullToRefreshView.onFooterLoadFinish();
						if ("".equals(responseString) || responseString == null) {
							currentPage--;
						} else {
							Log.i("Main", responseString);
							JSONObject jsonObject = JSON
									.parseObject(responseString);
							int status = jsonObject.getIntValue("status");
							if (status == 0) {
								JSONArray ja = jsonObject
										.getJSONArray("newsList");
								for (int i = 0; i < ja.size(); i++) {
									map = new actiticItem();
									map.setId(ja.getJSONObject(i).getString(
											"id"));
									map.setTitle(ja.getJSONObject(i).getString(
											"title"));
									map.setRiqi(ja.getJSONObject(i).getString(
											"createDate"));
									map.setJianjie(ja.getJSONObject(i)
											.getString("countComment"));
									map.setPic_url(Contant.ImageUrl
											+ ja.getJSONObject(i).getString(
													"picture") + ".png");
									getList.add(map);
								}

								// Example: currentPage goes from 2 to 3 and the server returns
								// status 0 with an empty newsList. getlist1 then finds getList
								// empty and steps currentPage back to 2, so the next pull asks for
								// page 3 again.
								getlist1();

							} else {
								currentPage--;
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
						currentPage--;
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/**
	 * Replaces list with the refresh result. AbTask calls the listener's getList, which copies the
	 * getList buffer into newList. It then calls update, which clears list, moves newList's items
	 * into it and empties newList. After this, list holds exactly the refreshed page, even when
	 * that page is empty.
	 */
	public void getlist() {

		AbTask mAbTask = new AbTask();
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskListListener() {

			@Override
			public List<actiticItem> getList() {
				newList = new ArrayList<actiticItem>();
				try {
					if (getList.size() > 0) {
						// clone makes a shallow ArrayList copy, so the items are shared and
						// clearing newList later leaves getList untouched.
						newList = (List<actiticItem>) getList.clone();
						Log.i("Main", newList.size()+"hhhhhhh");

					}
				} catch (Exception e) {

				}
				return newList;
			}

			@Override
			public void update(List<?> paramList) {
				// The list is cleared even when newList is empty, so a refresh that returns no
				// rows empties the screen.
				list.clear();
				if (newList != null && newList.size() > 0) {
					list.addAll(newList);
					newList.clear();
				}
				adapter.notifyDataSetChanged();

				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
		mAbTask.execute(item);

	}

	/**
	 * Appends the load-more result. The task's getList copies the getList buffer into newList and
	 * steps currentPage back when the buffer is empty or the copy throws. update then appends
	 * newList to list and notifies the adapter only when something was added. It always ends the
	 * footer spinner, which loadMoreTask's onSuccess has already stopped once.
	 */
	public void getlist1() {

		AbTask mAbTask = new AbTask();
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskListListener() {

			@Override
			public void update(List<?> paramList) {

				if (newList != null && newList.size() > 0) {
					list.addAll(newList);
					adapter.notifyDataSetChanged();
					newList.clear();
				}

				mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public List<?> getList() {
				newList = new ArrayList<actiticItem>();
				try {
					if (getList.size() > 0) {
						newList = (List<actiticItem>) getList.clone();

					} else {
						// nothing loaded: step back to the previous page
						currentPage--;
					}

				} catch (Exception e) {
					// A failed copy steps the page back and empties newList, so update finds
					// nothing to append.
					currentPage--;
					newList.clear();
					AbToastUtil.showToastInThread(context, e.getMessage());
				}
				return newList;
			}
		});
		mAbTask.execute(item);

	}
}
