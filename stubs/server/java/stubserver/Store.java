// Stand-in server for the hospital gateway, IM and file store: the state in memory, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final Pattern REL = Pattern.compile("@(now|day)([+-]\\d+)?([mhd])?(?: (\\d\\d:\\d\\d))?");

    final AtomicLong seq = new AtomicLong(10000);
    final Map<String, Object> org, settingDefaults, coopClient;
    final String snsStaffId;
    final List<Map<String, Object>> depts, staff, patients, relations, applies, visits, inquiries, messages, recipes,
            drugs, docs, notices, tags, templates, sources, intervals, services, replies, comments, coop, questions,
            dicts, versions, pushTokens = new ArrayList<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Map<String, Object>> captchas = new HashMap<>(), settings = new HashMap<>(), creds = new HashMap<>();
    final Map<String, Map<String, Long>> readMarks = new HashMap<>();
    final Map<String, Map<String, String>> cleared = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    @SuppressWarnings("unchecked")
    Store() {
        Map<String, Object> seed;
        try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = (Map<String, Object>) conv(new JsonParser().parse(in));
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/seed.json not readable", e);
        }
        org = (Map<String, Object>) seed.get("org");
        settingDefaults = (Map<String, Object>) seed.get("settings");
        coopClient = (Map<String, Object>) seed.get("coopClient");
        snsStaffId = s(seed, "snsStaffId");
        depts = list(seed, "depts");
        staff = list(seed, "staff");
        patients = list(seed, "patients");
        relations = list(seed, "relations");
        applies = list(seed, "applies");
        visits = list(seed, "visits");
        inquiries = list(seed, "inquiries");
        messages = list(seed, "messages");
        recipes = list(seed, "recipes");
        drugs = list(seed, "drugs");
        docs = list(seed, "docs");
        notices = list(seed, "notices");
        tags = list(seed, "tags");
        templates = list(seed, "templates");
        sources = list(seed, "sources");
        intervals = list(seed, "intervals");
        services = list(seed, "services");
        replies = list(seed, "replies");
        comments = list(seed, "comments");
        coop = list(seed, "coop");
        questions = list(seed, "questions");
        dicts = list(seed, "dicts");
        versions = list(seed, "versions");
        for (Map<String, Object> m : messages) {
            String t = s(m, "time");
            m.putIfAbsent("timestamp", ms(t));
            m.putIfAbsent("createTime", t);
            m.putIfAbsent("classify", "IM_INQUIRY");
            m.putIfAbsent("sortNo", 0L);
            m.putIfAbsent("visitNo", m.containsKey("manageId") ? "" : m.get("inquiryRecId"));
        }
        // a notice's instant in ms: time keeps only its second, and the app compares its last looks in ms
        for (Map<String, Object> m : notices) m.putIfAbsent("msgTime", ms(s(m, "time")));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> seed, String key) {
        Object v = seed.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    /** JSON tree to plain maps, lists, strings, longs, doubles and booleans; "@now-2h"-style seed times are resolved. */
    static Object conv(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) m.put(en.getKey(), conv(en.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(conv(x));
            return l;
        }
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        if (e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : (Object) d;
        }
        return rel(e.getAsString());
    }

    static String rel(String v) {
        Matcher m = REL.matcher(v);
        if (!m.matches()) return v;
        long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
        if (m.group(1).equals("day")) {
            LocalDate d = LocalDate.now().plusDays(n);
            return m.group(4) == null ? d.toString() : d + " " + m.group(4) + ":00";
        }
        LocalDateTime t = LocalDateTime.now().withNano(0);
        String u = m.group(3) == null ? "m" : m.group(3);
        return fmt(u.equals("m") ? t.plusMinutes(n) : u.equals("h") ? t.plusHours(n) : t.plusDays(n));
    }

    String id(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    // ---- small helpers shared by the handlers ----

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }

    static long n(Map<String, Object> m, String k) {
        return num(m == null ? null : m.get(k));
    }

    static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v instanceof Boolean ? (Boolean) v : "1".equals(String.valueOf(v)) || "true".equals(String.valueOf(v));
    }

    static Map<String, Object> find(Collection<Map<String, Object>> rows, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> r : rows) if (value.equals(s(r, key))) return r;
        return null;
    }

    static List<Map<String, Object>> where(Collection<Map<String, Object>> rows, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) if (p.test(r)) out.add(r);
        return out;
    }

    static Comparator<Map<String, Object>> by(String key) {
        return Comparator.comparing(r -> s(r, key));
    }

    static String now() {
        return fmt(LocalDateTime.now());
    }

    static String fmt(LocalDateTime t) {
        return t.withNano(0).format(DT);
    }

    static LocalDateTime time(String v) {
        if (v == null || v.length() < 10) return null;
        try {
            if (v.length() == 10) return LocalDate.parse(v).atStartOfDay();
            return LocalDateTime.parse(v.length() == 16 ? v + ":00" : v.substring(0, 19), DT);
        } catch (Exception e) {
            return null;
        }
    }

    /** The date part (yyyy-MM-dd) of a date or date-time field, "" if it holds none. */
    static String day(Map<String, Object> m, String k) {
        String v = s(m, k);
        return v.length() >= 10 ? v.substring(0, 10) : "";
    }

    static long ms(String v) {
        LocalDateTime t = time(v);
        return t == null ? 0 : t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static int minutes(String hhmm) {
        if (hhmm == null || !hhmm.matches("\\d{1,2}:\\d{2}")) return -1;
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static String hhmm(int min) {
        return String.format("%02d:%02d", min / 60, min % 60);
    }

    /** The {list, count} page of rows by pageIndex (from 1) and pageSize. */
    static Map<String, Object> page(List<?> rows, String pageIndex, String pageSize) {
        int size = (int) Math.max(1, num(pageSize.isEmpty() ? "10" : pageSize));
        int from = (int) Math.max(0, (Math.max(1, num(pageIndex.isEmpty() ? "1" : pageIndex)) - 1) * size);
        List<?> part = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
        return row("list", new ArrayList<>(part), "count", rows.size());
    }

    // ---- lookups ----

    Map<String, Object> staff(String id) {
        return find(staff, "id", id);
    }

    Map<String, Object> patient(String id) {
        return find(patients, "id", id);
    }

    Map<String, Object> dept(String id) {
        return find(depts, "deptId", id);
    }

    Map<String, Object> inquiry(String id) {
        return find(inquiries, "id", id);
    }

    Map<String, Object> relation(String patientId, String staffId) {
        for (Map<String, Object> r : relations)
            if (s(r, "patientId").equals(patientId) && s(r, "staffId").equals(staffId)) return r;
        return null;
    }

    /** Whether the row (service, interval, template, source or consultation) belongs to that staff's service in that department. */
    static boolean of(Map<String, Object> m, String staffId, String deptId, String inquiryId) {
        return s(m, "staffId").equals(staffId) && s(m, "deptId").equals(deptId) && s(m, "inquiryId").equals(inquiryId);
    }

    Map<String, Object> service(String staffId, String deptId, String inquiryId) {
        for (Map<String, Object> r : services) if (of(r, staffId, deptId, inquiryId)) return r;
        return null;
    }

    int interval(String staffId, String deptId, String inquiryId) {
        for (Map<String, Object> r : intervals) if (of(r, staffId, deptId, inquiryId)) return (int) n(r, "timeInterval");
        return 30;
    }

    Map<String, Object> settingsOf(String staffId) {
        return settings.computeIfAbsent(staffId, k -> new LinkedHashMap<>(settingDefaults));
    }

    Map<String, String> clearedOf(String staffId) {
        return cleared.computeIfAbsent(staffId, k -> new HashMap<>());
    }

    static String age(String birthday) {
        LocalDateTime b = time(birthday);
        if (b == null) return "";
        LocalDate d = b.toLocalDate(), t = LocalDate.now();
        int y = t.getYear() - d.getYear() - (t.getDayOfYear() < d.getDayOfYear() ? 1 : 0);
        return y + "岁";
    }
}
