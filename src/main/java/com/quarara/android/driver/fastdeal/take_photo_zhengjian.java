/*
 * Step in the fastdeal flow that captures two document photos through the camera app into fixed
 * files, kckpimg4.jpg and kckpimg5.jpg, in external storage. Tapping img1 or img2 shows a
 * sample-image dialog. Its confirm button launches ACTION_IMAGE_CAPTURE with request code 1 and
 * records the slot in nowImg. onActivityResult then decodes that file at reduced size, scales it,
 * shows it in the slot and sets isTake1 or isTake2. Next opens xxqr once at least one photo is
 * taken, and otherwise asks whether to skip. When the static isPrevious is true, the saved files
 * are reloaded into both slots at start.
 */
package com.quarara.android.driver.fastdeal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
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

public class take_photo_zhengjian extends BaseActivity {

	ImageView img1;
	ImageView img2;
	ImageView img3;
	ImageView imgtop;

	/**
	 * Static and not set in this class; when true, onCreate reloads the saved photos and leaves
	 * both files as they are.
	 */
	public static Boolean isPrevious = false;
	public static String oneOrTwo;

	public Button btn;

	public static take_photo_zhengjian instance = null;
	public Button btn_next;
	public Bitmap save_pic1;
	public Bitmap save_pic2;
	public Bitmap save_pic3;
	public Bitmap save_pic4;
	public TextView text_time;
	public TextView text_kxg;
	public EditText text_add;
	public TextView text_sm;
	public TextView text_jwd;

	public ProgressDialog pg;

	AlertDialog.Builder show1;
	AlertDialog show_ts1,show_ts2;
	AlertDialog show_notake;
	
	EditText t_name;
	EditText t_phone ;
	String mytime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takephotozhengjian);
		instance = this;
		setTitle(R.string.titile_fastdeal);
		// The flags are reset on every creation, so a recreated screen counts only photos taken
		// since then when Next is pressed.
		isTake1 = false;
		isTake2 = false;
		// Recreated while the camera is open (e.g. rotation): keep which photo is being taken.
		nowImg = savedInstanceState == null ? 0 : savedInstanceState.getInt("nowImg");
		
		show_notake = new AlertDialog.Builder(this)
		.setTitle("提示:您没有拍摄行驶证和驾驶证，请问是否跳过此步骤？")
		.setPositiveButton("是", 
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				Intent it = new Intent(take_photo_zhengjian.this, xxqr.class);
   				startActivity(it);
   				finish();
			}
		})
		.setNegativeButton("否", 
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {

			}
		}).create();
		
		btn_next = (Button) findViewById(R.id.takephotozhengjian_btn_next);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		imgtop = (ImageView) findViewById(R.id.takephotozhengjian_imgtop);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width * 198 / 480);
		imgtop.setLayoutParams(lp);

		img1 = (ImageView) findViewById(R.id.takephotozhengjian_img1);
		img1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				show_ts1.show();
			}
		});
		
		img2 = (ImageView) findViewById(R.id.takephotozhengjian_img2);
		img2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				show_ts2.show();
			}
		});

		try {
			if (isPrevious) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of each dimension, e.g. 3264x2448 becomes
				// 816x612, which cuts memory before the second scaling.
				opts.inSampleSize = 4;
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory()
							+ "/kckpimg4.jpg", opts);
					Bitmap newBitmap = zoomBMP(bitmap, 640, 480);
					// If the file is missing, decodeFile yields null and zoomBMP throws; the catch
					// then leaves that slot showing its default background.
					bitmap.recycle();
					img1.setBackgroundDrawable(null);
					img1.setImageBitmap(newBitmap);

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Bitmap bitmap2 = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory()
							+ "/kckpimg5.jpg", opts);
					Bitmap newBitmap2 = zoomBMP(bitmap2, 640, 480);
					bitmap2.recycle();
					img2.setBackgroundDrawable(null);
					img2.setImageBitmap(newBitmap2);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		btn_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// Either photo is enough to move on; with neither, the skip dialog decides.
				if (isTake1||isTake2) {
				Intent it = new Intent(take_photo_zhengjian.this, xxqr.class);
   				startActivity(it);
   				finish();
				} else {
					show_notake.show();
				}
			}
		});

		// Blank only on a fresh start: back from xxqr or recreated, the photos taken stay.
		if (savedInstanceState == null && !isPrevious) {
			saveFile(null, Environment.getExternalStorageDirectory() + "/",
					"kckpimg4.jpg");
			saveFile(null, Environment.getExternalStorageDirectory() + "/",
					"kckpimg5.jpg");
		}
		
		ImageView imgsl1 = new ImageView(this);
		imgsl1.setImageResource( R.drawable.pic4);   
		
		ImageView imgsl2 = new ImageView(this);
		imgsl2.setImageResource( R.drawable.pic5);   
		
		show_ts1 = new AlertDialog.Builder(this)
		.setTitle("提示:请拍照双方的驾驶证")
		.setView(imgsl1)
		.setPositiveButton("确认", 
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				Intent openCameraIntent = new Intent(
				        MediaStore.ACTION_IMAGE_CAPTURE);
				    Uri imageUri = Uri.fromFile(new File(Environment
				        .getExternalStorageDirectory(), "/kckpimg4.jpg"));
				    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				    // Both dialogs use request code 1, so nowImg is what tells onActivityResult
				    // which file and ImageView the returned photo belongs to.
				    startActivityForResult(openCameraIntent, 1);
				    nowImg = 1;
			}
		}).create();
		
		show_ts2 = new AlertDialog.Builder(this)
		.setTitle("提示:请拍照双方的行驶证")
		.setView(imgsl2)
		.setPositiveButton("确认", 
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				Intent openCameraIntent = new Intent(
				        MediaStore.ACTION_IMAGE_CAPTURE);
				    Uri imageUri = Uri.fromFile(new File(Environment
				        .getExternalStorageDirectory(), "/kckpimg5.jpg"));
				    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				    startActivityForResult(openCameraIntent, 1);
				    nowImg = 2;
			}
		}).create();
		
	}
	
	Boolean isTake1,isTake2;
	Integer nowImg;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// nowImg is always given a value in onCreate, so this unboxing has a number to store for
		// the recreation case.
		outState.putInt("nowImg", nowImg);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled capture returns a code other than RESULT_OK and leaves the slot, its flag
		// and its file unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:			
			    BitmapFactory.Options opts = new BitmapFactory.Options();                                        
				opts.inSampleSize = 4; 

				if (nowImg == 1) {
					isTake1 = true;
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory()
							+ "/kckpimg4.jpg", opts); 
				
					Bitmap newBitmap = zoomBMP(bitmap, 640, 480);
					bitmap.recycle();
					
					img1.setBackgroundDrawable(null);
					img1.setImageBitmap(newBitmap);

					
					// Keeps a reference to the scaled bitmap that is now displayed.
					save_pic1 = newBitmap;
					
				} else if (nowImg == 2) {
					isTake2 = true;
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory()
							+ "/kckpimg5.jpg", opts); 
					Bitmap newBitmap = zoomBMP(bitmap, 640, 480);
					bitmap.recycle();
					
					img2.setBackgroundDrawable(null);

					img2.setImageBitmap(newBitmap);

				
					save_pic2 = newBitmap;
					
				} 
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Callers pass (bitmap, 640, 480), so height is 640 and width is 480; createBitmap draws the
	 * whole source through the matrix, with filtering on.
	 */
	private Bitmap zoomBMP(Bitmap bitmap, int height, int width) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleHeight, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}

	/**
	 * Writes bm as JPEG at quality 80 to filePath+fileName, replacing any existing file; errors
	 * are only printed, and the stream is closed in finally either way.
	 */
	public void saveFile(Bitmap bm, String filePath, String fileName) {
		BufferedOutputStream bos = null;
		try {
			File myCaptureFile = new File(filePath + fileName);
			Log.v("保存的路径：", filePath + fileName);
			bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showDialog(String mess) {
		new AlertDialog.Builder(this).setTitle("Message").setMessage(mess)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {

					}
				}).show();
	}

}
