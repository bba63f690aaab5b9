/*
 * Shows up to three violation photos held as Base64 text and opens a tapped photo full size in
 * itempic. onCreate decodes the static pic1 to pic3 strings. handle_getPic can refill them by
 * calling the SOAP Query method on a worker thread with the static wfsxh as the record number. It
 * then cuts each zpstrN element out of the raw reply and posts a runnable that hides the shared
 * progress dialog and redraws that image.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class wzpicActivity extends Activity {
	/**是否运行*/
	private Boolean isRunning=true;	
	private Handler handler;
	
	/**查询违法编号*/
	public static String wfsxh;

	

	ImageView img1,img2,img3;
	/**
	 * Static Base64 image text, read by onCreate, the click listeners and the update runnables,
	 * and written by handle_getPic.
	 */
	public static String pic1,pic2,pic3;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //不显示标题栏
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);	    
        setContentView(R.layout.wzpic);  
        img1=(ImageView)findViewById(R.id.wzpic_img1);
        img2=(ImageView)findViewById(R.id.wzpic_img2);
        img3=(ImageView)findViewById(R.id.wzpic_img3);
        
        img1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The bitmap reaches itempic through its static img1 field rather than the Intent,
				// and it is decoded again on every tap.
				itempic.img1=strToBitmap(pic1);
				Intent it=new Intent(wzpicActivity.this,itempic.class);
				startActivity(it);
			}
		});
        img2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				itempic.img1=strToBitmap(pic2);
				Intent it=new Intent(wzpicActivity.this,itempic.class);
				startActivity(it);
			}
		});
        img3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				itempic.img1=strToBitmap(pic3);
				Intent it=new Intent(wzpicActivity.this,itempic.class);
				startActivity(it);
			}
		});
        
        img1.setImageBitmap(strToBitmap(pic1));
        img2.setImageBitmap(strToBitmap(pic2));
        img3.setImageBitmap(strToBitmap(pic3));
	}
	/**
	 * Decodes with Base64.DEFAULT, then BitmapFactory. Any exception, including one from null
	 * input, is printed and null is returned; decodeByteArray also returns null for bytes that are
	 * not an image.
	 */
	public Bitmap strToBitmap(String string) 
	{ 
		Bitmap bitmap = null; 
		try { 
			byte[] bitmapArray; 
			bitmapArray = Base64.decode(string, Base64.DEFAULT); 
			bitmap =BitmapFactory.decodeByteArray(bitmapArray, 0,bitmapArray.length); 
		} catch (Exception e) {
			e.printStackTrace(); 
		} 
		return bitmap; 
	}
	public static ProgressDialog pg;
	 /**查询函数
	  * @parame key TokenKey 
	  * @return String
	  * */
	    public String Query(String key,String method,String condition){
			String URL = "http://service.example/WebIllagel/jjwfService.asmx";//域名
			String SOAP_ACTION = "http://tempuri.org/Query";
	    	String json=null;
	    	try{
	    		Log.v("fuck", "1");
	    		// 指定 WebService 的命名空间和调用的方法名
	    		SoapObject rpc = new SoapObject("http://tempuri.org/", "Query");
	    		
	    		// 设置需调用 WebService 接口需要传入的三个参数
	    		rpc.addProperty("key", key);
	    		rpc.addProperty("method", method);
	    		rpc.addProperty("condition", condition);
	    		
	    		// 生成调用 WebService 方法的 SOAP 请求信息,并指定 SOAP 的版本
	    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
	    				SoapEnvelope.VER11);
	    		Log.v("fuck", "2");
	    		envelope.bodyOut = rpc;
	    		// 设置是否调用的是 .NET 开发的 WebService
	    		envelope.dotNet = true;
	    		envelope.setOutputSoapObject(rpc);
	    		
	    		Log.v("fuck", "3");
				HttpTransportSE ht = new HttpTransportSE(URL);
				Log.v("fuck", "4");
				// responseDump is only filled when debug is true, so this must stay set before the
				// call.
				ht.debug = true;
								
				// 调用 WebService
				ht.call(SOAP_ACTION, envelope);
				Log.v("fuck", "5");
				Log.d("1", ht.responseDump);
				// The caller receives raw XML and searches it as text.
				json=ht.responseDump;
			
	    	}catch(Exception e){
	        	e.printStackTrace();
	        	json=null;
	        }
	    	
	        return json;
	    }
	/**查询图片的简要信息*/
    public void handle_getPic() {
		// An indeterminate, cancelable dialog, kept in a static field so the posted runnables can
		// hide it.
		pg=ProgressDialog.show(wzpicActivity.this, "","由于图片较大,下载时间可能较长,请耐心等待...", true, true);
		new Thread() {
			public void run() {
				// The condition is XML declared as GBK; htmlEncode keeps characters such as < or &
				// in the number from breaking it.
				String response=Query("YOUR_API_KEY","fswfxximg","<?xml version=\"1.0\" encoding=\"GBK\"?><condition><xh>"+TextUtils.htmlEncode(String.valueOf(wfsxh))+"</xh></condition>");
				// 查询失败或没有图片时关闭等待框
				if(response==null||response.indexOf("zpstr")==-1){
					cwjHandler.post(new Runnable() {
						public void run() {
							pg.hide();
						}
					});
					return;
				}
				Log.v("查询返回的图片内容：",response);
			
				if(response.indexOf("zpstr1")!=-1){
					// The offset 8 is the length of "<zpstr1>", so the substring starts right
					// after the opening tag; for example "<zpstr1>xyz</zpstr1>" yields "xyz".
					pic1=response.substring(response.indexOf("<zpstr1>")+8, response.indexOf("</zpstr1>"));
					// Each image is posted as soon as it is parsed, and every runnable hides the
					// dialog, so the first image found ends the wait.
					cwjHandler.post(mUpdateResults1);
				}
				if(response.indexOf("zpstr2")!=-1){
					pic2=response.substring(response.indexOf("<zpstr2>")+8, response.indexOf("</zpstr2>"));
					cwjHandler.post(mUpdateResults2);
				}
				if(response.indexOf("zpstr3")!=-1){
					pic3=response.substring(response.indexOf("<zpstr3>")+8, response.indexOf("</zpstr3>"));
					cwjHandler.post(mUpdateResults3);
				}
			}
			
		}.start();
	}
	/**
	 * Created during construction on the main thread, so the runnables posted to it can update the
	 * image views.
	 */
	final Handler cwjHandler = new Handler();
	
	final Runnable mUpdateResults1 = new Runnable() {
		public void run() {					
			pg.hide();
			img1.setImageBitmap(strToBitmap(pic1));
		}
	};
	final Runnable mUpdateResults2 = new Runnable() {
		public void run() {					
			pg.hide();
			img2.setImageBitmap(strToBitmap(pic2));
		}
	};
	final Runnable mUpdateResults3 = new Runnable() {
		public void run() {					
			pg.hide();
			img3.setImageBitmap(strToBitmap(pic3));
		}
	};
}
