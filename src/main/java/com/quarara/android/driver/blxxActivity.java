/*
 * Lists incident reports fetched ten at a time from GetBaoLiao.aspx, each row a list_blxx view
 * with text fields and an icon. handle_getSJ fetches and parses a page on a worker thread into
 * parallel per-field lists. It then posts mUpdateResults_tg to the main thread, which builds one
 * row per record with a placeholder icon and starts handle_getlistPic_tg. That thread downloads
 * the icons in order and posts each to its row, using no_icon when a download throws.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kj.list_blxx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class blxxActivity extends Activity{
	
	public static String id;
	public static blxxActivity _instance=null;
	LinearLayout list1;
	ProgressDialog pg1;
	ProgressDialog pg2;
	ArrayList<list_blxx> al_lt = new ArrayList<list_blxx>();
	public  static AttributeSet attrs=null;
	/**
	 * Parallel lists: index i of each holds one field of record i, and all are cleared and
	 * refilled on every fetch.
	 */
	ArrayList<String> p_id=new ArrayList<String>();
	ArrayList<String> p_name=new ArrayList<String>();
	ArrayList<String> p_date=new ArrayList<String>();
	ArrayList<String> p_lk=new ArrayList<String>();
	ArrayList<String> p_yy=new ArrayList<String>();
	ArrayList<String> p_bz=new ArrayList<String>();
	ArrayList<String> p_address=new ArrayList<String>();
	
	Bitmap bmp_temp,bmp_loading;
	ArrayList<String> bmp_address=new ArrayList<String>();
	Button btn_search,btn_sy,btn_fl,btn_gwc,btn_ss,btn_grzx;
	Integer bmp_i;
	Bitmap no_icon;
	LinearLayout btn_xiala;
	private PopMenu popMenu;
	String[] s_type;
	TextView text_xiala;
	Integer nowpage;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoliaoxinxi);

		_instance=this;
		isHasLoad=false;
		nowpage=0;
		list1 = (LinearLayout) findViewById(R.id.baoliaoxinxi_list1);
		Resources res = getResources();
		// The placeholder and the fallback icon decode the same drawable.
		bmp_loading=BitmapFactory.decodeResource(res, R.drawable.noicon);
		no_icon=BitmapFactory.decodeResource(res, R.drawable.noicon);
		bmp_i=0;
		al_lt.clear();
		bmp_address.clear();
		list1.removeAllViews();
		handle_getSJ();
	
	}
	
	Boolean isHasLoad;
	public void handle_getSJ(){
		// Indeterminate and cancelable; mUpdateResults_tg dismisses it once the fetch ends,
		// including a failed one.
		pg1 = ProgressDialog.show(this,"", "正在获取报料信息...", true, true);
		list1.removeAllViews();
	
	     Thread t_tg = new Thread() {
				public void run() {
					// nowpage starts at 0 in onCreate, so the first request asks for page 1.
					nowpage++;
					p_id.clear();
					p_name.clear();
					p_lk.clear();
					p_yy.clear();
					p_bz.clear();
					p_date.clear();
					p_address.clear();
					bmp_address.clear();
					String resStr="";
					String url=Chuli.yuming+"/GetBaoLiao.aspx?PageIndex="+nowpage+"&PageSize=10";
					resStr=Chuli.getHtml(url);
					Log.v("获取报料信息返回:",resStr);
					try{
					JSONArray jsonArray = new JSONArray(resStr);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject p2 = jsonArray.getJSONObject(i);
						// A field missing after the ID reads as empty: stopping halfway through a
						// record would leave the lists of different lengths.
						p_id.add(p2.getString("ID"));
						p_name.add(p2.optString("NickName"));
						p_lk.add(p2.optString("RoadType"));
						p_yy.add(p2.optString("Reason"));
						p_bz.add(p2.optString("Remark"));
						p_address.add(p2.optString("Address"));
						p_date.add(p2.optString("AddTime"));
						bmp_address.add(Chuli.yuming+p2.optString("ICON"));
					}
				}catch (Exception e1) {e1.printStackTrace();}
					
					// Posted even after a parse error, so the dialog still closes; cwjHandler was
					// created with the activity on the main thread, so the row views are built
					// there.
					cwjHandler.post(mUpdateResults_tg);
				}
			};
			t_tg.start();

		}      
	
	final Handler cwjHandler = new Handler();
	public final Runnable mUpdateResults_tg = new Runnable() {
		public void run() {
			pg1.dismiss();	
			for (int i = 0; i < p_name.size(); i++) {
				setList(p_id.get(i),p_lk.get(i),p_yy.get(i),p_name.get(i),p_address.get(i),p_bz.get(i),p_date.get(i),bmp_loading);
			}
			handle_getlistPic_tg();
		}
	};
	
	
	  /**
	   * Each call appends one row to al_lt and to list1 in the same order, so record i is
	   * al_lt.get(i) when al_lt starts empty, as onCreate ensures.
	   */
	  private void setList(String id,String lk,String yy,String name,String address,String bz,String date,Bitmap bm){		
			al_lt.add(new list_blxx(this, attrs));			
			al_lt.get(al_lt.size() - 1).setTextID(id);
			al_lt.get(al_lt.size() - 1).setTextLK(lk);
			al_lt.get(al_lt.size() - 1).setTextYY(yy);
			al_lt.get(al_lt.size() - 1).setTextName(name);
			al_lt.get(al_lt.size() - 1).setTextAddress(address);
			al_lt.get(al_lt.size() - 1).setTextBZ(bz);
			al_lt.get(al_lt.size() - 1).setTextDATE(date);
			al_lt.get(al_lt.size() - 1).setImageResource(bm);
			list1.addView(al_lt.get(al_lt.size() - 1));
			
	  }
	  
	    public void handle_getlistPic_tg(){
	    	new Thread() {
	    		public void run() {
	    			for(int i=0;i<bmp_address.size();i++){
	    				DisplayMetrics dm = new DisplayMetrics();  
	    				getWindowManager().getDefaultDisplay().getMetrics(dm);
	    			    int density = (int)dm.density;
	    			try{
	    				bmp_temp=Chuli.returnBMP(bmp_address.get(i));	
	    				Log.v("测试图片地址：", bmp_address.get(i));
	    			}catch(Exception e){
	    				e.printStackTrace();
	    				Log.v("无图标", "无图标");
	    				// A failed download gives the row no_icon instead of the bitmap left from
	    				// the previous pass.
	    				bmp_temp=no_icon;
	    			}
	    			// bmp_i mirrors the loop index for mUpdateResults_tg_pic.
	    			bmp_i=i;
	    			    			
		
	    			final int row=i; final Bitmap bmp=bmp_temp;	// 每张图标带着自己的行号，下一张下载完也盖不掉它
	    			cwjHandler2.post(new Runnable() {
	    				public void run() { al_lt.get(row).setImageResource(bmp); }
	    			});
	    			}
	    	};
	    	}.start();

	    }
	        final Handler cwjHandler2 = new Handler();
			/**
			 * Applies bmp_temp to row bmp_i; both fields are rewritten on each loop pass, and
			 * errors such as an out-of-range index are printed and ignored.
			 */
			public final Runnable mUpdateResults_tg_pic = new Runnable() {
			public void run() {		
			    					try{											
			    					al_lt.get(bmp_i).setImageResource(bmp_temp);

			    					}catch(Exception e){
			    					  			      e.printStackTrace();                     
			    						                }
			    					}};
}
