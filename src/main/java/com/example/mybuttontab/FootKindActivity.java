/*
 * Shows six tiles for stages from pre-pregnancy to breastfeeding. Each tile opens CaipuActivity
 * with a title and a stage id from "1" to "6". Only the back button and the six tiles get
 * listeners.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.YueziAdapter;
import com.example.unity.actiticItem;
import com.example.util.ExitApplication;
import com.example.view.MyProgressDialog;

import java.util.ArrayList;

public class FootKindActivity extends Activity implements View.OnClickListener {
	ListView mlistview;
	YueziAdapter adapter;
	Handler handler;
	MyProgressDialog dialog;
	LinearLayout yq1, yq2, yq3, yq4, yq5, yq6;
	Intent it;
	ImageView retu;
	TextView titlename;
	ArrayList<actiticItem> list;
	actiticItem item;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footkind);
		ExitApplication.getInstance().addActivity(this);
		retu = (ImageView) findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titlename = (TextView) findViewById(R.id.titlename);
		titlename.setText("孕期食谱");
		// yq1 to yq6 map in order to ids "1" to "6". The layout must contain all six views,
		// because a missing one makes findViewById return null and the setOnClickListener call
		// below then throws.
		yq1 = (LinearLayout) findViewById(R.id.yq1);
		yq2 = (LinearLayout) findViewById(R.id.yq2);
		yq3 = (LinearLayout) findViewById(R.id.yq3);
		yq4 = (LinearLayout) findViewById(R.id.yq4);
		yq5 = (LinearLayout) findViewById(R.id.yq5);
		yq6 = (LinearLayout) findViewById(R.id.yq6);
		yq1.setOnClickListener(this);
		yq2.setOnClickListener(this);
		yq3.setOnClickListener(this);
		yq4.setOnClickListener(this);
		yq5.setOnClickListener(this);
		yq6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new Intent is built for each click, so extras never carry over from an earlier tap;
		// because only the six tiles use this listener, every started intent carries both extras.
		it = new Intent(FootKindActivity.this, CaipuActivity.class);
		switch (v.getId()) {
		case R.id.yq1:
			it.putExtra("title", "备孕");
			it.putExtra("id", "1");
			break;
		case R.id.yq2:
			it.putExtra("title", "孕早期");
			it.putExtra("id", "2");
			break;
		case R.id.yq3:
			it.putExtra("title", "孕中期");
			it.putExtra("id", "3");
			break;
		case R.id.yq4:
			it.putExtra("title", "孕晚期");
			it.putExtra("id", "4");
			break;
		case R.id.yq5:
			it.putExtra("title", "月子");
			it.putExtra("id", "5");
			break;
		case R.id.yq6:
			it.putExtra("title", "哺乳期");
			it.putExtra("id", "6");
			break;
		}
		startActivity(it);
	}

}
