package com.quarara.android.driver.domain;

/**
 * Plain string holder with no checks; IllegalAdapter relies on wfsj and wfxw being long enough.
 */
public class IllegalSearchItem {

	public String hphm;// 号牌号码
	public String hpzl ;// 号牌种类
	public String wfsj;// 违法时间
	public String wfxw;// 违法行为 包括记分
	public String fkje;// 罚款金额
	public String cldd;// 处理地点
	public String qrsj;// 确认时间
	public String wfdz;// 违法地址
	public String wfsxh;// 违法顺序号
	public String wfnr;// 违法内容
	public String pzh;// 缴款凭证号
	public String dabh;// 档案编号
	public String sfzmhm;// 驾驶证证件号码
	public String pzdm;// 凭证代码
	public String zxdh;// 咨询电话

}
