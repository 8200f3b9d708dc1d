package com.example.stub;

// Stands in for the app's backend server (/yunyu API and /src images), reached as an HTTP proxy.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
	private static StubServer running;
	private static final List<String> LOGIN = Arrays.asList("news/addNewsComment", "topics/reply", "topics/addTopics",
			"circle/joinCircle", "circle/topMyCircle", "circle/exitCircle", "home/inspectReportReply",
			"home/addInspectReport", "userInfo/updateUserInfo", "userInfo/uploadHead");
	private final HttpServer server;
	private JSONObject db;
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();

	private StubServer() throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static synchronized StubServer start() {
		if (running == null) {
			System.setProperty("java.awt.headless", "true");
			try {
				running = new StubServer();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(running.port()));
		}
		return running;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println(start().port());
		Thread.currentThread().join();
	}

	public synchronized void reset() {
		try (InputStream in = StubServer.class.getResourceAsStream("/stub-seed.json")) {
			db = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		sessions.clear();
		uploads.clear();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.startsWith("/src/")) {
				String name = path.substring(5).replaceAll("(?i)\\.png$", "");
				byte[] up = uploads.get(name);
				send(ex, 200, up != null ? "image/jpeg" : "image/png", up != null ? up : png(name));
				return;
			}
			Object r = null;
			if (path.startsWith("/yunyu/")) {
				String call = path.substring(7);
				Map<String, String> p = params(ex);
				JSONObject user = user(ex);
				r = LOGIN.contains(call) && user == null ? o("code", 1, "msg", "请先登录") : api(call, p, user, ex);
			}
			if (r == null) {
				send(ex, 404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
			} else if (r instanceof String) {
				send(ex, 200, "text/html;charset=UTF-8", ((String) r).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(r).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private Object api(String call, Map<String, String> p, JSONObject user, HttpExchange ex) {
		String me = user == null ? null : user.getString("username");
		JSONArray a = new JSONArray();
		JSONObject x;
		switch (call) {
		case "news/getNewsByConditions":
			for (JSONObject n : page(desc(rows("news", "newscategoryId", p.get("newscategoryId"))), p)) {
				a.add(o("id", n.get("id"), "title", n.get("title"), "createDate", n.get("createDate"),
						"countComment", rows("comments", "newsId", n.get("id")).size(), "picture", n.get("picture")));
			}
			return o("status", 0, "newsList", a);
		case "news/getNewsById":
			if ((x = find("news", p.get("id"))) == null) return missing();
			return ok("news", o("id", x.get("id"), "title", x.get("title"), "createDate", x.get("createDate"),
					"content", x.get("content"), "name", find("newsCategories", x.getString("newscategoryId")).get("name"),
					"countComment", rows("comments", "newsId", x.get("id")).size()));
		case "news/getNewsCommentByNews":
			for (JSONObject c : page(desc(rows("comments", "newsId", p.get("newsId"))), p)) {
				a.add(author(c, o("id", c.get("id"), "content", c.get("content"), "createDate", c.get("createDate"))));
			}
			return ok("commentList", a);
		case "news/addNewsComment":
			if (find("news", p.get("newsId")) == null) return missing();
			add("comments", o("newsId", num(p.get("newsId")), "username", me, "content", p.get("content"),
					"createDate", System.currentTimeMillis()));
			return ok("msg", "评论成功");
		case "topics/getTopicsList":
			for (JSONObject t : page(desc(rows("topics", "circleId", p.get("circleId"))), p)) {
				JSONArray imgs = new JSONArray();
				for (Object i : t.getJSONArray("imgs")) imgs.add(o("picture", i));
				a.add(author(t, o("id", t.get("id"), "title", t.get("title"), "content", t.get("content"),
						"createDate", t.get("createDate"), "replyNum", rows("replies", "topicsId", t.get("id")).size(),
						"top", t.get("top"), "topicsImgList", imgs)));
			}
			return ok("topicsList", a);
		case "topics/getTopicsById":
			if ((x = find("topics", p.get("id"))) == null) return missing();
			return ok("topics", author(x, o("id", x.get("id"), "title", x.get("title"), "content", x.get("content"),
					"createDate", x.get("createDate"))));
		case "topics/getReplyByTopicsId":
			for (JSONObject r : page(desc(rows("replies", "topicsId", p.get("topicsId"))), p)) {
				JSONObject y = author(r, o("id", r.get("id"), "content", r.get("content"), "createDate", r.get("createDate")));
				JSONObject q = r.containsKey("parentId") ? find("replies", r.getString("parentId")) : null;
				if (q != null) {
					JSONObject u = userOf(q.getString("username"));
					y.putAll(o("pid", q.get("id"), "pcontent", q.get("content"), "phead", u.get("head"),
							"pnickename", u.get("nickname"), "pusername", u.get("username"), "pcreateDate", q.get("createDate")));
				}
				a.add(y);
			}
			return ok("replyList", a);
		case "topics/reply":
			if (find("topics", p.get("topicsId")) == null) return missing();
			x = o("topicsId", num(p.get("topicsId")), "username", me, "content", p.get("content"),
					"createDate", System.currentTimeMillis(), "top", 0);
			if (!isEmpty(p.get("parentId"))) {
				if (find("replies", p.get("parentId")) == null) return missing();
				x.put("parentId", num(p.get("parentId")));
			}
			add("replies", x);
			return ok("msg", "回复成功");
		case "topics/top":
			if ((x = find("replies", p.get("topicsId"))) == null) return missing();
			x.put("top", x.getIntValue("top") + 1);
			return ok("msg", "点赞成功");
		case "topics/addTopics":
			if (find("circles", p.get("circleId")) == null) return missing();
			add("topics", o("circleId", num(p.get("circleId")), "username", me, "title", p.get("title"),
					"content", p.get("content"), "createDate", System.currentTimeMillis(), "top", 0, "imgs", new JSONArray()));
			return ok("msg", "发布成功");
		case "circle/getCircleCategoryAll":
			return ok("circleCategorys", db.getJSONArray("circleCategorys"));
		case "circle/getCirclePageByCircleCategoryId": {
			List<JSONObject> l = rows("circles", "circleCategoryId", p.get("circleCategoryId"));
			if ("2".equals(p.get("circleCategoryId")) && !isEmpty(p.get("cityName"))) {
				l.removeIf(c -> !p.get("cityName").equals(c.getString("cityName")));
			}
			for (JSONObject c : page(l, p)) a.add(circle(c, me));
			return ok("circleList", a);
		}
		case "circle/recommendCirclePage": {
			List<JSONObject> l = rows("circles", null, null);
			l.sort(Comparator.comparingInt((JSONObject c) -> -rows("myCircles", "circleId", c.get("id")).size()));
			for (JSONObject c : page(l, p)) a.add(circle(c, me));
			return ok("recommendCirclePage", a);
		}
		case "circle/joinCircle":
			if (find("circles", p.get("circleId")) == null) return missing();
			if (membership(me, p.get("circleId")) == null) {
				add("myCircles", o("username", me, "circleId", num(p.get("circleId"))));
			}
			return ok("msg", "加入成功");
		case "circle/getMyCircle": {
			String[] d = p.get("endDate").trim().split("-");
			String name = String.format("%s年%02d月同龄圈", d[0], Integer.parseInt(d[1]));
			List<JSONObject> same = rows("circles", "circleCategoryId", 1);
			same.removeIf(c -> !name.equals(c.getString("name")));
			x = same.isEmpty() ? add("circles", o("circleCategoryId", 1, "name", name, "banner", "tongling")) : same.get(0);
			a.add(circle(x, me).fluentPut("isAuto", 1).fluentPut("myCircleId", ""));
			for (JSONObject m : rows("myCircles", "username", me == null ? "" : me)) {
				a.add(circle(find("circles", m.getString("circleId")), me).fluentPut("isAuto", 0).fluentPut("myCircleId", m.getString("id")));
			}
			return ok("myCircleList", a);
		}
		case "circle/topMyCircle":
		case "circle/exitCircle":
			x = find("myCircles", p.get("myCircleId"));
			if (x == null || !me.equals(x.getString("username"))) return missing();
			db.getJSONArray("myCircles").remove(x);
			if (call.equals("circle/topMyCircle")) db.getJSONArray("myCircles").add(0, x);
			return ok("msg", "操作成功");
		case "home/getInspectReportPage":
			for (JSONObject r : page(desc(rows("inspectReports", null, null)), p)) {
				JSONArray imgs = new JSONArray();
				for (Object i : r.getJSONArray("imgs")) imgs.add(o("path", i));
				a.add(author(r, o("id", r.get("id"), "content", r.get("content"), "createDate", r.get("createDate"),
						"afterTime", after(r.getLongValue("createDate")),
						"replyNum", rows("inspectReportReplies", "inspectReportId", r.get("id")).size(), "imgs", imgs)));
			}
			return ok("inspectReportPage", a);
		case "home/getInspectReportReplyPage":
			for (JSONObject r : page(desc(rows("inspectReportReplies", "inspectReportId", p.get("inspectReportId"))), p)) {
				a.add(reportReply(r));
			}
			return ok("inspectReportReplyPage", a);
		case "home/inspectReportReply":
			if (find("inspectReports", p.get("inspectReportId")) == null) return missing();
			x = add("inspectReportReplies", o("inspectReportId", num(p.get("inspectReportId")), "username", me,
					"content", p.get("content"), "createDate", System.currentTimeMillis()));
			return ok("msg", "回复成功", "reply", reportReply(x));
		case "home/addInspectReport":
			add("inspectReports", o("username", me, "content", p.get("content"), "createDate", System.currentTimeMillis(),
					"imgs", new JSONArray()));
			return ok("msg", "发布成功");
		case "checkItem/getPregnancyCheckPage": {
			String[] d = p.get("endDate").trim().split("-");
			LocalDate end = LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
			long week = Math.floorDiv(ChronoUnit.DAYS.between(end, LocalDate.now()), 7L) + 1;
			for (JSONObject c : page(rows("pregnancyChecks", null, null), p)) {
				a.add(o("id", c.get("id"), "banner", c.get("banner"), "name", c.get("name"), "desc", c.get("desc"),
						"isRight", week >= c.getIntValue("startWeek") && week <= c.getIntValue("endWeek") ? 1 : 0));
			}
			return ok("pregnancyCheckPage", a);
		}
		case "checkItem/getPregnancyCheckDetail":
			if ((x = find("pregnancyChecks", p.get("pcId"))) == null) return missing();
			a.add(o("id", x.get("id"), "normalCheck", x.get("normalCheck"), "assay", x.get("assay"), "assistCheck", x.get("assistCheck")));
			return ok("pregnancyCheck", a);
		case "canEat/getCanEatParent":
			return ok("canEatList", db.getJSONArray("canEats"));
		case "canEat/getCanEatGrainByCanEat":
			for (JSONObject g : page(rows("canEatGrains", "canEatId", p.get("canEatId")), p)) {
				a.add(o("id", g.get("id"), "name", g.get("name"), "banner", g.get("banner"), "gravidaStatus", g.get("gravidaStatus"),
						"maternalStatus", g.get("maternalStatus"), "babyStatus", g.get("babyStatus")));
			}
			return ok("canEatGrains", a);
		case "canEat/getCanEatGrainByIdView":
			if ((x = find("canEatGrains", p.get("id"))) == null) return null;
			return html(x.getString("name"), "<p>孕妇：" + eat(x, "gravidaStatus") + "　产妇：" + eat(x, "maternalStatus")
					+ "　婴儿：" + eat(x, "babyStatus") + "</p><p>" + x.getString("text") + "</p>");
		case "food/getFoodCategory":
			return ok("foodCategoryList", db.getJSONArray("foodCategorys"));
		case "food/getFoodByFoodCategoryId":
			for (JSONObject f : page(rows("foods", "foodCategoryId", p.get("foodCategoryId")), p)) {
				a.add(o("id", f.get("id"), "name", f.get("name"), "explain", f.get("explain")));
			}
			return ok("foodList", a);
		case "food/getFoodById":
			if ((x = find("foods", p.get("id"))) == null) return missing();
			return ok("food", x);
		case "cook/getCookCategoryByParentId":
			return ok("cookCategorys", page(rows("cookCategorys", "parentId", p.get("parentId")), p));
		case "cook/getCooksByCondPage":
			for (JSONObject c : page(rows("cooks", "cookCategoryId", p.get("cookCategoryId")), p)) {
				a.add(o("id", c.get("id"), "name", c.get("name"), "banner", c.get("banner")));
			}
			return ok("cooks", a);
		case "cook/getCookByIdView":
			if ((x = find("cooks", p.get("id"))) == null) return null;
			return html(x.getString("name"), "<p>" + x.getString("text") + "</p>");
		case "yyUtil/xyxb":
			return ok("list", db.getJSONArray("xyxb"));
		case "yyUtil/weightBchao": {
			List<JSONObject> l = rows("fetalWeights", "week", p.get("week").trim());
			if (l.isEmpty()) return o("code", 1, "msg", "暂无该孕周的数据");
			x = l.get(0);
			double w = Double.parseDouble(p.get("weight"));
			String result = w > x.getIntValue("max") ? "偏重" : w < x.getIntValue("min") ? "偏瘦" : "正常";
			return ok("min", x.get("min"), "max", x.get("max"), "result", result,
					"notion", db.getJSONObject("weightNotion").get(result));
		}
		case "customerService/getCustomerServiceList":
			return ok("customerServiceList", db.getJSONArray("customerServices"));
		case "userInfo/login":
			x = userOf(p.get("username"));
			if (x == null || !x.getString("password").equals(p.get("password"))) return o("code", 1, "msg", "用户名或密码错误");
			String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sessions.put(sid, x.getString("username"));
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
			return ok("msg", "登录成功", "userInfo", o("username", x.get("username"), "nickname", x.get("nickname"), "head", x.get("head")));
		case "userInfo/updateUserInfo":
			user.put("nickname", p.get("nickname"));
			return ok("msg", "修改成功");
		case "userInfo/uploadHead": {
			String name = isEmpty(user.getString("head")) ? "head_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) : user.getString("head");
			uploads.put(name, Base64.getMimeDecoder().decode(p.get("imgStr")));
			user.put("head", name);
			return ok("msg", "上传成功", "head", name);
		}
		default:
			return null;
		}
	}

	private JSONObject circle(JSONObject c, String me) {
		return o("id", c.get("id"), "name", c.get("name"), "banner", c.get("banner"),
				"userInfoNum", rows("myCircles", "circleId", c.get("id")).size(),
				"topicsNum", rows("topics", "circleId", c.get("id")).size(),
				"isJoin", me != null && membership(me, c.getString("id")) != null ? 1 : 0);
	}

	private JSONObject membership(String me, String circleId) {
		for (JSONObject m : rows("myCircles", "username", me)) {
			if (m.getString("circleId").equals(circleId)) return m;
		}
		return null;
	}

	private JSONObject reportReply(JSONObject r) {
		return author(r, o("id", r.get("id"), "content", r.get("content"), "createDate", r.get("createDate"),
				"afterTime", after(r.getLongValue("createDate"))));
	}

	private static String after(long t) {
		long m = (System.currentTimeMillis() - t) / 60000;
		return m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : m / 1440 + "天前";
	}

	private static String eat(JSONObject g, String k) {
		return g.getIntValue(k) == 0 ? "能吃" : "不能吃";
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>"
				+ title + "</h2>" + body + "</body></html>";
	}

	private JSONObject author(JSONObject row, JSONObject out) {
		JSONObject u = userOf(row.getString("username"));
		return out.fluentPut("username", u.get("username")).fluentPut("nickname", u.get("nickname")).fluentPut("head", u.get("head"));
	}

	private JSONObject userOf(String username) {
		List<JSONObject> l = rows("users", "username", username);
		return l.isEmpty() ? null : l.get(0);
	}

	private JSONObject user(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies == null) return null;
		for (String h : cookies) {
			for (String c : h.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv[0].equals("JSESSIONID") && kv.length == 2 && sessions.containsKey(kv[1])) return userOf(sessions.get(kv[1]));
			}
		}
		return null;
	}

	private List<JSONObject> rows(String table, String key, Object value) {
		List<JSONObject> l = new ArrayList<>();
		for (Object r : db.getJSONArray(table)) {
			if (key == null || String.valueOf(((JSONObject) r).get(key)).equals(String.valueOf(value))) l.add((JSONObject) r);
		}
		return l;
	}

	private JSONObject find(String table, String id) {
		List<JSONObject> l = rows(table, "id", id);
		return l.isEmpty() ? null : l.get(0);
	}

	private JSONObject add(String table, JSONObject row) {
		int id = 0;
		for (JSONObject r : rows(table, null, null)) id = Math.max(id, r.getIntValue("id"));
		row.put("id", id + 1);
		db.getJSONArray(table).add(row);
		return row;
	}

	private static List<JSONObject> desc(List<JSONObject> l) {
		l.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("id")));
		return l;
	}

	private static List<JSONObject> page(List<JSONObject> l, Map<String, String> p) {
		if (isEmpty(p.get("pageIndex"))) return l;
		int size = isEmpty(p.get("pageSize")) ? 10 : Integer.parseInt(p.get("pageSize"));
		int from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
		return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
	}

	private static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	private static JSONObject ok(Object... kv) {
		return o("code", 0).fluentPutAll(o(kv));
	}

	private static JSONObject missing() {
		return o("code", 1, "msg", "数据不存在");
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static Object num(String s) {
		return Integer.valueOf(s.trim());
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		for (String q : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			if (isEmpty(q)) continue;
			for (String kv : q.split("&")) {
				String[] s = kv.split("=", 2);
				p.put(URLDecoder.decode(s[0], "UTF-8"), s.length > 1 ? URLDecoder.decode(s[1], "UTF-8") : "");
			}
		}
		return p;
	}

	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(name.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}
}
