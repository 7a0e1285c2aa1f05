// Stand-in for the app's merchant server, used by the project's runs and tests: the open-shop application.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * POST /merchant/apply/categoryList: the business categories of state "categories" as a tree
 * {total, records: [{categoryId, name, subCategoryList}]} (a leaf has no subCategoryList).
 * POST /merchant/apply/save: a shop application from someone not yet a merchant; the SMS code
 * (bizType "7") must match, the shop's details and the licence picture must be there and the
 * category ids must name leaf categories. It is kept in state "applications" with status
 * "0" (to review) and logged as "apply &lt;id&gt; &lt;mobile&gt; &lt;name&gt;".
 */
final class ApplyRoutes {
    private static final String[][] REQUIRED = {{"name", "商家名称"}, {"principal", "法人代表"},
            {"idCardNo", "法人身份证号"}, {"categoryIds", "经营类别"}, {"phone", "联系电话"},
            {"address", "店铺地址"}, {"bankAccount", "结算账号"}, {"accountName", "账户名称"},
            {"businessLicense", "营业执照注册号"}, {"businessLicenseImage", "营业执照照片"}};

    private ApplyRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/merchant/apply/categoryList", (entity, headers) -> categoryList(server.state()));
        server.route("/merchant/apply/save", (entity, headers) -> save(server, entity));
    }

    static JsonObject categoryList(JsonObject state) {
        JsonArray roots = state.getAsJsonArray("categories");
        JsonObject out = new JsonObject();
        out.addProperty("total", roots.size());
        out.add("records", roots.deepCopy());
        return Route.ok(out);
    }

    static JsonObject save(MerchantServer server, JsonObject entity) {
        String mobile = Route.text(entity, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Route.error(Route.BAD_PARAM, "登录手机号格式不正确");
        }
        for (String[] field : REQUIRED) {
            if (Route.text(entity, field[0]).isEmpty()) {
                return Route.error(Route.BAD_PARAM, "缺少" + field[1]);
            }
        }
        for (String id : Route.text(entity, "categoryIds").split(",")) {
            JsonObject category = find(server.state().getAsJsonArray("categories"), id.trim());
            if (category == null || category.has("subCategoryList")) {
                return Route.error(Route.BAD_PARAM, "经营类别不存在: " + id);
            }
        }
        for (JsonElement e : server.state().getAsJsonArray("merchants")) {
            if (mobile.equals(Route.text(e.getAsJsonObject(), "mobile"))) {
                return Route.error(Route.BAD_PARAM, "该手机号已是商家帐号，请直接登录");
            }
        }
        String wrong = CaptchaRoutes.check(server, mobile, "7", Route.text(entity, "captcha"));
        if (wrong != null) {
            return Route.error(Route.BAD_PARAM, wrong);
        }
        JsonArray applications = server.state().getAsJsonArray("applications");
        JsonObject application = entity.deepCopy();
        application.remove("captcha");
        application.remove("tokenID");
        application.addProperty("applyId", 30001 + applications.size());
        application.addProperty("status", "0");
        application.addProperty("applyTime", System.currentTimeMillis());
        applications.add(application);
        server.log("apply " + application.get("applyId").getAsString() + " " + mobile + " "
                + Route.text(entity, "name"));
        return Route.ok(null);
    }

    private static JsonObject find(JsonArray categories, String id) {
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            if (id.equals(Route.text(c, "categoryId"))) {
                return c;
            }
            if (c.has("subCategoryList")) {
                JsonObject found = find(c.getAsJsonArray("subCategoryList"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
