/*
 * Shows one news article and its comments, and remembers for each article whether it has been
 * collected. onCreate reads id, title and url from the Intent and binds the views. It then uses
 * zangDb either to read the stored guan flag into isbool and the shouzang icon, or to insert a
 * first-visit row. Next it posts two requests: getNewsById fills the title, source name, date,
 * HTML body and comment count, and getNewsCommentByNews page 1 fills mJsonArray, the data behind
 * NewsCommentAdapter. Pull-down runs refreshTask to reload page 1, pull-up runs loadMoreTask to
 * append the next page, and a submitted comment is posted and then followed by refreshTask.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.adapter.NewsCommentAdapter;
import com.example.db.zangDb;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.example.util.URLImageGetter;
import com.example.view.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;

public class ArticalActivity extends Activity implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    EditText edt_comment_content;
    LinearLayout layout_1;
    RelativeLayout layout_2;
    Button btn_go_comment;
    ImageButton img_btn_submit, img_btn_close;
    ListView lv_comments;
    String id, title1;
    Intent it;
    ImageView retu;
    String sid;
    zangDb db;
    JSONObject jo;
    /**
     * True while the stored guan flag is anything but "0"; onClick flips it together with the
     * database row and the icon.
     */
    Boolean isbool = false;
    ImageView shouzang;
    TextView titlename;
    Handler handler;
    String html;
    /**
     * Last comment page requested, counting from 1. refreshTask resets it, and loadMoreTask moves
     * it forward and steps it back on failure.
     */
    int index = 1;
    String url;
    String Context1;
    String Title;
    String data;
    TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ExitApplication.getInstance().addActivity(this);

        it = getIntent();
        id = it.getStringExtra("id");
        title1 = it.getStringExtra("title");
        url = it.getStringExtra("url");
        // initViews must run after title1 is read, because it shows title1 in the title bar. It
        // must also run before the database lookup, which sets the shouzang background.
        initViews();
        db = new zangDb(ArticalActivity.this);
        // open() sets the static handle that zangDb's static queries use. The handle is closed
        // after this lookup and reopened for each shouzang click.
        db.open();
        Cursor cur;

        cur = db.selectid(id);
        // An empty cursor means this article has no row yet.
        if (cur.getCount() != 0) {
            while (cur.moveToNext()) {
                String guan = cur.getString(1);
                Log.i("Main", guan + "hhhhdddddddddh");
                // Any guan value other than the string "0", null included, marks the article as
                // collected.
                if (!"0".equals(guan)) {
                    isbool = true;
                    shouzang.setBackgroundResource(R.drawable.yishoucang);
                }

            }

        } else {

            Log.i("Main", "ggfgfg");
            // On a first visit the row is stored with liu "1" and guan "0", so the article is
            // recorded but not collected.
            db.insert(id + "", title1, url, "1", "0");
        }
        cur.close();
        db.close();
        // This one mJsonArray instance is kept for the whole activity; responses add to it or
        // clear it and then notify the adapter.
        mJsonArray = new JSONArray();
        adapter = new NewsCommentAdapter(this, mJsonArray);
        lv_comments.setAdapter(adapter);
        // The pull view must be bound before any refresh or load response arrives, since those
        // handlers call its finish methods.
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        URL_address = "http://203.0.113.10:8080/yunyu/news/getNewsById";
        Log.i("main", id);
        // Html.fromHtml uses this getter for img tags in the body. The response handler below
        // captures it, so it must stay effectively final.
        URLImageGetter ReviewImgGetter = new URLImageGetter(ArticalActivity.this,
                content_text);
        // Lets links inside the rendered body respond to taps.
        content_text.setMovementMethod(LinkMovementMethod.getInstance());
        RequestParams param = new RequestParams();
        param.put("id", id);
        HttpUtil.getClient().post(URL_address, param, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                Toast.makeText(ArticalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Log.i("Main", arg2);
                if (arg2 != null && !"".equals(arg2)) {
                    JSONObject jsonObject = JSON.parseObject(arg2);
                    // getInteger returns an Integer, so a response without code fails when the
                    // value is unboxed into int.
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject jo = jsonObject.getJSONObject("news");
                        // content is read with get and joined to "", so non-string values become
                        // text and a missing key becomes the text "null".
                        content_text.setText(Html.fromHtml(jo.get("content") + "", ReviewImgGetter, null));
                        title_name.setText(Html.fromHtml(jo.getString("title")));
                        news_lum.setText(Html.fromHtml(jo.getString("name")));
                        // An <hr> tag is appended to the date text before it is parsed as HTML.
                        date.setText(Html.fromHtml(jo.get("createDate") + "<hr>"));
                        tv_comment_count.setText(jo.getString("countComment"));
                    }
                }
            }
        });
        RequestParams param1 = new RequestParams();
        param1.put("newsId", id);
        param1.put("pageIndex", 1);
        // The first page is fetched with POST here, while refreshTask and loadMoreTask fetch the
        // same endpoint with GET.
        HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/news/getNewsCommentByNews", param1,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        Toast.makeText(ArticalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        Log.i("Main", arg2);
                        if (arg2 != null && !"".equals(arg2)) {
                            JSONObject jsonObject = JSON.parseObject(arg2);
                            int code = jsonObject.getInteger("code");
                            if (code == 0) {
                                JSONArray array = jsonObject.getJSONArray("commentList");
                                if (array != null) {
                                    // Rows are appended without clearing. index stays at 1, so the
                                    // next pull-up asks for page 2.
                                    mJsonArray.addAll(array);
                                    adapter.notifyDataSetChanged();
                                    // Called after every change to the list so that its height
                                    // matches the new row count.
                                    setListViewHeightBasedOnChildren(lv_comments);
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Sets the list view's height so that all of its items are shown.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Each row is built fresh, with no recycled view. It is measured with spec 0, which is
            // MeasureSpec.UNSPECIFIED, so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the rows plus one divider between each pair. Three rows of 100 px with a 2
        // px divider give 300 + 2 × 2 = 304. With no rows, max(-1, 0) keeps the divider part at 0.
        params.height = (totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0)));
        listView.setLayoutParams(params);
    }

    /**
     * Binds every view the activity uses and makes this activity the click listener for the
     * comment buttons and shouzang; retu finishes the activity.
     */
    public void initViews() {
        edt_comment_content = ((EditText) findViewById(R.id.edt_comment_content));
        layout_1 = ((LinearLayout) findViewById(R.id.layout_1));
        layout_2 = ((RelativeLayout) findViewById(R.id.layout_2));
        tv_comment_count = ((TextView) findViewById(R.id.tv_comment_count));
        lv_comments = ((ListView) findViewById(R.id.lv_comments));
        titlename = (TextView) findViewById(R.id.titlename);
        titlename.setText(title1);
        btn_go_comment = ((Button) findViewById(R.id.btn_go_comment));
        btn_go_comment.setOnClickListener(this);
        img_btn_submit = ((ImageButton) findViewById(R.id.img_btn_submit));
        img_btn_submit.setOnClickListener(this);
        img_btn_close = ((ImageButton) findViewById(R.id.img_btn_close));
        img_btn_close.setOnClickListener(this);
        retu = (ImageView) findViewById(R.id.retu);
        retu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ArticalActivity.this.finish();

            }

        });

        shouzang = (ImageView) findViewById(R.id.shouzang);
        shouzang.setOnClickListener(this);
        shouzang.setVisibility(View.VISIBLE);
        title_name = (TextView) findViewById(R.id.title_name);
        news_lum = (TextView) findViewById(R.id.news_lum);
        date = (TextView) findViewById(R.id.date);
        content_text = (TextView) findViewById(R.id.content_text);
    }

    /**
     * Loads each image source on the calling thread by opening the URL stream, then sizes the
     * drawable to its intrinsic width and height. A malformed URL or a read error is printed and
     * null is returned.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), null);
                // 设置显示图片的大小
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Reopens the database closed at the end of onCreate, writes the new guan flag for
            // this id, and closes it again. liu is always written as "1".
            case R.id.shouzang:
                db.open();
                // A collected article becomes uncollected: guan goes to "0" and the plain icon
                // returns.
                if (isbool == true) {
                    db.update(id + "", "1", "0");
                    shouzang.setBackgroundResource(R.drawable.shoucang);
                    isbool = false;
                } else {
                    db.update(id + "", "1", "1");
                    shouzang.setBackgroundResource(R.drawable.yishoucang);
                    isbool = true;
                }
                db.close();
                break;
        // Swaps the bar holding the comment button for the input bar; img_btn_close swaps them
        // back.
        case R.id.btn_go_comment:
            layout_1.setVisibility(View.GONE);
            layout_2.setVisibility(View.VISIBLE);
            break;
        case R.id.img_btn_close:
            layout_2.setVisibility(View.GONE);
            layout_1.setVisibility(View.VISIBLE);
            break;
        // The input bar is hidden whether or not anything is sent, and only non-empty text is
        // posted.
        case R.id.img_btn_submit:
            layout_2.setVisibility(View.GONE);
            layout_1.setVisibility(View.VISIBLE);
            if (!(edt_comment_content.getText().toString() == null || ""
                    .equals(edt_comment_content.getText().toString()))) {
                RequestParams param = new RequestParams();
                param.put("newsId", id);
                param.put("content", edt_comment_content.getText());
                HttpUtil.getClient().post("http://203.0.113.10:8080/yunyu/news/addNewsComment", param,
                        new TextHttpResponseHandler() {

                            public void onSuccess(int arg0, Header[] arg1,
                                                  String arg2) {
                                if (arg2 != null && !"".equals(arg2)) {
                                    JSONObject jsonObject = JSON.parseObject(arg2);
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(ArticalActivity.this, msg,
                                            Toast.LENGTH_LONG).show();
                                    // Reloads comment page 1 so the new comment appears. This runs
                                    // whenever the response body is non-empty, whatever msg says.
                                    refreshTask();
                                }
                            }

                            @Override
                            public void onFailure(int arg0, Header[] arg1,
                                                  String arg2, Throwable arg3) {
                                Toast.makeText(ArticalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        // Also reached from img_btn_submit, since that case has no break; it only breaks.
        default:
            break;

        }
    }

    /**
     * Restarts paging by setting index back to 1. When a non-null commentList arrives, the list is
     * cleared and replaced by page 1. On failure or a missing list the old comments stay.
     */
    public void refreshTask() {
        RequestParams param = new RequestParams();
        index = 1;
        param.put("newsId", id);
        param.put("pageIndex", 1);
        HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/news/getNewsCommentByNews", param,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        Toast.makeText(ArticalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        // Both the failure and success paths end the header spinner; otherwise it
                        // would keep spinning.
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        Log.i("Main", arg2);
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        if (arg2 != null && !"".equals(arg2)) {
                            JSONObject jsonObject = JSON.parseObject(arg2);
                            int code = jsonObject.getInteger("code");
                            if (code == 0) {
                                JSONArray array = jsonObject.getJSONArray("commentList");
                                if (array != null) {
                                    mJsonArray.clear();
                                    mJsonArray.addAll(array);
                                    adapter.notifyDataSetChanged();
                                    setListViewHeightBasedOnChildren(lv_comments);
                                }

                            }

                        }
                    }
                });

    }

    public void loadMoreTask() {

        RequestParams param = new RequestParams();
        // index is moved forward before the request so that pageIndex names the next page. From 2
        // it asks for page 3, and a failure brings it back to 2.
        index++;
        param.put("newsId", id);
        param.put("pageIndex", index);
        HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/news/getNewsCommentByNews", param,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        Toast.makeText(ArticalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        index--;
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        Log.i("Main", arg2);
                        // The footer spinner stops on every success, even when the body is empty
                        // or code is not 0; in those cases index stays advanced.
                        mAbPullToRefreshView.onFooterLoadFinish();
                        if (arg2 != null && !"".equals(arg2)) {
                            JSONObject jsonObject = JSON.parseObject(arg2);
                            int code = jsonObject.getInteger("code");
                            if (code == 0) {
                                JSONArray array = jsonObject.getJSONArray("commentList");
                                if (array != null) {
                                    // The new page's rows are added after the ones already shown.
                                    mJsonArray.addAll(array);
                                    adapter.notifyDataSetChanged();
                                    setListViewHeightBasedOnChildren(lv_comments);
                                }
                            }

                        }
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

    private TextView news_lum;
    // title
    private TextView title_name;
    private TextView date;
    private TextView content_text;
    private Dialog dialogShare;
    private MyProgressDialog myProgressDialog;

    /**
     * URL_address holds the article endpoint set in onCreate.
     */
    String URL_address, sd;
    private TextView tv_comment_count;
    private String newsId;
    /**
     * 评论列表的适配器
     */
    private NewsCommentAdapter adapter;
    /**
     * 评论的数据源
     */
    private JSONArray mJsonArray;
    ImageView share;
    Message msg;
    /**
     * Bound in onCreate; both paging handlers use it to stop their spinners.
     */
    private AbPullToRefreshView mAbPullToRefreshView = null;
}
