/*
 * Hosts the app's bottom tab bar and shows one fragment at a time in R.id.container. When the
 * getCreateIcon1 flag in the "messageSet" preferences is false, onCreate opens SelectKindActivity
 * and finishes. Otherwise it saves the screen size, wires the five tab buttons to onClick and
 * simulates a tap on the news tab. onClick replaces the fragment and calls setButton, which
 * disables the pressed button as the selected tab and re-enables the previous one. Choosing the
 * community tab also installs the custom image loader, login and location modules in the SDK
 * managers. Back must be pressed twice within two seconds to exit.
 */
package com.umeng.community.example;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.emotion.FaceConversionUtil;
import com.example.mybuttontab.FramentLoad1;
import com.example.mybuttontab.FramentLoad4;
import com.example.mybuttontab.FramentLoad5;
import com.example.mybuttontab.FramentLoadYunchan;
import com.example.mybuttontab.Framentwant;
import com.example.mybuttontab.R;
import com.example.mybuttontab.SelectKindActivity;
import com.example.util.ExitApplication;
import com.example.util.SharePreferenceUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.umeng.comm.ui.location.DefaultLocationImpl;
import com.umeng.community.example.custom.SimpleLoginImpl;
import com.umeng.community.example.custom.UILImageLoader;

import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Community SDK handle fetched in onCreate; every request in someMethodsDemo goes through it.
     */
    CommunitySDK mCommSDK = null;
    private ImageButton mSetting, mNews, mConstact, mDeynaimic, mSetting1;
    /**
     * Tab button pressed last and now disabled as the selected one; null until the first setButton
     * call.
     */
    private View currentButton;
    SharePreferenceUtil spf;
    /**
     * Screen size in pixels, filled by getWindowinfo, which also writes both values to the
     * preferences.
     */
    float width, height;
    /**
     * Written by the fetchTopics callback in someMethodsDemo and read when fetchTopicFeed is
     * called.
     */
    String topicId = "";
    private LinearLayout buttomBarGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Obtained before super.onCreate and before the first-run check, so mCommSDK is set on
        // both paths through this method.
        mCommSDK = CommunityFactory.getCommSDK(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Has FaceConversionUtil read its file text on a separate thread so onCreate doesn't wait
        // for it; it gets the application context rather than the activity.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				FaceConversionUtil.getInstace().getFileText(getApplication());
				
			}
		}).start();
        spf = new SharePreferenceUtil(this, "messageSet");
        // First-run gate: with the flag false the user goes to SelectKindActivity and this
        // activity finishes, and the return keeps the view lookups below from running on a
        // finishing activity.
        if (!spf.getCreateIcon1()) {
            startActivity(new Intent(this, SelectKindActivity.class));
            finish();
            return;
        }
         // Must come after spf is created, since it writes the screen size into it.
         getWindowinfo();
         buttomBarGroup = (LinearLayout) findViewById(R.id.buttom_bar_group);
        mNews = (ImageButton) findViewById(R.id.buttom_news);
        mConstact = (ImageButton) findViewById(R.id.buttom_constact);
        mDeynaimic = (ImageButton) findViewById(R.id.buttom_deynaimic);
        mSetting = (ImageButton) findViewById(R.id.buttom_setting);
        mSetting1 = (ImageButton) findViewById(R.id.buttom_setting1);
        mNews.setOnClickListener(this);
        mConstact.setOnClickListener(this);
        mDeynaimic.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mSetting1.setOnClickListener(this);
        // Simulated tap so onClick shows the news fragment and setButton marks the news tab as
        // selected when the activity opens.
        mNews.performClick();
    }

    /**
     * Registers SimpleLoginImpl with the login manager and makes it the active one, so the SDK's
     * login goes through SimpleLoginImpl.onLogin.
     */
    protected void useCustomLogin() {
        // 使用自定义登陆模块
        LoginSDKManager.getInstance().addAndUse(new SimpleLoginImpl());
    }

    // 使用自定义的图片加载模块
    protected void useMyImageLoader() {
        // 初始化ImageLoader
        String key = UILImageLoader.class.getSimpleName();
        // The loader is registered under its class's simple name and useThis selects it by that
        // same key, so both calls must use the same string.
        ImageLoaderManager manager = ImageLoaderManager.getInstance();
        manager.addImpl(key, new UILImageLoader(this));
        manager.useThis(key);
    }


    /**
     * Each call below takes a listener whose onComplete receives the response; the calls are
     * issued one after another without waiting for those callbacks.
     */
    void someMethodsDemo() {

        // 调用login方法执行登录操作
        mCommSDK.login(getApplicationContext(), new LoginListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser userData) {
            }
        });

        LoginSDKManager manager = LoginSDKManager.getInstance();
        // Reads back the login implementation now selected in the manager, for example
        // SimpleLoginImpl after useCustomLogin has run.
        Loginable loginable = manager.getCurrentSDK();

        // 获取话题列表
        mCommSDK.fetchTopics(new Listeners.FetchListener<TopicResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(TopicResponse response) {
                List<Topic> topics = response.result;
                // topicId is overwritten on each pass, so it ends up holding the last topic's id;
                // with topics A, B and C it holds C's id.
                for (Topic item : topics) {
                    Log.e("", "### topic id : " + item.id + ", name = " + item.name);
                    topicId = item.id;
                }
            }
        });

        // 获取某个话题下的Feed
        mCommSDK.fetchTopicFeed(topicId, new Listeners.FetchListener<FeedsResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedsResponse response) {
                Log.e("", "### 未登录下获取到某个topic下的feed : " + response.result.size());
                for (FeedItem item : response.result) {
                    Log.e("", "### topic feed id : " + item.id + ", name = " + item.text);
                }
            }
        });

        // 获取推荐的feed
        mCommSDK.fetchRecommendedFeeds(new Listeners.FetchListener<FeedsResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedsResponse response) {
                Log.e("", "### 推荐feed  code : " + response.errCode + ", msg = " + response.errMsg);
                for (FeedItem item : response.result) {
                    Log.e("", "### 推荐feed id : " + item.id + ", name = " + item.text);
                }
            }
        });

        // 获取推荐话题列表
        mCommSDK.fetchRecommendedTopics(new Listeners.FetchListener<TopicResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(TopicResponse response) {
                Log.e("", "### 推荐的话题 : ");
                for (Topic item : response.result) {
                    Log.e("", "### 话题 : " + item.name);
                }
            }
        });

        // 获取这个话题下的活跃用户
        mCommSDK.fetchActiveUsers("541fe6f40bbbaf4f41f7aa3f", new Listeners.FetchListener<UsersResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(UsersResponse response) {
                Log.e("", "### 某个话题的活跃用户 : ");
                for (CommUser item : response.result) {
                    Log.e("", "### 活跃用户 : " + item.name);
                }
            }
        });

        // 获取某个用户的相册
        mCommSDK.fetchAlbums(CommConfig.getConfig().loginedUser.id, new Listeners.FetchListener<AlbumResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(AlbumResponse response) {
                Log.e("", "### response size : " + response.result.size());
            }
        });

        // 请求周边的feed
        mCommSDK.searchFeedNearby(116.375854f, 39.985700f, new Listeners.FetchListener<FeedsResponse>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FeedsResponse response) {
                Log.e("", "### 周边的feed : " + response.result.size());
            }
        });


    }

    // 通过该接口获取到社区SDK的CommunityView fragment并进行添加
    @Override
    public void onClick(View v) {
    	    // Each branch builds a new fragment, replaces the content of R.id.container with it,
    	    // then passes the pressed view to setButton.
    	    FragmentManager FM;
        switch (v.getId()) {
            case R.id.buttom_news:
                    FramentLoadYunchan newsload=new FramentLoadYunchan();
                FM = getSupportFragmentManager();
                FragmentTransaction transaction = FM.beginTransaction();
                transaction.replace(R.id.container, newsload);
                transaction.commit();
                setButton(v);

                break;
            case R.id.buttom_constact:
                // The second tab depends on the getShouye preference: FramentLoad1 when true,
                // Framentwant otherwise. The choice is made on each tap, so a changed preference
                // shows the next time this tab is opened.
                if(spf.getShouye()){
                    FramentLoad1 wenzh = new FramentLoad1();
                    FM = getSupportFragmentManager();
                    FM.beginTransaction().replace(R.id.container, wenzh).commit();
                }else {
                    Framentwant  wenzh= new Framentwant();
                    FM = getSupportFragmentManager();
                    FM.beginTransaction().replace(R.id.container, wenzh).commit();
                }
                setButton(v);

                break;
            case R.id.buttom_deynaimic:
                FramentLoad5 quanzi = new FramentLoad5();
                FM = getSupportFragmentManager();
                FM.beginTransaction().replace(R.id.container, quanzi).commit();
                setButton(v);
                break;
            case R.id.buttom_setting:
                CommunityMainFragment fragment1 = new CommunityMainFragment();
                FM = getSupportFragmentManager();
                FragmentTransaction transaction1 = FM.beginTransaction();

                transaction1.replace(R.id.container, fragment1);
                transaction1.commit();
                setButton(v);
                // These three registrations run on every tap of this tab. commit only schedules
                // the transaction, so they run before the community fragment is attached.
                useMyImageLoader();
                // 更换登陆逻辑和样式
                 useCustomLogin();
                // 更换定位逻辑
                 LocationSDKManager.getInstance().addAndUse(new DefaultLocationImpl());
                break;
            case R.id.buttom_setting1:
                FramentLoad4 fragment = new FramentLoad4();
                FM = getSupportFragmentManager();
                FragmentTransaction transaction2 = FM.beginTransaction();

                transaction2.replace(R.id.container, fragment);
                transaction2.commit();
                setButton(v);
                break;
            default:
                break;
        }
    }

    /**
     * Disables v to mark it selected and re-enables the previous button. Example: news selected,
     * tap the dynamic tab, then news is enabled again, dynamic is disabled and stored in
     * currentButton. The id check keeps a repeated call for the same button from enabling it.
     */
    private void setButton(View v) {
        if (currentButton != null) {
            if (currentButton.getId() != v.getId()) {
                currentButton.setEnabled(true);
            }
        }
        v.setEnabled(false);
        currentButton = v;
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 监听返回键的实现，继承自Activity的监听事件
            case KeyEvent.KEYCODE_BACK:
                // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500
                // ms is 1500 ms later, not over 2000, so the app exits. A press at 12500 ms would
                // be 2500 ms later and show the hint again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(MainActivity.this, "在按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                }
                else {
                    // ExitApplication.exit runs first, then the default back handling.
                    ExitApplication.getInstance().exit();
                    super.onBackPressed();
                }
                return true;
            // The menu key is consumed so nothing else reacts to it.
            case KeyEvent.KEYCODE_MENU:// 用户点击menu菜单键
                return true;
            default:
            }
        // Every key other than back and menu gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the default display's size in pixels into width and height and stores both in the
     * preferences through spf.
     */
    private void getWindowinfo(){
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width=dm.widthPixels;
        height=dm.heightPixels;
        spf.setWidth(width);
        spf.setHeight(height);
    }
}
