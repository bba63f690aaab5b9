/*
 * Inflates the list_blxx layout into a LinearLayout row with seven text views and an image, each
 * filled by its own setter, and opens bldetailActivity when the row's inner layout is tapped. The
 * click handler reads the id back from text_id, so the value last passed to setTextID is the one
 * handed over.
 */
package com.kj;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarara.android.driver.R;
import com.quarara.android.driver.bldetailActivity;

public class list_blxx extends LinearLayout{

     
	private TextView text_name;
	private TextView text_id;
	private TextView text_address;
	private TextView text_lk;
	private TextView text_yy;
	private TextView text_bz;
	private TextView text_date;
     
    private ImageView imageView;
    
    LinearLayout l1;
	 
     /**
      * Only the two-argument constructor inflates the layout and looks up the views, so the
      * setters need an instance built through that one; here every view field stays null.
      */
     public list_blxx(Context context) {
     
           super(context);
     }
     public list_blxx(final Context context,AttributeSet attrs) {
           
    	 super(context,attrs);
         // The layout is inflated with this view as its parent, so its children are attached to
         // this row and findViewById below can find them.
         LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
         li.inflate(R.layout.list_blxx, this);  
         
         
         text_name = (TextView)findViewById(R.id.list_blxx_text_name);
         text_id = (TextView)findViewById(R.id.list_blxx_text_id);
         text_address = (TextView)findViewById(R.id.list_blxx_text_address);
         text_lk = (TextView)findViewById(R.id.list_blxx_text_lk);
         text_yy = (TextView)findViewById(R.id.list_blxx_text_yy);
         text_bz = (TextView)findViewById(R.id.list_blxx_text_bz);
         text_date = (TextView)findViewById(R.id.list_blxx_text_date);
         
         imageView = (ImageView)findViewById(R.id.list_blxx_img1);
         
         l1 = (LinearLayout)findViewById(R.id.list_blxx_r1);
         
         // The id reaches bldetailActivity through its static id field, set just before the start
         // rather than sent as an Intent extra, and is read at tap time.
         l1.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				bldetailActivity.id = text_id.getText().toString();
 				Intent it = new Intent(context,bldetailActivity.class);
 				context.startActivity(it);
 			}
 		});
     }
     /**
      * Takes a Bitmap, not a resource id, and shows it with setImageBitmap.
      */
     public void setImageResource(Bitmap bitmap) {
         
         imageView.setImageBitmap(bitmap);
    
     }
     public void setTextID(String text) {
         
    	 text_id.setText(text);
    
     }
     public void setTextName(String text) {
         
    	 text_name.setText(text);
    
     }
    
     public void setTextBZ(String text) {
         
    	 text_bz.setText(text);
    
     }
     public void setTextAddress(String text) {
         
    	 text_address.setText(text);
    
     }
     public void setTextLK(String text) {
         
    	 text_lk.setText(text);
    
     }
 	
     public void setTextYY(String text) {
         
    	 text_yy.setText(text);
    
     }
     public void setTextDATE(String text) {
         
    	 text_date.setText(text);
    
     }
}
