/*
 * Lists traffic articles under three tabs, each filtered by one of two admin-type switches, and
 * searches the current tab by title. Every tab click, switch click or search clears the list and
 * starts a worker thread. That thread builds a URL, fetches JSON through Chuli.getHtml and
 * collects each item's ID, Title and AddTime into three parallel lists. The thread passes the
 * lists to show, which posts to a main-thread handler. There a load number discards results that a
 * later click has superseded, and setList adds one list_cxts row per item.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarara.android.driver.fastdeal.Constant;
import com.quarara.android.driver.utils.Constants;
import com.kj.list_cxts;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class jjzxActivity extends Activity {
	
	/**出行提示、办事指南、政策法规选项卡*/
	Button btn_cxts,btn_zcfg,btn_bszn;
	
	/**车管、交管切换*/
	Button btn_cg,btn_jg;
	
	Button btn_search;
	EditText ed1;
	LinearLayout list1;
	
	/**
	 * nowtab selects the endpoint and JSON key: 0 travel tips, 1 service guide, 2 policy and law.
	 * nowtype 0 or 1 selects the Introduction value that tabs 1 and 2 send.
	 */
	int nowtab=0,nowtype=0;
	/**
	 * Label that setList writes onto every row when results are shown.
	 */
	String nowtabstr="交通出行提示";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjzx);
		
		btn_cxts=(Button)findViewById(R.id.jjzx_btn_cxts);
		// These listeners use buttons that are looked up later in onCreate; they only run after
		// onCreate has assigned all of them.
		btn_cxts.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The tab state is set before the request starts; the worker reads the tab through
				// its argument and reads nowtype from the field.
				nowtab=0;
				nowtabstr="交通出行提示";
				handle_getType(nowtab);
				btn_cxts.setBackgroundResource(R.drawable.tab_blue1_1);
				btn_zcfg.setBackgroundResource(R.drawable.tab_blue2);
				btn_bszn.setBackgroundResource(R.drawable.tab_blue3);
			}
		});
		btn_bszn=(Button)findViewById(R.id.jjzx_btn_bszn);		
		btn_bszn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				nowtab=1;
				nowtabstr="办事指南";
				handle_getType(nowtab);
				Log.v("当前nowtab参数", String.valueOf(nowtab));
				
				btn_cxts.setBackgroundResource(R.drawable.tab_blue1);
				btn_zcfg.setBackgroundResource(R.drawable.tab_blue2);
				btn_bszn.setBackgroundResource(R.drawable.tab_blue3_1);
			}
		});
		btn_zcfg=(Button)findViewById(R.id.jjzx_btn_zcfg);		
		btn_zcfg.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				nowtab=2;
				nowtabstr="政策法规";
				handle_getType(nowtab);
				Log.v("当前nowtab参数", String.valueOf(nowtab));
				
				btn_cxts.setBackgroundResource(R.drawable.tab_blue1);
				btn_zcfg.setBackgroundResource(R.drawable.tab_blue2_1);
				btn_bszn.setBackgroundResource(R.drawable.tab_blue3);
			}
		});
		btn_search=(Button)findViewById(R.id.jjzx_btn_search);		
		btn_search.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {				
				// Searches within the current tab and switch; the keyword is URL-encoded in
				// handle_search, so it may contain spaces or non-ASCII text.
				handle_search(nowtab,ed1.getText().toString());
				Log.v("当前nowtab参数", String.valueOf(nowtab));
			}
		});
		btn_cg=(Button)findViewById(R.id.jjzx_btn_cg);		
		btn_cg.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Switching the type reloads the current tab; tab 0 sends an empty Introduction,
				// so for tab 0 the reload fetches the same list.
				nowtype=0;
				handle_getType(nowtab);
				Log.v("当前nowtab参数", String.valueOf(nowtab));				
				btn_cg.setBackgroundResource(R.drawable.tab_1);
				btn_jg.setBackgroundResource(R.drawable.tab_2);
			}
		});
		
		btn_jg=(Button)findViewById(R.id.jjzx_btn_jg);		
		btn_jg.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				nowtype=1;
				handle_getType(nowtab);
				Log.v("当前nowtab参数", String.valueOf(nowtab));
				btn_cg.setBackgroundResource(R.drawable.tab_1_1);
				btn_jg.setBackgroundResource(R.drawable.tab_2_1);
			}
		});
		
		ed1=(EditText)findViewById(R.id.jjzx_ed1);
		list1=(LinearLayout)findViewById(R.id.jjzx_list1);
		
		// Startup state: no rows, tab 0, type 0, an initial load, and backgrounds that match that
		// selection.
		al_lt.clear();
		list1.removeAllViews();
		nowtab=0;
		nowtype=0;
		nowtabstr="出行提示";
		handle_getType(nowtab);
		btn_cg.setBackgroundResource(R.drawable.tab_1);
		btn_jg.setBackgroundResource(R.drawable.tab_2);
		btn_cxts.setBackgroundResource(R.drawable.tab_blue1_1);
		btn_zcfg.setBackgroundResource(R.drawable.tab_blue2);
		btn_bszn.setBackgroundResource(R.drawable.tab_blue3);
		
	}
	
	/**获得分类*/
	public void handle_getType(final int nt){	
		// Clearing the list and bumping nowload on the main thread makes any earlier request's
		// result fail the check in show. For example, a tab click sets nowload to 3 and a quick
		// search sets it to 4; if thread 3 finishes last, its result is dropped.
		list1.removeAllViews();
		al_lt.clear();
		final int load=++nowload;
		new Thread() 
		{
			@Override
			public void run() 
			{					 
				 try
				 {
					ArrayList<String> ids=new ArrayList<String>();
					ArrayList<String> names=new ArrayList<String>();
					ArrayList<String> dates=new ArrayList<String>();
					String url="";
					String tq="";
					String cgorjg;
					// nowtype is read when the worker runs, not when the click happened.
					if(nowtype==0)cgorjg="车管";
					else cgorjg="交管";
					
					
					// Only nt values 0, 1 and 2 set a URL and a key.
					if(nt==0){
						url=Constants.INFORMATION_URI+"&PageNum="+1+"&Introduction=";
						tq="交通出行提示";
					}
					if(nt==1){
						url=Constants.RULE_URI+"&PageNum="+1+"&Introduction="+cgorjg;
						tq="办事流程";
					}
					if(nt==2){
						url=Constants.GUIDE_URI+"&PageNum="+1+"&Introduction="+cgorjg;
						tq="政策法规";
					}
					
					
					// The reply must be an object whose member named by tq holds an array of
					// objects, each with ID, Title and AddTime. Any network or parse failure is
					// printed and nothing is shown, so the already-cleared list stays empty.
					String html=Chuli.getHtml(url);
					Log.v("测试返回a", html);
				    JSONObject json = new JSONObject(html);
				    String items=json.getString(tq);			
					JSONArray array=new JSONArray(items);
					for (int i = 0; i < array.length(); i++) {
						JSONObject result = array.getJSONObject(i);//再从数组中取子节点	
						String t1=result.getString("ID");
						ids.add(t1);
						String t2=result.getString("Title");
						names.add(t2);
						String t3=result.getString("AddTime");
						dates.add(t3);						
					}//循环遍历
					
					// The lists are created fresh for each thread, so handing them to show shares
					// them with no other load.
					show(load,ids,names,dates);					 
				 } 
				 catch (Exception e) 
				 {		
					 e.printStackTrace();
				 }
				
			}
		}.start();
	
		
	 }
	/**搜索*/
	public void handle_search(final int nt,final String keyword){	
		// Uses the same load numbering as handle_getType, so a search and a tab load cancel each
		// other's pending results.
		list1.removeAllViews();
		al_lt.clear();
		final int load=++nowload;
		new Thread() 
		{
			@Override
			public void run() 
			{					 
				 try
				 {
					ArrayList<String> ids=new ArrayList<String>();
					ArrayList<String> names=new ArrayList<String>();
					ArrayList<String> dates=new ArrayList<String>();
					String url="";
					String tq="";
					String cgorjg;
					if(nowtype==0)cgorjg="车管";
					else cgorjg="交管";					
					
					if(nt==0){
						tq="交通出行提示";
						// Search always asks for page 1 with 10 items per page. Only the keyword
						// goes through URLEncoder with UTF-8.
						url="http://"+Constant.IP+"/ArticlePost_GetByTitle.aspx?Title="+URLEncoder.encode(keyword,"UTF-8")+"&ArticleType="+tq+"&PageSize=10&PageNum=1&Introduction=";
					}
					if(nt==1){
						tq="办事流程";
						url="http://"+Constant.IP+"/ArticlePost_GetByTitle.aspx?Title="+URLEncoder.encode(keyword,"UTF-8")+"&ArticleType="+tq+"&PageSize=10&PageNum=1&Introduction="+cgorjg;
					}
					if(nt==2){
						tq="政策法规";
						url="http://"+Constant.IP+"/ArticlePost_GetByTitle.aspx?Title="+URLEncoder.encode(keyword,"UTF-8")+"&ArticleType="+tq+"&PageSize=10&PageNum=1&Introduction="+cgorjg;
					}					
					
					String html=Chuli.getHtml(url);
				    JSONObject json = new JSONObject(html);
				    // The search reply is read with the same tab key and item fields as
				    // handle_getType.
				    String items=json.getString(tq);			
					JSONArray array=new JSONArray(items);
					for (int i = 0; i < array.length(); i++) {
						JSONObject result = array.getJSONObject(i);//再从数组中取子节点	
						String t1=result.getString("ID");
						ids.add(t1);
						String t2=result.getString("Title");
						names.add(t2);
						String t3=result.getString("AddTime");
						dates.add(t3);						
					}//循环遍历
					
					show(load,ids,names,dates);					 
				 } 
				 catch (Exception e) 
				 {		
					 e.printStackTrace();
				 }
				
			}
		}.start();
	
		
	 }
	
	/**
	 * Row views currently in list1; this list is cleared whenever list1 is, so the two stay in
	 * step.
	 */
	ArrayList<list_cxts> al_lt=new ArrayList<list_cxts>();
	
	/**列表项目*/
	ArrayList<String> p_id=new ArrayList<String>();
	ArrayList<String> p_name=new ArrayList<String>();
	ArrayList<String> p_date=new ArrayList<String>();
	
	/**
	 * Created during construction on the main thread, so the runnables posted to it may touch
	 * views.
	 */
	final Handler cwjHandler = new Handler();
	
	/**Number of the last load asked for (tab, type or search); set and read on the main thread.*/
	int nowload=0;
	
	/**Shows a finished load on the main thread, unless a later load has been asked for since.*/
	private void show(final int load,final ArrayList<String> ids,final ArrayList<String> names,final ArrayList<String> dates){
		cwjHandler.post(new Runnable() {
			public void run() {
				// A mismatch means a newer request was started after this one, so these results
				// are discarded.
				if(load!=nowload)return;
				p_id=ids;
				p_name=names;
				p_date=dates;
				mUpdateResults.run();
			}
		});
	}
	
	final Runnable mUpdateResults = new Runnable() {
		public void run() {					
			// Loops by p_name's size; the parse loop adds to all three lists for every item, so
			// their lengths are equal.
			for(int i=0;i<p_name.size();i++){
					    setList(p_id.get(i),p_name.get(i),p_date.get(i));
			}
		}
	};
	
	private void setList(String id,String name,String articletime){
		// Each row gets the activity as context and a null attribute set. It is filled through the
		// last index, which is the row just added, then appended to list1.
		al_lt.add(new list_cxts(this,null));
		al_lt.get(al_lt.size()-1).setTextID(id);
		al_lt.get(al_lt.size()-1).setTextNAME(name);
		al_lt.get(al_lt.size()-1).setTextDATE(articletime);
		al_lt.get(al_lt.size()-1).setTextTITLE(nowtabstr);		
		list1.addView(al_lt.get(al_lt.size()-1));
	}
}
