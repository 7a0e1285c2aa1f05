// Stand-in for the app's merchant server, used by the project's runs and tests: who is calling.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The merchant a request comes from: its "userId" and "accessToken" headers must match a merchant of
 * the state's "merchants" list (the token is the one its last login issued).
 */
final class Auth {
    private Auth() {
    }

    /** The calling merchant, or null when the headers name no logged-in merchant. */
    static JsonObject merchant(MerchantServer server, Map<String, String> headers) {
        String userId = headers.get("userId");
        String token = headers.get("accessToken");
        if (userId == null || token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : server.state().getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            if (userId.equals(m.get("userId").getAsString()) && m.has("accessToken")
                    && token.equals(m.get("accessToken").getAsString())) {
                return m;
            }
        }
        return null;
    }

    /** The reply for a request from no logged-in merchant. */
    static JsonObject notLoggedIn() {
        return Route.error(Route.NOT_LOGGED_IN, "登录已失效，请重新登录");
    }
}
