// Stand-in for the app's merchant server, used by the project's runs and tests: the shop's own information.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * POST /merchant/info/details: the calling merchant's shop (state "shops", by merchantId) in the
 * shape the app reads: pictures stored as paths ("/upload/..." as the upload answers them) are
 * given as addresses under /v1/files, amounts kept in fen are given in yuan ("...Yuan") and for
 * display ("...Name", "#,##0.00").
 * <p>
 * POST /merchant/info/update {applyType, ...} changes that shop: 1 the shop photos (imagePath,
 * one to three addresses or paths, comma-separated), 2 the notice (detail), 3 the contact phones
 * (phone, one or two landlines or mobiles), 4 the settlement account (bankAccount, accountName,
 * idCardNo for a personal account), 5 the business info, 6 the introduction (merchantIntroduction).
 */
final class ShopInfoRoutes {
    private static final int MAX_PHOTOS = 3;
    private static final int MAX_PHONES = 2;

    private ShopInfoRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/merchant/info/details", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            if (m == null) {
                return Auth.notLoggedIn();
            }
            JsonObject shop = IndexRoutes.shopOf(server, m);
            return shop == null ? noShop() : Route.ok(details(server, shop));
        });
        server.route("/merchant/info/update", (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            if (m == null) {
                return Auth.notLoggedIn();
            }
            JsonObject shop = IndexRoutes.shopOf(server, m);
            return shop == null ? noShop() : update(server, shop, entity);
        });
    }

    private static JsonObject noShop() {
        return Route.error("100002", "店铺不存在");
    }

    private static JsonObject details(MerchantServer server, JsonObject shop) {
        JsonObject out = new JsonObject();
        out.addProperty("name", Route.text(shop, "shopName"));
        JsonArray categories = new JsonArray();
        for (String name : split(Route.text(shop, "category"))) {
            JsonObject category = new JsonObject();
            category.addProperty("name", name);
            categories.add(category);
        }
        out.add("categoryList", categories);
        for (String field : new String[] {"address", "phone", "merchantIntroduction", "businessStartTime",
                "businessEndTime", "businessLicense", "principal", "idCardNo", "accountName", "bankAccount",
                "acctIdCard"}) {
            out.addProperty(field, Route.text(shop, field));
        }
        for (String field : new String[] {"businessStatus", "supportDelivery", "merchantType"}) {
            out.addProperty(field, shop.has(field) ? shop.get(field).getAsInt() : 0);
        }
        for (String field : new String[] {"minDeliveryAmount", "deliveryCharge"}) {
            BigDecimal yuan = BigDecimal.valueOf(shop.has(field) ? shop.get(field).getAsLong() : 0, 2);
            out.addProperty(field + "Yuan", yuan.toPlainString());
            out.addProperty(field + "Name", new DecimalFormat("#,##0.00").format(yuan));
        }
        out.addProperty("imagePathName", addresses(server, Route.text(shop, "imagePath")));
        out.addProperty("merchantLogoImageName", addresses(server, Route.text(shop, "merchantLogoImage")));
        out.addProperty("idCardImageHeadName", addresses(server, Route.text(shop, "idCardImageHead")));
        out.addProperty("idCardImageEmblemName", addresses(server, Route.text(shop, "idCardImageEmblem")));
        out.addProperty("businessLicenseImageName", addresses(server, Route.text(shop, "businessLicenseImage")));
        List<String> industry = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) {
            if (!Route.text(shop, "industryQualifiedImage" + i).isEmpty()) {
                industry.add(Route.text(shop, "industryQualifiedImage" + i));
            }
        }
        out.addProperty("industryQualifiedImageName", addresses(server, String.join(",", industry)));
        return out;
    }

    private static JsonObject update(MerchantServer server, JsonObject shop, JsonObject entity) {
        String applyType = Route.text(entity, "applyType");
        if ("1".equals(applyType)) {
            List<String> paths = new ArrayList<String>();
            for (String address : split(Route.text(entity, "imagePath"))) {
                String path = address.startsWith(filesUrl(server)) ? address.substring(filesUrl(server).length()) : address;
                if (!path.startsWith("/upload/")) {
                    return Route.error(Route.BAD_PARAM, "图片地址无效: " + address);
                }
                paths.add(path);
            }
            if (paths.isEmpty() || paths.size() > MAX_PHOTOS) {
                return Route.error(Route.BAD_PARAM, "店铺照片须为1至" + MAX_PHOTOS + "张");
            }
            shop.addProperty("imagePath", String.join(",", paths));
        } else if ("2".equals(applyType)) {
            String notice = Route.text(entity, "detail");
            if (notice.isEmpty()) {
                return Route.error(Route.BAD_PARAM, "请填写店铺公告");
            }
            shop.addProperty("notice", notice);
        } else if ("3".equals(applyType)) {
            List<String> phones = split(Route.text(entity, "phone"));
            if (phones.isEmpty() || phones.size() > MAX_PHONES) {
                return Route.error(Route.BAD_PARAM, "联系电话须为1至" + MAX_PHONES + "个");
            }
            for (String phone : phones) {
                if (!phone.matches("\\d{3,4}-\\d{7,8}") && !phone.matches("1\\d{10}")) {
                    return Route.error(Route.BAD_PARAM, "联系电话格式不正确: " + phone);
                }
            }
            shop.addProperty("phone", String.join(",", phones));
        } else if ("4".equals(applyType)) {
            String bankAccount = Route.text(entity, "bankAccount");
            String accountName = Route.text(entity, "accountName");
            String idCardNo = Route.text(entity, "idCardNo");
            boolean personal = !shop.has("merchantType") || shop.get("merchantType").getAsInt() == 0;
            if (!bankAccount.matches("\\d{10,30}")) {
                return Route.error(Route.BAD_PARAM, "结算账号须为10至30位数字");
            }
            if (accountName.isEmpty()) {
                return Route.error(Route.BAD_PARAM, "请填写账户名称");
            }
            if (personal && idCardNo.isEmpty()) {
                return Route.error(Route.BAD_PARAM, "请填写持卡人身份证号");
            }
            shop.addProperty("bankCode", Route.text(entity, "bankCode"));
            shop.addProperty("bankAccount", bankAccount);
            shop.addProperty("accountName", accountName);
            if (personal) {
                shop.addProperty("acctIdCard", idCardNo);
            }
        } else if ("5".equals(applyType)) {
            String status = Route.text(entity, "businessStatus");
            String delivery = Route.text(entity, "supportDelivery");
            String start = Route.text(entity, "businessStartTime");
            String end = Route.text(entity, "businessEndTime");
            if (!status.matches("[01]") || !delivery.matches("[01]")) {
                return Route.error(Route.BAD_PARAM, "营业状态或配送设置无效");
            }
            if (!start.matches("([01]\\d|2[0-3]):[0-5]\\d") || !end.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                return Route.error(Route.BAD_PARAM, "请选择营业时间");
            }
            Long minDeliveryAmount = fen(Route.text(entity, "minDeliveryAmountYuan"));
            Long deliveryCharge = fen(Route.text(entity, "deliveryChargeYuan"));
            if (minDeliveryAmount == null || deliveryCharge == null) {
                return Route.error(Route.BAD_PARAM, "起送价和配送费须为不超过两位小数的金额");
            }
            shop.addProperty("businessStatus", Integer.parseInt(status));
            shop.addProperty("businessStartTime", start);
            shop.addProperty("businessEndTime", end);
            shop.addProperty("supportDelivery", Integer.parseInt(delivery));
            shop.addProperty("minDeliveryAmount", minDeliveryAmount);
            shop.addProperty("deliveryCharge", deliveryCharge);
        } else if ("6".equals(applyType)) {
            String introduction = Route.text(entity, "merchantIntroduction");
            if (introduction.isEmpty()) {
                return Route.error(Route.BAD_PARAM, "请填写商家简介");
            }
            shop.addProperty("merchantIntroduction", introduction);
        } else {
            return Route.error(Route.BAD_PARAM, "不支持的修改类型: " + applyType);
        }
        server.log("shop " + shop.get("merchantId").getAsString() + " updated, applyType " + applyType);
        return Route.ok(null);
    }

    /** Yuan with at most two decimals, not negative, as fen; null when it is none. */
    private static Long fen(String yuan) {
        if (!yuan.matches("\\d{1,9}(\\.\\d{1,2})?")) {
            return null;
        }
        return new BigDecimal(yuan).movePointRight(2).longValueExact();
    }

    private static String filesUrl(MerchantServer server) {
        return server.baseUrl() + "/files";
    }

    /** Stored paths "/upload/a.jpg,..." as the addresses the server serves them at. */
    private static String addresses(MerchantServer server, String paths) {
        List<String> out = new ArrayList<String>();
        for (String path : split(paths)) {
            out.add(path.startsWith("/") ? filesUrl(server) + path : path);
        }
        return String.join(",", out);
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<String>();
        for (String part : list.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }
}
