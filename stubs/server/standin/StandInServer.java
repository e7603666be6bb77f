// stand-in for the app's server (which can't be had here), and for the Face++ detect service:
// one loopback HTTP server, reached through the JVM proxy (http.proxyHost/http.proxyPort); serves by path.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
	private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
	private final File dataDir = new File(System.getProperty("standin.data", "stubs/server-data"));
	private final HttpServer server;
	private final ExecutorService pool;
	private final File picDir;
	private final List<Map<String, String>> users = new ArrayList<>();
	private final List<Map<String, String>> favourites = new ArrayList<>();
	private int minVersion = 1;
	private int lastFavId = 0;

	private StandInServer(int port) throws IOException {
		picDir = Files.createTempDirectory("standin-pics").toFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
	}

	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		s.server.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 18080).getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public synchronized void setMinVersion(int v) {
		minVersion = v;
	}

	/** 测试用：手机号注册用户的密码，没有该用户时为 null */
	public synchronized String passwordOf(String phone) {
		Map<String, String> u = user(phone, "tel");
		return u == null ? null : u.get("passWord");
	}

	/** 测试用：uuid+platform 对应的用户 id，没有时为 null */
	public synchronized String userIdOf(String uuid, String platform) {
		Map<String, String> u = user(uuid, platform);
		return u == null ? null : u.get("userId");
	}

	/** 测试用：用户的收藏（msgId, userId, type, introStr, sex, faceCombinationInfo, timeStr, pic=本地图片路径） */
	public synchronized List<Map<String, String>> favouritesOf(String userId) {
		List<Map<String, String>> r = new ArrayList<>();
		for (Map<String, String> f : favourites)
			if (f.get("userId").equals(userId))
				r.add(new HashMap<>(f));
		return r;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(body, type, p, files);
			else
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
			if (path.startsWith("/files/"))
				sendFile(ex, dataDir, path.substring(7));
			else if (path.startsWith("/userpics/"))
				sendFile(ex, picDir, path.substring(10));
			else if (path.equals("/ykq/domeDeal.htm"))
				sendFile(ex, dataDir, "deal.htm");
			else {
				String answer;
				synchronized (this) {
					answer = answer(path, p, files, base);
				}
				send(ex, answer == null ? 404 : 200, "text/plain; charset=UTF-8",
						(answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private String answer(String path, Map<String, String> p, Map<String, byte[]> files, String base) throws IOException {
		switch (path) {
		case "/doMeStyleV2/getForupdataBean.do":
			return toInt(p.get("versonCode"), 0) < minVersion ? "yes" : "no";
		case "/doMeStyleV3/getRecommendPics.json":
		case "/doMeStyleV3/getRecommendPicsForDebug.json": {
			JsonArray all = data("recommend.json").getAsJsonArray(), r = new JsonArray();
			int from = toInt(p.get("picIndex"), 0);
			for (JsonElement e : page(all, from, from + toInt(p.get("pageNum"), all.size()))) {
				JsonObject f = e.getAsJsonObject(), o = new JsonObject();
				o.addProperty("picPath", base + "/files/" + f.get("preview").getAsString());
				o.add("partNames", f.get("partNames"));
				o.add("sex", f.get("sex"));
				o.add("zipName", f.get("zipName"));
				o.addProperty("partDataURL", base + "/files/" + f.get("zip").getAsString());
				o.add("flage", f.get("flage"));
				r.add(o);
			}
			return r.toString();
		}
		case "/doMeStyleV3/userRegistByTel.json":
			if (user(p.get("uuid"), p.get("platform")) != null)
				return "error_exsit";
			return addUser(p).get("userId");
		case "/doMeStyleV3/userLoginByTel.json": {
			Map<String, String> u = user(p.get("uuid"), "tel");
			if (u == null)
				return "error_notExsit";
			if (!u.get("passWord").equals(p.get("password")))
				return "error_reject";
			JsonObject o = new JsonObject();
			for (String k : new String[] { "userId", "uuid", "nickName", "userImagURL" })
				o.addProperty(k, u.get(k));
			return o.toString();
		}
		case "/doMeStyleV3/resetPassWordByTel.json": {
			Map<String, String> u = user(p.get("uuid"), "tel");
			if (u == null)
				return "fail";
			u.put("passWord", p.get("passWord"));
			return "success";
		}
		case "/doMeStyleV3/userLogOrRegWXWBQQ.json": {
			if (empty(p.get("uuid")))
				return "-1";
			Map<String, String> u = user(p.get("uuid"), p.get("platform"));
			return (u != null ? u : addUser(p)).get("userId");
		}
		case "/doMeStyleV3/saveUserChooesFaceInfo.json": {
			Map<String, String> f = new HashMap<>();
			f.put("msgId", String.valueOf(++lastFavId));
			for (String k : new String[] { "userId", "type", "introStr", "sex", "faceCombinationInfo" })
				f.put(k, p.getOrDefault(k, ""));
			f.put("timeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			File pic = new File(picDir, "fav" + lastFavId + ".png");
			Files.write(pic.toPath(), files.getOrDefault("smalPic", new byte[0]));
			f.put("pic", pic.getAbsolutePath());
			favourites.add(f);
			return f.get("msgId");
		}
		case "/doMeStyleV3/getUserSavedInfo.json": {
			JsonArray mine = new JsonArray();
			for (Map<String, String> f : favouritesOf(p.get("userId"))) {
				JsonObject o = new JsonObject();
				o.addProperty("msgId", Integer.parseInt(f.get("msgId")));
				o.addProperty("imgURL", base + "/userpics/" + new File(f.get("pic")).getName());
				for (String k : new String[] { "introStr", "sex", "type", "faceCombinationInfo", "timeStr" })
					o.addProperty(k, f.get(k));
				mine.add(o);
			}
			JsonObject r = new JsonObject();
			r.addProperty("allcount", mine.size());
			r.add("beanlist", page(mine, toInt(p.get("picIndex"), 0), toInt(p.get("pageNum"), mine.size())));
			return r.toString();
		}
		case "/doMeStyleV3/removeSavedInfo.json":
			for (Map<String, String> f : favourites)
				if (f.get("msgId").equals(p.get("id")) && f.get("userId").equals(p.get("userId"))) {
					favourites.remove(f);
					new File(f.get("pic")).delete();
					return "ok";
				}
			return "fail";
		case "/duduStyle/getSysMsgFy.do": {
			JsonArray all = data("sysmsgs.json").getAsJsonArray();
			int from = toInt(p.get("sysMsgIndex"), 0);
			JsonObject r = new JsonObject();
			r.add("sysMsgs", page(all, from, from + toInt(p.get("pageNum"), all.size())));
			return r.toString();
		}
		case "/doMeStyleV2/getRandomPic.do": {
			String[] pics = new File(dataDir, "backgrounds").list();
			Arrays.sort(pics);
			return base + "/files/backgrounds/" + pics[new Random().nextInt(pics.length)];
		}
		case "/doMeStyleV3/getLevel2BigData.json": {
			JsonObject all = data("level2.json").getAsJsonObject();
			if (!"head".equals(p.get("type")) || p.get("sex") == null || !all.has(p.get("sex")))
				return "null";
			JsonObject one = all.getAsJsonObject(p.get("sex")), r = new JsonObject();
			r.add("info", one.get("info"));
			r.addProperty("dataPath", base + "/files/" + one.get("zip").getAsString());
			return r.toString();
		}
		case "/doMeStyleV3/getAllDataByPartServerlet.json":
		case "/doMeStyleV3/getLeve2Data.json": {
			// 前者按 sex+part 列出（带 sex），后者按各部位提交的编号（如 face=k2）列出（不带 sex，客户端据此区分）
			boolean byPart = path.endsWith("getAllDataByPartServerlet.json");
			JsonArray r = new JsonArray();
			for (JsonElement e : data("parts.json").getAsJsonArray()) {
				JsonObject f = e.getAsJsonObject(), o = new JsonObject();
				String part = f.get("part").getAsString();
				if (!f.get("sex").getAsString().equals(p.get("sex"))
						|| !(byPart ? part.equals(p.get("part")) : f.get("key").getAsString().equals(p.get(part))))
					continue;
				o.add("dataName", f.get("dataName"));
				o.add(byPart ? "dataIntro" : "dataInfo", f.get("dataIntro"));
				if (byPart)
					o.add("sex", f.get("sex"));
				o.addProperty("urlPath", base + "/files/" + f.get("zip").getAsString());
				r.add(o);
			}
			return r.toString();
		}
		case "/doMeStyleV3/getFaceInfoByPeopleName.json":
			for (JsonElement e : data("people.json").getAsJsonArray()) {
				JsonObject f = e.getAsJsonObject();
				if (f.get("name").getAsString().equals(p.get("peopleName"))) {
					StringBuilder sb = new StringBuilder(f.get("name").getAsString());
					for (String k : new String[] { "face", "brow", "eye", "nose", "mouth" })
						sb.append('|').append(f.get(k).getAsString());
					return sb.toString();
				}
			}
			return "";
		// Unlike Face++, no api_key or api_secret is checked, so a request without them still gets
		// an answer.
		case "/v2/detection/detect":
			return detect(files.get("img"));
		default:
			return null;
		}
	}

	/** Face++ 检测的替身：从上传图片的尺寸回答（宽>=高 为 Male），点位是固定的百分比 */
	private static String detect(byte[] img) {
		BufferedImage bi = null;
		try {
			bi = img == null ? null : ImageIO.read(new ByteArrayInputStream(img));
		} catch (IOException e) {
			// 不是图片：不返回人脸
		}
		int w = bi == null ? 0 : bi.getWidth(), h = bi == null ? 0 : bi.getHeight();
		JsonObject r = new JsonObject();
		r.addProperty("img_width", w);
		r.addProperty("img_height", h);
		JsonArray faces = new JsonArray();
		if (w >= 32 && h >= 32) {
			JsonObject face = new JsonObject(), attr = new JsonObject(), gender = new JsonObject(), mark = new JsonObject();
			face.addProperty("face_id", Integer.toHexString(Arrays.hashCode(img)));
			gender.addProperty("value", w >= h ? "Male" : "Female");
			attr.add("gender", gender);
			face.add("attribute", attr);
			mark.add("left_eye_center", point(35, 40));
			mark.add("right_eye_center", point(65, 40));
			mark.add("mouth_upper_lip_top", point(50, 70));
			face.add("landmark", mark);
			faces.add(face);
		}
		r.add("face", faces);
		return r.toString();
	}

	private static JsonObject point(double x, double y) {
		JsonObject o = new JsonObject();
		o.addProperty("x", x);
		o.addProperty("y", y);
		return o;
	}

	private Map<String, String> user(String uuid, String platform) {
		for (Map<String, String> u : users)
			if (u.get("uuid").equals(uuid) && u.get("platform").equals(platform))
				return u;
		return null;
	}

	private Map<String, String> addUser(Map<String, String> p) {
		Map<String, String> u = new HashMap<>();
		u.put("userId", String.valueOf(users.size() + 1));
		for (String k : new String[] { "uuid", "platform", "nickName", "userImagURL", "passWord" })
			u.put(k, p.getOrDefault(k, ""));
		users.add(u);
		return u;
	}

	private JsonElement data(String name) throws IOException {
		try (Reader r = new InputStreamReader(Files.newInputStream(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r); // 宽松解析：允许文件头的 // 注释
		}
	}

	private static JsonArray page(JsonArray all, int from, int to) {
		JsonArray r = new JsonArray();
		for (int i = Math.max(from, 0); i < Math.min(to, all.size()); i++)
			r.add(all.get(i));
		return r;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (empty(s))
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data：文本字段放 p，带 filename 的放 files */
	private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
		String b = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		String s = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + b;
		for (int i = s.indexOf(sep), next; i >= 0 && (next = s.indexOf(sep, i + sep.length())) >= 0; i = next) {
			String part = s.substring(i + sep.length(), next);
			int h = part.indexOf("\r\n\r\n");
			Matcher m = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find())
				continue;
			byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, h).contains("filename="))
				files.put(m.group(1), value);
			else
				p.put(m.group(1), new String(value, StandardCharsets.UTF_8));
		}
	}

	private static void sendFile(HttpExchange ex, File dir, String name) throws IOException {
		File f = new File(dir, name);
		if (name.contains("..") || !f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".zip") ? "application/zip"
				: name.endsWith(".htm") ? "text/html; charset=UTF-8" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
