/*
 * Part of the backend stand-in (see BackendStandIn): the home map's answers. The city config; the
 * operating region of the asked place (a square around the 0.01-degree cell the place lies in); the
 * vehicles near the asked place (where none of its own stand near, the stand-in places a few around
 * it and keeps them in BackendState, so later ride answers find them by id); parking spots (one on
 * each 0.003-degree grid point within the asked radius); the home's marketing spots, which answer
 * the campaign an operator put on the spot (BackendState.campaigns); and the user's emergency
 * contacts (share-travel settings, as saved) with the label that asks the home page to prompt for one; and
 * the place search (/poi), which finds the places it holds (BackendState.places) by name, nearest the asked point first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

final class MapApis {

    /** The size of a region's cell, and the margin of its square around the cell's centre (degrees). */
    private static final double CELL = 0.01;
    private static final double REGION_MARGIN = 0.015;
    /** The spacing of the parking-spot grid (degrees). */
    private static final double SPOT_GRID = 0.003;
    /** How far from the asked place the placed vehicles stand (metres), one a bearing. */
    private static final int[] PLACED_DISTANCES = {80, 160, 240, 320};
    private static final double EARTH_RADIUS = 6378137;

    private MapApis() {
    }

    static void register() {
        BackendStandIn.api("hm.fa.cityConfig", MapApis::cityConfig);
        BackendStandIn.api("bh.l.p.opRegion", MapApis::opRegion);
        BackendStandIn.api("hm.fa.nearbyVehicles", MapApis::nearbyVehicles);
        BackendStandIn.api("bh.l.searchParkSpot", call -> parkingSpots(call, "destLat", "destLng"));
        BackendStandIn.api("bh.c.searchParkingSpotV2", call -> parkingSpots(call, "lat", "lng"));
        BackendStandIn.api("medel.marketing.spot.delivery", MapApis::marketingSpot);
        BackendStandIn.api("medel.marketing.spot.delivery.login", MapApis::marketingSpot);
        BackendStandIn.api("bh.c.queryUserLabel", MapApis::userLabel);
        BackendStandIn.path("/poi/poiservice/suggestion", MapApis::placeSearch);
    }

    /** The places whose name holds the query (in any case), nearest the asked point (plat, plng) first, each with its distance. */
    private static void placeSearch(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(BackendStandIn.read(exchange.getRequestBody())).getAsJsonObject();
        String query = request.get("query").getAsString().toLowerCase(Locale.ROOT);
        double lat = request.has("plat") ? request.get("plat").getAsDouble() : 0;
        double lng = request.has("plng") ? request.get("plng").getAsDouble() : 0;
        java.util.List<BackendState.Place> found = new java.util.ArrayList<>();
        synchronized (BackendStandIn.state()) {
            for (BackendState.Place place : BackendStandIn.state().places) {
                if (place.name.toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(place);
                }
            }
        }
        found.sort(java.util.Comparator.comparingDouble(place -> distance(lat, lng, place.lat, place.lng)));
        JsonArray result = new JsonArray();
        for (BackendState.Place place : found) {
            JsonObject address = new JsonObject();
            address.addProperty("uid", place.name);
            address.addProperty("name", place.name);
            address.addProperty("displayName", place.name);
            address.addProperty("address", place.address);
            address.addProperty("latitude", place.lat);
            address.addProperty("longitude", place.lng);
            address.addProperty("distance", String.format(Locale.ROOT, "%.1f km", distance(lat, lng, place.lat, place.lng) / 1000));
            result.add(address);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.add("result", result);
        BackendStandIn.respond(exchange, answer.toString());
    }

    /**
     * Every product of the city is open, each with its vehicle type as the app's unlock handlers take it (1 the pedal
     * bike, 4 the e-bike); the e-bikes can be booked and locked for a stop.
     */
    private static JsonElement cityConfig(BackendStandIn.Call call) {
        JsonObject config = new JsonObject();
        JsonObject bike = new JsonObject();
        bike.addProperty("isOpen", true);
        bike.add("supportVehicleTypes", vehicleType(1, "Pedal bike"));
        config.add("bikeConfig", bike);
        JsonObject ebike = new JsonObject();
        ebike.addProperty("isOpen", true);
        ebike.add("supportVehicleTypes", vehicleType(4, "E-bike"));
        config.add("ebikeConfig", ebike);
        JsonObject bh = new JsonObject();
        bh.addProperty("isCitySupport", 1);
        bh.addProperty("isBookSupport", 1);
        bh.addProperty("bookNumberLimit", 5);
        bh.addProperty("bookDistanceLimit", 500);
        bh.addProperty("bookTimeLimit", 15);
        bh.addProperty("tempLockSwitch", 1);
        config.add("bhEbikeConfig", bh);
        // the bicycle part's polling intervals (seconds)
        JsonObject htw = new JsonObject();
        htw.addProperty("ridingOrderCheckInterval", 10);
        htw.addProperty("ridingInfoRefreshInterval", 30);
        htw.addProperty("unlockWaitingTime", 60);
        config.add("htwBikeConfig", htw);
        JsonArray bizList = new JsonArray();
        JsonObject biz = new JsonObject();
        biz.addProperty("type", 2);
        biz.addProperty("bizName", "E-bike");
        bizList.add(biz);
        config.add("homeBizList", bizList);
        return config;
    }

    private static JsonArray vehicleType(int type, String name) {
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("type", type);
        vehicle.addProperty("name", name);
        JsonArray types = new JsonArray();
        types.add(vehicle);
        return types;
    }

    /**
     * The square around the cell of the asked place; its id and version name the cell, and a client
     * that already holds that version gets an empty list (nothing changed).
     */
    private static JsonElement opRegion(BackendStandIn.Call call) {
        double lat = number(call, "lat");
        double lng = number(call, "lng");
        double centerLat = Math.round(lat / CELL) * CELL;
        double centerLng = Math.round(lng / CELL) * CELL;
        long regionId = Math.round(centerLat / CELL) * 1000000L + Math.round(centerLng / CELL);
        JsonObject answer = new JsonObject();
        answer.addProperty("regionVersion", regionId);
        JsonArray regions = new JsonArray();
        String clientVersion = call.param("clientRegionVersion");
        if (clientVersion == null || Long.parseLong(clientVersion) != regionId) {
            JsonObject region = new JsonObject();
            region.addProperty("regionId", regionId);
            region.add("coordinates", square(centerLat, centerLng, REGION_MARGIN));
            regions.add(region);
        }
        answer.add("opRegionList", regions);
        return answer;
    }

    /**
     * The stand-in's vehicles within the asked radius; where none stands within half of it, four
     * are placed around the place first.
     */
    private static JsonElement nearbyVehicles(BackendStandIn.Call call) {
        double lat = number(call, "lat");
        double lng = number(call, "lng");
        int radius = radius(call);
        Map<String, BackendState.Vehicle> vehicles = call.state.vehicles;
        boolean anyNear = false;
        for (BackendState.Vehicle vehicle : vehicles.values()) {
            if (distance(lat, lng, vehicle.lat, vehicle.lng) <= radius / 2.0) {
                anyNear = true;
                break;
            }
        }
        if (!anyNear) {
            for (int i = 0; i < PLACED_DISTANCES.length; i++) {
                double bearing = Math.toRadians(90 * i + 30);
                double dLat = Math.toDegrees(PLACED_DISTANCES[i] * Math.cos(bearing) / EARTH_RADIUS);
                double dLng = Math.toDegrees(PLACED_DISTANCES[i] * Math.sin(bearing) / (EARTH_RADIUS * Math.cos(Math.toRadians(lat))));
                String id = String.valueOf(800000000L + vehicles.size() + 1);
                vehicles.put(id, new BackendState.Vehicle(id, lat + dLat, lng + dLng, 90 - 10 * i));
            }
        }
        JsonArray list = new JsonArray();
        for (BackendState.Vehicle vehicle : vehicles.values()) {
            if (distance(lat, lng, vehicle.lat, vehicle.lng) <= radius) {
                JsonObject item = new JsonObject();
                item.addProperty("vehicleId", vehicle.id);
                item.addProperty("lat", vehicle.lat);
                item.addProperty("lng", vehicle.lng);
                item.addProperty("batteryLevel", vehicle.batteryLevel);
                item.addProperty("endurance", vehicle.range());
                item.addProperty("canRing", 1);
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", list.size() + " vehicles nearby");
        answer.add("vehiclePosInfoList", list);
        return answer;
    }

    /** One spot on each grid point within the radius of the asked place, nearest first. */
    private static JsonElement parkingSpots(BackendStandIn.Call call, String latName, String lngName) {
        double lat = number(call, latName);
        double lng = number(call, lngName);
        int radius = radius(call);
        java.util.List<double[]> points = new java.util.ArrayList<>();
        long row0 = Math.round(lat / SPOT_GRID);
        long col0 = Math.round(lng / SPOT_GRID);
        int reach = (int) Math.ceil(Math.toDegrees((double) radius / EARTH_RADIUS) / SPOT_GRID / Math.cos(Math.toRadians(lat)));
        for (long row = row0 - reach; row <= row0 + reach; row++) {
            for (long col = col0 - reach; col <= col0 + reach; col++) {
                double d = distance(lat, lng, row * SPOT_GRID, col * SPOT_GRID);
                if (d <= radius) {
                    points.add(new double[]{row, col, d});
                }
            }
        }
        points.sort((a, b) -> Double.compare(a[2], b[2]));
        JsonArray spots = new JsonArray();
        for (double[] point : points) {
            double spotLat = point[0] * SPOT_GRID;
            double spotLng = point[1] * SPOT_GRID;
            JsonObject spot = new JsonObject();
            spot.addProperty("spotId", (long) point[0] + "_" + (long) point[1]);
            spot.addProperty("centerLat", spotLat);
            spot.addProperty("centerLng", spotLng);
            spot.add("coordinates", square(spotLat, spotLng, 0.0002));
            spots.add(spot);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", spots.size() + " parking spots nearby");
        answer.add("nearbyParkingSpotList", spots);
        answer.add("noParkingAreaList", new JsonArray());
        return answer;
    }

    /** The campaign on the asked spot, with the city it was asked for; no data where none runs. */
    private static JsonElement marketingSpot(BackendStandIn.Call call) {
        String spotId = call.param("marketingSpotId");
        BackendState.Campaign campaign = spotId == null ? null : call.state.campaigns.get(spotId);
        if (campaign == null) {
            return null;
        }
        JsonObject variant = new JsonObject();
        for (Map.Entry<String, String> entry : campaign.variant.entrySet()) {
            variant.addProperty(entry.getKey(), entry.getValue());
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("spotId", spotId);
        biz.addProperty("cityId", call.param("cityId"));
        JsonArray bizContent = new JsonArray();
        bizContent.add(biz.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("isAd", 0);
        answer.addProperty("endTime", 0);
        answer.addProperty("layoutId", campaign.layoutId);
        answer.addProperty("marketingSpotId", spotId);
        answer.addProperty("variantInfo", variant.toString());
        answer.add("bizContent", bizContent);
        answer.add("tracking", new JsonArray());
        return answer;
    }

    /** A user with no emergency contact is to be asked for one. */
    private static JsonElement userLabel(BackendStandIn.Call call) throws BackendStandIn.Failure {
        BackendState.User user = call.user();
        JsonObject answer = new JsonObject();
        boolean none = user.shareState == null || !user.shareState.has("contacters")
                || user.shareState.getAsJsonArray("contacters").size() == 0;
        answer.addProperty("needEmergencyPopup", none ? 1 : 0);
        return answer;
    }

    private static JsonArray square(double lat, double lng, double margin) {
        JsonArray coordinates = new JsonArray();
        double[][] corners = {{lat - margin, lng - margin}, {lat - margin, lng + margin},
                {lat + margin, lng + margin}, {lat + margin, lng - margin}};
        for (double[] corner : corners) {
            JsonObject point = new JsonObject();
            point.addProperty("lat", corner[0]);
            point.addProperty("lng", corner[1]);
            coordinates.add(point);
        }
        return coordinates;
    }

    /** The asked radius in metres; the request classes send 1000 unless told otherwise. */
    private static int radius(BackendStandIn.Call call) {
        String value = call.param("queryRadius");
        return value == null ? 1000 : Integer.parseInt(value);
    }

    private static double number(BackendStandIn.Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
