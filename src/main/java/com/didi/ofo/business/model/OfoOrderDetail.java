/*
 * Reads full order details from the data object inside the body, after the parent's parseBody. It
 * reads the trade id, status, money, distance, coordinates, bicycle and lock values, red packet
 * notice and the GPS path. Status is adjusted from the unlock and repair times, and only path
 * points with positive coordinates are kept.
 */
package com.didi.ofo.business.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfoOrderDetail extends OfoDidiBaseObject {

	public String outTradeId;
	public int status;
	public int packetId;
	public int classify;
	public float discountAmounts;
	public int distance;
	public int gsmlock;
	public float money;

	public double startLat;
	public double startLng;
	public double endLat;
	public double endLng;
	public List<OfoGpsPoint> path = new ArrayList<OfoGpsPoint>();

	public String bicycleNo;
	public String password;
	public int repairTime;
	public long unlockTime;
	public String payment;

	public boolean isLastFreePledge;
	public int isRedPacketArea; // 该订单是否发生在红包区域
	public String redPacketNotice; // 红包文案
	public int lockType;

	public OfoOrderDetail() {

	}

	@Override
	protected void parseBody(JSONObject body) {
		super.parseBody(body);

		if (body == null) {
			return;
		}
		JSONObject data = body.optJSONObject("data");
		if (data != null) {
			outTradeId = data.optString("out_trade_id");
			status = data.optInt("status");
			packetId = data.optInt("packetId");
			classify = data.optInt("classify");

			// The double is passed through BigDecimal and then stored as a float. Without the key,
			// the field keeps its default of 0.
			if (data.has("discountAmounts")) {
				BigDecimal decimal = new BigDecimal(data.optDouble("discountAmounts"));
				discountAmounts = decimal.floatValue();
			}

			distance = data.optInt("distance");
			if (data.has("money")) {
				BigDecimal decimal = new BigDecimal(data.optDouble("money"));
				money = decimal.floatValue();
			}

			bicycleNo = data.optString("bicycleNo");
			password = data.optString("password");
			repairTime = data.optInt("repairTime");
			unlockTime = data.optLong("unlockTime");
			// Status 10 becomes 11 once unlockTime reaches repairTime. For example, 900 and 600
			// give 11, while 300 and 600 keep 10.
			if (status == 10 && unlockTime >= repairTime) {
				status = 11;
			}

			startLat = data.optDouble("startLat");
			startLng = data.optDouble("startLng");
			endLat = data.optDouble("endLat");
			endLng = data.optDouble("endLng");
			payment = data.optString("payment");
			gsmlock = data.optInt("isGsmLock");
			// Only an isLast of 1 sets the flag; a missing key or any other value gives false.
			isLastFreePledge = data.optInt("isLast", 0) == 1;
			isRedPacketArea = data.optInt("isRedPacketArea");
			redPacketNotice = data.optString("redPacketNotice");
			// lockType stays 0 when there is no lock object.
			if (data.optJSONObject("lock") != null) {
				lockType = data.optJSONObject("lock").optInt("type");
			}
			if (data.has("path")) {
				JSONArray array = data.optJSONArray("path");
				// Points are appended to the existing list, so a second parse adds to the first.
				for (int i = 0; array != null && i < array.length(); ++i) {
					JSONObject o = array.optJSONObject(i);
					if (o != null) {
						OfoGpsPoint point = new OfoGpsPoint();
                        point.latitude = o.optDouble("latitude");
                        point.longitude = o.optDouble("longitude");
						// Points are dropped when latitude or longitude is zero, negative, or NaN
						// from a missing key.
						if (point.latitude > 0 && point.longitude > 0) {
							path.add(point);
						}
					}
				}
			}
		}
	}
}
