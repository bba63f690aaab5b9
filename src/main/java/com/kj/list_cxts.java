/*
 * Builds a LinearLayout row from the list_cxts layout with four text views filled by setters. A
 * tap on its RelativeLayout copies all four texts into ContentActivity's static fields and then
 * starts that activity.
 */
package com.kj;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarara.android.driver.ContentActivity;
import com.quarara.android.driver.R;

public class list_cxts extends LinearLayout{

     
        
	 private TextView text_name;
	 private TextView text_id;
	 private TextView text_date;
	 private TextView text_title;
	
    
    RelativeLayout r1;
	 
     /**
      * Only the two-argument constructor inflates the layout, so the setters need an instance
      * built through that one.
      */
     public list_cxts(Context context) {
     
           super(context);
     }
     public list_cxts(final Context context,AttributeSet attrs) {
           
    	 super(context,attrs);
         LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
         li.inflate(R.layout.list_cxts, this);  
         
         
         // The mapping is crossed: text_title reads list_cxts_title2 and text_name reads
         // list_cxts_title1.
         text_id = (TextView)findViewById(R.id.list_cxts_id);
         
         text_title = (TextView)findViewById(R.id.list_cxts_title2);
         
         text_name = (TextView)findViewById(R.id.list_cxts_title1);
         
         text_date = (TextView)findViewById(R.id.list_cxts_date);
         
         r1 = (RelativeLayout)findViewById(R.id.list_cxts_r1);
         
         r1.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				// The names cross again here, so setTextNAME ends up in ContentActivity.title2 and
 				// setTextTITLE in ContentActivity.title. All four values are read at tap time, so
 				// later setter calls change what is sent.
 				ContentActivity.date = text_date.getText().toString();
 				ContentActivity.title2 = text_name.getText().toString();
 				ContentActivity.title = text_title.getText().toString();
 				ContentActivity.wz_id = text_id.getText().toString();
 				Intent it = new Intent(context,ContentActivity.class);
 				context.startActivity(it);
 			}
 		});
     }

     
     
     public void setTextNAME(String text) {
         
    	 text_name.setText(text);
    
     }
     
     public void setTextID(String text) {
         
    	 text_id.setText(text);
    
     }
     public void setTextDATE(String text) {
         
    	 text_date.setText(text);
    
     }
     public void setTextTITLE(String text) {
         
    	 text_title.setText(text);
    
     }
 
}
