/*
 * Reads three glucose readings typed by the user, labels each one against its own threshold, and
 * writes a one-line summary to tvsh when jisuan is tapped; if any field is invalid, a toast is
 * shown instead.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.ExitApplication;

public class PutaotangActivity extends Activity {

	EditText fathertall;
	EditText mathertall;
	EditText childtall;
	TextView jisuan;
	TextView tvsh;
	ImageView retu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_putaotang);
		retu = (ImageView)findViewById(R.id.retu);
		ExitApplication.getInstance().addActivity(this);
		fathertall = (EditText)findViewById(R.id.fathertall);
		mathertall = (EditText)findViewById(R.id.mathertall);
		childtall = (EditText)findViewById(R.id.mathertal2);
		tvsh = (TextView)findViewById(R.id.tvsh);
		retu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		jisuan = (TextView)findViewById(R.id.jisuan);
		jisuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each field must be a plain unsigned decimal such as 12, 12., 12.5 or .5; empty
				// text, signs and exponents fail the match, so the parse below never sees them.
				if(fathertall.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")&&mathertall.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")&&childtall.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")){
					double ft = Double.parseDouble(fathertall.getText().toString());
					double mt = Double.parseDouble(mathertall.getText().toString());
					double ct = Double.parseDouble(childtall.getText().toString());
					String fs;
					String ms;
					String cs;
					// The comparisons are strict, so a value equal to its threshold gets the high
					// label; for example, 5.1 in the first field is labelled high.
					if(ft<5.1){
						fs ="正常";
					}else{
						fs = "偏高";
					}
					if(mt<10.0){
						ms = "正常";
					}else{
						ms = "偏高";
					}
					if(ct<8.5){
						cs = "正常";
					}else{
						cs = "偏高";
					}
					tvsh.setText("你饭后葡萄糖含量为"+ft+"目前"+fs+"一小时后检查为"+mt+"目前"+ms+"两小时后为"+ct+":"+cs);
				}else{
					Toast.makeText(PutaotangActivity.this, "请输入葡萄糖耐量信息", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
