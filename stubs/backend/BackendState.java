/*
 * Part of the backend stand-in (see BackendStandIn): the state the stand-in keeps between requests
 * (accounts and their sessions, and what each part of the stand-in adds), in memory, for one process.
 */
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackendState {

    /** The code the stand-in answers a call that needs a user and carries no valid token. */
    public static final int CODE_NOT_SIGNED_IN = 401;

    /** One account, made at its first sign-in. */
    public static final class User {
        public final String uid;
        public final String phone;
        public String token;
        /** Identity (AccountApis): 0 never certified, 1 certified, 4 failed; the name and ID number certified. */
        public int certStatus;
        public String realName;
        public String cardId;
        /** The name and ID number that the last identity check passed, waiting for the submit. */
        public String checkedName;
        public String checkedCardId;
        /** The share-travel settings with the emergency contacts, as last saved; null before the first save. */
        public com.google.gson.JsonObject shareState;
        /** The trade of the ride card the card shop sells this user (AccountApis), made when the card is offered. */
        public String cardTradeId;
        /** The face check (AccountApis): the session the last one was given, and whether a face matched the ID. */
        public String faceSessionId;
        public boolean faceMatched;

        User(String uid, String phone) {
            this.uid = uid;
            this.phone = phone;
        }
    }

    /** A vehicle the stand-in placed on the map; the ride answers find it by id. */
    public static final class Vehicle {
        public final String id;
        public final double lat;
        public final double lng;
        public final int batteryLevel;

        public Vehicle(String id, double lat, double lng, int batteryLevel) {
            this.id = id;
            this.lat = lat;
            this.lng = lng;
            this.batteryLevel = batteryLevel;
        }

        /** The metres its battery leaves to ride: about 0.4 km for each percent of charge. */
        public int range() {
            return batteryLevel * 400;
        }

        private com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockDevice lock;

        /**
         * The Bluetooth lock of a bicycle with this id (odd ids), as the lock stand-in a phone finds in range: the vehicle's
         * one lock, linked to this stand-in, to which it reports a close during a return.
         */
        public com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockDevice bicycleLock() {
            if (lock == null) {
                lock = new com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLockDevice(RideApis.mac(this), RideApis.keyBytes(this),
                        RideApis.openPassword(this), RideApis.LOCK_SERIAL);
                lock.reportTo(fix -> RideApis.lockClosed(this, fix));
            }
            return lock;
        }
    }

    /** An operator's campaign on a marketing spot: its layout and the fields of its variant. */
    public static final class Campaign {
        public final String layoutId;
        public final Map<String, String> variant;

        public Campaign(String layoutId, Map<String, String> variant) {
            this.layoutId = layoutId;
            this.variant = variant;
        }
    }

    /** A place the place search finds by its name (MapApis): its street address and position. */
    public static final class Place {
        public final String name;
        public final String address;
        public final double lat;
        public final double lng;

        public Place(String name, String address, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** The places the place search knows. */
    public final java.util.List<Place> places = new java.util.ArrayList<>(java.util.List.of(
            new Place("Confucius Temple", "Gongyuan Street, Qinhuai District, Nanjing", 32.0206, 118.7887),
            new Place("Xuanwu Lake", "Xuanwu Lake Park, Xuanwu District, Nanjing", 32.0766, 118.7953),
            new Place("Peking University", "5 Yiheyuan Road, Haidian District, Beijing", 39.9869, 116.3059),
            new Place("Tsinghua University", "30 Shuangqing Road, Haidian District, Beijing", 39.9997, 116.3262),
            new Place("Summer Palace", "19 Xinjiangongmen Road, Haidian District, Beijing", 39.9999, 116.2755),
            new Place("People's Square", "Huangpu District, Shanghai", 31.2317, 121.4726)));

    /** The vehicles placed so far, by id. */
    public final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    /** The campaigns that operators put on marketing spots, by spot id. */
    public final Map<String, Campaign> campaigns = new HashMap<>();
    /** The toggles the toggle server holds on (Toggles), by name, each with its experiment's parameters. */
    public final Map<String, Map<String, String>> toggles = new HashMap<>();

    /** One ride (or booking) of a user on a vehicle; its status and pay status use the app's order codes. */
    public static final class Order {
        public final long id;
        public final String uid;
        public final Vehicle vehicle;
        public final int bizType;
        public int status;
        public int payStatus;
        public long createTime;
        public long startTime;
        public long endTime;
        public double endLat;
        public double endLng;
        /** When the current temporary lock began (0: not locked), and the temporary-lock time before it. */
        public long tempLockSince;
        public long tempLockMillis;
        public String outTradeId;
        public String rating;
        public String faultReport;
        public boolean deleted;

        Order(long id, String uid, Vehicle vehicle, int bizType) {
            this.id = id;
            this.uid = uid;
            this.vehicle = vehicle;
            this.bizType = bizType;
        }
    }

    /** Every order so far, by id. */
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    /** The user whose pre-unlock check last passed for a vehicle, by vehicle id. */
    public final Map<String, String> checkedBy = new HashMap<>();

    /** A new order of the user on the vehicle, at the given status. */
    public Order newOrder(String uid, Vehicle vehicle, int bizType, int status) {
        Order order = new Order(20000000L + orders.size() + 1, uid, vehicle, bizType);
        order.status = status;
        order.createTime = System.currentTimeMillis();
        orders.put(order.id, order);
        return order;
    }
    /** The highest app version code an update check has reported (AccountApis). */
    public int newestVersionCode;

    /** A release of the app that the update server publishes (AccountApis): its version, dialog texts and file. */
    public static final class Release {
        public final int versionCode;
        public final String version;
        public final String title;
        public final String notes;
        public final String downloadUrl;
        public final boolean forceUpdate;

        public Release(int versionCode, String version, String title, String notes, String downloadUrl, boolean forceUpdate) {
            this.versionCode = versionCode;
            this.version = version;
            this.title = title;
            this.notes = notes;
            this.downloadUrl = downloadUrl;
            this.forceUpdate = forceUpdate;
        }
    }

    /** The release the update server publishes, or null while it publishes none. */
    public Release release;

    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    /** The phone this stand-in serves: the user signed in on it last, until that session ends. */
    private User current;
    /** The sign-in code last sent to each phone, until it signs in (Passport). */
    private final Map<String, String> codesByPhone = new HashMap<>();
    private final java.util.Random random = new java.util.Random();

    public boolean hasUser(String phone) {
        return usersByPhone.containsKey(phone);
    }

    /** Makes a new four-digit sign-in code (the code page has four boxes) for the phone, in place of one sent before. */
    public void sendCode(String phone) {
        codesByPhone.put(phone, String.format("%04d", random.nextInt(10000)));
    }

    /** The code last sent to the phone and not yet used, or null: what the phone's owner would read. */
    public synchronized String sentCode(String phone) {
        return codesByPhone.get(phone);
    }

    public void useCode(String phone) {
        codesByPhone.remove(phone);
    }

    /** The account of a phone number, made when the number is new. */
    public User userOfPhone(String phone) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User(String.valueOf(100000 + usersByPhone.size() + 1), phone);
            usersByPhone.put(phone, user);
        }
        return user;
    }

    /**
     * The user a request comes from: the one its token names; a request without a token (the builders send
     * it only for APIs marked needLogin) comes from the one phone this stand-in serves, whose user signed in
     * last and has not signed out. Null when neither names a user.
     */
    public User userOfRequest(String token) {
        return token != null ? userOfToken(token) : current;
    }

    public User userOfToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** Gives the user a new session token; the one before stops working. */
    public String newSession(User user) {
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = java.util.UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        current = user;
        return user.token;
    }

    public void endSession(User user) {
        if (user.token != null) {
            usersByToken.remove(user.token);
            user.token = null;
        }
        if (current == user) {
            current = null;
        }
    }
}
