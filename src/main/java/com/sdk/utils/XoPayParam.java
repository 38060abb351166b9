/*
 * Holds payment and player parameters. Per-instance fields (order, amount, goods, login minutes,
 * age, work type, real-name and kick-out flags) are mixed with static fields shared by every
 * instance (pay type, server id, account id, role id, test flag, log switch). A static value set
 * through the class is seen by all instances, and get_serverid is an instance method that reads
 * the static field.
 */
package com.sdk.utils;

public class XoPayParam {
	private String _orderid;
	private String _amt;
	/**
	 * Holds "1" or "2" as produced by set_payType, never the raw name passed in.
	 */
	private static String _payType;// 1:alipay 2：其他
	private String _goodid;
	private String _goodname;
	/**
	 * Starts as "1" until set_serverid replaces it. _testflag likewise starts at "1".
	 */
	private static String _serverid = ""+1;
	private static String _accountid;
	protected static String _roleid;
	private static String _testflag = ""+1;
	private String loginMinutes;
    /**
     * A string switch that starts at "0" and is read and written only through its static
     * accessors.
     */
    private static String openXoLog = "0";
	public int age = 0;
	public int workType = 0;
 
	public String RealName="false";
	public String showkickout="false";

    public String closekickout = "0";
	
	
   /**
    * Sets the four per-order fields in one call without validating any of them.
    */
   public void set_param(String orderid, String amt, String goodid,
            String goodname) {

        set_amt(amt);
        set_goodid(goodid);
        set_goodname(goodname);
        set_orderid(orderid);
	}


	public  String getLoginMinutes() {
		return loginMinutes;
	}


	public  void setLoginMinutes(String loginMinutes) {
		this.loginMinutes = loginMinutes;
	}


	public String get_orderid() {
		return _orderid;
	}

	public void set_orderid(String _orderid) {
		this._orderid = _orderid;
	}

	public String get_amt() {
		return _amt;
	}

	public void set_amt(String _amt) {
		this._amt = _amt;
	}

	public static  String get_payType() {
		return _payType;
	}

	public static  void set_payType(String _payType) {
		// Only the exact string "alipay" maps to "1"; anything else, such as "ALIPAY", becomes
		// "2". A null argument throws NullPointerException.
		XoPayParam._payType = _payType.equals("alipay")?"1":"2";
	}

	

	public String get_serverid() {
		return _serverid;
	}

	public static  void set_serverid(String _serverid) {
		XoPayParam._serverid = _serverid;
	}

	public static String get_accountid() {
		return _accountid;
	}

	public static void set_accountid(String _accountid) {
		XoPayParam._accountid = _accountid;
	}

	public String get_goodid() {
		return _goodid;
	}

	public void set_goodid(String _goodid) {
		this._goodid = _goodid;
	}

	public String get_goodname() {
		return _goodname;
	}

	public void set_goodname(String _goodname) {
		this._goodname = _goodname;
	}

	public static String get_testflag() {
		return _testflag;
	}

	public static void set_testflag(String _testflag) {
		XoPayParam._testflag = _testflag;
	}

	public static  String get_roleid() {
		// Falls back to the account id while no role id is set, so it returns null only when both
		// are unset.
		return _roleid==null?get_accountid():_roleid;
	}

	public static  void set_roleid(String _roleid) {
		XoPayParam._roleid = _roleid;
	}

	public static  String getOpenXoLog() {
		return openXoLog;
	}

	public static  void setOpenXoLog(String openXoLog) {
		XoPayParam.openXoLog = openXoLog;
	}



	public int getAge() {
		return age;
	}


	public void setAge(int age) {
		this.age = age;
	}


	public int getWorkType() {
		return workType;
	}


	public void setWorkType(int workType) {
		this.workType = workType;
	}


	public String getRealName() {
		return RealName;
	}


	public void setRealName(String realName) {
		this.RealName = realName;
	}


	public String getShowkickout() {
		return showkickout;
	}


	public void setShowkickout(String showkickout) {
		this.showkickout = showkickout;
	}


	public String getClosekickout() {
		return closekickout;
	}


	public void setClosekickout(String closekickout) {
		this.closekickout = closekickout;
	}


	@Override
	public String toString() {
		// Static fields and loginMinutes are left out of this text.
		return "XoPayParam [_orderid=" + _orderid + ", _amt=" + _amt + ", _goodid=" + _goodid + ", _goodname="
				+ _goodname + ", age=" + age + ", workType=" + workType + ", RealName=" + RealName + ", showkickout="
				+ showkickout + ", closekickout=" + closekickout + "]";
	}

	

}
