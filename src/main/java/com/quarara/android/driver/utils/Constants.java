/*
 * Holds the server request URIs and category labels as public static strings. Each URI is
 * concatenated with Constant.IP once, at class initialization, so a later change to Constant.IP
 * does not reach them. CONTENT_URL ends in "ID=" and needs an ID appended.
 */
package com.quarara.android.driver.utils;

import com.quarara.android.driver.fastdeal.Constant;

public class Constants {
	// 数据连接地址
	// 公告
	public static String ANNOUNCE_URI = "http://"
			+ Constant.IP
			+ "/ArticlePost_GetByUserId.aspx?ArticleType=公告&UserID=1&PageSize=15&PageNum=1&Introduction=";
	// 办事流程
	public static String RULE_URI = "http://"
			+ Constant.IP
			+ "/ArticlePost_GetByUserId.aspx?ArticleType=办事流程&UserID=1&PageSize=30";
	// 政策法规
	public static String GUIDE_URI = "http://"
			+ Constant.IP
			+ "/ArticlePost_GetByUserId.aspx?ArticleType=政策法规&UserID=1&PageSize=30";
	// 交通信息
	public static String INFORMATION_URI = "http://"
			+ Constant.IP
			+ "/ArticlePost_GetByUserId.aspx?ArticleType=交通出行提示&UserID=1&PageSize=15";
	// 微路况
	public static String ROAD_MINI_URI = "http://" + Constant.IP
			+ "/WeiLuKuangPost_Get.aspx?&PageSize=15";
	// 跳转到内容页
	public static String CONTENT_URL = "http://" + Constant.IP
			+ "/ArticlePost_GetById.aspx?ID=";

	// 用到的一些参数
	public static String ANNOUNCE_JSON_ARRAY = "公告";
	/**
	 * These labels use the same category text as the ArticleType values in the URIs above.
	 */
	public static String GUIDE_JSON_ARRAY = "办事流程";
	public static String RULE_JSON_ARRAY = "政策法规";
	public static String INFORMATION_JSON_ARRAY = "交通出行提示";
	public static String ROAD_JSON_ARRAY = "微路况";
}
