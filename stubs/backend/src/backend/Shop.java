// Part of the backend stand-in (see Backend.java): cafes, menus, schedules, quotes, orders and the Payment Express pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.Backend.*;

final class Shop {
    static final ZoneId ZONE = ZoneId.systemDefault();

    /** A placed order: OrderData's shape in d, plus its owner, cafe, points to earn and driver. */
    static class Order {
        long userId;
        double earned;
        double[] driver;
        JsonObject cafe, d;
    }

    private static JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static JsonObject pick(String section, long id) {
        for (JsonElement e : data.getAsJsonArray(section))
            if (lng(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject().deepCopy();
        return null;
    }

    // ---- cafes, opening hours and schedules ----

    static JsonObject cafeData(long id) throws Fail {
        for (JsonElement e : data.getAsJsonArray("cafes"))
            if (lng(e.getAsJsonObject(), "id") == id && bool(e, "bVisible") && !bool(e, "bBlocked")) return e.getAsJsonObject();
        throw new Fail(-2, "Cafe not found.");
    }

    /** Delivery hours for order types 1 and 2, pickup hours for 3 and 4; empty when not offered. */
    private static JsonArray hours(JsonObject c, int oti) {
        String key = oti <= 2 ? "cafeDeliveryHoursById" : "cafePickupHoursById";
        return c.has(key) ? c.getAsJsonArray(key) : new JsonArray();
    }

    private static int oti(Map<String, String> q) {
        return q.containsKey("oti") ? Integer.parseInt(q.get("oti")) : 1;
    }

    private static double ovp(Map<String, String> q) {
        return q.containsKey("ovp") ? Double.parseDouble(q.get("ovp")) : 0;
    }

    /** The coordinates the question is about: lat/lng, the address uai or tda, else the primary address. */
    private static double[] where(Account a, Map<String, String> q) {
        if (q.containsKey("lat") && q.containsKey("lng"))
            return new double[]{Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng"))};
        JsonObject ad = q.containsKey("uai") || q.containsKey("tda") ? null : primaryAddress(a);
        for (JsonElement e : active(a.addresses)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "id").equals(q.get("uai")) || str(o, "total").equals(q.get("tda"))) ad = o;
        }
        return ad == null ? null : coords(ad);
    }

    private static double[] coords(JsonObject ad) {
        // 0,0 is an address without coordinates.
        if (dbl(ad, "gpsLatitude") == 0 && dbl(ad, "gpsLongitude") == 0) return null;
        return new double[]{dbl(ad, "gpsLatitude"), dbl(ad, "gpsLongitude")};
    }

    private static JsonObject cafeAddress(JsonObject c) {
        return c.getAsJsonArray("cafeAddressesById").get(0).getAsJsonObject();
    }

    /** Metres from the cafe to the point (haversine), or null when the point is not known. */
    private static Long metres(JsonObject c, double[] at) {
        if (at == null) return null;
        double la1 = Math.toRadians(dbl(cafeAddress(c), "gpsLatitude")), la2 = Math.toRadians(at[0]);
        double lo = Math.toRadians(at[1] - dbl(cafeAddress(c), "gpsLongitude"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(lo / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static long travel(JsonObject c, double[] at) {
        Long m = metres(c, at);
        return m == null ? 0 : (long) (m / 1000.0 * dbl(settings(), "minutesPerKm") * 60000);
    }

    /** Preparation time in ms for an order of this value: the largest orderValue step not above it. */
    private static long prep(JsonObject c, double orderValue) {
        long minutes = 15, step = -1;
        for (JsonElement e : c.getAsJsonArray("cafePreparationTimesById")) {
            JsonObject p = e.getAsJsonObject();
            if (bool(p, "bActive") && lng(p, "orderValue") <= orderValue && lng(p, "orderValue") > step) {
                step = lng(p, "orderValue");
                minutes = lng(p, "preparationTime");
            }
        }
        return minutes * 60000;
    }

    /** Opening and closing minute of the day (closing exclusive), or null when closed that day. */
    private static int[] window(JsonArray hours, LocalDate d) {
        String day = "b" + d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        for (JsonElement e : hours)
            if (bool(e, day))
                return new int[]{minute(str(e.getAsJsonObject(), "startTime")), minute(str(e.getAsJsonObject(), "endTime")) + 1};
        return null;
    }

    private static int minute(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private static LocalDateTime local(long t) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZONE);
    }

    private static long at(LocalDate d, int minute) {
        return d.atStartOfDay(ZONE).plusMinutes(minute).toInstant().toEpochMilli();
    }

    private static boolean open(JsonArray hours, long t) {
        LocalDateTime x = local(t);
        int[] w = window(hours, x.toLocalDate());
        int m = x.getHour() * 60 + x.getMinute();
        return w != null && m >= w[0] && m < w[1];
    }

    /** The first moment from t on when the service is open, within a week, or null. */
    private static Long next(JsonArray hours, long t) {
        for (int i = 0; i < 8; i++) {
            LocalDate d = local(t).toLocalDate().plusDays(i);
            int[] w = window(hours, d);
            if (w != null && t < at(d, w[1])) return Math.max(t, at(d, w[0]));
        }
        return null;
    }

    /** A cafe as the app reads it (CafeProfileData), with its open state and estimates computed for now. */
    private static JsonObject view(Account a, JsonObject c, int oti, double[] at, double ovp) {
        JsonObject v = c.deepCopy();
        // Menus travel without their dishes; those come from CAFE_MENU_CATEGORY_GET_BY_MENU_ID.
        for (JsonElement m : v.getAsJsonArray("menusById")) m.getAsJsonObject().remove("menuCategoriesById");
        long t = now(), prep = prep(c, ovp);
        Long delivery = next(hours(c, 1), t), pickup = next(hours(c, 3), t);
        int[] w = window(hours(c, oti), local(t).toLocalDate());
        v.addProperty("bOnline", open(hours(c, 1), t));
        v.addProperty("bTakeawayOnline", open(hours(c, 3), t));
        v.addProperty("openForOrders", open(hours(c, oti), t));
        v.addProperty("estDeliveryTime", delivery == null ? null : delivery + prep + travel(c, at));
        v.addProperty("estCollectionTime", pickup == null ? null : pickup + prep);
        v.addProperty("estPickUpTime", pickup == null ? null : pickup + prep);
        v.addProperty("estCollectionDistance", metres(c, at));
        v.addProperty("lastOrderTimeForToday", w == null ? null : at(local(t).toLocalDate(), w[1]));
        boolean favorite = false;
        for (JsonElement f : a.favorites) favorite |= lng(f.getAsJsonObject(), "cafeProfileId") == lng(c, "id");
        v.addProperty("userFavorite", favorite);
        return v;
    }

    /** The home list: every cafe that offers the order type, for the address asked about. */
    static JsonArray cafes(Account a, Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cafes")) {
            JsonObject c = e.getAsJsonObject();
            if (bool(c, "bVisible") && !bool(c, "bBlocked") && hours(c, oti(q)).size() > 0)
                out.add(view(a, c, oti(q), where(a, q), ovp(q)));
        }
        return out;
    }

    static JsonObject cafe(Account a, long id, Map<String, String> q) throws Fail {
        return view(a, cafeData(id), oti(q), where(a, q), ovp(q));
    }

    static JsonArray favorites(Account a, Map<String, String> q) throws Fail {
        JsonArray out = new JsonArray();
        for (JsonElement e : a.favorites) {
            JsonObject f = e.getAsJsonObject().deepCopy(), c = cafeData(lng(f, "cafeProfileId"));
            if (hours(c, oti(q)).size() == 0) continue;
            f.add("cafeProfileByCafeProfileId", view(a, c, oti(q), where(a, q), 0));
            out.add(f);
        }
        return out;
    }

    static JsonObject addFavorite(Account a, long cafeId) throws Fail {
        cafeData(cafeId);
        for (JsonElement e : a.favorites)
            if (lng(e.getAsJsonObject(), "cafeProfileId") == cafeId) return e.getAsJsonObject();
        JsonObject f = new JsonObject();
        f.addProperty("id", ++nextId);
        f.addProperty("cafeProfileId", cafeId);
        f.addProperty("userProfileId", a.id());
        f.addProperty("creationDate", String.valueOf(now()));
        f.addProperty("getbActive", true);
        a.favorites.add(f);
        return f;
    }

    /** Days with their time slots (CafeTimeScheduleData: date, timeSlots[time, timeWithDate]). */
    static JsonArray schedules(Account a, long id, Map<String, String> q) throws Fail {
        JsonObject c = cafeData(id);
        JsonArray hours = hours(c, oti(q)), days = new JsonArray();
        long t = now(), earliest = t + prep(c, 0) + (oti(q) <= 2 ? travel(c, where(a, q)) : 0);
        for (int i = 0; i < lng(settings(), "scheduleDays"); i++) {
            LocalDate d = local(t).toLocalDate().plusDays(i);
            int[] w = window(hours, d);
            JsonObject day = new JsonObject();
            JsonArray slots = new JsonArray();
            day.addProperty("date", at(d, 0));
            day.add("timeSlots", slots);
            for (int m = w == null ? 0 : w[0]; w != null && m < w[1]; m += lng(settings(), "slotMinutes"))
                if (at(d, m) >= earliest) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("time", String.format(Locale.US, "%02d:%02d", m / 60, m % 60));
                    slot.addProperty("timeWithDate", at(d, m));
                    slots.add(slot);
                }
            days.add(day);
        }
        return days;
    }

    // ---- menus ----

    static JsonElement menu(long menuId) throws Fail {
        for (JsonElement c : data.getAsJsonArray("cafes"))
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("menusById"))
                if (lng(m.getAsJsonObject(), "id") == menuId) return m.getAsJsonObject().get("menuCategoriesById");
        throw new Fail(-2, "Menu not found.");
    }

    static JsonObject dish(long itemId) throws Fail {
        for (JsonElement c : data.getAsJsonArray("cafes")) {
            JsonObject[] found = locate(c.getAsJsonObject(), itemId);
            if (found != null) return found[2];
        }
        throw new Fail(-2, "Dish not found.");
    }

    /** The menu, category and dish of a dish id in a cafe, or null. */
    private static JsonObject[] locate(JsonObject c, long itemId) {
        for (JsonElement m : c.getAsJsonArray("menusById"))
            for (JsonElement k : m.getAsJsonObject().getAsJsonArray("menuCategoriesById"))
                for (JsonElement i : k.getAsJsonObject().getAsJsonArray("menuItemsById"))
                    if (lng(i.getAsJsonObject(), "id") == itemId)
                        return new JsonObject[]{m.getAsJsonObject(), k.getAsJsonObject(), i.getAsJsonObject()};
        return null;
    }

    /** Option ids of a cart line: one-entry maps {"id": "name"}, a map, "{id=name}" strings, or that JSON as text. */
    private static Set<Long> optionIds(JsonElement list) {
        Set<Long> ids = new HashSet<>();
        if (list != null && list.isJsonPrimitive() && list.getAsString().trim().matches("^[\\[{].*"))
            list = JsonParser.parseString(list.getAsString());
        JsonArray items = list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
        if (list != null && list.isJsonObject()) items.add(list);
        for (JsonElement e : items) {
            if (e.isJsonObject()) for (String k : e.getAsJsonObject().keySet()) ids.add(Long.parseLong(k.trim()));
            else ids.add(Long.parseLong(e.getAsString().replaceAll("[{}]", "").split("=")[0].trim()));
        }
        return ids;
    }

    // ---- quote and orders ----

    /**
     * MAKE_PRE_ORDER_REQUEST: checks every line against the menu and the time slot and prices the
     * cart in CartOrderData's shape. -516 a dish not available, -517 an option rule broken, -526
     * the slot passed or the cafe closed for ASAP, -520 the service not offered, -2 no address.
     */
    static JsonObject quote(Account a, JsonObject b) throws Fail {
        int oti = (int) lng(b, "orderTypeId");
        if (oti < 1 || oti > 4) throw new Fail(-1, "Unknown order type.");
        boolean delivery = oti <= 2;
        JsonArray lines = b.has("itemsToOrder") && b.get("itemsToOrder").isJsonArray() ? b.getAsJsonArray("itemsToOrder") : new JsonArray();
        if (lines.size() == 0) throw new Fail(-1, "Your cart is empty.");
        JsonObject c = cafeData(lng(lines.get(0).getAsJsonObject(), "cafeProfileId"));
        JsonArray hours = hours(c, oti);
        if (hours.size() == 0) throw new Fail(-520, str(c, "title") + " does not offer " + (delivery ? "delivery." : "takeaway."));
        JsonObject ad = null;
        if (delivery) {
            for (JsonElement e : active(a.addresses))
                if (lng(e.getAsJsonObject(), "id") == lng(b, "userAddressId")) ad = e.getAsJsonObject();
            if (ad == null) throw new Fail(-2, "Please choose your delivery address.");
        }
        double[] at = delivery ? coords(ad) : where(a, Map.of("tda", str(b, "totalAddress")));
        JsonObject brief = view(a, c, oti, at, 0);

        double sub = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            if (lng(l, "cafeProfileId") != lng(c, "id")) throw new Fail(-1, "All items must come from one cafe.");
            JsonObject[] found = locate(c, lng(l, "menuItemId"));
            JsonObject i = found == null ? null : found[2];
            double unit = i == null ? 0 : dbl(i, delivery ? "deliveryPrice" : "takeawayPrice");
            if (i == null || !bool(i, "bActive") || !bool(i, "bVisible") || lng(i, "menuItemStatusId") != 1 || unit <= 0)
                throw new Fail(-516, "Sorry, " + (i == null ? str(l, "menuItemName") : str(i, "name")) + " is not available now.");
            Set<Long> chosen = optionIds(l.get("menuItemOptionsList"));
            JsonArray all = i.has("menuItemOptionsById") ? i.getAsJsonArray("menuItemOptionsById") : new JsonArray();
            for (JsonElement g : all) {
                if (!bool(g, "bGroup") || !bool(g, "bActive")) continue;
                int n = 0;
                for (JsonElement o : all)
                    if (!bool(o, "bGroup") && lng(o.getAsJsonObject(), "groupId") == lng(g.getAsJsonObject(), "id")
                            && chosen.contains(lng(o.getAsJsonObject(), "id"))) n++;
                if (n < lng(g.getAsJsonObject(), "minRequiredItems"))
                    throw new Fail(-517, "Sorry, you need to make required choices at " + str(g.getAsJsonObject(), "name") + " first.");
                if (n > lng(g.getAsJsonObject(), "maxRequiredItems"))
                    throw new Fail(-517, "Sorry, you can choose up to " + lng(g.getAsJsonObject(), "maxRequiredItems")
                            + " at " + str(g.getAsJsonObject(), "name") + ".");
            }
            JsonArray options = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonElement oe : all) {
                JsonObject o = oe.getAsJsonObject();
                if (!bool(o, "bGroup") && bool(o, "bActive") && chosen.remove(lng(o, "id"))) {
                    unit += dbl(o, "price");
                    JsonObject option = new JsonObject();
                    option.addProperty(str(o, "id"), str(o, "name"));
                    options.add(option);
                    names.add(str(o, "name"));
                }
            }
            if (!chosen.isEmpty()) throw new Fail(-517, "Sorry, a choice you made for " + str(i, "name") + " is not available.");
            long quantity = l.has("quantity") ? lng(l, "quantity") : 1;
            if (quantity < 1) throw new Fail(-1, "The quantity must be at least 1.");
            JsonObject line = new JsonObject();
            line.addProperty("cafeProfileId", lng(c, "id"));
            line.addProperty("menuId", lng(found[0], "id"));
            line.addProperty("menuCategoryId", lng(found[1], "id"));
            line.addProperty("menuItemId", lng(i, "id"));
            line.addProperty("menuItemName", str(i, "name"));
            line.add("menuItemOptionsList", options);
            line.addProperty("menuItemOptionsNames", String.join(", ", names));
            line.addProperty("customerInstructions", str(l, "customerInstructions"));
            line.addProperty("quantity", quantity);
            line.addProperty("price", round(unit));
            line.addProperty("overallItemPrice", round(unit * quantity));
            line.add("cafeProfileByCafeProfileId", brief);
            line.add("cafeBankingsById", c.getAsJsonArray("cafeBankingsById").get(0));
            items.add(line);
            sub += unit * quantity;
        }
        sub = round(sub);

        // ASAP needs the service open now; a scheduled time must not have passed and must fall in
        // the service's hours.
        long t = now(), est;
        if (oti == 1 || oti == 3) {
            if (!open(hours, t)) throw new Fail(-526, str(c, "title") + " is closed now, please choose a time slot.");
            est = t + prep(c, sub) + (delivery ? travel(c, at) : 0);
        } else {
            est = lng(b, delivery ? "estDeliveryTime" : "estCollectionTime");
            if (est < t || !open(hours, est)) throw new Fail(-526, "Selected time slot is no longer available.");
        }

        JsonObject settings = settings();
        Long distance = metres(c, at);
        double deliveryFee = delivery ? round(dbl(settings, "deliveryFeeBase")
                + dbl(settings, "deliveryFeePerKm") * (distance == null ? 0 : distance / 1000.0)) : 0;
        JsonObject fee = c.getAsJsonArray("cafeToProcessingFeesById").get(0).getAsJsonObject()
                .getAsJsonObject("cafeProcessingFeesByCafeProcessingFeeId");
        // The processing fee applies to orders under the cafe's minimum order value.
        double processing = sub < dbl(fee, "minOrderValue") ? dbl(fee, "processingFee") : 0;
        double surcharge = 0;
        if (c.has("cafePublicHolidaysById"))
            for (JsonElement h : c.getAsJsonArray("cafePublicHolidaysById"))
                if (bool(h, "bActive") && local(lng(h.getAsJsonObject(), "publicHoliday")).toLocalDate().equals(local(est).toLocalDate()))
                    surcharge = round(sub * dbl(h.getAsJsonObject(), "surcharge") / 100);

        // A promo code, or else loyalty points; a bad code is reported in promotionCodeErr.
        String code = str(b, "promotionCode").trim(), codeErr = null;
        JsonObject promo = null;
        double discount = 0, used = 0;
        if (!code.isEmpty()) {
            for (JsonElement p : data.getAsJsonArray("promotions"))
                if (code.equalsIgnoreCase(str(p.getAsJsonObject(), "code")) && bool(p, "bVisible")
                        && p.getAsJsonObject().getAsJsonArray("cafeProfiles").contains(c.get("id"))) promo = p.getAsJsonObject();
            if (promo == null) codeErr = "Sorry, " + code + " is not a valid promo code.";
            else if (sub < dbl(promo, "minPurchase")) {
                codeErr = String.format(Locale.US, "%s needs an order of at least $%.2f.", code, dbl(promo, "minPurchase"));
                promo = null;
            } else discount = round(lng(promo, "cafePromotionDiscountTypeId") == 1
                    ? sub * dbl(promo, "cafePromotionDiscountValue") / 100 : Math.min(dbl(promo, "cafePromotionDiscountValue"), sub));
        } else {
            used = round(Math.max(0, Math.min(Math.min(dbl(b, "userLoyaltyPointsAmountToUse"), a.points), sub)));
        }
        double total = round(sub + deliveryFee + processing + surcharge - discount - used);
        double rate = dbl(settings, "gstRate");

        JsonObject q = new JsonObject();
        q.addProperty("userProfileId", a.id());
        for (String k : new String[]{"firstName", "lastName"}) q.addProperty(k, str(a.p, k));
        q.addProperty("contactNumber", str(a.p, "mobileNumber"));
        q.addProperty("contactEmail", str(a.p, "email"));
        q.addProperty("userAddressId", ad == null ? null : lng(ad, "id"));
        q.addProperty("totalAddress", ad == null ? str(b, "totalAddress") : str(ad, "total"));
        for (String k : new String[]{"unitNumber", "addressOne", "addressTwo", "postcode"})
            q.addProperty(k, ad == null ? "" : str(ad, k));
        q.addProperty("gpsLatitude", at == null ? 0 : at[0]);
        q.addProperty("gpsLongitude", at == null ? 0 : at[1]);
        q.addProperty("deliveryInstructions", str(b, "deliveryInstructions"));
        q.addProperty("pickupAddress", str(cafeAddress(c), "total"));
        q.addProperty("pickupGpsLatitude", dbl(cafeAddress(c), "gpsLatitude"));
        q.addProperty("pickupGpsLongitude", dbl(cafeAddress(c), "gpsLongitude"));
        q.addProperty("promotionCode", promo == null ? "" : str(promo, "code"));
        q.addProperty("cafePromotionId", promo == null ? null : lng(promo, "id"));
        q.addProperty("cafePromotionDiscountTypeId", promo == null ? null : lng(promo, "cafePromotionDiscountTypeId"));
        q.addProperty("cafePromotionDiscountValue", promo == null ? null : dbl(promo, "cafePromotionDiscountValue"));
        q.addProperty("cafePromotionDiscountAmount", discount);
        // null when no code or a good code: the app toasts any non-null value.
        q.addProperty("promotionCodeErr", codeErr);
        q.addProperty("userLoyaltyPointsAmount", round(a.points));
        q.addProperty("userLoyaltyPointsAmountToUse", used);
        q.addProperty("userLoyaltyPointsAmountEarned", round(sub * dbl(settings, "pointsRate")));
        q.addProperty("orderTypeId", oti);
        q.addProperty("skdDeliveryTime", oti == 2 || oti == 4 ? est : null);
        q.add("itemsToOrder", items);
        q.addProperty("estDeliveryTime", delivery ? est : null);
        q.addProperty("estCollectionTime", delivery ? null : est);
        q.addProperty("processingFee", processing);
        q.addProperty("deliveryFee", deliveryFee);
        q.addProperty("gstAmount", round(total * rate / (1 + rate)));
        q.addProperty("discountAmount", discount);
        q.addProperty("surchargeAmount", surcharge);
        q.addProperty("minOrderValue", dbl(fee, "minOrderValue"));
        q.addProperty("subtotalAmount", sub);
        q.addProperty("totalAmount", total);
        q.addProperty("paymentTypeId", 0);
        return q;
    }

    /**
     * MAKE_ORDER_REQUEST: the quote becomes an order. Payment Express orders stay unpaid until
     * Backend.markPaid; a Braintree type is paid by the nonce the Braintree stand-in gave (-531
     * without one).
     */
    static JsonObject place(Account a, JsonObject b) throws Fail {
        JsonObject q = quote(a, b), type = null, card = null;
        for (JsonElement e : active(data.getAsJsonArray("paymentTypes")))
            if (lng(e.getAsJsonObject(), "id") == lng(b, "paymentTypeId")) type = e.getAsJsonObject();
        if (type == null) throw new Fail(-1, "Please select your payment type.");
        if (lng(b, "userCardId") != 0) card = find(a.cards, lng(b, "userCardId"));
        boolean braintree = str(type, "type").contains("BRAINTREE");
        if (braintree && str(b, "nonceFromTheClient").isEmpty()) throw new Fail(-531, "Your payment was declined.");

        long id = ++nextId, t = now();
        int oti = q.get("orderTypeId").getAsInt();
        Order o = new Order();
        o.userId = a.id();
        o.earned = dbl(q, "userLoyaltyPointsAmountEarned");
        o.cafe = cafeData(lng(q.getAsJsonArray("itemsToOrder").get(0).getAsJsonObject(), "cafeProfileId"));
        JsonObject d = o.d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("uid", "FN" + (100000 + id));
        d.addProperty("typeId", oti);
        d.addProperty("publicStatusId", 1);
        d.addProperty("creationDate", t);
        d.addProperty("updateDate", t);
        d.addProperty("customerNotes", "");
        d.addProperty("bVisible", true);
        d.addProperty("systemGstNumber", str(settings(), "gstNumber"));
        d.add("orderTypesByTypeId", pick("orderTypes", oti));
        d.add("orderPublicStatusesByPublicStatusId", pick("orderPublicStatuses", 1));

        JsonObject customer = new JsonObject();
        customer.addProperty("id", id);
        customer.addProperty("orderId", id);
        for (String k : new String[]{"firstName", "lastName", "contactNumber", "contactEmail"}) customer.add(k, q.get(k));
        d.add("orderCustomerDetailsById", list(customer));

        JsonObject where = new JsonObject();
        where.addProperty("id", id);
        where.addProperty("orderId", id);
        where.add("total", q.get("totalAddress"));
        if (oti <= 2) {
            where.add("userAddressId", q.get("userAddressId"));
            for (String k : new String[]{"unitNumber", "addressOne", "addressTwo", "gpsLatitude", "gpsLongitude", "deliveryInstructions"})
                where.add(k, q.get(k));
            where.add("postCode", q.get("postcode"));
            where.add("skdDeliveryTime", q.get("skdDeliveryTime"));
            where.add("estDeliveryTime", q.get("estDeliveryTime"));
            d.add("orderDeliveryDetailsById", list(where));
            d.add("orderTakeawayDetailsById", new JsonArray());
        } else {
            for (String k : new String[]{"pickupAddress", "pickupGpsLatitude", "pickupGpsLongitude", "estCollectionTime"})
                where.add(k, q.get(k));
            where.add("skdCollectionTime", q.get("skdDeliveryTime"));
            d.add("orderDeliveryDetailsById", new JsonArray());
            d.add("orderTakeawayDetailsById", list(where));
        }

        JsonArray lines = q.getAsJsonArray("itemsToOrder");
        for (JsonElement e : lines) {
            e.getAsJsonObject().addProperty("id", ++nextId);
            e.getAsJsonObject().addProperty("orderId", id);
        }
        d.add("orderDetailsById", lines);

        JsonObject pay = new JsonObject();
        pay.addProperty("id", id);
        pay.addProperty("orderId", id);
        for (String k : new String[]{"processingFee", "surchargeAmount", "deliveryFee", "gstAmount", "discountAmount", "subtotalAmount", "totalAmount"})
            pay.add(k, q.get(k));
        pay.add("loyaltyPointsAmount", q.get("userLoyaltyPointsAmountEarned"));
        pay.add("loyaltyPointsAmountUsed", q.get("userLoyaltyPointsAmountToUse"));
        pay.addProperty("paymentTypeId", lng(type, "id"));
        pay.addProperty("paymentStatusId", 1);
        pay.addProperty("refNumber", "");
        pay.addProperty("creationDate", t);
        pay.add("paymentTypesByPaymentTypeId", type.deepCopy());
        pay.add("paymentStatusesByPaymentStatusId", pick("paymentStatuses", 1));
        pay.add("userCardsByPaymentCardId", card);
        pay.add("cafePromotionsByCafePromotionId", q.get("cafePromotionId").isJsonNull() ? null : pick("promotions", lng(q, "cafePromotionId")));
        d.add("orderPaymentDetailsById", list(pay));
        d.add("deliveriesById", new JsonArray());

        a.points = round(a.points - dbl(q, "userLoyaltyPointsAmountToUse"));
        orders.put(id, o);
        if (braintree) paid(o);
        return d;
    }

    private static JsonArray list(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject payment(Order o) {
        return o.d.getAsJsonArray("orderPaymentDetailsById").get(0).getAsJsonObject();
    }

    static void paid(Order o) {
        JsonObject pay = payment(o);
        if (lng(pay, "paymentStatusId") == 2) return;
        pay.addProperty("paymentStatusId", 2);
        pay.add("paymentStatusesByPaymentStatusId", pick("paymentStatuses", 2));
        pay.addProperty("refNumber", "PAY-" + lng(o.d, "id"));
        pay.addProperty("updateDate", now());
        if (lng(o.d, "publicStatusId") == 1) status(o, "ACCEPTED");
        Account a = accounts.get(o.userId);
        a.points = round(a.points + o.earned);
    }

    static void status(Order o, String name) {
        JsonObject s = null;
        for (JsonElement e : data.getAsJsonArray("orderPublicStatuses"))
            if (str(e.getAsJsonObject(), "status").equalsIgnoreCase(name)) s = e.getAsJsonObject();
        if (s == null) throw new IllegalArgumentException("no order status " + name);
        o.d.addProperty("publicStatusId", lng(s, "id"));
        o.d.add("orderPublicStatusesByPublicStatusId", s.deepCopy());
        o.d.addProperty("updateDate", now());
        if (lng(s, "id") == 5) {
            for (JsonElement e : o.d.getAsJsonArray("orderDeliveryDetailsById")) e.getAsJsonObject().addProperty("actualDeliveryTime", now());
            for (JsonElement e : o.d.getAsJsonArray("orderTakeawayDetailsById")) e.getAsJsonObject().addProperty("actualCollectionTime", now());
        }
    }

    /** The order as served: while DELIVERING a delivery order carries its driver entry. */
    static JsonObject served(Order o) {
        JsonArray list = new JsonArray();
        JsonArray details = o.d.getAsJsonArray("orderDeliveryDetailsById");
        if (lng(o.d, "publicStatusId") == 4 && details.size() > 0) {
            JsonObject to = details.get(0).getAsJsonObject(), from = cafeAddress(o.cafe), v = new JsonObject();
            // The driver starts at the cafe until a test moves it.
            double[] driver = o.driver != null ? o.driver : new double[]{dbl(from, "gpsLatitude"), dbl(from, "gpsLongitude")};
            v.addProperty("id", lng(o.d, "id"));
            v.addProperty("orderId", lng(o.d, "id"));
            v.addProperty("driverId", 1);
            v.addProperty("driverGpsLatitude", driver[0]);
            v.addProperty("driverGpsLongitude", driver[1]);
            v.addProperty("collectionLocation", str(from, "total"));
            v.addProperty("collectionGpsLatitude", dbl(from, "gpsLatitude"));
            v.addProperty("collectionGpsLongitude", dbl(from, "gpsLongitude"));
            v.addProperty("deliveryLocation", str(to, "total"));
            v.addProperty("deliveryGpsLatitude", dbl(to, "gpsLatitude"));
            v.addProperty("deliveryGpsLongitude", dbl(to, "gpsLongitude"));
            v.addProperty("estDeliveryTime", dbl(to, "estDeliveryTime"));
            v.addProperty("status", 1);
            v.addProperty("bActive", true);
            v.addProperty("bVisible", true);
            v.addProperty("cafeProfileTitle", str(o.cafe, "title"));
            list.add(v);
        }
        o.d.add("deliveriesById", list);
        return o.d;
    }

    static Order order(Account a, long id) throws Fail {
        Order o = orders.get(id);
        if (o == null || o.userId != a.id()) throw new Fail(-2, "Order not found.");
        return o;
    }

    /** Current orders (not COMPLETED or CANCELED) or past ones, newest first. */
    static JsonArray orders(Account a, boolean past) {
        List<Order> all = new ArrayList<>(orders.values());
        Collections.reverse(all);
        JsonArray out = new JsonArray();
        for (Order o : all) {
            long s = lng(o.d, "publicStatusId");
            if (o.userId == a.id() && (s == 5 || s == 6) == past) out.add(served(o));
        }
        return out;
    }

    /** MAKE_REORDER_REQUEST: the order's lines quoted again, ASAP, at the same address. */
    static JsonObject reorder(Account a, long id) throws Fail {
        JsonObject d = order(a, id).d, b = new JsonObject();
        b.addProperty("orderTypeId", lng(d, "typeId") <= 2 ? 1 : 3);
        for (JsonElement e : d.getAsJsonArray("orderDeliveryDetailsById")) {
            b.add("userAddressId", e.getAsJsonObject().get("userAddressId"));
            b.add("deliveryInstructions", e.getAsJsonObject().get("deliveryInstructions"));
        }
        for (JsonElement e : d.getAsJsonArray("orderTakeawayDetailsById")) b.add("totalAddress", e.getAsJsonObject().get("total"));
        b.add("itemsToOrder", d.get("orderDetailsById"));
        return quote(a, b);
    }

    // ---- Payment Express and pages ----

    static JsonObject pexUri(Account a, long id, String page) throws Fail {
        if (lng(payment(order(a, id)), "paymentStatusId") == 2) throw new Fail(-1, "This order is already paid.");
        JsonObject uri = new JsonObject();
        uri.addProperty("URI", page + "?order=" + id);
        return uri;
    }

    /** The Payment Express pages (the return page's address has no "paymentexpress" in it) and the About links. */
    static String page(String path, Map<String, String> q) throws Fail {
        if (path.startsWith("links/")) return html("Food Ninja", path.substring("links/".length()));
        Order o = orders.get(Long.parseLong(q.getOrDefault("order", "0")));
        if (o == null) throw new Fail(-404, "Not found.");
        JsonObject pay = payment(o);
        if (path.startsWith("pex/"))
            return html("Payment finished", "Order " + str(o.d, "uid") + ": " + str(pay.getAsJsonObject("paymentStatusesByPaymentStatusId"), "status"));
        // Unlike a real Payment Express hosted page, this one asks for no card details and sends
        // nothing to Payment Express; its Continue link goes straight to the return page.
        return html("Payment Express", String.format(Locale.US, "Order %s, $%.2f.</p><p>This stand-in takes no payment: the order"
                + " stays unpaid unless the test marks it paid.</p><p><a href=\"/pex/return?order=%d\">Continue</a>",
                str(o.d, "uid"), dbl(pay, "totalAmount"), lng(o.d, "id")));
    }

    private static String html(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }
}
