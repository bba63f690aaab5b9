/*
 * Runs the final step of an accident report: it shows the location and time, sends the address and
 * coordinates to the server to get a case number, and uploads five photos under that number.
 * onCreate starts the shared location client, and the static gps_jd, gps_wd, gps_address and flag
 * fields are meant to be filled in while this screen is open. The next button calls handle_getSLH,
 * whose worker thread posts mUpdateResults1 to the main thread through cwjHandler. That runnable
 * copies the five photos into a dated folder and calls handle_submit5Pic, which uploads them in
 * order and then posts mUpdateResults2 to open the result screen. Any network failure ends in
 * mUpdateResults3, and each stage dismisses the shared static progress dialog pg.
 */
package com.quarara.android.driver.fastdeal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.Chuli;
import com.quarara.android.driver.DriverAssisActivity;
import com.quarara.android.driver.R;
import com.quarara.android.driver.gps.Location;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class xxqr extends BaseActivity
{
	/**
	 * Taken from the Location application in onCreate, so every instance of this screen drives the
	 * same client.
	 */
	public static LocationClient mLocClient = null;
	private Vibrator mVibrator01 = null;
	public static Button btn_next;
	public static Button btn_previous;
	public ImageView imgtop;
	Integer nowImg;
	EditText t_name;
	EditText t_phone;
	public static EditText text_add;
	public static EditText text_phone;
	public static TextView text_time;
	public static TextView text_sm;
	public static TextView text_jwd;
	String mytime;
	public static String gps_jd="";
	public static String gps_wd="";
	public static String gps_address="";
	public static String oneOrTwo;
	public static String csmsg="";
	/**
	 * Gates the next button: submission only proceeds while this is true.
	 */
	public static boolean flag=false;
	public static ProgressDialog pg;
	@Override
	public void onDestroy() { 
		try
		{
			mLocClient.stop();
			((Location) getApplication()).mTv = null; } 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy(); 
	}

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xxqr);
		this.setTitle(R.string.titile_fastdeal);
		// Cleared so coordinates left over from an earlier report are not shown or submitted; the
		// coordinate label therefore starts as a lone ",".
		gps_jd="";
		gps_wd="";
		gps_address="";
		mLocClient = ((Location) getApplication()).mLocationClient;
		mVibrator01 = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		((Location) getApplication()).mVibrator01 = mVibrator01;
		// Options must be set before start() so the first fix already uses them.
		setLocationOption();
		mLocClient.start();
		// Built once per onCreate and kept in a static field, so the static mUpdateResults3 shows
		// the builder of the most recently created screen.
		show1=new AlertDialog.Builder(this);
   	    show1.setMessage("网络异常，提交失败!")
   	     .setTitle("提示")
   	     .setPositiveButton("确认", null)
   	     .create();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		imgtop=(ImageView)findViewById(R.id.xxqr_imgtop);
		// Keeps the banner at a 480:198 aspect ratio, e.g. a 720-pixel-wide screen gives a height
		// of 720*198/480 = 297.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width*198/480);
		imgtop.setLayoutParams(lp);
		nowImg=0;
		btn_next = (Button) findViewById(R.id.xxqr_btn_next);
		btn_previous=(Button)findViewById(R.id.xxqr_btn_previous);
		text_add=(EditText)findViewById(R.id.xxqr_badd);
		text_phone=(EditText)findViewById(R.id.xxqr_phone);
		text_time=(TextView)findViewById(R.id.xxqr_basj);
		text_sm=(TextView)findViewById(R.id.xxqr_text_sm);
		text_jwd=(TextView)findViewById(R.id.xxqr_jwd);
		Log.v("输出地址：",gps_address);
		text_jwd.setText(gps_jd+","+gps_wd);

		Time t=new Time();
		Log.v("看看","1");
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		int month = t.month;
		int date = t.monthDay;
		int hour = t.hour; // 0-23
		int minute = t.minute;
		int second = t.second;
		// Time.month is zero-based, hence +1; parts are not zero-padded, so minute 7 appears as
		// "7分". The same string is shown to the user and kept in mytime.
		mytime=String.valueOf(year)+"-"+String.valueOf(month+1)+"-"+String.valueOf(date)+"  "+String.valueOf(hour)+"时"+String.valueOf(minute)+"分";
		text_time.setText(mytime);
		text_phone.setText(DriverAssisActivity.my_phone);
		btn_next.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// 定位完成前不允许提交
				if(flag==false)
				{
					showDialog("正在定位中，请等待地址显示后再提交。如果长时间定位不成功，请手动输入地址。");
				}
				else
				{
					handle_getSLH();
				}
			}
		});
		btn_previous.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Tells the photo screen it is being reopened by going back, then closes this one.
				take_photo_zhengjian.isPrevious=true;
				Intent it = new Intent(xxqr.this,take_photo_zhengjian.class);
				xxqr.this.startActivity(it);
				xxqr.this.finish();
			}
		});
	}

	/**
	 * Shows a plain message whose only button just closes it.
	 */
	private void showDialog(String mess) 
	{
		new AlertDialog.Builder(this)
		.setTitle("Message")
		.setMessage(mess)
		.setNegativeButton("确定",new DialogInterface.OnClickListener() 
				{
			public void onClick(DialogInterface dialog, int which) 
			{

			}
				})
				.show();
	}
	
	/**
	 * The path is built by plain concatenation, so filePath must end with a separator; JPEG
	 * quality is 80, and any failure is only printed.
	 */
	public void saveFile(Bitmap bm, String filePath, String fileName) 
    {    
    	try
    	{
    		File myCaptureFile = new File(filePath + fileName);
    		Log.v("保存的路径：",filePath + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));//获得文件输出流   
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);//压缩图形输出流    
            bos.flush();//输出    
            bos.close();//关闭    
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    } 
	
	/**
	 * The source height is reduced by one, so the bottom row is dropped before scaling; e.g. a
	 * 480x801 bitmap zoomed to width 240 and height 400 uses w=480, h=800 and scales both by 0.5.
	 */
	private Bitmap zoomBMP(Bitmap bitmap,int height,int width)
	{
		// 获得图片的宽，高    
        int w = bitmap.getWidth();    
        int h = bitmap.getHeight()-1;
        // 计算缩放比例     
        // 取得想要缩放的matrix参数   
        Matrix matrix = new Matrix();    
        float scaleWidth=(float)width/w;
        float scaleHeight=(float)height/h;
        matrix.postScale(scaleWidth, scaleHeight);    
        // 得到新的图片    
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true); 
        return newbmp;
	}
	
	static AlertDialog.Builder show1;
	
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted from worker
	 * threads run on the UI thread.
	 */
	final Handler cwjHandler = new Handler();
	public void handle_getSLH()
	{
		// Stored in the static pg so every later stage, including the static failure runnable, can
		// dismiss it.
		pg=ProgressDialog.show(this,"","正在生成报案...",true,true);
		Thread t1=new Thread()
		{
			public void run()
			{
				try
				{
					// Only the address is URI-encoded; the coordinates and user id are appended as
					// they are, and Memo is sent empty.
					String resStr=Chuli.getHtml("http://"+Constant.IP+"/ReceivePost.aspx?Location_J="+gps_jd+"&Location_W="+gps_wd+"&UserID="+DriverAssisActivity.my_userid+"&Memo=&Address="+Uri.encode(text_add.getText().toString()));
					Log.v("返回受理号信息",resStr);
					try 
					{
						// Only the "ID" of the first array element is used. If parsing fails,
						// login.now_deal_no is cleared, so mUpdateResults1 shows the retry toast
						// instead of reusing an earlier report's number.
						JSONArray jarray=new JSONArray(resStr);
						JSONObject first = jarray.getJSONObject(0);
						login.now_deal_no=first.getString("ID");
					} catch (Exception e) 
					{
						e.printStackTrace();
						login.now_deal_no=null;
					}
					cwjHandler.post(mUpdateResults1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// Reached when the request itself throws, so the network-failure dialog
					// appears rather than the retry toast.
					cwjHandler.post(mUpdateResults3);
				}
			}
		};   
		t1.start();			
	}
	
	/**
	 * Shows an info dialog whose body is the inflated fastdeal_takephoto_alertdialog layout.
	 */
	private void showDialog()
	{
		new AlertDialog.Builder(this)
		.setTitle("安全提示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定", null)
		.setView(LayoutInflater.from(this).inflate(R.layout.fastdeal_takephoto_alertdialog, null))
		.show();
	}
	
	/**
	 * Runs on the main thread after all five uploads succeed and fills the static fields of bacg
	 * before starting it.
	 */
	final Runnable mUpdateResults2 = new Runnable()
	{
		public void run() 
		{
			// The nearest point is looked up from the GPS values, while the two branch tests below
			// read the editable address text.
			String tjdd=Chuli.getNearKPD(gps_jd, gps_wd,gps_address);
			// An address that mentions the ring road gets the longer instructions naming its
			// service point; any other address gets the short message.
			if(text_add.getText().toString().indexOf("一环")!=-1){
				pg.dismiss();
				// Whether the report counts as inside the city depends only on the city name
				// appearing in the typed address.
				if(text_add.getText().toString().indexOf("佛山")!=-1){
					bacg.isOutFOSHAN=false;
					Log.v("在佛山内","1");
				}else{
					bacg.isOutFOSHAN=true;
					Log.v("在佛山外","1");
				}
				bacg.slh=login.now_deal_no;
				bacg.tjkpd=tjdd;
				bacg.shuoming="请您48小时内到就近快处快赔点进行事故处理。如发生在一环主道上的轻微交通事故，请到佛山一环服务点进行理赔，地址：佛平路与一环交汇处广本长兴店名车城内，电话：0757-00000000。如果您是在辅道上，推荐您前往"+tjdd;
				Intent it = new Intent(xxqr.this,bacg.class);
				xxqr.this.startActivity(it);
				xxqr.this.finish();
				try
				{
					// The earlier photo screen is closed too; any exception here, such as a null
					// instance, is printed and does not undo the navigation that has already
					// started.
					take_photo_zhengjian.instance.finish();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}else{
				pg.dismiss();
				if(text_add.getText().toString().indexOf("佛山")!=-1){
					bacg.isOutFOSHAN=false;
					Log.v("在佛山内","1");
				}else{
					bacg.isOutFOSHAN=true;
					Log.v("在佛山外","1");
				}
				bacg.slh=login.now_deal_no;
				bacg.tjkpd=tjdd;
				bacg.shuoming="请您48小时内到就近快处快赔点进行事故处理。";
				Intent it = new Intent(xxqr.this,bacg.class);
				xxqr.this.startActivity(it);
				xxqr.this.finish();
				try
				{
					take_photo_zhengjian.instance.finish();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Static because it only touches the static pg and show1, so it can be posted from any stage's
	 * failure path.
	 */
	static final Runnable mUpdateResults3 =  new Runnable()
	{
		public void run()
		{
			pg.dismiss();
			try
			{
				show1.show();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the main thread once the case-number request has returned; a null case number means
	 * parsing failed.
	 */
	final Runnable mUpdateResults1 = new Runnable()
	{
		public void run() 
		{
			String lastURL="SendTime="+mytime+"&Location_J="+gps_jd+"&Location_W="+gps_wd+"&MobileNo=&Name=&Memo=&Address="+gps_address;
			Log.v("参数",lastURL);
			if(login.now_deal_no!=null)
			{
				Log.v("获得的受理号",login.now_deal_no); 
				//将照片存入文件夹中
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String date_today = sDateFormat.format(new Date());
				// Photos are stored per day and per case number, so one report never overwrites
				// another.
				File dir=new File("/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no); 
				// The case number comes from the server and is part of the path; if it resolves
				// outside the day folder, the report stops with the retry toast.
				if(!isInsideFolder(new File("/sdcard/quararaQWSGBA/"+date_today), dir))
				{
					pg.dismiss();
					Toast.makeText(xxqr.this, "网络异常 请重试", 3000).show();
					return;
				}
				if(!dir.exists())
				{
					// mkdir creates only the last level, so the day folder has to exist for this
					// call to succeed.
					dir.mkdir();
					Log.v("没有日期文件夹","1");
				}
				String xmlInfo="<slh>"+login.now_deal_no+"</slh><time>"+date_today+"</time><JD>"+gps_jd+"</JD><WD>"+gps_wd+"</WD><address>"+gps_address+"</address>";
				File fromFile1=new File(Environment.getExternalStorageDirectory()+"/kckpimg1.jpg");
				File toFile1=new File("/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img1.jpg");
				// The five photos are copied from fixed names in external storage to img1 to img5
				// in the case folder, and those copies are what gets uploaded.
				Chuli.copyfile(fromFile1, toFile1, true);

				File fromFile2=new File(Environment.getExternalStorageDirectory()+"/kckpimg2.jpg");
				File toFile2=new File("/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img2.jpg");
				Chuli.copyfile(fromFile2, toFile2, true);
				File fromFile3=new File(Environment.getExternalStorageDirectory()+"/kckpimg3.jpg");
				File toFile3=new File("/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img3.jpg");
				Chuli.copyfile(fromFile3, toFile3, true);
				
				File fromFile4=new File(Environment.getExternalStorageDirectory()+"/kckpimg4.jpg");
				File toFile4=new File("/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img4.jpg");
				Chuli.copyfile(fromFile4, toFile4, true);
				
				File fromFile5=new File(Environment.getExternalStorageDirectory()+"/kckpimg5.jpg");
				File toFile5=new File("/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img5.jpg");
				Chuli.copyfile(fromFile5, toFile5, true);
				
				String pzwimg="/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img1.jpg";
				String zmimg="/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img2.jpg";
				String cmimg="/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img3.jpg";
				String czimg="/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img4.jpg";
				String jszimg="/sdcard/quararaQWSGBA/"+date_today+"/"+login.now_deal_no+"/img5.jpg";
				handle_submit5Pic(pzwimg,zmimg,cmimg,czimg,jszimg);
			}
			else
			{
				pg.dismiss();
				Toast.makeText(xxqr.this, "网络异常 请重试", 3000).show();
			}
		}
	};
	
	/**
	 * Compares canonical paths so that ".." segments and links are resolved first; the appended
	 * separator keeps a base of /a/b from matching /a/bc. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File child)
	{
		try
		{
			String basePath = base.getCanonicalPath() + File.separator;
			return child.getCanonicalPath().startsWith(basePath);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * The upload order pairs img1 to img3 with ReceivePostPic1 to 3, img4 with JszPicPost1 and
	 * img5 with JszPicPost2.
	 */
	public void handle_submit5Pic(final String pzwimg,final String zmimg,final String cmimg,final String czimg,final String jszimg)
	{
		pg=ProgressDialog.show(this,"","正在上传图片...",true,true);
		Thread t1=new Thread()
		{
			public void run()
			{
				// uploadIMG1 rethrows what it catches, so a failed image stops the remaining
				// uploads, and mUpdateResults3 reports the failure instead of mUpdateResults2.
				try
				{
					uploadIMG1("http://"+Constant.IP+"/ReceivePostPic1.aspx?ID="+login.now_deal_no+"&UserID="+DriverAssisActivity.my_userid,pzwimg);
					Log.v("上传1地址：","http://"+Constant.IP+"/ReceivePostPic1.aspx?ID="+login.now_deal_no+"&UserID="+DriverAssisActivity.my_userid);
					uploadIMG1("http://"+Constant.IP+"/ReceivePostPic2.aspx?ID="+login.now_deal_no+"&UserID="+DriverAssisActivity.my_userid,zmimg);
					Log.v("上传2地址：","http://"+Constant.IP+"/ReceivePostPic2.aspx?ID="+login.now_deal_no+"&UserID="+DriverAssisActivity.my_userid);
					uploadIMG1("http://"+Constant.IP+"/ReceivePostPic3.aspx?ID="+login.now_deal_no+"&UserID="+DriverAssisActivity.my_userid,cmimg);
					Log.v("上传3地址：","http://"+Constant.IP+"/ReceivePostPic3.aspx?ID="+login.now_deal_no+"&UserID="+DriverAssisActivity.my_userid);
					uploadIMG1("http://"+Constant.IP+"/JszPicPost1.aspx?ID="+login.now_deal_no+"&UserID="+DriverAssisActivity.my_userid,czimg);
					uploadIMG1("http://"+Constant.IP+"/JszPicPost2.aspx?ID="+login.now_deal_no+"&UserID="+DriverAssisActivity.my_userid,jszimg);
					cwjHandler.post(mUpdateResults2);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					pg.dismiss();
					cwjHandler.post(mUpdateResults3);
				}
			}
		};   
		t1.start();			
	}
	
	/**
	 * POSTs the file as the request body, copied in 1024-byte chunks, then reads the whole
	 * response, one byte per char, only to log it.
	 */
	private void uploadIMG1(String actionUrl,String img) throws IOException
	{
		HttpURLConnection con = null;
		FileInputStream fStream = null;
		try
		{
			  URL url = new URL(actionUrl);
			  con = (HttpURLConnection)url.openConnection();
			    /* 允许Input、Output，不使用Cache */
			  con.setDoInput(true);
			  con.setDoOutput(true);
			  con.setUseCaches(false);
			    /* 设置传送的method=POST */
			  con.setRequestMethod("POST");
			    /* setRequestProperty */
			  con.setRequestProperty("Charset", "UTF-8");
			  // Declares a multipart content type, although the body written below is only the raw
			  // file bytes.
			  con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary="+"*****");
			    /* 设置DataOutputStream */
			  DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			  fStream = new FileInputStream(img);
			    /* 设置每次写入1024bytes */
			  int bufferSize = 1024;
			  byte[] buffer = new byte[bufferSize];

			  int length = -1;
			  int coo=0;
			    /* 从文件读取数据至缓冲区 */
			  while ((length = fStream.read(buffer)) != -1) {
			    coo++;
			    /* 将资料写入DataOutputStream中 */
			    ds.write(buffer, 0, length);
			  }
			  fStream.close();
			  ds.flush();
			    /* 取得Response内容 */
			  InputStream is = con.getInputStream();
			  int ch;
			  StringBuffer b = new StringBuffer();
			  while( ( ch = is.read() ) != -1 ){
			    b.append( (char)ch );
			  }
			  Log.v("上传图片返回：",b.toString());
			  ds.close();
		}
		catch (Exception e) 
		{
			  Log.v("上传图片失败！","失败!");
			  e.printStackTrace();
			  pg.dismiss();
			  // Rethrown after dismissing the dialog so the caller's catch can stop the remaining
			  // uploads; the finally block still closes the file and disconnects.
			  throw e;
		}
		finally
		{
			if (fStream != null) fStream.close();
			if (con != null) con.disconnect();
		}
	}
	
	
	
	/**
	 * @Description: 设置相关参数
	 */
	private void setLocationOption() 
	{
		LocationClientOption option = new LocationClientOption();
		// Requests Baidu BD-09 latitude and longitude with full address details and a new fix
		// every 10000 ms.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
	}
	
}
