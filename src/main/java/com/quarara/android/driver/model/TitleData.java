/*
 * Holds one article record built from a JSON object: the constructor copies six string keys into
 * fields, and the getters and setters expose them. formatDate trims addTime in place. webUrl and
 * Pic are set only through their setters, and toString reports the six JSON-backed fields.
 */
package com.quarara.android.driver.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleData {
	
	private String ID;
	private String articleType;
	private String title;
	private String addTime;
	private String pageCount;
	private String articleContent;
	
	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	private String webUrl;
	private String Pic;
	
	
	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	private static final int THISYEAR = 2013;
	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getArticleType() {
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Every key is required: JSONObject.getString throws JSONException when a key is missing, so
	 * one absent key fails the whole object.
	 */
	public TitleData(JSONObject json) throws JSONException {
		this.ID = json.getString("ID");
		this.articleType = json.getString("ArticleType");
		this.title = json.getString("Title");
		this.addTime = json.getString("AddTime");
		this.pageCount = json.getString("PageCount");
		this.articleContent = json.getString("ArticleContent");
	}

	@Override
	public String toString() {
		return "TitleData [ID=" + ID + ", articleType=" + articleType
				+ ", title=" + title + ", addTime=" + addTime + ", pageCount="
				+ pageCount + ", articleContent=" + articleContent + "]";
	}
	
	
	/**
	 * Builds a new string with every occurrence of strFrom replaced by strTo, copying the text
	 * between matches from cSrc. Trace: replace("a-b-c", "-", "+") appends "a", "+", then "b",
	 * "+", then the tail "c", giving "a+b+c". A null source gives null, and a source without
	 * strFrom is returned unchanged.
	 */
	private static String replace(String strSource, String strFrom, String strTo)  
	{  
	    if (strSource == null)  
	    {  
	        return null;  
	    }  
	    int i = 0;  
	    if ((i = strSource.indexOf(strFrom, i)) >= 0)  
	    {  
	        char[] cSrc = strSource.toCharArray();  
	        char[] cTo = strTo.toCharArray();  
	        int len = strFrom.length();  
	        StringBuffer buf = new StringBuffer(cSrc.length);  
	        buf.append(cSrc, 0, i).append(cTo);  
	        i += len;   
	        int j = i;
	        // 继续查找字符串中是否还有strFrom  
	        while ((i = strSource.indexOf(strFrom, i)) > 0)  
	        {  
	            buf.append(cSrc, j, i - j).append(cTo);  
	            i += len;   
	            j = i;  
	        }  
	        buf.append(cSrc, j, cSrc.length - j);  
	        return buf.toString();  
	    }  
	    return strSource;  
	}  
	  
	/**
	 * Keeps addTime up to, but not including, its first space, so "D T" becomes "D". addTime must
	 * hold a space: otherwise indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException, which is also what a second call does.
	 */
	public void formatDate(){
		this.addTime = addTime.substring(0, addTime.indexOf(" "));
		
	}
}
