package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's HTTP server (bookapi.example and api.example, routed on the path alone).
 * Own program: {@link #main} serves 127.0.0.1:80; tests call {@link #start()} and {@link #reset()}.
 * Wire protocol: the request's "para" (urlencoded or multipart) is Base64 of
 * a JSON whose values are Base64; answers are {"code":..,"result":..} with every scalar of the result
 * in Base64. Data lives in memory: the seed files stubs/seed/*.json (one per area, each an object
 * table name -> rows) are loaded at start; what the app creates is added in memory.
 * Each area registers its paths in its own class (see UserApi), called from the static block below; the
 * store, collect, page and picture helpers here serve them all.
 */
public class ApiServer {

	/** One endpoint: the decoded request in, the answer out (null: no such page, 404). */
	public interface Endpoint {
		Reply answer(Req r) throws Exception;
	}

	/** A request: the decoded para values (or the query of a GET) and the URLs of the uploaded files. */
	public static class Req {
		public final Map<String, String> params = new HashMap<String, String>();
		/** multipart part name -> URLs of its stored files, in the order sent */
		public final Map<String, List<String>> files = new HashMap<String, List<String>>();

		/** The value, "" when absent. */
		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public int num(String key, int def) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The latitude and longitude sent, null when none ("0" or "-1" for both). */
		public double[] position() {
			double la = number(get("latitude")), lo = number(get("longitude"));
			return (la == 0 || la == -1) && (lo == 0 || lo == -1) ? null : new double[] { la, lo };
		}
	}

	public static class Reply {
		final String type;
		final byte[] body;

		Reply(String type, String body) {
			this(type, body.getBytes(StandardCharsets.UTF_8));
		}

		Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	public static final int PORT = 80;
	public static final String HOST_URL = "http://bookapi.example";
	private static final String SERVER_KEY = "server.ApiServer.http";
	/** Which copy of this class (one per Robolectric sandbox) the running server answers from. */
	private static final String OWNER_KEY = "server.ApiServer.owner";
	private static final Base64.Decoder B64IN = Base64.getMimeDecoder();
	private static final SecureRandom RANDOM = new SecureRandom();

	private static final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private static final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static final Map<String, String[]> codes = new HashMap<String, String[]>();
	/** How long a verify code stays good. */
	public static long codeLifeMillis = 10 * 60 * 1000;
	/** A row's page, GET <folder>/<id>.html: answered by the route "<folder>/" with the param "id". */
	private static final Pattern PAGE = Pattern.compile("(.+/)([^/]+)\\.html");

	static {
		UserApi.register();
		RentApi.register();
		AccountApi.register();
		InfoApi.register();
		HotelApi.register();
		ShareApi.register();
		WorkApi.register();
		PlasticApi.register();
		HomeApi.register();
	}

	public static void main(String[] args) throws Exception {
		start();
		log("serving bookapi.example and api.example on 127.0.0.1:" + PORT);
	}

	/**
	 * Starts serving once per JVM; later calls from the same copy do nothing. The HttpServer is kept in the system
	 * properties, so that a second copy of this class (another Robolectric sandbox) takes it over
	 * instead of binding the port again.
	 */
	public static synchronized void start() throws IOException, JSONException {
		if (System.getProperties().get(OWNER_KEY) == ApiServer.class) {
			return;
		}
		HttpServer http = (HttpServer) System.getProperties().get(SERVER_KEY);
		if (http == null) {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			http.start();
			System.getProperties().put(SERVER_KEY, http);
		} else {
			http.removeContext("/");
		}
		reset();
		http.createContext("/", ApiServer::handle);
		System.getProperties().put(OWNER_KEY, ApiServer.class);
	}

	/** Back to the seed: drops what the app created, the uploads and the verify codes. */
	public static synchronized void reset() throws IOException, JSONException {
		tables.clear();
		uploads.clear();
		codes.clear();
		File[] seeds = new File(System.getProperty("server.seed", "stubs/seed")).listFiles((d, n) -> n.endsWith(".json"));
		for (File f : seeds) {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			for (Iterator<String> it = seed.keys(); it.hasNext();) {
				String name = it.next();
				JSONArray rows = seed.getJSONArray(name);
				for (int i = 0; i < rows.length(); i++) {
					table(name).add(rows.getJSONObject(i));
				}
			}
		}
	}

	public static void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	static void log(String s) {
		System.out.println("[server] " + s);
	}

	private static synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Reply reply = null;
		int status = 200;
		try {
			Req r = "POST".equals(ex.getRequestMethod()) ? parse(ex) : query(ex.getRequestURI().getRawQuery());
			log(ex.getRequestMethod() + " " + path + " " + r.params + " " + r.files);
			Endpoint e = routes.get(path.substring(1));
			Matcher page = PAGE.matcher(path.substring(1));
			if (e == null && page.matches()) {
				e = routes.get(page.group(1));
				r.params.put("id", page.group(2));
			}
			if (e != null) {
				reply = e.answer(r);
			} else if (uploads.containsKey(path)) {
				String type = URLConnection.guessContentTypeFromName(path);
				reply = new Reply(type == null ? "application/octet-stream" : type, uploads.get(path));
			}
			if (reply == null) {
				status = 404;
				reply = new Reply("text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = new Reply("text/plain", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(status, reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	// ---- request decoding

	private static Req parse(HttpExchange ex) throws IOException, JSONException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!type.startsWith("multipart/") || !b.find()) {
			Req form = query(new String(body, StandardCharsets.ISO_8859_1));
			return decode(form.get("para"), new Req());
		}
		Req r = new Req();
		String para = "";
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue; // preamble and the closing "--"
			}
			String head = part.substring(0, h);
			byte[] data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length())
					.getBytes(StandardCharsets.ISO_8859_1);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file != null) {
				r.files.computeIfAbsent(name, k -> new ArrayList<String>()).add(store(file, data));
			} else if ("para".equals(name)) {
				para = new String(data, StandardCharsets.UTF_8);
			}
		}
		return decode(para, r);
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** para: Base64 of a JSON text (with raw line feeds) whose values are Base64 of UTF-8. */
	static Req decode(String para, Req r) throws JSONException {
		if (para.isEmpty()) {
			return r;
		}
		String inner = new String(B64IN.decode(para), StandardCharsets.UTF_8).replace("\r", "").replace("\n", "");
		JSONObject o = new JSONObject(inner);
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			r.params.put(k, new String(B64IN.decode(o.optString(k).replaceAll("\\s", "")), StandardCharsets.UTF_8));
		}
		return r;
	}

	/** a=b&c=d (a form body or a GET query), plain. */
	private static Req query(String q) throws IOException {
		Req r = new Req();
		if (q != null && !q.isEmpty()) {
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
				r.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
		return r;
	}

	// ---- answers

	/** Code 100 with a result (S1 object, S2 list, S3 object of lists, S4 list of one-list objects). */
	public static Reply ok(Object result) throws JSONException {
		return json(new JSONObject().put("code", "100").put("result", enc(result)));
	}

	/** A code-only answer. */
	public static Reply code(String code) throws JSONException {
		return json(new JSONObject().put("code", code));
	}

	/** H: a plain page, the title as heading over one paragraph a text, all escaped. */
	public static Reply html(String title, String... texts) {
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(title))
				.append("</title></head><body><h1>").append(esc(title)).append("</h1>");
		for (String t : texts) {
			page.append("<p>").append(esc(t)).append("</p>");
		}
		return new Reply("text/html; charset=utf-8", page.append("</body></html>").toString());
	}

	/** H: the page of one text of a row under the row's name; null (404) for no row. */
	public static Reply html(JSONObject row, String nameKey, String textKey) {
		return row == null ? null : html(row.optString(nameKey), row.optString(textKey));
	}

	public static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The URL of a row's page, served by the route folder + "/" (see {@link #PAGE}). */
	public static String pageUrl(String folder, String id) {
		return HOST_URL + "/" + folder + "/" + id + ".html";
	}

	/** Serves a placeholder PNG (Base64) at path; returns its URL. */
	public static String picture(String path, String png) {
		byte[] data = Base64.getDecoder().decode(png);
		route(path, r -> new Reply("image/png", data));
		return HOST_URL + "/" + path;
	}

	/** B: the whole answer in Base64 (NO_WRAP), for the multipart uploads and the callers that decode. */
	public static Reply wrap(Reply r) {
		return new Reply("text/plain", Base64.getEncoder().encode(r.body));
	}

	private static Reply json(JSONObject o) {
		return new Reply("application/json; charset=utf-8", o.toString());
	}

	/** Every scalar in Base64, containers kept. */
	@SuppressWarnings("unchecked")
	static Object enc(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v, out = new JSONObject();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				out.put(k, enc(o.opt(k)));
			}
			return out;
		}
		if (v instanceof JSONArray || v instanceof List) {
			JSONArray a = v instanceof JSONArray ? (JSONArray) v : new JSONArray((List<Object>) v), out = new JSONArray();
			for (int i = 0; i < a.length(); i++) {
				out.put(enc(a.opt(i)));
			}
			return out;
		}
		return Base64.getEncoder().encodeToString(String.valueOf(v).getBytes(StandardCharsets.UTF_8));
	}

	/** Puts the values of from under keys, as text ("" when absent), into to; returns to. */
	public static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
		for (String k : keys) {
			to.put(k, from.optString(k));
		}
		return to;
	}

	/** A new JSON object from key, value, key, value... */
	public static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	// ---- the store

	/** A table's rows, newest first (the seed's order for seed rows). */
	public static List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
	}

	/** The rows of a table whose keys hold the given values (key, value, key, value...). */
	public static List<JSONObject> rows(String table, String... kv) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		next: for (JSONObject row : table(table)) {
			for (int i = 0; i < kv.length; i += 2) {
				if (!kv[i + 1].equals(row.optString(kv[i]))) {
					continue next;
				}
			}
			out.add(row);
		}
		return out;
	}

	/** The first row of a table whose keys hold the given values, or null. */
	public static JSONObject one(String table, String... kv) {
		List<JSONObject> found = rows(table, kv);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The member named by the user_id param, or null. */
	public static JSONObject member(Req r) {
		return one("members", "user_id", r.get("user_id"));
	}

	/** "" and "0" ask for all. */
	public static boolean any(String wanted) {
		return wanted.isEmpty() || "0".equals(wanted);
	}

	/** The rows whose key holds the wanted value; {@link #any} keeps all. */
	public static List<JSONObject> filter(List<JSONObject> rows, String key, String wanted) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (any(wanted) || wanted.equals(o.optString(key))) {
				out.add(o);
			}
		}
		return out;
	}

	/** Deletes the rows whose key holds the param of that name: 100, or 101 when there is none. */
	public static Reply remove(Req r, String table, String key) throws JSONException {
		return code(table(table).removeAll(rows(table, key, r.get(key))) ? "100" : "101");
	}

	/** Adds a row at the top with the next id under idKey; returns the id. */
	public static String add(String table, String idKey, JSONObject row) throws JSONException {
		int max = 0;
		for (JSONObject o : table(table)) {
			max = Math.max(max, o.optInt(idKey));
		}
		String id = String.valueOf(max + 1);
		row.put(idKey, id);
		table(table).add(0, row);
		return id;
	}

	/** One page of rows: the params page (1-based) and page_size (20). */
	public static List<JSONObject> page(List<JSONObject> rows, Req r) {
		int size = r.num("page_size", 20), from = (Math.max(r.num("page", 1), 1) - 1) * size;
		return from >= rows.size() ? new ArrayList<JSONObject>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** A row's list form, for {@link #page(List, Req, Form)}; in {@link #collectList} null leaves the row out. */
	public interface Form {
		JSONObject of(JSONObject row) throws JSONException;
	}

	/** One page of rows, each in its list form. */
	public static List<JSONObject> page(List<JSONObject> rows, Req r, Form form) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : page(rows, r)) {
			out.add(form.of(row));
		}
		return out;
	}

	// ---- collects: rows {collect_id, user_id, key} in a table of their own, the targets' ids under key

	/** The user's collect_id of a target, "0" when none. */
	public static String collectId(String collects, String key, String user, String target) {
		JSONObject c = one(collects, "user_id", user, key, target);
		return c == null ? "0" : c.optString("collect_id");
	}

	/**
	 * Collects the target named by the param key (a row of targets) for the member: S1 {collect_id}; 101 for an
	 * unknown member or target; a target collected already gives 103 when refuseTwice, else its collect_id again.
	 */
	public static Reply addCollect(Req r, String collects, String targets, String key, boolean refuseTwice) throws JSONException {
		if (member(r) == null || one(targets, key, r.get(key)) == null) {
			return code("101");
		}
		String id = collectId(collects, key, r.get("user_id"), r.get(key));
		if (!"0".equals(id)) {
			return refuseTwice ? code("103") : ok(obj("collect_id", id));
		}
		return ok(obj("collect_id", add(collects, "collect_id", obj("user_id", r.get("user_id"), key, r.get(key)))));
	}

	/** The user's collects, newest first, paged (S2): each target that still stands in its list form, with collect_id. */
	public static Reply collectList(Req r, String collects, String targets, String key, Form form) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : rows(collects, "user_id", r.get("user_id"))) {
			JSONObject target = one(targets, key, c.optString(key)), row = target == null ? null : form.of(target);
			if (row != null) {
				found.add(row.put("collect_id", c.optString("collect_id")));
			}
		}
		return ok(page(found, r));
	}

	// ---- shared row parts

	/** Puts member_name and member_photo of the member user_id ("" when unknown) into out. */
	public static JSONObject author(JSONObject out, String user) throws JSONException {
		JSONObject m = one("members", "user_id", user);
		return out.put("member_name", m == null ? "" : m.optString("login_name")).put("member_photo",
				m == null ? "" : m.optString("member_photo"));
	}

	/** A photo list (PostImageModel, RentImageDetailsModel) of URLs (null: none); one file serves both sizes. */
	public static List<JSONObject> photos(JSONArray urls) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; urls != null && i < urls.length(); i++) {
			out.add(obj("thumb_img", urls.getString(i), "big_img", urls.getString(i)));
		}
		return out;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	public static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Metres on the sphere between two points. */
	public static double metres(double la1, double lo1, double la2, double lo2) {
		double p1 = Math.toRadians(la1), p2 = Math.toRadians(la2);
		double dp = p2 - p1, dl = Math.toRadians(lo2 - lo1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- uploads

	/** Keeps an uploaded file, served back by GET; returns its absolute URL. */
	public static String store(String filename, byte[] data) {
		int dot = filename.lastIndexOf('.');
		String path = "/upload/" + (uploads.size() + 1) + (dot < 0 ? "" : filename.substring(dot));
		uploads.put(path, data);
		return HOST_URL + path;
	}

	/** The bytes of a stored upload, by its URL. */
	public static byte[] file(String url) {
		return uploads.get(url.substring(HOST_URL.length()));
	}

	// ---- verify codes (sent to this log in place of an SMS)

	public static String newCode(String tel) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(tel, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		log("verify code for " + tel + ": " + code);
		return code;
	}

	/** 0 good, 1 wrong or never sent, 2 expired. */
	public static int checkCode(String tel, String code) {
		String[] c = codes.get(tel);
		if (c == null || !c[0].equals(code)) {
			return 1;
		}
		return System.currentTimeMillis() - Long.parseLong(c[1]) > codeLifeMillis ? 2 : 0;
	}

	/** The latest code sent to tel, for tests. */
	public static synchronized String verifyCode(String tel) {
		String[] c = codes.get(tel);
		return c == null ? null : c[0];
	}
}
