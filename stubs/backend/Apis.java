/*
 * Part of the backend stand-in (see BackendStandIn): registers each part's answers before the server
 * starts. Each part of the stand-in is one class with a static register().
 */
package backend;

final class Apis {

    private Apis() {
    }

    static void registerAll() {
        RideApis.register();
        AccountApis.register();
        Passport.register();
        MapApis.register();
        Toggles.register();
    }
}
