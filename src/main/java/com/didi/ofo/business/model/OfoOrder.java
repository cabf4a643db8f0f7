/*
 * Holds one ride order: bicycle, password, timing, money, coordinates, GPS path, bus data, red
 * packet and special act values, mostly behind getters and setters. parseBody fills only a new
 * OfoUnlockInfo, read from the same body, plus the start and end coordinates; the other fields
 * come from setters. The lock checks read the unlock info and fall back when it is null:
 * isSpecialLock, isGsmLock and isLastFreePledge give false, and getLockType gives 1.
 */
package com.didi.ofo.business.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfoOrder extends OfoBaseObject {
	private float distance;
	private float money;
	private String bicycleNo;
	private String password;
	private int repairTime;
	private long unlockTime;
	private boolean isHistroy;

	private BikeBusProtocolData busData;
	/**
	 * Starts as an empty list. setPath replaces the reference, so passing null leaves it null.
	 */
	private List<OfoGpsPoint> path = new ArrayList<OfoGpsPoint>();
	public OfoUnlockInfo unlockInfo;

	private String outTradeId; // 订单号
    public int redPacketAmount; // 红包金额
	public int isSpecialAct; // 是否是优惠活动首日

	public OfoOrder() {
	}
	
	private int status;
	private int packetId;
	private int classify;
	private float discountAmounts;
	private String mOid;
	private double startLat;
	private double startLng;	
	private double endLat;
	private double endLng;


	public String getOutTradeId() {
		return outTradeId;
	}

	public void setOutTradeId(String outTradeId) {
		this.outTradeId = outTradeId;
	}

	/**
	 * Only the value 1 counts; any other number, such as 0 or 2, gives false.
	 */
	public boolean hasSpecialAct() {
		return this.isSpecialAct == 1;
	}

	public void setSpecialAct(int specialAct) {
		this.isSpecialAct = specialAct;
	}

	public int getRedPacketAmount() {
		return redPacketAmount;
	}

	public void setRedPacketAmount(int redPacketAmount) {
		this.redPacketAmount = redPacketAmount;
	}

	/**
	 * setOid and setOidText both write mOid, and getOid reads it.
	 */
	public void setOid(String mOid) {
		this.mOid = mOid;
	}

	public OfoUnlockInfo getUnlockInfo() {
		return unlockInfo;
	}

	public void setUnlockInfo(OfoUnlockInfo unlockInfo) {
		this.unlockInfo = unlockInfo;
	}

	public double getEndLng() {
		return endLng;
	}

	public void setEndLng(double endLng) {
		this.endLng = endLng;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getStartLng() {
		return startLng;
	}

	public void setStartLng(double startLng) {
		this.startLng = startLng;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public void setOidText(String oid) {
		this.mOid = oid;
	}

	public String getOid() {
		return mOid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPacketId() {
		return packetId;
	}

	public void setPacketId(int packetId) {
		this.packetId = packetId;
	}

	public int getClassify() {
		return classify;
	}

	public void setClassify(int classify) {
		this.classify = classify;
	}

	public float getDiscountAmounts() {
		return discountAmounts;
	}

	public void setDiscountAmounts(float discountAmounts) {
		this.discountAmounts = discountAmounts;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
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

	public void setRepairTime(int repairTime) {
		this.repairTime = repairTime;
	}

	public long getUnlockTime() {
		return unlockTime;
	}

	public void setUnlockTime(long unlockTime) {
		this.unlockTime = unlockTime;
	}

	public boolean isHistory() {
		return isHistroy;
	}

	public void setHistory(boolean isHistroy) {
		this.isHistroy = isHistroy;
	}

	public BikeBusProtocolData getBusData() {
		return busData;
	}

	public void setBusData(BikeBusProtocolData busData) {
		this.busData = busData;
	}

	public List<OfoGpsPoint> getPath() {
		return path;
	}

	public void setPath(List<OfoGpsPoint> path) {
		this.path = path;
	}

	/**
	 * Lock types 2 and 5 count as special; type 1, the default from getLockType, does not.
	 */
	public boolean isSpecialLock() {
		return this.unlockInfo != null
				&& (this.unlockInfo.lockType == 2 || this.unlockInfo.lockType == 5);
	}

	// isGsmLock 1/0
	public boolean isGsmLock() {
		// gsmlock must be exactly 1.
		return this.unlockInfo != null && this.unlockInfo.gsmlock == 1;
	}

	public int getLockType() {
		if (this.unlockInfo != null) {
			return this.unlockInfo.lockType;
		}
		// Callers get a type even when no unlock info is set.
		return 1;
	}

	public boolean hasRedPacket() {
		// Any positive amount counts; 0 or a negative amount does not.
		return this.redPacketAmount > 0;
	}

	public boolean isLastFreePledge() {
		return unlockInfo != null && unlockInfo.isLastFreePledge;
	}

	@Override
	protected void parseBody(JSONObject body) {
		// Runs the empty base hook first.
		super.parseBody(body);
		if (body == null) {
			return;
		}
		// A new OfoUnlockInfo replaces any earlier one and reads from the same body as the order
		// itself.
		this.unlockInfo = new OfoUnlockInfo();
		this.unlockInfo.parseBody(body);

		// A coordinate becomes NaN when its key is missing.
		this.startLat = body.optDouble("startLat");
		this.startLng = body.optDouble("startLng");
		this.endLat = body.optDouble("endLat");
		this.endLng = body.optDouble("endLng");
	}
}
