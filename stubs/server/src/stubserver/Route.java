// Stand-in for the app's merchant server, used by the project's runs and tests: one endpoint's handler.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Handles one path under /v1. Gets the request's "entity" object ({} when absent) and the request
 * headers (names case-insensitive, first value only) and returns the whole reply object. Called
 * while holding the server state's lock.
 */
public interface Route {
    String OK = "000000";
    String NOT_LOGGED_IN = "201002";
    String BAD_PARAM = "100001";

    JsonObject handle(JsonObject entity, Map<String, String> headers);

    /** Success reply; a null (or JSON null) entity leaves "entity" out. */
    static JsonObject ok(JsonElement entity) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", OK);
        reply.addProperty("message", "success");
        if (entity != null && !entity.isJsonNull()) {
            reply.add("entity", entity);
        }
        return reply;
    }

    /** A field as trimmed text ("" when absent or null; an object or array as its JSON). */
    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** A field as an array (an empty one when absent). */
    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Error reply; the app shows the message as-is. */
    static JsonObject error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }
}
