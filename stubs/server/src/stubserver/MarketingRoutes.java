// Stand-in for the app's merchant server, used by the project's runs and tests: marketing tools (the discount pay switch, shop discounts, red packet activities and their use).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Works on the calling merchant's records: the shop's discountPaySwitch ("0"/"1") in "shops";
 * "discounts" {discountId, merchantId, type, name, value1, validStartTime, validEndTime ("yyyy-MM-dd")};
 * "giftcardActivities" {merchantId, activityId, activityName, batchId, batchName, ruleParam (fen),
 * giftcardAmt (fen), settleAmt (the merchant's share of a red packet, fen), display, activityStart, activityEnd
 * ("yyyy-MM-dd HH:mm:ss")}; "giftcardUsed"
 * {activityId, batchId, date ("yyyy-MM-dd"), used}. A discount or activity is running (0), not
 * started (1) or ended (2) by its dates against now.
 */
final class MarketingRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    private MarketingRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/merchant/discount/paySwitch", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            return m == null ? Auth.notLoggedIn() : paySwitch(server.state(), m);
        });
        server.route("/merchant/discount/discountList", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            return m == null ? Auth.notLoggedIn() : discountList(server.state(), m);
        });
        server.route("/merchant/discount/setDiscount", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            return m == null ? Auth.notLoggedIn() : setDiscount(server.state(), m, entity);
        });
        server.route("/merchant/discount/delete", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            return m == null ? Auth.notLoggedIn() : deleteDiscount(server.state(), m, entity);
        });
        server.route("/giftcard/merchant/activityList", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            return m == null ? Auth.notLoggedIn() : activityList(server.state(), m, entity);
        });
        server.route("/giftcard/merchant/usedList", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            return m == null ? Auth.notLoggedIn() : usedList(server.state(), m, entity);
        });
    }

    /** Turns the merchant's shop's discount pay switch over; answers the new state. */
    static JsonObject paySwitch(JsonObject state, JsonObject merchant) {
        for (JsonElement e : Route.array(state, "shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (mine(shop, merchant)) {
                String now = "1".equals(Route.text(shop, "discountPaySwitch")) ? "0" : "1";
                shop.addProperty("discountPaySwitch", now);
                JsonObject out = new JsonObject();
                out.addProperty("discountPaySwitch", Integer.parseInt(now));
                return Route.ok(out);
            }
        }
        return Route.error("300001", "店铺不存在");
    }

    static JsonObject discountList(JsonObject state, JsonObject merchant) {
        JsonArray records = new JsonArray();
        JsonArray discounts = Route.array(state, "discounts");
        // newest first
        for (int i = discounts.size() - 1; i >= 0; i--) {
            JsonObject d = discounts.get(i).getAsJsonObject();
            if (mine(d, merchant)) {
                JsonObject row = new JsonObject();
                row.addProperty("discountId", Route.text(d, "discountId"));
                row.addProperty("name", Route.text(d, "name"));
                row.addProperty("value1Yuan", Double.parseDouble(Route.text(d, "value1")));
                row.addProperty("validStartTime", Route.text(d, "validStartTime"));
                row.addProperty("validEndTime", Route.text(d, "validEndTime"));
                LocalDate start = LocalDate.parse(Route.text(d, "validStartTime"));
                LocalDate end = LocalDate.parse(Route.text(d, "validEndTime"));
                row.addProperty("status", stateOf(start.atStartOfDay(), end.plusDays(1).atStartOfDay()));
                records.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        return Route.ok(out);
    }

    /** {type, name, value1 (0.1-0.99), validStartTime, validEndTime ("yyyy-M-d")}: adds a discount. */
    static JsonObject setDiscount(JsonObject state, JsonObject merchant, JsonObject entity) {
        String name = Route.text(entity, "name");
        if (name.isEmpty()) {
            return Route.error(Route.BAD_PARAM, "折扣名称不能为空");
        }
        double value;
        LocalDate start;
        LocalDate end;
        try {
            value = Double.parseDouble(Route.text(entity, "value1"));
            start = LocalDate.parse(Route.text(entity, "validStartTime"), DAY);
            end = LocalDate.parse(Route.text(entity, "validEndTime"), DAY);
        } catch (NumberFormatException | DateTimeParseException e) {
            return Route.error(Route.BAD_PARAM, "折扣值或日期格式错误");
        }
        if (value < 0.1 || value > 0.99) {
            return Route.error(Route.BAD_PARAM, "折扣值须在0.1-0.99之间");
        }
        if (start.isAfter(end)) {
            return Route.error(Route.BAD_PARAM, "开始日期不得迟于结束日期");
        }
        JsonArray discounts = state.getAsJsonArray("discounts");
        long id = 30000;
        for (JsonElement e : discounts) {
            id = Math.max(id, e.getAsJsonObject().get("discountId").getAsLong());
        }
        JsonObject d = new JsonObject();
        d.addProperty("discountId", id + 1);
        d.addProperty("merchantId", merchant.get("merchantId").getAsLong());
        d.addProperty("type", entity.has("type") ? entity.get("type").getAsInt() : 0);
        d.addProperty("name", name);
        d.addProperty("value1", Route.text(entity, "value1"));
        d.addProperty("validStartTime", start.toString());
        d.addProperty("validEndTime", end.toString());
        discounts.add(d);
        JsonObject out = new JsonObject();
        out.addProperty("discountId", String.valueOf(id + 1));
        return Route.ok(out);
    }

    static JsonObject deleteDiscount(JsonObject state, JsonObject merchant, JsonObject entity) {
        String id = Route.text(entity, "discountId");
        JsonArray discounts = Route.array(state, "discounts");
        for (int i = 0; i < discounts.size(); i++) {
            JsonObject d = discounts.get(i).getAsJsonObject();
            if (mine(d, merchant) && id.equals(Route.text(d, "discountId"))) {
                discounts.remove(i);
                return Route.ok(null);
            }
        }
        return Route.error("300002", "折扣不存在");
    }

    /** {activityType (0 running, 1 not started, 2 ended), page, size}: the merchant's activities, newest first. */
    static JsonObject activityList(JsonObject state, JsonObject merchant, JsonObject entity) {
        int type = entity.has("activityType") ? entity.get("activityType").getAsInt() : 0;
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : Route.array(state, "giftcardActivities")) {
            JsonObject a = e.getAsJsonObject();
            if (mine(a, merchant) && stateOf(time(a, "activityStart"), time(a, "activityEnd")) == type) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((JsonObject a) -> time(a, "activityStart")).reversed());
        JsonArray records = new JsonArray();
        for (JsonObject a : SummaryRoutes.page(found, entity)) {
            JsonObject row = new JsonObject();
            for (String field : new String[] {"activityId", "activityName", "batchId", "batchName", "ruleParam",
                    "display", "activityStart", "activityEnd"}) {
                row.addProperty(field, Route.text(a, field));
            }
            row.addProperty("giftcardAmtName", OrderRoutes.yuan(SummaryRoutes.fen(a, "giftcardAmt")));
            row.addProperty("settleAmtName", OrderRoutes.yuan(SummaryRoutes.fen(a, "settleAmt")));
            records.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        out.addProperty("total", found.size());
        return Route.ok(out);
    }

    /** {activityId, batchId, page, size}: red packets used a day, newest first, and the sum used. */
    static JsonObject usedList(JsonObject state, JsonObject merchant, JsonObject entity) {
        JsonObject activity = null;
        for (JsonElement e : Route.array(state, "giftcardActivities")) {
            JsonObject a = e.getAsJsonObject();
            if (mine(a, merchant) && Route.text(a, "activityId").equals(Route.text(entity, "activityId"))
                    && Route.text(a, "batchId").equals(Route.text(entity, "batchId"))) {
                activity = a;
            }
        }
        if (activity == null) {
            return Route.error("300003", "红包活动不存在");
        }
        List<JsonObject> days = new ArrayList<JsonObject>();
        int sum = used(state, activity, days);
        days.sort(Comparator.comparing((JsonObject u) -> Route.text(u, "date")).reversed());
        JsonArray records = new JsonArray();
        for (JsonObject u : SummaryRoutes.page(days, entity)) {
            JsonObject row = new JsonObject();
            long millis = LocalDate.parse(Route.text(u, "date")).atStartOfDay(ZoneId.systemDefault())
                    .toInstant().toEpochMilli();
            row.addProperty("statDate", String.valueOf(millis));
            row.addProperty("used", u.get("used").getAsInt());
            records.add(row);
        }
        JsonObject list = new JsonObject();
        list.addProperty("count", records.size());
        list.addProperty("total", days.size());
        list.add("records", records);
        JsonObject out = new JsonObject();
        out.add("giftcardUsedList", list);
        out.addProperty("sum", sum);
        return Route.ok(out);
    }

    /** The red packets of an activity's batch used in all; collects its days into the list. */
    private static int used(JsonObject state, JsonObject activity, List<JsonObject> days) {
        int sum = 0;
        for (JsonElement e : Route.array(state, "giftcardUsed")) {
            JsonObject u = e.getAsJsonObject();
            if (Route.text(u, "activityId").equals(Route.text(activity, "activityId"))
                    && Route.text(u, "batchId").equals(Route.text(activity, "batchId"))) {
                sum += u.get("used").getAsInt();
                days.add(u);
            }
        }
        return sum;
    }

    private static boolean mine(JsonObject record, JsonObject merchant) {
        return Route.text(record, "merchantId").equals(merchant.get("merchantId").getAsString());
    }

    private static LocalDateTime time(JsonObject record, String field) {
        return LocalDateTime.parse(Route.text(record, field), SummaryRoutes.PAY_TIME);
    }

    /** 0 running, 1 not started, 2 ended, from [start, end) against now. */
    private static int stateOf(LocalDateTime start, LocalDateTime end) {
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(start) ? 1 : now.isBefore(end) ? 0 : 2;
    }
}
