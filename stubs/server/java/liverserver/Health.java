/* The app's server replacement (a stand-in for the clinic's server): foods, meals, steps, sports, weights and the health record. */
package liverserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import liverserver.LiverServer.Req;

final class Health extends Base {
    private static final String WEEK = "一二三四五六日";

    Health(Map<String, List<Map<String, Object>>> db) {
        super(db);
    }

    void routes(Map<String, Function<Req, Object>> r) {
        r.put("/health/show_food_classity", q -> ok(all("food_classes")));
        r.put("/health/show_food", q -> ok(where("foods", "classify_id", q.s("classify_id"))));
        r.put("/health/search_food", this::searchFood);
        r.put("/health/submit_food_diet", q -> store(q, "meals", "kcal", "carbohydrate", "fat", "protein", "type"));
        r.put("/health/submit_step", q -> store(q, "steps", "step"));
        r.put("/health/submit_weight", q -> store(q, "weights", "weight"));
        r.put("/health/submit_sport_data", this::sport);
        r.put("/health/show_food_diet", q -> series(q, "meals", "kcal", true));
        r.put("/health/show_step", q -> series(q, "steps", "step", false));
        r.put("/health/show_weight", q -> series(q, "weights", "weight", false));
        r.put("/health/sport_suggest", this::suggest);
        r.put("/health/health_records", this::records);
        r.put("/health/getServerTime", q -> now());
    }

    private Object searchFood(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : all("foods")) if (str(f.get("name")).contains(q.s("food_name"))) out.add(f);
        return ok(out);
    }

    /** A record of the user's with the given fields; its time is add_time when sent (Unix seconds), else now. */
    private Object store(Req q, String kind, String... fields) {
        if (user(q.s("uid")) == null) return fail(0, "用户不存在");
        Map<String, Object> m = map("uid", q.s("uid"));
        for (String f : fields) m.put(f, q.s(f));
        if (num(m.get(fields[0])) <= 0) return fail(0, "数据有误");
        m.put("add_time", q.s("add_time").isEmpty() ? now() : (long) num(q.s("add_time")));
        add(kind, m);
        return ok("提交成功");
    }

    private Object sport(Req q) {
        Map<String, Object> type = get("sport_types", "id", q.s("sport_type"));
        if (user(q.s("uid")) == null || type == null || num(q.s("last_time")) <= 0) return fail(0, "提交失败");
        add("sports", map("uid", q.s("uid"), "sport_type", q.s("sport_type"), "last_time", q.s("last_time"),
                "kcal", round1(num(q.s("last_time")) * num(type.get("kcal_per_min"))), "add_time", now()));
        return ok("提交成功");
    }

    /** The user's value of a kind on one day (sum or newest), null when nothing is recorded that day. */
    private Double onDay(String kind, String field, Object uid, LocalDate date, boolean sum) {
        Double v = null;
        for (Map<String, Object> m : where(kind, "uid", uid)) {
            if (day(m.get("add_time")).equals(date)) v = (sum && v != null ? v : 0) + num(m.get(field));
        }
        return v;
    }

    /** day_type week: the last 7 days, month: the last 30; days with records only, newest first. */
    private Object series(Req q, String kind, String field, boolean sum) {
        if (user(q.s("uid")) == null) return fail(0, "用户不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < (q.s("day_type").equals("month") ? 30 : 7); i++) {
            LocalDate date = LocalDate.now().minusDays(i);
            Double v = onDay(kind, field, q.s("uid"), date, sum);
            if (v != null) out.add(map("week", "周" + WEEK.charAt(date.getDayOfWeek().getValue() - 1),
                    "date", date.toString().substring(5), field, round1(v)));
        }
        return ok(out);
    }

    /** The seed's BMI band of the user: the first whose max is above the BMI (0 = no height or weight yet). */
    private Map<String, Object> band(Map<String, Object> u) {
        double bmi = bmi(u);
        for (Map<String, Object> b : all("bmi_levels")) if (bmi < num(b.get("max"))) return b;
        return all("bmi_levels").get(all("bmi_levels").size() - 1);
    }

    private String physique(Map<String, Object> u) {
        Map<String, Object> c = get("constitutions", "id", u.get("body_analysis"));
        return c == null ? "" : str(c.get("name"));
    }

    private Object suggest(Req q) {
        Map<String, Object> u = user(q.s("uid"));
        if (u == null) return fail(0, "用户不存在");
        String sex = str(u.get("sex")).equals("1") ? "男" : str(u.get("sex")).equals("0") ? "女" : "";
        return ok(map("sex", sex, "birth", str(u.get("birth")), "body_analysis", physique(u), "weight_msg", band(u).get("name"),
                "sport_group", band(u).get("sport")));
    }

    private Object records(Req q) {
        Map<String, Object> u = user(q.s("uid"));
        if (u == null) return fail(0, "用户不存在");
        Object uid = u.get("id");
        LocalDate today = LocalDate.now();
        Map<String, Object> band = band(u);
        double height = num(u.get("height")), weight = weight(u), std = height > 0 ? height - 105 : 0;
        double init = u.get("init_weight") == null ? weight : num(u.get("init_weight"));
        double daily = std * (25 + 5 * num(u.get("labor")));
        double[] meals = new double[3];
        for (Map<String, Object> m : where("meals", "uid", uid)) {
            int type = (int) num(m.get("type"));
            if (type >= 1 && type <= 3 && day(m.get("add_time")).equals(today)) meals[type - 1] += num(m.get("kcal"));
        }
        double sportKcal = 0, stepSum = 0;
        for (Map<String, Object> s : where("sports", "uid", uid)) if (day(s.get("add_time")).equals(today)) sportKcal += num(s.get("kcal"));
        Double todaySteps = onDay("steps", "step", uid, today, false);
        List<Map<String, Object>> steps = new ArrayList<>(), weights = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            LocalDate date = today.minusDays(i);
            Double s = onDay("steps", "step", uid, date, false), w = onDay("weights", "weight", uid, date, false);
            if (s != null) steps.add(map("date", date.toString().substring(5), "step", s));
            if (s != null) stepSum += s;
            if (w != null) weights.add(map("date", date.toString().substring(5), "weight", w));
        }
        Double last = latest("steps", "step", uid);
        String weightMsg = weight > 0 && init > 0
                ? "比初始体重" + (weight <= init ? "减少" : "增加") + str(round1(Math.abs(weight - init))) + "kg" : "暂无体重记录";
        Map<String, Object> tip = map("bmi_msg", band.get("name"), "food_msg", band.get("food_msg"),
                "food_supple", round1(Math.max(0, daily - meals[0] - meals[1] - meals[2])), "init_weight", init,
                "physique", physique(u), "sport_cost", round1((todaySteps == null ? 0 : todaySteps / 27) + sportKcal),
                "standard_weight", std, "weight_msg", weightMsg, "body_fat_rate", str(u.get("fat_rate")));
        return ok(map(
                "intake_info", map("breakfast_intake", round1(meals[0]), "lunch_intake", round1(meals[1]), "dinner_intake", round1(meals[2])),
                "recommend", pick(band, "breakfast", "lunch", "dinner"),
                "recommend_intake", map("breakfast", Math.round(daily * 0.3), "lunch", Math.round(daily * 0.4), "dinner", Math.round(daily * 0.3)),
                "step_info", map("step_last", last == null ? 0 : last),
                "step_list", steps,
                "suggest_info", map("suggest_step_msg", "近7天平均每天" + Math.round(steps.isEmpty() ? 0 : stepSum / steps.size())
                                + "步，建议每天" + band.get("steps") + "步",
                        "suggest_weight_msg", band.get("weight_advice") + (std > 0 ? "，标准体重" + str(round1(std)) + "kg" : "")),
                "weight_info", map("bmi", bmi(u), "bmi_msg", band.get("name"), "standard_weight", std, "weight_last", weight),
                "weight_list", weights,
                "tip_info", tip,
                "result", 1));
    }
}
