/*
 * Part of the backend stand-in (see BackendStandIn): the account answers. Identity and deposit status
 * (hm.fa.queryUserInfo), the identity check and its submit, the face check's session and result, the city's
 * certification texts, the update check, the wallet's auto-pay channels (status and sign), the ride card (and its trade's bill) and the invite offered in the side menu
 * and the emergency contacts. Each answer is computed from
 * the request and the user's state in BackendState.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

final class AccountApis {

    /** The auto-pay channels that the wallet's sign page lists (WeChat, Alipay). */
    private static final int[] SIGN_CHANNELS = {133, 134};
    private static final String[] SIGN_CHANNEL_TITLES = {"WeChat Pay", "Alipay"};

    /** The ride card on sale: its name, days of rides and price in cents. */
    private static final String RIDE_CARD = "Month card";
    private static final int RIDE_CARD_DAYS = 30;
    private static final int RIDE_CARD_PRICE = 1500;

    /** The answer of a submit whose identity was not checked first (IdentifyFragment shows its message). */
    static final int CODE_NOT_VERIFIED = 1000407;
    /** The errno of a contacts save that the server refuses (a contact lacks its name or phone). */
    static final int CONTACT_REFUSED = 2;
    /** The answer of a contacts save that carries no settings. */
    static final int CODE_NO_SETTINGS = 1000601;

    private AccountApis() {
    }

    static void register() {
        BackendStandIn.api("hm.fa.queryUserInfo", call -> userInfo(call.user()));
        BackendStandIn.api("hm.u.verifyCardIdentity", AccountApis::verifyIdentity);
        BackendStandIn.api("bh.u.p.submitCert", AccountApis::submitCert);
        BackendStandIn.api("hm.u.applySessionId", AccountApis::applyFaceSession);
        BackendStandIn.api("hm.u.checkFaceIdentity", AccountApis::checkFace);
        BackendStandIn.api("bh.m.a.disCertConfig", call -> certConfig(call.user()));
        BackendStandIn.api("bh.u.checkUpdate", AccountApis::checkUpdate);
        BackendStandIn.api("bh.m.c.queryCardRecommend", call -> cardRecommend(call.user()));
        BackendStandIn.api("bh.m.a.rdDisplay", call -> invite(call.user()));
        BackendStandIn.api("bh.c.u.queryShareTravelState", call -> shareState(call.user()));
        BackendStandIn.api("bh.c.u.saveShareTravelState", AccountApis::saveShareState);
        wallet("/web_wallet/passenger/withholdSignInfo", (user, params, exchange) -> signStatus());
        wallet("/web_wallet/passenger/withholdPollingQuery", (user, params, exchange) -> signStatus());
        wallet("/web_wallet/passenger/withholdSign", AccountApis::withholdSign);
    }

    /** A wallet request (the payment RPCs post their parameters, with the session token, as JSON or a form). */
    private interface WalletApi {
        JsonObject answer(BackendState.User user, Map<String, String> params, HttpExchange exchange);
    }

    private static void wallet(String path, WalletApi api) {
        BackendStandIn.path(path, exchange -> {
            Map<String, String> params = BackendStandIn.parseQuery(exchange.getRequestURI().getRawQuery());
            String body = BackendStandIn.read(exchange.getRequestBody()).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    params.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
                }
            } else {
                params.putAll(BackendStandIn.parseQuery(body));
            }
            JsonObject answer;
            synchronized (BackendStandIn.state()) {
                BackendState.User user = BackendStandIn.state().userOfRequest(params.get("token"));
                if (user == null) {
                    answer = new JsonObject();
                    answer.addProperty("errno", 101);
                    answer.addProperty("errmsg", "not signed in");
                } else {
                    answer = api.answer(user, params, exchange);
                }
            }
            BackendStandIn.respond(exchange, answer.toString());
        });
    }

    /**
     * Starts an auto-pay contract with WeChat or Alipay: the address the channel's app opens to sign it. The
     * channel's app is a stand-in that never signs, so the contract stays unsigned.
     */
    private static JsonObject withholdSign(BackendState.User user, Map<String, String> params, HttpExchange exchange) {
        JsonObject answer = new JsonObject();
        String channel = params.get("channel_id");
        boolean known = false;
        for (int id : SIGN_CHANNELS) {
            known |= String.valueOf(id).equals(channel);
        }
        if (!known) {
            answer.addProperty("errno", 1);
            answer.addProperty("errmsg", "channel " + channel + " does not sign auto-pay");
            return answer;
        }
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/web_wallet/passenger/signPage?channel_id="
                + channel + "&uid=" + user.uid;
        answer.addProperty("errno", 0);
        answer.addProperty("sign_url", url);
        answer.addProperty("new_sign_url", url);
        answer.addProperty("polling_times", 3);
        return answer;
    }

    /**
     * The ride card the side menu offers a user, and the card shop's page (one of the app's H5 pages) where it is
     * bought; the link carries the trade made for the user's purchase, which the page's script pays.
     */
    private static JsonElement cardRecommend(BackendState.User user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("title", RIDE_CARD);
        answer.addProperty("content", String.format(Locale.ROOT, "%d days of rides for %.2f", RIDE_CARD_DAYS, RIDE_CARD_PRICE / 100.0));
        answer.addProperty("linkText", "Buy");
        if (user.cardTradeId == null) {
            user.cardTradeId = "C" + user.uid;
        }
        answer.addProperty("linkUrl", BackendStandIn.root() + "/h5/m/qingjupurchase.html?uid=" + user.uid
                + "&outTradeId=" + user.cardTradeId);
        return answer;
    }

    /**
     * The pay server's bill of a ride card's trade: the card's price, unpaid, payable by WeChat (127, chosen) or
     * Alipay (128); null when the phone's user was not offered that trade.
     */
    static JsonObject cardBill(BackendState state, String trade) {
        BackendState.User user = state.userOfRequest(null);
        if (user == null || trade == null || !trade.equals(user.cardTradeId)) {
            return null;
        }
        String text = String.format(Locale.ROOT, "%.2f", RIDE_CARD_PRICE / 100.0);
        JsonObject bill = new JsonObject();
        bill.addProperty("total_fee", RIDE_CARD_PRICE);
        bill.addProperty("should_pay_fee", RIDE_CARD_PRICE);
        bill.addProperty("total_fee_title", RIDE_CARD);
        bill.addProperty("total_fee_text", text);
        bill.addProperty("need_pay_fee_text", text);
        JsonArray channels = new JsonArray();
        for (int id : new int[] {127, 128}) {
            JsonObject channel = new JsonObject();
            channel.addProperty("channel_id", id);
            channel.addProperty("selected", id == 127 ? 1 : 0);
            channels.add(channel);
        }
        JsonObject detail = new JsonObject();
        detail.add("external_channels", channels);
        JsonObject info = new JsonObject();
        info.addProperty("out_trade_id", trade);
        info.addProperty("pay_status", 1);
        info.add("bill_basic", bill);
        info.add("bill_detail", detail);
        return info;
    }

    /** Every signed-in user may invite friends: the invite page (one of the app's H5 pages) names the user as inviter. */
    private static JsonElement invite(BackendState.User user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("exist", 1);
        answer.addProperty("shareUrl", BackendStandIn.root() + "/h5/market/hmInvite.html?inviter=" + user.uid + "#/invite");
        return answer;
    }

    private static JsonObject userInfo(BackendState.User user) {
        JsonObject auth = new JsonObject();
        auth.addProperty("certStatus", user.certStatus);
        auth.addProperty("realName", user.realName);
        auth.addProperty("cardId", user.cardId == null ? null : user.cardId.substring(0, 4) + "**********" + user.cardId.substring(14));
        boolean under12 = user.cardId != null && age(user.cardId) < 12;
        auth.addProperty("ageLessThan12", under12);
        JsonObject ban = new JsonObject();
        ban.addProperty("banStatus", 0); // the stand-in bans no one
        JsonObject data = new JsonObject();
        data.add("userAuthResult", auth);
        data.add("userBanResult", ban);
        return data;
    }

    /** Checks a name and an ID number (GB 11643 check character, a real birth date); remembers it for the submit. */
    private static JsonElement verifyIdentity(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.User user = call.user();
        String name = call.param("realName");
        String cardId = call.param("cardId");
        boolean passed = name != null && name.trim().length() >= 2 && validId(cardId);
        user.checkedName = passed ? name.trim() : null;
        user.checkedCardId = passed ? cardId.toUpperCase() : null;
        JsonObject data = new JsonObject();
        data.addProperty("authResult", passed);
        data.addProperty("age", passed ? age(cardId) : 0);
        if (passed && age(cardId) < 14) {
            // a rider under 14 is told the terms (a guardian's consent, the bicycle insurance page) before the audit
            data.addProperty("content", "Riders under 14 ride with a guardian's consent and the bicycle insurance.");
            data.addProperty("jumpUrl", BackendStandIn.root() + "/h5/m/bicycleInsuranceDetails.html");
        }
        return data;
    }

    /** Certifies the user when the name and ID number are the ones the check passed; else the certification fails. */
    private static JsonElement submitCert(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.User user = call.user();
        String name = call.param("name");
        String cardId = call.param("identityCardNum");
        if (user.checkedCardId == null || name == null || cardId == null
                || !user.checkedName.equals(name.trim()) || !user.checkedCardId.equalsIgnoreCase(cardId)) {
            user.certStatus = 4;
            throw new BackendStandIn.Failure(CODE_NOT_VERIFIED, "identity not verified");
        }
        user.certStatus = 1;
        user.realName = user.checkedName;
        user.cardId = user.checkedCardId;
        return new JsonObject();
    }

    /** A session for a face check of the signed-in user. */
    private static JsonElement applyFaceSession(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.User user = call.user();
        user.faceSessionId = "face:" + user.uid + ":" + System.nanoTime();
        JsonObject data = new JsonObject();
        data.addProperty("faceSessionId", user.faceSessionId);
        return data;
    }

    /** The face matched the certified ID when the check ran in the session this user was given. */
    private static JsonElement checkFace(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.User user = call.user();
        user.faceMatched = user.faceSessionId != null && user.faceSessionId.equals(call.param("faceSessionId"));
        JsonObject data = new JsonObject();
        data.addProperty("success", user.faceMatched);
        return data;
    }

    /** No texts of its own: "fresh" while the user has never certified, so the page shows its bundled hints. */
    private static JsonElement certConfig(BackendState.User user) {
        JsonObject data = new JsonObject();
        data.add("configs", new JsonArray());
        data.addProperty("fresh", user.certStatus == 0);
        data.addProperty("awarded", false);
        return data;
    }

    /**
     * The update server: the newest release is the one it publishes (test input) or, newer than that, the highest
     * version an app has reported; a published release is answered with the fields the update dialog shows, any other
     * with its version code only (no newer release than the asking app's).
     */
    private static JsonElement checkUpdate(BackendStandIn.Call call) throws BackendStandIn.Failure {
        call.user();
        BackendState state = call.state;
        String code = call.param("versionCode");
        if (code != null && code.matches("\\d+")) {
            state.newestVersionCode = Math.max(state.newestVersionCode, Integer.parseInt(code));
        }
        BackendState.Release release = state.release;
        JsonObject data = new JsonObject();
        if (release != null && release.versionCode > state.newestVersionCode) {
            data.addProperty("version", release.version);
            data.addProperty("versionCode", release.versionCode);
            data.addProperty("title", release.title);
            data.addProperty("updateInfo", release.notes);
            data.addProperty("downloadUrl", release.downloadUrl);
            data.addProperty("forceUpdate", release.forceUpdate);
        } else {
            data.addProperty("versionCode", state.newestVersionCode);
            data.addProperty("forceUpdate", false);
        }
        return data;
    }

    private static JsonElement shareState(BackendState.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("errno", 0);
        data.add("result", user.shareState != null ? user.shareState.deepCopy() : emptyShareState());
        return data;
    }

    /** Saves the share-travel settings; a contact without a name or phone is refused (errno 2) and nothing is saved. */
    private static JsonElement saveShareState(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.User user = call.user();
        String sent = call.param("shareState");
        JsonObject state = sent == null || sent.isEmpty() ? null : JsonParser.parseString(sent).getAsJsonObject();
        if (state == null) {
            throw new BackendStandIn.Failure(CODE_NO_SETTINGS, "no settings");
        }
        JsonArray contacts = state.has("contacters") ? state.getAsJsonArray("contacters") : new JsonArray();
        for (JsonElement element : contacts) {
            JsonObject contact = element.getAsJsonObject();
            if (blank(contact, "name") || blank(contact, "phone")) {
                JsonObject refused = new JsonObject();
                refused.addProperty("errno", CONTACT_REFUSED);
                refused.addProperty("errPhone", blank(contact, "phone") ? 1 : 0);
                return refused;
            }
        }
        state.add("contacters", contacts);
        user.shareState = state;
        return shareState(user);
    }

    /**
     * The user's auto-pay channels. None is signed: signing goes through the payment apps, whose stand-ins
     * answer unpaid, so no sign ever completes.
     */
    private static JsonObject signStatus() {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = 0; i < SIGN_CHANNELS.length; i++) {
            JsonObject channel = new JsonObject();
            channel.addProperty("channelId", SIGN_CHANNELS[i]);
            channel.addProperty("title", SIGN_CHANNEL_TITLES[i]);
            channel.addProperty("signStatus", 0);
            channel.addProperty("defaultFlag", 0);
            list.add(channel);
        }
        data.addProperty("errno", 0);
        data.add("signInfoList", list);
        return data;
    }

    private static JsonObject emptyShareState() {
        JsonObject state = new JsonObject();
        state.add("contacters", new JsonArray());
        state.addProperty("autoshare", false);
        state.addProperty("sharetime_start", "");
        state.addProperty("sharetime_end", "");
        state.addProperty("hidephone", false);
        return state;
    }

    private static boolean blank(JsonObject object, String key) {
        return !object.has(key) || object.get(key).isJsonNull() || object.get(key).getAsString().trim().isEmpty();
    }

    private static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11) && age(id) >= 0;
    }

    /** Full years since the birth date in digits 7 to 14; -1 when that is no date in the past. */
    private static int age(String id) {
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.setLenient(false);
        birth.set(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)) - 1, Integer.parseInt(id.substring(12, 14)));
        Calendar today = Calendar.getInstance();
        try {
            if (birth.getTimeInMillis() > today.getTimeInMillis()) {
                return -1;
            }
        } catch (IllegalArgumentException e) {
            return -1;
        }
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
