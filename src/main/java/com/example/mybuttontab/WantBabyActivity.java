/*
 * Collects three values, a date picked in a popup and two numbers typed into fields, and once all
 * are filled saves them as one "&"-joined string in the "messageSet" preferences before opening
 * MainActivity. The date comes from a PopupWindow with year, month and day PickerViews, built on
 * first use in popAwindow and reused afterwards. Their listeners keep setyear, setmonth and setday
 * in step, and the popup's confirm button rejects a date later than today through compare_date. A
 * half-transparent view dims the screen while the popup is open; the cancel, confirm and back
 * handlers hide it again.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.example.util.ExitApplication;
import com.example.util.SharePreferenceUtil;
import com.umeng.community.example.MainActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class WantBabyActivity extends Activity implements View.OnClickListener{
	EditText zhouqi1;
	EditText zhouqi2;
	LinearLayout sure;
	SharePreferenceUtil spf;
	TextView yuqi;
	RelativeLayout change;
	 /**
	  * year and month hold the current year and 1-based month when the popup is built; day holds
	  * the length of the month last looked up.
	  */
	 int year,month,day;
	 /**
	  * Today's date at creation, the latest date the popup accepts.
	  */
	 int nowyear;
	 int nowmonth;
	 int nowday;
	 /**
	  * Current picker selection with a 1-based month; starts at today.
	  */
	 int setyear;
	 int setmonth;
	 int setday;
	 	View view;
	    PickerView minute_pv,second_pv,day_pv;
	    TextView cancel;
	    /**
	     * Set in popAwindow before any picker listener can fire; parses "yyyy年MM月" text so a
	     * month's length can be looked up.
	     */
	    static SimpleDateFormat format ;
		PopupWindow window;
		String source;
		List<String> days;//天数
		final Calendar cal = Calendar.getInstance();
		ImageView retu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wantbaby);
		yuqi=(TextView)findViewById(R.id.yuqi);
		ExitApplication.getInstance().addActivity(this);
		zhouqi1=(EditText)findViewById(R.id.zhouqi1);
		zhouqi2=(EditText)findViewById(R.id.zhouqi2);
		
		nowyear=cal.get(Calendar.YEAR);
		setyear=nowyear;
		nowmonth=cal.get(Calendar.MONTH)+1;
		setmonth=nowmonth;
		setday=cal.get(Calendar.DAY_OF_MONTH);
		nowday=cal.get(Calendar.DAY_OF_MONTH);
		
		sure=(LinearLayout)findViewById(R.id.sure);
		sure.setOnClickListener(this);
		change=(RelativeLayout)findViewById(R.id.change);
	   change.setOnClickListener(this);
	   retu=(ImageView)findViewById(R.id.retu);
	   retu.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
			
		}
		   
	   });
	    view=findViewById(R.id.view);
		// Alpha 76 of 255 leaves the overlay about 30% opaque, so it dims the screen beneath
		// rather than hiding it.
		view.getBackground().setAlpha(76);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change:
			view.setVisibility(View.VISIBLE);
			popAwindow(v);
			
			
			break;
			case R.id.sure:
						
						
						
						// Checks run in order and stop at the first empty field, each with its own
						// toast.
						if(AbStrUtil.isEmpty(yuqi.getText().toString()))
						{
							AbToastUtil.showToast(this,"请选上次月经时间");
							
						}
					
							else if(AbStrUtil.isEmpty(zhouqi1.getText().toString()))
						{
							AbToastUtil.showToast(this,"请选经期时长");
						}
							
					else if(AbStrUtil.isEmpty(zhouqi2.getText().toString()))
						{
							AbToastUtil.showToast(this,"请选月经周期");
						}
					else
					{
						spf=new SharePreferenceUtil(this,"messageSet");
						// Saved in field order, yuqi then zhouqi1 then zhouqi2, joined by "&";
						// both flags are written in the same step, before MainActivity opens.
						spf.setYunchan1(yuqi.getText().toString()+"&"+zhouqi1.getText().toString()+"&"+zhouqi2.getText().toString());
						spf.setShouye(false);
						spf.setCreateIcon1(true);
						Intent it=new Intent(WantBabyActivity.this,MainActivity.class);
						startActivity(it);
						
						
					}
					break;
		default:
			break;
		}
	}
	
	private void popAwindow(View parent) {
  		// The popup and its listeners are created once; later calls only show it again, so picker
  		// selections carry over between openings.
  		if (window == null) {
  			Log.i("Main", "djjdjdj");
  			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  			View v = layoutInflater.inflate(R.layout.activity_pop, null);
  			View id=v.findViewById(R.id.id);
    		// Any key event on the popup content closes it, but the overlay is hidden only for a
    		// back-key press.
    		id.setOnKeyListener(new View.OnKeyListener(){

    			@Override
    			public boolean onKey(View v, int keyCode, KeyEvent event) {
    				if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK)
    				{
    					view.setVisibility(View.INVISIBLE);
    				}
    				window.dismiss();
    				return false;
    			}
    			
    		});
    		minute_pv = (PickerView) v.findViewById(R.id.minute_pv);
            second_pv = (PickerView) v.findViewById(R.id.second_pv);
            cancel=(TextView) v.findViewById(R.id.cancle);
            cancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					view.setVisibility(View.INVISIBLE);
					window.dismiss();
					
				}
            	
            });
         
            TextView sure=(TextView) v.findViewById(R.id.sure);
            sure.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
			        //定义一个显示具体时间的变量
			        String pickedDate = "";
			        
			        // Month and day are not zero-padded, so month 3, day 7 gives "...-3-7", the
			        // same form written into yuqi.
			        pickedDate = setyear+"-"+setmonth+"-"+setday;
			       
			        // compare_date returns -1 only when the picked date is after today.
			        int d=compare_date(pickedDate, nowyear+"-"+nowmonth+"-"+nowday);
			       if(d==-1)
			       {
			    	   Toast.makeText(WantBabyActivity.this, "您输入末次月经时间还没到来！", Toast.LENGTH_LONG).show();
			       }
			       else
			       {
			    	   
			    	   view.setVisibility(View.INVISIBLE);
							window.dismiss();
					   yuqi.setText(setyear+"-"+setmonth+"-"+setday);
			       }
					
				}
            	
            });
            day_pv=(PickerView) v.findViewById(R.id.day_pv);
           
            // Building the popup resets the year and month selection to the current ones, matching
            // the picker positions set below.
            year=cal.get(Calendar.YEAR);
			setyear=year;
			month=cal.get(Calendar.MONTH)+1;
			setmonth=month;
			format = new SimpleDateFormat("yyyy年MM月");
			source=year+"年"+month+"月";
			Date date = null;
			try {
				date = format.parse(source);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			// getActualMaximum gives the month's length, such as 30 for the fourth month or 29 for
			// February in a leap year.
			day = calendar.getActualMaximum(Calendar.DATE);
			
			
            List<String> data = new ArrayList<String>();
            List<String> seconds = new ArrayList<String>();
       
            days = new ArrayList<String>();
            // Years from one before the current to two after, so index 1 is the current year.
            for (int i = -1; i < 3; i++) {
                data.add(year+i+"");
            }
            for (int i = 1; i < 13; i++) {
                // Zero-padded "01" to "12", so a month's index is month-1.
                seconds.add(i<10?"0"+i:""+i);
            }
            for (int i = 1; i < day+1; i++) {
                days.add(i<10?"0"+i:""+i);
            }
            
            minute_pv.setData(data);
            // Changing the year or the month rebuilds the day list to match that month's length, and
            // a chosen day past its end moves to its last day.
            minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                	setyear=Integer.parseInt(text);
                	source=setyear+"年"+setmonth+"月";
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
        			for (int i = 1; i < day+1; i++) {
                        days.add(i<10?"0"+i:""+i);
                    }
        			day_pv.setData(days);
        			setday=Math.min(setday,day);
                }
            });
            day_pv.setData(days);
            day_pv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                	// Labels are zero-padded; parseInt turns "05" into 5.
                	setday=Integer.parseInt(text);
                }
            });
            second_pv.setData(seconds);
            second_pv.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                	setmonth=Integer.parseInt(text);
                	source=setyear+"年"+setmonth+"月";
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
        			for (int i = 1; i < day+1; i++) {
                        days.add(i<10?"0"+i:""+i);
                    }
        			day_pv.setData(days);
        			setday=Math.min(setday,day);
                }
            });
            // Index 1 is the current year, and month-1 and today-1 select today's month and day,
            // so setday is set to match.
            minute_pv.setSelected(1);
            second_pv.setSelected(month-1);
            day_pv.setSelected(cal.get(Calendar.DATE)-1);
            setday=cal.get(Calendar.DATE);
            // Passing true makes the popup focusable so it receives key events.
            window = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
  		}
  		window.setFocusable(true);
  		// A background together with outside-touchable lets a tap outside the popup dismiss it.
  		window.setBackgroundDrawable(new BitmapDrawable());
  		 window.setOutsideTouchable(true);
  		 window.update();
  		 window.showAtLocation(parent, Gravity.CENTER, 0, 0);
  	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the popup if it is showing, otherwise the screen. Returning true for every
		// key keeps the default Activity key handling from running.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Log.i("Main", "ssh");
			if(window!=null&&window.isShowing())
			{
				view.setVisibility(View.INVISIBLE);
				window.dismiss();
				
			}
			else
			finish();
		}
		return true;
	}
	/**
	 * Parses both strings as "yyyy-MM-dd" and returns -1 if the first is later, the whole number
	 * of days from the first to the second if it is earlier (one week earlier gives 7), and 0 if
	 * they are equal or either fails to parse.
	 */
	public static int compare_date(String DATE1,String DATE2){
        int t=0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                    System.out.println("dt1 在dt2前");
                    t=-1;
                    
            } else if (dt1.getTime() < dt2.getTime()) {
                    System.out.println("dt1在dt2后");
                    // Milliseconds become seconds before subtracting, and integer division then
                    // drops any part of a day.
                    t=(int)(dt2.getTime()/1000-dt1.getTime()/1000)/60/60/24;
            }
        } catch (Exception exception) {
              exception.printStackTrace();
        }
    	return t;
    }

}
