/*
 * Shows one news category as a pull-to-refresh list filled from a paged JSON endpoint.
 * onCreateView builds the list and adapter and requests page 1 at once. Pulling the header calls
 * refreshTask, which reloads page 1 and replaces the list; pulling the footer calls loadMoreTask,
 * which requests the next page and appends it. Both parse the response into getList, then run an
 * AbTask whose getList callback copies it into newList and whose update callback moves newList
 * into list, the adapter's backing list. currentPage is stepped back whenever a requested page
 * yields nothing, and tapping a row opens ArticalActivity with that row's id, title and image.
 */
package com.umeng.community.example.fragments;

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
import com.example.mybuttontab.ArticalActivity;
import com.example.mybuttontab.R;
import com.example.unity.HttpUtil;
import com.example.unity.actiticItem;
import com.example.util.Contant;
import com.example.util.DrawToStr;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/** 我定义的新闻显示 */
@SuppressLint("ValidFragment")
public class CustomFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Root view returned by onCreateView; context is the host activity, taken in onCreateView and
     * used for toasts, the adapter and intents.
     */
    View view;
    Context context;
    String title = "123";
    /**
     * Items parsed from the latest refresh or load-more response. It is replaced by a new list
     * before each of those requests and copied into newList by getlist or getlist1.
     */
    ArrayList<actiticItem> getList;
    /**
     * Category id sent as newscategoryId with every request. The one-argument constructor sets it
     * and keeps it in the arguments, so a fragment rebuilt through the empty constructor gets it
     * back; otherwise it stays "1".
     */
    String pageid = "1";
    MyadapterAsync adapter;
    /**
     * Copy of getList made in the AbTask getList callback and read by update, which ignores its
     * results argument and uses this field instead. It is cleared once its items are in list.
     */
    List<actiticItem> newList = null;

    public CustomFragment(String pageid) {
        this.pageid=pageid;
        Bundle args = new Bundle();
        args.putString("pageid", pageid);
        setArguments(args);
    }

    private List<actiticItem> list = null;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;
    /**
     * One-based page sent as pageIndex. Refresh resets it to 1, load more raises it, and it is
     * lowered again when a page comes back empty or fails to load.
     */
    private int currentPage = 1;
    private ArrayList<String> mPhotoList = new ArrayList<String>();
    public CustomFragment() {

    }

    private int total = 50;
    private int pageSize = 15;

    /**
     * pos is zero-based and the category id one-based: pos 0 gives pageid "1", pos 4 gives "5".
     */
    public static Fragment newInstnce(int pos) {
        return new CustomFragment((pos + 1) + "");
    }

    /**
     * Scratch item shared by every response handler; each loop pass assigns a new actiticItem
     * before filling it.
     */
    actiticItem map = null;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so pageid comes from the arguments whenever they exist.
        context = getActivity();
        if (getArguments() != null) {
            pageid = getArguments().getString("pageid");
        }
        view = inflater.inflate(R.layout.pull_to_refresh_list, null);

        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mListView = (ListView) view.findViewById(R.id.mListView);

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);


        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Backing list of the adapter built here. The first load, refresh and load more change it
        // in place so the adapter keeps seeing it.
        list = new ArrayList<actiticItem>();
        adapter = new MyadapterAsync(context,
                list, mListView);

        mListView.setAdapter(adapter);

        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View view, int position,
                            long id) {
                        // Row data is read back from the clicked row's views, not from list: the
                        // id and title TextViews and the image shown in circleImage.
                        Intent it = new Intent(
                                context,
                                ArticalActivity.class);
                        TextView id1 = (TextView) view
                                .findViewById(R.id.id);
                        ImageView imageView = (ImageView) view
                                .findViewById(R.id.circleImage);
                        TextView title = (TextView) view
                                .findViewById(R.id.title);
                        Drawable d = imageView
                                .getDrawable();
                        // A row whose image hasn't loaded yet has no drawable, so R.drawable.temp
                        // is sent in its place.
                        if (d == null) {
                            d = getResources()
                                    .getDrawable(
                                            R.drawable.temp);
                        }
                        // drawableToByte returns the image as a String, which travels in the "url"
                        // extra instead of a link.
                        DrawToStr dt = new DrawToStr();
                        String pic = dt
                                .drawableToByte(d);
                        dt.byteToDrawable(pic);
                        it.putExtra("url", pic);
                        Log.i("Main", pic + "hhhh");
                        it.putExtra("title", title
                                .getText().toString());
                        it.putExtra("id", id1.getText()
                                .toString());
                        startActivity(it);

                    }
                });

        // pageIndex is currentPage, still 1 here, and newscategoryId is pageid, so the first load
        // fetches page 1 of this fragment's category.
        RequestParams param = new RequestParams();

        param.put("pageIndex", currentPage);
        param.put("newscategoryId", pageid);
        Log.i("main", pageid);
        // First page load.
        HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/news/getNewsByConditions", param,

                new TextHttpResponseHandler() {

                    // 当获取数据成功
                    @Override
                    public void onSuccess(int statusCode, Header[] arg1,
                                          String arg2) {
                        Log.i("Main", String.valueOf(arg2));
                        // An empty or null body returns without touching the list, which then
                        // stays empty. The first check can't throw on null because equals is
                        // called on the literal.
                        if ("".equals(arg2) || arg2 == null) {
                            return;
                        }
                        {
                            Log.i("Main", arg2);
                            JSONObject jsonObject = JSON.parseObject(arg2);
                            // Only status 0 is handled. Any other status leaves the list empty.
                            if (jsonObject.getIntValue("status") == 0) {

                                JSONArray ja = jsonObject
                                        .getJSONArray("newsList");

                                // Each newsList entry becomes one actiticItem: createDate goes to
                                // setRiqi and countComment to setJianjie. The image URL is
                                // Contant.ImageUrl + picture + ".png", so a picture value "p1"
                                // becomes ImageUrl followed by "p1.png".
                                for (int i = 0; i < ja.size(); i++) {
                                    map = new actiticItem();
                                    map.setId((ja.getJSONObject(i)
                                            .getString("id")));
                                    map.setTitle(ja.getJSONObject(i).getString(
                                            "title"));
                                    map.setRiqi((ja.getJSONObject(i)
                                            .getString("createDate")));
                                    map.setJianjie((ja.getJSONObject(i)
                                            .getString("countComment")));
                                    map.setPic_url(Contant.ImageUrl
                                            + (ja.getJSONObject(i)
                                            .getString("picture"))
                                            + ".png");
                                    // Unlike refresh and load more, the first load adds straight
                                    // to list, without going through getList or AbTask.
                                    list.add(map);

                                }
                                Log.i("main", "qq"+ ja.size());
                                // One notify after the whole page is added, so the ListView
                                // redraws once.
                                adapter.notifyDataSetChanged();

                            }
                        }
                    }

                    // 当获取数据失败
                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                           String arg2, Throwable arg3) {
                        // On failure only a toast appears; the list stays empty until a refresh
                        // succeeds.
                        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });

        return view;
    }



    /**
     * 刷新操作
     */
    public void refreshTask() {
        // A new getList per request keeps a refresh from mixing with items parsed by an earlier
        // request.
        getList = new ArrayList<actiticItem>();

        RequestParams param = new RequestParams();

        // Refresh always restarts paging. After three load mores currentPage is 4; here it drops
        // back to 1, and the next load more asks for page 2.
        currentPage = 1;
        param.put("pageIndex", currentPage);
        param.put("newscategoryId", pageid);
        HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/news/getNewsByConditions", param,

                new TextHttpResponseHandler() {

                    // 当获取数据成功
                    @Override
                    public void onSuccess(int statusCode, Header[] arg1,
                                          String arg2) {
                        // The header spinner is stopped before the body checks, so it also stops
                        // when the body is empty and the handler returns early.
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        if ("".equals(arg2) || arg2 == null) {
                            return;
                        }
                        Log.i("Main", arg2);
                        JSONObject jsonObject = JSON.parseObject(arg2);
                        // With a status other than 0 the old items stay on screen; only the header
                        // spinner has been stopped.
                        if (jsonObject.getIntValue("status") == 0) {

                            JSONArray ja = jsonObject
                                    .getJSONArray("newsList");

                            for (int i = 0; i < ja.size(); i++) {
                                map = new actiticItem();
                                map.setId((ja.getJSONObject(i).getString(
                                        "id")));
                                map.setTitle(ja.getJSONObject(i).getString(
                                        "title"));
                                map.setRiqi((ja.getJSONObject(i).getString(
                                        "createDate")));
                                map.setJianjie((ja.getJSONObject(i)
                                        .getString("countComment")));
                                map.setPic_url(Contant.ImageUrl
                                        + (ja.getJSONObject(i)
                                        .getString("picture")) + ".png");
                                getList.add(map);

                            }
                            // getlist replaces the items in list with those of getList, so a
                            // status-0 response with an empty newsList clears the list shown.
                            getlist();
                        }

                    }

                    // 当获取数据失败
                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                           String arg2, Throwable arg3) {
                        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        // The header spinner is stopped on failure too, so the refresh gesture
                        // always ends.
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }
                });
    }


    /**
     * 加载操作
     */
    public void loadMoreTask() {
        // Raised before the request so pageIndex asks for the next page. It is stepped back when
        // that page is empty or the request fails.
        currentPage++;
        try {
            // Pauses the calling thread for one second before the request is built.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // A new list per request, so what gets appended comes only from this page.
        getList = new ArrayList<actiticItem>();
        RequestParams param = new RequestParams();
        param.put("pageIndex", currentPage);
        param.put("newscategoryId", pageid);
        HttpUtil.getClient().get("http://203.0.113.10:8080/yunyu/news/getNewsByConditions", param,
                new TextHttpResponseHandler() {

                    // 当获取数据成功
                    @Override
                    public void onSuccess(int statusCode, Header[] arg1,
                                          String arg2) {
                        // The footer spinner is stopped first, so every return path below leaves
                        // it stopped.
                        mAbPullToRefreshView.onFooterLoadFinish();
                        if ("".equals(arg2) || arg2 == null) {
                            // An empty body undoes the increment, so the next load more asks for
                            // the same page again.
                            currentPage--;
                            return;
                        }
                        Log.i("Main", arg2);
                        JSONObject jsonObject = JSON.parseObject(arg2);
                        if (jsonObject.getIntValue("status") == 0) {

                            JSONArray ja = jsonObject
                                    .getJSONArray("newsList");

                            for (int i = 0; i < ja.size(); i++) {
                                map = new actiticItem();
                                map.setId((ja.getJSONObject(i).getString(
                                        "id")));
                                map.setTitle(ja.getJSONObject(i).getString(
                                        "title"));
                                map.setRiqi((ja.getJSONObject(i).getString(
                                        "createDate")));
                                map.setJianjie((ja.getJSONObject(i)
                                        .getString("countComment")));
                                map.setPic_url(Contant.ImageUrl
                                        + (ja.getJSONObject(i)
                                        .getString("picture")) + ".png");
                                getList.add(map);

                            }
                            // getlist1 appends getList to list. If the page held no items it steps
                            // currentPage back instead, for example from 3 to 2, so the next pull
                            // asks for page 3 again.
                            getlist1();
                        } else {
                            currentPage--;
                        }

                    }

                    // 当获取数据失败
                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                           String arg2, Throwable arg3) {
                        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                        // Failure undoes the increment, as an empty response does, and ends the
                        // footer gesture.
                        currentPage--;
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Pulling the footer starts load more; the response handlers stop the footer spinner.
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pulling the header reloads page 1; the response handlers stop the header spinner.
        refreshTask();
    }

    /**
     * Refresh path: getList makes a shallow copy of getList into newList, and update clears list,
     * refills it from newList and notifies the adapter. The screen then shows exactly the
     * refreshed page.
     */
    public void getlist() {
        AbTask mAbTask = new AbTask();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskListListener() {

            @Override
            public List<actiticItem> getList() {
                newList = new ArrayList<actiticItem>();
                try {

                    // When the page is empty, newList stays the empty list created above, so
                    // update only clears list.
                    if (getList.size() > 0) {
                        newList = (ArrayList<actiticItem>) getList.clone();
                        Log.i("Main", newList.size() + "hhhhhhh");
                    }
                } catch (Exception e) {

                }

                return newList;
            }

            @Override
            public void update(final List<?> results) {

                list.clear();
                if (newList != null && newList.size() > 0) {
                    list.addAll(newList);
                    // Cleared after copying so newList holds no items between runs; list keeps its
                    // own references to them.
                    newList.clear();
                }
                adapter.notifyDataSetChanged();

                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
        mAbTask.execute(item);
    }

    /**
     * Load-more path: it works like getlist, but update appends newList to list instead of
     * replacing it. getList steps currentPage back when the page is empty or the copy throws,
     * because nothing new is added.
     */
    public void getlist1() {
        AbTask mAbTask = new AbTask();
        AbTaskItem item = new AbTaskItem();

        item.setListener(new AbTaskListListener() {

            @Override
            public void update(final List<?> results) {
                if (newList != null && newList.size() > 0) {
                    list.addAll(newList);
                    // The adapter is notified only when something was appended.
                    adapter.notifyDataSetChanged();
                    newList.clear();
                }

                // The footer spinner is stopped even when nothing was added.
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public List<?> getList() {

                newList = new ArrayList<actiticItem>();
                try {

                    if (getList.size() > 0) {
                        newList = (ArrayList<actiticItem>) getList.clone();
                    } else {
                        currentPage--;
                    }

                } catch (Exception e) {

                    // On an exception the page number is undone and newList emptied so update adds
                    // nothing. The exception message is shown as a toast through
                    // showToastInThread.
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
