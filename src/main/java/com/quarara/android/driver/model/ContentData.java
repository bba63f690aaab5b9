/*
 * Holds one article's HTML body, read from the ArticleContent key of a JSON object.
 */
package com.quarara.android.driver.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentData {

	private String content;

	public String getContent() {
		return content;
	}

	public ContentData(JSONObject json) throws JSONException {
		// Throws JSONException when the key is missing.
		this.content = json.getString("ArticleContent");
	}
}
