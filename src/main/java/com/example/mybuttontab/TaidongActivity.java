/*
 * Runs a 60-minute countdown during which taps on one view raise a counter, and keeps a history of
 * sessions in the "messageSet" preferences. onCreate parses that history, an "&"-joined string of
 * "date---seconds---count" records, and lists up to its first ten entries. Pressing start launches
 * a one-second Timer whose task steps the "mm:ss" text down and posts to handler, which updates
 * the views on the main thread. Pausing or reaching 00:00 appends a record and cancels the timer.
 * The timer thread and the main thread share the str, jishu and cinum fields.
 */
package com.example.mybuttontab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.example.util.ExitApplication;
import com.example.util.SharePreferenceUtil;

import telsatix.spiner.demo.widget.AbstractSpinerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TaidongActivity extends Activity implements View.OnClickListener{
	ImageView retu;
	ImageView shoucang;
	TextView cishu;
	TextView start;
	TextView tai;
	/**
	 * True while the countdown runs; taps on the counter view count only while it is set.
	 */
	boolean isstart=false;
	TextView time;
	Timer timer;
	ListView listview;
	/**
	 * Ticks since the last record was saved, so seconds of running time; reset to 0 after each
	 * save.
	 */
	int jishu=0;
	/**
	 * Counter value at the last save. The counter text itself is never reset, so each record after
	 * the first stores the increase over this value.
	 */
	int cinum=0;
	/**
	 * Next "mm:ss" text, written on the timer thread and shown by handler.
	 */
	String str;
	ArrayList<HashMap<String, Object>> lstImageItem;
	SharePreferenceUtil spf;
	String Json;//存储json
	String ci;//存储次数
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
	private AbstractSpinerAdapter mAdapter;
	/**
	 * Start time of the current run. It is set on each start, so a resumed run gets a new
	 * timestamp.
	 */
	String dat;
	String tin;
	String[] dat1;
	String[] jishudate;
	String[] taishu;//胎数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taidong);
		ExitApplication.getInstance().addActivity(this);
		spf=new SharePreferenceUtil(this,"messageSet");
		String history=spf.getJson1();
		Log.i("Main", history);
		time=(TextView)findViewById(R.id.time);//获取时间的控件
		time.setText("60:00");
		shoucang=(ImageView)findViewById(R.id.jsq);
		shoucang.setOnClickListener(this);
		retu=(ImageView)findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		cishu=(TextView)findViewById(R.id.cishu);
		start=(TextView)findViewById(R.id.start);
		start.setOnClickListener(this);
		tai=(TextView)findViewById(R.id.tai);
		tai.setOnClickListener(this);
		listview=(ListView)findViewById(R.id.mListView);
		if(!AbStrUtil.isEmpty(history))
		{
			// Each save appends "&" plus a record, so the piece before the first "&" holds no
			// record; w counts the rest, and the loop from k=1 fills slot k-1.
			int w=history.split("&").length-1;
			dat1=new String[w];
			jishudate=new String[w];
			taishu=new String[w];
			String[] records=history.split("&");
			 for(int k=1;k<records.length;k++)
			  	{
				int w1=k-1;
				  System.out.print(records[k]);
				  // fields[0] is the start time, fields[1] the running seconds and fields[2] the
				  // tap count, in the order saves write them.
				  String[] fields=records[k].split("---");
				  dat1[w1]=fields[0];
				  jishudate[w1]=fields[1];
				  taishu[w1]=fields[2];
			  	}
			int k;
			lstImageItem = new ArrayList<HashMap<String, Object>>();
			// Records are appended, so when more than ten exist the list shows the ten oldest.
			if(taishu.length<=10)
			{
				k=taishu.length;
			}
			else
			{
				k=10;
			}
			
			for(int i=0;i<k;i++)  
			   {  
			    HashMap<String, Object> map = new HashMap<String, Object>();  
			    map.put("ItemImage", dat1[i]);
			    String sf;
			    // Turns running seconds into "mm:ss": 45 gives "00:45", 5 gives "00:05", 125 gives
			    // "02:05" and 754 gives "12:34". A value of 9 fails the first two tests and
			    // reaches the third branch, which still yields "00:09".
			    if(Integer.parseInt(jishudate[i])>9&&Integer.parseInt(jishudate[i])<60)
			    {
			    	sf="00:"+jishudate[i];
			    }
			    else if(Integer.parseInt(jishudate[i])<9)
			    {
			    	sf="00:0"+jishudate[i];
			    }
			    else if(Integer.parseInt(jishudate[i])<600)
			    {
			    	String st;
			    	if(Integer.parseInt(jishudate[i])%60<10)
			    	{
			    		st="0"+Integer.parseInt(jishudate[i])%60;
			    	}
			    	else st=Integer.parseInt(jishudate[i])%60+"";
			    	sf="0"+Integer.parseInt(jishudate[i])/60+":"+st;
			    }
			    else
			    {
			    	String s;
			    	if(Integer.parseInt(jishudate[i])%60<10)
			    	{
			    		s="0"+Integer.parseInt(jishudate[i])%60;
			    	}
			    	else s=Integer.parseInt(jishudate[i])%60+"";
			    	sf=Integer.parseInt(jishudate[i])/60+":"+s;
			    }
			    map.put("ItemText",sf);
			    map.put("ItemText1", taishu[i]);
			    lstImageItem.add(map);  
			  }  
			  // Each key is bound to the view id at the same position: start time, duration,
			  // count.
			  SimpleAdapter saImageItems = new SimpleAdapter(this, 
			    lstImageItem,											//数据来源 
			    R.layout.item2,//item的XML实现
			      
			    //动态数组与ImageItem对应的子项        
			    new String[] {"ItemImage","ItemText","ItemText1"}, 
			      
			    new int[] {R.id.it1,R.id.it2,R.id.it3}
			);
			listview.setAdapter(saImageItems);
		}
		
	}
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jsq:
			Intent it=new Intent(this,JishiqiActivity.class);
			startActivity(it);
			
			
			
			break;
		case R.id.start:
			if(isstart==false)
			{
				isstart=true;
				start.setText("暂停");
				// Captured here, so each record's time is when this run or resumed run began.
				dat=df.format(new Date());
				start.setTextColor(getResources().getColor(R.color.redyue));
				tai.setBackgroundResource(R.drawable.mytaidong);
				start.setBackgroundResource(R.drawable.mytaidongclick);
			// A new Timer is made on each start. It is cancelled on pause, when the countdown
			// reaches 00:00, or when the screen is closed.
			timer = new Timer(); 
	        // First tick after one second, then every second. run executes on the Timer's thread,
	        // so views are changed only through handler.
	        timer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	            	Log.i("yao", Thread.currentThread().getName());
	            	jishu++;
	            	
	            	// The shown text is the countdown state and is read back each tick, so a pause
	            	// leaves it where it stopped and the next start resumes from there.
	            	String[] parts=time.getText().toString().split(":");
	            	int minute=Integer.parseInt(parts[0]);
	            	int second=Integer.parseInt(parts[1]);
	            	second=second-1;
	            	
	            	// Borrows a minute when seconds wrap: "60:00" becomes "59:59" and "10:00"
	            	// becomes "09:59". From "01:00" the second branch gives "00:59".
	            	if(second==-1&&minute!=1)
	            	{
	            		minute=minute-1;
	            		if(minute<=9)
	            		{
	            			str="0"+minute+":"+59;
	            		}
	            		else
	            			str=minute+":"+59;
	            		
	            	}
	            	else if(second==-1&&minute==1)
	            	{
	            		str="00:59";
	            	}
	            	else if(minute<=9&&second<=9)
	            	{
	            		str="0"+minute+":0"+second;
	            	}
	            	else if(minute<=9&&second>9)
	            	{
	            		str="0"+minute+":"+second;
	            	}
	            	else if(minute>9&&second<=9)
	            	{
	            		str=minute+":0"+second;
	            	}
	            	else
	            	{
	            		str=minute+":"+second;
	            	}
	            	
	            	
	            	Log.i("Main", str);//打印出来str
	            	// Reaching zero saves the session the same way a pause does, then sets str to
	            	// "60:00" for the message-0 branch of handler to show.
	            	if("00:00".equals(str))
	            	{
	            		// The first save records the whole counter, later ones the increase since
	            		// cinum: a counter of 5 and then 8 gives records of 5 and 3.
	            		if(cinum==0){
	            	    	  cinum=Integer.parseInt(cishu.getText().toString());
	 	            	      Json=dat+"---"+jishu+"---"+cinum;
	 	            	  }else{
	 	            	   Json=dat+"---"+jishu+"---"+(Integer.parseInt(cishu.getText().toString())-cinum);
	 	            	   cinum=Integer.parseInt(cishu.getText().toString());
	 	            	  }
	            		
	            		 spf.setJson1(spf.getJson1()+"&"+Json);//将获取到的json赋值给Json，&符号用来将每次的数据分开。
	            		 jishu=0;
	            		 Log.i("Main", spf.getJson1());
	            		isstart=false;
	            		timer.cancel();
	            		str="60:00";
	            		Message msg = new Message();   
	                    msg.what = 0;   //消息(一个整型值)  
	                    handler.sendMessage(msg);
	            	}
	            	else
	            	{
	            		Message msg = new Message();   
	                    msg.what = 1;   //消息(一个整型值)  
	                    handler.sendMessage(msg);
	            	}
	            }
	        }, 1000, 1000);  
			}
			
			else
			{
				if(cinum==0){
	            	  cinum=Integer.parseInt(cishu.getText().toString());
	            	      Json=dat+"---"+jishu+"---"+cinum;
	            	  }else{
	            	   Json=dat+"---"+jishu+"---"+(Integer.parseInt(cishu.getText().toString())-cinum);
	            	   
	            	   cinum=Integer.parseInt(cishu.getText().toString());
	            	  }
			
			spf.setJson1(spf.getJson1()+"&"+Json);//将获取到的json赋值给Json，&符号用来将每次的数据分开。
			Log.i("Main", spf.getJson1());
			jishu=0;
			start.setText("开始");
			start.setTextColor(getResources().getColor(R.color.black));
			tai.setBackgroundResource(R.drawable.mytaidong1);
			start.setBackgroundResource(R.drawable.mytaidong);
			isstart=false;
			timer.cancel();
			}
			break;
		case R.id.tai:
			if(isstart==true)
			{
				// The counter lives only as the text of cishu; it is parsed and rewritten on each
				// tap.
				int i=Integer.parseInt(cishu.getText().toString());
				cishu.setText((i+1)+"");
			}
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null if start was never pressed.
		if(timer!=null)
		{
			timer.cancel();
		}
	}
	/**
	 * Runs on the main thread. what 1 only shows the new time; any other value, sent when the
	 * countdown ends, also restores the start label and both backgrounds.
	 */
	final Handler handler = new Handler() {  
        public void handleMessage(Message msg) {   
            super.handleMessage(msg);  
            switch (msg.what) {  
            case 1:   
               time.setText(str);  
               
                 
                break;  
                
                default:
                	time.setText(str);
                	start.setText("开始");
                	tai.setBackgroundResource(R.drawable.mytaidong1);
                	start.setBackgroundResource(R.drawable.mytaidong);
                
                break;
            }  
        }  
   };  
}
