package com.quarara.android.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quarara.android.driver.utils.readBMP;

/**
 * Shows the image file named by the "add" extra (img1 when none is given) in a zoomable full-screen view.
 */
public class itempic extends Activity{
	
	public  static Bitmap img1;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itempic);	

        Intent intent=getIntent(); 
        String add=intent.getStringExtra("add"); 
        // Falls back to 800 when the caller passes no height.
        int height=intent.getIntExtra("height",800);
        Bitmap bit = add == null ? img1 : readBMP.createImageThumbnail(add, height);
        TouchImageView img=new TouchImageView(this,bit);
       // Replaces the layout set above with the zoomable view.
       this.setContentView(img); 

	}
}
