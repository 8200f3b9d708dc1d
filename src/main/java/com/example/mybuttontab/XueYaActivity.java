/*
 * Reads two numbers from text fields and, when both pass the digit check, opens XueyaDetail with
 * them as extras; the back image only finishes this screen.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.ExitApplication;

public class XueYaActivity extends Activity {
EditText ed1;
EditText ed2;
TextView xueya;
ImageView retu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xueya);
		ExitApplication.getInstance().addActivity(this);
		ed1=(EditText)findViewById(R.id.ed1);
		ed2=(EditText)findViewById(R.id.ed2);
		retu=(ImageView)findViewById(R.id.retu);
		retu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		xueya=(TextView)findViewById(R.id.xueya);
		xueya.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both values must be whole numbers of up to nine digits, as XueyaDetail reads them
				// with parseInt. They are passed on as text, under "num1" and "num2".
				if(!ed1.getText().toString().matches("\\d{1,9}")||!ed2.getText().toString().matches("\\d{1,9}"))
				{
					// Empty, signed or decimal input fails the pattern and gets this toast instead
					// of opening the detail screen.
					Toast.makeText(XueYaActivity.this, "请输入数据", Toast.LENGTH_LONG).show();
				}
				else
				{
					Intent it=new Intent(XueYaActivity.this,XueyaDetail.class);
					it.putExtra("num1", ed1.getText().toString());
					it.putExtra("num2", ed2.getText().toString());
					startActivity(it);
					
					
				}
			}
			
		});
	}

}
