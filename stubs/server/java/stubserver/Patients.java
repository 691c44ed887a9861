// Stand-in server for the hospital gateway, IM and file store: managed patients, applications, visit records and tags.
package stubserver;

import static stubserver.Store.by;
import static stubserver.Store.find;
import static stubserver.Store.n;
import static stubserver.Store.num;
import static stubserver.Store.page;
import static stubserver.Store.row;
import static stubserver.Store.s;
import static stubserver.Store.where;
import static stubserver.StubServer.fail;

import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Patients {
    private static final String TAGS = "ih-ms/ih/api/org/staff/patient/tag/rec";
    private final StubServer srv;
    private final Store st;

    Patients(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
        srv.on("ih-ms/ih/api/org/patientstaffrlat/getList", this::relationList);
        srv.on("ih-ms/ih/api/org/patientstaffrlat/patientHome", this::patientHome);
        srv.on("ih-ms/ih/api/org/patientstaffrlat/delete", r -> {
            Map<String, Object> rel = find(st.relations, "id", r.need("id", "管理id"));
            if (rel == null || !s(rel, "staffId").equals(r.staffId())) throw fail("该患者不在您的管理中");
            return st.relations.remove(rel);
        });
        srv.on("ih-ms/ih/api/visit/getMgListByPatient", this::visitRecords);
        srv.on("ih-ms/ih/api/org/patientstaffapplyrec/getApplyList", r -> {
            List<Map<String, Object>> rows = where(st.applies, a -> s(a, "staffId").equals(r.staffId()) && n(a, "status") == 0);
            rows.sort(by("createTime").reversed());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : rows) out.add(applyOut(a, r.base));
            return page(out, r.p("pageIndex"), r.p("pageSize"));
        });
        srv.on("ih-ms/ih/api/org/patientstaffapplyrec/get", r -> applyOut(ownApply(r.need("id", "申请单id"), r), r.base));
        srv.on("ih-ms/ih/api/org/patientstaffapplyrec/getByPatientIdAndStaffId", r -> {
            Map<String, Object> last = latestApply(r.p("patientId"), r.p("staffId").isEmpty() ? r.staffId() : r.p("staffId"));
            if (last == null) throw fail("申请单不存在");
            return applyOut(last, r.base);
        });
        srv.on("ih-ms/ih/api/org/patientstaffapplyrec/agree", r -> decide(r, true));
        srv.on("ih-ms/ih/api/org/patientstaffapplyrec/refuse", r -> decide(r, false));
        srv.on("ih-ms/ih/api/org/patientstaffapplyrec/update", r -> {
            Map<String, Object> a = ownApply(r.need("id", "申请单id"), r);
            String type = r.p("visitType"), date = r.p("visitDate");
            if (!type.isEmpty() && !type.equals("1") && !type.equals("2")) throw fail("就诊类型错误");
            if (!date.isEmpty() && Store.time(date) == null) throw fail("就诊日期格式错误");
            for (String k : new String[]{"visitType", "visitDate", "visitOrgName", "visitDeptName", "icdName"})
                if (r.p.containsKey(k)) a.put(k, k.equals("visitType") ? (Object) num(r.p(k)) : r.p(k));
            return true;
        });
        srv.on(TAGS + "/list", r -> tagList(r, null));
        srv.on(TAGS + "/self/define/list", r -> tagList(r, "2"));
        srv.on(TAGS + "/sys/list", r -> tagList(r, "1"));
        srv.on(TAGS + "/add", r -> {
            String name = tagName(r, null);
            st.tags.add(row("id", st.id("T"), "tagName", name, "tagType", "2", "staffId", r.staffId(), "orgCode", r.p("orgCode")));
            return true;
        });
        srv.on(TAGS + "/edit", r -> {
            Map<String, Object> t = ownTag(r);
            t.put("tagName", tagName(r, s(t, "id")));
            return true;
        });
        srv.on(TAGS + "/delete", r -> {
            Map<String, Object> t = ownTag(r);
            st.tags.remove(t);
            for (Map<String, Object> rel : st.relations) tagIds(rel).remove(s(t, "id"));
            return true;
        });
        srv.on("ih-ms/ih/api/org/staff/patient/tag/rlat/setTag", r -> {
            Map<String, Object> rel = st.relation(r.need("patientId", "患者id"), r.staffId());
            if (rel == null) throw fail("该患者不在您的管理中");
            List<String> ids = new ArrayList<>();
            for (String id : r.p("tagIdList").split(",")) {
                if (id.trim().isEmpty()) continue;
                if (!visible(find(st.tags, "id", id.trim()), r.staffId())) throw fail("标签不存在");
                if (!ids.contains(id.trim())) ids.add(id.trim());
            }
            rel.put("tagIds", ids);
            return true;
        });
        srv.open("patient/apply", this::apply);
    }

    // ---- managed patients ----

    @SuppressWarnings("unchecked")
    private static List<String> tagIds(Map<String, Object> rel) {
        Object v = rel.get("tagIds");
        if (!(v instanceof List)) rel.put("tagIds", v = new ArrayList<String>());
        return (List<String>) v;
    }

    private Object relationList(Req r) {
        List<String> filter = new ArrayList<>();
        for (String id : r.p("tagList").split(",")) if (!id.trim().isEmpty()) filter.add(id.trim());
        List<Map<String, Object>> rows = where(st.relations, rel -> {
            Map<String, Object> p = st.patient(s(rel, "patientId"));
            List<String> ids = tagIds(rel);
            boolean tagged = filter.isEmpty() || filter.contains("0") && ids.isEmpty() || ids.stream().anyMatch(filter::contains);
            return s(rel, "staffId").equals(r.staffId()) && s(p, "patientName").contains(r.p("patientName")) && tagged;
        });
        rows.sort(by("createTime").reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rel : rows) {
            Map<String, Object> p = st.patient(s(rel, "patientId"));
            List<String> names = new ArrayList<>();
            for (Map<String, Object> t : tagsOf(rel)) names.add(s(t, "tagName"));
            out.add(row("id", s(rel, "id"), "patientId", s(p, "id"), "patientName", s(p, "patientName"), "patientGender", n(p, "gender"),
                    "patientBirthday", s(p, "birthday"), "patientPhoto", Accounts.url(r.base, s(p, "photo")), "createTime", s(rel, "createTime"),
                    "firstSignFlag", s(rel, "firstSignFlag"), "tagList", names));
        }
        return page(out, r.p("pageIndex"), r.p("pageSize"));
    }

    private List<Map<String, Object>> tagsOf(Map<String, Object> rel) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : tagIds(rel)) {
            Map<String, Object> t = find(st.tags, "id", id);
            if (t != null) out.add(tagOut(t));
        }
        return out;
    }

    private Object patientHome(Req r) {
        Map<String, Object> p = st.patient(r.need("patientId", "患者id"));
        if (p == null) throw fail("患者不存在");
        Map<String, Object> rel = st.relation(s(p, "id"), r.staffId()), apply = latestApply(s(p, "id"), r.staffId()), visit = null;
        for (Map<String, Object> v : st.visits)
            if (s(v, "patientId").equals(s(p, "id")) && (visit == null || s(v, "visitDate").compareTo(s(visit, "visitDate")) > 0)) visit = v;
        Map<String, Object> from = apply != null && !s(apply, "visitDate").isEmpty() ? apply : visit;
        return row("manageId", s(rel, "id"), "applyId", s(apply, "id"), "patientId", s(p, "id"), "patientName", s(p, "patientName"),
                "patientAge", Store.age(s(p, "birthday")), "patientMobile", s(p, "mobile"), "patientGender", n(p, "gender"),
                "patientPhoto", Accounts.url(r.base, s(p, "photo")), "visitType", from == null ? 1 : n(from, "visitType"),
                "visitDate", Store.day(from, "visitDate"), "tagList", rel == null ? new ArrayList<>() : tagsOf(rel));
    }

    private Object visitRecords(Req r) {
        String pid = r.need("patientId", "患者id"), type = r.p("type"), from = r.p("startTime"), to = r.p("endTime");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> i : st.inquiries) {
            if (!s(i, "patientId").equals(pid) || n(i, "status") < 2 || n(i, "status") > 3) continue;
            Map<String, Object> out = srv.clinic.inquiryOut(i, r.base);
            rows.add(row("id", s(i, "id"), "inquiryRecId", s(i, "id"), "inquiryId", s(i, "inquiryId"), "continueFlag", n(i, "continueFlag"),
                    "icdName", s(i, "icdName"), "deptName", out.get("deptName"), "staffName", out.get("staffName"), "inquiryName", out.get("inquiryName"),
                    "visitDate", out.get("visitDate"), "visitSourceType", 100, "visitType", 1));
        }
        for (Map<String, Object> v : st.visits)
            if (s(v, "patientId").equals(pid))
                rows.add(row("id", s(v, "id"), "inquiryRecId", "", "inquiryId", n(v, "visitType") == 2 ? "6" : "5", "continueFlag", 0,
                        "icdName", s(v, "icdName"), "deptName", s(v, "deptName"), "staffName", s(v, "staffName"),
                        "inquiryName", n(v, "visitType") == 2 ? "住院记录" : "门诊记录", "visitDate", s(v, "visitDate"),
                        "visitSourceType", 200, "visitType", n(v, "visitType")));
        rows.removeIf(v -> {
            String d = Store.day(v, "visitDate");
            boolean inquiry = n(v, "visitSourceType") == 100, renewal = n(v, "continueFlag") == 1;
            boolean typeOk = type.isEmpty() || type.equals("1") && inquiry && !renewal && Arrays.asList("1", "2").contains(s(v, "inquiryId"))
                    || type.equals("2") && renewal || (type.equals("3") || type.equals("4")) && inquiry && s(v, "inquiryId").equals(type)
                    || (type.equals("5") || type.equals("6")) && s(v, "inquiryId").equals(type);
            return !typeOk || !from.isEmpty() && d.compareTo(from) < 0 || !to.isEmpty() && d.compareTo(to) > 0;
        });
        rows.sort(by("visitDate").reversed());
        return page(rows, r.p("pageIndex"), r.p("pageSize"));
    }

    // ---- applications ----

    private Map<String, Object> ownApply(String id, Req r) {
        Map<String, Object> a = find(st.applies, "id", id);
        if (a == null || !s(a, "staffId").equals(r.staffId())) throw fail("申请单不存在");
        return a;
    }

    private Map<String, Object> latestApply(String patientId, String staffId) {
        Map<String, Object> last = null;
        for (Map<String, Object> a : st.applies)
            if (s(a, "patientId").equals(patientId) && s(a, "staffId").equals(staffId)
                    && (last == null || s(a, "createTime").compareTo(s(last, "createTime")) >= 0)) last = a;
        return last;
    }

    private Map<String, Object> applyOut(Map<String, Object> a, String base) {
        Map<String, Object> p = st.patient(s(a, "patientId"));
        return row("id", s(a, "id"), "patientId", s(p, "id"), "patientName", s(p, "patientName"), "patientGender", n(p, "gender"),
                "patientAge", Store.age(s(p, "birthday")), "patientPhoto", Accounts.url(base, s(p, "photo")), "patientIdCard", s(p, "idCard"),
                "patientMobile", s(p, "mobile"), "visitType", n(a, "visitType"), "visitDate", s(a, "visitDate"), "visitOrgName", s(a, "visitOrgName"),
                "visitDeptName", s(a, "visitDeptName"), "icdName", s(a, "icdName"), "illData", Clinic.urls(base, s(a, "illData")), "createTime", s(a, "createTime"));
    }

    private Object decide(Req r, boolean agree) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : r.need("idList", "申请单id").split(",")) {
            if (id.trim().isEmpty()) continue;
            Map<String, Object> a = ownApply(id.trim(), r);
            if (n(a, "status") != 0) throw fail("申请单已处理");
            list.add(a);
        }
        for (Map<String, Object> a : list) {
            a.put("status", agree ? 1 : 2);
            if (!agree) continue;
            Map<String, Object> rel = st.relation(s(a, "patientId"), s(a, "staffId"));
            if (rel == null) {
                String id = st.id("MG");
                st.relations.add(rel = row("id", id, "patientId", s(a, "patientId"), "staffId", s(a, "staffId"), "imGroupId", "PM" + id,
                        "createTime", Store.now(), "firstSignFlag", "1", "noDisturbFlag", "0", "tagIds", new ArrayList<String>()));
            }
            rel.put("applyId", s(a, "id"));
        }
        return true;
    }

    private Object apply(Req r) {
        Map<String, Object> p = st.patient(r.need("patientId", "患者id"));
        if (p == null && !r.p("patientName").isEmpty()) // a new patient registers with the application
            st.patients.add(p = row("id", r.p("patientId"), "patientName", r.p("patientName"), "gender", num(r.p("gender")),
                    "birthday", r.p("birthday"), "mobile", r.p("mobile"), "idCard", r.p("idCard")));
        if (p == null) throw fail("患者不存在");
        String staffId = r.p("staffId").isEmpty() ? s(st.staff.get(0), "id") : r.p("staffId");
        if (st.staff(staffId) == null) throw fail("医生不存在");
        if (st.relation(s(p, "id"), staffId) != null) throw fail("您已在该医生的管理中");
        for (Map<String, Object> a : st.applies)
            if (s(a, "patientId").equals(s(p, "id")) && s(a, "staffId").equals(staffId) && n(a, "status") == 0) throw fail("申请已提交，请等待医生处理");
        String type = r.p("visitType").isEmpty() ? "1" : r.p("visitType");
        if (!type.equals("1") && !type.equals("2")) throw fail("就诊类型只能是1(门诊)或2(住院)");
        if (!r.p("visitDate").isEmpty() && Store.time(r.p("visitDate")) == null) throw fail("就诊日期格式错误");
        Map<String, Object> inq = r.p("inquiryRecId").isEmpty() ? null : st.inquiry(r.p("inquiryRecId"));
        if (!r.p("inquiryRecId").isEmpty() && (inq == null || !s(inq, "patientId").equals(s(p, "id")) || !s(inq, "staffId").equals(staffId)))
            throw fail("问诊记录不存在");
        Map<String, Object> a = row("id", st.id("A"), "patientId", s(p, "id"), "staffId", staffId, "status", 0, "visitType", num(type),
                "visitDate", r.p("visitDate"), "visitOrgName", r.p("visitOrgName").isEmpty() ? s(st.org, "orgName") : r.p("visitOrgName"),
                "visitDeptName", r.p("visitDeptName"), "icdName", r.p("icdName"), "illData", r.p("illData"), "createTime", Store.now());
        st.applies.add(a);
        if (inq != null)
            srv.clinic.message(inq, null, s(p, "id"), "18", Store.GSON.toJson(row("subject", "申请单", "sumary", "患者申请加入管理", "url", "", "id", s(a, "id"))));
        return applyOut(a, r.base);
    }

    // ---- tags ----

    private static boolean visible(Map<String, Object> t, String staffId) {
        return t != null && ("1".equals(s(t, "tagType")) || s(t, "staffId").equals(staffId));
    }

    private static Map<String, Object> tagOut(Map<String, Object> t) {
        return row("id", s(t, "id"), "tagName", s(t, "tagName"));
    }

    private Object tagList(Req r, String type) {
        List<Map<String, Object>> rows = where(st.tags, t -> visible(t, r.staffId()) && (type == null || s(t, "tagType").equals(type)));
        rows.sort(by("tagType"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : rows) out.add(tagOut(t));
        return out;
    }

    private String tagName(Req r, String selfId) {
        String name = r.need("tagName", "标签名称");
        if (name.length() > 10) throw fail("标签名称不能超过10个字");
        for (Map<String, Object> t : st.tags)
            if (visible(t, r.staffId()) && s(t, "tagName").equals(name) && !s(t, "id").equals(selfId)) throw fail("标签已存在");
        return name;
    }

    private Map<String, Object> ownTag(Req r) {
        Map<String, Object> t = find(st.tags, "id", r.need("id", "标签id"));
        if (!visible(t, r.staffId())) throw fail("标签不存在");
        if ("1".equals(s(t, "tagType"))) throw fail("系统标签不能修改");
        return t;
    }
}
