// Stand-in for the app's merchant server, used by the project's runs and tests: SMS codes.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * POST /captcha {mobile, bizType}: issues a 6-digit code per phone and business type ("6" login,
 * "7" shop application) and "sends" it by writing "sms <mobile> <bizType> <code>" to the log. A code
 * stays valid for five minutes and is used once (see check).
 */
final class CaptchaRoutes {
    static final long VALID_MILLIS = 5 * 60 * 1000;

    private static final Random RANDOM = new Random();

    private CaptchaRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/captcha", (entity, headers) -> issue(server, entity));
    }

    private static JsonObject issue(MerchantServer server, JsonObject entity) {
        String mobile = Route.text(entity, "mobile");
        String bizType = Route.text(entity, "bizType");
        if (!mobile.matches("1\\d{10}")) {
            return Route.error(Route.BAD_PARAM, "手机号码格式不正确");
        }
        if (bizType.isEmpty()) {
            return Route.error(Route.BAD_PARAM, "缺少业务类型");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject issued = new JsonObject();
        issued.addProperty("code", code);
        issued.addProperty("time", System.currentTimeMillis());
        codes(server).add(mobile + ":" + bizType, issued);
        server.log("sms " + mobile + " " + bizType + " " + code);
        return Route.ok(null);
    }

    /**
     * Checks a code the app sends back; a matching code is used up. Returns null when it is right,
     * else the message to show.
     */
    static String check(MerchantServer server, String mobile, String bizType, String code) {
        JsonObject issued = codes(server).getAsJsonObject(mobile + ":" + bizType);
        if (issued == null || !issued.get("code").getAsString().equals(code)) {
            return "验证码错误";
        }
        codes(server).remove(mobile + ":" + bizType);
        if (System.currentTimeMillis() - issued.get("time").getAsLong() > VALID_MILLIS) {
            return "验证码已过期，请重新获取";
        }
        return null;
    }

    private static JsonObject codes(MerchantServer server) {
        if (!server.state().has("captchas")) {
            server.state().add("captchas", new JsonObject());
        }
        return server.state().getAsJsonObject("captchas");
    }
}
