/*
 * Shows one image, downloaded by Chuli.returnBMP on a worker thread from the "url" extra, with a
 * loading dialog shown in between. The thread stores the result in the shared bitmap field and
 * then signals the main-thread handler. The handler dismisses the dialog and, if a bitmap arrived,
 * stretches the ImageView to screen width.
 */
package com.quarara.android.driver;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarara.android.driver.utils.LoadingDialog;

public class WeiBoContent extends BaseActivity{
	ImageView iv;
	private LoadingDialog mLoadingDialog = new LoadingDialog();
	Bitmap bitmap;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_content);

		setTitle("微路况");
		setBackgroundColor(Color.WHITE);
		iv = (ImageView) findViewById(R.id.weibo_content_iv);
		initHandler();	
		String url = getIntent().getStringExtra("url");
		
		mLoadingDialog.show(this, "读取图片中...", true);
		if(url!=null&&url!=""){
			loadImage(url);
		}
	}


	private Handler handler;
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				mLoadingDialog.dismiss();
				if (bitmap != null) {
					
					DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
					// Height keeps the aspect ratio: a 400x300 image on a 720-pixel screen gets
					// 720*300/400 = 540; multiplying first keeps integer division from truncating
					// the ratio to 0.
					android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels*bitmap.getHeight()/bitmap.getWidth());
					iv.setLayoutParams(lp);
					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));

				}
			}
		};
	}
	
	private void loadImage(final String picUrl){
		
	new Thread() {
	public void run() {
		bitmap = Chuli.returnBMP(picUrl);
		handler.sendEmptyMessage(0);
	};	}.start();
				}
}
