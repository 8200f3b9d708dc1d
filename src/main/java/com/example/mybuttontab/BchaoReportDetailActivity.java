/*
 * Shows one inspect report whose fields arrive as Intent extras from the list screen, loads its
 * replies, and lets the user post a new reply. The header text and image grid come straight from
 * the extras. Replies arrive asynchronously into demos, which the BchaoAdapter on lv_comments also
 * holds, so every change is followed by notifyDataSetChanged. The "id" extra keys both the reply
 * fetch and the reply post. onClick swaps between the bar layout_1 and the input panel layout_2,
 * and a successful post puts the returned reply at the head of demos. Tapping a grid image opens
 * GalleryActivity1 at that index.
 */
package com.example.mybuttontab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.BchaoAdapter;
import com.example.unity.BchaoAccountDemo;
import com.example.unity.HttpUtil;
import com.example.util.Contant;
import com.example.util.ExitApplication;
import com.example.util.ImageManager;
import com.example.view.MyListView;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.roamer.ui.view.SquareCenterImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class BchaoReportDetailActivity extends Activity implements
		View.OnClickListener {

	ImageView head;
	TextView riqi, riqi1, sickname, comtent, pinglun;
	GridView noScrollgridview;
	
	/**
	 * Created only when the "paths" extra holds at least one URL.
	 */
	GridAdapter adapter;
	Intent it;
	String id = "";
	LinearLayout img;

	private TextView tv_comment_count;
	private EditText edt_comment_content;
	private ImageButton img_btn_close;
	private JSONArray mJsonArray;
	MyListView lv_comments;
	Button btn_go_comment;
	private BchaoAdapter adapter1;
	ImageView img_btn_submit;
	/**
	 * Shared with adapter1: the fetch appends replies in server order, and each successful post
	 * inserts at index 0.
	 */
	List<BchaoAccountDemo> demos;
	LinearLayout layout_1;
	RelativeLayout layout_2;
	private MyProgressDialog myProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bchaoreportdetail);
		ExitApplication.getInstance().addActivity(this);
		it = getIntent();
		img = (LinearLayout) findViewById(R.id.img);
		head = (ImageView) findViewById(R.id.userimage);
		id = it.getStringExtra("id");
		// The "url" extra is the poster's head image URL built by the list screen.
		ImageLoader.getInstance().displayImage(it.getStringExtra("url"), head,
				ImageManager.opt1);
		sickname = (TextView) findViewById(R.id.username);
		comtent = (TextView) findViewById(R.id.content);
		riqi = (TextView) findViewById(R.id.riqi);
		riqi1 = (TextView) findViewById(R.id.riqi1);
		pinglun = (TextView) findViewById(R.id.pinglin1);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// The list screen always sends a list here. When it is empty, the img container keeps its
		// layout visibility and the grid gets no adapter.
		if (it.getStringArrayListExtra("paths").size() != 0) {
			img.setVisibility(View.VISIBLE);
			adapter = new GridAdapter(this,
					it.getStringArrayListExtra("paths"));
			noScrollgridview.setAdapter(adapter);
		}
			comtent.setText(it.getStringExtra("content"));
			sickname.setText(it.getStringExtra("username"));
			riqi.setText(it.getStringExtra("riqi1"));
			pinglun.setText(it.getStringExtra("pinglun") + "评论数");
			riqi1.setText(it.getStringExtra("riqi2"));
		RequestParams param = new RequestParams();
		// The reply page is requested by the report id, which is sent both as the parameter and to
		// the log.
		param.put("inspectReportId", id);
		Log.e("main", id);
		HttpUtil.getClient().post("http://203.0.113.1:8080/yunyu/home/getInspectReportReplyPage", param,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(BchaoReportDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {

						Log.i("Main", arg2);
						if (arg2 != null && !"".equals(arg2)) {
							JSONObject jsonObject = JSON.parseObject(arg2);
							int code = jsonObject.getInteger("code");
							if (code == 0) {
								JSONArray array = jsonObject
										.getJSONArray("inspectReportReplyPage");
								// An empty reply array leaves demos untouched and skips the
								// refresh.
								if (array.size() > 0) {
									for (int i = 0; i < array.size(); i++) {
										BchaoAccountDemo demo = new BchaoAccountDemo();
										demo.setContent(array.getJSONObject(i)
												.getString("content"));
										demo.setTime(array.getJSONObject(i)
												.getString("afterTime"));
										demo.setIm1(Contant.ImageUrl
												+ array.getJSONObject(i)
														.getString("head")
												+ ".png");
										// The display name falls back to "username" only when
										// "nickname" is an empty string.
										if (array.getJSONObject(i)
												.getString("nickname")
												.isEmpty()) {

											demo.setUsername(array
													.getJSONObject(i)
													.getString("username"));
										} else {
											demo.setUsername(array
													.getJSONObject(i)
													.getString("nickname"));
										}
										// createDate is formatted by getStrTime into time1, while
										// afterTime stays raw in time.
										demo.setTime1(getStrTime(array
												.getJSONObject(i).getString(
														"createDate")));
										demos.add(demo);

									}
									adapter1.notifyDataSetChanged();

								}
							}
						}

					}
				});

		edt_comment_content = (EditText) findViewById(R.id.edt_comment_content);
		layout_1 = (LinearLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		lv_comments = (MyListView) findViewById(R.id.lv_comments);
		// The fetch callback uses demos and adapter1. It runs after onCreate returns, by which
		// point these lines have assigned them.
		demos = new ArrayList<BchaoAccountDemo>();
		adapter1 = new BchaoAdapter(this, demos, lv_comments);
		lv_comments.setAdapter(adapter1);
		Contant.setListViewHeightBasedOnChildren(lv_comments);
		btn_go_comment = (Button) findViewById(R.id.btn_go_comment);
		btn_go_comment.setOnClickListener(this);
		img_btn_submit = (ImageButton) findViewById(R.id.img_btn_submit);
		img_btn_submit.setOnClickListener(this);
		img_btn_close = (ImageButton) findViewById(R.id.img_btn_close);
		img_btn_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three buttons of the comment bar and input panel route through this switch.
		switch (v.getId()) {
		case R.id.btn_go_comment:

			// Opening the input enables the field, asks the input method to show the keyboard for
			// it, and swaps layout_1 out for layout_2.
			edt_comment_content.setEnabled(true);
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.showSoftInput(edt_comment_content, 0);
			layout_1.setVisibility(View.GONE);
			layout_2.setVisibility(View.VISIBLE);
			break;

		case R.id.img_btn_close:

			layout_2.setVisibility(View.GONE);
			layout_1.setVisibility(View.VISIBLE);
			break;

		case R.id.img_btn_submit:

			// The panel closes first, whatever the outcome of the post.
			layout_2.setVisibility(View.GONE);
			layout_1.setVisibility(View.VISIBLE);
			// Only non-empty text is sent, so empty input just closes the panel. The Editable
			// itself is put as "content", alongside the report id.
			if (edt_comment_content.getText().toString() != null
					&& !"".equals(edt_comment_content.getText().toString())) {
				RequestParams param = new RequestParams();
				param.put("content", edt_comment_content.getText());
				param.put("inspectReportId", id);
				HttpUtil.getClient().post("http://203.0.113.1:8080/yunyu/home/inspectReportReply", param,
						new TextHttpResponseHandler() {

							@Override
							public void onFailure(int arg0, Header[] arg1,
									String arg2, Throwable arg3) {
								Toast.makeText(BchaoReportDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
							}

							@SuppressLint("NewApi")
							@Override
							public void onSuccess(int arg0, Header[] arg1,
									String arg2) {

								if (arg2 != null && !"".equals(arg2)) {

									JSONObject jsonObject = JSON
											.parseObject(arg2);
									// The server's "msg" is toasted for any non-empty reply,
									// whether or not "code" is 0.
									Toast.makeText(BchaoReportDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
									int code = jsonObject.getInteger("code");
									if (code == 0) {

										// On success, the created reply comes back under "reply"
										// and is parsed the same way as the fetched replies.
										JSONObject jsono = jsonObject
												.getJSONObject("reply");

										BchaoAccountDemo demo = new BchaoAccountDemo();
										demo.setContent(jsono
												.getString("content"));
										demo.setTime(jsono
												.getString("afterTime"));
										demo.setIm1(Contant.ImageUrl
												+ jsono.getString("head")
												+ ".png");
										if (jsono.getString("nickname")
												.isEmpty()) {

											demo.setUsername(jsono
													.getString("username"));
										} else {
											demo.setUsername(jsono
													.getString("nickname"));
										}
										demo.setTime1(getStrTime(jsono
												.getString("createDate")));
										// 新评论插到最前面
										if (demos.isEmpty()) {
											demos.add(demo);
										} else {
											// Shifts everything one place right, then writes the
											// new reply at index 0. For example, [A,B] becomes
											// [A,B,B], then the loop gives [A,A,B], and the final
											// set gives [N,A,B].
											demos.add(demos.get(demos.size() - 1));
											for (int j = demos.size() - 1; j > 0; j--) {

												demos.set(j, demos.get(j - 1));
											}
											demos.set(0, demo);
										}

									}
									// The refresh runs for every non-empty body, even when "code"
									// is not 0 and demos is unchanged.
									adapter1.notifyDataSetChanged();

								}

							}
						});
			}

			break;
		}

	}

	// GridView 的图片适配器
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;
		/**
		 * The image URLs from the "paths" extra. They set the cell count and each cell's image,
		 * and the whole list is handed to the gallery on a tap.
		 */
		ArrayList<String> liststr;

		public GridAdapter(Context context, ArrayList<String> list) {
			this.inflater = LayoutInflater.from(context);
			liststr = list;
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public int getCount() {
			return liststr.size();
		}

		/**
		 * Every position gives null and 0 here. Cells are driven by position into liststr and by
		 * their own click listeners.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new SquareCenterImageView is built on each call, and convertView is not reused.
			final SquareCenterImageView imageView = new SquareCenterImageView(
					BchaoReportDetailActivity.this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The same URL is requested twice for this view, and the later call uses the
			// ImageManager.opt1 options.
			ImageLoader.getInstance().displayImage(liststr.get(position),
					imageView);
			ImageLoader.getInstance().displayImage(liststr.get(position),
					imageView, ImageManager.opt1);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BchaoReportDetailActivity.this,
							GalleryActivity1.class);
					intent.putExtra("images", liststr);
					intent.putExtra("position", position);
					// The tapped cell's on-screen position, width and height go to the gallery
					// together with the full list and index.
					int[] location = new int[2];
					imageView.getLocationOnScreen(location);
					intent.putExtra("locationX", location[0]);
					intent.putExtra("locationY", location[1]);

					intent.putExtra("width", imageView.getWidth());
					intent.putExtra("height", imageView.getHeight());
					startActivity(intent);

					// Passing 0 for both animations turns off the default activity transition.
					BchaoReportDetailActivity.this.overridePendingTransition(0,
							0);
				}
			});
			return imageView;
		}

		/**
		 * Item视图
		 */
		public class ViewHolder {

			public SquareCenterImageView image;
		}
	}

	/**
	 * Same conversion as the list screen: epoch milliseconds to yyyy-MM-dd in the default time
	 * zone, with "" returning "" and non-numeric text throwing NumberFormatException.
	 */
	public String getStrTime(String time) {
		String re_StrTime = "";
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time));
		}
		return re_StrTime;
	}

}
