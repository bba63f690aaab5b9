/*
 * Loads the current user's incident history from the server and lists it. handle_get shows a
 * progress dialog and starts a worker thread, which calls checkHistory for the raw JSON and parses
 * each record into parallel static lists. It then posts mUpdateResults1 to the main thread through
 * cwjHandler. That runnable dismisses the dialog and turns each record into a list_history row
 * inside l1. The two search fields open date pickers that fill in the chosen date as text.
 */
package com.quarara.android.driver.fastdeal;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quarara.android.driver.BaseActivity;
import com.quarara.android.driver.DriverAssisActivity;
import com.quarara.android.driver.R;
import com.quarara.android.driver.domain.list_history;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class history extends BaseActivity {

	ProgressDialog pg;
	public AttributeSet attrs;
	LinearLayout l1;
	EditText ed1;
	EditText ed2;
	public static String phone="";

	Dialog dialog = null;
	Calendar c = null;
	
	/**
	 * Parallel lists that hold one history record per index. The render loop sizes itself by
	 * r_time and reads every list at the same index, so all of them must grow together. They are
	 * static, so they are shared across instances and cleared before each load.
	 */
	static ArrayList<String> r_name = new ArrayList<String>();
	static ArrayList<String> r_address = new ArrayList<String>();
	static ArrayList<String> r_othername = new ArrayList<String>();
	static ArrayList<String> r_otherphone = new ArrayList<String>();
	static ArrayList<String> r_JD = new ArrayList<String>();
	static ArrayList<String> r_WD = new ArrayList<String>();
	static ArrayList<String> r_memo = new ArrayList<String>();
	static ArrayList<String> r_time = new ArrayList<String>();
	static ArrayList<String> r_pic1= new ArrayList<String>();
	static ArrayList<String> r_pic2= new ArrayList<String>();
	static ArrayList<String> r_pic3= new ArrayList<String>();
	static ArrayList<String> r_pic4= new ArrayList<String>();
	static ArrayList<String> r_pic5= new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRelativeContentView(R.layout.history);
		l1=(LinearLayout)this.findViewById(R.id.history_l1);
		attrs=null;
		
		setTitle(R.string.titile_fastdeal);

		// Clears rows and lists left over from an earlier visit, because the static lists outlive
		// this activity.
		l1.removeAllViews();
		r_name.clear();
		r_address.clear();
		r_JD.clear();
		r_WD.clear();
		r_memo.clear();
		r_time.clear();
		r_pic1.clear();
		r_pic2.clear();
		r_pic3.clear();
		r_pic4.clear();
		r_pic5.clear();
		r_othername.clear();
		r_otherphone.clear();
		
		ed1=(EditText)this.findViewById(R.id.history_text_search1);
		
		ed1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// The picker opens on today's date each time the field is tapped.
				c = Calendar.getInstance();//默认使用当前日期  
		         
		        dialog = new DatePickerDialog(history.this,new DatePickerDialog.OnDateSetListener() {  
		  
		            @Override  
		            public void onDateSet(DatePicker dp, int year,  
		                    int month, int dayOfMonth) {  
		            	 // DatePicker months are 0-based, hence the +1. Nothing is zero-padded, so
		            	 // month index 2 and day 7 give "-3-7".
		            	 ed1.setText(year+"-"+(month+1)+"-"+dayOfMonth);//月份从0开始，+1  
		            }  
		        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),  
		                c.get(Calendar.DAY_OF_MONTH));  
		  
		        dialog.show();  

				}
		});
		
		ed2=(EditText)this.findViewById(R.id.history_text_search2);
		
		ed2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				c = Calendar.getInstance();//默认使用当前日期  
		         
		        dialog = new DatePickerDialog(history.this,new DatePickerDialog.OnDateSetListener() {  
		  
		            @Override  
		            public void onDateSet(DatePicker dp, int year,  
		                    int month, int dayOfMonth) {  
		            	 ed2.setText(year+"-"+(month+1)+"-"+dayOfMonth);//月份从0开始，+1  
		            }  
		        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),  
		                c.get(Calendar.DAY_OF_MONTH));  
		  
		        dialog.show();  

				}
		});
		ImageView btn_search=(ImageView)this.findViewById(R.id.history_btn_search);
		btn_search.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
			}
		});
		handle_get();

	}

	/**
	 * Appends one row to the end of l1, so rows appear in call order. The texts arrive with their
	 * labels already prefixed by mUpdateResults1.
	 */
	private void setList1(String time,String name, String address,String  othername,String otherphone, String pic1, String pic2, String pic3,
			String pic4, String pic5   ) {
		list_history lt = new list_history(this, attrs);
		lt.setTextAddress(address);
		lt.setTextSLH(name);
		lt.setTextTime(time);
		lt.setTextOtherName(othername);
		lt.setTextOtherPhone(otherphone);
		lt.setPic1(pic1);
		lt.setPic2(pic2);
		lt.setPic3(pic3);
		lt.setPic4(pic4);
		lt.setPic5(pic5);
		l1.addView(lt);
	}

	
	/**
	 * Blocking HTTP GET to SearchHistory.aspx with the logged-in user's id; it must run off the
	 * main thread, as handle_get does.
	 */
	public static String checkHistory() {
		String strResult = "";
		String uriAPI = "http://"+Constant.IP+"/SearchHistory.aspx?UserId=" + DriverAssisActivity.my_userid;
		Log.v("历史提交URL",uriAPI);

		HttpGet httpRequest = new HttpGet(uriAPI);
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				// Strips every carriage return and line feed so that the body is a single line
				// before it is logged and parsed.
				strResult = strResult.replaceAll("(\r\n|\r|\n|\n\r)", "");
				Log.v("有返回值啦！", strResult);
				
			}else {
			Log.v("结果Error Response: ", httpResponse.getStatusLine()
		                           .toString());
		}
        } catch (ClientProtocolException e) {
        	Log.v("错误",String.valueOf(e.getMessage()));

        e.printStackTrace();
        } catch (IOException e) {
        	Log.v("错误",String.valueOf(e.getMessage()));

        e.printStackTrace();
        }catch (Exception e) {
        	Log.v("错误",String.valueOf(e.getMessage()));

        e.printStackTrace();
	}
		// Returns the empty string on a non-200 status or on any exception. new JSONArray("") then
		// throws in handle_get, which shows the retry toast.
		return strResult;

	}
	/**
	 * Must be called on the main thread: ProgressDialog.show needs this activity's window, and pg
	 * is dismissed later by mUpdateResults1.
	 */
	public void handle_get() {
		// 查询最新的历史
		 pg = ProgressDialog.show(this, "", "正在加载...", true,
		 true);

		Thread t = new Thread() {

			public void run() {
				r_time.clear();
				r_address.clear();
				r_name.clear();
				r_memo.clear();
				r_othername.clear();
				r_otherphone.clear();
				r_pic1.clear();
				r_pic2.clear();
				r_pic3.clear();
				r_pic4.clear();
				r_pic5.clear();
				
				try {
					

					String resStr = checkHistory();
					Log.v("历史返回的资料：",resStr);

					try {
						JSONArray jsonArray = new JSONArray(resStr);

						// Every record must carry all eleven keys. getString throws JSONException
						// on a missing one, which ends parsing at that record and leaves the
						// earlier records in the lists.
						for (int i = 0; i < jsonArray.length(); i++) {
							final JSONObject p = jsonArray.getJSONObject(i);
							
							r_time.add(p.getString("AddTime"));
							r_address.add(p.getString("FirstAddress"));
							r_name.add(p.getString("ID"));
							r_memo.add(p.getString("FirstMemo"));
							r_othername.add(p.getString("SecondUserName"));
							r_otherphone.add(p.getString("SecondUserMobileNo"));
							r_pic1.add(p.getString("FirstImage1"));
							r_pic2.add(p.getString("FirstImage2"));
							r_pic3.add(p.getString("FirstImage3"));
							r_pic4.add(p.getString("JszImage1"));
							r_pic5.add(p.getString("JszImage2"));
						}
						 
						

					} catch (JSONException e) {
						e.printStackTrace();
						// The toast is posted to the main thread because this code runs on the
						// worker thread.
						cwjHandler.post(new Runnable() {
							public void run() {
								Toast.makeText(history.this, "网络异常 请重试", 3000).show();
							}
						});
					}
					// Posted after a parse failure as well, so the progress dialog is dismissed
					// and any records read so far are shown.
					cwjHandler.post(mUpdateResults1);
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		};

		t.start();

	}

	/**
	 * Created while the activity is being built on the main thread, so everything posted through
	 * it runs on the main thread.
	 */
	final Handler cwjHandler = new Handler();

	final Runnable mUpdateResults1 = new Runnable() {
		public void run() {
			pg.dismiss();
			
			// Walks from the last record to the first, so the last element of the server's array
			// becomes the top row.
			for (int i = r_time.size() - 1; i >= 0; i--) {
				
				
				//在此添加显示历史的更新界面
				setList1("时间："+r_time.get(i),"受理号："+r_name.get(i),"报案地点："+r_address.get(i),"对方姓名："+r_othername.get(i),"对方手机："+r_otherphone.get(i),r_pic1.get(i),r_pic2.get(i),r_pic3.get(i),r_pic4.get(i),r_pic5.get(i));
			}
					
		}
	};
}
