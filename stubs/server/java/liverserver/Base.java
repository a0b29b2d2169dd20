/* The app's server replacement (a stand-in for the clinic's server): the stored state and the answer envelope. */
package liverserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Base {
    private final Map<String, List<Map<String, Object>>> db;

    Base(Map<String, List<Map<String, Object>>> db) {
        this.db = db;
    }

    List<Map<String, Object>> all(String kind) {
        return db.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    List<Map<String, Object>> where(String kind, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all(kind)) if (str(m.get(key)).equals(str(value))) out.add(m);
        return out;
    }

    Map<String, Object> get(String kind, String key, Object value) {
        List<Map<String, Object>> l = where(kind, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Stores a record under the next free id. */
    Map<String, Object> add(String kind, Map<String, Object> m) {
        int max = 0;
        for (Map<String, Object> o : all(kind)) max = Math.max(max, (int) num(o.get("id")));
        m.put("id", String.valueOf(max + 1));
        all(kind).add(m);
        return m;
    }

    Map<String, Object> user(String id) {
        return get("users", "id", id);
    }

    /** The value of the user's newest record of a kind, null when there is none. */
    Double latest(String kind, String field, Object uid) {
        List<Map<String, Object>> l = where(kind, "uid", uid);
        return l.isEmpty() ? null : num(l.get(l.size() - 1).get(field));
    }

    double weight(Map<String, Object> u) {
        Double w = latest("weights", "weight", u.get("id"));
        return w != null ? w : num(u.get("weight"));
    }

    double bmi(Map<String, Object> u) {
        double h = num(u.get("height")) / 100, w = weight(u);
        return h > 0 && w > 0 ? round1(w / h / h) : 0;
    }

    static Map<String, Object> ok(Object info) {
        return map("result", 1, "info", info, "time", now());
    }

    static Map<String, Object> fail(int code, Object info) {
        return map("result", code, "info", info, "time", now());
    }

    /** One page (fields page and num) of a list, with all_num and pages. */
    static Map<String, Object> page(LiverServer.Req q, List<?> list) {
        int num = Math.max(1, q.i("num", 10)), from = (Math.max(1, q.i("page", 1)) - 1) * num;
        Map<String, Object> env = ok(from < list.size() ? list.subList(from, Math.min(list.size(), from + num)) : List.of());
        env.put("all_num", list.size());
        env.put("pages", (list.size() + num - 1) / num);
        return env;
    }

    static <T> List<T> newest(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, m.get(k) == null ? "" : m.get(k));
        return out;
    }

    static String str(Object o) {
        return o == null ? "" : o instanceof Double ? Json.write(o) : String.valueOf(o);
    }

    static double num(Object o) {
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round1(double d) {
        return Math.round(d * 10) / 10.0;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static LocalDate day(Object seconds) {
        return Instant.ofEpochSecond((long) num(seconds)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long seconds(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}
