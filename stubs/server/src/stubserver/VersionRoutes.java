// Stand-in for the app's merchant server, used by the project's runs and tests: version check and crash-log upload.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

/**
 * The version check answers from state.newestVersion: {version, isOptional, description, package (a
 * file of stubs/server/files), patches [{from (the package a patch applies to), file}]}. When it is
 * newer than the client's, the package is served at /v1/files/&lt;name&gt; with its md5 and size, and
 * a patch whose "from" package has the md5 the client sends is served beside it.
 */
final class VersionRoutes {

    private VersionRoutes() {
    }

    static void register(final MerchantServer server) {
        server.route("/phoneVersions/checkVersion", (entity, headers) -> checkVersion(server, entity, headers));
        server.route("/phone/uploadLog", (entity, headers) -> uploadLog(server, entity));
    }

    /** Compares the client's clientVersion header with state.newestVersion.version. */
    static JsonObject checkVersion(MerchantServer server, JsonObject entity, Map<String, String> headers) {
        String client = headers.get("clientVersion");
        if (client == null || client.trim().isEmpty()) {
            return Route.error(Route.BAD_PARAM, "缺少客户端版本号(clientVersion)");
        }
        client = client.trim();
        if (!Character.isDigit(client.charAt(0))) {
            return Route.error(Route.BAD_PARAM, "客户端版本号格式错误: " + client);
        }
        server.log("version check from " + client + " channelId " + headers.get("channelId"));
        JsonElement newestEl = server.state().get("newestVersion");
        if (newestEl == null || !newestEl.isJsonObject()) {
            return Route.error("100002", "服务器未配置版本信息");
        }
        JsonObject newest = newestEl.getAsJsonObject();
        JsonObject out = new JsonObject();
        boolean newer = compareVersions(client, Route.text(newest, "version")) < 0;
        out.addProperty("update", newer ? "1" : "0");
        for (String field : new String[] {"version", "isOptional", "description"}) {
            out.addProperty(field, Route.text(newest, field));
        }
        out.addProperty("hasIncPkg", "1");
        if (!newer) {
            return Route.ok(out);
        }
        byte[] pkg = file(Route.text(newest, "package"));
        if (pkg == null) {
            return Route.error("100002", "安装包不存在: " + Route.text(newest, "package"));
        }
        out.addProperty("url", serve(server, Route.text(newest, "package"), pkg));
        out.addProperty("md5", md5(pkg));
        out.addProperty("size", megabytes(pkg.length));
        JsonElement patches = newest.get("patches");
        String clientMd5 = Route.text(entity, "md5");
        for (JsonElement e : patches != null && patches.isJsonArray() ? patches.getAsJsonArray() : new JsonArray()) {
            byte[] from = file(Route.text(e.getAsJsonObject(), "from"));
            byte[] patch = file(Route.text(e.getAsJsonObject(), "file"));
            if (from != null && patch != null && md5(from).equalsIgnoreCase(clientMd5)) {
                out.addProperty("hasIncPkg", "0");
                out.addProperty("incUrl", serve(server, Route.text(e.getAsJsonObject(), "file"), patch));
                out.addProperty("incMd5", md5(patch));
                out.addProperty("incSize", megabytes(patch.length));
                break;
            }
        }
        return Route.ok(out);
    }

    static JsonObject uploadLog(MerchantServer server, JsonObject entity) {
        if (Route.text(entity, "crashInfo").isEmpty()) {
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

    /** A file of stubs/server/files (beside the data file), or null when there is none. */
    private static byte[] file(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("\\")) {
            return null;
        }
        Path path = MerchantServer.dataFile().resolveSibling("files").resolve(name);
        try {
            return Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Serves the file at /v1/files/&lt;name&gt; and answers its address. */
    private static String serve(MerchantServer server, String name, byte[] data) {
        server.putFile(name, data);
        return server.baseUrl() + "/files/" + name;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Size in MB as the app shows it ("更新大小：0.02M"), rounded up to 0.01. */
    private static String megabytes(long bytes) {
        return String.format(Locale.ROOT, "%.2f", Math.ceil(bytes / 10485.76) / 100);
    }
}
