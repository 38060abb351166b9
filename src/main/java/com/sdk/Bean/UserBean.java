/*
 * Carries a user's account data as mutable string properties, each read and written through a
 * plain getter and setter pair with no checks or conversion. Flags and numbers such as binding
 * state, the real-name switch, age and login minutes are kept as text, so callers compare or parse
 * them themselves. Only the two kick-out fields start with values; every other field starts as
 * null.
 */
package com.sdk.Bean;

public class UserBean {
	private String userId;
	private String phone;
	private String email;
	private String userName;
	private String token;
	private String shareUrl;
	private String gameUrl;
	private String serverUrl;
	private String isBinding;
	/**
	 * Instance field, separate from the static RealName in RedBean despite the shared name.
	 */
	private String RealName;
	private String isOpenRealName;
	/**
	 * Public as well as exposed by accessors, so code may assign it directly; it starts as the
	 * text "false" rather than null.
	 */
	public String showkickout = "false";
	/**
	 * Starts as the text "0"; like showkickout it is public, so direct writes skip
	 * setClosekickout.
	 */
	public String closekickout = "0";
	private String age;
	private String worktype;
	private String isNewUser;
	/**
	 * Two fields declared together; their setters assign without this because the parameter names
	 * differ from the fields in case.
	 */
	private String AcloginName,Acloginpwd;
	private String payrealname;
	/**
	 * Neither of these two fields appears in toString, so they are missing from any logged dump.
	 */
	private String loginMinutes,showexitdialog;
	/**
	 * Builds a one-line dump by string concatenation; null fields print as the word null, and
	 * payrealname is placed right after phone rather than in declaration order.
	 */
	@Override
	public String toString() {
		return "UserBean [userId=" + userId + ", phone=" + phone+",payrealname="+payrealname + ", email=" + email
				+ ", userName=" + userName + ", token=" + token + ", shareUrl=" + shareUrl + ", gameUrl=" + gameUrl
				+ ", serverUrl=" + serverUrl + ", isBinding=" + isBinding + ", RealName=" + RealName
				+ ", isOpenRealName=" + isOpenRealName + ", showkickout=" + showkickout + ", closekickout="
				+ closekickout + ", age=" + age + ", worktype=" + worktype + ", isNewUser=" + isNewUser
				+ ", AcloginName=" + AcloginName + ", Acloginpwd=" + Acloginpwd + "]";
	}
	public String getLoginMinutes() {
		return loginMinutes;
	}
	public void setLoginMinutes(String loginMinutes) {
		this.loginMinutes = loginMinutes;
	}
	public String getShowexitdialog() {
		return showexitdialog;
	}
	public void  setShowexitdialog(String showexitdialog) {
		this.showexitdialog = showexitdialog;
	}
	public String getPayrealname() {
		return payrealname;
	}
	public void setPayrealname(String payrealname) {
		this.payrealname = payrealname;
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
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getWorktype() {
		return worktype;
	}
	public void setWorktype(String worktype) {
		this.worktype = worktype;
	}
	public String getIsNewUser() {
		return isNewUser;
	}
	public void setIsNewUser(String isNewUser) {
		this.isNewUser = isNewUser;
	}
	public String getAcloginName() {
		return AcloginName;
	}
	public void setAcloginName(String acloginName) {
		AcloginName = acloginName;
	}
	public String getAcloginpwd() {
		return Acloginpwd;
	}
	public void setAcloginpwd(String acloginpwd) {
		Acloginpwd = acloginpwd;
	}
	public String getIsOpenRealName() {
		return isOpenRealName;
	}
	public void setIsOpenRealName(String isOpenRealName) {
		this.isOpenRealName = isOpenRealName;
	}
	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getIsBinding() {
		return isBinding;
	}

	public void setIsBinding(String isBinding) {
		this.isBinding = isBinding;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
