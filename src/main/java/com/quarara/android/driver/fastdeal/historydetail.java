/*
 * Shows up to five stored photos for one history record, located by the static riqi and slh
 * strings that must be set before launch. onCreate strips label prefixes from those strings to
 * build a folder path. A background thread then decodes img1.jpg to img5.jpg from that folder,
 * adding each success to photos and its path to paths at the same index. Results return to the UI
 * thread through cwjHandler1: a "no picture" dialog if nothing loaded, then the thumbnails placed
 * left to right. Tapping a thumbnail opens itempic with the matching file path and the screen
 * height.
 */
package com.quarara.android.driver.fastdeal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.R;
import com.quarara.android.driver.itempic;
import com.quarara.android.driver.utils.readBMP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class historydetail extends BaseActivity {
	/**
	 * Static, so a caller assigns riqi and slh before starting this activity; onCreate reads both
	 * without a null check.
	 */
	public static String riqi, slh, imgurl1, imgurl2, imgurl3, imgurl4, imgurl5;
	Dialog show1;
	int width, height;
	ImageView img1, img2, img3, img4, img5;
	Bitmap bm, bm1, bm2, bm3, bm4, bm5;
	/**
	 * Starts true and is cleared by the loading thread on the first thumbnail that decodes.
	 */
	Boolean isNoPic = true;

	/**
	 * Frees the decoded thumbnails when the screen goes away; any exception during this is printed
	 * rather than thrown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			bm1.recycle();
			bm2.recycle();
			bm3.recycle();
			bm4.recycle();
			bm5.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Filled by the loading thread while clicks read them, hence synchronized lists.
	public List<Bitmap> photos = Collections.synchronizedList(new ArrayList<Bitmap>());
	public List<String> paths = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historydetail);
		// 整个actibity的布局
		setTitle(R.string.titile_fastdeal);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
		float density = metric.density;

		show1 = new AlertDialog.Builder(historydetail.this)
				.setTitle("提示").setMessage("没有图片！")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();

		img1 = (ImageView) findViewById(R.id.historydetail_img1);
		img2 = (ImageView) findViewById(R.id.historydetail_img2);
		img3 = (ImageView) findViewById(R.id.historydetail_img3);
		img4 = (ImageView) findViewById(R.id.historydetail_img4);
		img5 = (ImageView) findViewById(R.id.historydetail_img5);
		// Removes the label prefix and keeps the first ten characters as the date folder name, so
		// the stripped text must be at least ten characters long or substring throws.
		final String sj = riqi.replace("时间：", "").substring(0, 10);
		final String slh2 = slh.replace("受理号：", "");

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 4;
		// Load up to five stored photos off the UI thread
		new Thread() {
			public void run() {

				try {
					Log.v("图片1路径：", "/sdcard/quararaQWSGBA/" + sj + "/" + slh2
							+ "/img1.jpg");
					// Each file is tried in its own try block, so a missing or unreadable image
					// skips only that slot and the later files are still attempted.
					bm1 = readBMP.createImageThumbnail("/sdcard/quararaQWSGBA/"
							+ sj + "/" + slh2 + "/img1.jpg", 500);
					if (bm1 != null) {
						isNoPic = false;
						// photos and paths are appended together, so index i in both lists always
						// refers to the same file. If img1.jpg is missing but img2.jpg loads,
						// img2.jpg becomes entry 0 and shows in the first view.
						photos.add(bm1);
						paths.add("/sdcard/quararaQWSGBA/" + sj + "/" + slh2
								+ "/img1.jpg");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Log.v("图片2路径：", "/sdcard/quararaQWSGBA/" + sj + "/" + slh2
							+ "/img2.jpg");
					bm2 = readBMP.createImageThumbnail("/sdcard/quararaQWSGBA/"
							+ sj + "/" + slh2 + "/img2.jpg", 500);
					if (bm2 != null) {
						isNoPic = false;
						photos.add(bm2);
						paths.add("/sdcard/quararaQWSGBA/" + sj + "/" + slh2
								+ "/img2.jpg");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					bm3 = readBMP.createImageThumbnail("/sdcard/quararaQWSGBA/"
							+ sj + "/" + slh2 + "/img3.jpg", 500);
					if (bm3 != null) {
						isNoPic = false;
						photos.add(bm3);
						paths.add("/sdcard/quararaQWSGBA/" + sj + "/" + slh2
								+ "/img3.jpg");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					bm4 = readBMP.createImageThumbnail("/sdcard/quararaQWSGBA/"
							+ sj + "/" + slh2 + "/img4.jpg", 500);
					if (bm4 != null) {
						isNoPic = false;
						photos.add(bm4);
						paths.add("/sdcard/quararaQWSGBA/" + sj + "/" + slh2
								+ "/img4.jpg");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					bm5 = readBMP.createImageThumbnail("/sdcard/quararaQWSGBA/"
							+ sj + "/" + slh2 + "/img5.jpg", 500);
					if (bm5 != null) {
						isNoPic = false;
						photos.add(bm5);
						paths.add("/sdcard/quararaQWSGBA/" + sj + "/" + slh2
								+ "/img5.jpg");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// isNoPic stays true only when every load returned null or threw.
				if (isNoPic) {
					// Both runnables go through a Handler created on the UI thread, so the dialog
					// and the image views are touched only there. With no photos, mUpdateResults1
					// hits case 0 and changes nothing.
					cwjHandler1.post(mUpdateResults_nopic);
				}
				cwjHandler1.post(mUpdateResults1);
			}
		}.start();

		img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it1 = new Intent(historydetail.this, itempic.class);
				// The size check makes a tap do nothing while loading is still running or when
				// this slot got no photo. The "add" extra carries the file path rather than the
				// bitmap.
				if (paths.size() >= 1) {
					it1.putExtra("add", paths.get(0));
					it1.putExtra("height", height);
					startActivity(it1);
				}
			}
		});
		img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it2 = new Intent(historydetail.this, itempic.class);
				if (paths.size() >= 2) {
					it2.putExtra("add", paths.get(1));
					it2.putExtra("height", height);
					startActivity(it2);
				}
			}
		});
		img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it3 = new Intent(historydetail.this, itempic.class);
				if (paths.size() >= 3) {
					it3.putExtra("add", paths.get(2));
					it3.putExtra("height", height);
					startActivity(it3);
				}
			}
		});
		img4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it4 = new Intent(historydetail.this, itempic.class);
				if (paths.size() >= 4) {
					it4.putExtra("add", paths.get(3));
					it4.putExtra("height", height);
					startActivity(it4);
				}
			}
		});
		img5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it5 = new Intent(historydetail.this, itempic.class);
				if (paths.size() >= 5) {
					it5.putExtra("add", paths.get(4));
					it5.putExtra("height", height);
					startActivity(it5);
				}
			}
		});
	}

	final Handler cwjHandler1 = new Handler();
	final Runnable mUpdateResults1 = new Runnable() {
		public void run() {
			// Fills the first N views from photos in list order; with 3 photos, img1 to img3 are
			// set and img4 and img5 keep their layout content.
			switch (photos.size()) {
			case 0:
				break;

			case 1:
				img1.setImageBitmap(photos.get(0));
				break;
			case 2:
				img1.setImageBitmap(photos.get(0));
				img2.setImageBitmap(photos.get(1));
				break;
			case 3:
				img1.setImageBitmap(photos.get(0));
				img2.setImageBitmap(photos.get(1));
				img3.setImageBitmap(photos.get(2));
				break;
			case 4:
				img1.setImageBitmap(photos.get(0));
				img2.setImageBitmap(photos.get(1));
				img3.setImageBitmap(photos.get(2));
				img4.setImageBitmap(photos.get(3));
				break;
			case 5:
				img1.setImageBitmap(photos.get(0));
				img2.setImageBitmap(photos.get(1));
				img3.setImageBitmap(photos.get(2));
				img4.setImageBitmap(photos.get(3));
				img5.setImageBitmap(photos.get(4));
				break;
			}
		}

	};
	final Runnable mUpdateResults_nopic = new Runnable() {
		public void run() {
			// The user may have left the screen before the load ended.
			if (!isFinishing())
				show1.show();
		}

	};
}
