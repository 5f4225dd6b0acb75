// Stands in for the app's own REST backend (not available): an in-memory server on 127.0.0.1:18080 for the tests and the start command.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * Accounts, addresses, cards, favourites and device tokens live here; cafes, quotes, orders and
 * payments in Shop. Every answer is {"resultCode": n, "content": ...}; errors are negative codes
 * with content.message. Tests call start(), reset() and the hooks below.
 */
public class Backend {
    static final int PORT = 18080;
    // The running server's control function lives in the system properties, so that a class
    // loader other than the one that started it (another Robolectric sandbox) reaches the same
    // server and store.
    private static final String KEY = "foodninja.backend";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Object LOCK = new Object();

    static JsonObject data;
    static final Map<Long, Account> accounts = new LinkedHashMap<>();
    static final Map<Long, Shop.Order> orders = new LinkedHashMap<>();
    static long nextId, clock;
    private static int failNext;
    private static HttpServer server;

    /** One customer: the profile as the app reads it, plus what is kept beside it. */
    static class Account {
        JsonObject p = new JsonObject();
        String password = "", firebaseUid = "";
        double points;
        JsonArray addresses = new JsonArray(), cards = new JsonArray(), favorites = new JsonArray();
        Set<String> devices = new LinkedHashSet<>();

        long id() {
            return p.get("id").getAsLong();
        }
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- lifecycle and test hooks ----

    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) != null) return;
            try {
                load();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                server.createContext("/", Backend::handle);
                // Started from a daemon thread, so the dispatcher thread is a daemon too and does
                // not keep the JVM alive.
                Thread t = new Thread(server::start);
                t.setDaemon(true);
                t.start();
                t.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend stand-in cannot start", e);
            }
            System.getProperties().put(KEY, (BiFunction<String, Object[], Object>) Backend::command);
        }
    }

    public static void stop() {
        if (System.getProperties().get(KEY) != null) control("stop");
    }

    /** Drops accounts and orders and reads data.json again. */
    public static void reset() {
        control("reset");
    }

    /** Payment Express (billing) stand-in: the order is paid only through this call. */
    public static void markPaid(long orderId) {
        control("paid", orderId);
    }

    /** Sets an order's public status by name, e.g. "DELIVERING", "COMPLETED", "CANCELED". */
    public static void setOrderStatus(long orderId, String status) {
        control("status", orderId, status);
    }

    /** The driver's position, shown in the order's delivery entry while it is DELIVERING. */
    public static void setDriver(long orderId, double lat, double lng) {
        control("driver", orderId, lat, lng);
    }

    /** The server's clock in epoch ms; 0 goes back to the real clock. */
    public static void setNow(long epochMs) {
        control("clock", epochMs);
    }

    /** The next authorized call answers this resultCode once (e.g. -9 expired token, -8 ended session). */
    public static void failNext(int resultCode) {
        control("fail", resultCode);
    }

    /** The store as JSON (accounts with their points, cards, favourites, device tokens; orders). */
    public static String dump() {
        return (String) control("dump");
    }

    @SuppressWarnings("unchecked")
    private static Object control(String command, Object... args) {
        Object f = System.getProperties().get(KEY);
        if (f == null) throw new IllegalStateException("backend stand-in not started");
        return ((BiFunction<String, Object[], Object>) f).apply(command, args);
    }

    private static Object command(String command, Object[] a) {
        synchronized (LOCK) {
            switch (command) {
                case "stop":
                    server.stop(0);
                    System.getProperties().remove(KEY);
                    return null;
                case "reset":
                    load();
                    return null;
                case "clock":
                    clock = (Long) a[0];
                    return null;
                case "fail":
                    failNext = (Integer) a[0];
                    return null;
                case "dump":
                    JsonObject out = new JsonObject();
                    JsonArray list = new JsonArray();
                    for (Account c : accounts.values()) {
                        JsonObject o = profile(c);
                        o.addProperty("points", c.points);
                        o.add("cards", c.cards);
                        o.add("favorites", c.favorites);
                        o.add("deviceTokens", GSON.toJsonTree(c.devices));
                        list.add(o);
                    }
                    out.add("accounts", list);
                    list = new JsonArray();
                    for (Shop.Order o : orders.values()) list.add(Shop.served(o));
                    out.add("orders", list);
                    return GSON.toJson(out);
                default:
                    Shop.Order o = orders.get((Long) a[0]);
                    if (o == null) throw new IllegalArgumentException("no order " + a[0]);
                    if (command.equals("paid")) Shop.paid(o);
                    else if (command.equals("status")) Shop.status(o, (String) a[1]);
                    else o.driver = new double[]{(Double) a[1], (Double) a[2]};
                    return null;
            }
        }
    }

    private static void load() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stubs/backend/data.json not readable from " + Paths.get("").toAbsolutePath(), e);
        }
        accounts.clear();
        orders.clear();
        nextId = 100;
        clock = 0;
        failNext = 0;
    }

    static long now() {
        return clock != 0 ? clock : System.currentTimeMillis();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = new HashMap<>();
        if (ex.getRequestURI().getRawQuery() != null)
            for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
                String[] p = kv.split("=", 2);
                q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        int status = 200;
        String out, type = "application/json";
        synchronized (LOCK) {
            try {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                if (path.startsWith("paymentexpress/") || path.startsWith("pex/") || path.startsWith("links/")) {
                    out = Shop.page(path, q);
                    type = "text/html";
                } else {
                    out = answer(0, route(ex, ex.getRequestMethod(), path, q,
                            body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()));
                }
            } catch (Fail f) {
                if (f.code == -404) status = 404;
                out = answer(f.code, message(f.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = answer(-1, message("Bad request."));
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static String answer(int code, JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.add("content", content);
        return GSON.toJson(o);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonElement route(HttpExchange ex, String m, String path, Map<String, String> q, JsonObject b) throws Fail {
        if (m.equals("POST") && path.equals("customers/register")) return register(b);
        Account a = auth(ex, path.equals("users/login"));
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        switch (m + " " + path) {
            case "GET users/login":
                return profile(a);
            case "PUT users/profile":
                for (String k : new String[]{"firstName", "lastName", "email"})
                    if (b.has(k)) a.p.addProperty(k, str(b, k));
                if (b.has("mobileNumber")) a.p.addProperty("mobileNumber", phone(str(b, "mobileNumber")));
                return profile(a);
            case "PUT users/password":
                if (str(b, "password").length() < 8) throw new Fail(-1, "Your password needs at least 8 characters.");
                a.password = str(b, "password");
                return new JsonObject();
            case "PUT users/promotion_subscription":
                if (lng(b, "userPromotionSubscriptionId") == 0) a.p.add("userPromotionSubscriptionId", JsonNull.INSTANCE);
                else a.p.addProperty("userPromotionSubscriptionId",
                        find(data.getAsJsonArray("promotionSubscriptions"), lng(b, "userPromotionSubscriptionId")).get("id").getAsLong());
                return profile(a);
            case "PUT users/facebook":
                for (Account o : accounts.values())
                    if (o != a && str(b, "fuid").equals(str(o.p, "fuid")))
                        throw new Fail(-3, "This Facebook account is already linked to another account.");
                a.p.addProperty("fuid", str(b, "fuid"));
                return profile(a);
            case "GET promotion_subscriptions":
                return data.get("promotionSubscriptions");
            case "POST users/addresses":
                return saveAddress(a, b, null);
            case "PUT users/addresses":
                return saveAddress(a, b, find(a.addresses, lng(b, "id")));
            case "POST users/addresses/anonymous":
                // The guest's address, posted once the guest has an account; it becomes primary.
                b.addProperty("bPrimary", true);
                return saveAddress(a, b, null);
            case "PUT users/addresses/hide":
                hide(a.addresses, find(a.addresses, lng(b, "id")));
                return new JsonObject();
            case "POST users/cards":
                return addCard(a, b);
            case "PUT users/cards/primary":
                primary(a.cards, find(a.cards, lng(b, "id")));
                return new JsonObject();
            case "PUT users/cards/hide":
                hide(a.cards, find(a.cards, lng(b, "id")));
                return new JsonObject();
            case "GET users/favorites":
                return Shop.favorites(a, q);
            case "POST users/favorites":
                return Shop.addFavorite(a, lng(b, "cafeProfileId"));
            case "PUT users/favorites/hide":
                a.favorites.remove(find(a.favorites, "cafeProfileId", lng(b, "cafeProfileId")));
                return new JsonObject();
            case "POST devices/active":
                a.devices.add(str(b, "token"));
                return new JsonObject();
            case "PUT devices/deactive":
                a.devices.remove(str(b, "token"));
                return new JsonObject();
            case "GET system_statuses":
                return data.get("systemStatus");
            case "GET payment_types/active":
                return active(data.getAsJsonArray("paymentTypes"));
            case "GET cafes":
                return Shop.cafes(a, q);
            case "POST orders/quote":
                return Shop.quote(a, b);
            case "POST orders":
                return Shop.place(a, b);
            case "POST orders/reorder":
                return Shop.reorder(a, lng(b, "id"));
            case "GET orders/current":
                return Shop.orders(a, false);
            case "GET orders/past":
                return Shop.orders(a, true);
            case "POST payments/pex/card":
                return Shop.pexUri(a, lng(b, "id"), base + "paymentexpress/card");
            case "POST payments/pex/a2a":
                return Shop.pexUri(a, lng(b, "id"), base + "paymentexpress/a2a");
            case "GET payments/braintree/token":
                JsonObject token = new JsonObject();
                token.addProperty("token", "bt-client-token-" + a.id());
                return token;
        }
        // Paths that carry an id.
        String[] s = path.split("/");
        if (m.equals("GET")) {
            if (path.matches("users/profile/\\d+")) return profile(self(a, s[2]));
            if (path.matches("users/addresses/user/\\d+")) return active(self(a, s[3]).addresses);
            if (path.matches("users/cards/user/\\d+/active")) return active(self(a, s[3]).cards);
            // Payment Express cards are the cards kept through USER_CARD_ADD.
            if (path.matches("users/\\d+/pex_cards")) return active(self(a, s[1]).cards);
            if (path.matches("cafes/\\d+")) return Shop.cafe(a, Long.parseLong(s[1]), q);
            if (path.matches("cafes/\\d+/schedules")) return Shop.schedules(a, Long.parseLong(s[1]), q);
            if (path.matches("menus/\\d+/items")) return Shop.menu(Long.parseLong(s[1]));
            if (path.matches("menu_items/\\d+")) return Shop.dish(Long.parseLong(s[1]));
            if (path.matches("orders/\\d+")) return Shop.served(Shop.order(a, Long.parseLong(s[1])));
        }
        throw new Fail(-404, "Not found.");
    }

    // ---- accounts ----

    /**
     * PHONE: Authorization "Basic base64(phone:password)". ANONYMOUS and FACEBOOK: the Firebase
     * stand-in's ID token "idtoken-" + uid in X-Authorization-Token. A guest uid ("anon-...") gets
     * an account on first use; a Facebook uid with no account is refused with -4, which sends the
     * app to Facebook sign-up. A wrong or missing credential is -7 on the login call and -8 (the
     * session has ended) on every other call.
     */
    private static Account auth(HttpExchange ex, boolean login) throws Fail {
        String basic = ex.getRequestHeaders().getFirst("Authorization");
        String token = ex.getRequestHeaders().getFirst("X-Authorization-Token");
        // Only a call with a credential (not an image load) takes the failure
        if (failNext != 0 && (basic != null || token != null)) {
            int code = failNext;
            failNext = 0;
            throw new Fail(code, code == -9 ? "Your session has expired." : "Your session has ended, please sign in again.");
        }
        if (basic != null && basic.startsWith("Basic ")) {
            String[] up = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            for (Account a : accounts.values())
                if (up.length == 2 && !up[0].isEmpty() && phone(up[0]).equals(str(a.p, "login")) && up[1].equals(a.password))
                    return a;
        } else if (token != null && token.startsWith("idtoken-")) {
            String uid = token.substring("idtoken-".length());
            for (Account a : accounts.values()) {
                String fuid = str(a.p, "fuid");
                if (uid.equals(a.firebaseUid) || !fuid.isEmpty() && (uid.equals(fuid) || uid.equals("facebook-" + fuid)))
                    return a;
            }
            if (uid.startsWith("anon-")) {
                Account a = newAccount("Guest", "");
                a.firebaseUid = uid;
                a.p.addProperty("uid", uid);
                return a;
            }
            if (uid.startsWith("facebook-")) throw new Fail(-4, "This Facebook account is not registered yet.");
        }
        if (login) throw new Fail(-7, "Wrong phone number or password.");
        throw new Fail(-8, "Your session has ended, please sign in again.");
    }

    private static JsonElement register(JsonObject b) throws Fail {
        String phone = phone(str(b, "mobileNumber")), fuid = str(b, "fuid"), password = str(b, "password");
        if (str(b, "firstName").isEmpty() || str(b, "lastName").isEmpty())
            throw new Fail(-1, "Please enter your first and last name.");
        if (fuid.isEmpty() && (phone.isEmpty() || password.length() < 8))
            throw new Fail(-1, "Please enter your phone number and a password of at least 8 characters.");
        for (Account o : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(str(o.p, "login")))
                throw new Fail(-3, "This phone number is already registered.");
            if (!fuid.isEmpty() && fuid.equals(str(o.p, "fuid")))
                throw new Fail(-3, "This Facebook account is already registered.");
        }
        Account a = newAccount(str(b, "firstName"), str(b, "lastName"));
        a.p.addProperty("login", phone);
        a.p.addProperty("mobileNumber", phone);
        a.p.addProperty("email", str(b, "email"));
        a.p.addProperty("fuid", fuid);
        a.password = password;
        if (!str(b, "deviceToken").isEmpty()) a.devices.add(str(b, "deviceToken"));
        return profile(a);
    }

    private static Account newAccount(String firstName, String lastName) {
        Account a = new Account();
        long id = ++nextId;
        a.p.addProperty("id", id);
        a.p.addProperty("uid", "FN-" + id);
        a.p.addProperty("fuid", "");
        a.p.addProperty("login", "");
        a.p.addProperty("firstName", firstName);
        a.p.addProperty("lastName", lastName);
        a.p.addProperty("email", "");
        a.p.addProperty("mobileNumber", "");
        a.p.add("userPromotionSubscriptionId", JsonNull.INSTANCE);
        a.p.addProperty("creationDate", now());
        a.p.addProperty("bActive", true);
        a.points = dbl(data.getAsJsonObject("settings"), "signupPoints");
        accounts.put(id, a);
        return a;
    }

    /** The profile as GET_USER_PROFILE_BY_LOGIN answers it, with the active addresses. */
    static JsonObject profile(Account a) {
        JsonObject o = a.p.deepCopy();
        o.add("userAddressesById", active(a.addresses));
        return o;
    }

    private static Account self(Account a, String id) throws Fail {
        if (a.id() != Long.parseLong(id)) throw new Fail(-2, "User not found.");
        return a;
    }

    private static String phone(String s) {
        return s.replace("+", "").replace(" ", "");
    }

    private static JsonObject saveAddress(Account a, JsonObject b, JsonObject old) throws Fail {
        if (str(b, "total").isEmpty()) throw new Fail(-1, "Please enter your address.");
        JsonObject ad = old != null ? old : new JsonObject();
        if (old == null) {
            ad.addProperty("id", ++nextId);
            ad.addProperty("userProfileId", a.id());
            ad.addProperty("creationDate", now());
            ad.addProperty("bActive", true);
            ad.addProperty("bPrimary", false);
            a.addresses.add(ad);
        }
        for (String k : new String[]{"total", "unitNumber", "addressOne", "addressTwo", "cityName", "stateName", "postcode", "deliveryInstructions"})
            ad.addProperty(k, str(b, k));
        ad.addProperty("gpsLatitude", dbl(b, "gpsLatitude"));
        ad.addProperty("gpsLongitude", dbl(b, "gpsLongitude"));
        if (bool(b, "bPrimary") || primaryAddress(a) == null) primary(a.addresses, ad);
        return ad;
    }

    static JsonObject primaryAddress(Account a) {
        for (JsonElement e : a.addresses)
            if (bool(e, "bActive") && bool(e, "bPrimary")) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject addCard(Account a, JsonObject b) throws Fail {
        String number = str(b, "number").replaceAll("\\D", "");
        if (number.length() < 12) throw new Fail(-1, "Invalid card number.");
        String[] exp = str(b, "expiryDate").split("/");
        int year = exp.length == 2 && exp[1].matches("\\d{2,4}") ? Integer.parseInt(exp[1]) % 100 + 2000 : 0;
        int month = exp.length == 2 && exp[0].matches("\\d{1,2}") ? Integer.parseInt(exp[0]) : 0;
        if (month < 1 || month > 12) throw new Fail(-1, "Invalid expiry date.");
        long expDate = java.time.YearMonth.of(year, month).plusMonths(1).atDay(1)
                .atStartOfDay(Shop.ZONE).toInstant().toEpochMilli();
        if (expDate <= now()) throw new Fail(-1, "This card has expired.");
        String type = number.startsWith("4") ? "VISA" : number.matches("(5[1-5]|2[2-7]).*") ? "MASTERCARD"
                : number.matches("3[47].*") ? "AMEX" : number.startsWith("35") ? "JCB" : number.startsWith("62") ? "UNIONPAY" : "";
        JsonObject cardType = new JsonObject();
        cardType.addProperty("type", type);
        for (JsonElement e : data.getAsJsonArray("cardTypes"))
            if (str(e.getAsJsonObject(), "type").equals(type)) cardType = e.getAsJsonObject();
        JsonObject c = new JsonObject();
        c.addProperty("id", ++nextId);
        // Only the masked number is kept; the CVV is not stored.
        c.addProperty("number", "**** **** **** " + number.substring(number.length() - 4));
        c.addProperty("expDate", expDate);
        c.addProperty("cvv", "");
        c.addProperty("nameOnCard", str(b, "nameOnCard"));
        c.addProperty("userProfileId", a.id());
        c.addProperty("updateDate", now());
        c.addProperty("bPrimary", false);
        c.addProperty("bActive", true);
        c.add("userCardTypesByUserProfileId", cardType);
        a.cards.add(c);
        if (active(a.cards).size() == 1) primary(a.cards, c);
        return c;
    }

    // ---- lists with bActive / bPrimary ----

    static JsonArray active(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list)
            if (!e.getAsJsonObject().has("bActive") || bool(e, "bActive")) out.add(e);
        return out;
    }

    static JsonObject find(JsonArray list, long id) throws Fail {
        return find(list, "id", id);
    }

    static JsonObject find(JsonArray list, String key, long id) throws Fail {
        for (JsonElement e : active(list))
            if (lng(e.getAsJsonObject(), key) == id) return e.getAsJsonObject();
        throw new Fail(-2, "Not found.");
    }

    private static void primary(JsonArray list, JsonObject chosen) {
        for (JsonElement e : list) e.getAsJsonObject().addProperty("bPrimary", e == chosen);
    }

    private static void hide(JsonArray list, JsonObject o) {
        o.addProperty("bActive", false);
        // A hidden primary hands the role to the first one left.
        if (bool(o, "bPrimary")) {
            o.addProperty("bPrimary", false);
            if (active(list).size() > 0) primary(list, active(list).get(0).getAsJsonObject());
        }
    }

    // ---- JSON reading ----

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long lng(JsonObject o, String k) {
        String s = str(o, k);
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }

    static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static boolean bool(JsonElement e, String k) {
        JsonElement v = e.getAsJsonObject().get(k);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }
}
