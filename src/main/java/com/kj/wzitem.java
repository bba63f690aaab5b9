/*
 * Shows one record as a row of text views and, when its picture button is tapped, fetches three
 * picture strings from a remote service and then opens wzpicActivity. The tap shows a progress
 * dialog and starts a worker thread. That thread builds an MD5 key from the current time, a fixed
 * string and the id text, requests and unpacks the reply, and stores the strings in pic1 to pic3.
 * It then posts mUpdateResults or mFailResults to cwjHandler, and both of these dismiss the
 * dialog.
 */
package com.kj;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarara.android.driver.Chuli;
import com.quarara.android.driver.fastdeal.Constant;
import com.quarara.android.driver.R;
import com.quarara.android.driver.wzpicActivity;
import com.tools.EncryptUtil;
import com.util.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.json.XML;

public class wzitem extends LinearLayout{

     
      
	 private TextView text_wfdz;
	 private TextView text_wfqk;
	 private TextView text_wfsj;
	 private TextView text_wfje;
	 private TextView text_wfdm;
	 private TextView text_wfkf;
	 private TextView text_id;
     private ImageView imageView;
     Button btn_pic;
     ProgressDialog pg;
     Context ctx;
     
    LinearLayout l1;
	 
	 ArrayList<String> p_wfdz = new ArrayList<String>();
	 ArrayList<String> p_wfqk = new ArrayList<String>();
	 ArrayList<String> p_wfsj = new ArrayList<String>();
	 ArrayList<String> p_wfje = new ArrayList<String>();
	 ArrayList<String> p_wfdm = new ArrayList<String>();
	 ArrayList<String> p_wfkf = new ArrayList<String>();
	 
	 /**
	  * Written by the worker thread and read only in mUpdateResults, which is posted after all
	  * three are set.
	  */
	 String pic1;
	 String pic2;
	 String pic3;
	 
	 /**
	  * Built with the no-argument constructor, so it posts to the looper of the thread that
	  * creates this view; the dialog and activity work run there, not on the worker thread.
	  */
	 final Handler cwjHandler = new Handler();
	 /**
	  * Hands the strings over through wzpicActivity's static fields, set before startActivity
	  * rather than sent as Intent extras.
	  */
	 final Runnable mUpdateResults = new Runnable() {
	        public void run() {
	        	pg.dismiss();
	        	wzpicActivity.pic1 = pic1;
	        	wzpicActivity.pic2 = pic2;
	        	wzpicActivity.pic3 = pic3;
	        	Intent it2 = new Intent(getContext(),wzpicActivity.class);
	        	ctx.startActivity(it2);
	        }
	    };
	 final Runnable mFailResults = new Runnable() {
	        public void run() {
	        	pg.dismiss();
	        	Toast.makeText(ctx, "图片打开失败 请重试", Toast.LENGTH_SHORT).show();
	        }
	    };
     public wzitem(Context context) {
     
           super(context);
     }
     public wzitem(final Context context,AttributeSet attrs) {
           
    	 super(context,attrs);
         LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
         li.inflate(R.layout.wzitem, this);  
         
         ctx = context;
         text_id = (TextView)findViewById(R.id.wz_item_wfsxh);
         text_wfdz = (TextView)findViewById(R.id.wz_item_didian);
         
         text_wfqk = (TextView)findViewById(R.id.wz_item_qingkuang);
         
         text_wfsj = (TextView)findViewById(R.id.wz_item_shijian);
         
         text_wfje = (TextView)findViewById(R.id.wz_item_jine);
         
         text_wfdm = (TextView)findViewById(R.id.wz_item_wfdm);
         
         text_wfkf = (TextView)findViewById(R.id.wz_item_koufen);
         
         btn_pic = (Button)findViewById(R.id.wzitem_btnpic);
         
         
         btn_pic.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				 handle_getPic(context);
 			}
        });
         
         
     }
     public void setImageResource(Bitmap bitmap) {
         
         imageView.setImageBitmap(bitmap);
    
     }
     public void setTextID(String text) {
         
    	 text_id.setText(text);
    
     }
     
     public void setTextWFDZ(String text) {
         
    	 text_wfdz.setText(text);
    
     }
     
     public void setTextWFQK(String text) {
         
    	 text_wfqk.setText(text);
    
     }
 	
     public void setTextWFSJ(String text) {
         
    	 text_wfsj.setText(text);
    
     }
     public void setTextWFJE(String text) {
         
    	 text_wfje.setText(text);
    
     }
     public void setTextWFDM(String text) {
         
    	 text_wfdm.setText(text);
    
     }
     public void setTextWFKF(String text) {
         
    	 text_wfkf.setText(text);
    
     }
     
     public void handle_getPic(Context ctx){
    	 
    	 // The dialog is indeterminate and cancelable, so the user can close it while the thread
    	 // keeps running; a result is still posted afterwards.
    	 pg = ProgressDialog.show(ctx, "", "正在打开图片...",true,true);
    	 Thread t3 = new Thread(){
				@Override
	 			public void run(){
					// str is a 14-digit timestamp that is mixed into the key and also sent
					// unchanged as TT.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");   
					Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
					String str = formatter.format(curDate); 
					// start is the first digit of str and end the last digit. For example, 2 and 5
					// give a sum of 7, so str1 holds the first seven characters, str2 holds the
					// other seven, and jm goes between them.
					Integer start = Integer.parseInt(str.substring(0, 1));
					Integer end = Integer.parseInt(str.substring(str.length()-1, str.length()));
					Integer sum = start+end;
					String jm = "YOUR_KEY";
					String str1 = str.substring(0, sum); 
					Log.v("STR1：", str1);
	    			String str2 = str.substring(sum, str.length());
	    			Log.v("STR2：", str2);
	    			String strend = str1 + jm + str2;
	    			//取序号的末8位
	    			String cph = text_id.getText().toString().substring(text_id.getText().toString().length()-8, text_id.getText().toString().length());
	    			
	    			//加密处理
	    			String lastjm="";
	    			// s1 is strend minus its last seven characters, and s2 to s8 are those seven
	    			// characters one by one; cph needs the id text to be at least eight characters
	    			// long.
	    			String s1 =  strend.substring(0,strend.length()-7);
	    			String s2 =  strend.substring(strend.length()-7,strend.length()-6);
	    			String s3 =  strend.substring(strend.length()-6,strend.length()-5);
	    			String s4 =  strend.substring(strend.length()-5,strend.length()-4);
	    			String s5 =  strend.substring(strend.length()-4,strend.length()-3);
	    			String s6 =  strend.substring(strend.length()-3,strend.length()-2);
	    			String s7 =  strend.substring(strend.length()-2,strend.length()-1);
	    			String s8 =  strend.substring(strend.length()-1,strend.length());
	    			
	    			String cp1 = cph.substring(0,1);
	    			String cp2 = cph.substring(1,2);
	    			String cp3 = cph.substring(2,3);
	    			String cp4 = cph.substring(3,4);
	    			String cp5 = cph.substring(4,5);
	    			String cp6 = cph.substring(5,6);
	    			String cp7 = cph.substring(6,7);
	    			String cp8 = cph.substring(7,8);
	    			
	    			// cp1 follows s1, and each of the last seven characters is followed by the
	    			// next id character. A tail ABCDEFG with cph 12345678 becomes 1A2B3C4D5E6F7G8.
	    			lastjm = s1+cp1+s2+cp2+s3+cp3+s4+cp4+s5+cp5+s6+cp6+s7+cp7+s8+cp8;
	    			
	    			String str_jm = MD5.string2MD5(lastjm);
    		
					try{
						Log.v("链接测试：","http://203.0.113.10/nhservlet/Fscxy.aspx?action=queryImage&key="+str_jm+"&TT="+str+"&xh="+text_id.getText().toString());
						// The host comes from Constant.JJ_IP, and the query carries the MD5 key,
						// str as TT and the whole id text as xh.
						String k = Chuli.getHTML("http://"+Constant.JJ_IP+"/nhservlet/Fscxy.aspx?action=queryImage&key="+str_jm+"&TT="+str+"&xh="+text_id.getText().toString());
						Log.v("返回：", "k  "+k);
	    			
			// The reply goes through EncryptUtil.decryptBASE64 and is parsed as XML into JSON;
			// root, body and viojdczp are each read as a string and parsed again.
			JSONObject out = XML.toJSONObject(EncryptUtil.decryptBASE64(k));
			Log.v("违法图片返回",out.toString());
			String root = out.getString("root");
			JSONObject out1 = new JSONObject(root);
			String body = out1.getString("body");
			JSONObject out2 = new JSONObject(body);
			String viojdczp = out2.getString("viojdczp");
			JSONObject out3 = new JSONObject(viojdczp);
				// getString throws on a missing key, which sends control to the catch below.
				pic1 = out3.getString("zpstr1");
				pic2 = out3.getString("zpstr2");
				pic3 = out3.getString("zpstr3");
			
				}catch(Exception e){
					e.printStackTrace();
					// Any request or parse failure posts only mFailResults and returns, so
					// mUpdateResults never follows a failure.
					cwjHandler.post(mFailResults);
					return;
				}
					
    			// This line is reached only after pic1 to pic3 are all set.
    			cwjHandler.post(mUpdateResults);
				
	 		
    			}
    		
    		
    	};
    	
    	t3.start();
    	 
     }
}
