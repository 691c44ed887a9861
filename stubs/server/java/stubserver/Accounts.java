// Stand-in server for the hospital gateway, IM and file store: sign-in, account, settings, messages, docs and misc calls.
package stubserver;

import static stubserver.Store.b;
import static stubserver.Store.by;
import static stubserver.Store.find;
import static stubserver.Store.n;
import static stubserver.Store.num;
import static stubserver.Store.page;
import static stubserver.Store.row;
import static stubserver.Store.s;
import static stubserver.Store.where;
import static stubserver.StubServer.fail;

import com.google.gson.JsonParser;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CAPTCHA_MS = 10 * 60_000;
    private final StubServer srv;
    private final Store st;

    Accounts(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
        srv.open("ih-ms/ih/staff/signIn", this::signIn);
        srv.open("ih-ms/ih/staff/signInSns", r -> {
            r.need("code", "授权码");
            Map<String, Object> staff = st.staff(st.snsStaffId);
            if (staff == null) throw fail("该企业微信账号未绑定医生");
            return bind(r, staff);
        });
        srv.open("ih-ms/ih/staff/sign", r -> {
            if (r.staff == null) throw new Fail("1000", "登录已失效，请重新登录");
            return loginStatus(r.staff, r.base);
        });
        srv.open("user-ms/captcha/send", this::sendCaptcha);
        srv.open("user-ms/user/signOut", r -> {
            st.sessions.remove(r.header("Commons-Session"));
            return true;
        });
        srv.on("user-ms/user/updatePwd", this::updatePwd);
        srv.open("user-ms/user/resetPwd", this::resetPwd);
        srv.on("user-ms/user/unbindMobile", this::unbindMobile);
        srv.on("user-ms/user/swapMobile", this::swapMobile);
        srv.on("ih-ms/ih/staff/save", this::saveStaff);
        srv.on("ih-ms/ih/staff/myCenter", r -> staffOut(r.staff, r.base));
        srv.on("ih-ms/ih/staff/qrCode", r -> r.base + "files/qr/" + r.staffId() + ".png");
        srv.on("user-ms/im/getNeteaseId", r -> {
            String accid = accid(r.staff);
            return row("accid", accid, "token", srv.im.issue(accid), "name", s(r.staff, "staffName"));
        });
        srv.on("user-ms/user/setting/get", this::getSettings);
        srv.on("user-ms/user/setting/save", r -> {
            Map<String, Object> set = st.settingsOf(r.staffId());
            for (String k : st.settingDefaults.keySet()) if (!r.p(k).isEmpty()) set.put(k, num(r.p(k)));
            return true;
        });
        srv.on("user-ms/user/msg/getListForClassifyMsg", this::classifyMsg);
        srv.on("user-ms/user/msg/readForClassifyMsg", r -> {
            st.readMarks.computeIfAbsent(r.staffId(), k -> new HashMap<>()).put(r.need("classify", "消息分类"), System.currentTimeMillis());
            return true;
        });
        srv.on("user-ms/user/msg/getList", r -> {
            List<Map<String, Object>> rows = notices(r.staffId(), r.p("classify"));
            Collections.reverse(rows);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : rows) out.add(noticeOut(m, r.base));
            return page(out, r.p("pageIndex"), r.p("pageSize"));
        });
        srv.on("user-ms/user/msg/send", this::sendNotice);
        srv.on("user-ms/im/reply/template/getList", r -> {
            List<Map<String, Object>> rows = where(st.replies, x -> s(x, "staffId").equals(r.staffId()));
            rows.sort(by("updateTime").reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : rows) out.add(replyOut(x));
            return page(out, r.p("pageIndex"), r.p("pageSize"));
        });
        srv.on("user-ms/im/reply/template/save", this::saveReply);
        srv.on("user-ms/im/reply/template/delete", r -> st.replies.remove(ownReply(r)));
        srv.on("user-ms/im/reply/template/get", r -> replyOut(ownReply(r)));
        srv.on("ih-ms/ih/home/staffHome", r -> row("docList", docPage(r.base, "1", "5")));
        srv.on("ih-ms/ih/home/getDocListByStaff", r -> docPage(r.base, r.p("pageIndex"), r.p("pageSize")));
        srv.on("user-ms/doc/query", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : docsSorted())
                if (match(d, "docKey", r.p("docKey")) && match(d, "type", r.p("type")) && match(d, "classify", r.p("classify"))
                        && s(d, "docSubject").contains(r.p("docSubject"))) out.add(docOut(d, r.base));
            return out;
        });
        srv.on("user-ms/doc/read", r -> {
            Map<String, Object> d = find(st.docs, "id", r.need("id", "文档id"));
            if (d == null) throw fail("文档不存在");
            d.put("readCount", n(d, "readCount") + 1);
            return docOut(d, r.base);
        });
        srv.on("user-ms/doc/save", this::saveDoc);
        srv.on("user-ms/comment/create", r -> {
            Map<String, Object> c = row("id", st.id("C"), "commentKey", r.p("commentKey"), "ownerId", r.p("ownerId"),
                    "authorId", r.p("authorId").isEmpty() ? r.staffId() : r.p("authorId"), "commentSubject", r.p("commentSubject"),
                    "label", r.p("label"), "content", r.need("content", "评论内容"), "createTime", Store.now());
            st.comments.add(c);
            return c;
        });
        srv.on("user-ms/comment/queryByOwner", r -> comments("ownerId", r.p("owner").isEmpty() ? r.staffId() : r.p("owner")));
        srv.on("user-ms/comment/queryByAuthor", r -> comments("authorId", r.p("author").isEmpty() ? r.staffId() : r.p("author")));
        srv.open("user-ms/classDict/get", r -> {
            for (Map<String, Object> d : dicts(r)) if (s(d, "dictKey").equals(r.need("dictKey", "字典键"))) return d;
            throw fail("字典项不存在");
        });
        srv.open("user-ms/classDict/getList", this::dicts);
        srv.open("user-ms/push/regXg", r -> {
            String token = r.need("token", "推送token");
            st.pushTokens.removeIf(t -> s(t, "token").equals(token));
            st.pushTokens.add(row("token", token, "osType", r.p("osType"), "orgCode", r.p("orgCode"), "userId", s(r.staff, "userId")));
            return true;
        });
        srv.open("push-ms/message/push/delAccount", r -> {
            String userId = r.need("userId", "用户id");
            st.pushTokens.removeIf(t -> s(t, "userId").equals(userId));
            return true;
        });
        srv.on("user-ms/upload/getStsCredential", r -> {
            long start = System.currentTimeMillis() / 1000;
            Map<String, Object> c = row("tmpSecretId", "AKID" + hex(16), "tmpSecretKey", hex(32), "sessionToken", hex(40),
                    "expiredTime", start + 1800, "staffId", r.staffId());
            st.creds.put(s(c, "tmpSecretId"), c);
            return row("startTime", String.valueOf(start), "expiredTime", String.valueOf(start + 1800), "credentials",
                    row("tmpSecretId", c.get("tmpSecretId"), "tmpSecretKey", c.get("tmpSecretKey"), "sessionToken", c.get("sessionToken")));
        });
        srv.on("ih-ms/ih/api/cos/cosTransform", r -> {
            String url = r.need("url", "url").replaceFirst("\\?.*$", "");
            int i = url.indexOf("/cos/");
            if (i < 0) return row("url", url);
            String key = url.substring(i + 5);
            if (!st.files.containsKey(key)) throw fail("文件不存在");
            return row("url", r.base + "cos/" + key + "?sign=" + Integer.toHexString((key + System.currentTimeMillis() / 60000).hashCode()));
        });
        srv.open("user-ms/app/version/check", this::versionCheck);
        srv.open("admin/version", r -> {
            long code = num(r.need("versionCode", "versionCode"));
            if (code <= 0) throw fail("versionCode 必须是正整数");
            st.versions.removeIf(v -> n(v, "versionCode") == code);
            Map<String, Object> v = row("versionCode", code, "version", r.need("version", "版本号"), "status", r.p("status").isEmpty() ? 1 : num(r.p("status")),
                    "hintUpdate", num(r.p("hintUpdate")), "explain", r.p("explain"), "file", "mgd-" + r.p("version") + ".apk");
            st.versions.add(v);
            return v;
        });
        srv.open("coop/authorize", r -> {
            if (!s(st.coopClient, "clientId").equals(r.p("clientId")) || !s(st.coopClient, "clientSecret").equals(r.p("clientSecret")))
                throw fail("客户端认证失败");
            return row("token", hex(32));
        });
        srv.open("sms/last", r -> {
            Map<String, Object> c = st.captchas.get(r.need("receiver", "手机号"));
            if (c == null) throw fail("该手机号没有收到验证码");
            return s(c, "captcha");
        });
    }

    // ---- sign-in and account ----

    private Object signIn(Req r) {
        String oid = r.need("oid", "手机号");
        Map<String, Object> staff = find(st.staff, "mobile", oid);
        if ("1".equals(r.p("type"))) {
            String captcha = r.need("captcha", "验证码");
            if (staff == null) throw fail("该手机号未注册");
            checkCaptcha(oid, captcha);
        } else {
            String password = r.need("password", "密码");
            if (staff == null || !s(staff, "password").equals(password)) throw fail("账号或密码错误");
        }
        return bind(r, staff);
    }

    private Object bind(Req r, Map<String, Object> staff) {
        String sid = r.header("Commons-Session");
        if (sid.isEmpty()) throw fail("缺少会话标识");
        st.sessions.values().removeIf(v -> v.equals(s(staff, "id")));
        st.sessions.put(sid, s(staff, "id"));
        return loginStatus(staff, r.base);
    }

    Map<String, Object> loginStatus(Map<String, Object> staff, String base) {
        List<Map<String, Object>> depts = new ArrayList<>();
        for (Object id : (List<?>) staff.get("deptIds")) {
            Map<String, Object> d = st.dept(String.valueOf(id));
            if (d != null) depts.add(row("deptId", d.get("deptId"), "deptName", d.get("deptName")));
        }
        return row("staffInfo", staffOut(staff, base), "orgCode", s(staff, "orgCode"), "deptInfo", depts, "inWhiteList", b(staff, "inWhiteList"));
    }

    Map<String, Object> staffOut(Map<String, Object> staff, String base) {
        return row("id", staff.get("id"), "userId", staff.get("userId"), "staffName", staff.get("staffName"), "titleName", staff.get("titleName"),
                "mobile", staff.get("mobile"), "photo", url(base, s(staff, "photo")), "orgCode", staff.get("orgCode"),
                "orgInfo", row("orgName", st.org.get("orgName")), "type", s(staff, "type"), "skill", s(staff, "skill"), "intro", s(staff, "intro"));
    }

    static String accid(Map<String, Object> staff) {
        String a = s(staff, "accid");
        return a.isEmpty() ? "doc_" + s(staff, "id").toLowerCase() : a;
    }

    static String url(String base, String path) {
        return path.isEmpty() || path.startsWith("http://") || path.startsWith("https://") ? path : base + path.replaceFirst("^/+", "");
    }

    private Object sendCaptcha(Req r) {
        String phone = r.need("receiver", "手机号");
        if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        st.captchas.put(phone, row("captcha", code, "sendTime", System.currentTimeMillis(), "used", false));
        return true;
    }

    private void checkCaptcha(String phone, String code) {
        Map<String, Object> c = st.captchas.get(phone);
        if (c == null || b(c, "used") || !s(c, "captcha").equals(code)) throw fail("验证码错误");
        if (System.currentTimeMillis() - n(c, "sendTime") > CAPTCHA_MS) throw fail("验证码已过期，请重新获取");
        c.put("used", true);
    }

    private Object updatePwd(Req r) {
        String oid = r.p("oid");
        if (!oid.isEmpty() && !oid.equals(s(r.staff, "mobile"))) throw fail("账号与当前登录账号不一致");
        if (!s(r.staff, "password").equals(r.need("original", "原密码"))) throw fail("原密码错误");
        r.staff.put("password", newPassword(r.need("now", "新密码")));
        return true;
    }

    private Object resetPwd(Req r) {
        String oid = r.need("oid", "手机号");
        Map<String, Object> staff = find(st.staff, "mobile", oid);
        if (staff == null) throw fail("该手机号未注册");
        checkCaptcha(oid, r.need("captcha", "验证码"));
        staff.put("password", newPassword(r.need("password", "新密码")));
        st.sessions.values().removeIf(v -> v.equals(s(staff, "id")));
        return true;
    }

    private static String newPassword(String p) {
        if (p.length() < 6) throw fail("密码长度不能少于6位");
        return p;
    }

    private Object unbindMobile(Req r) {
        String mobile = r.need("mobile", "手机号");
        if (!mobile.equals(s(r.staff, "mobile"))) throw fail("手机号与当前账号不一致");
        if ("1".equals(r.p("type"))) {
            if (!s(r.staff, "password").equals(r.need("password", "密码"))) throw fail("密码错误");
        } else {
            checkCaptcha(mobile, r.need("captcha", "验证码"));
        }
        r.staff.put("unbindUntil", System.currentTimeMillis() + CAPTCHA_MS);
        return true;
    }

    private Object swapMobile(Req r) {
        if (!r.need("original", "原手机号").equals(s(r.staff, "mobile"))) throw fail("原手机号与当前账号不一致");
        if (n(r.staff, "unbindUntil") < System.currentTimeMillis()) throw fail("请先验证原手机号");
        String now = r.need("now", "新手机号");
        if (!now.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        if (find(st.staff, "mobile", now) != null) throw fail("该手机号已被使用");
        checkCaptcha(now, r.need("captcha", "验证码"));
        r.staff.put("mobile", now);
        r.staff.remove("unbindUntil");
        return staffOut(r.staff, r.base);
    }

    private Object saveStaff(Req r) {
        if (!r.need("id", "医生id").equals(r.staffId())) throw fail("无权修改他人资料");
        if (r.p.containsKey("intro")) r.staff.put("intro", r.p("intro"));
        if (r.p.containsKey("skill")) r.staff.put("skill", r.p("skill"));
        return staffOut(r.staff, r.base);
    }

    private Object getSettings(Req r) {
        Map<String, Object> set = st.settingsOf(r.staffId()), out = new LinkedHashMap<>();
        out.put("userId", s(r.staff, "userId"));
        List<String> keys = new ArrayList<>();
        for (String k : r.p("keys").split(",")) if (!k.trim().isEmpty()) keys.add(k.trim());
        for (Map.Entry<String, Object> e : set.entrySet()) if (keys.isEmpty() || keys.contains(e.getKey())) out.put(e.getKey(), e.getValue());
        return out;
    }

    // ---- message centre ----

    private List<Map<String, Object>> notices(String staffId, String classify) {
        List<Map<String, Object>> rows = where(st.notices, m -> s(m, "staffId").equals(staffId) && (classify.isEmpty() || s(m, "classify").equals(classify)));
        rows.sort(by("time"));
        return rows;
    }

    private Map<String, Object> noticeOut(Map<String, Object> m, String base) {
        return row("id", m.get("id"), "classify", s(m, "classify"), "classifyName", m.get("classifyName"), "title", m.get("title"),
                "msgContent", m.get("msgContent"), "msgTime", m.get("msgTime"), "icon", url(base, s(m, "icon")),
                "image", url(base, s(m, "image")), "redirectUrl", s(m, "redirectUrl"));
    }

    @SuppressWarnings("unchecked")
    private Object classifyMsg(Req r) {
        long defaultTime = num(r.p("defaultTime"));
        Map<String, Long> read = new HashMap<>(st.readMarks.getOrDefault(r.staffId(), new HashMap<>()));
        if (r.p("readRec").startsWith("{")) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) Store.conv(new JsonParser().parse(r.p("readRec")))).entrySet())
                read.merge(e.getKey(), num(e.getValue()), Math::max);
        }
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> m : notices(r.staffId(), "")) groups.computeIfAbsent(s(m, "classify"), k -> new ArrayList<>()).add(m);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            long seen = Math.max(defaultTime, read.getOrDefault(g.getKey(), 0L));
            int unread = 0;
            for (Map<String, Object> m : g.getValue()) if (n(m, "msgTime") > seen) unread++;
            Map<String, Object> last = noticeOut(g.getValue().get(g.getValue().size() - 1), r.base);
            out.put(g.getKey(), row("classify", g.getKey(), "classifyName", last.get("classifyName"), "msgContent", last.get("msgContent"),
                    "msgTime", last.get("msgTime"), "unread", unread, "sortNo", n(g.getValue().get(0), "sortNo"), "icon", last.get("icon")));
        }
        return out;
    }

    private Object sendNotice(Req r) {
        String classify = r.p("templateId").isEmpty() ? "1" : r.p("templateId");
        Map<String, Object> same = find(st.notices, "classify", classify);
        Map<String, Object> m = row("id", st.id("N"), "staffId", r.staffId(), "classify", classify,
                "classifyName", same == null ? r.need("title", "标题") : same.get("classifyName"), "title", r.need("title", "标题"),
                "msgContent", r.p("templateData").isEmpty() ? r.p("title") : r.p("templateData"), "time", Store.now(), "msgTime", System.currentTimeMillis(),
                "icon", same == null ? "files/img/notice-" + classify + ".png" : same.get("icon"), "sortNo", same == null ? 0 : same.get("sortNo"),
                "image", r.p("image"), "redirectUrl", r.p("redirectUrl"));
        st.notices.add(m);
        return noticeOut(m, r.base);
    }

    // ---- quick replies ----

    private Map<String, Object> ownReply(Req r) {
        Map<String, Object> x = find(st.replies, "id", r.need("id", "模板id"));
        if (x == null || !s(x, "staffId").equals(r.staffId())) throw fail("模板不存在");
        return x;
    }

    private static Map<String, Object> replyOut(Map<String, Object> x) {
        return row("id", x.get("id"), "templateContent", x.get("templateContent"), "createTime", x.get("createTime"), "updateTime", x.get("updateTime"));
    }

    private Object saveReply(Req r) {
        String content = r.need("templateContent", "回复内容");
        if (content.length() > 500) throw fail("回复内容不能超过500字");
        Map<String, Object> x;
        if (r.p("id").isEmpty()) {
            x = row("id", st.id("RT"), "staffId", r.staffId(), "orgCode", r.p("orgCode"), "createTime", Store.now());
            st.replies.add(x);
        } else {
            x = ownReply(r);
        }
        x.put("templateContent", content);
        x.put("updateTime", Store.now());
        return s(x, "id");
    }

    // ---- documents ----

    private List<Map<String, Object>> docsSorted() {
        List<Map<String, Object>> rows = new ArrayList<>(st.docs);
        rows.sort(by("publishTime").reversed());
        return rows;
    }

    private Map<String, Object> docPage(String base, String pageIndex, String pageSize) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : docsSorted()) out.add(docOut(d, base));
        return page(out, pageIndex, pageSize);
    }

    private static boolean match(Map<String, Object> d, String k, String v) {
        return v.isEmpty() || s(d, k).equals(v);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> docOut(Map<String, Object> d, String base) {
        Object cover = d.get("cover");
        if (cover instanceof String && ((String) cover).startsWith("{")) cover = Store.conv(new JsonParser().parse((String) cover));
        List<Map<String, Object>> images = new ArrayList<>();
        if (cover instanceof Map) {
            for (Object o : (List<Object>) ((Map<String, Object>) cover).getOrDefault("image", new ArrayList<>()))
                images.add(row("path", url(base, s((Map<String, Object>) o, "path"))));
        } else if (cover != null && !String.valueOf(cover).isEmpty()) {
            images.add(row("path", url(base, String.valueOf(cover))));
        }
        Map<String, Object> out = new LinkedHashMap<>(d);
        out.put("cover", row("image", images));
        return out;
    }

    private Object saveDoc(Req r) {
        Map<String, Object> d;
        if (r.p("id").isEmpty()) {
            d = row("id", st.id("DOC"), "publishTime", Store.now(), "createTime", Store.now(), "readCount", 0, "staffId", r.staffId());
            r.need("docSubject", "标题");
            st.docs.add(d);
        } else {
            d = find(st.docs, "id", r.p("id"));
            if (d == null) throw fail("文档不存在");
        }
        for (String k : new String[]{"docKey", "type", "docSubject", "classify", "cover", "image", "thumbnail", "summary", "label", "source", "content"})
            if (r.p.containsKey(k)) d.put(k, r.p(k));
        d.put("updateTime", Store.now());
        return docOut(d, r.base);
    }

    private Object comments(String key, String value) {
        List<Map<String, Object>> rows = where(st.comments, c -> s(c, key).equals(value));
        rows.sort(by("createTime").reversed());
        return rows;
    }

    private List<Map<String, Object>> dicts(Req r) {
        String code = r.need("code", "字典编码");
        List<Map<String, Object>> rows = where(st.dicts, d -> s(d, "code").equals(code));
        rows.sort(by("sortNo"));
        return rows;
    }

    // ---- version check ----

    private Object versionCheck(Req r) {
        long code = num(r.need("versionCode", "versionCode"));
        Map<String, Object> latest = null, current = null;
        for (Map<String, Object> v : st.versions) {
            if (latest == null || n(v, "versionCode") > n(latest, "versionCode")) latest = v;
            if (n(v, "versionCode") == code) current = v;
        }
        if (latest == null) throw fail("暂无版本信息");
        boolean newer = n(latest, "versionCode") > code;
        return row("client", row("status", current == null ? 1 : n(current, "status")), "latest", row("version", s(latest, "version"),
                "url", r.base + "files/app/" + s(latest, "file"), "hintUpdate", newer ? n(latest, "hintUpdate") : 0, "explain", s(latest, "explain")));
    }

    private static String hex(int len) {
        StringBuilder b = new StringBuilder();
        while (b.length() < len) b.append(UUID.randomUUID().toString().replace("-", ""));
        return b.substring(0, len);
    }
}
