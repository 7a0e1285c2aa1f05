// Stand-in for the app's merchant server, used by the project's runs and tests: merchant login and logout.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * POST /merchant/auth/login {mobile, captcha}: checks the SMS code the phone got for login (bizType
 * "6") and that the phone is a merchant's of the state's "merchants" list, then issues a new
 * accessToken kept on that merchant and answers the user {userId, merchantId, accessToken}.
 * POST /merchant/auth/logout: clears the calling merchant's token.
 */
final class AuthRoutes {
    static final String LOGIN_BIZ_TYPE = "6";

    private AuthRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/merchant/auth/login", (entity, headers) -> login(server, entity));
        server.route("/merchant/auth/logout", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            if (m == null) {
                return Auth.notLoggedIn();
            }
            m.remove("accessToken");
            return Route.ok(null);
        });
    }

    private static JsonObject login(MerchantServer server, JsonObject entity) {
        String mobile = Route.text(entity, "mobile");
        String captcha = Route.text(entity, "captcha");
        if (mobile.isEmpty() || captcha.isEmpty()) {
            return Route.error(Route.BAD_PARAM, "请输入手机号码和验证码");
        }
        String wrong = CaptchaRoutes.check(server, mobile, LOGIN_BIZ_TYPE, captcha);
        if (wrong != null) {
            return Route.error(Route.BAD_PARAM, wrong);
        }
        JsonObject merchant = null;
        for (JsonElement e : server.state().getAsJsonArray("merchants")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                merchant = e.getAsJsonObject();
            }
        }
        if (merchant == null) {
            return Route.error(Route.BAD_PARAM, "该手机号尚未开通商户，请先申请开店");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        merchant.addProperty("accessToken", token);
        JsonObject user = new JsonObject();
        user.add("userId", merchant.get("userId"));
        user.add("merchantId", merchant.get("merchantId"));
        user.addProperty("accessToken", token);
        server.log("login " + mobile + " userId " + merchant.get("userId").getAsString());
        return Route.ok(user);
    }
}
