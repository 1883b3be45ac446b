// Stand-in backend: stands in for the app's company server (REST /api/v1, card gateway page, chat uploads), for
// Google's maps web API and for the socket.io server, and commands stand-in drivers. One in-process Jetty 9.4 on
// 127.0.0.1; used by the tests and the start only.
package com.telvolio.standin;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoSocket;
import io.socket.engineio.server.JettyWebSocketHandler;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.eclipse.jetty.websocket.server.NativeWebSocketServletContainerInitializer;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class StandInServer {
    public static final String CITY_NAME = "Melbourne";
    public static final double CITY_LAT = -37.8136;
    public static final double CITY_LNG = 144.9631;
    static final String COMPANY_ID = "YOUR_COMPANY_ID";
    static final String GATEWAY_PATH = "/png/au.com.gateway.Demo/pcw4/";
    static final double SERVICE_KM = 50;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final ThreadLocal<Map<String, String>> HANDSHAKE = new ThreadLocal<>();
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() % 1000000 * 1000);

    final JSONObject settings = new JSONObject();
    final List<JSONObject> vehicles = new ArrayList<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<String, String[]> promos = new HashMap<>();
    final Map<String, Trip> trips = new LinkedHashMap<>();
    final List<JSONObject> schedules = new ArrayList<>();
    final List<StandInDriver> drivers = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Map<String, String>> handshakes = new HashMap<>();
    boolean paymentAccepted;
    final RestApi rest = new RestApi(this);
    final MapsApi maps = new MapsApi();
    final Rides rides = new Rides(this);
    private volatile Server jetty;
    private volatile String baseUrl;

    public StandInServer() {
        with(settings, "payment_type", "stripe", "passenger_app_version", "1.0", "referral_amount", "5",
                "service_list_version", "1", "app_language", "en", "app_currency", "$", "app_distance_unit", "km",
                "cloudinary_sec_key", "standin-secret", "cloudinary_apikey", "standin-key", "cloudinary_name", "standin",
                "cloudinary_url", "", "terms_p", "", "privacy_link_p", "",
                "social_msg", "Ride with me and use my code -R- for your first trip",
                "referral_msg", "Share your code and both of you get credit", "call_center_number", "61390000000",
                "customer_support_p", "61390000001", "customer_support_email", "support@ridehail.example",
                "licenceExpDays", "30", "stripe_env", "test", "isStripeEnable", "YES", "isPaypalEnable", "YES",
                "stripe_test_pubKey", "pk_test_standin", "stripe_live_pubKey", "pk_live_standin",
                "isScheduleEnable", "yes", "isMaskingEnable", "yes", "cancel_time", "5", "app_date_format", "dd-MM-yyyy");
        addVehicle("Economy", 1, 4, 3.0, 1.5, 0.3, 8.0);
        addVehicle("Executive", 2, 4, 5.0, 2.2, 0.5, 12.0);
        addVehicle("Van", 3, 7, 6.0, 2.5, 0.5, 15.0);
        addPromo("WELCOME10", "10", "percent");
        addPromo("FLAT5", "5", "flat");
        drivers.add(new StandInDriver(this, "Alex Morgan", "Economy", "ABC123", "Toyota", "Corolla", -37.8150, 144.9650));
        drivers.add(new StandInDriver(this, "Sam Lee", "Economy", "XYZ789", "Hyundai", "i30", -37.8100, 144.9580));
        drivers.add(new StandInDriver(this, "Jordan Blake", "Executive", "EXE001", "Mercedes", "E200", -37.8200, 144.9600));
        drivers.add(new StandInDriver(this, "Casey Tran", "Van", "VAN042", "Kia", "Carnival", -37.8120, 144.9700));
    }

    private void addVehicle(String name, int order, int seats, double base, double perKm, double perMin, double min) {
        vehicles.add(obj("_id", "v" + order, "name", name, "icon", "/images/" + name.toLowerCase() + ".png",
                "order", order, "type", name.toLowerCase(), "num_passenger", String.valueOf(seats),
                "luggage_info", seats > 4 ? "4 bags" : "2 bags", "smoking_info", "No smoking",
                "cancal_info", "Free cancellation within the first minutes", "base_fare", money(base),
                "price_per_km", money(perKm), "price_per_min", money(perMin), "minimum_fee", money(min),
                "counter_message", "Connecting you to the nearest driver", "title_text", name, "title_text_urdu", name,
                "details", seats + " seats", "insuranceAmount", "0", "link", "", "charges", "0", "status_code", "1",
                "is_fixed", false, "isSelected", false, "dropoff_flag", false, "temp", false, "isCod", false,
                "showCod", false));
    }

    // ---------------------------------------------------------------- lifecycle

    public void start() throws Exception {
        EngineIoServer eio = new EngineIoServer();
        eio.on("connection", a -> {
            Map<String, String> q = HANDSHAKE.get();
            if (q != null) {
                synchronized (this) {
                    handshakes.put(((EngineIoSocket) a[0]).getId(), q);
                }
            }
        });
        rides.attach(eio);
        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        jetty.addConnector(connector);
        ServletContextHandler ctx = new ServletContextHandler();
        ctx.setContextPath("/");
        ServletHolder io = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                if (req.getParameter("sid") == null) {
                    HANDSHAKE.set(flatten(req.getParameterMap()));
                }
                try {
                    eio.handleRequest(req, resp);
                } finally {
                    HANDSHAKE.remove();
                }
            }
        });
        io.setAsyncSupported(true);
        ctx.addServlet(io, "/socket.io/*");
        ServletHolder main = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                serve(req, resp);
            }
        });
        main.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
        ctx.addServlet(main, "/*");
        NativeWebSocketServletContainerInitializer.configure(ctx, (sc, cfg) -> cfg.addMapping("/socket.io/*",
                (req, resp) -> new Handshaking(new JettyWebSocketHandler(eio))));
        WebSocketUpgradeFilter.configure(ctx);
        jetty.setHandler(ctx);
        jetty.start();
        baseUrl = "http://127.0.0.1:" + connector.getLocalPort();
    }

    /** Not under the state lock: socket threads finishing during the stop may still need it. */
    public void stop() throws Exception {
        Server running = jetty;
        jetty = null;
        if (running != null) {
            running.stop();
        }
    }

    /** e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** Lets the handshake query of a websocket-first connection reach the engine "connection" listener. */
    private static final class Handshaking implements WebSocketListener {
        private final JettyWebSocketHandler inner;

        Handshaking(JettyWebSocketHandler inner) {
            this.inner = inner;
        }

        @Override
        public void onWebSocketConnect(Session session) {
            HANDSHAKE.set(flatten(session.getUpgradeRequest().getParameterMap()));
            try {
                inner.onWebSocketConnect(session);
            } finally {
                HANDSHAKE.remove();
            }
        }

        @Override
        public void onWebSocketText(String message) {
            inner.onWebSocketText(message);
        }

        @Override
        public void onWebSocketBinary(byte[] payload, int offset, int len) {
            inner.onWebSocketBinary(payload, offset, len);
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            inner.onWebSocketClose(statusCode, reason);
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            inner.onWebSocketError(cause);
        }
    }

    private static Map<String, String> flatten(Map<String, ? extends Object> params) {
        Map<String, String> q = new HashMap<>();
        for (Map.Entry<String, ? extends Object> e : params.entrySet()) {
            Object v = e.getValue();
            q.put(e.getKey(), v instanceof String[] ? ((String[]) v)[0] : ((List<?>) v).get(0).toString());
        }
        return q;
    }

    // ---------------------------------------------------------------- HTTP

    /** A vehicle icon from images/ beside this class (one per vehicle type); any other image is a 1x1 PNG. */
    private static byte[] image(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("images/" + name)) {
            return in == null ? PNG : in.readAllBytes();
        }
    }

    private void serve(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI();
        if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
            byte[] b;
            synchronized (this) {
                b = path.startsWith("/images/") ? image(path.substring(8)) : uploads.get(path);
            }
            if (b == null) {
                resp.sendError(404);
                return;
            }
            resp.setContentType(path.endsWith(".png") ? "image/png" : "application/octet-stream");
            resp.getOutputStream().write(b);
            return;
        }
        if (path.startsWith(GATEWAY_PATH)) {
            String page;
            synchronized (this) {
                page = rest.gateway(path.substring(GATEWAY_PATH.length()), req);
            }
            resp.setContentType("text/html; charset=utf-8");
            resp.getWriter().write(page);
            return;
        }
        Req r = new Req(req);
        JSONObject answer;
        synchronized (this) {
            answer = path.startsWith("/maps/api/") ? maps.handle(path, r) : rest.handle(req.getMethod(), path, r);
        }
        if (answer == null) {
            resp.setStatus(404);
            answer = env(404, "No such endpoint: " + path);
        }
        resp.setContentType("application/json; charset=utf-8");
        resp.getWriter().write(answer.toString());
    }

    /** Request values from the query, the form or a JSON body alike. */
    static final class Req {
        final HttpServletRequest http;
        final JSONObject body;

        Req(HttpServletRequest http) throws IOException {
            this.http = http;
            String type = http.getContentType();
            this.body = type != null && type.startsWith("application/json")
                    ? parse(new String(readAll(http.getInputStream()), StandardCharsets.UTF_8)) : null;
        }

        String p(String key) {
            if (body != null && body.has(key)) {
                return body.optString(key);
            }
            String v = http.getParameter(key);
            return v == null ? "" : v;
        }

        String header(String key) {
            String v = http.getHeader(key);
            return v == null ? "" : v;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- shared state helpers

    String newId() {
        return Long.toHexString(IDS.incrementAndGet()) + "a0b1c2";
    }

    Account accountByPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose session is this _id + token_id, else null. */
    Account session(String id, String token) {
        Account a = accounts.get(id);
        return a != null && a.token.length() > 0 && a.token.equals(token) ? a : null;
    }

    JSONObject vehicle(String name) {
        for (JSONObject v : vehicles) {
            if (v.optString("name").equalsIgnoreCase(name)) {
                return v;
            }
        }
        return null;
    }

    JSONArray vehicleList() {
        JSONArray a = new JSONArray();
        for (JSONObject v : vehicles) {
            a.put(with(parse(v.toString()), "icon", baseUrl + v.optString("icon")));
        }
        return a;
    }

    static boolean inServiceArea(double lat, double lng) {
        return !Double.isNaN(lat) && !Double.isNaN(lng) && km(lat, lng, CITY_LAT, CITY_LNG) <= SERVICE_KM;
    }

    // ---------------------------------------------------------------- JSON and number helpers

    static JSONObject obj(Object... kv) {
        return with(new JSONObject(), kv);
    }

    static JSONObject with(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (Exception e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The envelope of every answer: code, success, message. */
    static JSONObject env(int code, String message) {
        return obj("code", code, "success", code == 200 || code == 201, "message", message);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Driving minutes at 30 km/h, at least 1. */
    static int etaMinutes(double km) {
        return Math.max(1, (int) Math.ceil(km / 30.0 * 60));
    }

    // ---------------------------------------------------------------- what tests and the start call

    /** The settings record the app loads; change keys (payment_type, passenger_app_version, ...) in place. */
    public JSONObject settings() {
        return settings;
    }

    /** Billing outcome of card adds, PayPal links, membership purchases and trip charges (default: declined). */
    public synchronized void setPaymentAccepted(boolean accepted) {
        paymentAccepted = accepted;
    }

    /** The code last sent by SMS to this phone (country code + number, no +), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Registers a passenger as if signed up; returns its _id. */
    public synchronized String seedUser(String phone, String pin, String fname, String lname) {
        if (accountByPhone(phone) != null) {
            throw new IllegalArgumentException("Phone already registered: " + phone);
        }
        Account a = new Account(newId(), phone, pin);
        a.fname = fname;
        a.lname = lname;
        a.email = fname.toLowerCase(Locale.US) + "@mail.example";
        accounts.put(a.id, a);
        return a.id;
    }

    /** An inactive account is refused at login with code 900. */
    public synchronized void setUserActive(String phone, boolean active) {
        accountByPhone(phone).active = active;
    }

    /** Links a Facebook user id to an account, as an earlier loginAndLinkFacebook would. */
    public synchronized void linkFacebook(String phone, String facebookUserId) {
        accountByPhone(phone).facebookId = facebookUserId;
    }

    /** Adds wallet credit (a top-up by the company). */
    public synchronized void topUp(String phone, double amount) {
        Account a = accountByPhone(phone);
        a.credits += amount;
        a.addWallet("TOP UP", amount, "", "Wallet top up");
    }

    /** valueType "percent" or "flat". */
    public synchronized void addPromo(String code, String value, String valueType) {
        addPromo(code, value, valueType, Long.MAX_VALUE);
    }

    /** A promo that can be redeemed and stays valid until validUntil (epoch ms). */
    public synchronized void addPromo(String code, String value, String valueType, long validUntil) {
        promos.put(code.toUpperCase(Locale.US), new String[]{value, valueType, String.valueOf(validUntil)});
    }

    static boolean expired(String[] promo) {
        return System.currentTimeMillis() > Long.parseLong(promo[2]);
    }

    /** The stored user as the app receives it, or null. */
    public synchronized JSONObject user(String phone) {
        Account a = accountByPhone(phone);
        return a == null ? null : a.toJson(this);
    }

    /** The trip as in trip-notification data (TripDetails keys), or null. */
    public synchronized JSONObject trip(String tripId) {
        Trip t = trips.get(tripId);
        return t == null ? null : t.details();
    }

    /** Id of the passenger's latest trip, or null. */
    public synchronized String lastTripId(String phone) {
        String id = null;
        for (Trip t : trips.values()) {
            if (t.passenger.phone.equals(phone)) {
                id = t.id;
            }
        }
        return id;
    }

    /**
     * A ride of this passenger booked on another device, from one place to another (MapsApi place ids, e.g.
     * place_flinders_street_station), taken by a free driver of the service type and driven as a ride goes up to
     * the stage given: accepted, arrived, started, finished, feedback (fare settled), completed (then rated 5 by the
     * passenger) or cancelled (by the driver on arrival). A driver whose ride is over goes back to where it stood.
     * Returns the trip id.
     */
    public synchronized String ride(String phone, String vehicleType, String from, String to, String until) {
        Account a = accountByPhone(phone);
        MapsApi.Place p = maps.byId(from), e = maps.byId(to);
        StandInDriver d = null;
        for (StandInDriver x : drivers) {
            d = d == null && x.free() && x.vehicle().equalsIgnoreCase(vehicleType) ? x : d;
        }
        double lat = d.lat, lng = d.lng;
        Trip t = new Trip(newId(), String.valueOf(1001 + trips.size()), a, vehicle(vehicleType));
        t.pLat = p.lat;
        t.pLng = p.lng;
        t.startAddress = p.address();
        t.eLat = e.lat;
        t.eLng = e.lng;
        t.endAddress = e.address();
        t.paymentMethod = a.paymentMethod;
        trips.put(t.id, t);
        t.driver = d;
        d.trip = t;
        d.accept();
        if (!until.equals("accepted")) {
            d.arrive();
        }
        if (until.equals("cancelled")) {
            d.cancel();
        } else if (until.matches("started|finished|feedback|completed")) {
            d.start();
        }
        if (until.matches("finished|feedback|completed")) {
            d.finish();
        }
        if (until.matches("feedback|completed")) {
            d.settle();
        }
        if (until.equals("completed")) {
            rides.feedback(a, t, 5);
        }
        if (d.trip == null) {
            d.lat = lat;
            d.lng = lng;
        }
        return t.id;
    }

    /** Scheduled rides stored for this passenger. */
    public synchronized List<JSONObject> schedules(String phone) {
        List<JSONObject> l = new ArrayList<>();
        Account a = accountByPhone(phone);
        for (JSONObject s : schedules) {
            if (a != null && a.id.equals(s.optString("passenger"))) {
                l.add(s);
            }
        }
        return l;
    }

    /** True once a socket of this passenger has sent update-socket with a valid session. */
    public synchronized boolean socketBound(String phone) {
        Account a = accountByPhone(phone);
        return a != null && rides.bound(a);
    }

    /** Closes this passenger's sockets from the server side, as a dropped connection would; pushes are lost. */
    public synchronized void dropSockets(String phone) {
        rides.drop(accountByPhone(phone));
    }

    public synchronized StandInDriver driver(int i) {
        return drivers.get(i);
    }

    public synchronized List<StandInDriver> drivers() {
        return Collections.unmodifiableList(new ArrayList<>(drivers));
    }
}
