/* The app's server replacement (a stand-in for the clinic's server): accounts, patients, clinic pages, doctors, bookings, consultations. */
package liverserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import liverserver.LiverServer.Req;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Clinic extends Base {
    private static final String[] USER = {"id", "name", "user_name", "phone", "birth", "code_id", "last_login_province",
            "last_login_city", "sex", "treat_key"};
    private static final String[] EXTEND = {"age_num", "age_unit", "allergy", "alt", "ast", "body_analysis", "bun", "chol",
            "crea", "drink", "fat_loss", "fat_rate", "ggt", "glu", "hbv", "hdl_c", "height", "labor", "ldl_c", "loadimg", "tbil",
            "tg", "treat_key", "ua", "waistline", "weight"};
    private static final String[] PATIENT = {"id", "name", "sex", "phone", "age", "code_id"};
    private static final String DAYS = "一二三四五六日";
    private static final String[] HALVES = {"上午", "下午", "晚上"};
    private final Random random = new Random();

    Clinic(Map<String, List<Map<String, Object>>> db) {
        super(db);
    }

    void routes(Map<String, Function<Req, Object>> r) {
        r.put("/user/regist", this::regist);
        r.put("/user/login", this::login);
        r.put("/user/getPhoneCode", this::phoneCode);
        r.put("/user/forgetPassword", this::forgetPassword);
        r.put("/user/editPassword", this::editPassword);
        r.put("/user/suppleData", this::suppleData);
        r.put("/user/get_user_info", this::userInfo);
        r.put("/user/patientList", q -> ok(patients(q.s("userid"))));
        r.put("/user/patientAdd", q -> ok(add("patients", patient(q, q.s("userid"), q.s("name"))).get("id")));
        r.put("/user/patientEdit", this::patientEdit);
        r.put("/user/terms_service", q -> ok(all("terms").get(0).get("content")));
        r.put("/user/get_latest_version", this::version);
        r.put("/user/follow_list", this::followList);
        r.put("/user/follow_detail", this::followDetail);
        r.put("/user/follow_submit", this::followSubmit);
        r.put("/hospitalZone/rollChart", q -> ok(list("ads", "office_id", q.s("office_id"), "title", "picture", "article_id", "article_type")));
        r.put("/hospitalZone/office_summary", q -> ok(get("offices", "id", q.s("office_id"))));
        r.put("/hospitalZone/office_news", q -> page(q, newest(list("news", "office_id", q.s("office_id"), "id", "title", "from", "read_num", "time"))));
        r.put("/hospitalZone/articleDetail", q -> article("news", q.s("id"), "id", "title", "content", "from", "read_num", "time"));
        r.put("/hospitalZone/serviceGuide", q -> ok(list("guides", "hospital_id", q.s("hid"), "id", "title")));
        r.put("/hospitalZone/serviceGuideDetail", q -> article("guides", q.s("id"), "id", "title", "content"));
        r.put("/hospitalZone/about_us", q -> ok(pick(all("about").get(0), "content")));
        r.put("/health/systemMsgList", q -> ok(newest(list("messages", null, null, "id", "title", "content", "time"))));
        r.put("/appointment/doctorList", this::doctorList);
        r.put("/appointment/doctorIntroduce", this::doctorIntroduce);
        r.put("/appointment/focus_doctor", this::focus);
        r.put("/appointment/focus_doctor_no", this::unfocus);
        r.put("/appointment/submitReserveInfo", this::reserve);
        r.put("/appointment/reserveList", this::reserveList);
        r.put("/appointment/reserveCancel", this::reserveCancel);
        r.put("/appointment/uploads", q -> upload(q, "appointment"));
        r.put("/consult/uploads", q -> upload(q, "consult"));
        r.put("/consult/consultToDoctor", this::consult);
        r.put("/consult/viewQuestions", this::questions);
        r.put("/consult/viewQuestionDetail", this::questionDetail);
        r.put("/consult/seekAsk", this::seekAsk);
        r.put("/consult/viewConsultFromDoctor", this::doctorConsults);
        r.put("/consult/my_attention", this::attention);
        r.put("/consult/shareList", this::shareList);
        r.put("/consult/shareVote", this::shareVote);
        r.put("/consult/doctorShare", this::share);
        r.put("/consult/report", this::report);
    }

    // ---- user ----

    private Object regist(Req q) {
        if (get("users", "phone", q.s("phone")) != null) return fail(-2, "手机号已注册");
        if (!q.s("code").equals(smsCode(q.s("phone"), "1"))) return fail(-3, "验证码有误");
        Map<String, Object> u = add("users", map("phone", q.s("phone"), "name", q.s("phone"), "password", q.s("password"),
                "user_name", "", "sex", "", "treat_key", "0"));
        return ok(pick(u, USER));
    }

    private Object login(Req q) {
        Map<String, Object> u = get("users", "name", q.s("loginName"));
        if (u == null) return fail(-1, "帐号不存在");
        if (!str(u.get("password")).equalsIgnoreCase(q.s("password"))) return fail(-2, "密码错误");
        return ok(pick(u, USER));
    }

    /** The SMS stand-in: the code goes to the console, its MD5 to the app for its own check; regist and forgetPassword check the code again. */
    private Object phoneCode(Req q) {
        boolean known = get("users", "phone", q.s("phone")) != null;
        if (q.s("type").equals("1") && known) return fail(0, "该手机号已注册");
        if (q.s("type").equals("2") && !known) return fail(-2, "手机号不存在");
        String code = String.format("%06d", random.nextInt(1000000));
        add("sms", map("phone", q.s("phone"), "type", q.s("type"), "code", code, "time", now()));
        System.out.println("[SMS] " + q.s("phone") + " 验证码 " + code);
        Map<String, Object> env = ok(null);
        env.put("code", md5(code));
        return env;
    }

    private Object forgetPassword(Req q) {
        Map<String, Object> u = get("users", "phone", q.s("phone"));
        if (u == null) return fail(-2, "手机号不存在");
        if (!q.s("code").equals(smsCode(q.s("phone"), "2"))) return fail(-3, "验证码有误");
        u.put("password", q.s("password"));
        return ok("密码设置成功");
    }

    /** The newest code sent to this phone for this purpose (1 register, 2 reset), null when none was sent. */
    private String smsCode(String phone, String type) {
        String code = null;
        for (Map<String, Object> m : where("sms", "phone", phone)) if (type.equals(m.get("type"))) code = str(m.get("code"));
        return code;
    }

    private Object editPassword(Req q) {
        Map<String, Object> u = user(q.s("userid"));
        if (u == null) return fail(-1, "用户不存在");
        if (!str(u.get("password")).equalsIgnoreCase(q.s("oldpass"))) return fail(-3, "旧密码输入错误");
        u.put("password", q.s("newpass"));
        return ok("密码修改成功");
    }

    private Object suppleData(Req q) {
        Map<String, Object> u = user(q.s("userid"));
        if (u == null) return fail(-1, "用户不存在");
        List<String> keys = new ArrayList<>(List.of(USER));
        keys.addAll(List.of(EXTEND));
        keys.removeAll(List.of("id", "name", "birth"));
        for (String k : keys) if (q.p.containsKey(k)) u.put(k, q.s(k));
        if (q.p.containsKey("age")) {
            u.put("age_num", q.s("age").replaceAll("\\D.*", ""));
            u.put("age_unit", q.s("age").replaceAll("^\\d*", ""));
        }
        u.put("birth", str(u.get("age_num")) + str(u.get("age_unit")));
        if (u.get("init_weight") == null && num(u.get("weight")) > 0) u.put("init_weight", u.get("weight"));
        return ok(pick(u, USER));
    }

    private Object userInfo(Req q) {
        Map<String, Object> u = user(q.s("user_id"));
        if (u == null) return fail(-1, "用户不存在");
        Map<String, Object> extend = pick(u, EXTEND);
        extend.put("id", u.get("id"));
        extend.put("user_id", u.get("id"));
        extend.put("bmi", bmi(u));
        return ok(map("user", pick(u, USER), "user_extend", extend));
    }

    private List<Map<String, Object>> patients(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : where("patients", "userid", uid)) out.add(pick(p, PATIENT));
        return out;
    }

    private static Map<String, Object> patient(Req q, String uid, String name) {
        return map("userid", uid, "name", name, "sex", q.s("sex"), "phone", q.s("phone"), "age", q.s("age_1") + q.s("age_2"),
                "code_id", q.s("code_id"));
    }

    /** A booking, question or experience sent for a newly typed patient (is_old 0) adds that patient to the account. */
    private void newPatient(Req q, String name) {
        if (q.s("is_old").equals("0")) add("patients", patient(q, q.s("userid"), name));
    }

    private Object patientEdit(Req q) {
        Map<String, Object> p = get("patients", "id", q.s("id"));
        if (p == null || !str(p.get("userid")).equals(q.s("user_id"))) return fail(0, "就诊人不存在");
        p.putAll(patient(q, q.s("user_id"), q.s("name")));
        return ok("资料修改成功");
    }

    private Object version(Req q) {
        Map<String, Object> v = get("versions", "system", q.s("system"));
        return ok(v == null ? null : pick(v, "version", "url"));
    }

    /** The questionnaires of the doctors the user has booked with. */
    private Object followList(Req q) {
        Map<String, Long> visits = new LinkedHashMap<>();
        for (Map<String, Object> a : where("appointments", "userid", q.s("sub_user_id"))) {
            if (!str(a.get("status")).equals("3")) visits.put(str(a.get("doctor_id")), (long) num(a.get("addtime")));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : all("followups")) {
            Map<String, Object> d = get("doctors", "doctor_id", f.get("doctor_id"));
            if (visits.containsKey(str(f.get("doctor_id")))) out.add(map("follow_id", f.get("follow_id"), "doctor_id", f.get("doctor_id"),
                    "doctor_name", d.get("doctor_name"), "title", f.get("title"), "addtime", visits.get(str(f.get("doctor_id")))));
        }
        return ok(out);
    }

    private Object followDetail(Req q) {
        Map<String, Object> f = get("followups", "follow_id", q.s("follow_id"));
        if (f == null) return fail(0, "随访不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object question : (List<?>) f.get("questions")) out.add(map("follow_content", question));
        return ok(out);
    }

    private Object followSubmit(Req q) {
        if (get("followups", "follow_id", q.s("follow_id")) == null) return fail(0, "随访不存在");
        add("follow_answers", map("doctor_id", q.s("doctor_id"), "follow_id", q.s("follow_id"), "sub_user_id", q.s("sub_user_id"),
                "follow_content", q.s("follow_content"), "follow_value", q.s("follow_value"), "time", now()));
        return ok("随访提交成功，共回答" + q.s("follow_value").split("\\|").length + "个问题");
    }

    // ---- clinic pages ----

    private List<Map<String, Object>> list(String kind, String key, String value, String... fields) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : key == null ? all(kind) : where(kind, key, value)) out.add(pick(m, fields));
        return out;
    }

    private Object article(String kind, String id, String... fields) {
        Map<String, Object> a = get(kind, "id", id);
        if (a == null) return fail(0, "文章不存在");
        if (a.containsKey("read_num")) a.put("read_num", (long) num(a.get("read_num")) + 1);
        return ok(pick(a, fields));
    }

    // ---- doctors and bookings ----

    private String name(String kind, Object id, String field) {
        Map<String, Object> m = get(kind, "id", id);
        return m == null ? "" : str(m.get(field));
    }

    private boolean answered(Map<String, Object> question) {
        for (Object a : (List<?>) question.get("answers")) if (str(((Map<?, ?>) a).get("type")).equals("3")) return true;
        return false;
    }

    private Map<String, Object> doctor(Map<String, Object> d) {
        int helped = 0;
        for (Map<String, Object> q : where("questions", "doctor_id", d.get("doctor_id"))) if (answered(q)) helped++;
        Map<String, Object> out = pick(d, "doctor_id", "head", "doctor_name", "position", "genius", "lastLoginTime");
        out.put("office_name", name("offices", d.get("office_id"), "office_name"));
        out.put("bangzhu", helped);
        return out;
    }

    private List<Map<String, Object>> doctors(Iterable<?> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : ids) out.add(doctor(get("doctors", "doctor_id", id)));
        return out;
    }

    private Object doctorList(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : where("doctors", "hospital_id", q.s("hid"))) {
            if (str(d.get("office_id")).equals(q.s("office")) && str(d.get("doctor_name")).contains(q.s("name"))) out.add(doctor(d));
        }
        return page(q, out);
    }

    private int live(String kind, Object doctorId) {
        int n = 0;
        for (Map<String, Object> m : where(kind, "doctor_id", doctorId)) if (!str(m.get("status")).equals("3")) n++;
        return n;
    }

    private boolean follows(Object uid, Object doctorId) {
        for (Map<String, Object> f : where("focus", "user_id", uid)) if (str(f.get("doctor_id")).equals(str(doctorId))) return true;
        return false;
    }

    private Object doctorIntroduce(Req q) {
        Map<String, Object> d = get("doctors", "doctor_id", q.s("ysqid"));
        if (d == null) return fail(0, "医生不存在");
        Map<String, Object> out = doctor(d);
        out.putAll(pick(d, "domain", "introduce", "out_info", "yswz", "disease_require", "area_require", "patient_require"));
        out.put("hospital_name", name("hospitals", d.get("hospital_id"), "name"));
        out.put("server_time", now());
        out.put("appointment_num", live("appointments", d.get("doctor_id")));
        out.put("share_sum", live("shares", d.get("doctor_id")));
        out.put("report_num", live("reports", d.get("doctor_id")));
        out.put("fans", live("focus", d.get("doctor_id")));
        out.put("doctor_focus", follows(q.s("user_id"), d.get("doctor_id")) ? 1 : 0);
        out.put("visit_time", visitTimes(d));
        return ok(out);
    }

    /** The 21 half-days of the coming week from today, day by day, from the doctor's weekly slots [type, places]. */
    private List<Map<String, Object>> visitTimes(Map<String, Object> d) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate date = LocalDate.now().plusDays(i);
            int dow = date.getDayOfWeek().getValue();
            List<?> row = (List<?>) ((List<?>) d.get("slots")).get(dow - 1);
            for (int half = 1; half <= 3; half++) {
                List<?> slot = (List<?>) row.get(half - 1);
                int type = (int) num(slot.get(0)), booked = 0;
                for (Map<String, Object> a : where("appointments", "doctor_id", d.get("doctor_id"))) {
                    if (num(a.get("addtime")) == seconds(date) && num(a.get("day_time")) == half && !str(a.get("status")).equals("3")) booked++;
                }
                Map<String, Object> kind = get("clinic_types", "type", type);
                out.add(map("type", type, "day_time", half, "hospital_id", d.get("hospital_id"), "time_name1", date.toString(),
                        "day_name", DAYS.substring(dow - 1, dow), "type_name", kind == null ? "" : kind.get("name"),
                        "type_price", kind == null ? "" : kind.get("price"), "status", type != 0 && num(slot.get(1)) > booked ? 1 : 0,
                        "date", seconds(date)));
            }
        }
        return out;
    }

    private Object focus(Req q) {
        if (get("doctors", "doctor_id", q.s("doctor_id")) == null) return fail(0, "医生不存在");
        if (!follows(q.s("user_id"), q.s("doctor_id"))) add("focus", map("user_id", q.s("user_id"), "doctor_id", q.s("doctor_id"), "time", now()));
        return ok("关注成功");
    }

    private Object unfocus(Req q) {
        for (Map<String, Object> u : where("unfocus", "user_id", q.s("user_id"))) {
            if (str(u.get("doctor_id")).equals(q.s("doctor_id")) && day(u.get("time")).equals(LocalDate.now())) return ok("当日只能取消一次关注！");
        }
        all("focus").removeIf(f -> str(f.get("user_id")).equals(q.s("user_id")) && str(f.get("doctor_id")).equals(q.s("doctor_id")));
        add("unfocus", map("user_id", q.s("user_id"), "doctor_id", q.s("doctor_id"), "time", now()));
        return ok("取消关注成功");
    }

    /** The booking takes the half-day of the coming week that the app names: its day (time_name2, seconds), half and type. */
    private Object reserve(Req q) {
        Map<String, Object> d = get("doctors", "doctor_id", q.s("doctor_id"));
        if (d == null) return fail(0, "医生不存在");
        Map<String, Object> slot = null;
        for (Map<String, Object> v : visitTimes(d)) {
            if (num(v.get("date")) == num(q.s("time_name2")) && str(v.get("day_time")).equals(q.s("day_time")) && str(v.get("type")).equals(q.s("type"))) slot = v;
        }
        if (slot == null || num(slot.get("status")) != 1) return fail(0, "该时段预约已满，请选择其他时间");
        newPatient(q, q.s("real_name"));
        add("appointments", map("userid", q.s("userid"), "doctor_id", q.s("doctor_id"), "hospital_id", q.s("hospital_id"),
                "real_name", q.s("real_name"), "sex", q.s("sex"), "age", q.s("age_1") + q.s("age_2"), "phone", q.s("phone"),
                "code_id", q.s("code_id"), "content", q.s("content"), "disease", q.s("disease"), "lasthospital", q.s("lasthospital"),
                "describe", q.s("describe"), "cases", q.s("imagePath"), "type", slot.get("type"), "type_price", slot.get("type_price"),
                "day_time", slot.get("day_time"), "duan", HALVES[(int) num(slot.get("day_time")) - 1], "addtime", slot.get("date"),
                "time_name2", q.s("time_name2"), "status", 1, "order_status", 0));
        return ok("预约申请已提交，请等待医院确认");
    }

    private Object reserveList(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : newest(where("appointments", "userid", q.s("userid")))) {
            Map<String, Object> item = pick(a, "id", "status", "order_status", "real_name", "addtime", "duan", "type", "type_price",
                    "content", "disease", "lasthospital", "describe", "cases");
            Map<String, Object> d = doctor(get("doctors", "doctor_id", a.get("doctor_id")));
            item.putAll(pick(d, "head", "doctor_name", "position", "office_name"));
            item.put("hospital_name", name("hospitals", a.get("hospital_id"), "name"));
            out.add(item);
        }
        return ok(out);
    }

    private Object reserveCancel(Req q) {
        Map<String, Object> a = get("appointments", "id", q.s("id"));
        if (a == null || !str(a.get("userid")).equals(q.s("userid"))) return fail(0, "预约不存在");
        a.put("status", 3);
        return ok("取消预约成功");
    }

    private Object upload(Req q, String dir) {
        if (q.upload == null || q.upload.length > 10 << 20) return fail(0, "图片上传失败");
        String name = str(q.uploadName), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        Map<String, Object> m = add("uploads", map("name", name, "size", q.upload.length, "data", q.upload));
        m.put("path", "/upload/" + dir + "/" + m.get("id") + ext);
        return ok(m.get("path"));
    }

    // ---- consultations ----

    private Object consult(Req q) {
        if (!q.s("doctor_id").isEmpty() && get("doctors", "doctor_id", q.s("doctor_id")) == null) return fail(0, "医生不存在");
        newPatient(q, q.s("user_name"));
        Map<String, Object> c = add("questions", map("userid", q.s("userid"), "doctor_id", q.s("doctor_id"), "user_name", q.s("user_name"),
                "sex", q.s("sex"), "age", q.s("age_1") + q.s("age_2"), "phone", q.s("phone"), "code_id", q.s("code_id"),
                "problemDescription", q.s("problemDescription"), "bangzhu", q.s("bangzhu"), "loadimg", q.s("loadimg"),
                "source_id", q.s("source_id"), "addtime", now(), "answers", new ArrayList<>()));
        return ok(c.get("id"));
    }

    /** ask_type 2: the doctors the user has asked; otherwise the user's questions. */
    private Object questions(Req q) {
        List<Map<String, Object>> mine = newest(where("questions", "userid", q.s("userid")));
        if (q.s("ask_type").equals("2")) {
            Set<Object> ids = new LinkedHashSet<>();
            for (Map<String, Object> c : mine) if (!str(c.get("doctor_id")).isEmpty()) ids.add(str(c.get("doctor_id")));
            return page(q, doctors(ids));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : mine) {
            Map<String, Object> d = get("doctors", "doctor_id", c.get("doctor_id"));
            Map<String, Object> item = pick(c, "id", "problemDescription", "addtime");
            item.putAll(pick(d == null ? map() : d, "head", "doctor_name"));
            out.add(item);
        }
        return page(q, out);
    }

    private static String sex(Object code) {
        return str(code).equals("1") ? "男" : str(code).equals("0") ? "女" : "";
    }

    private Object questionDetail(Req q) {
        Map<String, Object> c = get("questions", "id", q.s("id"));
        if (c == null) return fail(0, "问题不存在");
        Map<String, Object> d = get("doctors", "doctor_id", c.get("doctor_id"));
        Map<String, Object> info = pick(c, "id", "problemDescription", "bangzhu", "loadimg", "addtime", "user_name", "age", "doctor_id");
        info.put("title", c.get("problemDescription"));
        info.put("sex", sex(c.get("sex")));
        info.putAll(pick(d == null ? map() : d, "doctor_name", "head"));
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Object o : (List<?>) c.get("answers")) {
            @SuppressWarnings("unchecked") Map<String, Object> a = pick((Map<String, Object>) o, "type", "content", "picture", "time");
            a.put("doctor_info", d != null && str(a.get("type")).equals("3") ? pick(d, "head", "doctor_name") : null);
            answers.add(a);
        }
        return ok(map("question_info", info, "answer_list", answers, "user_mark", num(c.get("user_mark"))));
    }

    @SuppressWarnings("unchecked")
    private Object seekAsk(Req q) {
        Map<String, Object> c = get("questions", "id", q.s("id"));
        if (c == null || !str(c.get("userid")).equals(q.s("userid"))) return fail(0, "问题不存在");
        ((List<Object>) c.get("answers")).add(map("type", 2, "content", q.s("content"), "picture", q.s("loadimg"), "time", now()));
        return ok("追问已提交");
    }

    private Object doctorConsults(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : newest(where("questions", "doctor_id", q.s("doctor_id")))) {
            Map<?, ?> last = null;
            for (Object a : (List<?>) c.get("answers")) if (str(((Map<?, ?>) a).get("type")).equals("3")) last = (Map<?, ?>) a;
            if (last == null) continue;
            out.add(map("question_info", map("id", c.get("id"), "sex", sex(c.get("sex")), "age", c.get("age"), "title", c.get("problemDescription")),
                    "answer_info", map("content", last.get("content"), "time", last.get("time"))));
        }
        return page(q, out);
    }

    private Object attention(Req q) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> f : newest(where("focus", "user_id", q.s("user_id")))) ids.add(f.get("doctor_id"));
        return page(q, doctors(ids));
    }

    private Object shareList(Req q) {
        return page(q, newest(list("shares", "doctor_id", q.s("doctor_id"), "id", "name", "time", "content", "good", "bad", "effect",
                "pattern", "manner")));
    }

    /** One vote a user and experience: vote 1 counts it useful (good), 0 not useful (bad). */
    private Object shareVote(Req q) {
        Map<String, Object> s = get("shares", "id", q.s("cid"));
        if (s == null) return fail(0, "就医经验不存在");
        for (Map<String, Object> v : where("votes", "cid", q.s("cid"))) if (str(v.get("uid")).equals(q.s("uid"))) return fail(0, "您已投过票了");
        add("votes", map("uid", q.s("uid"), "cid", q.s("cid"), "vote", q.s("vote")));
        String key = q.s("vote").equals("1") ? "good" : "bad";
        s.put(key, (int) num(s.get(key)) + 1);
        return ok("投票成功");
    }

    /** Both the experience form and the comment-centre form post here. */
    private Object share(Req q) {
        if (get("doctors", "doctor_id", q.s("doctor_id")) == null) return fail(0, "医生不存在");
        newPatient(q, q.s("user_name"));
        add("shares", map("hid", q.s("hid"), "doctor_id", q.s("doctor_id"), "userid", q.s("userid"), "name", q.s("name"),
                "effect", q.s("effect"), "pattern", q.s("pattern"), "manner", q.s("manner"), "content", q.s("content"), "time", now(),
                "good", 0, "bad", 0));
        return ok("提交成功");
    }

    private Object report(Req q) {
        if (get("doctors", "doctor_id", q.s("doctor_id")) == null) return fail(0, "医生不存在");
        newPatient(q, q.s("user_name"));
        Map<String, Object> r = add("reports", new LinkedHashMap<>(q.p));
        r.put("time", now());
        return ok("资料已提交至医生");
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
