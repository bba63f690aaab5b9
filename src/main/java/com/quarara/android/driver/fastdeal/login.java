/*
 * Registration screen for the fastdeal flow. When a network is available, onCreate builds dialogs,
 * clears the static user fields and wires two buttons: one sends the typed phone number to
 * SendSMSPost.aspx to request a code, the other sends the phone and code to RegisterPost.aspx.
 * Each request runs on a new background thread that parses a JSON array, stores the first object's
 * Message in the static returnMsg, and posts a Runnable through cwjHandler. That Runnable
 * dismisses the static progress dialog pg and shows the result on the UI thread. If State is "1",
 * the screen switches to AlertActivity, the returned ID and phone go into DriverAssisActivity, and
 * the phone is saved under "MySetting" through writeP.
 */
package com.quarara.android.driver.fastdeal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarara.android.driver.AlertActivity;
import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.Chuli;
import com.quarara.android.driver.DriverAssisActivity;
import com.quarara.android.driver.R;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

public class login extends BaseActivity{
	/**
	 * Set in onCreate; the exit dialogs call finish through it, and it serves as the Context for
	 * the network check and the preference reads.
	 */
	public static login instance = null;
	Button btn_dl  ;
	Button btn_zc ;
	Button btn_cs ;
	Button btn_getyzm ;
	static EditText ed_yzm ;
	static EditText ed_phone ;
	/**
	 * Holds either the server's Message or a local error text; the worker thread writes it before
	 * posting a UI runnable, so the dialog that runnable shows carries this text.
	 */
	static String returnMsg = "";
	public static String my_name;
	public static String my_phone;
	public static String my_userid;
	public static String other_name;
	public static String other_phone;
	public static String other_userid;
	public static String now_deal_no;
	/**
	 * Static and replaced by every handle_ call; the posted runnables dismiss whichever dialog was
	 * created last.
	 */
	public static  ProgressDialog pg;
	
	static AlertDialog.Builder show1;
	AlertDialog.Builder show2;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitle(R.string.titile_fastdeal);
 
		instance = this;
		
		
		// Both statics outlive the activity, so they are cleared on each creation to keep an
		// earlier screen's text out of the new dialogs.
		errTimeout = "";
		returnMsg = "";
		// Without a network no button gets a listener, and confirming the dialog in the else
		// branch closes this activity.
		if (isNetworkConnected(instance)){
			show1 = new AlertDialog.Builder(login.this);
			show1.setMessage("网络连接超时，请重新打开网络!")                
			.setTitle("提示")            
			.setPositiveButton("确认",null)            
			.create();
			show2 = new AlertDialog.Builder(login.this);
			show2.setMessage("重复登录!")                
			.setTitle("提示")            
			.setPositiveButton("确认",null)            
			.create();
			
			
			showErr = new AlertDialog.Builder(login.this);
			showErr.setMessage(login.returnMsg)                
			.setTitle("提示")            
			.setPositiveButton("确认",null)            
			.create();
			
			 // These statics are shared with other screens through the class, so a fresh
			 // registration starts with every identity field empty rather than null.
			 my_name ="";
			 my_phone ="";
			 my_userid ="";
			 other_name ="";
			 other_phone ="";
			 other_userid ="";
			 now_deal_no ="";
			 
			 btn_getyzm = (Button)findViewById(R.id.login_btn_getyzm);
			 btn_getyzm.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
					
						handle_getYZM() ;
					}
					});
					  
			
			 btn_zc = (Button)findViewById(R.id.login_btn_zc);
			 btn_zc.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						// A request is made only when both fields are non-empty; otherwise a
						// warning dialog is shown and nothing is sent.
						if (!ed_phone.getText().toString().equals("")&&!ed_yzm.getText().toString().equals("")) {
							
							
						handle_zc() ;
						} else {
							AlertDialog.Builder Dialog2 = new AlertDialog.Builder(login.this)
							.setMessage("您还没输入手机号码或验证码！")
							.setTitle("提示")
							.setPositiveButton("确认",null);
							Dialog2.create().show();
							Log.v("kkk", "111");
						}
						
					}
					});

			 // The listeners above read these fields only when clicked, which happens after
			 // onCreate has assigned them.
			 ed_yzm = (EditText) findViewById(R.id.login_ed_yzm);	
			 ed_phone = (EditText) findViewById(R.id.login_ed_phone);	
			String name = login.readP("MySetting", "name", instance) ;
				
				String phone = login.readP("MySetting", "phone", instance) ;
			 
			 
				Log.v("登录的name", "11111111"+name) ;
			 
				
		}else {
			new AlertDialog.Builder(login.this)
			
					.setTitle("Message")
					.setMessage("网络连接失败，请先打开网络再运行本软件！")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
								instance.finish();
							}
					}).show();
		
		}

	}
	
	public void handle_zc(){
		
		 // The dialog is indeterminate and cancelable, so Back can close it while the thread keeps
		 // running and later posts its result.
		 pg = ProgressDialog.show(login.this, "", "正在提交注册...",
					true,true);
			Thread t =new Thread()
			{
				public void run(){
					
					// Uri.encode percent-encodes the typed text so it cannot split the query
					// string, e.g. "138 0000" becomes "138%200000" and a stray '&' becomes "%26".
					String resStr = Chuli.getHtml("http://" + Constant.IP
							+ "/RegisterPost.aspx?MobileNo=" + Uri.encode(ed_phone.getText().toString())
							+"&Code="+ Uri.encode(ed_yzm.getText().toString()));
					
					Log.v("注册返回的内容：",resStr);
					try {
						
						
						// The reply must be a JSON array whose first object has Message and State;
						// bad JSON, an empty array or a missing key throws and lands in the catch
						// below.
						JSONArray jsListData = new JSONArray(resStr);
						JSONObject  p2 = jsListData.getJSONObject(0);
						 returnMsg = p2.getString("Message");
						
						String state =  p2.getString("State");
						Log.v("解析后",returnMsg);
						// Only the string "1" counts as success; any other State shows the
						// server's Message through the error runnable.
						if (state.equals("1")) {
							cwjHandler.post(mUpdateResults_login_success);
							// The ID is stored both here and in DriverAssisActivity, and the phone
							// is persisted so a later launch can read it back with readP.
							my_userid = p2.getString("ID");
							DriverAssisActivity.my_userid = p2.getString("ID");
							DriverAssisActivity.my_phone = ed_phone.getText().toString();
							writeP("MySetting","phone", ed_phone.getText().toString(), login.this) ;
							
							
						}else {
							cwjHandler.post(mUpdateResults_err);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure replaces the server text with a local message, so the user
						// always gets a dialog and pg is dismissed.
						returnMsg = "网络异常，注册失败!";
						cwjHandler.post(mUpdateResults_err);
					}
				}
			};
			t.start();  
		
		
	}
	
	public void handle_getYZM() {
		 pg = ProgressDialog.show(login.this, "", "正在发送验证码至手机...",
					true,true);
			Thread t =new Thread()
			{
				public void run(){
					
					String resStr = Chuli.getHtml("http://" + Constant.IP
							+ "/SendSMSPost.aspx?MobileNo=" + Uri.encode(ed_phone.getText().toString()));
					
					Log.v("发送验证码返回的内容：",resStr);
					try {
						
						
						JSONArray jsListData = new JSONArray(resStr);
						JSONObject  p2 = jsListData.getJSONObject(0);
						 // Unlike registration, no State is checked here: whatever Message the
						 // server sends is shown as the result.
						 returnMsg = p2.getString("Message");
						
						
						Log.v("解析后",returnMsg);
						
						
					} catch (Exception e) {
						e.printStackTrace();
						returnMsg = "网络异常，验证码发送失败!";
					}
					// Posted after the try/catch, so the result dialog appears on both success and
					// failure.
					cwjHandler.post(mUpdateResults_getyzm);
				}
			};
			t.start();  
	}
	
	/**
	 * Created on the UI thread while the activity is constructed, so post runs the Runnables on
	 * the main looper; handleMessage adds nothing of its own.
	 */
	final Handler cwjHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	// 获取验证码
	final Runnable mUpdateResults_getyzm = new Runnable() {
		public void run() {
			// Every result runnable dismisses pg first, which relies on the handle_ method that
			// posted it having shown that dialog.
			login.pg.dismiss();

			new AlertDialog.Builder(login.this).setTitle("提示")
					.setMessage(returnMsg)
					.setNegativeButton("确定", null).show();
		}
	};

	// 登录处理
	final Runnable mUpdateResults_dl = new Runnable() {
		public void run() {
			login.pg.dismiss();
			new AlertDialog.Builder(login.this).setTitle("提示").setMessage(returnMsg)
					.setNegativeButton("确定", null).show();
		}
	};

	// 错误
	final Runnable mUpdateResults_err = new Runnable() {

		public void run() {
			login.pg.dismiss();
			new AlertDialog.Builder(login.this).setTitle("提示").setMessage(returnMsg)
					.setNegativeButton("确定", null).show();
		}
	};
	
	// 注册处理
	final Runnable mUpdateResults_zc = new Runnable() { 
		public void run() {
			login.pg.dismiss();
			new AlertDialog.Builder(login.this).setTitle("提示").setMessage(returnMsg)
					.setNegativeButton("确定", null).show();

		}
	};
	
	

	static AlertDialog.Builder showErr;

	InetAddress myIp = null;
	Socket socket = null;

	//如果登录成功的处理
	final Runnable mUpdateResults_login_success= new Runnable() { 
		public void run() {
			login.pg.dismiss();
			
			 // The flag extra is set to true for AlertActivity, and finish removes this screen
			 // from the back stack so Back does not return to registration.
			 Intent it = new Intent(login.this, AlertActivity.class);
			 
			 
			it.putExtra("flag",true);	
		
			startActivity(it);
			finish();
			
			
		
		}
	};
	static Boolean isRun;
	static Socket s;
	//输入流和输出流
	static PrintWriter output ;
	static BufferedReader input;
	//接收到的消息
	static String msgfromserver;
	//监听的线程
	static Thread  t_listener ;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME key events are consumed here; every other key gets the default handling.
		if (KeyEvent.KEYCODE_HOME == keyCode) {

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Asks before exiting: confirming finishes the activity through the static instance, and
	 * cancelling only closes the dialog.
	 */
	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				instance.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.create().show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Returns false for a null context or no active network; otherwise it returns whatever
	 * isAvailable reports for the active network.
	 */
	public static boolean isNetworkConnected(Context context) {
        if (context != null) {
              ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
              if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
              }
        }
        return false;
  }
	
	static String errTimeout = "";
	/**
	 * Reads from the named private preferences file; returns null when the key has never been
	 * written.
	 */
	public static String readP(String preferencesName, String key,
			Context ctx) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				preferencesName, Context.MODE_PRIVATE);
		String result = sharedPreferences.getString(key, null);
		return result;
	}

	/**
	 * commit writes synchronously, so on the registration path the disk write happens on the
	 * worker thread rather than the UI thread.
	 */
	public static void writeP(String preferencesName, String key, String value,
			Context ctx) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
