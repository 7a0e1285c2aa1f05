// Stand-in for the app's merchant server, used by the project's runs and tests: the merchant's message center.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The calling merchant's messages of state.messages ({id, merchantId, type 2 trade / 3 settlement /
 * 4 audit, title, read, daysAgo, time, referenceId, auditMessageDetail{content, result, reason}}):
 * POST /message/query {page, size} pages them newest first with status 0 (unread) or 1 (read);
 * /message/read {messageId} marks one read and answers its type, referenceId and audit detail;
 * /message/delete {messageId} removes it.
 */
final class MessageRoutes {
    private static final String NOT_FOUND = "100003";

    private MessageRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/message/query", (entity, headers) -> query(server, entity, headers));
        server.route("/message/read", (entity, headers) -> read(server, entity, headers));
        server.route("/message/delete", (entity, headers) -> delete(server, entity, headers));
    }

    private static JsonObject query(MerchantServer server, JsonObject entity, Map<String, String> headers) {
        JsonObject m = Auth.merchant(server, headers);
        if (m == null) {
            return Auth.notLoggedIn();
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : server.state().getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("merchantId").getAsString().equals(m.get("merchantId").getAsString())) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort(Comparator.comparingInt((JsonObject o) -> o.get("daysAgo").getAsInt())
                .thenComparing(o -> o.get("time").getAsString(), Comparator.reverseOrder()));
        return Route.ok(OrderRoutes.page(entity, mine, MessageRoutes::row));
    }

    private static JsonObject row(JsonObject msg) {
        JsonObject r = new JsonObject();
        r.add("id", msg.get("id"));
        r.addProperty("status", msg.get("read").getAsBoolean() ? 1 : 0);
        r.add("type", msg.get("type"));
        r.add("title", msg.get("title"));
        r.addProperty("createTime", createTime(msg));
        return r;
    }

    private static String createTime(JsonObject msg) {
        return OrderRoutes.day(msg) + " " + msg.get("time").getAsString();
    }

    private static JsonObject read(MerchantServer server, JsonObject entity, Map<String, String> headers) {
        JsonObject m = Auth.merchant(server, headers);
        if (m == null) {
            return Auth.notLoggedIn();
        }
        int at = find(server, m, entity);
        if (at < 0) {
            return Route.error(NOT_FOUND, "消息不存在或已删除");
        }
        JsonObject msg = server.state().getAsJsonArray("messages").get(at).getAsJsonObject();
        msg.addProperty("read", true);
        JsonObject out = new JsonObject();
        out.add("type", msg.get("type"));
        if (msg.has("referenceId")) {
            out.add("referenceId", msg.get("referenceId"));
        }
        if (msg.has("auditMessageDetail")) {
            JsonObject detail = msg.getAsJsonObject("auditMessageDetail").deepCopy();
            detail.addProperty("createTime", createTime(msg));
            out.add("auditMessageDetail", detail);
        }
        return Route.ok(out);
    }

    private static JsonObject delete(MerchantServer server, JsonObject entity, Map<String, String> headers) {
        JsonObject m = Auth.merchant(server, headers);
        if (m == null) {
            return Auth.notLoggedIn();
        }
        int at = find(server, m, entity);
        if (at < 0) {
            return Route.error(NOT_FOUND, "消息不存在或已删除");
        }
        server.state().getAsJsonArray("messages").remove(at);
        return Route.ok(null);
    }

    /** Index in state.messages of the request's messageId among the merchant's messages, or -1. */
    private static int find(MerchantServer server, JsonObject m, JsonObject entity) {
        String id = Route.text(entity, "messageId");
        JsonArray messages = server.state().getAsJsonArray("messages");
        for (int i = 0; i < messages.size(); i++) {
            JsonObject msg = messages.get(i).getAsJsonObject();
            if (msg.get("id").getAsString().equals(id)
                    && msg.get("merchantId").getAsString().equals(m.get("merchantId").getAsString())) {
                return i;
            }
        }
        return -1;
    }
}
