/*
 * Turns the XML result left in the static json field into one row view per violation and shows the
 * total count. The XML is converted to JSON and read from root.body.viosurveil, and each record's
 * fields go into parallel lists before setList1 builds and appends the row. If that parsing fails,
 * the same XML is read again for root.head.message, which is shown in a dialog whose button closes
 * the screen. If that also fails, a generic failure dialog appears.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarara.android.driver.adapter.IllegalAdapter;
import com.kj.wzitem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class IllegalShowActivity extends Activity {
	ListView listView;
	TextView text_sum;
	LinearLayout list1;
	ArrayList<wzitem> lt_tj = new ArrayList<wzitem>();
	ArrayList<String> p_id = new ArrayList<String>();
	ArrayList<String> p_wfdz = new ArrayList<String>();
	ArrayList<String> p_wfqk = new ArrayList<String>();
	ArrayList<String> p_wfsj = new ArrayList<String>();
	ArrayList<String> p_wfje = new ArrayList<String>();
	ArrayList<String> p_wfdm = new ArrayList<String>();
	ArrayList<String> p_wfkf = new ArrayList<String>();
	Integer tj_count=0;
	IllegalAdapter adapter;
	
	String err_msg;
	/**
	 * Set by IllegalQuery just before this activity is started; a null value makes
	 * XML.toJSONObject throw and sends control down the failure path.
	 */
	public static String json;//接口返回的解密json
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wzresultshow);
		text_sum = (TextView) findViewById(R.id.wzresultshow_text_sum);
		list1 = (LinearLayout) findViewById(R.id.wzresultshow_list1);
		// Cleared so the parallel lists start empty and index i in every list describes the same
		// record.
		p_id.clear();
		p_wfdz.clear();
		p_wfqk.clear();
		p_wfsj.clear();
		p_wfje.clear();
		p_wfdm.clear();
		p_wfkf.clear();
		try {
			JSONObject jsonObj = XML.toJSONObject(json);
			/**
			 * 将返回json显示到log上
			 */
	        Log.v("当前JSON:", jsonObj.toString());
	        /**
	         * 解析XML的JSON
	         */
			JSONObject jsonRoot = new JSONObject(jsonObj.getString("root"));
			JSONObject jsonBody = new JSONObject(jsonRoot.getString("body"));
			Object vio = jsonBody.get("viosurveil");//只有一条违法时XML转出的是对象
			// XML conversion yields an object for a single element and an array for repeated
			// elements, so a lone record is wrapped to keep the loop uniform.
			JSONArray jsonSurveil = vio instanceof JSONArray ? (JSONArray) vio : new JSONArray().put(vio);
			for(int i=0;i<jsonSurveil.length();i++){
				JSONObject jsonSurveil_i = jsonSurveil.getJSONObject(i);
				
				p_id.add(jsonSurveil_i.getString("xh"));//序号
				p_wfdz.add(jsonSurveil_i .getString("wfdz"));//违法地址
				p_wfqk.add(jsonSurveil_i .getString("wfxw"));//违章行为
				p_wfsj.add(jsonSurveil_i .getString("wfsj"));//违章时间
				p_wfje.add(jsonSurveil_i .getString("ysfkje"));//违法金额
				p_wfdm.add(jsonSurveil_i .getString("wfbh"));//违法编号
				// Points are the second character of wfbh, except "6", which is shown as 12; for
				// example, a second character of 3 shows 3. A wfbh shorter than two characters
				// throws and sends control to the error path.
				String kf  = jsonSurveil_i.getString("wfbh").substring(1, 2);//违法扣分数
				//违法编号第二位为6则扣分数12
				if(kf.equals("6")){
					kf="12";
				}
				p_wfkf.add(kf);
				setList1(p_id.get(i), p_wfdz.get(i), p_wfqk.get(i), p_wfsj.get(i), p_wfje.get(i), p_wfdm.get(i), p_wfkf.get(i));
			}
		}
		catch(Exception e){
			e.printStackTrace();
			/**
			 * 无违法数据时显示错误提示	<root><head><code>0</code><message>经核查，没有需要处理的违法记录!
			 */
												
			try {
				JSONObject jsonObj = XML.toJSONObject(json);
				
				/**
				 * 将返回json显示到log上
				 */
		        Log.v("当前JSON:", jsonObj.toString());
				JSONObject jsonRoot = new JSONObject(jsonObj.getString("root"));
				JSONObject json_head = new JSONObject(jsonRoot.getString("head"));
				err_msg = json_head.getString("message");
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(err_msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				}).show();
			}
			catch(Exception e1){
				e1.printStackTrace();
				new AlertDialog.Builder(this).setTitle("提示").setMessage("查询失败 请重试").setNegativeButton("确定", null).show();
			}
		}
		// Runs on every path, so the label shows zero when there are no records.
		text_sum.setText("违章数量："+p_wfdz.size());

	}//cre
	
	/**
	 * After the increment tj_count equals lt_tj's size, so tj_count-1 indexes the item just added.
	 */
	private void setList1(String id,String wfdz,String wfqk,String wfsj,String wfje,String wfdm,String wfkf){
		tj_count++;
		lt_tj.add(new wzitem(this, null));
		lt_tj.get(tj_count-1).setTextID(id);
		lt_tj.get(tj_count-1).setTextWFDZ(wfdz);
		lt_tj.get(tj_count-1).setTextWFQK(wfqk);
		lt_tj.get(tj_count-1).setTextWFSJ(wfsj);
		lt_tj.get(tj_count-1).setTextWFJE(wfje);
		lt_tj.get(tj_count-1).setTextWFDM(wfdm);
		lt_tj.get(tj_count-1).setTextWFKF(wfkf);
		list1.addView(lt_tj.get(tj_count-1));
	}
	
	
	
	
}//class
