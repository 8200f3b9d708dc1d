/*
 * Lets the user edit a profile: nickname, avatar, pregnancy status and the last-period date.
 * Values live in two stores: the "userInfo" SharedPreferences hold the nickname, the server avatar
 * key "head" and the local avatar "path", while SharePreferenceUtil("messageSet") holds the status
 * flag and the saved dates. At start the avatar is fetched on a worker thread and handed to the
 * main thread through the Handler and the shared field map. A new avatar comes from the camera or
 * gallery through onActivityResult into getImageView, which shows and uploads it. The date popup
 * validates its choice with compare_date before saving, and the return button sends the nickname
 * and image path back as the result.
 */
package com.example.mybuttontab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.example.mybuttontab.PickerView.onSelectListener;
import com.example.unity.HttpUtil;
import com.example.util.ExitApplication;
import com.example.util.SharePreferenceUtil;
import com.example.view.CircleImageView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tandong.bottomview.view.BottomView;

import telsatix.spiner.demo.widget.AbstractSpinerAdapter;
import telsatix.spiner.demo.widget.AbstractSpinerAdapter.IOnItemSelectListener;
import telsatix.spiner.demo.widget.CustemObject;
import telsatix.spiner.demo.widget.CustemSpinerAdapter;
import telsatix.spiner.demo.widget.SpinerPopWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

@SuppressLint("SdCardPath")
public class CompleteActivity extends Activity implements IOnItemSelectListener,OnClickListener{
	
	private View mTimeView1 = null;
	/** 照相获取图片 */
	private static final int CAMERA_WITH_DATA = 3023;
	/** 从相册中选图片 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** 用来标识请求裁剪图片后的activity */
	private static final int CAMERA_CROP_DATA = 3022;
	
	private ArrayList<String> mPhotoList = null;
	private int selectIndex = 0;
	/**
	 * Incremented once for each image handled in onActivityResult; nothing shown reads it.
	 */
	private int camIndex = 0;
	private LayoutInflater mInflater;
	/** 照相的file */
	private File mCurrentPhotoFile;
	/** 存放照片的文件夹 */
	private File PHOTO_DIR = null;
	/** 照相的照片名字 */
	private String mFileName;

	private TextView maxText;
	TextView choose;
	
	private int max=100;
	private int progress=0;
	
	private DialogFragment mAlertDialog=null;
    private List<CustemObject> nameList = new ArrayList<CustemObject>();
    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    Handler handler;
    
    TextView zt;
    SharePreferenceUtil spf ;
    PickerView minute_pv;
    PickerView second_pv;
    int year;
    int month;
    CircleImageView circle;
    SharePreferenceUtil preferences ;
    View view;
    PickerView day_pv;
    int day;
    /**
     * Created in popAwindow and then used by all three picker listeners to parse strings such as
     * year + "年" + month + "月", so no listener may run before the popup is built.
     */
    static SimpleDateFormat format;
    List<String> days;
    PopupWindow window ;
    TextView choose1;
    Bitmap map;
    Message msg;
    String source;
    EditText nickname;
    SharedPreferences prefences;
    String date;
    boolean isname=false;
    boolean isdate=false;
    private TextView numberText;
    /**
     * Captured once when the activity is constructed; every "today" value below and the initial
     * picker selection derive from this one instant.
     */
    final Calendar cal = Calendar.getInstance();
    boolean nick=false;
    /**
     * nowyear, nowmonth and nowday are today's date and are the second argument to compare_date;
     * setyear, setmonth and setday hold the date currently chosen in the pickers.
     */
    int nowyear;
    int nowmonth;
    int nowday;
    ImageView retu;
    int setyear;
    int setmonth;
    int setday;
    private BottomView bv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete);
		// 添加Activity到堆栈
		ExitApplication.getInstance().addActivity(this);
		mInflater = getLayoutInflater();
		circle=(CircleImageView) findViewById(R.id.circleImage);
		nickname=(EditText) findViewById(R.id.nickname);
		spf=new SharePreferenceUtil(this, "messageSet");
		prefences=getSharedPreferences("userInfo", MODE_PRIVATE);
		// The nickname is shown, and nick set, only when a non-empty value is stored; because of
		// that check the fallback text in the next line cannot appear.
		if(prefences.getString("nickname", "")!=null&&!"".equals(prefences.getString("nickname", ""))){
			nickname.setText(prefences.getString("nickname", "昵称未设置"));
			nick=true;
		}
		year = cal.get(Calendar.YEAR);
		setyear = year;
		month = cal.get(Calendar.MONTH) + 1;
		nowyear = year;
		nowmonth = month;
		nowday = cal.get(Calendar.DATE);
		nickname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the field wipes it, so the user types a new nickname from scratch.
				nickname.setText("");
			}
		});
		nickname.addTextChangedListener(new TextWatcher() {  
	        public void onTextChanged(CharSequence s, int start, int before, int count) {  
	        }  
	          
	         
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
	              
	         
	        }  
	         
	         
	        public void afterTextChanged(Editable s) {  
	                                  
	        }  
	    }); 
		// The handler must exist before the thread starts, because loadDateThreah calls
		// handler.sendMessage as soon as its download succeeds; since it is created here on the
		// main thread, handleMessage can touch the view.
		if(prefences.getString("head", "")!=null&&!"".equals(prefences.getString("head", ""))){
			handler=new Handler(){

				@Override
				public void handleMessage(Message msg) {
					circle.setImageBitmap(map);
				}
				
			};
			Thread thread=new Thread(new loadDateThreah());
			thread.start();
		}else{
			circle.setImageResource(R.drawable.tx_in);
		}
		zt=(TextView)findViewById(R.id.zt);
		// getShouye() true means pregnant, and that flag picks the label.
		if (spf.getShouye()) {
			zt.setText("怀孕中");
		} else {
			zt.setText("备孕中");
		}
		zt.setOnClickListener(this);
		preferences = new SharePreferenceUtil(this, "messageSet");
		choose=(TextView) findViewById(R.id.choose);
		preferences = new SharePreferenceUtil(this, "messageSet");
		// When pregnant the saved date string is shown as is; otherwise only the part before the
		// first '&' of getYunchan1() is shown.
		if (preferences.getShouye()) {
			choose.setText(preferences.getYunchan());
		} else {
			choose.setText(preferences.getYunchan1().split("&")[0]);
		}
		retu=(ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 在这判断是否有修改，否则不需要网络请求 直接退出
				if(AbStrUtil.isEmpty(nickname.getText().toString())||"昵称未设置".equals(nickname.getText().toString())){
					AbToastUtil.showToast(CompleteActivity.this, "请设置昵称！");
				}
				else if(prefences.getString("nickname", "").equals(nickname.getText().toString())){
					Intent intent=new Intent();
					intent.putExtra("return", nickname.getText().toString());
					prefences=getSharedPreferences("userInfo", MODE_PRIVATE);
					intent.putExtra("image", prefences.getString("path",""));
					setResult(RESULT_OK, intent);
					finish();
				}
				else{
					RequestParams param = new RequestParams();
					param.put("nickname",nickname.getText().toString() );
					// The activity finishes without waiting for this request. The stored nickname
					// changes only if the server call succeeds; a failure shows a toast.
					HttpUtil.getClient().post("http://203.0.113.1:8080/yunyu/userInfo/updateUserInfo", param, new TextHttpResponseHandler() {
						
						@Override
						public void onSuccess(int arg0, Header[] arg1, String arg2) {
							prefences=getSharedPreferences("userInfo", MODE_PRIVATE);
							Editor edit=prefences.edit();
							edit.putString("nickname", nickname.getText().toString());
							edit.commit();
						}
						
						@Override
						public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
							Toast.makeText(CompleteActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						}
					});
					Intent intent=new Intent();
					intent.putExtra("return", nickname.getText().toString());
					prefences=getSharedPreferences("userInfo", MODE_PRIVATE);
					intent.putExtra("image", prefences.getString("path",""));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					popAwindow(v);
			}
		});
		circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initBottomView();
			}
		});
		mPhotoList = new ArrayList<String>();
		String photo_dir = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(photo_dir)) {
			AbToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
	}

	private void initTitleRightLayout() {
	}
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// The camera writes its photo to a file on external storage, so the camera starts only
		// when storage is mounted.
		if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
			doTakePhoto();
		}
		else {
			AbToastUtil.showToast(this, "没有可用的存储卡");
		}
	}
	protected void doTakePhoto() {
		try {
			// 启动相机拍照
			mFileName = System.currentTimeMillis() + ".jpg";// 用当前时间给取得的图片命名
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent;
			intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			AbToastUtil.showToast(this, "未找到系统相机程序");
		}

	}
	
	private void popAwindow(View v){
		// The popup and its pickers are built only on the first call; later calls reuse the same
		// window, so earlier picker selections persist.
		if(window==null){
			Log.i("Main", "djjdjdj");
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View id=inflater.inflate(R.layout.activity_pop, null);
			minute_pv = (PickerView) id.findViewById(R.id.minute_pv);
		    second_pv = (PickerView) id.findViewById(R.id.second_pv);
		    TextView cancel = (TextView) id.findViewById(R.id.cancle);
		    cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						window.dismiss();
				}
			});
		    View pop = id.findViewById(R.id.id);
		    pop.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(event.getAction() == KeyEvent.ACTION_DOWN){
				        if(keyCode == KeyEvent.KEYCODE_BACK){
				        	window.dismiss();
				        }
						
					}
					return false;
				}
			});
		    TextView sure = (TextView) id.findViewById(R.id.sure);
		    sure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Confirm does something only in pregnant status; otherwise the popup stays
					// open and nothing is saved.
					if(preferences.getShouye()==true){
						// k is the number of days from the chosen date to today. A date 10 days
						// ago gives k = 10 and is saved; today gives 0, a future date gives -1,
						// and more than 280 days ago is rejected.
						int k = CompleteActivity.compare_date(setyear+"-"+setmonth+"-"+setday, nowyear+"-"+nowmonth+"-"+nowday);
						if(k==0){
							Toast.makeText(CompleteActivity.this, "您刚来月经，还没有怀孕！", Toast.LENGTH_LONG).show();
						}
						else if(k==-1){
							Toast.makeText(CompleteActivity.this, "您输入末次月经时间还没到来！", Toast.LENGTH_LONG).show();
						}
						else if(k>280){
							Toast.makeText(CompleteActivity.this, "恭喜你的宝宝已经出生！", Toast.LENGTH_LONG).show();
						}
						else{
							
							window.dismiss();
							choose.setText(setyear+"-"+setmonth+"-"+setday);
							preferences = new SharePreferenceUtil(CompleteActivity.this, "messageSet");
							preferences.setYunchan(choose.getText().toString());
						}
					}
				}
			});
		
			day_pv = (PickerView) id.findViewById(R.id.day_pv);
			// The month length comes from parsing "year年month月" and asking the calendar for its
			// largest day; for example February of a leap year gives 29.
			year = cal.get(Calendar.YEAR);
			setyear = year;
			month = cal.get(Calendar.MONTH) + 1;
			setmonth = month;
			format = new SimpleDateFormat("yyyy年MM月");
			source = year + "年" + month + "月";
			Date date = null;
			try {
				date = format.parse(source);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			day = calendar.getActualMaximum(Calendar.DATE);
			List<String> data = new ArrayList<String>();
			List<String> second = new ArrayList<String>();
			days = new ArrayList<String>();

			// Four years, from last year to two years ahead; index 1 is the current year, which
			// matches setSelected(1) below.
			for (int i = -1; i < 3; i++) {
				data.add("" + (year + i));
			}
			// Months are zero-padded "01" to "12", so index month - 1 is the current month.
			for (int i = 1; i < 13; i++) {
				second.add(i < 10 ? "0" + i : "" + i);
			}
			for (int i = 1; i < day + 1; i++) {
				days.add(i < 10 ? "0" + i : "" + i);
			}

			minute_pv.setData(data);
			minute_pv.setOnSelectListener(new onSelectListener() {

				@Override
				public void onSelect(String text) {
				    // Changing the year or month rebuilds the day list for the new month length,
				    // and a day past its end falls back to the last day, as the day picker does.
				    setyear = Integer.parseInt(text);
					// Uses the current setmonth together with the new year, so the day list
					// matches whichever month is chosen.
					source = setyear + "年" + setmonth + "月"; 
					    Date date = null;
						try {
							date = format.parse(source);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(date);
						day = calendar.getActualMaximum(Calendar.DATE);
					    days = new ArrayList<String>();
					    for (int i = 1; i < day + 1; i++) {
							days.add(i < 10 ? "0" + i : "" + i);
						}
					    day_pv.setData(days);
					    setday = Math.min(setday, day);
					
					}
			});
			day_pv.setData(days);
			day_pv.setOnSelectListener(new onSelectListener() {

				@Override
				public void onSelect(String text) {
					    setday = Integer.parseInt(text);
					
				}
			});
			second_pv.setData(second);
			second_pv.setOnSelectListener(new onSelectListener() {
				Date ate ;

				@Override
				public void onSelect(String text) {

					    // Works like the year listener, but for the month: switching to month 4
					    // with setday 31 rebuilds 30 days and lowers setday to 30.
					    setmonth = Integer.parseInt(text);
					    source = setyear + "年" + setmonth + "月"; 
					    ate = null;
						try {
							ate = format.parse(source);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar calendar1 = new GregorianCalendar();
						calendar1.setTime(ate);
						day = calendar1.getActualMaximum(Calendar.DATE);
					    days = new ArrayList<String>();
					    for (int i = 1; i < day + 1; i++) {
							days.add(i < 10 ? "0" + i : "" + i);
						}
					    day_pv.setData(days);
					    setday = Math.min(setday, day);
					
				}
			});
			minute_pv.setSelected(1);
			second_pv.setSelected(month - 1);
			day_pv.setSelected(cal.get(Calendar.DATE) - 1);
			  // setday is set after the selections, and setyear and setmonth were set above, so
			  // confirming without touching the pickers gives today's date, which compare_date
			  // returns as 0.
			  setday = cal.get(Calendar.DATE);
			window = new PopupWindow(id, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// These settings are applied on every show; the background drawable is what lets touches
		// outside the popup dismiss it, and the popup is centred over the tapped view.
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.update();
		window.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent mIntent) {
		// Cancelled or failed results are ignored, so the branches below assume a finished pick.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA: {//相册
			// The gallery result is a content URI that getPath turns into a file path; a URI
			// without an authority yields null and the toast below.
			Uri uri=mIntent.getData();
			String currentFilePath=getPath(uri);
			if(!AbStrUtil.isEmpty(currentFilePath)){
				getImageView(currentFilePath);
				camIndex++;
				
			}else{
				AbToastUtil.showToast(CompleteActivity.this, "未在存储卡中找到这个文件");
			}
			break;
		}
		
		case CAMERA_WITH_DATA: {
			// The camera result intent is not read; the photo is taken from the file chosen in
			// doTakePhoto.
			String currentFilePath = mCurrentPhotoFile.getPath();
			getImageView(currentFilePath);
			camIndex++;
			break;
		}
		case CAMERA_CROP_DATA: {
			String path = mIntent.getStringExtra("PATH");
			getImageView(path);
			camIndex++;
			break;
		}
		default:
			break;
		}
	}

	public void getImageView(String path){
		if(!AbStrUtil.isEmpty(path)){
			Bitmap b = null;
			if(b == null){
				// A path without '/' is treated as a drawable resource id; if it doesn't parse as
				// a number, the error image is shown.
				if(path.indexOf("/") == -1){
					try{
						int res = Integer.parseInt(path);
						circle.setImageDrawable(getResources().getDrawable(res));
					}catch(Exception e){
						circle.setImageResource(R.drawable.image_error);
					}
				}else{
					File mFile = new File(path);
					// Loads the file scaled to fit 300 by 300 before it is displayed and uploaded.
					Bitmap mBitmap = AbFileUtil.getBitmapFromSD(mFile, 1, 300, 300);
					if(mBitmap != null){
						circle.setImageBitmap(mBitmap);
						ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
						// The image is sent as JPEG at quality 40, Base64 text in the "imgStr"
						// field, which keeps the request small.
						mBitmap.compress(Bitmap.CompressFormat.JPEG,40,bos); 
						String baseStr = Base64.encodeToString(bos.toByteArray(),Base64.DEFAULT);
						RequestParams param = new RequestParams();
						param.put("imgStr", baseStr);
						HttpUtil.getClient().post("http://203.0.113.1:8080/yunyu/userInfo/uploadHead", param, new TextHttpResponseHandler() {
							
							@Override
							public void onSuccess(int arg0, Header[] arg1, String arg2) {
								// The server's response text is shown as is; only after success is
								// the local path saved under "path", which the return button later
								// passes back as "image".
								Toast.makeText(CompleteActivity.this, arg2, Toast.LENGTH_LONG).show();
								prefences=getSharedPreferences("userInfo", MODE_PRIVATE);
								Editor edit=prefences.edit();
								edit.putString("path", path);
								edit.commit();
							}
							
							@Override
							public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
								Toast.makeText(CompleteActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
							}
						});
					}else{
						circle.setImageResource(R.drawable.image_empty);
					}
				}
			}else{
				circle.setImageBitmap(b);
			}
		}else{
			circle.setImageResource(R.drawable.image_empty);
		}
	}
	
	public String getPath(Uri uri){
		int column_index;
		String path=null;
		// Only URIs with an authority are queried, using the MediaStore DATA column; managedQuery
		// ties the cursor to this activity's lifecycle.
		if(!AbStrUtil.isEmpty(uri.getAuthority())){
			String[] projection ={ MediaStore.Images.Media.DATA };
			Cursor cursor =managedQuery( uri, projection, null, null, null);   
			column_index =cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path=cursor.getString(column_index);
		}
		return path;
	}

	//下拉列表选择一项
	@Override
	public void onItemClick(int pos) {
		
		setHero(pos);
	}
	/**
	 * Picking a status that differs from the current label opens the matching screen and sets
	 * CreateIcon1 to false for pregnant and true otherwise; the label is updated either way.
	 */
	private void setHero(int pos) {
		if (pos >= 0 && pos <= nameList.size()) {
			CustemObject value = nameList.get(pos);
			if(!zt.getText().toString().equals(value.toString())){
				if(value.toString().equals("怀孕中")){
					Intent it = new Intent(this, HuaiYunActivity.class);
					spf.setCreateIcon1(false);
					startActivity(it);
				}else{
					Intent it = new Intent(this, WantBabyActivity.class);
					spf.setCreateIcon1(true);
					startActivity(it);
				}
			}
			zt.setText(value.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zt:
			// The two options are rebuilt on every tap in a fixed order, 备孕中 at index 0 and 怀孕中 at
			// index 1, so pos in setHero maps to that order.
			nameList.clear();
        	CustemObject object1 = new CustemObject();
            object1.data = "备孕中";
            nameList.add(object1);
            CustemObject object2 = new CustemObject();
            object2.data = "怀孕中";
            nameList.add(object2);
			mAdapter = new CustemSpinerAdapter(this);
            mAdapter.refreshData(nameList, 0);
            // Any spinner still open is dismissed before it is replaced, so two never show at
            // once.
            if (null != mSpinerPopWindow) {
            	mSpinerPopWindow.dismiss();
            }
            mSpinerPopWindow = new SpinerPopWindow(this);
            mSpinerPopWindow.setAdatper(mAdapter);
            mSpinerPopWindow.setItemListener(this);
			showSpinWindow(zt);
			break;
		}
		
	}
	private void showSpinWindow(TextView v) {
		Log.e("", "showSpinWindow");
		// The dropdown is sized to the width of the status label it hangs from.
		mSpinerPopWindow.setWidth(v.getWidth());
		mSpinerPopWindow.showAsDropDown(v);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so back never finishes the activity; the return button is
		// the exit path. If the date popup is showing, back closes it and shows the chosen date
		// without saving it to preferences.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Log.i("Main", "ssh");
			
			if (window!=null&&window.isShowing()) {
				view.setVisibility(View.INVISIBLE);
				window.dismiss();
				choose.setText(setyear+"-"+setmonth+"-"+setday);
			}
		}
		return true;
	}
	/**
	 * Returns -1 when DATE1 is after DATE2, 0 when they are equal or a string fails to parse, and
	 * otherwise the whole days between them. Unpadded parts such as "2024-3-5", as popAwindow
	 * builds them, still parse. For example, DATE1 three days before DATE2 gives 259200 seconds /
	 * 86400 = 3.
	 */
	public static int compare_date(String DATE1, String DATE2) {
		int i=0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				i = -1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				i =(int) (dt2.getTime() / 1000 - dt1.getTime() / 1000 )  / 60 / 60 / 24;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;
	  }
	 /**
	  * Blocking network read, so it must run off the main thread, as loadDateThreah does; it
	  * returns null on an I/O error, or when the stream does not decode as an image.
	  */
	 public static Bitmap getBitmapFromURL(String src) {
	        try {
	            Log.e("src",src);
	            URL url = new URL(src);
	            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            Bitmap myBitmap = BitmapFactory.decodeStream(input);
	            Log.e("Bitmap","returned");
	            return myBitmap;
	        } catch (IOException e) {
	            e.printStackTrace();
	            Log.e("Exception",e.getMessage());
	            return null;
	        }
	    }
	 /**
	  * Parses "yyyy-MM-dd-HH-mm-ss" and keeps the first 10 digits of the epoch milliseconds, i.e.
	  * whole seconds for a 13-digit value: 1700000000123 becomes "1700000000". It returns null if
	  * parsing fails.
	  */
	 public String dataOne(String time) {     
		    SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",Locale.CHINA);     
		    Date date;     
		    String times = null;     
		    try {     
		        date = sdr.parse(time);
		        long l = date.getTime();
		        times =String.valueOf(l).substring(0, 10);
		        Log.d("--444444---",times );
		    } catch (ParseException e) {     
		        e.printStackTrace();     
		    }     
		    return times;     
		}
	 
	 /**
	  * A new bottom sheet is built on each avatar tap. Album starts a gallery pick answered under
	  * PHOTO_PICKED_WITH_DATA, and camera goes through doPickPhotoAction to CAMERA_WITH_DATA;
	  * every button dismisses the sheet first.
	  */
	 private void initBottomView() {
			bv = new BottomView(CompleteActivity.this, R.style.BottomViewTheme_Defalut, R.layout.choose_avatar);
			bv.setAnimation(R.style.BottomToTopAnim);
			bv.showBottomView(true);
			Button albumButton = (Button) bv.getView().findViewById(R.id.choose_album);
			Button camButton = (Button) bv.getView().findViewById(R.id.choose_cam);
			Button cancelButton = (Button) bv.getView().findViewById(R.id.choose_cancel);
			albumButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bv.dismissBottomView();
					try {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
						intent.setType("image/*");
						startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
					} catch(ActivityNotFoundException e) {
						AbToastUtil.showToast(CompleteActivity.this, "没有找到照片");
					}
				}
			});
			camButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bv.dismissBottomView();
					doPickPhotoAction();
				}
			});
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bv.dismissBottomView();
				}
			});
		}
	 /**
	  * Runs on the thread started in onCreate. The stored "head" key plus ".png" names the server
	  * image. On success the bitmap goes into the shared field map and an empty message lets the
	  * handler display it. On failure the bundled default avatar is decoded small and posted to
	  * the main thread.
	  */
	 class loadDateThreah implements Runnable{

		@Override
		public void run() {
			map = getBitmapFromURL("http://203.0.113.1:8080/src/"+prefences.getString("head", "")+".png");
			if(map!=null){
				msg=new Message();
				handler.sendMessage(msg);
			}else{
				InputStream is =getResources().openRawResource(R.drawable.tx_in);
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 10;   //width，hight设为原来的十分一
				final Bitmap btp =BitmapFactory.decodeStream(is,null,options); 
				// 视图只能在主线程中更新
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						circle.setImageBitmap(btp);
					}
				});
			}
		}
		 
	 }
}
