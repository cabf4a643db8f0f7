/*
 * Part of the backend stand-in (see BackendStandIn): the ride. The pre-unlock check of a vehicle it
 * placed, unlock (the order starts), order status and riding info, temporary lock and reopen, return
 * and lock (the order ends, also when a bicycle's lock reports its close during a return), the bill (and the pay server's view of it, its change of channel and its prepay for the chosen channel's app), pay status (unpaid until a payment is made: every payment app
 * is a stand-in that answers unpaid), trip list, detail and delete, rating, booking and cancelling an
 * e-bike, ringing a vehicle's bell, the lock-fail report, and the order to resume at the start. Orders live in BackendState;
 * times, distance and fee are computed from the requests and the price rule below.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class RideApis {

    // The app's order codes (OrderState) and pay codes (PayState)
    private static final int NEW = 0;
    private static final int RIDING = 2;
    private static final int LOCK_TEMP = 3;
    private static final int LOCKING = 4;
    private static final int LOCKED = 5;
    private static final int BOOKING = 7;
    private static final int BOOK_CANCEL = 8;
    private static final int UNPAID = 1;
    private static final int PAID = 2;

    // The error codes the unlock pages handle: a code that names no vehicle, a vehicle in use,
    // an unfinished order of the user
    private static final int CODE_NO_VEHICLE = 101200;
    private static final int CODE_IN_USE = 880008;
    private static final int CODE_UNFINISHED = 800007;
    private static final int CODE_NO_ORDER = 404001;

    /** The price rule: a start fee for the first period, then a fee for each period begun; in fen and minutes. */
    static final int START_FEE = 150;
    static final int PERIOD_FEE = 100;
    static final int PERIOD_MINUTES = 15;
    /** The labels a rating may carry: two good, two faults of the vehicle. */
    static final String[] RATING_LABELS = {"Smooth ride", "Easy to find", "Brakes weak", "Seat loose"};
    /** The lock number a Bluetooth lock's open and close commands name. */
    static final int LOCK_SERIAL = 1;
    /** The two answers of the trip summary's rating question: answer 1 good, 2 bad. */
    static final String[] GUIDE_ANSWERS = {"Good ride", "Not good"};
    /** How long a booked vehicle is held free, in seconds. */
    static final int FREE_BOOK_SECONDS = 600;

    private RideApis() {
    }

    static void register() {
        BackendStandIn.api("hm.rental.serviceStartCheck", RideApis::startCheck);
        BackendStandIn.api("hm.rental.createOrder", RideApis::createOrder);
        BackendStandIn.api("bh.o.unlockStatus", RideApis::openStatus);
        BackendStandIn.api("hm.rental.serviceOpenStatus", RideApis::openStatus);
        BackendStandIn.api("hm.rental.openDeviceProgress", RideApis::openStatus);
        BackendStandIn.api("hm.rental.beginService", call -> {
            // the app reports that the lock opened by Bluetooth: the ride begins
            BackendState.Order order = order(call);
            if (order.status == NEW) {
                order.status = RIDING;
                order.startTime = now();
            }
            return null;
        });
        BackendStandIn.api("hm.o.getOrderStatus", RideApis::orderStatus);
        BackendStandIn.api("bh.o.checkOrderStatus", RideApis::orderStatus);
        BackendStandIn.api("hm.fa.queryRidingInfo", RideApis::ridingInfo);
        BackendStandIn.api("hm.rental.serviceSuspendCheck", RideApis::suspendCheck);
        BackendStandIn.api("hm.o.readyTempLock", RideApis::suspendCheck);
        BackendStandIn.api("hm.rental.serviceSuspend", RideApis::suspend);
        BackendStandIn.api("bh.o.tempLockVehicle", RideApis::suspend);
        BackendStandIn.api("hm.rental.serviceCloseStatus", RideApis::closeStatus);
        BackendStandIn.api("bh.o.tempLockStatus", RideApis::closeStatus);
        BackendStandIn.api("hm.rental.serviceResume", RideApis::resume);
        BackendStandIn.api("bh.o.tempUnlockVehicle", RideApis::resume);
        BackendStandIn.api("bh.o.tempUnlockStatus", RideApis::openStatus);
        BackendStandIn.api("hm.rental.serviceEndCheck", call -> {
            BackendState.Order order = order(call);
            JsonObject ext = new JsonObject();
            ext.addProperty("inFreeTime", fee(order, now()) == 0 ? 1 : 0);
            ext.addProperty("returnType", 0);
            // A bicycle's Bluetooth lock (close way 1) is closed by the rider, who has a minute (lockOutTime, seconds) to do it.
            boolean byHand = order.bizType == 1 && lockWay(order.vehicle) == 1;
            ext.addProperty("lockOutTime", byHand ? 60 : 0);
            // The return dialog (style 7, a dialog of buttons): the fee so far, keep riding (action 4) or return (action 1).
            JsonObject confirm = new JsonObject();
            confirm.addProperty("style", 7);
            confirm.addProperty("title", "Return bike No." + order.vehicle.id + "?");
            confirm.addProperty("subTitle", "Fee so far: " + fee(order, now()) / 100.0);
            JsonArray buttons = new JsonArray();
            buttons.add(button("Keep riding", 4, false));
            buttons.add(button(byHand ? "End ride" : "Return and lock", 1, true));
            confirm.add("buttons", buttons);
            JsonObject exp = new JsonObject();
            exp.add("lockResult", confirm);
            JsonObject answer = new JsonObject();
            answer.add("businessExt", ext);
            answer.add("expExt", exp);
            return answer;
        });
        BackendStandIn.api("hm.rental.endServiceConfirm", RideApis::endConfirm);
        BackendStandIn.api("bh.o.lockStatus", RideApis::lockStatus);
        BackendStandIn.api("hm.rental.serviceFinish", call -> {
            end(order(call), call);
            return null;
        });
        BackendStandIn.api("htw.o.getOrderStatus", RideApis::orderStatus);
        BackendStandIn.api("htw.t.b.getOutTradeId", call -> {
            // the trade under which a bicycle's ended ride is paid
            BackendState.Order order = order(call);
            if (order.status != LOCKED) {
                throw new BackendStandIn.Failure(CODE_NO_ORDER, "Ride " + order.id + " has not ended");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("outTradeId", trade(order));
            return answer;
        });
        BackendStandIn.api("bh.t.t.createOrderBill", RideApis::bill);
        BackendStandIn.api("bh.t.t.getPayStatus", RideApis::payStatus);
        BackendStandIn.api("bh.t.t.getTradePayStatus", RideApis::payStatus);
        // The pay server's bill of a trade (the unified pay SDK posts a form to getPayInfo).
        payServer("/getPayInfo", (state, form) -> payInfo(state, form.get("out_trade_id")));
        // The pay server's prepay of a trade: what the chosen channel's app is handed to pay it.
        payServer("/prepay", RideApis::prepay);
        // The pay server's bill of a trade with the channel the payer picked chosen.
        payServer("/changePayChannel", RideApis::changeChannel);
        BackendStandIn.api("hm.o.orderDetail", RideApis::detail);
        BackendStandIn.api("hm.o.paySuccTravelInfo", RideApis::travelInfo);
        BackendStandIn.api("hm.o.ridingRecordsPage", RideApis::trips);
        BackendStandIn.api("hm.o.deleteOrder", call -> {
            BackendState.Order order = order(call);
            order.deleted = order.status == LOCKED || order.status == BOOK_CANCEL;
            JsonObject answer = new JsonObject();
            answer.addProperty("result", order.deleted ? 1 : 0);
            return answer;
        });
        BackendStandIn.api("bh.o.queryEvaluateContent", RideApis::evaluateContent);
        BackendStandIn.api("bh.o.submitPassEvaluate", call -> {
            BackendState.Order order = order(call);
            String labels = call.param("labels");
            String text = call.param("writeContent");
            order.rating = (labels == null ? "" : labels) + (text == null || text.isEmpty() ? "" : " " + text);
            JsonObject answer = new JsonObject();
            answer.addProperty("title", "Thank you for rating ride " + order.id);
            return answer;
        });
        BackendStandIn.api("bh.o.queryGuideEvaluate", RideApis::guideEvaluate);
        BackendStandIn.api("bh.o.submitGuideEvaluate", call -> {
            BackendState.Order order = order(call);
            int answer = intParam(call, "answerId");
            if (answer < 1 || answer > GUIDE_ANSWERS.length) {
                throw new BackendStandIn.Failure(400, "No answer " + call.param("answerId"));
            }
            order.rating = GUIDE_ANSWERS[answer - 1];
            return null;
        });
        BackendStandIn.api("bh.o.readyBookQuery", RideApis::readyBook);
        BackendStandIn.api("bh.o.queryBookingChargeRule", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("cityId", intParam(call, "cityId"));
            answer.addProperty("cancellationTime", FREE_BOOK_SECONDS);
            answer.addProperty("timeLimit", PERIOD_MINUTES);
            answer.addProperty("chargeRate", START_FEE);
            answer.addProperty("startDiscountFee", START_FEE);
            return answer;
        });
        BackendStandIn.api("bh.statistic.getOrderNum", call -> {
            String uid = call.user().uid;
            int count = 0;
            for (BackendState.Order order : call.state.orders.values()) {
                count += order.uid.equals(uid) && !order.deleted ? 1 : 0;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("orderNum", count);
            return answer;
        });
        BackendStandIn.api("bh.o.bookVehicle", RideApis::book);
        BackendStandIn.api("bh.o.queryBookingInfo", RideApis::bookingInfo);
        BackendStandIn.api("bh.o.cancelBook", call -> {
            BackendState.Order order = order(call);
            if (order.status == BOOKING) {
                order.status = BOOK_CANCEL;
                order.endTime = now();
                // the vehicle stays where it was booked
                order.endLat = order.vehicle.lat;
                order.endLng = order.vehicle.lng;
                // cancelled within the free time: nothing is owed
                order.payStatus = order.endTime - order.createTime <= FREE_BOOK_SECONDS * 1000L ? PAID : UNPAID;
            }
            return new JsonObject();
        });
        BackendStandIn.api("bh.c.findVehicleByRing", call -> {
            // the server commands the bell of a vehicle it holds (the bell itself is not rebuilt); a code that names none is refused
            vehicle(call, call.param("vehicleId"));
            return new JsonObject();
        });
        BackendStandIn.api("hm.o.orderRecover", RideApis::recover);
        BackendStandIn.api("htw.r.getReportFaultButton", RideApis::faultButtons);
        BackendStandIn.api("htw.t.u.queryUserStats", call -> {
            // how many fault reports the user has sent; the report page asks for the reason (flow 3)
            String uid = call.user().uid;
            int count = 0;
            for (BackendState.Order order : call.state.orders.values()) {
                count += order.uid.equals(uid) && order.faultReport != null ? 1 : 0;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", count);
            answer.addProperty("flowType", 3);
            return answer;
        });
        BackendStandIn.api("htw.t.r.reportFailLock", call -> {
            BackendState.Order order = order(call);
            String photos = call.param("imgs");
            order.faultReport = "reason " + call.param("reasonType") + " at " + call.param("lat") + "," + call.param("lng")
                    + (photos == null ? "" : " photos " + photos);
            return new JsonObject();
        });
        // The image server: a photo the app sends (a data URI in a JSON body) is answered with its address, named by its content.
        BackendStandIn.path("/upload", exchange -> {
            String data = JsonParser.parseString(BackendStandIn.read(exchange.getRequestBody())).getAsJsonObject().get("imgData").getAsString();
            byte[] image = java.util.Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
            String name;
            try {
                name = String.format("%032x.jpg", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(image)));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            JsonObject size = new JsonObject();
            size.addProperty("file_size", image.length);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", image.length > 0);
            answer.addProperty("url", BackendStandIn.root() + "/upload/" + name);
            answer.addProperty("key", name);
            answer.add("originResult", size);
            BackendStandIn.respond(exchange, answer.toString());
        });
    }

    /** The fault buttons of a bicycle ride under way, the same with free time left or not: a vehicle fault, a ride that can't be ended. */
    private static JsonElement faultButtons(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        JsonArray buttons = new JsonArray();
        if (order.status == RIDING || order.status == LOCK_TEMP) {
            String[] names = {"Vehicle fault", "The ride can't be ended"};
            for (int i = 0; i < names.length; i++) {
                JsonObject button = new JsonObject();
                button.addProperty("type", 1001 + i);
                button.addProperty("btn", names[i]);
                buttons.add(button);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("free", buttons);
        answer.add("fee", buttons);
        return answer;
    }

    /**
     * The user's order to resume at the home page: the open one, else the last ended ride still unpaid
     * (orderId 0: none), and how many ended rides are unpaid.
     */
    private static JsonElement recover(BackendStandIn.Call call) throws BackendStandIn.Failure {
        String uid = call.user().uid;
        BackendState.Order lastUnpaid = null;
        int unpaid = 0;
        for (BackendState.Order order : call.state.orders.values()) {
            if (order.uid.equals(uid) && order.status == LOCKED && order.payStatus == UNPAID) {
                unpaid++;
                lastUnpaid = order;
            }
        }
        BackendState.Order open = openOrderOfUser(call.state, uid);
        BackendState.Order resume = open != null ? open : lastUnpaid;
        JsonObject answer = new JsonObject();
        answer.addProperty("unPayOrderNum", unpaid);
        answer.addProperty("orderId", resume == null ? 0 : resume.id);
        if (resume != null) {
            answer.addProperty("bizType", resume.bizType);
            answer.addProperty("orderStatus", resume.status);
            answer.addProperty("payStatus", resume.payStatus);
            answer.addProperty("createTime", resume.createTime);
        }
        return answer;
    }

    /** The pre-unlock check: the vehicle's lock, or the error the unlock pages handle. */
    private static JsonElement startCheck(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.User user = call.user();
        BackendState.Vehicle vehicle = vehicle(call, call.param("deviceId"));
        BackendState.Order open = openOrderOfUser(call.state, user.uid);
        if (open != null && open.vehicle != vehicle) {
            throw new BackendStandIn.Failure(CODE_UNFINISHED, "You have an unfinished ride on vehicle " + open.vehicle.id);
        }
        BackendState.Order held = openOrderOfVehicle(call.state, vehicle);
        if (held != null && !held.uid.equals(user.uid)) {
            throw new BackendStandIn.Failure(CODE_IN_USE, "Vehicle " + vehicle.id + " is in use");
        }
        call.state.checkedBy.put(vehicle.id, user.uid);
        JsonObject device = new JsonObject();
        device.addProperty("openLockWay", lockWay(vehicle));
        device.addProperty("lockModelNo", lockWay(vehicle));
        device.addProperty("vehicleCategory", intParam(call, "bizType"));
        if (lockWay(vehicle) == 1) {
            device.add("bluetoothAuthInfo", bluetooth(vehicle));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("deviceId", vehicle.id);
        answer.addProperty("cityExtId", intParam(call, "cityId"));
        answer.addProperty("callback", "check:" + vehicle.id + ":" + user.uid);
        answer.add("deviceInfoResult", device);
        if (user.certStatus == 1 && !user.faceMatched) {
            // A certified ID asks, before the first unlock, for the rider's face to be matched to it.
            JsonObject popup = new JsonObject();
            popup.addProperty("title", "Face check");
            popup.addProperty("content", "Match your face to the ID you certified before riding");
            JsonObject intercept = new JsonObject();
            intercept.addProperty("type", 6);
            intercept.add("popupWindow", popup);
            answer.add("interceptWindow", intercept);
        }
        return answer;
    }

    /** Unlock: the order of the user whose check passed starts now at the vehicle's place. */
    private static JsonElement createOrder(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Vehicle vehicle = vehicle(call, call.param("deviceId"));
        BackendState.User user = call.state.userOfToken(call.query.get("token"));
        String uid = user != null ? user.uid : call.state.checkedBy.get(vehicle.id);
        if (uid == null) {
            throw new BackendStandIn.Failure(BackendState.CODE_NOT_SIGNED_IN, "not signed in");
        }
        BackendState.Order order = openOrderOfVehicle(call.state, vehicle);
        if (order != null && !order.uid.equals(uid)) {
            throw new BackendStandIn.Failure(CODE_IN_USE, "Vehicle " + vehicle.id + " is in use");
        }
        if (order == null) {
            order = call.state.newOrder(uid, vehicle, intParam(call, "bizType"), RIDING);
        }
        order.status = RIDING;
        order.startTime = now();
        if (order.bizType == 1 && lockWay(vehicle) == 1) {
            // a bicycle's lock opens by the phone's Bluetooth: the ride begins when the app reports it open
            order.status = NEW;
            order.startTime = 0;
        }
        call.state.checkedBy.remove(vehicle.id);
        JsonObject deviceInfo = new JsonObject();
        deviceInfo.addProperty("cmdType", 1);
        if (lockWay(vehicle) == 1) {
            deviceInfo.add("bluetooth", order.bizType == 1 ? bicycleBluetooth(vehicle) : bluetooth(vehicle));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("bizType", order.bizType);
        answer.addProperty("deviceId", Long.parseLong(vehicle.id.replaceAll("\\D", "0")));
        answer.addProperty("orderId", String.valueOf(order.id));
        answer.addProperty("waitTime", 30);
        answer.addProperty("lockModelNo", lockWay(vehicle));
        answer.addProperty("openLockWay", lockWay(vehicle));
        answer.addProperty("closeLockWay", lockWay(vehicle));
        answer.add("deviceInfo", deviceInfo);
        return answer;
    }

    /** Whether the lock opened: 1 once the order rides, 2 if it ended or failed. */
    private static JsonElement openStatus(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("oprStatus", order.status == RIDING ? 1 : order.status == NEW ? 0 : 2);
        return answer;
    }

    private static JsonElement orderStatus(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderStatus", productStatus(order));
        answer.addProperty("payStatus", productPayStatus(order));
        if (order.status == BOOKING) {
            answer.addProperty("remainingTime", Math.max(0, FREE_BOOK_SECONDS - (now() - order.createTime) / 1000));
        }
        return answer;
    }

    /** Time, distance and fee of the ride so far. */
    private static JsonElement ridingInfo(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        long at = order.endTime > 0 ? order.endTime : now();
        double[] here = place(call, order);
        JsonObject bh = new JsonObject();
        bh.addProperty("batteryLevel", order.vehicle.batteryLevel);
        bh.addProperty("canRidingDist", order.vehicle.range());
        JsonObject answer = new JsonObject();
        answer.addProperty("vehicleId", order.vehicle.id);
        answer.addProperty("lockId", order.vehicle.id);
        answer.addProperty("lat", here[0]);
        answer.addProperty("lng", here[1]);
        answer.addProperty("lockModelNo", lockWay(order.vehicle));
        answer.addProperty("closeLockWay", lockWay(order.vehicle));
        answer.addProperty("batteryLevel", order.vehicle.batteryLevel);
        answer.addProperty("distance", distance(order.vehicle.lat, order.vehicle.lng, here[0], here[1]));
        answer.addProperty("feeTime", (at - order.startTime) / 1000);
        answer.addProperty("cost", fee(order, at));
        answer.addProperty("realCost", fee(order, at));
        answer.addProperty("tempLockFeeTime", tempLockMillis(order, at) / 1000);
        answer.add("bhRidingInfo", bh);
        return answer;
    }

    /** Before a temporary lock: no notice to show. */
    private static JsonElement suspendCheck(BackendStandIn.Call call) throws BackendStandIn.Failure {
        order(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("display", 0);
        return answer;
    }

    private static JsonElement suspend(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        boolean riding = order.status == RIDING;
        if (riding) {
            order.status = LOCK_TEMP;
            order.tempLockSince = now();
        }
        return lockAnswer(order, riding);
    }

    private static JsonElement resume(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        boolean locked = order.status == LOCK_TEMP;
        if (locked) {
            order.tempLockMillis += now() - order.tempLockSince;
            order.tempLockSince = 0;
            order.status = RIDING;
        }
        return lockAnswer(order, locked);
    }

    private static JsonObject lockAnswer(BackendState.Order order, boolean done) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", done ? 1 : 0);
        answer.addProperty("vehicleType", 0);
        answer.addProperty("waitTime", 10);
        answer.addProperty("cmdType", 1);
        if (lockWay(order.vehicle) == 1) {
            answer.addProperty("bluetoothSn", mac(order.vehicle));
            answer.addProperty("bluetoothKey", key(order.vehicle));
            // the same lock as the ebike APIs name it (bh.o.tempLockVehicle, bh.o.tempUnlockVehicle)
            answer.addProperty("bluetoothSN", mac(order.vehicle));
            answer.addProperty("lockKey", key(order.vehicle));
        }
        return answer;
    }

    private static JsonObject button(String name, int action, boolean highlight) {
        JsonObject button = new JsonObject();
        button.addProperty("name", name);
        button.addProperty("action", action);
        button.addProperty("highlight", highlight);
        return button;
    }

    /** 0: not locked yet, 1: locked (temporarily or for good). */
    private static JsonElement closeStatus(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("oprStatus", order.status == LOCK_TEMP || order.status == LOCKING || order.status == LOCKED ? 1 : 0);
        return answer;
    }

    /** The return is confirmed: the lock is told to close; its state answers at the next lock-status query. */
    private static JsonElement endConfirm(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        if (order.status == RIDING || order.status == LOCK_TEMP) {
            stopTempLock(order);
            order.status = LOCKING;
        }
        JsonObject device = new JsonObject();
        JsonObject other = new JsonObject();
        other.addProperty("cmdType", 1);
        if (lockWay(order.vehicle) == 1) {
            device.addProperty("bluetoothSn", mac(order.vehicle));
            device.addProperty("bluetoothKey", key(order.vehicle));
        }
        JsonObject answer = new JsonObject();
        answer.add("deviceInfo", device);
        answer.add("otherInfo", other);
        return answer;
    }

    private static JsonElement lockStatus(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        if (order.status == LOCKING) {
            end(order, call);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("oprStatus", order.status == LOCKED ? 1 : 0);
        return answer;
    }

    /** A bicycle's lock reports its close during a return: the vehicle's open ride ends where the lock stands (its fix, else the vehicle's place). */
    static void lockClosed(BackendState.Vehicle vehicle, double[] fix) {
        synchronized (BackendStandIn.state()) {
            BackendState.Order order = openOrderOfVehicle(BackendStandIn.state(), vehicle);
            if (order != null) {
                end(order, fix != null ? fix : new double[] {vehicle.lat, vehicle.lng});
            }
        }
    }

    private static void end(BackendState.Order order, BackendStandIn.Call call) {
        end(order, place(call, order));
    }

    /** The ride ends here and now: the bill is owed. */
    private static void end(BackendState.Order order, double[] here) {
        if (order.status == LOCKED || order.status == BOOKING || order.status == BOOK_CANCEL) {
            return;
        }
        stopTempLock(order);
        order.endLat = here[0];
        order.endLng = here[1];
        order.endTime = now();
        order.status = LOCKED;
        order.payStatus = UNPAID;
    }

    /** The trade id under which an ended ride is paid, named at its first ask. */
    private static String trade(BackendState.Order order) {
        if (order.outTradeId == null) {
            order.outTradeId = "T" + order.id;
        }
        return order.outTradeId;
    }

    /** The bill of an ended ride: the trade to pay and its fee lines. */
    private static JsonElement bill(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        if (order.status != LOCKED && order.status != BOOK_CANCEL) {
            throw new BackendStandIn.Failure(CODE_NO_ORDER, "Ride " + order.id + " has not ended");
        }
        trade(order);
        long minutes = (order.endTime - order.startTime) / 60000;
        JsonArray fees = new JsonArray();
        if (order.status == LOCKED) {
            fees.add(feeLine("Start fee (first " + PERIOD_MINUTES + " min)", START_FEE, 1));
        }
        int periods = order.status == LOCKED ? (int) (minutes / PERIOD_MINUTES) : 0;
        if (periods > 0) {
            fees.add(feeLine(periods + " x " + PERIOD_MINUTES + " min", periods * PERIOD_FEE, 2));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("outTradeId", order.outTradeId);
        answer.addProperty("voucherAmount", 0);
        answer.add("feeGroupListV2", fees);
        return answer;
    }

    private static JsonObject feeLine(String name, int fee, int type) {
        JsonObject line = new JsonObject();
        line.addProperty("name", name);
        line.addProperty("fee", fee);
        line.addProperty("type", type);
        return line;
    }

    private static JsonElement payStatus(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", order.payStatus);
        answer.addProperty("payStatus", order.payStatus);
        return answer;
    }

    /** The bill of a trade as the pay server gives it: the fee of the ride, unpaid (1) or paid (3). */
    private static JsonObject payInfo(BackendState state, String trade) {
        JsonObject answer = new JsonObject();
        for (BackendState.Order order : state.orders.values()) {
            if (order.outTradeId != null && order.outTradeId.equals(trade)) {
                long fee = order.status == LOCKED ? fee(order, order.endTime) : 0;
                String text = String.format(java.util.Locale.ROOT, "%.2f", fee / 100.0);
                JsonObject bill = new JsonObject();
                bill.addProperty("total_fee", fee);
                bill.addProperty("should_pay_fee", order.payStatus == PAID ? 0 : fee);
                bill.addProperty("total_fee_title", "Total");
                bill.addProperty("total_fee_text", text);
                bill.addProperty("need_pay_fee_text", text);
                bill.addProperty("pay_fee_desc_left", "");
                bill.addProperty("pay_fee_desc_right", "");
                JsonObject info = new JsonObject();
                info.addProperty("out_trade_id", trade);
                info.addProperty("pay_status", order.payStatus == PAID ? 3 : 1);
                info.add("bill_basic", bill);
                answer.addProperty("errno", 0);
                answer.add("data", info);
                return answer;
            }
        }
        JsonObject card = AccountApis.cardBill(state, trade);
        answer.addProperty("errno", card == null ? CODE_NO_ORDER : 0);
        if (card != null) {
            answer.add("data", card);
            return answer;
        }
        answer.addProperty("errmsg", "No bill " + trade);
        return answer;
    }

    /** A request of the pay server: the unified pay SDK posts a form; the answer is its JSON as it stands. */
    private static void payServer(String path,
                                  java.util.function.BiFunction<BackendState, java.util.Map<String, String>, JsonObject> api) {
        BackendStandIn.path(path, exchange -> {
            java.util.Map<String, String> form = BackendStandIn.parseQuery(BackendStandIn.read(exchange.getRequestBody()));
            JsonObject answer;
            synchronized (BackendStandIn.state()) {
                answer = api.apply(BackendStandIn.state(), form);
            }
            BackendStandIn.respond(exchange, answer.toString());
        });
    }

    /** The bill of a trade with the payer's pick (user_select) among its channels chosen; a channel it lacks changes nothing. */
    private static JsonObject changeChannel(BackendState state, java.util.Map<String, String> form) {
        JsonObject answer = payInfo(state, form.get("out_trade_id"));
        JsonObject detail = answer.has("data") ? answer.getAsJsonObject("data").getAsJsonObject("bill_detail") : null;
        JsonArray channels = detail == null ? new JsonArray() : detail.getAsJsonArray("external_channels");
        boolean offered = false;
        for (JsonElement channel : channels) {
            offered |= channel.getAsJsonObject().get("channel_id").getAsString().equals(form.get("user_select"));
        }
        if (offered) {
            for (JsonElement channel : channels) {
                JsonObject each = channel.getAsJsonObject();
                each.addProperty("selected", each.get("channel_id").getAsString().equals(form.get("user_select")) ? 1 : 0);
            }
        }
        return answer;
    }

    /** The prepay of a trade with a bill: the WeChat and Alipay order of its fee for the app's channel to pay. */
    private static JsonObject prepay(BackendState state, java.util.Map<String, String> form) {
        String trade = form.get("out_trade_id");
        JsonObject answer = payInfo(state, trade);
        if (!answer.has("data")) {
            return answer;
        }
        JsonObject weixin = new JsonObject();
        weixin.addProperty("appid", form.get("appid"));
        weixin.addProperty("prepayid", "wx" + trade);
        weixin.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        weixin.addProperty("timestamp", String.valueOf(now() / 1000));
        weixin.addProperty("package", "Sign=WXPay");
        JsonObject alipay = new JsonObject();
        alipay.addProperty("pay_string", "out_trade_no=" + trade + "&total_amount="
                + answer.getAsJsonObject("data").getAsJsonObject("bill_basic").get("total_fee_text").getAsString());
        JsonObject data = new JsonObject();
        data.add("weixin_params", weixin);
        data.add("zfb_params", alipay);
        answer.add("data", data);
        return answer;
    }

    private static JsonElement detail(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        long at = order.endTime > 0 ? order.endTime : now();
        double[] end = order.endTime > 0 ? new double[] {order.endLat, order.endLng} : place(call, order);
        double distance = distance(order.vehicle.lat, order.vehicle.lng, end[0], end[1]);
        long seconds = rideSeconds(order, at);
        JsonObject bh = new JsonObject();
        bh.addProperty("vehicleId", order.vehicle.id);
        bh.addProperty("orderStatus", order.status);
        bh.addProperty("payStatus", order.payStatus);
        bh.addProperty("startLat", order.vehicle.lat);
        bh.addProperty("startLng", order.vehicle.lng);
        bh.addProperty("endLat", end[0]);
        bh.addProperty("endLng", end[1]);
        bh.addProperty("ridingDistance", Math.round(distance));
        bh.addProperty("cost", fee(order, at));
        bh.addProperty("ridingTime", seconds);
        JsonObject answer = new JsonObject();
        answer.addProperty("vehicleId", order.vehicle.id);
        answer.addProperty("orderStatus", productStatus(order));
        answer.addProperty("payStatus", productPayStatus(order));
        answer.addProperty("startTime", order.startTime);
        answer.addProperty("ridingTime", seconds);
        answer.addProperty("feeTime", seconds);
        answer.addProperty("startLat", order.vehicle.lat);
        answer.addProperty("startLng", order.vehicle.lng);
        answer.addProperty("endLat", end[0]);
        answer.addProperty("endLng", end[1]);
        answer.addProperty("distance", distance);
        answer.add("bhDetail", bh);
        return answer;
    }

    /** The trip summary of an ended ride: its time and distance, and its fee. */
    private static JsonElement travelInfo(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        long at = order.endTime > 0 ? order.endTime : now();
        double[] end = order.endTime > 0 ? new double[] {order.endLat, order.endLng} : place(call, order);
        JsonArray rows = new JsonArray();
        rows.add(travelRow("Ride time", rideSeconds(order, at) / 60 + " min", 1));
        rows.add(travelRow("Distance", Math.round(distance(order.vehicle.lat, order.vehicle.lng, end[0], end[1])) + " m", 2));
        JsonObject answer = new JsonObject();
        answer.add("travelInfos", rows);
        answer.addProperty("payFee", fee(order, at));
        return answer;
    }

    private static JsonObject travelRow(String title, String content, int type) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("content", content);
        row.addProperty("type", type);
        return row;
    }

    /** The user's trips, newest first, ten a page, before lastCreateTime when it is given. */
    private static JsonElement trips(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.User user = call.user();
        long before = longParam(call, "lastCreateTime");
        JsonArray list = new JsonArray();
        long last = 0;
        boolean more = false;
        Object[] all = call.state.orders.values().toArray();
        for (int i = all.length - 1; i >= 0; i--) {
            BackendState.Order order = (BackendState.Order) all[i];
            if (!order.uid.equals(user.uid) || order.deleted || (before > 0 && order.createTime >= before)) {
                continue;
            }
            if (list.size() == 10) {
                more = true;
                break;
            }
            JsonObject trip = new JsonObject();
            trip.addProperty("orderId", order.id);
            trip.addProperty("bizType", order.bizType);
            trip.addProperty("orderStartTime", order.startTime);
            trip.addProperty("orderCreateTime", order.createTime);
            trip.addProperty("orderStatus", productStatus(order));
            trip.addProperty("payStatus", productPayStatus(order));
            trip.addProperty("vehicleId", order.vehicle.id);
            list.add(trip);
            last = order.createTime;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("lastCreateTime", last);
        answer.addProperty("hasNext", more ? 1 : 0);
        answer.add("hmTrailInfoVOList", list);
        return answer;
    }

    /**
     * The order's status in its product's codes: a bike's (bizType 1: new 0, riding 4, ended 5, cancelled 6) differ
     * from the e-bike codes the stand-in keeps.
     */
    private static int productStatus(BackendState.Order order) {
        if (order.bizType != 1) {
            return order.status;
        }
        if (order.status == NEW) {
            return 0;
        }
        if (order.status == LOCKED) {
            return 5;
        }
        return order.status == RIDING || order.status == LOCK_TEMP || order.status == LOCKING ? 4 : 6;
    }

    /** The pay status in the order's product's codes: a bike's are unpaid 0, paid 1. */
    private static int productPayStatus(BackendState.Order order) {
        if (order.bizType != 1) {
            return order.payStatus;
        }
        return order.payStatus == PAID ? 1 : 0;
    }

    /** The labels a rider may give an ended ride, and the rating already given. */
    private static JsonElement evaluateContent(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        JsonArray labels = new JsonArray();
        for (int i = 0; i < RATING_LABELS.length; i++) {
            JsonObject label = new JsonObject();
            label.addProperty("id", i + 1);
            label.addProperty("type", i < 2 ? 1 : 2);
            label.addProperty("labelType", i < 2 ? 1 : 2);
            label.addProperty("name", RATING_LABELS[i]);
            labels.add(label);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", "How was your ride on vehicle " + order.vehicle.id + "?");
        answer.addProperty("alreadyEvaluated", order.rating != null ? 1 : 0);
        if (order.rating != null) {
            answer.addProperty("writeContent", order.rating);
        }
        answer.add("labels", labels);
        return answer;
    }

    /** The trip summary's rating question on an order: its two answers, or the one it was given. */
    private static JsonElement guideEvaluate(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        JsonArray labels = new JsonArray();
        for (int i = 0; i < GUIDE_ANSWERS.length; i++) {
            if (order.rating == null || order.rating.equals(GUIDE_ANSWERS[i])) {
                JsonObject label = new JsonObject();
                label.addProperty("id", i + 1);
                label.addProperty("type", i + 1);
                label.addProperty("name", GUIDE_ANSWERS[i]);
                labels.add(label);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", "How was your ride on vehicle " + order.vehicle.id + "?");
        answer.addProperty("questionId", 1);
        answer.addProperty("preOrderEvaluateId", order.id);
        answer.addProperty("alreadyEvaluated", order.rating != null ? 1 : 0);
        answer.add("labels", labels);
        return answer;
    }

    private static JsonElement readyBook(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Vehicle vehicle = vehicle(call, call.param("vehicleId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("bookEnable", openOrderOfVehicle(call.state, vehicle) == null);
        answer.addProperty("startFreeTime", FREE_BOOK_SECONDS);
        return answer;
    }

    private static JsonElement book(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.User user = call.user();
        BackendState.Vehicle vehicle = vehicle(call, call.param("vehicleId"));
        if (openOrderOfVehicle(call.state, vehicle) != null) {
            throw new BackendStandIn.Failure(CODE_IN_USE, "Vehicle " + vehicle.id + " is in use");
        }
        if (openOrderOfUser(call.state, user.uid) != null) {
            throw new BackendStandIn.Failure(CODE_UNFINISHED, "You have an unfinished ride");
        }
        BackendState.Order order = call.state.newOrder(user.uid, vehicle, 2, BOOKING);
        long booked = 0;
        for (BackendState.Order each : call.state.orders.values()) {
            if (each.uid.equals(user.uid) && (each.status == BOOKING || each.status == BOOK_CANCEL)) {
                booked++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", order.id);
        answer.addProperty("cityExtId", intParam(call, "cityId"));
        answer.addProperty("remainTimes", Math.max(0, 3 - booked));
        return answer;
    }

    private static JsonElement bookingInfo(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = order(call);
        long waited = (now() - order.createTime) / 1000;
        JsonObject answer = new JsonObject();
        answer.addProperty("vehicleId", order.vehicle.id);
        answer.addProperty("vehicleLat", order.vehicle.lat);
        answer.addProperty("vehicleLng", order.vehicle.lng);
        answer.addProperty("usableCancelTime", Math.max(0, FREE_BOOK_SECONDS - waited));
        answer.addProperty("usableFreeTime", Math.max(0, FREE_BOOK_SECONDS - waited));
        // the minute of the reservation at which charging starts (the app shows it as it is)
        answer.addProperty("startChargeTime", FREE_BOOK_SECONDS / 60);
        answer.addProperty("feeTime", Math.max(0, waited - FREE_BOOK_SECONDS));
        answer.addProperty("canRidingDist", order.vehicle.range());
        answer.addProperty("bookingInfoTip", "Vehicle " + order.vehicle.id + " is held for you");
        JsonObject cancel = new JsonObject();
        cancel.addProperty("cancelTitle", "Cancel the reservation of vehicle " + order.vehicle.id + "?");
        cancel.addProperty("cancelContent", waited <= FREE_BOOK_SECONDS ? "Cancelling now is free" : "The time held is charged");
        answer.add("cancelContentV2", cancel);
        return answer;
    }

    private static BackendState.Vehicle vehicle(BackendStandIn.Call call, String id) throws BackendStandIn.Failure {
        BackendState.Vehicle vehicle = id == null ? null : call.state.vehicles.get(id);
        if (vehicle == null) {
            throw new BackendStandIn.Failure(CODE_NO_VEHICLE, "No vehicle has the code " + id);
        }
        return vehicle;
    }

    private static BackendState.Order order(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.Order order = call.state.orders.get(longParam(call, "orderId"));
        if (order == null) {
            throw new BackendStandIn.Failure(CODE_NO_ORDER, "No order " + call.param("orderId"));
        }
        return order;
    }

    private static BackendState.Order openOrderOfUser(BackendState state, String uid) {
        for (BackendState.Order order : state.orders.values()) {
            if (order.uid.equals(uid) && isOpen(order)) {
                return order;
            }
        }
        return null;
    }

    private static BackendState.Order openOrderOfVehicle(BackendState state, BackendState.Vehicle vehicle) {
        for (BackendState.Order order : state.orders.values()) {
            if (order.vehicle == vehicle && isOpen(order)) {
                return order;
            }
        }
        return null;
    }

    private static boolean isOpen(BackendState.Order order) {
        return order.status == NEW || order.status == RIDING || order.status == LOCK_TEMP
                || order.status == LOCKING || order.status == BOOKING;
    }

    /** How the vehicle's lock opens: 1 by Bluetooth (odd ids), 2 by the network (even ids). */
    static int lockWay(BackendState.Vehicle vehicle) {
        return (vehicle.id.charAt(vehicle.id.length() - 1) - '0') % 2 == 1 ? 1 : 2;
    }

    private static JsonObject bluetooth(BackendState.Vehicle vehicle) {
        JsonObject bluetooth = new JsonObject();
        bluetooth.addProperty("bluetoothSn", mac(vehicle));
        bluetooth.addProperty("bluetoothSnType", 1);
        bluetooth.addProperty("bluetoothKey", key(vehicle));
        bluetooth.addProperty("bluetoothPassword", key(vehicle).substring(0, 12));
        bluetooth.addProperty("serial", String.valueOf(LOCK_SERIAL));
        bluetooth.addProperty("timestamp", now() / 1000);
        return bluetooth;
    }

    /** The lock's Bluetooth address, from the vehicle id. */
    static String mac(BackendState.Vehicle vehicle) {
        String hex = String.format("%012X", Long.parseLong(vehicle.id.replaceAll("\\D", "0")) & 0xFFFFFFFFFFFFL);
        return hex.replaceAll("(..)(?!$)", "$1:");
    }

    /** The lock's 16-byte key in hex, from the vehicle id. */
    static String key(BackendState.Vehicle vehicle) {
        StringBuilder hex = new StringBuilder();
        for (byte b : keyBytes(vehicle)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** The lock's 16-byte key, from the vehicle id. */
    static byte[] keyBytes(BackendState.Vehicle vehicle) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(vehicle.id.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bicycle lock's 6-byte open password: the last six digits of the vehicle id. */
    static byte[] openPassword(BackendState.Vehicle vehicle) {
        String digits = "000000" + vehicle.id.replaceAll("\\D", "");
        return digits.substring(digits.length() - 6).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** The Bluetooth data of a bicycle's lock (bizType 1): its key and open password in Base64, as the bike's lock kit reads them. */
    private static JsonObject bicycleBluetooth(BackendState.Vehicle vehicle) {
        JsonObject bluetooth = bluetooth(vehicle);
        bluetooth.addProperty("bluetoothKey", java.util.Base64.getEncoder().encodeToString(keyBytes(vehicle)));
        bluetooth.addProperty("bluetoothPassword", java.util.Base64.getEncoder().encodeToString(openPassword(vehicle)));
        return bluetooth;
    }

    /** The fee of the ride up to a time: the start fee, then a period fee for each full period after the first. */
    static long fee(BackendState.Order order, long at) {
        if (order.startTime == 0) {
            return 0;
        }
        long minutes = (at - order.startTime) / 60000;
        return START_FEE + (minutes / PERIOD_MINUTES) * PERIOD_FEE;
    }

    /** The seconds ridden up to a time; none for an order that never rode (a booking). */
    private static long rideSeconds(BackendState.Order order, long at) {
        return order.startTime == 0 ? 0 : (at - order.startTime) / 1000;
    }

    private static long tempLockMillis(BackendState.Order order, long at) {
        return order.tempLockMillis + (order.tempLockSince > 0 ? at - order.tempLockSince : 0);
    }

    private static void stopTempLock(BackendState.Order order) {
        if (order.tempLockSince > 0) {
            order.tempLockMillis += now() - order.tempLockSince;
            order.tempLockSince = 0;
        }
    }

    /** Where the request was sent from (the app's location parameters), else the vehicle's place. */
    private static double[] place(BackendStandIn.Call call, BackendState.Order order) {
        String lat = call.param("klat");
        String lng = call.param("klnt");
        if (lat == null || lng == null) {
            lat = call.param("lat");
            lng = call.param("lng");
        }
        try {
            double la = Double.parseDouble(lat);
            double ln = Double.parseDouble(lng);
            if (la != 0 || ln != 0) {
                return new double[] {la, ln};
            }
        } catch (RuntimeException ignored) {
            // no location in the request
        }
        return new double[] {order.vehicle.lat, order.vehicle.lng};
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int intParam(BackendStandIn.Call call, String name) {
        return (int) longParam(call, name);
    }

    private static long longParam(BackendStandIn.Call call, String name) {
        try {
            return Long.parseLong(call.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
