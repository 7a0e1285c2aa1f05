// Stand-in for the app's merchant server, used by the project's runs and tests: goods groups and goods.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The calling merchant's goods groups (state "goodsGroups": groupId, merchantId, groupName, sort) and
 * goods (state "goods": productId, merchantId, groupId, sort, name, status 0 on sale / 1 off sale,
 * marketPriceYuan, salePriceYuan, specification, imagePath "/upload/a.png,...", productDetail, detail).
 * Goods are answered with the names the app shows (statusName, groupName, the prices with "¥") and
 * imagePathName, the absolute addresses of imagePath. The seeded pictures (files/upload beside the
 * data file) are served like uploaded ones.
 */
final class GoodsRoutes {
    static final String NOT_FOUND = "100003";
    static final String REFUSED = "100004";

    private GoodsRoutes() {
    }

    static void register(final MerchantServer server) {
        servePictures(server);
        route(server, "/merchant/productGroup/list", GoodsRoutes::groupsWithGoods);
        route(server, "/merchant/productGroup/groupList", GoodsRoutes::groupNames);
        route(server, "/merchant/productGroup/add", GoodsRoutes::addGroup);
        route(server, "/merchant/productGroup/edit", GoodsRoutes::renameGroup);
        route(server, "/merchant/productGroup/delete", GoodsRoutes::deleteGroup);
        route(server, "/merchant/productGroup/sort", GoodsRoutes::sortGroups);
        route(server, "/merchant/productAudit/queryProductListByGroupId", GoodsRoutes::goodsOfGroup);
        route(server, "/merchant/productAudit/sort", GoodsRoutes::sortGoods);
        route(server, "/merchant/productAudit/info", GoodsRoutes::info);
        route(server, "/merchant/productAudit/add", GoodsRoutes::addGoods);
        route(server, "/merchant/productAudit/modify", GoodsRoutes::modifyGoods);
        route(server, "/merchant/productAudit/changeStatus", GoodsRoutes::changeStatus);
    }

    private interface MerchantRoute {
        JsonObject handle(MerchantServer server, long merchantId, JsonObject entity);
    }

    private static void route(final MerchantServer server, String path, final MerchantRoute route) {
        server.route(path, (entity, headers) -> {
            JsonObject m = Auth.merchant(server, headers);
            if (m == null) {
                return Auth.notLoggedIn();
            }
            return route.handle(server, m.get("merchantId").getAsLong(), entity);
        });
    }

    /** Serves files/upload/* beside the data file at /v1/files/upload/*. */
    private static void servePictures(MerchantServer server) {
        Path dir = Paths.get(System.getProperty("icomm.stub.data", "stubs/server/data.json"))
                .resolveSibling("files").resolve("upload");
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
            for (Path file : files) {
                server.putFile("upload/" + file.getFileName(), Files.readAllBytes(file));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("stub server cannot read " + dir, e);
        }
    }

    // ---- groups ----

    /** {source, merchantId, status?}: the groups in order with their goods; with a status only the groups holding such goods. */
    private static JsonObject groupsWithGoods(MerchantServer server, long merchantId, JsonObject entity) {
        String status = Route.text(entity, "status");
        JsonArray records = new JsonArray();
        for (JsonObject group : groups(server, merchantId)) {
            JsonObject out = groupOut(group);
            JsonArray products = new JsonArray();
            for (JsonObject goods : goodsOf(server, group.get("groupId").getAsString())) {
                if (status.isEmpty() || status.equals(goods.get("status").getAsString())) {
                    products.add(goodsOut(server, goods));
                }
            }
            if (products.size() > 0) {
                out.add("productList", products);
            } else if (!status.isEmpty()) {
                continue;
            }
            records.add(out);
        }
        return records(records);
    }

    /** {merchantId}: the groups' ids and names, in order. */
    private static JsonObject groupNames(MerchantServer server, long merchantId, JsonObject entity) {
        JsonArray records = new JsonArray();
        for (JsonObject group : groups(server, merchantId)) {
            records.add(groupOut(group));
        }
        return records(records);
    }

    /** {groupName}: a new group after the others. */
    private static JsonObject addGroup(MerchantServer server, long merchantId, JsonObject entity) {
        String name = Route.text(entity, "groupName");
        if (name.isEmpty()) {
            return Route.error(Route.BAD_PARAM, "请输入商品分组名称");
        }
        List<JsonObject> groups = groups(server, merchantId);
        for (JsonObject group : groups) {
            if (name.equals(group.get("groupName").getAsString())) {
                return Route.error(REFUSED, "分组名称已存在");
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupId", String.valueOf(nextId(all(server, "goodsGroups"), "groupId", 301)));
        group.addProperty("merchantId", merchantId);
        group.addProperty("groupName", name);
        group.addProperty("sort", groups.isEmpty() ? 0 : groups.get(groups.size() - 1).get("sort").getAsInt() + 1);
        all(server, "goodsGroups").add(group);
        return Route.ok(groupOut(group));
    }

    /** {merchantId, groupId, groupName}. */
    private static JsonObject renameGroup(MerchantServer server, long merchantId, JsonObject entity) {
        JsonObject group = group(server, merchantId, Route.text(entity, "groupId"));
        if (group == null) {
            return Route.error(NOT_FOUND, "分组不存在");
        }
        String name = Route.text(entity, "groupName");
        if (name.isEmpty()) {
            return Route.error(Route.BAD_PARAM, "请输入分组名");
        }
        group.addProperty("groupName", name);
        return Route.ok(groupOut(group));
    }

    /** {groupId}: only a group without goods. */
    private static JsonObject deleteGroup(MerchantServer server, long merchantId, JsonObject entity) {
        JsonObject group = group(server, merchantId, Route.text(entity, "groupId"));
        if (group == null) {
            return Route.error(NOT_FOUND, "分组不存在");
        }
        if (!goodsOf(server, group.get("groupId").getAsString()).isEmpty()) {
            return Route.error(REFUSED, "分组下还有商品，请先将商品转移至其它分组");
        }
        all(server, "goodsGroups").remove(group);
        return Route.ok(null);
    }

    /** {sortList: [{groupId, sort}]}. */
    private static JsonObject sortGroups(MerchantServer server, long merchantId, JsonObject entity) {
        return sort(entity, "groupId", id -> group(server, merchantId, id), "分组不存在");
    }

    // ---- goods ----

    /** {groupId, source}: the group's goods in order. */
    private static JsonObject goodsOfGroup(MerchantServer server, long merchantId, JsonObject entity) {
        JsonObject group = group(server, merchantId, Route.text(entity, "groupId"));
        if (group == null) {
            return Route.error(NOT_FOUND, "分组不存在");
        }
        JsonArray records = new JsonArray();
        for (JsonObject goods : goodsOf(server, group.get("groupId").getAsString())) {
            records.add(goodsOut(server, goods));
        }
        return records(records);
    }

    /** {sortList: [{productId, sort}]}. */
    private static JsonObject sortGoods(MerchantServer server, long merchantId, JsonObject entity) {
        return sort(entity, "productId", id -> goods(server, merchantId, id), "商品不存在");
    }

    /** {productId}. */
    private static JsonObject info(MerchantServer server, long merchantId, JsonObject entity) {
        JsonObject goods = goods(server, merchantId, Route.text(entity, "productId"));
        if (goods == null) {
            return Route.error(NOT_FOUND, "商品不存在");
        }
        return Route.ok(goodsOut(server, goods));
    }

    /** {name, marketPriceYuan, salePriceYuan, specification, groupId, imagePath, productDetail, detail}: a new goods, off sale, last in its group. */
    private static JsonObject addGoods(MerchantServer server, long merchantId, JsonObject entity) {
        JsonObject goods = new JsonObject();
        goods.addProperty("productId", String.valueOf(nextId(all(server, "goods"), "productId", 5001)));
        goods.addProperty("merchantId", merchantId);
        goods.addProperty("status", 1);
        String error = fill(server, merchantId, goods, entity);
        if (error != null) {
            return Route.error(Route.BAD_PARAM, error);
        }
        all(server, "goods").add(goods);
        return Route.ok(goodsOut(server, goods));
    }

    /** The fields of add with productId; a changed groupId moves the goods to the end of that group. */
    private static JsonObject modifyGoods(MerchantServer server, long merchantId, JsonObject entity) {
        JsonObject goods = goods(server, merchantId, Route.text(entity, "productId"));
        if (goods == null) {
            return Route.error(NOT_FOUND, "商品不存在");
        }
        JsonObject changed = goods.deepCopy();
        String error = fill(server, merchantId, changed, entity);
        if (error != null) {
            return Route.error(Route.BAD_PARAM, error);
        }
        for (String key : changed.keySet()) {
            goods.add(key, changed.get(key));
        }
        return Route.ok(goodsOut(server, goods));
    }

    /** {productId, status}: 0 on sale, 1 off sale, -1 deletes it. */
    private static JsonObject changeStatus(MerchantServer server, long merchantId, JsonObject entity) {
        JsonObject goods = goods(server, merchantId, Route.text(entity, "productId"));
        if (goods == null) {
            return Route.error(NOT_FOUND, "商品不存在");
        }
        String status = Route.text(entity, "status");
        if ("-1".equals(status)) {
            all(server, "goods").remove(goods);
        } else if ("0".equals(status) || "1".equals(status)) {
            goods.addProperty("status", Integer.parseInt(status));
        } else {
            return Route.error(Route.BAD_PARAM, "商品状态错误: " + status);
        }
        return Route.ok(null);
    }

    /** Copies the request's goods fields into goods; the message of the first wrong one, else null. */
    private static String fill(MerchantServer server, long merchantId, JsonObject goods, JsonObject entity) {
        String name = Route.text(entity, "name");
        if (name.isEmpty()) {
            return "请输入商品名称";
        }
        BigDecimal market = price(Route.text(entity, "marketPriceYuan"));
        if (market == null) {
            return "请输入商品金额";
        }
        String saleText = Route.text(entity, "salePriceYuan");
        BigDecimal sale = saleText.isEmpty() ? market : price(saleText);
        if (sale == null || sale.compareTo(market) > 0) {
            return "优惠价格需小于商品价格";
        }
        JsonObject group = group(server, merchantId, Route.text(entity, "groupId"));
        if (group == null) {
            return "请选择商品分组";
        }
        String imagePath = Route.text(entity, "imagePath");
        if (imagePath.isEmpty()) {
            return "请选择商品图片";
        }
        String groupId = group.get("groupId").getAsString();
        if (!goods.has("groupId") || !groupId.equals(goods.get("groupId").getAsString())) {
            List<JsonObject> inGroup = goodsOf(server, groupId);
            goods.addProperty("sort", inGroup.isEmpty() ? 0 : inGroup.get(inGroup.size() - 1).get("sort").getAsInt() + 1);
        }
        goods.addProperty("groupId", groupId);
        goods.addProperty("name", name);
        goods.addProperty("marketPriceYuan", market.toPlainString());
        goods.addProperty("salePriceYuan", sale.toPlainString());
        goods.addProperty("specification", Route.text(entity, "specification"));
        goods.addProperty("imagePath", imagePath);
        goods.addProperty("productDetail", Route.text(entity, "productDetail"));
        goods.addProperty("detail", Route.text(entity, "detail"));
        return null;
    }

    private static BigDecimal price(String text) {
        try {
            BigDecimal price = new BigDecimal(text).setScale(2, RoundingMode.HALF_UP);
            return price.signum() < 0 ? null : price;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- state ----

    private interface Finder {
        JsonObject find(String id);
    }

    /** Sets "sort" of each listed record; all ids must be the merchant's. */
    private static JsonObject sort(JsonObject entity, String idName, Finder finder, String notFound) {
        JsonElement list = entity.get("sortList");
        if (list == null || !list.isJsonArray()) {
            return Route.error(Route.BAD_PARAM, "缺少排序(sortList)");
        }
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject record = finder.find(Route.text(e.getAsJsonObject(), idName));
            if (record == null) {
                return Route.error(NOT_FOUND, notFound);
            }
            records.add(record);
        }
        for (int i = 0; i < records.size(); i++) {
            records.get(i).addProperty("sort", list.getAsJsonArray().get(i).getAsJsonObject().get("sort").getAsInt());
        }
        return Route.ok(null);
    }

    private static JsonArray all(MerchantServer server, String key) {
        return server.state().getAsJsonArray(key);
    }

    private static List<JsonObject> groups(MerchantServer server, long merchantId) {
        List<JsonObject> groups = new ArrayList<JsonObject>();
        for (JsonElement e : all(server, "goodsGroups")) {
            if (e.getAsJsonObject().get("merchantId").getAsLong() == merchantId) {
                groups.add(e.getAsJsonObject());
            }
        }
        groups.sort(Comparator.comparingInt(g -> g.get("sort").getAsInt()));
        return groups;
    }

    private static JsonObject group(MerchantServer server, long merchantId, String groupId) {
        for (JsonObject group : groups(server, merchantId)) {
            if (group.get("groupId").getAsString().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    private static List<JsonObject> goodsOf(MerchantServer server, String groupId) {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement e : all(server, "goods")) {
            if (e.getAsJsonObject().get("groupId").getAsString().equals(groupId)) {
                goods.add(e.getAsJsonObject());
            }
        }
        goods.sort(Comparator.comparingInt(g -> g.get("sort").getAsInt()));
        return goods;
    }

    private static JsonObject goods(MerchantServer server, long merchantId, String productId) {
        for (JsonElement e : all(server, "goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (goods.get("merchantId").getAsLong() == merchantId && goods.get("productId").getAsString().equals(productId)) {
                return goods;
            }
        }
        return null;
    }

    private static long nextId(JsonArray records, String idName, long first) {
        long max = first - 1;
        for (JsonElement e : records) {
            max = Math.max(max, e.getAsJsonObject().get(idName).getAsLong());
        }
        return max + 1;
    }

    private static JsonObject records(JsonArray records) {
        JsonObject out = new JsonObject();
        out.add("records", records);
        return Route.ok(out);
    }

    private static JsonObject groupOut(JsonObject group) {
        JsonObject out = new JsonObject();
        out.add("groupId", group.get("groupId"));
        out.add("groupName", group.get("groupName"));
        out.add("sort", group.get("sort"));
        return out;
    }

    private static JsonObject goodsOut(MerchantServer server, JsonObject goods) {
        JsonObject out = goods.deepCopy();
        out.remove("merchantId");
        out.addProperty("statusName", goods.get("status").getAsInt() == 0 ? "已上架" : "未上架");
        out.addProperty("marketPriceName", "¥" + goods.get("marketPriceYuan").getAsString());
        out.addProperty("salePriceName", "¥" + goods.get("salePriceYuan").getAsString());
        JsonObject group = group(server, goods.get("merchantId").getAsLong(), goods.get("groupId").getAsString());
        out.addProperty("groupName", group == null ? "" : group.get("groupName").getAsString());
        StringBuilder names = new StringBuilder();
        for (String path : goods.get("imagePath").getAsString().split(",")) {
            if (!path.isEmpty()) {
                names.append(names.length() == 0 ? "" : ",").append(server.baseUrl()).append("/files").append(path);
            }
        }
        out.addProperty("imagePathName", names.toString());
        return out;
    }
}
