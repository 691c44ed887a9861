// Stand-in server for the hospital gateway, IM and file store: services, schedule templates and source numbers.
package stubserver;

import static stubserver.Store.b;
import static stubserver.Store.by;
import static stubserver.Store.find;
import static stubserver.Store.hhmm;
import static stubserver.Store.minutes;
import static stubserver.Store.n;
import static stubserver.Store.num;
import static stubserver.Store.page;
import static stubserver.Store.row;
import static stubserver.Store.s;
import static stubserver.Store.where;
import static stubserver.StubServer.fail;

import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Schedule {
    private static final String TPL = "ih-ms/ih/api/inquiry/scheduling/template/", SRC = "ih-ms/ih/api/inquiry/scheduling/source/";
    private final Store st;

    Schedule(StubServer srv) {
        this.st = srv.store;
        for (Map<String, Object> svc : st.services)
            if (b(svc, "active")) generate(s(svc, "staffId"), s(svc, "deptId"), s(svc, "inquiryId"), LocalDate.now());
        srv.on("ih-ms/ih/api/svc/manage/getCfgByStaff", this::config);
        srv.on("ih-ms/ih/api/svc/manage/activeInquiry", this::activate);
        srv.on(TPL + "getList", r -> {
            List<Map<String, Object>> rows = where(st.templates, t -> mine(t, r) && s(t, "week").equals(r.need("week", "星期")));
            rows.sort(by("startTime"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : rows) out.add(row("id", s(t, "id"), "startTime", s(t, "startTime"), "endTime", s(t, "endTime")));
            return page(out, "1", String.valueOf(Math.max(1, out.size())));
        });
        srv.on(TPL + "add", this::addTemplate);
        srv.on(TPL + "delete", r -> {
            Map<String, Object> t = find(st.templates, "id", r.need("id", "排班id"));
            if (t == null || !s(t, "staffId").equals(r.staffId())) throw fail("排班不存在");
            return st.templates.remove(t);
        });
        srv.on(TPL + "calculateTimeList", r -> {
            int from = time(r, "startTime"), to = time(r, "endTime"), step = (int) num(r.need("timeInterval", "号源时长"));
            if (step <= 0) throw fail("号源时长必须大于0");
            if (to <= from) throw fail("结束时间必须晚于开始时间");
            List<Object> out = new ArrayList<>();
            for (int t = from; t + step <= to; t += step) out.add(hhmm(t) + "-" + hhmm(t + step));
            return row("list", out, "count", out.size());
        });
        srv.on(SRC + "getInquirySourceTimeInterval", r -> row("timeInterval", st.interval(r.staffId(), r.p("deptId"), r.p("inquiryId"))));
        srv.on(SRC + "saveInquirySourceTimeInterval", r -> {
            long v = num(r.need("timeInterval", "号源时长"));
            if (v < 5 || v > 240) throw fail("号源时长须在5到240分钟之间");
            Map<String, Object> row = null;
            for (Map<String, Object> x : st.intervals) if (mine(x, r)) row = x;
            if (row == null) st.intervals.add(row = row("staffId", r.staffId(), "deptId", r.p("deptId"), "inquiryId", r.p("inquiryId")));
            row.put("timeInterval", v);
            return true;
        });
        srv.on(SRC + "getDateList", r -> {
            TreeMap<String, Integer> dates = new TreeMap<>();
            for (int i = 0; i < 7; i++) dates.put(LocalDate.now().plusDays(i).toString(), 0);
            for (Map<String, Object> x : st.sources)
                if (s(x, "staffId").equals(r.staffId()) && s(x, "sourceDate").compareTo(LocalDate.now().toString()) >= 0)
                    dates.merge(s(x, "sourceDate"), n(x, "status") == 1 ? 1 : 0, Integer::sum);
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : dates.entrySet())
                out.add(row("date", e.getKey(), "dayOfWeek", Store.WEEK[LocalDate.parse(e.getKey()).getDayOfWeek().getValue() - 1], "count", e.getValue()));
            return out;
        });
        srv.on(SRC + "list", r -> {
            String date = r.need("sourceDate", "日期");
            List<Map<String, Object>> rows = where(st.sources, x -> s(x, "staffId").equals(r.staffId()) && s(x, "sourceDate").equals(date)
                    && (r.p("deptId").isEmpty() || s(x, "deptId").equals(r.p("deptId"))) && (r.p("inquiryId").isEmpty() || s(x, "inquiryId").equals(r.p("inquiryId"))));
            rows.sort(by("sourceStartTime"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> x : rows)
                out.add(row("id", s(x, "id"), "sourceType", n(x, "sourceType"), "status", n(x, "status"), "sourceStartTime", s(x, "sourceStartTime"),
                        "sourceEndTime", s(x, "sourceEndTime"), "sourceCount", n(x, "sourceCount")));
            return out;
        });
        srv.on(SRC + "getSourceCount", r -> row("count", booked(ownSource(r), true)));
        srv.on(SRC + "closeSource", r -> {
            Map<String, Object> x = ownSource(r);
            if (n(x, "status") != 1) throw fail("该号源已停诊");
            String reason = r.need("closeReason", "停诊原因");
            x.put("status", 0);
            for (Map<String, Object> i : st.inquiries)
                if (s(i, "sourceId").equals(s(x, "id")) && n(i, "status") == 1)
                    i.putAll(row("status", 5, "refuseReason", "医生停诊：" + reason, "refuseTime", Store.now()));
            return true;
        });
        srv.on(SRC + "addTemporarySource", r -> {
            String deptId = r.need("deptId", "科室"), inquiryId = r.need("inquiryId", "服务"), date = r.need("sourceDate", "日期");
            if (st.service(r.staffId(), deptId, inquiryId) == null) throw fail("服务不存在");
            if (Store.time(date) == null || date.compareTo(LocalDate.now().toString()) < 0) throw fail("号源日期不能早于今天");
            int from = time(r, "startTime"), to = time(r, "endTime");
            if (to <= from) throw fail("结束时间必须晚于开始时间");
            for (Map<String, Object> x : st.sources)
                if (s(x, "staffId").equals(r.staffId()) && s(x, "sourceDate").equals(date) && n(x, "status") == 1
                        && minutes(s(x, "sourceStartTime")) < to && from < minutes(s(x, "sourceEndTime"))) throw fail("与已有号源时间冲突");
            return s(addSource(r.staffId(), deptId, inquiryId, date, from, to, 2), "id");
        });
        srv.on("ih-ms/ih/reservation/staffWork", this::staffWork);
    }

    private static boolean mine(Map<String, Object> x, Req r) {
        return Store.of(x, r.staffId(), r.p("deptId"), r.p("inquiryId"));
    }

    private static int time(Req r, String key) {
        int t = minutes(r.need(key, key.equals("startTime") ? "开始时间" : "结束时间"));
        if (t < 0 || t > 24 * 60) throw fail("时间格式应为HH:mm");
        return t;
    }

    private Map<String, Object> ownSource(Req r) {
        Map<String, Object> x = find(st.sources, "id", r.need("id", "号源id"));
        if (x == null || !s(x, "staffId").equals(r.staffId())) throw fail("号源不存在");
        return x;
    }

    // ---- services ----

    private Object config(Req r) {
        List<Object> out = new ArrayList<>();
        for (Object deptId : (List<?>) r.staff.get("deptIds")) {
            Map<String, Object> dept = st.dept(String.valueOf(deptId));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> svc : st.services) {
                if (!s(svc, "staffId").equals(r.staffId()) || !s(svc, "deptId").equals(s(dept, "deptId"))) continue;
                List<Object> weeks = new ArrayList<>();
                for (int w = 1; w <= 7; w++) {
                    String week = String.valueOf(w);
                    List<Map<String, Object>> tpl = where(st.templates, t -> Store.of(t, r.staffId(), s(svc, "deptId"), s(svc, "inquiryId"))
                            && s(t, "week").equals(week));
                    tpl.sort(by("startTime"));
                    List<String> times = new ArrayList<>();
                    for (Map<String, Object> t : tpl) times.add(s(t, "startTime") + "-" + s(t, "endTime"));
                    if (!times.isEmpty()) weeks.add(row("weekName", Store.WEEK[w - 1], "timeList", String.join(",", times)));
                }
                List<Map<String, Object>> bought = where(st.inquiries, i -> Store.of(i, r.staffId(), s(svc, "deptId"), s(svc, "inquiryId")));
                list.add(row("id", s(svc, "inquiryId"), "inquiryName", s(svc, "inquiryName"), "price", n(svc, "price"), "buyCount", bought.size(),
                        "serviceCount", bought.stream().filter(i -> n(i, "status") == 3).count(), "active", b(svc, "active"), "templateWeekList", weeks));
            }
            out.add(row("id", s(dept, "deptId"), "deptName", s(dept, "deptName"), "orgCode", s(st.org, "orgCode"), "inquiryList", list));
        }
        return out;
    }

    private Object activate(Req r) {
        Map<String, Object> svc = st.service(r.staffId(), r.need("deptId", "科室"), r.need("inquiryId", "服务"));
        if (svc == null) throw fail("服务不存在");
        if (!r.p("closeReason").isEmpty()) {
            svc.put("active", false);
            for (Map<String, Object> x : st.sources)
                if (Store.of(x, r.staffId(), s(svc, "deptId"), s(svc, "inquiryId")) && n(x, "status") == 1
                        && s(x, "sourceDate").compareTo(LocalDate.now().toString()) >= 0)
                    x.putAll(row("status", 0, "closedByService", true));
            return true;
        }
        svc.put("active", true);
        if ("1".equals(r.p("eventType"))) {
            LocalDateTime from = r.p("startSourceDate").isEmpty() ? LocalDateTime.now() : Store.time(r.p("startSourceDate"));
            if (from == null) throw fail("号源开始日期格式错误");
            generate(r.staffId(), s(svc, "deptId"), s(svc, "inquiryId"), from.toLocalDate());
        }
        return true;
    }

    // ---- templates and sources ----

    private Object addTemplate(Req r) {
        int from = time(r, "startTime"), to = time(r, "endTime");
        if (to <= from) throw fail("结束时间必须晚于开始时间");
        Set<Long> weeks = new HashSet<>();
        for (String w : r.need("weekList", "星期").split(",")) {
            long v = num(w);
            if (v < 1 || v > 7) throw fail("星期参数错误");
            weeks.add(v);
        }
        List<String> conflicts = new ArrayList<>();
        for (long w = 1; w <= 7; w++)
            for (Map<String, Object> t : st.templates)
                if (weeks.contains(w) && n(t, "week") == w && s(t, "staffId").equals(r.staffId()) && !conflicts.contains(Store.WEEK[(int) w - 1])
                        && minutes(s(t, "startTime")) < to && from < minutes(s(t, "endTime"))) conflicts.add(Store.WEEK[(int) w - 1]);
        if (!conflicts.isEmpty()) return row("hasConflict", true, "conflictList", String.join(",", conflicts));
        for (long w : weeks)
            st.templates.add(row("id", st.id("TP"), "staffId", r.staffId(), "deptId", r.p("deptId"), "inquiryId", r.p("inquiryId"),
                    "week", w, "startTime", hhmm(from), "endTime", hhmm(to)));
        return row("hasConflict", false, "conflictList", "");
    }

    /** Sources for seven days from the given date out of the service's templates (fixed schedule, sourceType 1). */
    private void generate(String staffId, String deptId, String inquiryId, LocalDate from) {
        for (int i = 0; i < 7; i++) {
            String date = from.plusDays(i).toString();
            long week = from.plusDays(i).getDayOfWeek().getValue();
            for (Map<String, Object> t : st.templates) {
                if (!Store.of(t, staffId, deptId, inquiryId) || n(t, "week") != week) continue;
                boolean exists = false;
                for (Map<String, Object> x : st.sources)
                    if (s(x, "staffId").equals(staffId) && s(x, "sourceDate").equals(date) && s(x, "sourceStartTime").equals(s(t, "startTime"))
                            && s(x, "inquiryId").equals(inquiryId) && (n(x, "status") == 1 || x.remove("closedByService") != null)) {
                        x.put("status", 1);
                        exists = true;
                    }
                if (!exists) addSource(staffId, deptId, inquiryId, date, minutes(s(t, "startTime")), minutes(s(t, "endTime")), 1);
            }
        }
    }

    private Map<String, Object> addSource(String staffId, String deptId, String inquiryId, String date, int from, int to, int type) {
        int step = st.interval(staffId, deptId, inquiryId);
        Map<String, Object> x = row("id", st.id("SRC"), "staffId", staffId, "deptId", deptId, "inquiryId", inquiryId, "sourceDate", date,
                "sourceStartTime", hhmm(from), "sourceEndTime", hhmm(to), "sourceType", type, "status", 1,
                "sourceCount", Math.max(1, (to - from) / step), "slotMinutes", step);
        st.sources.add(x);
        return x;
    }

    /** Consultations booked on a source: waiting and in service only, or also finished ones. */
    int booked(Map<String, Object> source, boolean activeOnly) {
        int c = 0;
        for (Map<String, Object> i : st.inquiries)
            if (s(i, "sourceId").equals(s(source, "id")) && n(i, "status") >= 1 && n(i, "status") <= (activeOnly ? 2 : 3)) c++;
        return c;
    }

    /** The first free slot of the given source (or of the staff's next open video source): sourceId, reservationTime, receiptEndTime. */
    Map<String, Object> reserve(String staffId, String deptId, String sourceId) {
        List<Map<String, Object>> rows = where(st.sources, x -> Store.of(x, staffId, deptId, "2") && n(x, "status") == 1 && (sourceId.isEmpty() || s(x, "id").equals(sourceId)));
        rows.sort((a, c) -> (s(a, "sourceDate") + s(a, "sourceStartTime")).compareTo(s(c, "sourceDate") + s(c, "sourceStartTime")));
        LocalDateTime now = LocalDateTime.now();
        for (Map<String, Object> x : rows) {
            Set<String> taken = new HashSet<>();
            for (Map<String, Object> i : st.inquiries)
                if (s(i, "sourceId").equals(s(x, "id")) && n(i, "status") >= 1 && n(i, "status") <= 3) taken.add(s(i, "reservationTime"));
            int step = (int) n(x, "slotMinutes");
            for (int k = 0; k < n(x, "sourceCount"); k++) {
                String at = s(x, "sourceDate") + " " + hhmm(minutes(s(x, "sourceStartTime")) + k * step) + ":00";
                if (!taken.contains(at) && Store.time(at).isAfter(now))
                    return row("sourceId", s(x, "id"), "reservationTime", at, "receiptEndTime", s(x, "sourceDate") + " " + s(x, "sourceEndTime") + ":00");
            }
        }
        return null;
    }

    private Object staffWork(Req r) {
        List<Object> list = new ArrayList<>();
        for (Object deptId : (List<?>) r.staff.get("deptIds")) {
            if (!r.p("deptId").isEmpty() && !r.p("deptId").equals(String.valueOf(deptId))) continue;
            List<Object> am = new ArrayList<>(), pm = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                String date = LocalDate.now().plusDays(i).toString();
                int[] sums = new int[4];
                for (Map<String, Object> x : st.sources) {
                    if (!s(x, "staffId").equals(r.staffId()) || !s(x, "deptId").equals(String.valueOf(deptId)) || !s(x, "sourceDate").equals(date)
                            || n(x, "status") != 1) continue;
                    int half = minutes(s(x, "sourceStartTime")) < 12 * 60 ? 0 : 2;
                    sums[half] += booked(x, false);
                    sums[half + 1] += n(x, "sourceCount");
                }
                am.add(row("sourceUsed", sums[0], "sourceSum", sums[1]));
                pm.add(row("sourceUsed", sums[2], "sourceSum", sums[3]));
            }
            list.add(row("deptName", s(st.dept(String.valueOf(deptId)), "deptName"), "amList", am, "pmList", pm));
        }
        return row("list", list);
    }
}
