// Stand-in for the app's merchant server, used by the project's runs and tests: the picture upload.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * POST /v1/file/upload, multipart/form-data: each file part is stored and served back at
 * /v1/files/upload/&lt;n&gt;-&lt;file name&gt;; the reply lists them in part order as
 * {imageName (the part name), fileName, fileSetUrl "/upload/...", fileSetUrlAbsolute}.
 */
final class UploadRoutes {
    private static int count;

    private UploadRoutes() {
    }

    static void register(final MerchantServer server) {
        server.handle("/file/upload", ex -> upload(server, ex));
    }

    private static void upload(MerchantServer server, HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = MerchantServer.readAll(ex.getRequestBody());
        JsonObject reply;
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            reply = Route.error(Route.BAD_PARAM, "请以 multipart/form-data 上传");
        } else {
            byte[] delimiter = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            JsonArray entity = new JsonArray();
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersStart);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                    String stored;
                    synchronized (UploadRoutes.class) {
                        stored = "upload/" + (++count) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                    }
                    server.putFile(stored, data);
                    JsonObject file = new JsonObject();
                    file.addProperty("imageName", attribute(headers, "name"));
                    file.addProperty("fileName", fileName);
                    file.addProperty("fileSetUrl", "/" + stored);
                    file.addProperty("fileSetUrlAbsolute", server.baseUrl() + "/files/" + stored);
                    entity.add(file);
                    server.log("upload " + stored + " " + data.length + " bytes");
                }
                start = next;
            }
            reply = Route.ok(entity);
        }
        server.log("reply /file/upload " + reply.get("code").getAsString() + " " + reply.get("message").getAsString());
        byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
