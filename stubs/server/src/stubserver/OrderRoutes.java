// Stand-in for the app's merchant server, used by the project's runs and tests: the merchant's orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * POST /order/queryOrderList {merchantId, businessType, status, orderId, queryHistoryFalg, page, size}
 * and /order/queryListByKeyword (the same plus keyword over order number, contact name and phone):
 * the calling merchant's orders of state.orders, newest first, one page of them and the total.
 * An order keeps its day as "daysAgo" (0 = today, counted from the day of the request) and "time"
 * (HH:mm); amounts are in fen (products[].salePrice x num, deliveryCharge, giftCards[].giftcardAmt,
 * merchantDiscounts: type 0 takes (1 - value1Yuan) of the goods, type 1 takes value2). The reply
 * computes the pay time, the state's name and the amounts in yuan from these.
 */
final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/order/queryOrderList", (entity, headers) -> query(server, entity, headers, false));
        server.route("/order/queryListByKeyword", (entity, headers) -> query(server, entity, headers, true));
    }

    private static JsonObject query(MerchantServer server, JsonObject entity, Map<String, String> headers,
            boolean byKeyword) {
        JsonObject m = Auth.merchant(server, headers);
        if (m == null) {
            return Auth.notLoggedIn();
        }
        String merchantId = m.get("merchantId").getAsString();
        String asked = Route.text(entity, "merchantId");
        if (!asked.isEmpty() && !asked.equals(merchantId)) {
            return Route.error(Route.BAD_PARAM, "无权查看该商户的订单");
        }
        String type = Route.text(entity, "businessType");
        String status = Route.text(entity, "status");
        String orderId = Route.text(entity, "orderId");
        String flag = Route.text(entity, "queryHistoryFalg");
        String keyword = byKeyword ? Route.text(entity, "keyword") : "";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            int daysAgo = o.get("daysAgo").getAsInt();
            if (merchantId.equals(o.get("merchantId").getAsString())
                    && (type.isEmpty() || type.equals(o.get("businessType").getAsString()))
                    && (status.isEmpty() || status.equals(o.get("status").getAsString()))
                    && (orderId.isEmpty() || orderId.equals(o.get("orderId").getAsString()))
                    && (!flag.equals("1") || daysAgo == 0) && (!flag.equals("0") || daysAgo > 0)
                    && (keyword.isEmpty() || Route.text(o, "orderId").contains(keyword)
                            || Route.text(o, "contacts").contains(keyword)
                            || Route.text(o, "telephone").contains(keyword))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject o) -> o.get("daysAgo").getAsInt())
                .thenComparing(o -> o.get("time").getAsString(), Comparator.reverseOrder()));
        return Route.ok(page(entity, found, OrderRoutes::view));
    }

    /** One page ({records, total}) of the list by the request's page (from 1) and size (10 if absent). */
    static JsonObject page(JsonObject entity, List<JsonObject> all, Function<JsonObject, JsonObject> view) {
        int page = Math.max(1, entity.has("page") ? entity.get("page").getAsInt() : 1);
        int size = entity.has("size") && entity.get("size").getAsInt() > 0 ? entity.get("size").getAsInt() : 10;
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            records.add(view.apply(all.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        out.addProperty("total", all.size());
        return out;
    }

    /** The day an order (or message) with "daysAgo" falls on, counted from today. */
    static LocalDate day(JsonObject o) {
        return LocalDate.now().minusDays(o.get("daysAgo").getAsInt());
    }

    static String statusName(int status) {
        switch (status) {
            case -1: return "已取消";
            case 1: return "待接单";
            case 2: return "待发货";
            case 3: return "待收货";
            case 4: return "已完成";
            case 5: return "退款中";
            case 6: return "已退款";
            case 8: return "待自提";
            default: return "未知状态";
        }
    }

    /** The goods' amount of an order, in fen. */
    static long productAmount(JsonObject o) {
        long sum = 0;
        for (JsonElement p : Route.array(o, "products")) {
            sum += p.getAsJsonObject().get("salePrice").getAsLong() * p.getAsJsonObject().get("num").getAsLong();
        }
        return sum;
    }

    /** What the customer pays for an order, in fen: goods and delivery less red packets and discounts. */
    static long payAmount(JsonObject o) {
        long goods = productAmount(o);
        long pay = goods + (o.has("deliveryCharge") ? o.get("deliveryCharge").getAsLong() : 0);
        for (JsonElement g : Route.array(o, "giftCards")) {
            pay -= g.getAsJsonObject().get("giftcardAmt").getAsLong();
        }
        for (JsonElement d : Route.array(o, "merchantDiscounts")) {
            pay -= discount(d.getAsJsonObject(), goods);
        }
        return Math.max(0, pay);
    }

    private static long discount(JsonObject d, long goods) {
        if (d.get("type").getAsInt() == 0) {
            return Math.round((1.0 - d.get("value1Yuan").getAsDouble()) * goods);
        }
        return d.get("value2").getAsLong();
    }

    static String yuan(long fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    /** The order as the app reads it (the ordermanager OrderVo's fields). */
    private static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        String date = day(o).toString();
        v.remove("daysAgo");
        v.remove("time");
        v.remove("process");
        v.addProperty("payTime", date + " " + o.get("time").getAsString());
        v.addProperty("statusName", statusName(o.get("status").getAsInt()));
        long goods = productAmount(o);
        v.addProperty("productAmountYuan", goods / 100.0);
        v.addProperty("productAmountName", yuan(goods));
        if (o.has("deliveryCharge")) {
            v.addProperty("deliveryChargeName", yuan(o.get("deliveryCharge").getAsLong()));
        }
        v.addProperty("payAmountName", yuan(payAmount(o)));
        v.addProperty("strikeAmountName", yuan(payAmount(o)));
        for (JsonElement p : Route.array(v, "products")) {
            p.getAsJsonObject().addProperty("salePriceName", yuan(p.getAsJsonObject().get("salePrice").getAsLong()));
        }
        for (JsonElement g : Route.array(v, "giftCards")) {
            g.getAsJsonObject().addProperty("giftcardAmtName", yuan(g.getAsJsonObject().get("giftcardAmt").getAsLong()));
        }
        for (JsonElement d : Route.array(v, "merchantDiscounts")) {
            if (d.getAsJsonObject().get("type").getAsInt() == 1) {
                d.getAsJsonObject().addProperty("value2Name", yuan(d.getAsJsonObject().get("value2").getAsLong()));
            }
        }
        JsonArray process = new JsonArray();
        for (JsonElement p : Route.array(o, "process")) {
            JsonObject step = new JsonObject();
            step.addProperty("time", date + " " + p.getAsJsonObject().get("time").getAsString());
            step.addProperty("statusName", p.getAsJsonObject().get("statusName").getAsString());
            process.add(step);
        }
        v.add("orderProcessList", process);
        return v;
    }
}
