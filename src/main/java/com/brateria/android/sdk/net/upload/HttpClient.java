/*
 * Uploads form fields and local files to the server as one multipart/form-data POST on a new
 * thread, then hands the reply text to a Handler. upload starts the thread, and post opens the
 * connection with the shared API headers. post then writes each caller field, the fixed "type"
 * field and each file part, closes the body and reads the reply. post never throws: every failure
 * becomes a small JSON error body, so the Handler always gets a String in msg.obj. writeText and
 * writeFile share one boundary per request, and each ends its part with CRLF before the closing
 * boundary line.
 */
package com.brateria.android.sdk.net.upload;

import android.os.Handler;
import android.os.Message;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.net.SslContextFactory;
import com.brateria.icomm.common.net.ApiRequest;
import com.brateria.icomm.common.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

/**
 * 文件上传：在后台线程以 multipart/form-data POST 到服务器的上传地址，
 * 回复原文（String）作为 msg.obj、what 作为 msg.what 发给 handler。
 */
public class HttpClient {

    /** 上传地址，接在 ServerAddress.getServerUrl() 之后 */
    public static final String UPLOAD_PATH = "/file/upload";

    /**
     * Connect timeout in milliseconds. A timeout here or while reading raises
     * SocketTimeoutException, which post turns into code "000100".
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    /**
     * Longest wait, in milliseconds, for data while reading the reply.
     */
    private static final int READ_TIMEOUT = 60 * 1000;
    /**
     * Multipart framing needs CRLF line ends, not a bare line feed.
     */
    private static final String LINE_END = "\r\n";

    /**
     * @param handler 接收结果，msg.what = what，msg.obj = 回复原文
     * @param fields  普通表单项（如 userId）
     * @param files   文件表：part 名 -> 本地路径（见 ParamEncoder.encode），按表的顺序上传
     * @param what    请求标识，原样放回 msg.what
     * @param type    上传类别，原样作为表单项 "type" 发给服务器：
     *                登录后的商品图片传 1，登录前的开店资料传 0
     */
    public static void upload(final Handler handler, final HashMap<String, String> fields,
                              final HashMap<String, String> files, final int what, final int type) {
        // Each call starts its own unpooled thread, named for example "upload-1042" when what is
        // 1042, so several uploads can run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = post(ServerAddress.getServerUrl() + UPLOAD_PATH, fields, files, type);
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = body;
                // Sent from the worker thread; the Handler runs handleMessage on its own looper's
                // thread.
                handler.sendMessage(msg);
            }
        }, "upload-" + what).start();
    }

    /**
     * 失败时也返回 JSON（code 非 "000000"），调用方总能按 {code, message, entity} 解析：
     * 超时为 "000100"，其它失败或回复不是 JSON 为 "-000001"。
     */
    private static String post(String url, HashMap<String, String> fields, HashMap<String, String> files, int type) {
        // A new boundary for each request: "----upload" followed by the 32 hex digits of a random
        // UUID with its dashes removed.
        String boundary = "----upload" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Only HTTPS connections get the socket factory from SslContextFactory; plain HTTP
            // URLs skip this step.
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(new SslContextFactory().createSocketFactory(null));
            }
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // 与其它接口请求相同的请求头（设备信息，登录后带 accessToken、userId）
            new UploadHeaders().apply(conn);
            // Set after the shared headers, so this multipart type and its boundary replace any
            // Content-Type those headers set.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            Logger.info("upload : " + url + " files " + (files == null ? 0 : files.size()));
            // getOutputStream connects, so every request property must already be set above this
            // line.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    writeText(out, boundary, field.getKey(), field.getValue());
                }
            }
            // The "type" part is always written after the caller's fields, whether or not fields
            // is null.
            writeText(out, boundary, "type", String.valueOf(type));
            if (files != null) {
                for (Map.Entry<String, String> file : files.entrySet()) {
                    writeFile(out, boundary, file.getKey(), new File(file.getValue()));
                }
            }
            // The boundary followed by two dashes is the closing delimiter that ends the multipart
            // body.
            out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            // The body must be complete and closed before getResponseCode, which waits for the
            // server's reply.
            out.close();

            int responseCode = conn.getResponseCode();
            Logger.info("upload responseCode is : " + responseCode);
            // Any status other than 200 reads the error stream, which can be null. A JSON error
            // reply is still returned to the caller unchanged.
            InputStream in = responseCode == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : readAll(in);
            Logger.debug("upload result is : " + body);
            try {
                // Parsed only as a check. An empty reply, as when no stream exists, throws here
                // and becomes code "-000001".
                new JSONObject(body);
                return body;
            } catch (JSONException e) {
                return errorBody("-000001", "服务器数据异常，请稍后重试");
            }
        } catch (SocketTimeoutException e) {
            return errorBody("000100", "网络连接超时，请稍后重试");
        } catch (Exception e) {
            // Any other failure ends here, for example a missing local file in writeFile or an
            // error while setting up SSL.
            e.printStackTrace();
            return errorBody("-000001", "请求失败，请稍后重试");
        } finally {
            if (conn != null) {
                // Runs on every path, including the error returns above.
                conn.disconnect();
            }
        }
    }

    /**
     * Writes one text part: the boundary line, a Content-Disposition line with the name, a blank
     * line, then the value. A null value is sent as an empty string, and all text is encoded as
     * UTF-8.
     */
    private static void writeText(DataOutputStream out, String boundary, String name, String value) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_END);
        sb.append(LINE_END);
        sb.append(value == null ? "" : value).append(LINE_END);
        out.write(sb.toString().getBytes("UTF-8"));
    }

    private static void writeFile(DataOutputStream out, String boundary, String name, File file) throws Exception {
        // The MIME type is guessed only from the file name, for example "photo.jpg" gives
        // image/jpeg. An unknown extension falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"").append(name)
                .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
        sb.append("Content-Type: ").append(contentType).append(LINE_END);
        sb.append(LINE_END);
        out.write(sb.toString().getBytes("UTF-8"));
        // Throws if the path does not exist, after the part header is already written; post then
        // returns its generic error body.
        FileInputStream in = new FileInputStream(file);
        try {
            // Copies the file in 8 KB chunks straight into the request stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        // CRLF after the file bytes ends the part, so the next boundary starts on its own line.
        out.write(LINE_END.getBytes("UTF-8"));
    }

    /**
     * Collects every byte, closes the stream, and decodes once at the end as UTF-8. Decoding at
     * the end means a multi-byte character is never split across two 4 KB reads.
     */
    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    /**
     * Builds {code, message} with no entity. If put fails, the object is still returned with
     * whatever was filled in.
     */
    private static String errorBody(String code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** 借用 ApiRequest 的请求头 */
    private static class UploadHeaders extends ApiRequest {
        /**
         * Applies the headers that the inherited setHeaders puts on a connection; the subclass
         * exists only to reach that method.
         */
        void apply(HttpURLConnection conn) {
            setHeaders(conn);
        }
    }
}
