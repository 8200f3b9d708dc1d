/*
 * Collects a cycle value and three measurements and checks them when the xueya text is tapped. It
 * then computes a single float from the three measurements and opens fayudetail with that float
 * under jishu and the raw cycle text under zhouqi.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.example.util.ExitApplication;

public class fayuActivity extends Activity{
	ImageView retu;
	TextView xueya;
	EditText ed1,ed2,ed3,ed4;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fayu);
		//将Activity添加到Application中，以便操作所有的ACtivity
		ExitApplication.getInstance().addActivity(this);
		ed1=(EditText) this.findViewById(R.id.ed1);
		ed2=(EditText) this.findViewById(R.id.ed2);
		ed3=(EditText) this.findViewById(R.id.ed3);
		ed4=(EditText) this.findViewById(R.id.ed4);
		retu=(ImageView) this.findViewById(R.id.retu);
		retu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		xueya=(TextView) this.findViewById(R.id.xueya);
		xueya.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure with a toast. ed1 only needs
				// to be non-empty, while ed2 to ed4 must each be 1 to 9 decimal digits, which
				// keeps every value within int range for parseInt.
				if(AbStrUtil.isEmpty(ed1.getText().toString())){
					Toast.makeText(fayuActivity.this, "请输入周期", Toast.LENGTH_LONG).show();
				}else if(!ed2.getText().toString().matches("\\d{1,9}")){
					Toast.makeText(fayuActivity.this, "请输入双颈顶BPD", Toast.LENGTH_LONG).show();
				}else if(!ed3.getText().toString().matches("\\d{1,9}")){
					Toast.makeText(fayuActivity.this, "请输入腹  围    AC", Toast.LENGTH_LONG).show();
				}else if(!ed4.getText().toString().matches("\\d{1,9}")){
					Toast.makeText(fayuActivity.this, "请输入股  骨 长 FL", Toast.LENGTH_LONG).show();
				}else{
					// jishu is 1.07·ed2³ + 0.3·ed3²·ed4. Multiplication runs left to right from
					// the double constant, so every product is a double, narrowed to float only at
					// the end. For example, ed2 10, ed3 20 and ed4 5 give 1070 + 600 = 1670.
					float jishu=(float)(1.07*Integer.parseInt(ed2.getText().toString())*Integer.parseInt(ed2.getText().toString())*Integer.parseInt(ed2.getText().toString())+0.3*
							Integer.parseInt(ed3.getText().toString())*Integer.parseInt(ed3.getText().toString())*Integer.parseInt(ed4.getText().toString()));
					Intent it=new Intent(fayuActivity.this,fayudetail.class);
					it.putExtra("jishu", jishu);
					it.putExtra("zhouqi", ed1.getText().toString());
					startActivity(it);
				}
			}
		});

	}

}
