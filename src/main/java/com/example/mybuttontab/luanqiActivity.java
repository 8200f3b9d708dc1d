/*
 * Computes ovulation windows and safe periods from a typed cycle length and a start date picked in
 * a popup. onCreate binds the views and writes today's date into popview as unpadded
 * year-month-day. onClick routes taps to close the screen, run the calculation or open the picker.
 * popAwindow builds the popup once; its three pickers write the shared fields setyear, setmonth
 * and setday, which the confirm button and the back key copy into popview. The calculation then
 * parses that text and fills anquan and pailuan with ranges at day offsets from it.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mybuttontab.PickerView.onSelectListener;
import com.example.util.ExitApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class luanqiActivity extends Activity implements OnClickListener {
	TextView jisuan, titlename, popview, cancel, riqi,pailuan,anquan;
	EditText zhouqi;
	ImageView retu;
	PopupWindow window;
	PickerView minute_pv;
	PickerView second_pv;
	PickerView day_pv;
	int v1;
	View view;
	// 当前year
	int year;
	// 当前month
	int month;
	// 当前月的天数
	int day;
	// 设置的当前年
	int setyear;
	// 设置的当前月
	int setmonth;
	// 设置的当前日
	int setday;
	// 系统当前年
	int nowyear;
	// 当前月
	int nowmonth;
	int week;
	boolean isbool;
	LinearLayout table;
	/** The picker listeners' format ("yyyy年MM月"); the calculation uses its own "yyyy-MM-dd". */
	static SimpleDateFormat format;
	List<String> days;
	ImageView pre, next;
	String source;
	/**
	 * Captured when the activity is created and only read afterwards, so "today" in onCreate and
	 * in the picker is always the creation-time date.
	 */
	final Calendar cal = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.luanqijisuan);
		ExitApplication.getInstance().addActivity(this);

		jisuan = (TextView) this.findViewById(R.id.jisuan);
		anquan =(TextView) this.findViewById(R.id.anquan);
		titlename = (TextView) this.findViewById(R.id.titlename);
		titlename.setText("排卵计算");
		pailuan =(TextView) this.findViewById(R.id.pailuan);
		jisuan.setOnClickListener(this);
		popview = (TextView) this.findViewById(R.id.popview);
		popview.setOnClickListener(this);
		zhouqi = (EditText) this.findViewById(R.id.zhouqi);
		retu = (ImageView) this.findViewById(R.id.retu);
		retu.setOnClickListener(this);
		view = this.findViewById(R.id.view);
		view.getBackground().setAlpha(76);

		nowyear = cal.get(Calendar.YEAR);
		setyear = nowyear;
		nowmonth = cal.get(Calendar.MONTH) + 1;
		setmonth = nowmonth;
		setday = cal.get(Calendar.DATE);
		// Month and day are not zero-padded here; the "yyyy-MM-dd" parse in the calculation still
		// accepts single digits.
		popview.setText(nowyear + "-" + nowmonth + "-" + cal.get(Calendar.DATE));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retu:
			this.finish();
			break;
		case R.id.jisuan:
			// The regex rejects empty or non-digit input and caps the length at nine digits, so
			// the parseInt below cannot overflow an int.
			if(!zhouqi.getText().toString().matches("\\d{1,9}"))
			{
				Toast.makeText(this, "请输入周期", Toast.LENGTH_LONG).show();
			}else {
				String sf = zhouqi.getText().toString();
				Log.i("Main", sf);
				int zhounum = Integer.parseInt(sf);
				// Cycles of 15 days or fewer are refused with a toast; anything longer goes on to
				// the date arithmetic.
				if(zhounum > 15 ){
					String  safedate = popview.getText().toString();
                  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                  try {
					  	Date d = format.parse(safedate);
					  	Calendar c = Calendar.getInstance();
					  	c.setTime(d);
					    // Every result restarts c from the picked date d with its own day offset,
					    // so setTime(d) must come before each add. For a 28-day cycle: ovulation
					    // d+9 to d+18, first safe period d-9 to d+8, second safe period d+19 to
					    // d+36, next ovulation d+37 to d+46.
					    c.add(Calendar.DATE,zhounum-14-5);
					    Date temp_date = c.getTime();
					    //排卵期开始
					    String s=format.format(temp_date);
					    System.out.println(format.format(temp_date));
					    
					  	c.setTime(d);
					    c.add(Calendar.DATE,zhounum-14+4);
					    //排卵期结束
					    String	s1=format.format(c.getTime());
					    
					    //安全期1结束
					  	c.setTime(d);
					    c.add(Calendar.DATE,zhounum-14-5-1);
					     String s2=format.format(c.getTime());
					     
					    //安全期2开始
					  	c.setTime(d);
					    c.add(Calendar.DATE,zhounum-14+4+1);
					    String    s3=format.format(c.getTime());
					    
					    //安全期1开始
					  	c.setTime(d);
					    c.add(Calendar.DATE,-9);
					     String  s4=format.format(c.getTime());
					    
					    //下次排卵期开始
					  	c.setTime(d);
					    c.add(Calendar.DATE,zhounum+zhounum-14-5);
					   String    s5=format.format(c.getTime());
					    
					    //下次排卵期结束
					  	c.setTime(d);
					    c.add(Calendar.DATE,zhounum+zhounum-14+4);
					     String   s6=format.format(c.getTime());
					    
					    //安全期2结束
					  	c.setTime(d);
					    c.add(Calendar.DATE,zhounum+zhounum-14-6);
					       String s7=format.format(c.getTime());
					  // Html.fromHtml turns the <br/> into a line break, putting the two ranges on
					  // separate lines.
					  anquan.setText(Html.fromHtml(s4+"至"+s2+"<br/>"+s3+"至"+s7));
					  pailuan.setText(Html.fromHtml(s+"至"+s1+"<br/>"+s5+"至"+s6));
					    
			          
                  	} catch (ParseException e) {
					  	// If popview's text fails to parse, both result views keep their previous
					  	// text.
					  	e.printStackTrace();
                  	}
				}else{
					Toast.makeText(this, "月经周期需大于15", Toast.LENGTH_LONG).show();
				}

			}
			break;
		case R.id.popview:
			view.setVisibility(View.VISIBLE);
			// The popup (activity_pop) is shown over the tapped view, which is in this window.
			popAwindow(v);
			break;
		default:
			break;
		}
	}

	private void popAwindow(View parent) {
		// The popup and its pickers are built only on the first open; later opens reuse them and
		// keep the last selection.
		if (window == null) {
			Log.i("Main", "djjdjdj");
			LayoutInflater lay = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = lay.inflate(R.layout.activity_pop, null);
			minute_pv = (PickerView) v.findViewById(R.id.minute_pv);
			second_pv = (PickerView) v.findViewById(R.id.second_pv);

			
			cancel = (TextView) v.findViewById(R.id.cancle);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setVisibility(View.INVISIBLE);
					window.dismiss();

				}
			});
			View id = v.findViewById(R.id.id);
			// Any key event reaching this view dismisses the popup, but only a back-key press also
			// hides the overlay; returning false leaves the event to other handlers.
			id.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_BACK) {
						view.setVisibility(View.INVISIBLE);
					}
					window.dismiss();
					return false;
				}
			});
			TextView sure = (TextView) v.findViewById(R.id.sure);
			sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					view.setVisibility(View.INVISIBLE);
					window.dismiss();
					// Commits the picked date in the same unpadded form that onCreate uses, which
					// the calculation parses.
					popview.setText(setyear + "-" + setmonth + "-" + setday);

				}
			});
			day_pv = (PickerView) v.findViewById(R.id.day_pv);

			year = cal.get(Calendar.YEAR);
			setyear = year;
			month = cal.get(Calendar.MONTH) + 1;
			setmonth = month;

			// Assigns the shared static format that the year and month listeners below reuse to
			// find each month's length.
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

			// getActualMaximum gives the month's day count, for example 29 for February of a leap
			// year, and that count sizes the day list.
			day = calendar.getActualMaximum(Calendar.DATE);

			List<String> data = new ArrayList<String>();
			List<String> months = new ArrayList<String>();
			days = new ArrayList<String>();
			// Year choices run from one year back to two years ahead, four entries in total.
			for (int i = -1; i < 3; i++) {
				data.add((year + i) + "");
			}
			for (int i = 1; i < 13; i++) {
				if (i < 10) {
					months.add("0" + i);
				} else {
					months.add("" + i);
				}
			}
			for (int i = 1; i < day + 1; i++) {
				if (i < 10) {
					days.add("0" + i);
				} else {
					days.add("" + i);
				}
			}
			minute_pv.setData(data);
			minute_pv.setOnSelectListener(new onSelectListener() {
				@Override
				public void onSelect(String text) {
					// The day list is rebuilt for the new year because February's length depends
					// on it.
					setyear = Integer.parseInt(text);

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
						if (i < 10) {
							days.add("0" + i);
						} else {
							days.add("" + i);
						}

					}

					day_pv.setData(days);
					// Keeps the chosen day inside the new month: a 29 becomes 28 when February
					// moves to a non-leap year.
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

			second_pv.setData(months);
			second_pv.setOnSelectListener(new onSelectListener() {

				@Override
				public void onSelect(String text) {
					// The month list holds "01" to "12", so parseInt yields 1 to 12.
					setmonth = Integer.parseInt(text);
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
						if (i < 10) {
							days.add("0" + i);
						} else {
							days.add("" + i);
						}

					}

					day_pv.setData(days);
					setday = Math.min(setday, day);

				}
			});

			// Indices are zero-based: index 1 is the current year in the four-entry year list,
			// month - 1 is the current month and date - 1 is today.
			minute_pv.setSelected(1);
			second_pv.setSelected(month - 1);
			day_pv.setSelected(cal.get(Calendar.DATE) - 1);
			// setday is assigned directly so that the committed date starts as today.
			setday = cal.get(Calendar.DATE);
			window = new PopupWindow(v, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

		}

		// Focusable lets the popup take key events; outside-touchable together with a background
		// drawable lets taps outside the popup dismiss it.
		window.setFocusable(true);
		window.update();
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);

		window.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open popup and commits the picked date like the confirm button; otherwise
		// it finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("Main", "ssh");

			if (window != null && window.isShowing()) {
				view.setVisibility(View.INVISIBLE);
				window.dismiss();
				popview.setText(setyear + "-" + setmonth
						+ "-" + setday);
			} else {
				this.finish();
			}
		}
		// Returning true marks every key as handled, not only back.
		return true;

	}

}
