/*
 * Part of the backend stand-in (see BackendStandIn): the toggle server that the app's toggle client
 * (Apollo) asks at each refresh, under /apollo. It delivers the toggles it holds (BackendState.toggles):
 * each that is on, with its experiment's parameters; a toggle it does not hold stays off in the app.
 */
package backend;

import com.google.gson.Gson;

final class Toggles {

    private Toggles() {
    }

    static void register() {
        BackendStandIn.path("/apollo", exchange -> {
            String answer;
            synchronized (BackendStandIn.state()) {
                answer = new Gson().toJson(BackendStandIn.state().toggles);
            }
            BackendStandIn.respond(exchange, answer);
        });
    }
}
