/*
 * Runs the accident-photo step with three photo slots, each opened by tapping its thumbnail. A tap
 * shows a hint dialog, and its button launches the camera to write a fixed JPEG on external
 * storage. The camera result returns to onActivityResult, which uses nowImg to tell which slot was
 * shot. It decodes that file at reduced size, rescales it with zoomBMP, shows it in the thumbnail
 * and marks the slot as taken. The next button moves on to take_photo_zhengjian only once at least
 * one slot is marked. nowImg survives recreation of the page through the saved instance state.
 */
package com.quarara.android.driver.fastdeal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class baoan extends BaseActivity{
	
	public Button btn_next;
	public  TextView text_sm;//说明文字
	public TextView text_time;
	public TextView text_jwd;
	public EditText text_add;
	public static String oneOrTwo;
	public ProgressDialog pg;
	
	/**
	 * Rescaled bitmaps for slots 1 to 3, set in onActivityResult to the same object the matching
	 * thumbnail displays.
	 */
	public  Bitmap save_pic1;
	public  Bitmap save_pic2;
	public  Bitmap save_pic3;
	public  Bitmap save_pic4;
	
	
	EditText t_phone,t_name;
	
	
	ImageView imgtop;
	ImageView img1;
	ImageView img2;
	ImageView img3;
	
	
	Boolean isTake1;//如果为true，表示图片1已经拍照过，可以进入下一步
	Boolean isTake2;//表示图片2已经拍照过
	Boolean isTake3;//表示图片3已经拍照过
	
	String mytime;//记录进入页面的时间
	
	AlertDialog show_ts1;
	AlertDialog show_ts2;
	AlertDialog show_ts3;
	AlertDialog show_notake; //没有拍照，提示强制拍照。
	
	AlertDialog.Builder show1;
	
	/**
	 * Slot the pending camera call writes to: 1 to 3, or 0 before any shot. All three dialogs use
	 * request code 1, so this field is the only thing onActivityResult has to tell the shots
	 * apart.
	 */
	Integer nowImg;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.baoan);
		 setTitle(R.string.titile_fastdeal);
		 
		 isTake1=false;
		 isTake2=false;
		 isTake3=false;
		 ImageView imgsl1 = new ImageView(this);
			imgsl1.setImageResource(R.drawable.pic2);
			
			ImageView imgsl2 = new ImageView(this);
			imgsl2.setImageResource(R.drawable.pic1);
			
			ImageView imgsl3 = new ImageView(this);
			imgsl3.setImageResource(R.drawable.pic3);
		 // Shown by the next button when no slot is marked as taken; its button only closes the
		 // dialog.
		 show_notake=new AlertDialog.Builder(this).setTitle("提示:您没有进行拍照，请至少拍摄一张事故照片。").setPositiveButton("确定", new DialogInterface.OnClickListener() {   
		    	
				@Override
				public void onClick(DialogInterface dialog, int which) {   
					
				}   
		    }).create(); 
		 // Each hint dialog points the camera at its own file through EXTRA_OUTPUT, so the
		 // full-size photo lands on external storage, not in the result Intent; slot 1 uses
		 // kckpimg1.jpg.
		 show_ts1=new AlertDialog.Builder(this).setTitle("提示:正前方45度照片需包括清晰的标志标线及前方车牌").setView(imgsl1).setPositiveButton("确认拍照", new DialogInterface.OnClickListener() {   
	            public void onClick(DialogInterface dialog, int which) {   
	            	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	
	            Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/kckpimg1.jpg"));  
		  		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	           	startActivityForResult(openCameraIntent, 1);
	            // startActivityForResult only queues the launch, and the result is delivered later
	            // on this thread, so nowImg is already set when onActivityResult reads it.
	            nowImg=1;
	            }   
	        }).create();
		 show_ts2=new AlertDialog.Builder(this).setTitle("提示:后方45度照片需包括后方清晰的车牌").setView(imgsl2).setPositiveButton("确认拍照", new DialogInterface.OnClickListener() {   
	            public void onClick(DialogInterface dialog, int which) {   
	            	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	
	            Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/kckpimg2.jpg"));  
		  		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	           	startActivityForResult(openCameraIntent, 1);
	            nowImg=2;
	            }   
	        }).create();
		 show_ts3=new AlertDialog.Builder(this).setTitle("提示:碰撞位照片应包括清晰的碰撞痕迹").setView(imgsl3).setPositiveButton("确认拍照", new DialogInterface.OnClickListener() {   
	            public void onClick(DialogInterface dialog, int which) {   
	            	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	
	            Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/kckpimg3.jpg"));  
		  		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	           	startActivityForResult(openCameraIntent, 1);
	            nowImg=3;
	            }   
	        }).create();
		 show1=new AlertDialog.Builder(this); 
		 show1.setMessage("没有检测到网络，请确保网络已经打开!").setTitle("提示").setPositiveButton("确认", null).create();
		 
		 // 拍照时本页被重建（如旋转屏幕），恢复正在拍的是哪一张
		 nowImg=savedInstanceState==null?0:savedInstanceState.getInt("nowImg");
		 btn_next=(Button)this.findViewById(R.id.baoan_btn_next);
		 text_sm=(TextView)this.findViewById(R.id.baoan_text_sm);
		 	//屏幕尺寸
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);  
			int width = wm.getDefaultDisplay().getWidth(); 
			int height = wm.getDefaultDisplay().getHeight();
			DisplayMetrics dm = new DisplayMetrics();  
			float density = dm.density;//屏幕密度（像素比例：0.75/1.0/1.5/2.0）
			
			 //加载资源
			 Resources res =getResources();
			 //加载需要操作的图片，得到的是一个位图数据
			 Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.banner1);
			 Log.v("高度：",String.valueOf(height)+String.valueOf(bmp.getHeight()));
			 Log.v("宽度：",String.valueOf(width));
			imgtop=(ImageView)this.findViewById(R.id.baoan_imgtop);
			// The height keeps the banner at a 480:198 proportion across the full screen width; a
			// 720-pixel-wide screen gives 720*198/480 = 297 pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width*198/480);
			 
			//根据imageview设置的长宽的。
			 imgtop.setLayoutParams(lp);
			 
			 
			 
			 
			 
			Time t=new Time();
			Log.v("看看","1");
			t.setToNow(); // 取得系统时间。
			int year = t.year;
			int month = t.month;
			int date = t.monthDay;
			int hour = t.hour; // 0-23单独取得到底点钟
			int minute = t.minute;
			int second = t.second;
			 // Gives year-month-day, two spaces, then hour时minute分; Time.month is 0-based, hence
			 // the +1, and no field is zero-padded.
			 mytime=String.valueOf(year)+"-"+String.valueOf(month+1)+"-"+String.valueOf(date)+"  "+String.valueOf(hour)+"时"+String.valueOf(minute)+"分";
			 
			img1=(ImageView)this.findViewById(R.id.baoan_img1);
			img1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
				
					show_ts1.show();
				}
			});
			img2=(ImageView)this.findViewById(R.id.baoan_img2);
			img2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					show_ts2.show();
				}
			});
			img3=(ImageView)this.findViewById(R.id.baoan_img3);
			img3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
				
					show_ts3.show();
				}
			});
			btn_next.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				
				// One photo in any slot is enough. finish() removes this page, so pressing back
				// from the next page does not return here.
				if(isTake1||isTake2||isTake3){
					//至少有1个拍过照，可以进入下一步；
				
				 take_photo_zhengjian.isPrevious=false;
				 Intent it=new Intent(baoan.this,take_photo_zhengjian.class);
	        	 startActivity(it);
	        	 finish();	}
				else{
					//一个照片都没拍，提示拍摄，强制执行，
				show_notake.show();
					
				}
			}
		}); 
			//创建3个图片文件，暂时空白。本页重建时不清空，以免丢掉已拍的照片。
			if(savedInstanceState==null){
			// With a null bitmap, opening the FileOutputStream already creates or empties the
			// file; compress then throws, and the exception is caught. Each call therefore leaves
			// a zero-byte file. This step is skipped on recreation so that a photo already written
			// is not wiped.
			saveFile(null, Environment.getExternalStorageDirectory()+"/", "kckpimg1.jpg");
			saveFile(null, Environment.getExternalStorageDirectory()+"/", "kckpimg2.jpg");
			saveFile(null, Environment.getExternalStorageDirectory()+"/", "kckpimg3.jpg");
			}

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that the pending slot survives if this page is recreated while the camera is in
		// front; onCreate reads it back.
		outState.putInt("nowImg", nowImg);
	}
	private void showDialog(String mess)
	{
	     new AlertDialog.Builder(this)
	     .setTitle("Message")
	     .setMessage(mess)
	     .setNegativeButton("确定", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which)
	      {
	      }
	     })
	     .show();
	}
	 /**
	  * Writes bm as a JPEG at quality 80 to filePath+fileName, creating or overwriting the file.
	  * Failures are only logged, and the finally block closes the stream even when compress
	  * throws.
	  */
	 public void saveFile(Bitmap bm, String filePath, String fileName) {
     BufferedOutputStream bos = null;
     try {   
         File myCaptureFile = new File(filePath+fileName);   
         Log.v("保存的路径：",filePath+fileName);
         bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));   
         bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);   
         bos.flush();   
     } catch (Exception e) {   
         e.printStackTrace();   
     } finally {
         try { if (bos != null) bos.close(); } catch (Exception e) { e.printStackTrace(); }
     }
	 }
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode,  
	        Intent data) {  
	    	//在这里获取返回的数据  
	        //拍照后返回到本页，然后在这把照片显示在界面上
	        super.onActivityResult(requestCode, resultCode, data );  
	        
	        // A cancelled shot, meaning any result other than RESULT_OK, changes nothing, so the
	        // slot keeps its earlier image and flag.
	        if ( resultCode == RESULT_OK ) {  
	            switch ( requestCode ) {  
	                 case 1:  
	                 
	                     //从保存的路径里读取照片
	                       BitmapFactory.Options opts=new BitmapFactory.Options();									                
	                       // inSampleSize 4 reads a quarter of the width and of the height, so a
	                       // 3264x2448 photo decodes as 816x612. This keeps memory low before the
	                       // final rescale.
	                       opts.inSampleSize = 4; // default is 1 表示原图的1/4						   
	                	if(nowImg==1){
	                		Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/kckpimg1.jpg", opts);  
	                   		Bitmap newBitmap = zoomBMP(bitmap,640,480);
	                   		// newBitmap is what the thumbnail shows and what save_pic1 keeps; the
	                   		// sampled bitmap is recycled.
	                   		bitmap.recycle();
	                   		isTake1=true;//设为true,
	                   		// Clearing the background leaves only the photo drawn in the
	                   		// thumbnail.
	                   		img1.setBackgroundDrawable(null);
	            			img1.setImageBitmap(newBitmap);
	            			save_pic1=newBitmap;
				
	                	}
	                	else if(nowImg==2){
	                		Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/kckpimg2.jpg", opts);
	                		Bitmap newBitmap = zoomBMP(bitmap,640,480);//这里是可以修改图片尺寸的大小的
	                		bitmap.recycle();
	                		isTake2=true;//设为true
	                		img2.setBackgroundDrawable(null);
	                		img2.setImageBitmap(newBitmap);
	                		save_pic2=newBitmap;
	                	}
	                	else if(nowImg==3){
	                		Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/kckpimg3.jpg", opts);
	                		Bitmap newBitmap = zoomBMP(bitmap,640,480);
	                		bitmap.recycle();
	                		isTake3=true;
	                		img3.setBackgroundDrawable(null);
	                		img3.setImageBitmap(newBitmap);
	                		save_pic3=newBitmap;
	                	}
	                
	                          
	                             
	                             break;  
	                   }  
	        }  
	       }
	      /**
	       * Scales both axes by one factor, height/height1 (the target height over the source
	       * height), so the aspect ratio is kept and only the height reaches the target. With the
	       * call (640, 480), an 816x612 input gives a factor of about 1.046 and an output of about
	       * 853x640.
	       */
	      private Bitmap zoomBMP(Bitmap bitmap,int height,int width1){
				//按比例缩放图片
				//取得图片大小
				int width = bitmap.getWidth();
				int height1 = bitmap.getHeight();
				
				Log.i("tag", width + "---" + height1);
				
				//计算缩放率，新尺寸除原始尺寸
				Matrix matrix = new Matrix();
				float scaleWidth = (float) width1 / width;                        
				float scaleHeight =(float) height/height1;// 
				matrix.postScale(scaleHeight, scaleHeight);
				// 缩放
				Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height1, matrix, true);
				return newbmp;
			}
	
	
	/**
	 * Shows the fastdeal_takephoto_alertdialog layout inside an info dialog with a single dismiss
	 * button.
	 */
	private void showDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view=inflater.inflate(R.layout.fastdeal_takephoto_alertdialog, null);
		new AlertDialog.Builder(this)
				.setTitle("安全提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", null)
				.setView(view).show();
	}
}
