/*
 * Displays two integer readings passed in as the string extras num2 and num1. Each reading gets a
 * text label chosen by a fixed threshold, and for some values a gravity change on its row
 * container.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.ExitApplication;

public class XueyaDetail extends Activity{
	ImageView retu;
	TextView xian,addtop,xian1,addtop1;
	int top;
	int bottom;
	Intent it;
	LinearLayout change,change1;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xueyadetail);
		//将Activity添加到Application中，以便操作所有的ACtivity
		ExitApplication.getInstance().addActivity(this);
		addtop=(TextView) findViewById(R.id.addtop);
		xian1=(TextView) findViewById(R.id.xian1);
		xian=(TextView) findViewById(R.id.xian);
		addtop1=(TextView) findViewById(R.id.addtop1);
		change=(LinearLayout)findViewById(R.id.change);
		change1=(LinearLayout)findViewById(R.id.change1);
		
		retu=(ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		it=this.getIntent();
		// num2 must be a decimal integer string, or parseInt throws and the activity cannot finish
		// creating. A value of 118 takes the centered branch, while 120 or more moves the row
		// right.
		top=Integer.parseInt(it.getStringExtra("num2"));
		if(top<120){
			change.setGravity(Gravity.CENTER);
			xian.setText("正常");
		}else{
			change.setGravity(Gravity.RIGHT);
			xian.setText("偏高");
		}
		addtop.setText(top+"mmHg");
		bottom=Integer.parseInt(it.getStringExtra("num1"));
		// For num1 the threshold is 60: 59 leaves change1's gravity as the layout set it, while 60
		// or more centers it.
		if(bottom<60){
			xian1.setText("偏低");
		}else{
			change1.setGravity(Gravity.CENTER);
			xian1.setText("正常");
		}
		addtop1.setText(bottom+"mmHg");
	}

}
