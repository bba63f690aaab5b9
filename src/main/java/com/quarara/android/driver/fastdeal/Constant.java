/*
 * Holds the app's shared string settings in public static fields: two server locations, and a set
 * of comma-separated "ent=...,vcn=..." pairs with their labels. The fields are not final, so any
 * code can reassign them at runtime, and every later reader sees the new value.
 */
package com.quarara.android.driver.fastdeal;

public class Constant {
	/**服务器地址**/
	public static String IP = "203.0.113.50/fscxy/";
	/**交警违法查询服务地址**/
	public static String JJ_IP = "203.0.113.10";
	/**默认小燕**/
	public static String FYRNAME = "小燕（默认）";
	/**
	 * FYR holds the same string as PTH_XY, and FYRNAME is its display label.
	 */
	public static String FYR = "ent=vivi21,vcn=vixy";
	
	/**普通话小燕**/
	public static String PTH_XIAOYAN = "ent=intp65,vcn=xiaoyan";
	
	/**普通话小宇**/
	public static String PTH_XIAOYU = "ent=intp65,vcn=xiaoyu";
	
	/**英语KBS**/
	public static String YY_KBS = "ent=intp65_en,vcn=Catherine";
	
	/**英语HL**/
	public static String YY_HL = "ent=intp65_en,vcn=henry";
	
	/**英语ML**/
	public static String YY_ML = "ent=vivi21,vcn=vimary";
	
	/**普通话小燕**/
	public static String PTH_XY = "ent=vivi21,vcn=vixy";
	/**普通话小琴**/
	public static String PTH_XQ = "ent=vivi21,vcn=vixq";
	/**普通话小芳**/
	public static String PTH_XF = "ent=vivi21,vcn=vixf";
	
	/**粤语**/
	public static String YUEYU = "ent=vivi21,vcn=vixm";
	/**
	 * The entries from here to the end all share ent=vivi21 and differ only in their vcn value.
	 */
	public static String PTH_TW = "ent=vivi21,vcn=vixl";
	public static String PTH_SC = "ent=vivi21,vcn=vixr";
	public static String PTH_DBH = "ent=vivi21,vcn=vixyun";
	public static String PTH_HNH = "ent=vivi21,vcn=vixk";
	public static String PTH_HUNANHUA = "ent=vivi21,vcn=vixqa";
	public static String PTH_SXH = "ent=vivi21,vcn=vixying";
	public static String PTH_TONGSHENG_BOY = "ent=vivi21,vcn=vixx";
	public static String PTH_TONGSHENG_GIRL = "ent=vivi21,vcn=vinn";
	public static String PTH_LNNS = "ent=vivi21,vcn=vils";
	
}
