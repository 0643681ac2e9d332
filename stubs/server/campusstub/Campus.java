// Stand-in for the campus app's server (survey/api.md): its data and actions; CampusServer serves them.
package campusstub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.toList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * The campus server's data and actions (stand-in, see CampusServer): one method per action of
 * survey/api.md, each computing its reply from the data file and the state changed since the last
 * load. Calls are serialized on this object.
 */
final class Campus {
	static final String UPLOAD = "http://api.campus.example/upload";
	private static final Comparator<JSONObject> BY_DATE = Comparator.comparing((JSONObject o) -> v(o, "adddate"))
			.thenComparingInt(o -> num(v(o, "id"), 0));
	private JSONObject data;
	private final Set<String> votes = new HashSet<>();
	private final Map<String, String> checks = new HashMap<>();
	private final Map<String, String> grades = new HashMap<>();
	private final List<JSONObject> enrolls = new ArrayList<>();
	private final Map<String, JSONObject> uploads = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int lastUpload;

	Campus() {
		load();
	}

	synchronized void load() {
		try {
			data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/campus-data.json")), UTF_8),
					Feature.OrderedField);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		votes.clear();
		checks.clear();
		grades.clear();
		enrolls.clear();
		uploads.clear();
		files.clear();
		lastUpload = 100;
	}

	/** One action: a JSONObject (the JSON envelope) or a String (an HTML page). */
	synchronized Object call(Map<String, String> q) {
		switch (v(q, "action")) {
		case "login": return login(q);
		case "reg": return addUser(q, "0");
		case "oreg": return addUser(q, "1");
		case "getfaculty": return getfaculty(q);
		case "getclass": return getclass(q);
		case "catalist": return catalist(q);
		case "list": return list(q);
		case "schoolteamnews": return schoolteamnews(q);
		case "searchlist": return newsSearch(q, "sa", v(q, "sa"));
		case "schoolteamsearch": return newsSearch(q, "team", v(q, "id"));
		case "activitynewssearch": return newsSearch(q, "act", v(q, "id"));
		case "activitynews": return activitynews(q);
		case "activityworks": return works(q, w -> true, q.getOrDefault("orderkey", "d"));
		case "workssearch": return works(q, w -> has(w, q), "d");
		case "activitysearch": return activitysearch(q);
		case "activitylist": return paged(q, sort(all("activities").stream(), q, BY_DATE), this::activity);
		case "noticesearch": return notices(q, n -> has(n, q));
		case "noticelist": return notices(q, n -> true);
		case "schoolteamlist": return paged(q, sort(all("teams").stream(), q, BY_DATE), this::team);
		case "activityvote": return activityvote(q);
		case "worksview": return worksview(q);
		case "activityenroll": return activityenroll(q);
		case "schoolteamview": return schoolteamview(q);
		case "courses": return courses(q);
		case "coursecheck": return coursecheck(q);
		case "coursescore": return coursescore(q);
		case "studymap": return studymap(q);
		case "studyroom": return studyroom(q);
		case "studyorder": return studyorder(q);
		case "studycheck": return studycheck(q);
		case "schoolmap": return schoolmap(q);
		case "report_survey": return paged(q, sort(report("survey").stream(), q, BY_DATE), this::reportItem);
		case "report_notice": return paged(q, sort(report("notice").stream(), q, BY_DATE), this::reportItem);
		case "report_guide": return ok(reportGuide(), "");
		case "report_map": return reportMap(q);
		case "report_getseats": return ok(list(data.getJSONObject("dorm").getJSONArray("types")), "");
		case "report_getdorm": return reportGetdorm(q);
		case "report_getroom": return reportGetroom(q);
		case "report_setbed": return reportSetbed(q);
		case "article": return article(q);
		case "noticeview": return noticeview(q);
		case "activityview": return activityview(q);
		case "teamview": return teamview(q);
		case "report_article": return reportArticle(q);
		case "report_recruit": return reportRecruit(q);
		case "life": return html("生活助理", v(data.getJSONObject("pages"), "life"));
		case "interact": return html("互动交流", v(data.getJSONObject("pages"), "interact"));
		default: return fail("未知的接口：" + v(q, "action"));
		}
	}

	// ---- users ----

	private JSONObject login(Map<String, String> q) {
		JSONObject u = byEmail(v(q, "name"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (!v(u, "password").equalsIgnoreCase(v(q, "password"))) {
			return fail("密码错误");
		}
		if (!v(u, "logintype").equals(q.getOrDefault("logintype", "0"))) {
			return fail("0".equals(v(u, "logintype")) ? "本校用户请使用本校登录" : "外校用户请使用外校登录");
		}
		JSONObject l = pick(u, "id", "truename", "email", "sex", "school", "faculty", "classid", "mobile", "studentid",
				"idnumber", "blood", "good", "qq");
		JSONObject f = find(all("faculties"), v(u, "faculty"));
		JSONObject c = f == null ? null : find(list(f.getJSONArray("classes")), v(u, "classid"));
		l.put("schoolname", schoolName(v(u, "school")));
		l.put("facultyname", f == null ? "" : v(f, "name"));
		l.put("classname", c == null ? "" : v(c, "name"));
		return ok(l, "登录成功");
	}

	/** reg (own school, logintype "0") and oreg (other school, "1"). */
	private JSONObject addUser(Map<String, String> q, String type) {
		if (v(q, "name").isEmpty() || v(q, "email").isEmpty() || v(q, "password").isEmpty()) {
			return fail("请填写姓名、邮箱和密码");
		}
		if (byEmail(v(q, "email")) != null) {
			return fail("该邮箱已注册");
		}
		JSONObject f = find(all("faculties"), v(q, "faculty"));
		if ("0".equals(type) && (f == null || find(list(f.getJSONArray("classes")), v(q, "classid")) == null)) {
			return fail("院系或班级不存在");
		}
		JSONObject u = pick(q, "email", "password", "sex", "school", "faculty", "classid", "mobile", "studentid", "idnumber",
				"blood", "good", "qq");
		u.put("id", String.valueOf(all("users").stream().mapToInt(x -> num(v(x, "id"), 0)).max().orElse(0) + 1));
		u.put("truename", v(q, "name"));
		u.put("logintype", type);
		data.getJSONArray("users").add(u);
		return ok(v(u, "id"), "注册成功");
	}

	private JSONObject getfaculty(Map<String, String> q) {
		List<JSONObject> l = all("faculties").stream().filter(f -> v(f, "school").equals(v(q, "id")))
				.map(f -> pick(f, "id", "name", "dec")).collect(toList());
		return l.isEmpty() ? fail("暂无院系") : ok(l, "");
	}

	private JSONObject getclass(Map<String, String> q) {
		JSONObject f = find(all("faculties"), v(q, "id"));
		List<JSONObject> l = f == null ? List.of() : list(f.getJSONArray("classes")).stream().map(c -> pick(c, "id", "name", "dec")).collect(toList());
		return l.isEmpty() ? fail("暂无班级") : ok(l, "");
	}

	// ---- news, notices ----

	/** The tabs of a news section; an empty list makes the app show the section itself as one tab. */
	private JSONObject catalist(Map<String, String> q) {
		String fid = q.getOrDefault("fid", "0");
		return ok(all("cata").stream().filter(c -> v(c, "p").equals(v(q, "sa")) && or(v(c, "fid"), "0").equals(fid))
				.map(c -> obj("fid", fid, "title", v(c, "title"), "sa", v(c, "sa"))).collect(toList()), "");
	}

	private JSONObject list(Map<String, String> q) {
		List<JSONObject> l = sort(all("news").stream().filter(n -> !v(n, "sa").isEmpty() && v(n, "sa").equals(v(q, "sa"))
				&& or(v(n, "fid"), "0").equals(q.getOrDefault("fid", "0"))), q, BY_DATE);
		List<JSONObject> page = slice(q, l);
		if (page == null) {
			return fail("暂无数据");
		}
		List<JSONObject> top = num(v(q, "page"), 1) > 1 ? List.of() : l.stream().filter(n -> "1".equals(v(n, "top"))).collect(toList());
		return ok(obj("top", top.stream().map(this::newsItem).collect(toList()), "news", page.stream().map(this::newsItem).collect(toList())), "");
	}

	private JSONObject schoolteamnews(Map<String, String> q) {
		return paged(q, sort(all("news").stream().filter(n -> v(n, "team").equals(v(q, "id")) && !v(n, "team").isEmpty()), q, BY_DATE),
				n -> obj("id", v(n, "id"), "title", v(n, "title"), "thumb", thumb(n, "icon", "news"), "dec", v(n, "des"),
						"quote", or(v(n, "quote"), "校园网"), "date", v(n, "adddate")));
	}

	/** searchlist (by sa, "" = every section), schoolteamsearch (team id), activitynewssearch (activity id). */
	private JSONObject newsSearch(Map<String, String> q, String key, String value) {
		return paged(q, sort(all("news").stream().filter(n -> !v(n, key).isEmpty() && (value.isEmpty() || value.equals(v(n, key)))
				&& has(n, q)), q, BY_DATE), this::newsItem);
	}

	private JSONObject newsItem(JSONObject n) {
		return obj("id", v(n, "id"), "icon", thumb(n, "icon", "news"), "title", v(n, "title"), "des", v(n, "des"),
				"quote", or(v(n, "quote"), "校园网"), "url", v(n, "url"), "adddate", v(n, "adddate"), "timestamp", timestamp(n));
	}

	private JSONObject actNews(JSONObject n) {
		return obj("nid", v(n, "id"), "ntitle", v(n, "title"), "nthumb", thumb(n, "icon", "news"), "ndec", v(n, "des"),
				"nquote", or(v(n, "quote"), "校园网"), "ndate", v(n, "adddate"));
	}

	/** noticesearch and noticelist: by sa (zytz/gggs/xshd; "" = all). */
	private JSONObject notices(Map<String, String> q, Predicate<JSONObject> filter) {
		return paged(q, sort(all("notices").stream().filter(n -> (v(q, "sa").isEmpty() || v(q, "sa").equals(v(n, "sa"))) && filter.test(n)),
				q, BY_DATE), n -> obj("id", v(n, "id"), "icon", thumb(n, "icon", "notice"), "title", v(n, "title"), "des", v(n, "des"),
				"quote", or(v(n, "quote"), "校园网"), "url", v(n, "url"), "adddate", v(n, "adddate"), "timestamp", timestamp(n)));
	}

	// ---- activities, works, clubs ----

	private JSONObject activity(JSONObject a) {
		JSONObject o = pick(a, "id", "title", "dec", "status", "isvote", "islist", "isenroll", "enrollfields", "enroll_ispic",
				"enroll_isvideo", "enroll_isother", "start", "end", "adddate");
		o.put("thumb", thumb(a, "thumb", "activity"));
		o.put("headerpic", or(v(a, "headerpic"), "/activity/head" + v(a, "id") + ".jpg"));
		o.put("content", or(v(a, "content"), v(a, "dec")));
		o.put("school", or(v(a, "school"), "4"));
		o.put("schools_title", schoolName(v(o, "school")));
		return o;
	}

	private JSONObject team(JSONObject t) {
		return obj("id", v(t, "id"), "title", v(t, "title"), "thumb", thumb(t, "thumb", "team"), "dec", v(t, "dec"));
	}

	private JSONObject activitynews(Map<String, String> q) {
		JSONObject a = find(all("activities"), v(q, "id"));
		if (a == null) {
			return fail("活动不存在");
		}
		List<JSONObject> page = slice(q, sort(all("news").stream().filter(n -> v(n, "act").equals(v(a, "id"))), q, BY_DATE));
		if (page == null && num(v(q, "page"), 1) > 1) {
			return fail("暂无数据");
		}
		return ok(obj("activity", activity(a), "news", page == null ? List.of() : page.stream().map(this::actNews).collect(toList())), "");
	}

	/** activityworks (sorted by orderkey d date / v votes / c views) and workssearch; id "" = every activity. */
	private JSONObject works(Map<String, String> q, Predicate<JSONObject> filter, String orderkey) {
		String key = "v".equals(orderkey) ? "vote" : "c".equals(orderkey) ? "views" : null;
		Comparator<JSONObject> by = key == null ? BY_DATE : Comparator.comparingInt((JSONObject w) -> num(v(w, key), 0)).thenComparing(BY_DATE);
		String voter = voter(q);
		return paged(q, sort(all("works").stream().filter(w -> (v(q, "id").isEmpty() || v(q, "id").equals(v(w, "act"))) && filter.test(w)),
				q, by), w -> {
					JSONObject o = pick(w, "id", "title", "work", "author", "faculty", "classname", "adddate");
					o.put("thumb", thumb(w, "thumb", "works"));
					o.put("school", or(v(w, "school"), schoolName("4")));
					o.put("vote", String.valueOf(num(v(w, "vote"), 0)));
					o.put("isvote", votes.contains(v(w, "id") + "/" + voter) ? "1" : "0");
					o.put("isvideo", or(v(w, "isvideo"), "0"));
					o.put("content", or(v(w, "content"), v(w, "title")));
					return o;
				});
	}

	private JSONObject activitysearch(Map<String, String> q) {
		return paged(q, sort(all("activities").stream().filter(a -> has(a, q)), q, BY_DATE), this::activity);
	}

	/** One vote per work for each user (uid) or, for a guest (uid "0"), each device. */
	private JSONObject activityvote(Map<String, String> q) {
		JSONObject w = find(all("works"), v(q, "id"));
		JSONObject a = w == null ? null : find(all("activities"), v(w, "act"));
		if (a == null) {
			return fail("作品不存在");
		}
		if (!"1".equals(v(a, "isvote")) || "3".equals(v(a, "status"))) {
			return fail("该活动现在不能投票");
		}
		String voter = voter(q);
		if (voter == null) {
			return fail("请先登录");
		}
		if (!votes.add(v(w, "id") + "/" + voter)) {
			return fail("您已经投过票了");
		}
		w.put("vote", String.valueOf(num(v(w, "vote"), 0) + 1));
		return ok(v(w, "vote"), "投票成功");
	}

	private JSONObject worksview(Map<String, String> q) {
		JSONObject w = find(all("works"), v(q, "id"));
		if (w == null) {
			return fail("作品不存在");
		}
		w.put("views", String.valueOf(num(v(w, "views"), 0) + 1));
		return ok(v(w, "views"), "");
	}

	/** enrollstr: {label: value} for each of the activity's enrollfields; pic/video/other: upload ids. */
	private JSONObject activityenroll(Map<String, String> q) {
		JSONObject a = find(all("activities"), v(q, "id"));
		JSONObject u = user(q);
		if (a == null || !"1".equals(v(a, "isenroll")) || "3".equals(v(a, "status"))) {
			return fail("该活动不能报名");
		}
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject fields;
		try {
			fields = JSON.parseObject(v(q, "enrollstr"), Feature.OrderedField);
		} catch (RuntimeException e) {
			fields = null;
		}
		if (fields == null) {
			return fail("报名信息有误");
		}
		for (String label : v(a, "enrollfields").split(",")) {
			if (!label.isEmpty() && v(fields, label).trim().isEmpty()) {
				return fail("请填写" + label);
			}
		}
		for (String id : (v(q, "pic") + "," + v(q, "video") + "," + v(q, "other")).split(",")) {
			if (!id.isEmpty() && !uploads.containsKey(id)) {
				return fail("附件" + id + "不存在");
			}
		}
		if (enrolls.stream().anyMatch(e -> v(e, "act").equals(v(a, "id")) && v(e, "uid").equals(v(u, "id")))) {
			return fail("您已经报过名了");
		}
		enrolls.add(obj("act", v(a, "id"), "uid", v(u, "id"), "fields", fields, "pic", v(q, "pic"), "video", v(q, "video"), "other", v(q, "other")));
		return ok("报名成功", "报名成功");
	}

	private JSONObject schoolteamview(Map<String, String> q) {
		JSONObject t = find(all("teams"), v(q, "id"));
		if (t == null) {
			return fail("社团不存在");
		}
		return ok(obj("teaminfo", team(t),
				"news", sort(all("news").stream().filter(n -> v(n, "team").equals(v(t, "id"))), q, BY_DATE).stream().map(this::actNews).collect(toList()),
				"activity", all("activities").stream().filter(a -> v(a, "team").equals(v(t, "id"))).map(this::activity).collect(toList())), "");
	}

	// ---- courses, scores ----

	private JSONObject courses(Map<String, String> q) {
		JSONObject u = user(q);
		if (u == null) {
			return fail("请先登录");
		}
		Map<String, List<JSONObject>> weeks = new TreeMap<>();
		for (JSONObject c : all("courses")) {
			JSONObject o = pick(c, "id", "cname", "cdate", "ctime", "building", "location", "room", "teacher", "book", "bookpic");
			o.put("ischeck", checks.getOrDefault(v(u, "id") + "/" + v(c, "id"), "0"));
			weeks.computeIfAbsent(v(c, "week"), k -> new ArrayList<>()).add(o);
		}
		List<JSONObject> l = weeks.entrySet().stream().map(e -> obj("week", e.getKey(), "courses", e.getValue())).collect(toList());
		return l.isEmpty() ? fail("暂无课程") : ok(l, "");
	}

	/** status "in" signs in, "out" signs out (after "in"); no status: grade 1-5, once per user and course. */
	private JSONObject coursecheck(Map<String, String> q) {
		JSONObject c = find(all("courses"), v(q, "id"));
		JSONObject u = user(q);
		if (c == null || u == null) {
			return fail(c == null ? "课程不存在" : "请先登录");
		}
		String key = v(u, "id") + "/" + v(c, "id");
		String state = checks.getOrDefault(key, "0");
		if ("in".equals(v(q, "status"))) {
			if (!"0".equals(state)) {
				return fail("您已经签到过了");
			}
			checks.put(key, "1");
			return ok("签到成功", "签到成功");
		}
		if ("out".equals(v(q, "status"))) {
			if (!"1".equals(state)) {
				return fail("您还没有签到");
			}
			checks.put(key, "2");
			return ok("签退成功", "签退成功");
		}
		int grade = num(v(q, "grade"), 0);
		if (grade < 1 || grade > 5) {
			return fail("评分无效");
		}
		if (grades.putIfAbsent(key, String.valueOf(grade)) != null) {
			return fail("您已经评过分了");
		}
		return ok("评分成功", "评分成功");
	}

	private JSONObject coursescore(Map<String, String> q) {
		JSONObject u = byEmail(v(q, "name"));
		if (u == null || !v(u, "password").equalsIgnoreCase(v(q, "password"))) {
			return fail("用户名或密码错误");
		}
		List<JSONObject> terms = new ArrayList<>();
		for (JSONObject t : list(u.getJSONArray("terms"))) {
			List<JSONObject> scores = list(t.getJSONArray("scores"));
			terms.add(obj("term", v(t, "term"), "checks", String.valueOf(scores.stream().mapToInt(s -> num(v(s, "check"), 0)).sum()),
					"shoulds", String.valueOf(scores.stream().mapToInt(s -> num(v(s, "should"), 0)).sum()),
					"scores", scores.stream().map(s -> pick(s, "course", "score", "check", "should")).collect(toList())));
		}
		return terms.isEmpty() ? fail("暂无成绩") : ok(terms, "");
	}

	// ---- study rooms and seats ----

	private List<JSONObject> studyRooms() {
		return all("study").stream().flatMap(b -> list(b.getJSONArray("rooms")).stream()).collect(toList());
	}

	private static List<JSONObject> seats(JSONObject room) {
		return list(room.getJSONArray("seats"));
	}

	private static boolean free(JSONObject seatOrBed) {
		return or(v(seatOrBed, "active"), "1").equals("1");
	}

	private JSONObject studymap(Map<String, String> q) {
		return ok(all("study").stream().map(b -> obj("id", num(v(b, "id"), 0), "title", v(b, "title"), "school", or(v(b, "school"), "4"),
				"schoolname", schoolName(or(v(b, "school"), "4")), "location", v(b, "location"), "dec", v(b, "dec"),
				"room", list(b.getJSONArray("rooms")).stream().map(r -> obj("id", num(v(r, "id"), 0), "floor", v(r, "floor"),
						"roomnum", v(r, "roomnum"), "seats", seats(r).size(), "used", seats(r).stream().filter(s -> !free(s)).count()))
						.collect(toList()))).collect(toList()), "");
	}

	/** active "1" free, "2" reserved, "3" in use. */
	private JSONObject studyroom(Map<String, String> q) {
		JSONObject r = find(studyRooms(), v(q, "id"));
		if (r == null) {
			return fail("自习室不存在");
		}
		return ok(seats(r).stream().map(s -> {
			JSONObject holder = find(all("users"), v(s, "uid"));
			return obj("id", v(s, "id"), "row", v(s, "row"), "col", v(s, "col"), "active", or(v(s, "active"), "1"), "active_uid", v(s, "uid"),
					"active_uname", holder == null ? "" : v(holder, "truename"), "active_time", v(s, "time"),
					"ordertime", num(v(r, "ordertime"), 30), "usetime", num(v(r, "usetime"), 240));
		}).collect(toList()), "");
	}

	/** One seat per user; a seat reserved or in use by someone answers "0". */
	private JSONObject studyorder(Map<String, String> q) {
		JSONObject u = user(q);
		JSONObject s = find(studyRooms().stream().flatMap(r -> seats(r).stream()).collect(toList()), v(q, "id"));
		if (u == null || s == null) {
			return fail(u == null ? "请先登录" : "座位不存在");
		}
		if (!free(s)) {
			return fail("该座位已被预约");
		}
		if (studyRooms().stream().flatMap(r -> seats(r).stream()).anyMatch(x -> v(x, "uid").equals(v(u, "id")))) {
			return fail("您已经预约了一个座位");
		}
		s.put("active", "2");
		s.put("uid", v(u, "id"));
		s.put("time", LocalTime.now().withSecond(0).withNano(0).toString());
		return ok(v(s, "id"), "预约成功");
	}

	/** "in": the user's reserved seat in room rid becomes in use; "out": it is freed. list = the seat id. */
	private JSONObject studycheck(Map<String, String> q) {
		JSONObject u = user(q);
		JSONObject r = find(studyRooms(), v(q, "rid"));
		JSONObject s = u == null || r == null ? null : seats(r).stream().filter(x -> v(x, "uid").equals(v(u, "id"))).findFirst().orElse(null);
		if (s == null) {
			return fail(u == null ? "请先登录" : "您在该自习室没有预约座位");
		}
		boolean in = "in".equals(v(q, "status"));
		if (!v(s, "active").equals(in ? "2" : "3")) {
			return fail(in ? "您已经签到过了" : "您还没有签到");
		}
		s.put("active", in ? "3" : "1");
		if (!in) {
			s.remove("uid");
			s.remove("time");
		}
		return ok(v(s, "id"), in ? "签到成功" : "签退成功");
	}

	private JSONObject schoolmap(Map<String, String> q) {
		List<JSONObject> l = all("schoolmap").stream().filter(p -> v(q, "sid").isEmpty() || v(q, "sid").equals(v(p, "school")))
				.map(p -> obj("id", v(p, "id"), "school", v(p, "school"), "schoolname", schoolName(v(p, "school")), "location", v(p, "location"),
						"title", v(p, "title"), "dec", v(p, "dec"))).collect(toList());
		return l.isEmpty() ? fail("暂无数据") : ok(l, "");
	}

	// ---- new students ----

	private List<JSONObject> report(String key) {
		return list(data.getJSONObject("report").getJSONArray(key));
	}

	private JSONObject reportItem(JSONObject r) {
		return obj("id", v(r, "id"), "icon", thumb(r, "icon", "report"), "title", v(r, "title"), "des", v(r, "des"),
				"adddate", v(r, "adddate"), "timestamp", timestamp(r));
	}

	private JSONObject reportGuide() {
		JSONObject g = data.getJSONObject("report").getJSONObject("guide");
		Function<JSONObject, JSONObject> place = p -> pick(p, "id", "name", "address", "location");
		return obj("city", pick(g.getJSONObject("city"), "id", "title"),
				"campus", list(g.getJSONArray("campus")).stream().map(place).collect(toList()),
				"freebus", list(g.getJSONArray("freebus")).stream().map(place).collect(toList()));
	}

	/** type "1" administration, "2" registration point, "3" market, "4" hotel. */
	private JSONObject reportMap(Map<String, String> q) {
		List<JSONObject> l = report("map").stream().map(p -> {
			JSONObject o = pick(p, "id", "title", "des", "location", "type", "address");
			o.put("school", schoolName("4"));
			return o;
		}).collect(toList());
		return l.isEmpty() ? fail("暂无数据") : ok(l, "");
	}

	private List<JSONObject> dormBuildings() {
		return list(data.getJSONObject("dorm").getJSONArray("buildings"));
	}

	/** Rooms of type seats, floor "3" (1-3) or "4" (above 3), with a free bed of plane u/d. */
	private JSONObject reportGetdorm(Map<String, String> q) {
		boolean low = num(v(q, "floor"), 3) <= 3;
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject b : dormBuildings()) {
			List<JSONObject> rooms = list(b.getJSONArray("rooms")).stream().filter(r -> (v(q, "seats").isEmpty() || v(q, "seats").equals(v(r, "seats")))
					&& (v(q, "floor").isEmpty() || low == num(v(r, "floor"), 1) <= 3)
					&& list(r.getJSONArray("beds")).stream().anyMatch(d -> free(d) && (v(q, "plane").isEmpty() || v(q, "plane").equals(v(d, "plane")))))
					.map(r -> pick(r, "id", "floor", "room")).collect(toList());
			if (!rooms.isEmpty()) {
				l.add(obj("bid", v(b, "bid"), "title", v(b, "title"), "room", rooms));
			}
		}
		return l.isEmpty() ? fail("没有符合条件的房间") : ok(l, "");
	}

	/** active "1" free, "2" taken. */
	private JSONObject reportGetroom(Map<String, String> q) {
		JSONObject r = find(dormBuildings().stream().flatMap(b -> list(b.getJSONArray("rooms")).stream()).collect(toList()), v(q, "id"));
		if (r == null) {
			return fail("房间不存在");
		}
		return ok(list(r.getJSONArray("beds")).stream().map(d -> {
			JSONObject o = pick(d, "id", "position", "side", "plane");
			o.put("active", free(d) ? "1" : "2");
			return o;
		}).collect(toList()), "");
	}

	/** One bed per user; a taken bed answers "0". */
	private JSONObject reportSetbed(Map<String, String> q) {
		JSONObject u = user(q);
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject bed = null;
		String where = "";
		for (JSONObject b : dormBuildings()) {
			for (JSONObject r : list(b.getJSONArray("rooms"))) {
				for (JSONObject d : list(r.getJSONArray("beds"))) {
					if (v(d, "uid").equals(v(u, "id"))) {
						return fail("您已经选过床位了");
					}
					if (v(d, "id").equals(v(q, "id"))) {
						bed = d;
						where = v(b, "title") + v(r, "room") + "室";
					}
				}
			}
		}
		if (bed == null || !free(bed)) {
			return fail(bed == null ? "床位不存在" : "该床位已被选择");
		}
		bed.put("active", "2");
		bed.put("uid", v(u, "id"));
		return ok("选床成功：" + where + ("u".equals(v(bed, "plane")) ? "上铺" : "下铺"), "选床成功");
	}

	// ---- HTML pages ----

	private String article(Map<String, String> q) {
		JSONObject n = find(all("news"), v(q, "id"));
		if (n == null) {
			return html("新闻不存在", "");
		}
		JSONObject school = find(all("schools"), "4");
		String pic = UPLOAD + thumb(n, "icon", "news");
		return html(v(n, "title"), "<p>" + v(n, "adddate") + " " + or(v(n, "quote"), "校园网") + "</p><p><img src=\"" + pic
				+ "\" width=\"100%\"></p><p>" + or(v(n, "content"), v(n, "des")) + "</p><p><a href=\"" + pic + "\">查看大图</a></p><p><a href=\"map://"
				+ v(school, "location") + ";" + URLEncoder.encode(v(school, "name"), UTF_8) + "\">在地图上查看" + v(school, "name")
				+ "</a></p><p><a href=\"" + UPLOAD + "/audio/news" + v(n, "id") + ".mp3\">收听音频</a></p><p><a href=\"" + UPLOAD + "/video/news"
				+ v(n, "id") + ".mp4\">观看视频</a></p>");
	}

	private String noticeview(Map<String, String> q) {
		JSONObject n = find(all("notices"), v(q, "id"));
		return n == null ? html("通知不存在", "") : html(v(n, "title"), "<p>" + v(n, "adddate") + "</p><p>" + or(v(n, "content"), v(n, "des")) + "</p>");
	}

	private String activityview(Map<String, String> q) {
		JSONObject a = find(all("activities"), v(q, "id"));
		if (a == null) {
			return html("活动不存在", "");
		}
		JSONObject o = activity(a);
		return html(v(o, "title"), "<p><img src=\"" + UPLOAD + v(o, "headerpic") + "\" width=\"100%\"></p><p>活动时间：" + v(o, "start") + " 至 "
				+ v(o, "end") + "</p><p>" + v(o, "content") + "</p>" + ("1".equals(v(o, "isenroll")) ? "<p>报名项目：" + v(o, "enrollfields") + "</p>" : ""));
	}

	private String teamview(Map<String, String> q) {
		JSONObject t = find(all("teams"), v(q, "id"));
		return t == null ? html("社团不存在", "") : html(v(t, "title"), "<p><img src=\"" + UPLOAD + thumb(t, "thumb", "team")
				+ "\" width=\"100%\"></p><p>" + or(v(t, "content"), v(t, "dec")) + "</p>");
	}

	/** report_article: a 学校概况 or 报名须知 item, or the 交通指引 city. */
	private String reportArticle(Map<String, String> q) {
		List<JSONObject> l = new ArrayList<>(report("survey"));
		l.addAll(report("notice"));
		l.add(data.getJSONObject("report").getJSONObject("guide").getJSONObject("city"));
		JSONObject r = find(l, v(q, "id"));
		return r == null ? html("文章不存在", "") : html(v(r, "title"), "<p>" + v(r, "adddate") + "</p><p>" + v(r, "content") + "</p>");
	}

	/** The admission letter for admission number adminssion and ID number secretid. */
	private String reportRecruit(Map<String, String> q) {
		for (JSONObject a : report("admissions")) {
			if (v(a, "adminssion").equals(v(q, "adminssion").trim()) && v(a, "idnumber").equalsIgnoreCase(v(q, "secretid").trim())) {
				return html("录取通知书", "<p>" + v(a, "name") + " 同学：</p><p>你已被" + schoolName(or(v(q, "sid"), "4")) + v(a, "faculty")
						+ v(a, "classname") + "录取（录取号 " + v(a, "adminssion") + "），请于" + v(a, "date") + "持本通知书报到。</p>");
			}
		}
		return html("查询结果", "<p>没有查到录取信息，请核对录取号和身份证号。</p>");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	// ---- uploads ----

	synchronized JSONObject upload(String name, byte[] bytes) {
		if (name == null) {
			return fail("没有收到文件");
		}
		String id = String.valueOf(++lastUpload);
		uploads.put(id, obj("id", id, "name", name, "size", bytes.length));
		files.put(id, bytes);
		return ok(uploads.get(id), id);
	}

	/** An uploaded file by its id (the path under /upload/), or null. */
	synchronized byte[] file(String id) {
		return files.get(id);
	}

	// ---- helpers ----

	private List<JSONObject> all(String key) {
		return list(data.getJSONArray(key));
	}

	private static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : a == null ? List.of() : a) {
			l.add((JSONObject) o);
		}
		return l;
	}

	private static JSONObject find(List<JSONObject> l, String id) {
		return l.stream().filter(o -> v(o, "id").equals(id) && !id.isEmpty()).findFirst().orElse(null);
	}

	private JSONObject byEmail(String email) {
		return all("users").stream().filter(u -> v(u, "email").equalsIgnoreCase(email.trim())).findFirst().orElse(null);
	}

	/** The caller: the user of uid; null when uid is missing, unknown or a guest's "0". */
	private JSONObject user(Map<String, String> q) {
		return find(all("users"), v(q, "uid"));
	}

	/** Who votes: "u"+user id, or "d"+deviceid for a guest (uid "0" or none); null if neither. */
	private String voter(Map<String, String> q) {
		JSONObject u = user(q);
		return u != null ? "u" + v(u, "id") : v(q, "deviceid").isEmpty() ? null : "d" + v(q, "deviceid");
	}

	private String schoolName(String id) {
		JSONObject s = find(all("schools"), id);
		return s == null ? "" : v(s, "name");
	}

	private static String thumb(JSONObject o, String key, String dir) {
		return or(v(o, key), "/" + dir + "/" + v(o, "id") + ".jpg");
	}

	private static String timestamp(JSONObject o) {
		try {
			return String.valueOf(LocalDate.parse(v(o, "adddate")).atStartOfDay(ZoneOffset.ofHours(8)).toEpochSecond());
		} catch (DateTimeParseException e) {
			return "";
		}
	}

	private static boolean has(JSONObject o, Map<String, String> q) {
		return v(o, "title").toLowerCase().contains(v(q, "keyword").trim().toLowerCase());
	}

	/** Sorted by c, "desc" (the default) or "asc". */
	private static List<JSONObject> sort(Stream<JSONObject> items, Map<String, String> q, Comparator<JSONObject> c) {
		return items.sorted("asc".equals(v(q, "order")) ? c : c.reversed()).collect(toList());
	}

	/** Page page (from 1) of offset (20) items, or null past the end; the whole list when neither is asked. */
	private static List<JSONObject> slice(Map<String, String> q, List<JSONObject> l) {
		int page = num(v(q, "page"), 1);
		int size = num(v(q, "offset"), q.containsKey("page") ? 20 : l.size());
		int from = (page - 1) * size;
		return page < 1 || size < 1 || from >= l.size() ? null : l.subList(from, Math.min(l.size(), from + size));
	}

	/** A page of items as "list", or code "0" when the page is empty (past the end). */
	private static JSONObject paged(Map<String, String> q, List<JSONObject> l, Function<JSONObject, JSONObject> item) {
		List<JSONObject> page = slice(q, l);
		return page == null ? fail("暂无数据") : ok(page.stream().map(item).collect(toList()), "");
	}

	private static JSONObject ok(Object list, String msg) {
		return obj("code", "1", "msg", msg, "list", list);
	}

	private static JSONObject fail(String msg) {
		return obj("code", "0", "msg", msg, "list", "", "error", msg);
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JSONObject pick(Map<String, ?> m, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			o.put(k, v(m, k));
		}
		return o;
	}

	private static String v(Map<String, ?> m, String k) {
		Object o = m == null ? null : m.get(k);
		return o == null ? "" : o.toString();
	}

	private static String or(String s, String d) {
		return s.isEmpty() ? d : s;
	}

	private static int num(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return d;
		}
	}
}
