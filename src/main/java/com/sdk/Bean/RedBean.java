/*
 * Holds two strings in static fields, so every caller shares one process-wide value through static
 * accessors.
 */
package com.sdk.Bean;

public class RedBean {
	public static String ServerName;
	public static String RealName;

	public static String getServerName() {
		return ServerName;
	}
	public static void setServerName(String serverName) {
		ServerName = serverName;
	}
	public static String getRealName() {
		return RealName;
	}
	public static void setRealName(String realName) {
		RealName = realName;
	}

}
