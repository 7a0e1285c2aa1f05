// Stand-in for the app's merchant server, used by the project's runs and tests: the shop index header, the unread count and feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * /merchant/index/top: the calling merchant's shop (state "shops", by merchantId) and its orders of
 * today (state "orders": merchantId, daysAgo 0, status 4 done, 5/6 refunding/refunded, the amount paid as
 * OrderRoutes works it out). /message/unreadCount: its
 * messages (state "messages": merchantId, read) with read false. /feedback/save: kept in state
 * "feedback" and logged.
 */
final class IndexRoutes {
    static final int STATUS_DONE = 4;
    static final int STATUS_REFUNDING = 5;
    static final int STATUS_REFUNDED = 6;

    private IndexRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/merchant/index/top", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            if (m == null) {
                return Auth.notLoggedIn();
            }
            return top(server, m);
        });
        server.route("/message/unreadCount", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            if (m == null) {
                return Auth.notLoggedIn();
            }
            return unreadCount(server, m);
        });
        server.route("/feedback/save", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            if (m == null) {
                return Auth.notLoggedIn();
            }
            return saveFeedback(server, m, entity);
        });
    }

    /** The header of the shop index: the shop and its counts and amount of today. */
    static JsonObject top(MerchantServer server, JsonObject merchant) {
        JsonObject shop = shopOf(server, merchant);
        if (shop == null) {
            return Route.error("100002", "店铺不存在");
        }
        String merchantId = merchant.get("merchantId").getAsString();
        LocalDate today = LocalDate.now();
        int total = 0;
        int done = 0;
        int revoked = 0;
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement e : array(server, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!merchantId.equals(Route.text(order, "merchantId")) || !OrderRoutes.day(order).equals(today)) {
                continue;
            }
            total++;
            int status = Route.text(order, "status").isEmpty() ? 0 : Integer.parseInt(Route.text(order, "status"));
            if (status == STATUS_DONE) {
                done++;
                amount = amount.add(BigDecimal.valueOf(OrderRoutes.payAmount(order), 2));
            } else if (status == STATUS_REFUNDING || status == STATUS_REFUNDED) {
                revoked++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("merchantId", merchantId);
        out.addProperty("name", Route.text(shop, "shopName"));
        out.addProperty("mobile", Route.text(shop, "phone"));
        out.addProperty("type", number(shop, "type"));
        out.addProperty("discountPaySwitch", number(shop, "discountPaySwitch"));
        out.addProperty("noticeContent", Route.text(shop, "notice"));
        out.addProperty("noticeStatus", Route.text(shop, "notice").isEmpty() ? 0 : 1);
        out.addProperty("todayTotalOrder", String.valueOf(total));
        out.addProperty("todaySuccOrder", String.valueOf(done));
        out.addProperty("todayRevokeOrder", String.valueOf(revoked));
        out.addProperty("todayDealAmount", amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toString());
        out.addProperty("todayDealAmountYuan", amount.setScale(2, RoundingMode.HALF_UP).toString());
        out.addProperty("todayDealAmountName", new DecimalFormat("###,##0.00").format(amount));
        return Route.ok(out);
    }

    static JsonObject unreadCount(MerchantServer server, JsonObject merchant) {
        String merchantId = merchant.get("merchantId").getAsString();
        int count = 0;
        for (JsonElement e : array(server, "messages")) {
            JsonObject message = e.getAsJsonObject();
            if (merchantId.equals(Route.text(message, "merchantId")) && "false".equals(Route.text(message, "read"))) {
                count++;
            }
        }
        return Route.ok(new JsonPrimitive(count));
    }

    static JsonObject saveFeedback(MerchantServer server, JsonObject merchant, JsonObject entity) {
        String content = Route.text(entity, "content");
        String contact = Route.text(entity, "contact");
        if (content.isEmpty()) {
            return Route.error(Route.BAD_PARAM, "请填写意见和建议");
        }
        if (contact.isEmpty()) {
            return Route.error(Route.BAD_PARAM, "请填写联系方式");
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("merchantId", merchant.get("merchantId").getAsString());
        kept.addProperty("content", content);
        kept.addProperty("contact", contact);
        kept.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        array(server, "feedback").add(kept);
        server.log("feedback " + kept.get("merchantId").getAsString() + " " + contact + ": " + content);
        return Route.ok(null);
    }

    static JsonObject shopOf(MerchantServer server, JsonObject merchant) {
        String merchantId = merchant.get("merchantId").getAsString();
        for (JsonElement e : array(server, "shops")) {
            if (merchantId.equals(Route.text(e.getAsJsonObject(), "merchantId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(MerchantServer server, String key) {
        JsonElement e = server.state().get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            server.state().add(key, e);
        }
        return e.getAsJsonArray();
    }

    private static int number(JsonObject o, String field) {
        return Route.text(o, field).isEmpty() ? 0 : Integer.parseInt(Route.text(o, field));
    }
}
