// Stand-in for the app's merchant server, used by the project's runs and tests: the business summary (month and day counts of orders).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the calling merchant's orders of state "orders" (fields as OrderRoutes reads them: merchantId,
 * orderId, status -1 cancelled, 5 refunding and 6 refunded count as refunds; payMode 1 cash on delivery;
 * the amounts OrderRoutes works out; giftCards [{batchName, giftcardAmt (fen)}], red packets the
 * platform pays) by their pay time: daysAgo (days before today) with time "HH:mm" (12:00 when absent).
 */
final class SummaryRoutes {
    static final DateTimeFormatter PAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private SummaryRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/merchant/orderCount/monthCount", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            return m == null ? Auth.notLoggedIn() : monthCount(server.state(), m, entity);
        });
        server.route("/merchant/orderCount/dayCountV1_06", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            return m == null ? Auth.notLoggedIn() : dayCount(server.state(), m, entity);
        });
    }

    /** {date "yyyyMM"}: the month's order, refund and amount totals and one row a day, newest first. */
    static JsonObject monthCount(JsonObject state, JsonObject merchant, JsonObject entity) {
        String month = Route.text(entity, "date");
        if (!month.matches("\\d{6}")) {
            return Route.error(Route.BAD_PARAM, "月份格式错误: " + month);
        }
        Map<String, List<JsonObject>> byDay = new TreeMap<String, List<JsonObject>>(Comparator.reverseOrder());
        for (JsonObject order : orders(state, merchant)) {
            String day = payTime(order).format(DAY);
            if (day.startsWith(month)) {
                byDay.computeIfAbsent(day, d -> new ArrayList<JsonObject>()).add(order);
            }
        }
        int orders = 0;
        int refunds = 0;
        long amount = 0;
        JsonArray countList = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("day", e.getKey());
            row.addProperty("orderCount", e.getValue().size());
            row.addProperty("revokeOrderCount", refunds(e.getValue()));
            row.addProperty("orderAmountDayCountName", OrderRoutes.yuan(turnover(e.getValue())));
            countList.add(row);
            orders += e.getValue().size();
            refunds += refunds(e.getValue());
            amount += turnover(e.getValue());
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderMonthCount", orders);
        out.addProperty("revokeOrderCount", refunds);
        out.addProperty("orderAmountMonthCountName", OrderRoutes.yuan(amount));
        out.add("countList", countList);
        return Route.ok(out);
    }

    /** {date "yyyyMMdd", page, size}: the day's orders, newest first, with paid amount and settlement. */
    static JsonObject dayCount(JsonObject state, JsonObject merchant, JsonObject entity) {
        String day = Route.text(entity, "date");
        if (!day.matches("\\d{8}")) {
            return Route.error(Route.BAD_PARAM, "日期格式错误: " + day);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : orders(state, merchant)) {
            if (payTime(order).format(DAY).equals(day)) {
                found.add(order);
            }
        }
        found.sort(Comparator.comparing(SummaryRoutes::payTime).reversed());
        JsonArray records = new JsonArray();
        for (JsonObject order : page(found, entity)) {
            JsonObject row = new JsonObject();
            row.addProperty("orderId", Route.text(order, "orderId"));
            row.addProperty("payTime", payTime(order).format(PAY_TIME));
            row.addProperty("payModeName", "1".equals(Route.text(order, "payMode")) ? "货到付款" : "在线支付");
            row.addProperty("strikeAmountName", OrderRoutes.yuan(strike(order)));
            row.addProperty("payAmountName", OrderRoutes.yuan(OrderRoutes.payAmount(order)));
            row.addProperty("statusName", OrderRoutes.statusName(order.get("status").getAsInt()));
            long settle = OrderRoutes.payAmount(order);
            JsonArray settles = new JsonArray();
            for (JsonElement g : Route.array(order, "giftCards")) {
                JsonObject s = new JsonObject();
                s.addProperty("settleComment", Route.text(g.getAsJsonObject(), "batchName"));
                s.addProperty("settleAmtName", OrderRoutes.yuan(fen(g.getAsJsonObject(), "giftcardAmt")));
                settles.add(s);
                settle += fen(g.getAsJsonObject(), "giftcardAmt");
            }
            // a refunded order settles nothing
            row.addProperty("settleAmountName", OrderRoutes.yuan(refunded(order) ? 0 : settle));
            row.add("orderSettles", settles);
            records.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        out.addProperty("total", found.size());
        return Route.ok(out);
    }

    private static List<JsonObject> orders(JsonObject state, JsonObject merchant) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String merchantId = merchant.get("merchantId").getAsString();
        for (JsonElement e : Route.array(state, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (merchantId.equals(Route.text(order, "merchantId")) && !"-1".equals(Route.text(order, "status"))) {
                out.add(order);
            }
        }
        return out;
    }

    static LocalDateTime payTime(JsonObject order) {
        String time = Route.text(order, "time");
        return LocalDateTime.parse(OrderRoutes.day(order) + " " + (time.isEmpty() ? "12:00" : time) + ":00", PAY_TIME);
    }

    /** The slice of a list that {page (from 1), size} asks for. */
    static <T> List<T> page(List<T> all, JsonObject entity) {
        int size = entity.has("size") ? entity.get("size").getAsInt() : 10;
        int page = entity.has("page") ? entity.get("page").getAsInt() : 1;
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() || size <= 0 ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static long fen(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : 0;
    }


    private static long strike(JsonObject order) {
        return OrderRoutes.payAmount(order);
    }

    private static boolean refunded(JsonObject order) {
        return "6".equals(Route.text(order, "status"));
    }

    private static int refunds(List<JsonObject> orders) {
        int n = 0;
        for (JsonObject order : orders) {
            String status = Route.text(order, "status");
            if ("5".equals(status) || "6".equals(status)) {
                n++;
            }
        }
        return n;
    }

    /** The amount of the orders not refunded. */
    private static long turnover(List<JsonObject> orders) {
        long sum = 0;
        for (JsonObject order : orders) {
            if (!refunded(order)) {
                sum += strike(order);
            }
        }
        return sum;
    }
}
