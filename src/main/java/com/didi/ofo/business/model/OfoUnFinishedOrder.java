/*
 * Holds an unfinished order read from the reply body: bicycle number, password, repair time, order
 * number and status, packet id, total time and money, and a refresh time, each with a getter and
 * setter. parseBody runs the empty base hook and returns early on a null body. Otherwise it reads
 * every field, leaving 0 or an empty string for a missing key.
 */
package com.didi.ofo.business.model;

import org.json.JSONObject;

public class OfoUnFinishedOrder extends OfoBaseObject {
	private String bicycleNo;
    private String password;
    private int repairTime;
    private String orderNo;
    private int orderStatus;
    private int packetId;
    private long totalTime;
    private double totalMoney;
    private int refreshTime;
  
    @Override
	protected void parseBody(JSONObject body) {
		super.parseBody(body);
		
		// Body is null only when parseBody is called directly; parseResponse always passes an
		// object.
		if(body == null) {
			return;
		}
		
		bicycleNo = body.optString("bicycleNo");
		password = body.optString("password");
		// repairTime and the other int fields become 0 when their key is missing or not numeric.
		repairTime = body.optInt("repairTime"); 
		orderNo = body.optString("orderNo");
		orderStatus = body.optInt("orderStatus");
		packetId = body.optInt("packetId");
		// totalTime is read as a long, so values past the int range keep their size.
		totalTime = body.optLong("totalTime");
		// optDouble keeps the fractional part of the amount. For
		// example, 3.5 stays 3.5.
		totalMoney = body.optDouble("totalMoney", 0);
		refreshTime = body.optInt("refreshTime");
	}

	public String getBicycleNo() {
		return bicycleNo;
	}

	public void setBicycleNo(String bicycleNo) {
		this.bicycleNo = bicycleNo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getRepairTime() {
		return repairTime;
	}

	public int getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	public void setRepairTime(int repairTime) {
		this.repairTime = repairTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getPacketId() {
		return packetId;
	}

	public void setPacketId(int packetId) {
		this.packetId = packetId;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

}
