/*
 * Predicts a child's height from both parents' heights using a linear formula chosen by the
 * selected sex. The radio group keeps xing equal to the checked button's label, and a click on
 * jisuan validates both inputs and writes the result into childtall.
 */
package com.example.mybuttontab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.ExitApplication;

public class tallActivity extends Activity implements View.OnClickListener{
	
 EditText fathertall;
 EditText mathertall;
 TextView childtall;
 //选择性别
 String xing;
 ImageView retu;
 TextView titlename;
 TextView jisuan;
 @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_tall);
	ExitApplication.getInstance().addActivity(this);    
	fathertall=(EditText)findViewById(R.id.fathertall);
	mathertall=(EditText)findViewById(R.id.mathertall);
    childtall=(TextView)findViewById(R.id.childtall);
	xing="男";
    retu=(ImageView) findViewById(R.id.retu);
    retu.setOnClickListener(new View.OnClickListener(){
    	
		@Override
		public void onClick(View v) {
			finish();
		}
    	
    });
    titlename=(TextView)findViewById(R.id.titlename);
	titlename.setText("身高预测");
	jisuan=(TextView)findViewById(R.id.jisuan);
	jisuan.setOnClickListener(this);
	RadioGroup group=(RadioGroup) findViewById(R.id.radioGroup);
	group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) findViewById(radioButtonId);
			// The label text, not the button id, decides which formula is used.
			xing=rb.getText().toString();
		}
					    				  
	});
	
}
@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.jisuan:
			// Both fields must hold whole numbers (up to nine digits, for parseInt); a value like
			// "170.5" gets the same prompt as an empty field.
			if(!fathertall.getText().toString().matches("\\d{1,9}")||
			 !mathertall.getText().toString().matches("\\d{1,9}")){
				Toast.makeText(this, "请输入父母的身高信息", Toast.LENGTH_LONG).show();
	     }else{    	 
	    	 if(xing.equals("男")){
	    		                  // 男   0.419   0.265   56.699
	                    //女   0.306   0.431   40.089
	        	  double sum=56.699+0.419*Integer.parseInt(fathertall.getText().toString())
	    	       +0.265*Integer.parseInt(mathertall.getText().toString());
	        	  // The double is printed as is, without rounding, so extra floating-point digits
	        	  // can appear.
	        	  childtall.setText(""+sum);
	         }
	       
	         else {
		        	  // Example: father 175 and mother 160 give 40.089 + 53.55 + 68.96 = 162.599.
		        	  double sum=40.089+0.306*Integer.parseInt(fathertall.getText().toString())
		    	       +0.431*Integer.parseInt(mathertall.getText().toString());
		        	  childtall.setText(""+sum);	
	          } 
		 
	     }
		break;
		default:
		break;
	}
}
}
