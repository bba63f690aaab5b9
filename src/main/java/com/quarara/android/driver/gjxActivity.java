/*
 * Edits driver-assist settings: name, phone, broadcast range and whether broadcasting is on.
 * onCreate reads them from the properties file at /sdcard/client_config.xml, and onDestroy writes
 * them back. The switch and the range dialog also push their values at once into
 * DriverAssisActivity's static fields.
 */
package com.quarara.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarara.android.driver.utils.PropertiesConfig;
import com.util.SlipButton;

public class gjxActivity extends Activity{
	LinearLayout l_fanwei;
	TextView text_fanwei;
	
	EditText ed_name;
	EditText ed_phone;	
	String isBobao; 
	private SlipButton sb1 = null;
	@Override  
	public void onDestroy() {  
	    super.onDestroy();  
	    // The four writes share one try, so an exception in any of them skips the writes after it.
	    try{
		    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty("gjx_fanwei", text_fanwei.getText().toString());
		    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty("gjx_phone", ed_phone.getText().toString());
		    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty("gjx_name", ed_name.getText().toString());
		    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty("gjx_isbobao", isBobao);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gjx);	
		isBobao="";
		l_fanwei=(LinearLayout) findViewById(R.id.gjx_l_fanwei);
		ed_name=(EditText) findViewById(R.id.gjx_ed_name);
		ed_phone=(EditText) findViewById(R.id.gjx_ed_phone);
		
		text_fanwei=(TextView) findViewById(R.id.gjx_text_fanwei);
				
		sb1 = (SlipButton) findViewById(R.id.gjx_splitbtn1);		
        sb1.SetOnChangedListener(new SlipButton.OnChangedListener() {			
			public void OnChanged(boolean CheckState) {
				// isBobao keeps "1" or "0" for onDestroy to save, while
				// DriverAssisActivity.isBobao is updated at once.
				if(CheckState){
					isBobao="1";	
					DriverAssisActivity.isBobao="1";
				}
				else{
					isBobao="0";	
					DriverAssisActivity.isBobao="0";
				}
			}
		});
		
		// A stored "1" turns the switch on and any other text turns it off; if the lookup yields
		// null, equals throws and the catch turns the switch on.
		isBobao=(String)PropertiesConfig.getInstance("/sdcard/client_config.xml").get("gjx_isbobao");
		try{
		    if(isBobao.equals("1")){
		    	sb1.setCheck(true);
		    }else{
		    	sb1.setCheck(false);
		    }		
		}catch(Exception e){
			e.printStackTrace();
			sb1.setCheck(true);
		}
				
		ed_name.setText((String)PropertiesConfig.getInstance("/sdcard/client_config.xml").get("gjx_name"));
		ed_phone.setText((String)PropertiesConfig.getInstance("/sdcard/client_config.xml").get("gjx_phone"));
		text_fanwei.setText((String)PropertiesConfig.getInstance("/sdcard/client_config.xml").get("gjx_fanwei"));
		
		l_fanwei.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				final String[] k=new String[]{"1km","2km","3km","4km","5km"};
				try {					
					// The list always opens with 1km marked, whatever range is shown; picking e.g.
					// "3km" shows it and sets bobaofanwei to "3".
					new AlertDialog.Builder(gjxActivity.this)
					.setTitle("选择播报范围")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(k, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									text_fanwei.setText(k[which]);
									DriverAssisActivity.bobaofanwei=k[which].replace("km", "");
								}
							}).setNegativeButton("取消", null)
							.show();
					} catch (Exception e) {
					}
			}
		});
		

	}
}
