/*
 * Pull-parses an XML string, adding one IllegalSearchItem per data element to a caller's list and
 * keeping the code and message values in fields. parseXml drives the event loop, sending each
 * start tag to startElement and each text event to characters, and startElement reads a whole data
 * element itself. Call getCode and getMessage after parseXml. The fields are never reset, so a
 * document that lacks code or message leaves the earlier values in place.
 */
package com.quarara.android.driver.utils;

import android.util.Base64;
import android.util.Log;

import com.quarara.android.driver.domain.IllegalSearchItem;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class ConfigIllegalXml {
	private String key = null;
	private String code;
	private String message;
	public void parseXml(String xml,List<IllegalSearchItem> items)
			throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());

		// 将流解码为读取器
		InputStreamReader reader;
		reader = new InputStreamReader(bais, "UTF-8");
		KXmlParser parser = new KXmlParser();
		parser.setInput(reader);
		boolean isEndDocument = true;
		// Ends only on END_DOCUMENT. A malformed document makes next() throw out of parseXml,
		// leaving items with whatever was already added.
		while (isEndDocument) { // 当没有到达文档尾就继续处理
			int eventType = parser.next(); // 得到文档中的事件
			switch (eventType) { // 判断事件类型
			case XmlPullParser.START_DOCUMENT: // 判断是否为文档的开始标记
				Log.d(KXmlParser.class.getSimpleName(), "起始节点："
						+ parser.getName());
				break;
			case XmlPullParser.START_TAG: // 开始标记，例如<book>
				startElement(parser,items); // 处理XML文档中的开始标记
				break;
			case XmlPullParser.TEXT: // 文本内容，执行characters方法
				characters(parser);
				break;
			case XmlPullParser.END_DOCUMENT: // 判断是否为文档的结束
				isEndDocument = false; // 当到达文档尾时，将isEndDocument标记设置为
				// false
				break;
			}
		}

	}

	public String getCode(){
		return code;
	}

	public String getMessage(){
		return message;
	}
	public void startElement(KXmlParser parser,List<IllegalSearchItem> items) throws Exception {
		/**
		 * 使用Pull解析器的getName()方法和nextText方法来获取标签名称和标签文本， 并且用if语句来判断是否为需要获取的内容。
		 */
		String xmlName = parser.getName(); // 获取标记的名称
		key = xmlName;
		
		if (key.equals("data")||key.equals("Data")) {
			IllegalSearchItem tempItem = new IllegalSearchItem();
			// nextTag skips whitespace and returns START_TAG for each child or END_TAG at </data>.
			// Each child must hold text only, since nextText throws on a nested tag, and
			// non-whitespace text directly inside data makes nextTag throw.
			while (parser.nextTag() == XmlPullParser.START_TAG) { // 读到</data>为止
				String xmlNameTemp = parser.getName();
				if (xmlNameTemp.equals("wfsxh")) {
					tempItem.wfsxh = parser.nextText();
				} else if (xmlNameTemp.equals("pzdm")) {
					tempItem.pzdm = parser.nextText();
				} else if (xmlNameTemp.equals("pzh")) {
					tempItem.pzh = parser.nextText();
				} else if (xmlNameTemp.equals("hpzl")) {
					tempItem.hpzl = parser.nextText();
				} else if (xmlNameTemp.equals("hphm")) {
					tempItem.hphm = parser.nextText();
				} else if (xmlNameTemp.equals("sfzmhm")) {
					tempItem.sfzmhm = parser.nextText();
				} else if (xmlNameTemp.equals("dabh")) {
					tempItem.dabh = parser.nextText();
				} else if (xmlNameTemp.equals("wfsj")) {
					tempItem.wfsj = parser.nextText();
				} else if (xmlNameTemp.equals("wfdz")) {
					tempItem.wfdz = parser.nextText();
				} else if (xmlNameTemp.equals("wfxw")) {
					tempItem.wfxw = parser.nextText();
				} else if (xmlNameTemp.equals("wfnr")) {
					tempItem.wfnr = parser.nextText();
				} else if (xmlNameTemp.equals("fkje")) {
					tempItem.fkje = parser.nextText();
				} else if (xmlNameTemp.equals("cldd")) {
					tempItem.cldd = parser.nextText();
				} else if (xmlNameTemp.equals("zxdh")) {
					tempItem.zxdh = parser.nextText();
				} else if (xmlNameTemp.equals("qrsj")) {
					tempItem.qrsj = parser.nextText();
				} else {
					parser.nextText(); // 跳过未知字段
				}
			}
			// The item is added even when no child matched, and it is appended to items without
			// clearing the list, so repeated parses accumulate.
			items.add(tempItem);
		}
		else if(key.equals("code")){
			code = parser.nextText();
			Log.d("the code is ",code);
		}
		else if(key.equals("message")){
			// The message text is Base64, and its decoded bytes are read as GB2312. Bad Base64
			// makes decode throw IllegalArgumentException out of parseXml.
			byte[] message64 = Base64.decode(parser.nextText(), Base64.DEFAULT);
			message = new String(message64,"gb2312");
			Log.d("the message is ",message);
		}
	}

	public void endElement(KXmlParser parser) {
	}

	public void characters(KXmlParser parser) {
		// Runs on every text event, whitespace included, so key holds a tag name only until the
		// next text event.
		key = null;
	}

	// 字节数组转字符串
	public String BytesToString(byte[] rec) {
		// Stays null only if UTF-8 is reported as unsupported.
		String buff = null;
		try {
			buff = new String(rec, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return buff;
	}
}
