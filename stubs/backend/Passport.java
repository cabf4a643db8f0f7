/*
 * Part of the backend stand-in (see BackendStandIn): the passport (sign-in) server. The login SDK's
 * ILoginNetBiz posts each request as JSON to /passport/<name>; this answers the requests of a sign-in
 * with a phone code with the fields of the SDK's response classes: the gatekeeper check of a phone
 * (which sends the phone a code, kept in BackendState), the sign-in with that code, the check of a
 * ticket (token expiry) and the sign-out; and the app's KOP sign-out bh.u.logout.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class Passport {

    /** The gatekeeper's errno for a phone that is no phone number; the phone page shows its error. */
    static final int ERRNO_BAD_PHONE = 40001;
    /** A sign-in whose code is not the one sent; the code page shows its error. */
    static final int ERRNO_WRONG_CODE = 41002;
    /** A ticket that names no live session. */
    static final int ERRNO_TICKET_EXPIRED = 40004;
    /** The role's login type of a sign-in by code (any type the pages do not route otherwise). */
    static final int LOGIN_TYPE_CODE = 1;

    private Passport() {
    }

    static void register() {
        BackendStandIn.path("/passport", Passport::handle);
        BackendStandIn.api("bh.u.logout", call -> {
            call.state.endSession(call.user());
            return new JsonObject();
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = BackendStandIn.read(exchange.getRequestBody());
        JsonObject request = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        JsonObject answer;
        BackendState state = BackendStandIn.state();
        synchronized (state) {
            answer = answer(name, request, state);
        }
        BackendStandIn.respond(exchange, answer.toString());
    }

    private static JsonObject answer(String name, JsonObject request, BackendState state) {
        switch (name) {
            case "gatekeeper":
                return gatekeeper(string(request, "phone"), state);
            case "signInByCode":
                return signInByCode(string(request, "cell"), string(request, "code"), state);
            case "validate":
                return state.userOfToken(string(request, "ticket")) != null ? errno(0, null)
                        : errno(ERRNO_TICKET_EXPIRED, "The sign-in has expired, please sign in again");
            case "signOff":
                BackendState.User user = state.userOfToken(string(request, "ticket"));
                if (user != null) {
                    state.endSession(user);
                }
                return errno(0, null);
            default:
                return errno(404, "unknown passport request " + name);
        }
    }

    /** The phone's roles (one, signing in by code), and a new code sent to the phone. */
    private static JsonObject gatekeeper(String phone, BackendState state) {
        if (phone == null || !phone.matches("\\d{6,15}")) {
            return errno(ERRNO_BAD_PHONE, "Please enter a valid phone number");
        }
        boolean known = state.hasUser(phone);
        state.sendCode(phone);
        JsonObject answer = errno(0, null);
        JsonObject role = new JsonObject();
        role.addProperty("id", 1);
        role.addProperty("login_type", LOGIN_TYPE_CODE);
        JsonArray roles = new JsonArray();
        roles.add(role);
        answer.add("roles", roles);
        answer.addProperty("usertype", known ? 0 : 1);
        answer.addProperty("cell", phone);
        return answer;
    }

    /** A session for the phone's account when the code is the one last sent to the phone. */
    private static JsonObject signInByCode(String phone, String code, BackendState state) {
        String sent = phone == null ? null : state.sentCode(phone);
        if (sent == null || !sent.equals(code)) {
            return errno(ERRNO_WRONG_CODE, "The verification code is wrong");
        }
        state.useCode(phone);
        BackendState.User user = state.userOfPhone(phone);
        JsonObject answer = errno(0, null);
        answer.addProperty("ticket", state.newSession(user));
        answer.addProperty("uid", Long.parseLong(user.uid));
        answer.addProperty("cell", user.phone);
        answer.addProperty("role", 1);
        return answer;
    }

    private static JsonObject errno(int errno, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", errno);
        if (error != null) {
            answer.addProperty("error", error);
        }
        return answer;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonPrimitive() ? object.get(name).getAsString() : null;
    }
}
