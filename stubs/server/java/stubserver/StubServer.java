// Stand-in server for the hospital gateway, IM and file store: transport, routing, sessions, web pages and files.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Plays the hospital gateway ({code, message, data}, sessions in the Commons-Session header), the IM server
 * (/nim/login, /nim/poll, /nim/logout) and the file store (/cos/&lt;bucket&gt;/&lt;key&gt;) on 127.0.0.1.
 * Any other GET path answers a small HTML page naming it (web pages of Web_HOST); /files/ serves generated
 * images, QR cards and the APK of the version check. POST /coop/authorize plays the collaboration platform's sign-in.
 *
 * Routes of its own for runs and tests (JSON in; answer {code, message, data} like the gateway; no session):
 * <pre>
 *  POST /patient/apply        {"patientId", "staffId"?, "visitType":"1"|"2", "visitDate":"yyyy-MM-dd", "visitOrgName",
 *                              "visitDeptName", "icdName", "illData"?:"url,url", "inquiryRecId"?,
 *                              "patientName"?, "gender"?, "birthday"?, "mobile"?, "idCard"? (an unknown patientId
 *                              with a patientName registers that patient)}
 *        -> data = the application (patientstaffapplyrec); with inquiryRecId the patient also sends a type-18 申请单
 *           message in that consultation.
 *  POST /patient/inquiry/book {"patientId", "staffId"?, "type":"text"|"video"|"renewal", "illState", "illData"?,
 *                              "sourceId"? (video: a source of source/list; default the first free one),
 *                              "recipeId"? (renewal: default the patient's latest recipe)}
 *        -> data = the inquiry as getListByStaff lists it (id, imGroupId, userId = the patient's IM accid, status 1).
 *  POST /patient/im/send      {"inquiryRecId" | "manageId", "type"?: "1" (default) | "2" | "3" | ..., "content"}
 *        -> data = the message row as the inquiryIm history/pull calls return it; also delivered to the doctor's IM
 *           account (sessionId = imGroupId, fromAccount = the patient's accid, msgType "custom", content = the row).
 *  GET  /patient/im/history?inquiryRecId=..|manageId=..  -> data = the rows of that conversation, oldest first.
 *  POST /patient/recipe/submit {"inquiryRecId", "diagnosisName", "drugs":[{"physicCode", "quantity", "dosage",
 *                              "dosageUnit", "usageName", "frequency"}]}  -> data = the recipe, status 0 (待审方).
 *  POST /patient/question     {"patientId", "staffId"?, "drugName", "content"} -> data = the patient's adverse-reaction
 *                              report (questionresult), listed to the doctor by ih-ms/ih/questionresult/get.
 *  POST /admin/recipe/check   {"recipeId", "pass":"1"|"0", "reason", "remark"} -> the pharmacist's verdict: status 1 / 8.
 *  POST /admin/version        {"versionCode", "version", "status", "hintUpdate", "explain"} -> publishes a release.
 *  GET  /sms/last?receiver=&lt;phone&gt; -> data = the last captcha code sent to that phone.
 * </pre>
 */
public class StubServer {
    interface H {
        Object run(Req r) throws Exception;
    }

    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail("1", message);
    }

    static final class Req {
        final String method, path, base;
        final Map<String, String> p = new LinkedHashMap<>();
        final HttpExchange ex;
        Map<String, Object> staff;

        Req(HttpExchange ex, String path, String base) {
            this.ex = ex;
            this.path = path;
            this.base = base;
            this.method = ex.getRequestMethod();
        }

        String p(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        String need(String k, String name) {
            String v = p(k);
            if (v.isEmpty()) throw fail(name + "不能为空");
            return v;
        }

        String staffId() {
            return Store.s(staff, "id");
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }
    }

    final Store store = new Store();
    final Im im = new Im();
    final Clinic clinic;
    final Schedule schedule;
    private final Map<String, H> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final int requested;
    private HttpServer http;
    private ExecutorService pool;

    public StubServer(int port) {
        requested = port;
        new Accounts(this);
        clinic = new Clinic(this);
        new Patients(this);
        schedule = new Schedule(this);
    }

    void on(String path, H h) {
        routes.put(path, h);
    }

    void open(String path, H h) {
        routes.put(path, h);
        open.add(path);
    }

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requested), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    String base() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("stand-in server: " + s.base());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Req r = new Req(ex, path, base());
            query(ex.getRequestURI().getRawQuery(), r.p);
            if (path.startsWith("cos/")) {
                cos(r);
                return;
            }
            if (path.startsWith("files/")) {
                files(r);
                return;
            }
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("nim/")) {
                nim(r, body);
                return;
            }
            H h = routes.get(path);
            if (h == null && !path.contains("-ms/") && ex.getRequestMethod().equals("GET")) {
                send(ex, 200, "text/html;charset=UTF-8", page(r).getBytes(StandardCharsets.UTF_8));
                return;
            }
            body(body, r.p);
            json(ex, 200, gateway(h, r));
        } catch (Exception e) {
            json(ex, 200, Store.row("code", "1", "message", "服务器内部错误：" + e));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> gateway(H h, Req r) throws Exception {
        if (h == null) return Store.row("code", "1", "message", "接口不存在：" + r.path);
        try {
            Object data;
            synchronized (store) {
                String staffId = store.sessions.get(r.header("Commons-Session"));
                r.staff = store.staff(staffId);
                if (r.staff == null && !open.contains(r.path)) throw new Fail("1000", "登录已失效，请重新登录");
                clinic.refresh();
                data = h.run(r);
            }
            return Store.row("code", "0", "message", "操作成功", "data", data);
        } catch (Fail f) {
            return Store.row("code", f.code, "message", f.getMessage());
        }
    }

    // ---- request and response plumbing ----

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void query(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    /** A JSON object body merged into the parameters; nested values arrive as their JSON text. */
    private static void body(byte[] body, Map<String, String> into) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignored) {
                // an unreadable body leaves the query parameters alone
            }
        } else if (text.contains("=")) {
            query(text, into);
        }
    }

    private static void json(HttpExchange ex, int status, Object o) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- IM ----

    private void nim(Req r, byte[] body) throws Exception {
        body(body, r.p);
        String accid = r.p("accid"), token = r.p("token");
        switch (r.path) {
            case "nim/login":
                json(r.ex, 200, im.login(accid, token));
                break;
            case "nim/logout":
                json(r.ex, 200, im.logout(accid, token));
                break;
            case "nim/poll":
                synchronized (store) {
                    clinic.refresh();
                }
                json(r.ex, 200, im.poll(accid, token));
                break;
            default:
                json(r.ex, 404, Store.row("code", 404, "message", "no such IM call"));
        }
    }

    // ---- file store ----

    private void cos(Req r) throws IOException {
        String key = r.path.substring("cos/".length());
        if (r.method.equals("PUT")) {
            byte[] bytes = read(r.ex.getRequestBody());
            synchronized (store) {
                Map<String, Object> c = store.creds.get(r.header("x-cos-secret-id"));
                long nowS = System.currentTimeMillis() / 1000;
                if (c == null || !Store.s(c, "sessionToken").equals(r.header("x-cos-security-token"))) {
                    json(r.ex, 403, Store.row("code", 403, "message", "临时密钥无效"));
                } else if (Store.n(c, "expiredTime") < nowS) {
                    json(r.ex, 403, Store.row("code", 403, "message", "临时密钥已过期"));
                } else if (!key.contains("/")) {
                    json(r.ex, 403, Store.row("code", 403, "message", "缺少存储桶或对象键"));
                } else {
                    store.files.put(key, bytes);
                    json(r.ex, 200, Store.row("code", 0, "url", base() + "cos/" + key));
                }
            }
            return;
        }
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(key);
        }
        if (bytes == null) json(r.ex, 404, Store.row("code", 404, "message", "对象不存在"));
        else send(r.ex, 200, type(key), bytes);
    }

    private static String type(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".amr")) return "audio/amr";
        if (k.endsWith(".aac") || k.endsWith(".m4a")) return "audio/aac";
        return "application/octet-stream";
    }

    /** /files/img/&lt;name&gt;.png (a solid picture per name), /files/qr/&lt;staffId&gt;.png, /files/app/&lt;name&gt;.apk. */
    private void files(Req r) throws Exception {
        String[] parts = r.path.split("/", 3);
        String name = parts.length == 3 ? parts[2] : "";
        if (parts.length == 3 && parts[1].equals("img") && name.endsWith(".png")) {
            send(r.ex, 200, "image/png", png(name, false));
            return;
        }
        if (parts.length == 3 && parts[1].equals("qr") && name.endsWith(".png")) {
            Map<String, Object> st;
            synchronized (store) {
                st = store.staff(name.substring(0, name.length() - 4));
            }
            if (st != null) {
                send(r.ex, 200, "image/png", png(base() + "doctor?staffId=" + Store.s(st, "id") + "&name=" + Store.s(st, "staffName"), true));
                return;
            }
        }
        if (parts.length == 3 && parts[1].equals("app") && name.endsWith(".apk")) {
            Map<String, Object> v;
            synchronized (store) {
                v = Store.find(store.versions, "file", name);
            }
            if (v != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write(("com.evlalor.mgd " + Store.s(v, "version") + " (" + Store.s(v, "versionCode") + ")\n" + Store.s(v, "explain"))
                            .getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                send(r.ex, 200, "application/vnd.android.package-archive", out.toByteArray());
                return;
            }
        }
        json(r.ex, 404, Store.row("code", 404, "message", "文件不存在"));
    }

    /** A 120 px picture in a colour taken from the text; with grid, a 21 x 21 module pattern of its hash. */
    static byte[] png(String text, boolean grid) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        BufferedImage img = new BufferedImage(126, 126, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(grid ? Color.WHITE : new Color(Color.HSBtoRGB((h[0] & 0xff) / 255f, 0.45f, 0.8f)));
        g.fillRect(0, 0, 126, 126);
        if (grid) {
            g.setColor(Color.BLACK);
            for (int y = 0; y < 21; y++)
                for (int x = 0; x < 21; x++) {
                    int fx = x < 7 ? x : x > 13 ? x - 14 : -1, fy = y < 7 ? y : y > 13 ? y - 14 : -1;
                    boolean finder = fx >= 0 && fy >= 0 && !(x > 13 && y > 13);
                    boolean on = finder ? fx == 0 || fx == 6 || fy == 0 || fy == 6 || fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4
                            : ((h[(y * 21 + x) % 256 / 8] >> (x % 8)) & 1) == 1;
                    if (on) g.fillRect(x * 6, y * 6, 6, 6);
                }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- web pages ----

    private String page(Req r) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>/")
                .append(esc(r.path)).append("</title></head><body><h3>/").append(esc(r.path)).append("</h3>");
        if (!r.p.isEmpty()) {
            b.append("<ul>");
            for (Map.Entry<String, String> e : r.p.entrySet())
                b.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
            b.append("</ul>");
        }
        if (r.path.equals("doc/read")) {
            synchronized (store) {
                Map<String, Object> d = Store.find(store.docs, "id", r.p("docId"));
                if (d != null)
                    b.append("<h4>").append(esc(Store.s(d, "docSubject"))).append("</h4><p>").append(esc(Store.s(d, "content"))).append("</p>");
            }
        }
        return b.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
