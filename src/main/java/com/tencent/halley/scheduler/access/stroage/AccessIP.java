/*
 * Holds an ip string and a port, rendered as ip:port text and parsed back from that text.
 */
package com.tencent.halley.scheduler.access.stroage;

import android.text.TextUtils;

public class AccessIP {

	private String ip = "";
	private int port = -1;

	public AccessIP() {
	}

	public AccessIP(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Port -1 marks an unset port: ip "h" prints as "h", but with port 80 it prints as "h:80".
	 */
	public String getInfo() {

		if (port == -1) {
			return "" + ip;
		}
		return toDbText();
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public boolean isSameIP(AccessIP otherIp) {
		return otherIp != null && (ip.equals(otherIp.ip) && port == otherIp.port);
	}

	/**
	 * 通过IP字符串, 里面的冒号：分割参数
	 *
	 * @param ipPortStr ipPortStr
	 * @return 是否成功
	 */
	public boolean setIpPortStr(String ipPortStr) {
		if (TextUtils.isEmpty(ipPortStr)) {
			return false;
		}
		// Exactly one colon is required, so IPv6 text or a missing port returns false. On a
		// non-numeric port, ip has already been replaced while port keeps its prior value.
		String[] ipInfos = ipPortStr.split(":");
		if (ipInfos.length != 2) {
			return false;
		}
		ip = ipInfos[0];
		try {
			port = Integer.parseInt(ipInfos[1]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public String toDbText() {
		return ip + ":" + port;
	}

	@Override
	public String toString() {
		return getInfo();
	}
}
