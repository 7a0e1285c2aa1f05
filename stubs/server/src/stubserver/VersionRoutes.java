// Stand-in for the app's merchant server, used by the project's runs and tests: version check and crash-log upload.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class VersionRoutes {
    private static final String[] VERSION_FIELDS = {"isOptional", "version", "size", "description", "url", "md5",
            "hasIncPkg", "incUrl", "incMd5", "incSize"};

    private VersionRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/phoneVersions/checkVersion", (entity, headers) -> checkVersion(server.state(), headers));
        server.route("/phone/uploadLog", (entity, headers) -> uploadLog(server, entity));
    }

    /** Compares the client's clientVersion header with state.newestVersion.version. */
    static JsonObject checkVersion(JsonObject state, Map<String, String> headers) {
        String client = headers.get("clientVersion");
        if (client == null || client.trim().isEmpty()) {
            return Route.error(Route.BAD_PARAM, "缺少客户端版本号(clientVersion)");
        }
        client = client.trim();
        if (!Character.isDigit(client.charAt(0))) {
            return Route.error(Route.BAD_PARAM, "客户端版本号格式错误: " + client);
        }
        JsonElement newestEl = state.get("newestVersion");
        if (newestEl == null || !newestEl.isJsonObject()) {
            return Route.error("100002", "服务器未配置版本信息");
        }
        JsonObject newest = newestEl.getAsJsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("update", compareVersions(client, str(newest, "version")) < 0 ? "1" : "0");
        for (String field : VERSION_FIELDS) {
            out.addProperty(field, str(newest, field));
        }
        return Route.ok(out);
    }

    static JsonObject uploadLog(MerchantServer server, JsonObject entity) {
        if (str(entity, "crashInfo").isEmpty()) {
            return Route.error(Route.BAD_PARAM, "缺少崩溃信息(crashInfo)");
        }
        JsonObject state = server.state();
        JsonElement reports = state.get("crashReports");
        if (reports == null || !reports.isJsonArray()) {
            reports = new JsonArray();
            state.add("crashReports", reports);
        }
        reports.getAsJsonArray().add(entity.deepCopy());
        server.log("crash report: " + entity);
        return Route.ok(null);
    }

    /** Dotted-number comparison ("1.2" == "1.2.0" < "1.10"); each part counts its leading digits only. */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? leadingNumber(pa[i]) : 0;
            long y = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
