/*
 * Builds a profile screen that shows the current town, nickname, avatar and cache size, and routes
 * taps to other activities. onCreateView takes a last known location, from GPS when that provider
 * is enabled and otherwise from the network provider, for which it also registers an update
 * listener. It reverse geocodes that location into a locality, saves a form of it under "address"
 * in the "userInfo" preferences and shows it in denglu. The same "userInfo" preferences hold
 * username, password, nickname and head, which onCreateView, onClick and onActivityResult all
 * read, so onCreateView must run first to set the preferences field. While the stored username is
 * empty, onClick sends every tap to LoginActivity; otherwise it opens the matching activity,
 * clears the cache or logs out.
 */
package com.example.mybuttontab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.DataCleanManager;
import com.example.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class FramentLoad4 extends Fragment implements View.OnClickListener{
	ImageView circle;
	LinearLayout jilu,set,recent,complete,outLogin,clean1,shouzang;
	TextView nickname,size,denglu;
	DataCleanManager clean;
	Context context;
	CommunitySDK sdk;
	public String filePath = "";
	protected int mScreenWidth;
	SharedPreferences preferences;
	Message msg;
	/** 自定义事件的监听 */
	private IndexListener mListener;
	Handler handler;
	Bitmap map;
	private LocationManager locationManager;
	private LocationListener locationListener;
	private double latitude = 0.0;
	private double longitude = 0.0;
	CommunitySDK mCommSDK = null;
	
	/**
	 * 自定义回调接口
	 */
	public interface IndexListener {
		/** 自定义事件点击响应 */
		void onIndexListener(String name);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.activity_me, null);
		context = getActivity();
		ImageManager.initImageLoader(context);
		sdk = CommunityFactory.getCommSDK(context);
		denglu=(TextView)view.findViewById(R.id.denglu);
		denglu.setOnClickListener(this);
		locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// The GPS branch reads only the cached fix and registers no listener, so locationListener
		// stays null; onDestroyView checks for that.
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
    					try {
    					Geocoder gc = new Geocoder(context,Locale.getDefault());
    					// Asks for at most one address. Any exception from geocoding or storing is
    					// caught below, leaving denglu with its layout text.
    					List<Address> lstAddress = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
    					StringBuilder sb = new StringBuilder();  
    					if(lstAddress.size()>0){  
    						Address adsLocation=lstAddress.get(0);  
    						for(int i=0;i<adsLocation.getMaxAddressLineIndex();i++){  
    						}
    						sb.append(adsLocation.getLocality());
    					}  
    					String strReturn =sb.toString(); 
    					SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    					SharedPreferences.Editor editor=preferences.edit();
    					// Stores the locality text up to the first occurrence of the marker
    					// character; when the marker is absent, the whole text is stored. This
    					// "address" value is what a logged-in user later sees in denglu.
    					editor.putString("address",strReturn.split("市")[0]);
       				    editor.commit();
          				denglu.setText(strReturn);

    					} catch (Exception e) {
    						e.printStackTrace();
    					}
					}

			
		}
		else{//进行网络定位
		    locationListener = new LocationListener() {
		    @Override
		    public void onLocationChanged(Location location) {
		      if (location != null) {
		       Log.e("Map", "Location changed : Lat: "
		            + location.getLatitude() + " Lng: "
		                + location.getLongitude());
		    }
		    }
	   
		    public void onProviderDisabled(String provider) {
		    }

		    @Override
		    public void onProviderEnabled(String provider) {
		    }

		    public void onStatusChanged(String provider, int status,
		                Bundle extras) {
		        }
		    };
		    // The listener registered here only logs coordinates. The shown address comes from the
		    // last known network fix read right after, not from these updates, and onDestroyView
		    // unregisters the listener.
		    locationManager.requestLocationUpdates(
		            LocationManager.NETWORK_PROVIDER, 1000, 0,
		            locationListener);
		    //参数分别是位置检测的类型,最小时间间隔,最小距离间隔,监听器
		    //返回记录的位置.
		    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		     if (location != null) {
			      //通过得到的经纬度逆地址编译得到地址信息.
			      try {
		    		Geocoder gc = new Geocoder(context,
		    		Locale.getDefault());
		    		List<Address> lstAddress = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		    		StringBuilder sb = new StringBuilder();  
		    		if(lstAddress.size()>0){  
		    			Address adsLocation=lstAddress.get(0);  
		    			for(int i=0;i<adsLocation.getMaxAddressLineIndex();i++){  
		    			}
		    			
		    			sb.append(adsLocation.getLocality());
		  
	    			}  
	    			String strReturn =sb.toString(); 
	    			SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=preferences.edit();
					editor.putString("address",strReturn.split("市")[0]);
   				    editor.commit();
      				denglu.setText(strReturn);
	   				 } catch (Exception e) {
	    				e.printStackTrace();
	    			} 
		       }
	     }
		// When CommonUtils.isLogin reports no login, the stored credentials and nickname are
		// blanked. Because onClick checks username, every later tap then goes to LoginActivity.
		if (!CommonUtils.isLogin(context)) {
			SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString("username","");
			editor.putString("password","");
			editor.putString("nickname","");
			editor.commit();
		}
		
		nickname = (TextView) view.findViewById(R.id.nickname);
		nickname.setOnClickListener(this);
		// Kept in a field because onClick, onActivityResult and loadDateThreah all read it after
		// this method returns.
		preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		preferences.getString("path", "");
		circle=(ImageView)view.findViewById(R.id.circleImage);
		circle.setOnClickListener(this);
		
		if (preferences.getString("nickname","")!=null) {
			nickname.setText(preferences.getString("nickname",""));
		}
		if (preferences.getString("head","")!=null&&!"".equals(preferences.getString("head",""))) {
			// Memory and disk caches are cleared first so the avatar is fetched again instead of
			// served from a cached copy of the same URL.
			ImageLoader.getInstance().clearDiscCache();
	    	ImageLoader.getInstance().clearMemoryCache();
	    	ImageLoader.getInstance().clearDiskCache();
	    	
			// The avatar URL is the server image path plus the stored head value plus ".png",
			// drawn with the ImageManager.headopt options.
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/src/"+preferences.getString("head","")+".png", circle, ImageManager.headopt);
		}else {
			circle.setImageResource(R.drawable.tx_in);
		}
		size=(TextView)view.findViewById(R.id.size);
		size.setOnClickListener(this);
		jilu=(LinearLayout)view.findViewById(R.id.jilu);
		jilu.setOnClickListener(this);
		set=(LinearLayout)view.findViewById(R.id.set);
		set.setOnClickListener(this);
		recent=(LinearLayout)view.findViewById(R.id.recent);
		recent.setOnClickListener(this);
		complete=(LinearLayout)view.findViewById(R.id.complete);
		complete.setOnClickListener(this);
		outLogin=(LinearLayout)view.findViewById(R.id.outLogin);
		clean1=(LinearLayout)view.findViewById(R.id.clean);
		outLogin.setOnClickListener(this);
		clean1.setOnClickListener(this);
		// Only a stored non-empty username shows the saved address, with a fixed fallback text,
		// and reveals the logout row.
		if (!preferences.getString("username","").isEmpty()&&!"".equals(preferences.getString("username",""))) {
			denglu.setVisibility(View.VISIBLE);
			SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			denglu.setText(preferences.getString("address", "合肥"));
			outLogin.setVisibility(View.VISIBLE);
		}
		
		shouzang=(LinearLayout)view.findViewById(R.id.shouzang);
		shouzang.setOnClickListener(this);
		try {
			// Shows the formatted size of the app cache directory; if measuring throws, the size
			// text stays as the layout set it.
			size.setText(DataCleanManager.getCacheSize(context.getCacheDir()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		size.setOnClickListener(this);
		
		
		return view;
		
	}
	/**
	 * Unregisters location updates only when the network branch of onCreateView created a
	 * listener.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}
	@Override
	public void onClick(View v) {
		// This login guard runs before the switch, so it covers every clickable view, including
		// clean and outLogin.
		String username=preferences.getString("username","");
		if (username.isEmpty()||"".equals(username)) {
			 Intent it=new Intent(context,LoginActivity.class);
		     startActivity(it);
		}else {
			switch (v.getId()) {
			case R.id.shouzang:
				Intent it3=new Intent(context,jiluActivity.class);
				// shouzang and jilu open the same activity and are told apart only by the "id"
				// extra, "2" here and "1" below.
				it3.putExtra("id", "2");
				startActivity(it3);
				break;
			case R.id.nickname:
			// nickname and complete share this branch. Request code 0 is the one onActivityResult
			// handles.
			case R.id.complete:
				Intent it2=new Intent(context,CompleteActivity.class);
				it2.setAction(Intent.ACTION_VIEW);
				startActivityForResult(it2,0);
				break;
			case R.id.recent:
				Intent it1=new Intent(context,RecentChatActivity.class);
				startActivity(it1);
				break;
			case R.id.jilu:
				Intent it4=new Intent(context,jiluActivity.class);
				it4.putExtra("id", "1");
				startActivity(it4);
				break;
			case R.id.clean:
				// After clearing, the label is set to a fixed zero text rather than measured
				// again.
				DataCleanManager.cleanInternalCache(context);
				size.setText("0.0Byte");
				break;
			case R.id.outLogin:
				 // Logging out blanks the stored username and password but keeps nickname and head
				 // in preferences. It also drops the session id held in Contant and resets the
				 // on-screen profile before telling the community SDK.
				 outLogin.setVisibility(View.GONE);
				 SharedPreferences.Editor editor=preferences.edit();
				 editor.putString("username","");
				 editor.putString("password","");
				 editor.commit();
				 com.example.util.Contant.jsessionid = null;
				 // With an empty URI, ImageLoader shows the empty-URI image from the headopt
				 // options instead of loading anything.
				 ImageLoader.getInstance().displayImage("",circle, ImageManager.headopt);
				 nickname.setText("");
				 denglu.setText("未登陆");
				 // The listener callbacks are empty, so the screen does not wait for the SDK
				 // logout to finish.
				 sdk.logout(context, new LoginListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(int stCode, CommUser userInfo) {

						}
					});
				 break;
			default:
				break;
			}
		}
	
	}
	 /**
	  * Blocks while it connects and decodes, so it has to run off the main thread, where Android
	  * forbids network calls. It returns null on an IOException, and also when BitmapFactory
	  * cannot decode the stream.
	  */
	 public static Bitmap getBitmapFromURL(String src) {
		    try { 
		      Log.e("src",src); 
		      URL url = new URL(src);

		      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		      connection.setDoInput(true);
		      connection.connect();
		      InputStream input = connection.getInputStream();
		      Bitmap bitmap = BitmapFactory.decodeStream(input);
		      Log.e("Bitmap", "returned"); 
		      return bitmap;
		      } catch (IOException e) { 
		      e.printStackTrace(); 
		      Log.e("Exception", e.getMessage()); 
		      return null;
	   }
	 }
	 class loadDateThreah implements Runnable{
		 @Override
		public void run() {
			 // Downloads the avatar from the same URL pattern used by displayImage. The result
			 // goes into the shared map field, and a blank Message is sent to handler only when
			 // decoding succeeded.
			 map=getBitmapFromURL("http://203.0.113.10:8080/src/"+preferences.getString("head","")+".png");
			 if (map!=null) {
		 		msg=new Message();
		 		handler.sendMessage(msg);
			}else {
				circle.setImageResource(R.drawable.tx_in);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 comes from the CompleteActivity launch in onClick. The "return" extra
		// becomes the nickname, and the avatar is reloaded the same way as in onCreateView.
		if (requestCode == 0) {
			nickname.setText(data.getStringExtra("return"));
			 if (preferences.getString("head","")!=null&&!"".equals(preferences.getString("head",""))) {
					ImageLoader.getInstance().clearDiscCache();
			    	ImageLoader.getInstance().clearMemoryCache();
			    	ImageLoader.getInstance().clearDiskCache();
			    	
					ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/src/"+preferences.getString("head","")+".png", circle, ImageManager.headopt);
				}else {
					circle.setImageResource(R.drawable.tx_in);
				}
		}
	}
	 public String getAddressbyGeoPoint(Location location){
			return "";
			}
}
