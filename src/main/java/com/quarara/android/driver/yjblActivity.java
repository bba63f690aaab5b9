/*
 * Lets a driver file a road report: pick a road condition and a reason from fixed lists, type a
 * remark, take up to three camera photos shown as thumbnails, and submit. Submitting first sends
 * the text fields as a GET query on a worker thread; the server's reply becomes bl_id. A Handler
 * then brings control back to the UI thread, which starts a second worker that POSTs each photo
 * taken against that id. Shared state ties the steps together: nowPic links each camera launch to
 * its result, save_pic1..3 mark which photos exist, and the static pg is the progress dialog that
 * each stage's Runnable closes.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class yjblActivity extends Activity {
	ImageView pic1,pic2,pic3;
	Bitmap bmp_take,bmp_zoom;
	/**
	 * Holds 1, 2 or 3. Each photo button sets it, and onActivityResult reads it to choose which
	 * file to decode and which slot to fill, because all three launches share request code 1.
	 */
	int nowPic = 1;		//当前拍照是第几张图

    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    
    /**
     * Set only in onActivityResult to the thumbnail of a successful capture. Until then they stay
     * null, and the upload stage skips that slot.
     */
    public Bitmap save_pic1,save_pic2,save_pic3;
    RelativeLayout r_blxx;
    /**
     * Replaced by each stage (text submit, then photo upload), and every result Runnable dismisses
     * whichever dialog is current.
     */
    public static ProgressDialog pg;
    
    LinearLayout l_lk;
    TextView text_lk;
    
    LinearLayout l_yy;
    TextView text_yy;
    
    Button btn_submit;
    String bl_id;
    EditText ed_bz;
    
    /**
     * Built while the activity is constructed on the main thread, so the Runnables posted by the
     * worker threads run on the UI thread, where dialogs may be shown.
     */
    final Handler cwjHandler = new Handler();
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjbl);
		nowPic = 1;
		
		btn_submit = (Button)findViewById(R.id.yjbl_btn_submit);
		btn_submit.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				handle_submitText();
			}
		});
		
		pic1 = (ImageView)findViewById(R.id.yjbl_btn_addpic1);
		pic1.setOnClickListener(new OnClickListener() 
		{ 
		    public void onClick(View arg0) 
		    { 
		            // 调用照相机 
		            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		            { 
		            	// The camera writes the full-size photo to this fixed file in the external
		            	// storage root instead of returning it in the result Intent, so
		            	// onActivityResult reads the file and ignores data.
		            	Uri imageUri = Uri.fromFile(new File(Environment 
	                            .getExternalStorageDirectory(), "/yjblimg1.jpg")); 
		            	openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); 
		            } 
		            // Setting nowPic after the launch still works, since the result is delivered
		            // later on the main thread.
		            startActivityForResult(openCameraIntent, 1); 
		            nowPic = 1;
		    } 
		}); 
		pic2 = (ImageView)findViewById(R.id.yjbl_btn_addpic2);
		pic2.setOnClickListener(new OnClickListener() 
		{ 
		    public void onClick(View arg0) 
		    { 
		            // 调用照相机 
		            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		            { 
		            	Uri imageUri = Uri.fromFile(new File(Environment 
	                            .getExternalStorageDirectory(), "/yjblimg2.jpg")); 
		            	openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); 
		            } 
		            startActivityForResult(openCameraIntent, 1); 
		            nowPic = 2;
		    } 
		}); 
		pic3 = (ImageView)findViewById(R.id.yjbl_btn_addpic3);
		pic3.setOnClickListener(new OnClickListener() 
		{ 
		    public void onClick(View arg0) 
		    { 
		            // 调用照相机 
		            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		            { 
		            	Uri imageUri = Uri.fromFile(new File(Environment 
	                            .getExternalStorageDirectory(), "/yjblimg3.jpg")); 
		            	openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); 
		            } 
		            startActivityForResult(openCameraIntent, 1); 
		            nowPic = 3;
		    } 
		}); 
		
		r_blxx = (RelativeLayout)findViewById(R.id.yjbl_r_blxx);
		r_blxx.setOnClickListener(new OnClickListener() 
		{ 
		    public void onClick(View arg0) 
		    { 
		    	Intent it = new Intent(yjblActivity.this, blxxActivity.class);
				startActivity(it);
		    }
		});
		
		text_lk = (TextView)findViewById(R.id.yjbl_text_lk);
		text_yy = (TextView)findViewById(R.id.yjbl_text_yy);
		ed_bz = (EditText)findViewById(R.id.yjbl_ed_bz);
		//选择路况
		l_lk = (LinearLayout)findViewById(R.id.yjbl_l_lk);
		l_lk.setOnClickListener(new OnClickListener(){

			public void onClick(View arg0) {
				// The dialog always preselects index 0, whatever text_lk already shows. Choosing
				// an item writes it into text_lk, which handle_submitText reads, and Cancel leaves
				// the text unchanged. Any exception while building the dialog is swallowed.
				final String[] k = {"拥堵","缓慢","通畅",};
				try {
					new AlertDialog.Builder(yjblActivity.this).setTitle("选择路况").setIcon(android.R.drawable.ic_dialog_info)         
	                .setSingleChoiceItems(k, 0,          
	                 new DialogInterface.OnClickListener() {               
	                  public void onClick(DialogInterface dialog, int which) {               
	                   dialog.dismiss();           
	                   text_lk.setText(k[which]);
	                  }          
	                 }  
	              )          
	              .setNegativeButton("取消", null)          
	              .show();
				} catch(Exception ex) {}
			}
		});
		
		//选择原因
		l_yy = (LinearLayout)findViewById(R.id.yjbl_l_yy);
		l_yy.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Same pattern as the road-condition picker; the choice lands in text_yy and
				// becomes the Reason parameter.
				final String[] k = {"封路","修路","事故"};
				try {
					new AlertDialog.Builder(yjblActivity.this).setTitle("选择原因").setIcon(android.R.drawable.ic_dialog_info)         
	                .setSingleChoiceItems(k, 0,          
	                 new DialogInterface.OnClickListener() {               
	                  public void onClick(DialogInterface dialog, int which) {               
	                   dialog.dismiss();           
	                   text_yy.setText(k[which]);
	                  }          
	                 }  
	              )          
	              .setNegativeButton("取消", null)          
	              .show();
				} catch(Exception ex) {}
			}
		});
	}
	
	/**
	 * Chains the stages: it closes the text-submit dialog and only then starts the photo upload,
	 * so photos are sent only after a report id exists.
	 */
	final Runnable mUpdateResults1 = new Runnable(){
		public void run() {
			pg.dismiss();
			handle_submit3Pic();
		}
	};
	final Runnable mUpdateResults2 = new Runnable(){
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(yjblActivity.this).setMessage("报料成功！").setPositiveButton("确认", null).show();
		}
	};
	/**
	 * Shared by both stages, so a failed text submit and a failed photo upload show the same
	 * message.
	 */
	final Runnable mUpdateResults_err = new Runnable(){
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(yjblActivity.this).setMessage("报料失败！").setPositiveButton("确认", null).show();
		}
	};
	public void handle_submitText(){
		//提交报料信息
		pg = ProgressDialog.show(yjblActivity.this, 
                "", "正在提交报料信息...", true,true); 
		// The network call runs off the UI thread. The location fields come from static fields of
		// DriverAssisActivity, the IMEI and coordinates are appended as they are, and the address,
		// condition, reason and remark are URL-encoded.
		Thread t1=new Thread() 
        { 
            public void run() 
            { 
            	bl_id = Chuli.getHtml(Chuli.yuming+"/BaoLiao.aspx?"
						+"NickName=普通用户"
            			+"&IMEI="+DriverAssisActivity.my_imei
            			+"&Address="+URLEncoder.encode(String.valueOf(DriverAssisActivity.gps_address))
            			+"&Lng="+DriverAssisActivity.gps_jd
            			+"&Lat="+DriverAssisActivity.gps_wd
            			+"&RoadType="+ URLEncoder.encode(text_lk.getText().toString())
            			+"&Reason="+ URLEncoder.encode(text_yy.getText().toString().trim())
            			+"&MobileType=0"
            			+"&Remark="+ URLEncoder.encode(ed_bz.getText().toString().trim())
            			);
            	// The server answers "Error" on failure, and no reply at all reads as ""; any other
            	// reply is taken as the report id used in the image upload URLs.
            	if(bl_id.equals("Error") || bl_id.equals(""))
            		cwjHandler.post(mUpdateResults_err);
            	else
            		cwjHandler.post(mUpdateResults1);
            } 
        }; 
        t1.start(); //线程启动
	}
	public void handle_submit3Pic(){
		//上传三张图片
		pg = ProgressDialog.show(yjblActivity.this, 
				   "", "正在上传图片...", true,true); 
		Thread t1=new Thread() 
				   { 
				       public void run() 
				       { 
				    	   // The three uploads run one after another on this thread, numbered 1 to
				    	   // 3 against the same report id. Only the photos taken on this screen
				    	   // (save_pic set) are sent: a file left by an earlier report is not.
				    	   boolean ok = true;
				    	   // &= evaluates its right side every time, so a failed photo does not
				    	   // stop the next one. For example, if upload 1 fails and uploads 2 and 3
				    	   // succeed, all three are attempted and ok ends false, which shows the
				    	   // failure dialog.
				    	   if (save_pic1 != null) ok &= uploadIMG1(Chuli.yuming+"/UploadBiaoLiaoImage.aspx?ID="+bl_id+"&Num=1", 
				   				Environment.getExternalStorageDirectory()+"/yjblimg1.jpg");
				    	   if (save_pic2 != null) ok &= uploadIMG1(Chuli.yuming+"/UploadBiaoLiaoImage.aspx?ID="+bl_id+"&Num=2", 
					   				Environment.getExternalStorageDirectory()+"/yjblimg2.jpg");
				    	   if (save_pic3 != null) ok &= uploadIMG1(Chuli.yuming+"/UploadBiaoLiaoImage.aspx?ID="+bl_id+"&Num=3", 
					   				Environment.getExternalStorageDirectory()+"/yjblimg3.jpg");
				    	   // uploadIMG1 catches its own exceptions and answers false for a failed
				    	   // upload, so this post is reached whatever happens to each upload.
				    	   cwjHandler.post(ok ? mUpdateResults2 : mUpdateResults_err);
				       } 
				   }; 
				   t1.start(); //线程启动
	}
	/**
	 * The path is filePath and fileName joined with no separator, so filePath must end with one.
	 * Write errors are printed and swallowed, leaving no sign to the caller.
	 */
	public void saveFile(Bitmap bm, String filePath,String fileName) {
		try {
			File myCaptureFile = new File(filePath+fileName);
			Log.v("保存的路径：",filePath+fileName);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// JPEG quality 80 on the 0–100 scale.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        // A cancelled or failed capture does nothing here, so the slot keeps its previous
        // thumbnail and save_pic value.
        if (resultCode == Activity.RESULT_OK) 
        { 
                switch (requestCode) 
                { 
                case 1: 
                		BitmapFactory.Options opts = new BitmapFactory.Options();        
                		// Decodes at a quarter of each dimension, e.g. a 2560x1920 photo loads as
                		// 640x480, which keeps memory low before the thumbnail is made.
                		opts.inSampleSize = 4;//图片缩小4倍       
                		if(nowPic == 1){
                			bmp_take = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/yjblimg1.jpg", opts);
                			if (bmp_take == null) break;	// the camera wrote no photo: the slot stays as it was
                			// The 100-pixel-high thumbnail is all that is kept, so the decoded
                			// bitmap is recycled right after and must not be used again.
                			bmp_zoom = zoomBMP(bmp_take, 100, 100);
                			bmp_take.recycle();
                			// Removes the placeholder background so the thumbnail is not drawn
                			// over it.
                			pic1.setBackgroundDrawable(null);
                			pic1.setImageBitmap(bmp_zoom);
                			save_pic1 = bmp_zoom;
                		}
                		else if(nowPic == 2){
                			bmp_take = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/yjblimg2.jpg", opts);
                			if (bmp_take == null) break;	// the camera wrote no photo: the slot stays as it was
                			bmp_zoom = zoomBMP(bmp_take, 100, 100);
                			bmp_take.recycle();
                			pic2.setBackgroundDrawable(null);
                			pic2.setImageBitmap(bmp_zoom);
                			save_pic2 = bmp_zoom;
                		}
                		else if(nowPic == 3){
                			bmp_take = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/yjblimg3.jpg", opts);
                			if (bmp_take == null) break;	// the camera wrote no photo: the slot stays as it was
                			bmp_zoom = zoomBMP(bmp_take, 100, 100);
                			bmp_take.recycle();
                			pic3.setBackgroundDrawable(null);
                			pic3.setImageBitmap(bmp_zoom);
                			save_pic3 = bmp_zoom;
            			}
                        break; 
                default: 
                        break; 
                } 
        } 
}
	//bitmap缩放函数
	private Bitmap zoomBMP(Bitmap bitmap, int height, int width)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight()-1;
		
		Log.i("tag",w + "---" + h);
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleHeight,scaleHeight);
		// The region passed is w by h, so the source's last pixel row is left out of the
		// thumbnail.
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}
	
	/**
	 * Sends the raw bytes of the file at img as the POST body to actionUrl, reads the whole reply
	 * only to log it, and returns true. Any exception, including a missing file or a network
	 * error, is caught and returns false.
	 */
	private boolean uploadIMG1(String actionUrl, String img)
	{
        try { 
        	URL url = new URL(actionUrl);          
            HttpURLConnection con=(HttpURLConnection)url.openConnection();   
            /* 允许Input、Output，不使用Cache */  
            con.setDoInput(true);  
            con.setDoOutput(true);  
            con.setUseCaches(false);  
            /* 设置传送的method=POST */  
            con.setRequestMethod("POST");              
            /* setRequestProperty */  
            con.setRequestProperty("Charset", "UTF-8");                  
            con.setRequestProperty("Content-Type","multipart/form-data;boundary=*****");  
            /* 设置DataOutputStream */  
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());  

            FileInputStream fStream = new FileInputStream(img);  
            /* 设置每次写入1024bytes */  
            int bufferSize = 1024;  
            // Copies the file in 1024-byte chunks, and ds.write sends only the count just read, so
            // the shorter last chunk adds no stale bytes.
            byte[] buffer = new byte[bufferSize];  
            int length = -1;  
            int bufferLength = 0;  
            /* 从文件读取数据至缓冲区 */  
            while((length = fStream.read(buffer)) != -1){  
                /* 将资料写入DataOutputStream中 */  
                bufferLength++;
                ds.write(buffer, 0, length);  
            }  
            fStream.close();  
            ds.flush();  
            /* 取得Response内容 */  
            InputStream is = con.getInputStream();  
            StringBuffer b =new StringBuffer();
            while( true ) 
            { 
                    int ch = is.read(); 
                    if( ch == -1 ) 
                    { 
                            break; 
                    } 
                    b.append( (char)ch ); 
            } 
            Log.v("上传图片成功！", b.toString());
            /* 关闭DataOutputStream */  
            ds.close();  
            is.close();
            con.disconnect();
            return true;
        } catch(Exception e) { 
        	Log.v("上传图片失败！", "失败!");
        	e.printStackTrace();
        	pg.dismiss();
        	return false;
        } 
	}
	
}
