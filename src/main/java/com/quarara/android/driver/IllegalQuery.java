/*
 * Collects a plate number, vehicle type, frame digits and licence digits, checks them when the
 * search button is tapped, and then works on a background thread. There it builds an MD5 signature
 * from a timestamp, a key and the plate, fetches the violation record over HTTP and Base64-decodes
 * it. The worker hands the decoded text back through the main-thread handler. Message 2 stores the
 * text in IllegalShowActivity's static json field and opens that screen, and message 3 reports a
 * failure. The vehicle type lives in a static field that the spinner listener writes and the
 * worker thread reads, while callWZXX and GetDecryptKey are standalone static helpers.
 */
package com.quarara.android.driver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.quarara.android.driver.domain.IllegalSearchItem;
import com.tools.EncryptUtil;
import com.util.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import com.quarara.android.driver.fastdeal.Constant;

public class IllegalQuery extends BaseActivity{
	/**
	 * Two-digit code sent as CarType and mixed into the signature; it is always two characters, so
	 * the worker can take characters 0 and 1.
	 */
	public static String vehicletype = "02";// 车型
	private EditText ChePai,CheJiaHao,faDongJiHao,jiashizheng;
	private Button search;
	private String errMsg;
	public static List<IllegalSearchItem> illegalSearchItems = new ArrayList<IllegalSearchItem>();
	private ProgressDialog progressDialog;
	private String message, code;
	private ProgressDialog queryDialog;	
	Button btn_wzpic;
	private Spinner ShengSpinner, CheSpinner;
	private String location = "粤";
	private ArrayAdapter<String> sadapter, cadapter;
	/**
	 * Upper-cased plate of the last query that passed validation, set on the main thread before
	 * the worker starts.
	 */
	public static String now_chepai;//当前的车牌
	/**
	 * Written by the worker thread before it sends message 2 and read by the handler, so the
	 * handler sees the value from the same query.
	 */
	private String cwzResult;//违章查询接口返回的数据
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setRelativeContentView(R.layout.wzsearch);
	    setTitle(R.string.titile_illegalquery);
	    
		ShengSpinner = (Spinner) findViewById(R.id.spinner_City);
		CheSpinner = (Spinner) findViewById(R.id.spinner_Chexing);
		ChePai = (EditText) findViewById(R.id.address);
		CheJiaHao= (EditText) findViewById(R.id.chejiahao);
		faDongJiHao= (EditText) findViewById(R.id.fadongjihao);
		jiashizheng = (EditText) findViewById(R.id.jiashizheng);
		search = (Button) findViewById(R.id.search);
		
		String[] shengs = getResources().getStringArray(R.array.shengfen);
		String[] ches = getResources().getStringArray(R.array.chexings);
		sadapter = new ArrayAdapter<String>(IllegalQuery.this,
				android.R.layout.simple_spinner_item, shengs);
		sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cadapter = new ArrayAdapter<String>(IllegalQuery.this,
				android.R.layout.simple_spinner_item, ches);
		cadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ShengSpinner.setAdapter(sadapter);
		CheSpinner.setAdapter(cadapter);
		// These default selections match the field defaults: the first province, and vehicle type
		// index 1, which the listener turns into "02".
		ShengSpinner.setSelection(0);
		CheSpinner.setSelection(1);


		ShengSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						location = sadapter.getItem(position).toString();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						ShengSpinner.setSelection(0);
						location = "粤";
					}
				});
		CheSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner positions are zero-based while codes are one-based and zero-padded:
				// position 0 gives "01", position 1 gives "02", position 9 gives "10".
				int num = position + 1;
				if (num < 10) {
					vehicletype = "0" + num;
				} else {
					vehicletype = num + "";
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				vehicletype = "02";
				CheSpinner.setSelection(1);
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				illegalSearchItems.clear();
				String chepai = ChePai.getText().toString();
				String chejia = CheJiaHao.getText().toString();
				String fadongji = faDongJiHao.getText().toString();
				Log.d("message", chepai + " " + chejia + " " + fadongji );
				// Checks run in order and stop at the first failure, focusing the field at fault:
				// plate empty, plate not 6 or 7 characters, frame empty, licence empty, frame not
				// exactly 4 characters, licence not exactly 4 characters.
				if (chepai.equals("")) {
					Toast.makeText(IllegalQuery.this, "车牌号不能为空，请重新输入", Toast.LENGTH_SHORT).show();
					ChePai.requestFocus();
					}
				else if(chepai.length()!=6 && chepai.length()!=7)
					{
					   Toast.makeText(IllegalQuery.this, "车牌号长度不正确，请重新输入", Toast.LENGTH_SHORT).show();
					   ChePai.requestFocus();
					}
				else if(chejia.equals("")){
					Toast.makeText(IllegalQuery.this, "车架号不能为空，请重新输入", Toast.LENGTH_SHORT).show();
					CheJiaHao.requestFocus();
				}
				else if(jiashizheng.getText().toString().equals("")){
					Toast.makeText(IllegalQuery.this, "驾驶证号不能为空，请重新输入", Toast.LENGTH_SHORT).show();
					jiashizheng.requestFocus();
				}
				else if(chejia.length()!=4){
					Toast.makeText(IllegalQuery.this, "车架号长度不正确，请重新输入", Toast.LENGTH_SHORT).show();
					CheJiaHao.requestFocus();
				}
				else if(jiashizheng.length()!=4){
					Toast.makeText(IllegalQuery.this, "驾驶证长度不正确，请重新输入", Toast.LENGTH_SHORT).show();
					jiashizheng.requestFocus();
				}
				else {
					// Only the first six plate characters enter the signature, so a 7-character
					// plate is signed on its first six but sent whole as CarNo.
					final String finalchepai = chepai.toUpperCase();
					now_chepai = chepai.toUpperCase();
					// Cancelable indeterminate dialog; both handler branches dismiss it.
					queryDialog = ProgressDialog.show(IllegalQuery.this, "",
							"正在查询...", true, true);
					
					new Thread(){
						public void run() {
							try {
								Log.v("有执行：", "1");
								/**
								 * 加密查询条件
								 */
								SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
								Date curDate = new Date(System.currentTimeMillis());
								String timeStamp = formatter.format(curDate);
								Integer start = Integer.parseInt(timeStamp.substring(0,1));
								Integer end = Integer.parseInt(timeStamp.substring(timeStamp.length()-1,timeStamp.length()));
								// The key goes after the first (first digit + last digit)
								// characters of the timestamp; for example, a first digit of 2 and
								// a last digit of 5 put it after 7 characters. A sum above 14
								// makes substring throw, which ends in message 3.
								Integer sum = start+end;
								String key = "YOUR_KEY";
								String str1=timeStamp.substring(0, sum);
								Log.v("STR1：", str1);
								String str2=timeStamp.substring(sum, timeStamp.length());
								Log.v("STR2：", str2);
								String strend = str1+key+str2;
								Log.v("STREND：", strend);
								String cph = finalchepai;		//车牌号
								// The last seven characters of the keyed string are split off one
								// at a time so the plate and type characters can be woven between
								// them.
								String s1 = strend.substring(0, strend.length()-7);
								String s2 = strend.substring(strend.length()-7, strend.length()-6);
								String s3 = strend.substring(strend.length()-6, strend.length()-5);
								String s4 = strend.substring(strend.length()-5, strend.length()-4);
								String s5 = strend.substring(strend.length()-4, strend.length()-3);
								String s6 = strend.substring(strend.length()-3, strend.length()-2);
								String s7 = strend.substring(strend.length()-2, strend.length()-1);
								String s8 = strend.substring(strend.length()-1, strend.length());
								String cp1 = cph.substring(0,1);
								String cp2 = cph.substring(1,2);
								String cp3 = cph.substring(2,3);
								String cp4 = cph.substring(3,4);
								String cp5 = cph.substring(4,5);
								String cp6 = cph.substring(5,6);
								String cp7 = vehicletype.substring(0,1);
								String cp8 = vehicletype.substring(1,2);
								// Resulting order: everything except the last seven characters,
								// then one tail character and one of the eight plate or type
								// characters in turn, ending with the second type digit; this
								// string is what gets hashed.
								String lastjm = s1+cp1+s2+cp2+s3+cp3+s4+cp4+s5+cp5+s6+cp6+s7+cp7+s8+cp8;
								Log.v("加密前", lastjm);
								String str_jm = MD5.string2MD5(lastjm);
								Log.v("加密后", str_jm);
								
								/**
								 * 访问违章查询接口
								 */
								String html = Chuli.getHtml("http://"+Constant.JJ_IP+"/fsjj/trafficHsDlServlet/Fscxy.aspx?action=queryWfxx&key="+str_jm+"&TT="+timeStamp+"&CarNo="+finalchepai+"&CarType="+vehicletype+"&engineNo="+CheJiaHao.getText().toString()+"&sBNo="+jiashizheng.getText().toString());
								Log.v("违章查询链接：", Chuli.yuming+"/fscxy.aspx?action=queryWfxx"+"&key="+str_jm+"&TT="+timeStamp+"&CarNo="+finalchepai+"&CarType="+vehicletype+"&engineNo="+CheJiaHao.getText().toString()+"&sBNo="+jiashizheng.getText().toString());
								Log.v("违章查询接口返回：", html);
								/**
								 * 解密返回数据
								 */
								cwzResult = EncryptUtil.decryptBASE64(html);
								Log.v("违章查询接口返回解密后：", cwzResult);
					            //Message事件解析显示
								handler.sendEmptyMessage(2);
							}// try
							catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(3);
							}// catch
						}// run
					}.start();// Thread
				}// else
			}// onClick
		});
	}//oncreate
	/**
	 * Created during field initialization, so it is bound to the main thread's looper and its UI
	 * work runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 2 means the decoded result is ready; what 3 means the query failed.
			if(msg.what==2){
				if(queryDialog.isShowing()){
					queryDialog.dismiss();
				}
				// The result travels through a static field rather than the Intent, so it must be
				// set before startActivity; IllegalShowActivity reads it in onCreate.
				IllegalShowActivity.json=cwzResult;
				Intent it = new Intent(IllegalQuery.this,IllegalShowActivity.class);
				startActivity(it);
				
			}
			else if(msg.what==3){
				queryDialog.dismiss();
				Toast.makeText(IllegalQuery.this, "查询失败 请重试", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	/**
	 * WebService动态调用方法
	 * @param Method 方法名
	 * @param value 参数
	 */
	public static String callWZXX(String Method, String value,String key,String rq) {
		SoapPrimitive result = null;
		String URL = "http://soap.example/nhservlet/EncryptionServlet.asmx";
		
		String METHOD_NAME = Method;			// WSDL中获取的操作方法
		// The SOAP action is the namespace followed by the method name, matching the namespace
		// given to the request object.
		String SOAP_ACTION = "http://tempuri.org/" + Method;	// WSDL中获取SOAP ACTION
		try {
			Log.v("fuck", "1");
			SoapObject rpc = new SoapObject("http://tempuri.org/", METHOD_NAME);		//SoapObject对象指定WebService的命名空间和要调用的方法名
			rpc.addProperty("EncryptionString", value);					// 添加的参数也就是webservice方法的参数
			rpc.addProperty("rq", rq);
			rpc.addProperty("key", key);							//添加秘钥参数
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			Log.v("fuck", "2");
			envelope.bodyOut = rpc;														
			// Makes ksoap2 encode the parameters in the form ASP.NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			Log.v("fuck", "3");
			HttpTransportSE ht = new HttpTransportSE(URL);
			Log.v("fuck", "4");
			ht.debug = true;
			ht.call(SOAP_ACTION, envelope);										//调用soap对象访问wb：指定soapAction和SoapSerializationEnvelope对象
			Log.v("fuck", "5");
			try {
				result = (SoapPrimitive) envelope.getResponse();							//返回soap的结果
				if (result != null) {
					Log.d("----收到的回复----", result.toString());
					return result.toString();												//转体为字符串
				}
			} catch (SoapFault e) {
				Log.e("----发生错误---", e.getMessage());								
				e.printStackTrace();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;// 无回复或SOAP错误
	}
	
	
	
	/**
	 * 解密获取返回数据key：在时间串中首末位数字之和的位置插入key
	 * @param rq
	 * @return
	 */
	public static String GetDecryptKey(String rq) {
		int index = Integer.parseInt(rq.substring(0, 1))
				+ Integer.parseInt(rq.substring(rq.length() - (1), rq.length()));
		String key = "YOUR_KEY";
		String decryptKey = rq.substring(0, index) + key
				+ rq.substring(index, rq.length());

		return decryptKey;

	}
	
}// class
