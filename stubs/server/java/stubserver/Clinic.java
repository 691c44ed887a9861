// Stand-in server for the hospital gateway, IM and file store: consultations, chat, prescriptions and reports.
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
import stubserver.StubServer.Req;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers route handlers on the given server in its constructor, and they read and change the
 * consultation, chat, prescription, relation, question and cooperation lists held in the server's
 * shared Store. Doctor routes first check that the named consultation, managed-patient relation or
 * prescription carries the caller's staff id, while the routes registered with open let a patient
 * book, chat and submit prescriptions and let an admin check them. A consultation moves by status
 * from waiting (1) to served (2) to ended (3), or to refused (5) or timed out (6), and the
 * deadline moves happen only when refresh is called, which also adds a system chat row. Every chat
 * row written here goes through message, which also passes rows not written by the doctor to the
 * doctor's IM account; pull, history and the counters read those rows back. A prescription starts
 * at status 0 and a check sets it to 1 or 8; caSuccess stamps the sign time.
 */
final class Clinic {
    private final StubServer srv;
    private final Store st;

    Clinic(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
        srv.on("ih-ms/ih/api/inquiry/video/getListByStaff", this::listByStaff);
        srv.on("ih-ms/ih/api/inquiry/video/startInquiry", r -> start(own(r), false));
        srv.on("ih-ms/ih/inquiryRec/startInquiryForContinue", r -> start(own(r), true));
        srv.on("ih-ms/ih/api/inquiry/video/refuseInquiry", r -> {
            Map<String, Object> inq = own(r);
            if (n(inq, "status") != 1) throw fail(statusText(inq));
            inq.putAll(row("status", 5, "refuseReason", r.need("reason", "拒绝理由"), "refuseTime", Store.now()));
            return true;
        });
        srv.on("ih-ms/ih/api/inquiry/video/sendVideo", r -> {
            Map<String, Object> inq = own(r);
            if (n(inq, "status") > 2) throw fail(statusText(inq));
            return true;
        });
        srv.on("ih-ms/ih/inquiryRec/endInquiry", r -> {
            Map<String, Object> inq = own(r);
            if (n(inq, "status") != 2) throw fail(statusText(inq));
            inq.putAll(row("status", 3, "endTime", Store.now()));
            return true;
        });
        srv.on("ih-ms/ih/inquiryRec/getForContinue", r -> inquiryOut(own(r), r.base));
        srv.on("ih-ms/ih/inquiryIm/open", r -> openOut(own(r), r.base));
        srv.on("ih-ms/ih/api/org/patientstaffrlat/im/open", r -> manageOpenOut(ownRelation(r), r.base));
        srv.on("ih-ms/ih/inquiryIm/send", r -> {
            Map<String, Object> inq = r.p("inquiryRecId").isEmpty() ? find(st.inquiries, "imGroupId", r.p("imGroupId")) : st.inquiry(r.p("inquiryRecId"));
            if (inq == null || !s(inq, "staffId").equals(r.staffId())) throw fail("问诊记录不存在");
            return s(message(inq, null, r.staffId(), r.need("type", "消息类型"), r.need("content", "消息内容")), "id");
        });
        srv.on("ih-ms/ih/api/org/patientstaffrlat/im/send", r -> {
            Map<String, Object> rel = ownRelation(r);
            return s(message(st.inquiry(r.p("tagId")), rel, r.staffId(), r.need("type", "消息类型"), r.need("content", "消息内容")), "id");
        });
        srv.on("ih-ms/ih/inquiryIm/history", r -> {
            long before = num(r.p("timestamp"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : conversation(own(r), null))
                if (before <= 0 || n(m, "timestamp") < before) out.add(msgOut(m));
            return out;
        });
        srv.on("ih-ms/ih/api/org/patientstaffrlat/im/history", this::manageHistory);
        srv.on("ih-ms/ih/api/org/patientstaffrlat/toggleNoDisturb", r -> {
            Map<String, Object> rel = ownRelation(r);
            String flag = r.need("noDisturb", "免打扰");
            if (!flag.equals("0") && !flag.equals("1")) throw fail("免打扰参数错误");
            rel.put("noDisturbFlag", flag);
            return true;
        });
        srv.on("ih-ms/ih/inquiryIm/pull", r -> pull(conversation(own(r), null), r.staffId(), true));
        srv.on("ih-ms/ih/inquiryIm/pullList", r -> pull(st.messages, r.staffId(), false));
        srv.on("ih-ms/ih/inquiryIm/pullListWithRead", r -> pull(st.messages, r.staffId(), true));
        srv.on("ih-ms/ih/api/org/patientstaffrlat/im/pull", r -> pull(conversation(null, ownRelation(r)), r.staffId(), true));
        srv.on("ih-ms/ih/inquiryRec/getRecCountByDate", this::recCount);
        srv.on("ih-ms/ih/api/inquiry/video/clearRead", r -> {
            st.clearedOf(r.staffId()).put(unreadKey(r.p("inquiryId"), num(r.p("continueFlag"))), Store.now());
            return true;
        });
        srv.on("ih-ms/ih/api/co/dualReferral/clearUnRead", r -> {
            st.clearedOf(r.staffId()).put("dual", Store.now());
            return true;
        });
        srv.on("ih-ms/ih/inquiryRec/getListByPatient", r -> {
            String pid = r.p("patientId");
            return inquiryPage(where(st.inquiries, i -> s(i, "staffId").equals(r.staffId()) && (pid.isEmpty() || s(i, "patientId").equals(pid))
                    && n(i, "status") >= 2 && n(i, "status") <= 3), r);
        });
        srv.on("ih-ms/pres/visit/getListByPatient", r -> {
            String pid = r.p("patientId");
            return inquiryPage(where(st.inquiries, i -> (pid.isEmpty() ? s(i, "staffId").equals(r.staffId()) : s(i, "patientId").equals(pid))
                    && n(i, "status") == 3 && !s(i, "icdName").isEmpty()), r);
        });
        srv.on("ih-ms/ih/questionresult/get", r -> {
            List<Map<String, Object>> rows = where(st.questions, q -> s(q, "staffId").equals(r.staffId()));
            rows.sort(by("createTime").reversed());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : rows) {
                Map<String, Object> p = st.patient(s(q, "patientId"));
                Map<String, Object> o = new LinkedHashMap<>(q);
                o.put("patient", row("id", s(p, "id"), "patientName", s(p, "patientName")));
                out.add(o);
            }
            return page(out, r.p("pageIndex"), r.p("pageSize"));
        });
        srv.open("patient/question", r -> {
            Map<String, Object> p = st.patient(r.need("patientId", "患者id"));
            if (p == null) throw fail("患者不存在");
            Map<String, Object> q = row("id", st.id("Q"), "staffId", r.p("staffId").isEmpty() ? s(st.staff.get(0), "id") : r.p("staffId"),
                    "patientId", s(p, "id"), "createTime", Store.now(), "drugName", r.p("drugName"), "content", r.p("content"));
            st.questions.add(q);
            return q;
        });
        srv.on("ih-ms/recipe/getListByDoctor", this::recipesByDoctor);
        srv.on("ih-ms/recipe/get", r -> recipeOut(ownRecipe(r.need("recipeId", "处方id"), r.staffId()), r.base));
        srv.on("ih-ms/recipe/getListByCheck", r -> {
            List<Map<String, Object>> rows = where(st.recipes, x -> n(x, "status") == 0);
            rows.sort(by("recipeTime"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : rows) out.add(recipeOut(x, r.base));
            return page(out, r.p("pageIndex"), r.p("pageSize"));
        });
        srv.on("ih-ms/pres/SyncDataToCA", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map<String, Object> x : where(st.recipes, x -> s(x, "inquiryRecId").equals(s(own(r), "id")) && x.get("signTime") == null))
                out.put(s(x, "id"), signData(x));
            return out;
        });
        srv.on("ih-ms/pres/caSuccess", this::caSuccess);
        srv.on("ih-ms/bi/report/list", this::report);
        srv.on("ih-ms/ds/physic/getStorePhysicList", r -> {
            String store = r.p("storeCode");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> d : where(st.drugs, d -> store.isEmpty() || store.equals(s(st.org, "orgCode")))) {
                Map<String, Object> out = new LinkedHashMap<>(d);
                out.put("price", String.format("%.2f", n(d, "price") / 1000.0)); // this route answers yuan
                rows.add(out);
            }
            return page(rows, "1", String.valueOf(Math.max(1, rows.size())));
        });
        srv.on("ih-ms/api/ih/coop/event/getList", this::coopList);
        srv.open("patient/inquiry/book", this::book);
        srv.open("patient/im/send", this::patientSend);
        srv.open("patient/im/history", r -> {
            Map<String, Object> rel = r.p("manageId").isEmpty() ? null : find(st.relations, "id", r.p("manageId"));
            Map<String, Object> inq = rel == null ? st.inquiry(r.need("inquiryRecId", "问诊id")) : null;
            if (rel == null && inq == null) throw fail("会话不存在");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : conversation(inq, rel)) out.add(msgOut(m));
            return out;
        });
        srv.open("patient/recipe/submit", this::submitRecipe);
        srv.open("admin/recipe/check", this::checkRecipe);
    }

    /** Waiting consultations past their deadline time out; served ones past their limit end, told by a system message (110). */
    void refresh() {
        LocalDateTime now = LocalDateTime.now();
        for (Map<String, Object> inq : st.inquiries) {
            LocalDateTime receipt = Store.time(s(inq, "receiptEndTime")), limit = Store.time(s(inq, "limitEndTime"));
            if (n(inq, "status") == 1 && receipt != null && receipt.isBefore(now))
                inq.putAll(row("status", 6, "cancelTime", s(inq, "receiptEndTime"), "cancelReason", "医生超时未接诊"));
            else if (n(inq, "status") == 2 && limit != null && limit.isBefore(now)) {
                inq.putAll(row("status", 3, "endTime", s(inq, "limitEndTime")));
                message(inq, null, "system", "110", "问诊时间已到，服务已自动结束");
            }
        }
    }

    // ---- consultations ----

    private Map<String, Object> own(Req r) {
        Map<String, Object> inq = st.inquiry(r.need("inquiryRecId", "问诊id"));
        if (inq == null || !s(inq, "staffId").equals(r.staffId())) throw fail("问诊记录不存在");
        return inq;
    }

    Map<String, Object> ownRelation(Req r) {
        Map<String, Object> rel = find(st.relations, "id", r.need("manageId", "管理id"));
        if (rel == null || !s(rel, "staffId").equals(r.staffId())) throw fail("该患者不在您的管理中");
        return rel;
    }

    private static String statusText(Map<String, Object> inq) {
        switch ((int) n(inq, "status")) {
            case 1: return "该问诊尚未接诊";
            case 2: return "该问诊正在服务中";
            case 3: return "该问诊已结束";
            case 4: return "患者已取消该问诊";
            case 5: return "该问诊已被拒绝";
            default: return "该问诊已超时取消";
        }
    }

    private Object start(Map<String, Object> inq, boolean continuation) {
        if (continuation && n(inq, "status") == 2) return true;
        if (n(inq, "status") != 1) throw fail(statusText(inq));
        LocalDateTime now = LocalDateTime.now();
        boolean video = "2".equals(s(inq, "inquiryId"));
        LocalDateTime reserved = Store.time(s(inq, "reservationTime"));
        if (video && reserved != null && now.plusMinutes(30).isBefore(reserved)) throw fail("视频问诊最早可以提前30分钟接诊");
        inq.putAll(row("status", 2, "startTime", Store.fmt(now), "limitStartTime", Store.fmt(now),
                "limitEndTime", Store.fmt(video ? now.plusHours(1) : now.plusHours(24))));
        return true;
    }

    private String inquiryName(Map<String, Object> inq) {
        if (n(inq, "continueFlag") == 1) return "续方";
        for (Map<String, Object> svc : st.services) if (s(svc, "inquiryId").equals(s(inq, "inquiryId"))) return s(svc, "inquiryName");
        return "2".equals(s(inq, "inquiryId")) ? "视频问诊" : "图文问诊";
    }

    Map<String, Object> inquiryOut(Map<String, Object> inq, String base) {
        Map<String, Object> p = st.patient(s(inq, "patientId")), staff = st.staff(s(inq, "staffId")), dept = st.dept(s(inq, "deptId"));
        int earlier = 0;
        for (Map<String, Object> o : st.inquiries)
            if (o != inq && s(o, "patientId").equals(s(inq, "patientId")) && s(o, "staffId").equals(s(inq, "staffId"))
                    && s(o, "createTime").compareTo(s(inq, "createTime")) < 0) earlier++;
        List<Object> recipes = new ArrayList<>();
        List<?> ids = (List<?>) inq.get("recipeIds");
        for (Map<String, Object> x : st.recipes)
            if (ids != null ? ids.contains(s(x, "id")) : s(x, "inquiryRecId").equals(s(inq, "id"))) recipes.add(recipeOut(x, base));
        String reservation = s(inq, "reservationTime");
        return row("id", s(inq, "id"), "inquiryRecId", s(inq, "id"), "inquiryId", s(inq, "inquiryId"), "inquiryName", inquiryName(inq),
                "continueFlag", n(inq, "continueFlag"), "status", n(inq, "status"), "patientId", s(p, "id"), "patientName", s(p, "patientName"),
                "patientGender", n(p, "gender"), "patientAge", Store.age(s(p, "birthday")), "patientBirthday", s(p, "birthday"),
                "userId", s(p, "accid"), "illState", s(inq, "illState"),
                "illData", urls(base, s(inq, "illData")), "icdName", s(inq, "icdName"), "firstSignFlag", earlier == 0 ? "1" : "0",
                "inquiryIndex", String.valueOf(earlier), "createTime", s(inq, "createTime"), "limitStartTime", s(inq, "limitStartTime"),
                "limitEndTime", s(inq, "limitEndTime"), "receiptEndTime", s(inq, "receiptEndTime"),
                "reservationTime", reservation.length() > 16 ? reservation.substring(0, 16) : reservation, "startTime", s(inq, "startTime"),
                "endTime", s(inq, "endTime"), "cancelTime", s(inq, "cancelTime"), "cancelReason", s(inq, "cancelReason"),
                "refuseTime", s(inq, "refuseTime"), "refuseReason", s(inq, "refuseReason"),
                "visitDate", s(inq, "startTime").isEmpty() ? s(inq, "createTime") : s(inq, "startTime"), "deptId", s(inq, "deptId"),
                "deptName", s(dept, "deptName"), "staffId", s(staff, "id"), "staffName", s(staff, "staffName"), "titleName", s(staff, "titleName"),
                "doctor", row("staffName", s(staff, "staffName"), "titleName", s(staff, "titleName")), "imGroupId", s(inq, "imGroupId"),
                "star", inq.containsKey("star") ? n(inq, "star") : -1, "orgCode", s(st.org, "orgCode"), "recipes", recipes);
    }

    static String urls(String base, String list) {
        StringBuilder b = new StringBuilder();
        for (String u : list.split(",")) if (!u.trim().isEmpty()) b.append(b.length() > 0 ? "," : "").append(Accounts.url(base, u.trim()));
        return b.toString();
    }

    private Map<String, Object> inquiryPage(List<Map<String, Object>> rows, Req r) {
        rows.sort(by("createTime").reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : rows) out.add(inquiryOut(i, r.base));
        return page(out, r.p("pageIndex"), r.p("pageSize"));
    }

    private Object listByStaff(Req r) {
        String inquiryId = r.p("inquiryId"), flag = r.p("continueFlag"), status = r.p("status");
        List<String> statuses = Arrays.asList(status.split(","));
        List<Map<String, Object>> rows = where(st.inquiries, i -> s(i, "staffId").equals(r.staffId())
                && (inquiryId.isEmpty() || s(i, "inquiryId").equals(inquiryId))
                && (status.isEmpty() || status.equals("0") || statuses.contains(s(i, "status")))
                && (!flag.equals("0") && !flag.equals("1") || s(i, "continueFlag").equals(flag)));
        if (!status.equals("1")) return inquiryPage(rows, r);
        rows.sort(by("2".equals(inquiryId) ? "reservationTime" : "createTime"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : rows) out.add(inquiryOut(i, r.base));
        return page(out, r.p("pageIndex"), r.p("pageSize"));
    }

    private String manageStatus(String patientId, String staffId) {
        if (st.relation(patientId, staffId) != null) return "0";
        for (Map<String, Object> a : st.applies)
            if (s(a, "patientId").equals(patientId) && s(a, "staffId").equals(staffId) && n(a, "status") == 0) return "2";
        return "1";
    }

    private Map<String, Object> openOut(Map<String, Object> inq, String base) {
        Map<String, Object> out = inquiryOut(inq, base);
        LocalDateTime limit = Store.time(s(inq, "limitEndTime"));
        List<String> drugNames = new ArrayList<>();
        String icd = s(inq, "icdName");
        for (Map<String, Object> x : where(st.recipes, x -> ((List<?>) inq.getOrDefault("recipeIds", new ArrayList<>())).contains(s(x, "id")))) {
            icd = s(x, "diagnosisName");
            for (Map<String, Object> item : items(x)) drugNames.add(s(find(st.drugs, "physicCode", s(item, "physicCode")), "physicName"));
        }
        out.putAll(row("inquiryTimeLeft", n(inq, "status") == 2 && limit != null ? Math.max(0, ChronoUnit.SECONDS.between(LocalDateTime.now(), limit)) : 0,
                "patientManageStatus", manageStatus(s(inq, "patientId"), s(inq, "staffId")), "itemName", String.join("、", drugNames), "visitRecModel", row("icdName", icd)));
        return out;
    }

    Map<String, Object> manageOpenOut(Map<String, Object> rel, String base) {
        Map<String, Object> p = st.patient(s(rel, "patientId"));
        Map<String, Object> last = null;
        int count = 0;
        for (Map<String, Object> i : st.inquiries) {
            if (!s(i, "patientId").equals(s(rel, "patientId")) || !s(i, "staffId").equals(s(rel, "staffId"))) continue;
            count++;
            if (last == null || s(i, "createTime").compareTo(s(last, "createTime")) > 0) last = i;
        }
        return row("id", s(last, "id"), "inquiryRecId", s(last, "id"), "manageId", s(rel, "id"), "imGroupId", s(rel, "imGroupId"),
                "staffId", s(rel, "staffId"), "inquiryId", "1", "status", 2, "star", -1, "createTime", s(rel, "createTime"),
                "inquiryTimeLeft", 0, "continueFlag", 0, "inquiryIndex", String.valueOf(count), "firstSignFlag", s(rel, "firstSignFlag"),
                "noDisturbFlag", s(rel, "noDisturbFlag"), "patientManageStatus", "0",
                "patientId", s(p, "id"), "userId", s(p, "accid"), "patientName", s(p, "patientName"), "patientGender", n(p, "gender"),
                "patientAge", Store.age(s(p, "birthday")), "patientBirthday", s(p, "birthday"), "orgCode", s(st.org, "orgCode"),
                "visitRecModel", row("icdName", s(last, "icdName")), "startTime", s(rel, "createTime"), "illState", "", "illData", "");
    }

    // ---- chat ----

    /** Stores one chat row; a row not written by the doctor is handed to the doctor's IM account too. */
    Map<String, Object> message(Map<String, Object> inq, Map<String, Object> rel, String authorId, String type, String content) {
        int t = (int) num(type);
        if (t <= 0) throw fail("消息类型错误");
        if (Arrays.asList(2, 3, 4, 5, 18, 31).contains(t) && !content.trim().startsWith("{")) throw fail("消息内容格式错误");
        long ts = Math.max(System.currentTimeMillis(), lastTimestamp() + 1);
        String time = Store.fmt(LocalDateTime.now());
        Map<String, Object> m = row("id", st.id("M"), "groupId", rel != null ? s(rel, "imGroupId") : s(inq, "imGroupId"),
                "inquiryRecId", rel != null ? s(rel, "id") : s(inq, "id"), "manageId", rel == null ? null : s(rel, "id"),
                "authorId", authorId, "type", t, "content", content, "time", time, "createTime", time, "timestamp", ts,
                "classify", rel != null ? "IM_PATIENT_STAFF_RLAT" : "IM_INQUIRY", "sortNo", 0, "visitNo", inq == null ? "" : s(inq, "id"), "read", false);
        st.messages.add(m);
        String staffId = rel != null ? s(rel, "staffId") : s(inq, "staffId");
        Map<String, Object> patient = st.patient(rel != null ? s(rel, "patientId") : s(inq, "patientId"));
        if (!authorId.equals(staffId) && patient != null)
            srv.im.deliver(Accounts.accid(st.staff(staffId)), row("uuid", s(m, "id"), "fromAccount", s(patient, "accid"),
                    "sessionId", s(m, "groupId"), "sessionType", "Team", "msgType", "custom", "content", Store.GSON.toJson(msgOut(m)), "time", ts));
        return m;
    }

    private long lastTimestamp() {
        long t = 0;
        for (Map<String, Object> m : st.messages) t = Math.max(t, n(m, "timestamp"));
        return t;
    }

    static Map<String, Object> msgOut(Map<String, Object> m) {
        return row("id", m.get("id"), "authorId", m.get("authorId"), "groupId", m.get("groupId"), "type", n(m, "type"), "content", m.get("content"),
                "time", m.get("time"), "createTime", m.get("createTime"), "timestamp", n(m, "timestamp"), "classify", m.get("classify"),
                "sortNo", m.get("sortNo"), "visitNo", m.get("visitNo"), "inquiryRecId", m.get("inquiryRecId"), "manageId", m.get("manageId"));
    }

    /** The rows of one consultation (without manageId) or of one managed patient, oldest first. */
    List<Map<String, Object>> conversation(Map<String, Object> inq, Map<String, Object> rel) {
        List<Map<String, Object>> rows = where(st.messages, m -> rel != null ? s(m, "manageId").equals(s(rel, "id"))
                : m.get("manageId") == null && s(m, "inquiryRecId").equals(s(inq, "id")));
        rows.sort((a, c) -> Long.compare(n(a, "timestamp"), n(c, "timestamp")));
        return rows;
    }

    private Object manageHistory(Req r) {
        List<Map<String, Object>> rows = conversation(null, ownRelation(r));
        long start = num(r.p("start")), end = num(r.p("end"));
        rows.removeIf(m -> start > 0 && n(m, "timestamp") < start || end > 0 && n(m, "timestamp") > end);
        List<Object> desc = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) desc.add(msgOut(rows.get(i)));
        @SuppressWarnings("unchecked")
        List<Object> part = (List<Object>) page(desc, r.p("pageIndex"), r.p("pageSize")).get("list");
        if (!"1".equals(r.p("sortType"))) java.util.Collections.reverse(part);
        return part;
    }

    private Object pull(List<Map<String, Object>> rows, String staffId, boolean markRead) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            Map<String, Object> owner = m.get("manageId") != null ? find(st.relations, "id", s(m, "manageId")) : st.inquiry(s(m, "inquiryRecId"));
            if (owner == null || !s(owner, "staffId").equals(staffId) || s(m, "authorId").equals(staffId) || b(m, "read")) continue;
            out.add(msgOut(m));
            if (markRead) m.put("read", true);
        }
        return out;
    }

    // ---- home counters and report ----

    private static String unreadKey(String inquiryId, long continueFlag) {
        return "2".equals(inquiryId) ? "video" : continueFlag == 1 ? "continue" : "text";
    }

    private boolean counted(Map<String, Object> i, String staffId) {
        return s(i, "staffId").equals(staffId) && n(i, "status") >= 1 && n(i, "status") <= 3;
    }

    private Object recCount(Req r) {
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY), first = today.withDayOfMonth(1);
        int day = 0, week = 0, month = 0;
        for (Map<String, Object> i : st.inquiries) {
            LocalDateTime t = Store.time(s(i, "createTime"));
            if (!counted(i, r.staffId()) || t == null || t.toLocalDate().isAfter(today)) continue;
            LocalDate d = t.toLocalDate();
            if (d.equals(today)) day++;
            if (!d.isBefore(monday)) week++;
            if (!d.isBefore(first)) month++;
        }
        Map<String, String> cleared = st.clearedOf(r.staffId());
        Map<String, Integer> unread = new HashMap<>();
        for (Map<String, Object> i : st.inquiries)
            if (s(i, "staffId").equals(r.staffId()) && n(i, "status") == 1) {
                String key = unreadKey(s(i, "inquiryId"), n(i, "continueFlag"));
                if (s(i, "createTime").compareTo(cleared.getOrDefault(key, "")) > 0) unread.merge(key, 1, Integer::sum);
            }
        return row("today", day, "week", week, "month", month,
                "hasDisagreeRecipe", where(st.recipes, x -> s(x, "staffId").equals(r.staffId()) && n(x, "status") == 8).isEmpty() ? 0 : 1,
                "textNoReadCount", unread.getOrDefault("text", 0), "videoNoReadCount", unread.getOrDefault("video", 0),
                "continueNoReadCount", unread.getOrDefault("continue", 0), "dualReferralNoReadCount", where(st.coop, c -> "01".equals(s(c, "eventType")) && s(c, "acceptZjjkOrgCode").equals(s(st.org, "orgCode"))
                        && n(c, "applyStatus") < 2 && s(c, "applyTime").compareTo(cleared.getOrDefault("dual", "")) > 0).size(),
                "patientApplyCount", where(st.applies, a -> s(a, "staffId").equals(r.staffId()) && n(a, "status") == 0).size());
    }

    @SuppressWarnings("unchecked")
    private Object report(Req r) {
        if (!"1".equals(r.p("reportId"))) throw fail("报表不存在");
        Map<String, Object> param = r.p("paramList").startsWith("{")
                ? (Map<String, Object>) Store.conv(new JsonParser().parse(r.p("paramList"))) : new LinkedHashMap<>();
        LocalDateTime from = Store.time(s(param, "startDate")), to = Store.time(s(param, "endDate"));
        if (from == null || to == null) throw fail("请选择开始和结束日期");
        if (from.isAfter(to)) throw fail("开始日期不能大于结束日期哦");
        Map<String, Integer> days = new LinkedHashMap<>();
        for (Map<String, Object> i : st.inquiries) {
            String d = Store.day(i, "createTime");
            if (counted(i, r.staffId()) && d.compareTo(s(param, "startDate")) >= 0 && d.compareTo(s(param, "endDate")) <= 0) days.merge(d, 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        days.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .forEach(e -> out.add(row("date", e.getKey(), "count", String.valueOf(e.getValue()))));
        return row("list", out, "count", out.size());
    }

    // ---- prescriptions ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> recipe) {
        Object v = recipe.get("items");
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    private Map<String, Object> ownRecipe(String id, String staffId) {
        Map<String, Object> x = find(st.recipes, "id", id);
        if (x == null || !s(x, "staffId").equals(staffId)) throw fail("处方不存在");
        return x;
    }

    Map<String, Object> recipeOut(Map<String, Object> x, String base) {
        Map<String, Object> p = st.patient(s(x, "patientId")), staff = st.staff(s(x, "staffId")), dept = st.dept(s(x, "deptId"));
        Map<String, Object> inq = st.inquiry(s(x, "inquiryRecId"));
        List<Object> info = new ArrayList<>();
        long total = 0;
        for (Map<String, Object> it : items(x)) {
            Map<String, Object> d = find(st.drugs, "physicCode", s(it, "physicCode"));
            total += n(d, "price") * n(it, "quantity");
            info.add(row("physicName", s(d, "physicName"), "goodsName", s(d, "physicName"),
                    "physicSpec", s(d, "physicSpec"), "physicUnit", s(d, "packUnitName"), "physicQuantity", s(it, "quantity"),
                    "factoryName", s(d, "factoryName"), "price", n(d, "price"), "dosage", s(it, "dosage"), "dosageUnit", s(it, "dosageUnit"),
                    "usageName", s(it, "usageName"), "frequency", s(it, "frequency")));
        }
        List<Object> ca = new ArrayList<>();
        try {
            if (x.get("signTime") != null) ca.add(row("urType", "R", "stampPic", Base64.getEncoder().encodeToString(StubServer.png("R" + s(staff, "staffName"), false))));
            if (x.get("checkTime") != null) ca.add(row("urType", "P", "stampPic", Base64.getEncoder().encodeToString(StubServer.png("P" + s(x, "checkStaffName"), false))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return row("id", s(x, "id"), "recipeNo", s(x, "recipeNo"), "title", s(st.org, "orgName") + "处方笺", "inquiryRecId", s(x, "inquiryRecId"),
                "inquiryStatus", n(inq, "status"), "patientId", s(p, "id"), "patientName", s(p, "patientName"), "patientAge", Store.age(s(p, "birthday")),
                "patientGender", n(p, "gender"), "patientIdCard", s(p, "idCard"), "userId", s(p, "accid"), "orgCode", s(st.org, "orgCode"),
                "orgName", s(st.org, "orgName"), "visitDeptName", s(dept, "deptName"), "visitNo", s(x, "inquiryRecId"),
                "diagnosisName", s(x, "diagnosisName"), "recipeTime", s(x, "recipeTime"), "createTime", s(x, "recipeTime"), "status", n(x, "status"),
                "checkRemark", x.get("checkRemark"), "continueFlag", n(inq, "continueFlag"), "recipeInfo", info,
                "totalCost", String.format("%.2f", total / 1000.0), "caInfo", ca);
    }

    private Object recipesByDoctor(Req r) {
        String from = r.p("startDate"), to = r.p("endDate"), status = r.p("status");
        List<Map<String, Object>> rows = where(st.recipes, x -> {
            String d = Store.day(x, "recipeTime");
            long stt = n(x, "status");
            return s(x, "staffId").equals(r.staffId()) && (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)
                    && (status.isEmpty() || status.equals("0") && stt == 0 || status.equals("1") && stt >= 1 && stt <= 3
                    || status.equals("2") && stt == 8 || !"012".contains(status) && String.valueOf(stt).equals(status));
        });
        rows.sort(by("recipeTime").reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : rows) out.add(recipeOut(x, r.base));
        return page(out, r.p("pageIndex"), r.p("pageSize"));
    }

    private String signData(Map<String, Object> x) {
        StringBuilder b = new StringBuilder(s(x, "recipeNo")).append('|').append(s(x, "diagnosisName"));
        for (Map<String, Object> it : items(x)) b.append('|').append(s(it, "physicCode")).append('*').append(s(it, "quantity"));
        return b.toString();
    }

    private Object caSuccess(Req r) {
        Map<String, Object> inq = own(r);
        List<String> ids = new ArrayList<>();
        for (String id : r.p("recipeIds").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        for (String id : ids) {
            Map<String, Object> x = find(st.recipes, "id", id);
            if (x == null || !s(x, "inquiryRecId").equals(s(inq, "id"))) throw fail("处方不存在：" + id);
        }
        for (Map<String, Object> x : st.recipes)
            if (s(x, "inquiryRecId").equals(s(inq, "id")) && (ids.isEmpty() || ids.contains(s(x, "id"))) && x.get("signTime") == null)
                x.put("signTime", Store.now());
        return true;
    }

    // ---- cooperation records ----

    private Object coopList(Req r) {
        String org = r.p("acceptZjjkOrgCode"), types = r.p("eventType"), from = r.p("startApplyTime"), to = r.p("endApplyTime");
        List<String> statuses = Arrays.asList(r.p("applyStatusList").split(","));
        List<Map<String, Object>> rows = where(st.coop, c -> {
            String d = Store.day(c, "applyTime");
            return (org.isEmpty() || s(c, "acceptZjjkOrgCode").equals(org)) && (r.p("applyStatusList").isEmpty() || statuses.contains(s(c, "applyStatus")))
                    && (types.isEmpty() || typeIn(types, s(c, "eventType"))) && (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
        });
        rows.sort(by("applyTime").reversed());
        return page(rows, r.p("pageIndex"), r.p("pageSize"));
    }

    private static boolean typeIn(String types, String type) {
        for (int i = 0; i + 2 <= types.length(); i += 2) if (types.substring(i, i + 2).equals(type)) return true;
        return false;
    }

    // ---- the patient's side ----

    private Object book(Req r) {
        Map<String, Object> p = st.patient(r.need("patientId", "患者id"));
        if (p == null) throw fail("患者不存在");
        Map<String, Object> staff = st.staff(r.p("staffId").isEmpty() ? s(st.staff.get(0), "id") : r.p("staffId"));
        if (staff == null) throw fail("医生不存在");
        String type = r.p("type").isEmpty() ? "text" : r.p("type");
        if (!Arrays.asList("text", "video", "renewal").contains(type)) throw fail("问诊类型只能是 text、video 或 renewal");
        String inquiryId = type.equals("video") ? "2" : "1", deptId = String.valueOf(((List<?>) staff.get("deptIds")).get(0));
        int flag = type.equals("renewal") ? 1 : 0;
        for (Map<String, Object> i : st.inquiries)
            if (s(i, "patientId").equals(s(p, "id")) && s(i, "staffId").equals(s(staff, "id")) && s(i, "inquiryId").equals(inquiryId)
                    && n(i, "continueFlag") == flag && n(i, "status") <= 2) throw fail("您已有进行中的问诊");
        Map<String, Object> svc = st.service(s(staff, "id"), deptId, inquiryId);
        LocalDateTime now = LocalDateTime.now();
        String id = st.id("I");
        Map<String, Object> inq = row("id", id, "inquiryId", inquiryId, "continueFlag", flag, "status", 1, "patientId", s(p, "id"),
                "staffId", s(staff, "id"), "deptId", deptId, "illState", r.p("illState"), "illData", r.p("illData"), "icdName", "",
                "createTime", Store.fmt(now), "receiptEndTime", Store.fmt(now.plusHours(24)), "limitEndTime", Store.fmt(now.plusHours(24)),
                "imGroupId", "G" + id, "star", -1);
        if (flag == 1) {
            Map<String, Object> recipe = r.p("recipeId").isEmpty() ? null : find(st.recipes, "id", r.p("recipeId"));
            for (Map<String, Object> x : st.recipes)
                if (recipe == null && s(x, "patientId").equals(s(p, "id")) && n(x, "status") >= 1 && n(x, "status") <= 3) recipe = x;
            if (recipe == null || !s(recipe, "patientId").equals(s(p, "id"))) throw fail("没有可续方的处方");
            List<String> names = new ArrayList<>();
            for (Map<String, Object> it : items(recipe)) names.add(s(find(st.drugs, "physicCode", s(it, "physicCode")), "physicName"));
            inq.put("recipeIds", new ArrayList<>(Arrays.asList(s(recipe, "id"))));
            inq.put("icdName", s(recipe, "diagnosisName"));
            if (r.p("illState").isEmpty()) inq.put("illState", "申请续方：" + String.join("、", names));
        } else {
            if (svc == null || !b(svc, "active")) throw fail("医生未开通该服务");
            r.need("illState", "病情描述");
        }
        if (type.equals("video")) {
            Map<String, Object> reserved = srv.schedule.reserve(s(staff, "id"), deptId, r.p("sourceId"));
            if (reserved == null) throw fail("暂无可预约的号源");
            inq.putAll(reserved);
            inq.put("limitEndTime", reserved.get("receiptEndTime"));
        }
        st.inquiries.add(inq);
        return inquiryOut(inq, r.base);
    }

    private Object patientSend(Req r) {
        Map<String, Object> rel = r.p("manageId").isEmpty() ? null : find(st.relations, "id", r.p("manageId"));
        if (rel == null && !r.p("manageId").isEmpty()) throw fail("管理关系不存在");
        Map<String, Object> inq = rel == null ? st.inquiry(r.need("inquiryRecId", "问诊id")) : null;
        if (rel == null && inq == null) throw fail("问诊记录不存在");
        if (inq != null && n(inq, "status") > 2) throw fail("问诊已结束，无法发送消息");
        String author = rel != null ? s(rel, "patientId") : s(inq, "patientId");
        return msgOut(message(inq, rel, author, r.p("type").isEmpty() ? "1" : r.p("type"), r.need("content", "消息内容")));
    }

    @SuppressWarnings("unchecked")
    private Object submitRecipe(Req r) {
        Map<String, Object> inq = st.inquiry(r.need("inquiryRecId", "问诊id"));
        if (inq == null) throw fail("问诊记录不存在");
        if (n(inq, "status") != 2) throw fail("问诊不在服务中，不能开具处方");
        String diagnosis = r.need("diagnosisName", "诊断");
        Object parsed = r.p("drugs").startsWith("[") ? Store.conv(new JsonParser().parse(r.p("drugs"))) : null;
        if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) throw fail("处方药品不能为空");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : (List<Object>) parsed) {
            Map<String, Object> it = (Map<String, Object>) o;
            if (find(st.drugs, "physicCode", s(it, "physicCode")) == null) throw fail("药品不存在：" + s(it, "physicCode"));
            if (num(it.get("quantity")) <= 0) throw fail("药品数量必须大于0");
            list.add(row("physicCode", s(it, "physicCode"), "quantity", num(it.get("quantity")), "dosage", s(it, "dosage"),
                    "dosageUnit", s(it, "dosageUnit"), "usageName", s(it, "usageName"), "frequency", s(it, "frequency")));
        }
        String id = st.id("R");
        Map<String, Object> x = row("id", id, "recipeNo", "RX" + LocalDate.now().toString().replace("-", "") + id.substring(1), "inquiryRecId", s(inq, "id"),
                "patientId", s(inq, "patientId"), "staffId", s(inq, "staffId"), "deptId", s(inq, "deptId"), "diagnosisName", diagnosis,
                "recipeTime", Store.now(), "status", 0, "items", list);
        st.recipes.add(x);
        if (s(inq, "icdName").isEmpty()) inq.put("icdName", diagnosis);
        return recipeOut(x, r.base);
    }

    private Object checkRecipe(Req r) {
        Map<String, Object> x = find(st.recipes, "id", r.need("recipeId", "处方id"));
        if (x == null) throw fail("处方不存在");
        if (n(x, "status") != 0) throw fail("该处方已审核");
        boolean pass = "1".equals(r.need("pass", "审核结果"));
        x.putAll(row("status", pass ? 1 : 8, "checkStaffName", "审方药师", "checkTime", Store.now(),
                "checkRemark", pass ? null : row("reason", r.need("reason", "不通过原因"), "remark", r.p("remark"))));
        if (pass) x.remove("checkRemark");
        Map<String, Object> p = st.patient(s(x, "patientId"));
        st.notices.add(row("id", st.id("N"), "staffId", s(x, "staffId"), "classify", "2", "classifyName", "处方审核", "title", "处方审核结果",
                "msgContent", s(p, "patientName") + "的处方" + (pass ? "审核通过" : "审核不通过：" + r.p("reason")), "time", Store.now(), "msgTime", System.currentTimeMillis(),
                "icon", "files/img/notice-2.png", "sortNo", 0));
        return recipeOut(x, r.base);
    }
}
