/*
 * Lets the user pick a date from a pop-up with year, month and day picker wheels, checks it
 * against today, shows it in yuedate, and later saves that text to preferences before opening
 * MainActivity. onCreate wires the views and starts the selected and current date fields at today.
 * Tapping yuedate builds the pop-up once in popAwindow and reuses it afterwards. The picker
 * listeners write setyear, setmonth and setday, and the year and month listeners rebuild the day
 * list to match the month's length. The sure button copies those fields into yuedate only after
 * compare_date accepts them, while the back key copies them whenever the pop-up is showing.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The activity is its own click listener, so change, changename, cancle and yuedate share the
 * switch in onClick; cancle has no case there and falls through to default.
 */
public class HuaiYunActivity extends Activity implements android.view.View.OnClickListener{
		RelativeLayout change;
		TextView changename;
		LinearLayout cancle;
		LinearLayout show;
		TextView cancel;
		SharePreferenceUtil spf;
		PopupWindow window;
		View view;
		TextView changecolor;
		TextView yuqi;
		EditText zhouqi;
		TextView yuedate;
		int year;
		int day;
		int month;
		int nowyear;
		ImageView retu;
		int nowmonth;
		int setday;
		int setmonth ;
		int setyear ;
		int nowday;
		/**
		 * Read once when the activity object is created, so "today" for the defaults and for the
		 * compare check stays fixed at that moment.
		 */
		final Calendar cal = Calendar.getInstance();
		PickerView minute_pv;
		PickerView second_pv;
		PickerView day_pv;
		List<String> days;
		/**
		 * Static, so one instance is shared by every HuaiYunActivity object, and each pop-up build
		 * replaces it.
		 */
		static SimpleDateFormat format;
		String source ;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_huaiyun);
			change = (RelativeLayout) findViewById(R.id.change);
			ExitApplication.getInstance().addActivity(this);
			change.setOnClickListener(this);
			changecolor = (TextView) findViewById(R.id.changecolor);
			yuqi = (TextView) findViewById(R.id.yuqi);
			changename = (TextView) findViewById(R.id.changename);
			changename.setOnClickListener(this);
			cancle = (LinearLayout) findViewById(R.id.cancle);
			cancle.setOnClickListener(this);
			show = (LinearLayout) findViewById(R.id.show);
			yuedate = (TextView) findViewById(R.id.yuedate);
			retu = (ImageView) findViewById(R.id.retu);
			retu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			view = findViewById(R.id.view);
			// Drawable alpha runs from 0 to 255, so 76 makes the dimming overlay about 30% opaque;
			// its visibility is switched as the pop-up opens and closes.
			view.getBackground().setAlpha(76);
			yuedate.setOnClickListener(this);
			
			nowyear = cal.get(Calendar.YEAR);
			setyear = nowyear;
			// Calendar.MONTH counts from 0, so 1 is added; the shown text has no zero padding, so
			// month 3 and day 7 appear as Y-3-7.
			nowmonth = cal.get(Calendar.MONTH)+1;
			setmonth =nowmonth ;
			setday = cal.get(Calendar.DAY_OF_MONTH);
			nowday =  cal.get(Calendar.DAY_OF_MONTH);
			yuedate.setText(nowyear+"-"+nowmonth+"-"+cal.get(Calendar.DAY_OF_MONTH));
		    zhouqi = (EditText) findViewById(R.id.zhouqi);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.change:
				change.setClickable(false);
				change.setBackgroundColor(Color.parseColor("#F7F7F7"));
				changecolor.setTextColor(Color.parseColor("#D1D1D1"));
				show.setVisibility(View.VISIBLE);
				changename.setText("确 定");
				break;
			case R.id.yuedate:
				view.setVisibility(View.VISIBLE);
				popAwindow(v);
				break;
			case R.id.changename:
				// The due-date field is checked only when the label reads 确 认; any other label
				// text, including the one set in the change case, goes to the save branch.
				if ("确 认".equals(changename.getText().toString()))
				{
					if (AbStrUtil.isEmpty(yuqi.getText().toString()))
					{
						AbToastUtil.showToast(this, "请选预产期");
					}
				}
				else
				{
					// Saves the shown yuedate text, not the set fields, into the messageSet
					// preferences, sets two flags, then opens MainActivity without finishing this
					// screen.
					spf= new SharePreferenceUtil(HuaiYunActivity.this,"messageSet");
					spf.setYunchan(yuedate.getText().toString());
					spf.setShouye(true);
					spf.setCreateIcon1(true);
					Intent it = new Intent(HuaiYunActivity.this, MainActivity.class);
					startActivity(it);
				}
				break;

			default:
				break;
			}
		}
		private void popAwindow(View parent) {
			// Only the first call builds the window; later calls reuse the same window, pickers
			// and listeners, so the defaults below are applied just once.
			if (window == null) {
				 Log.i("Main", "djjdjdj");
				 LayoutInflater lay = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); // 取得XML佈局文件的對象
				View v = lay.inflate(R.layout.activity_pop, null);
				minute_pv = (PickerView) v.findViewById(R.id.minute_pv);
				second_pv = (PickerView) v.findViewById(R.id.second_pv);
				cancel = (TextView)v.findViewById(R.id.cancle);
				cancel.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
						window.dismiss();
						view.setVisibility(View.INVISIBLE);
					   
					}
				});
				View id = v.findViewById(R.id.id);
		        id.setOnKeyListener(new View.OnKeyListener() {
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						  // Any key event reaching this view closes the pop-up, but the overlay is
						  // hidden only on a back-key press; returning false lets the event go on
						  // to other handlers.
						  if (event.getAction() == KeyEvent.ACTION_DOWN
					                && keyCode == KeyEvent.KEYCODE_BACK) {
							  view.setVisibility(View.INVISIBLE);
					        }
						  window.dismiss();
						return false;
					}
				});
		        TextView sure = (TextView) v.findViewById(R.id.sure);
		        sure.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// compare_date gives 0 for the same day, -1 for a date after today, and
						// otherwise the day count; only a gap of 1 to 280 days reaches the else
						// branch and is accepted.
						int result = compare_date(setyear+"-"+setmonth+"-"+setday,nowyear+"-"+nowmonth+"-"+nowday);
						if(result==0)
						{
							Toast.makeText(HuaiYunActivity.this, "您刚来月经，还没有怀孕！", Toast.LENGTH_LONG).show();
						}
						
						else if(result==-1)
						{
							Toast.makeText(HuaiYunActivity.this, "您输入末次月经时间还没到来！", Toast.LENGTH_LONG).show();
						}
						
						else if(result>280)
						{
							Toast.makeText(HuaiYunActivity.this, "恭喜你的宝宝已经出生！", Toast.LENGTH_LONG).show();
						}
						
						
						else
						{
							view.setVisibility(View.INVISIBLE);
							window.dismiss();
							yuedate.setText(setyear+"-"+setmonth+"-"+setday);
						}
					}
				});
		        day_pv = (PickerView) v.findViewById(R.id.day_pv);
				
				   // The wheels start at today; setyear and setmonth are reset here and setday at
				   // the end of this block.
				   year = cal.get(Calendar.YEAR);
				   setyear = year;
				   month = cal.get(Calendar.MONTH)+1;
				   setmonth = month;
				 // Parsing the first of the chosen month lets getActualMaximum give its length,
				 // for example 29 for month 02 in a leap year.
				 format = new SimpleDateFormat("yyyy年MM月");
				source = year + "年" + month + "月";
				
				Date date = null;
				try {
					date = format.parse(source);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				final Calendar ca = new GregorianCalendar();
				
				ca.setTime(date);
				
				day = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
				List<String> data = new ArrayList<String>();
				List<String> second = new ArrayList<String>();
				days= new ArrayList<String>();
				// Four years, from last year to two years ahead, so index 1 is the current year
				// that setSelected(1) picks below.
				for (int i = -1; i < 3; i++) {
					data.add(year + i + "");
				}
				for (int i = 1; i < 13; i++) {
					// Months and days are two-digit strings, and Integer.parseInt turns "07" back
					// into 7 in the listeners.
					second.add((i < 10 ? "0" + i : "" + i));
				}
				for (int i = 1; i < day +1; i++) {
					days.add((i < 10 ? "0" + i : "" + i));
				}
				minute_pv.setData(data);
				minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

					@Override
					public void onSelect(String text) {
						setyear = Integer.parseInt(text);
						source = setyear + "年" + setmonth + "月";
						Date date = null;
						try {
							date = format.parse(source);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						final Calendar ca = new GregorianCalendar();
						
						ca.setTime(date);
						
						day = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
						days= new ArrayList<String>();
						for (int i = 1; i < day +1; i++) {
							
							days.add((i < 10 ? "0" + i : "" + i));
						}
						day_pv.setData(days);
						// Keeps the chosen day inside the new month, e.g. day 29 of month 02 moved
						// to a non-leap year gives 28.
						setday=Math.min(setday,day);
					}
				});
				day_pv.setData(days);
				
				day_pv.setOnSelectListener(new PickerView.onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						setday = Integer.parseInt(text);
					}
				});
				second_pv.setData(second);
				second_pv.setOnSelectListener(new PickerView.onSelectListener() {

					@Override
					public void onSelect(String text) {
						setmonth = Integer.parseInt(text);
						source = setyear + "年" + setmonth + "月";
						Date date = null;
						try {
							date = format.parse(source);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						final Calendar ca = new GregorianCalendar();
						
						ca.setTime(date);
						day = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
						days= new ArrayList<String>();
						for (int i = 1; i < day +1; i++) {
							
							days.add((i < 10 ? "0" + i : "" + i));
						}
						day_pv.setData(days);
						// For example, day 31 followed by picking month 04 leaves 30 entries, so
						// setday becomes 30.
						setday=Math.min(setday,day);
					}
				});

				minute_pv.setSelected(1);
				second_pv.setSelected(month-1);
				
				// Picker positions start at 0, so today's day of the month minus 1 selects today.
				day_pv.setSelected(cal.get(Calendar.DAY_OF_MONTH)-1);
				setday = cal.get(Calendar.DAY_OF_MONTH);
				window = new PopupWindow(v,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			window.setFocusable(true);

			// The background drawable together with outside touch lets a tap outside the window
			// close the pop-up.
			window.setBackgroundDrawable(new BitmapDrawable());

			window.setOutsideTouchable(true);
			window.update();
			 window.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
		

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every key returns true and so skips default handling; back closes the pop-up and
			// copies the picked fields without the compare_date check, or finishes the screen when
			// no pop-up is showing.
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				Log.i("Main", "ssh");
				if (window != null && window.isShowing()) {
					view.setVisibility(View.INVISIBLE);
					window.dismiss();
					yuedate.setText(setyear+"-"+setmonth+"-"+setday);

				} else {
					finish();
				}
			}
			return true;
		}
		// Returns -1 if DATE1 is after DATE2, otherwise the number of whole days from DATE1 to DATE2.
		public static int compare_date(String DATE1, String DATE2) {
			// Stays 0 when the dates are equal, or when either string fails to parse, because the
			// exception is only logged.
			int result = 0;
		    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		    try {
		        Date dt1 = df.parse(DATE1);
		        Date dt2 = df.parse(DATE2);
		        if (dt1.getTime() > dt2.getTime()) {
		            System.out.println("dt1 在dt2前");
		            result = -1;
		        } else if (dt1.getTime() < dt2.getTime()) {
		            System.out.println("dt1在dt2后");
		            // Milliseconds become whole seconds, then days after dividing by 60, 60 and
		            // 24; two midnights ten days apart give 864000 seconds, which yields 10.
		            result = (int) (dt2.getTime() / 1000 - dt1.getTime() / 1000) / 60 / 60 / 24;
		           
		        } 
		    } catch (Exception exception) {
		        exception.printStackTrace();
		    }
		    return result;
		}

	}
