/*
 * Stand-in for the app's backend "kstk-api" (hosts 203.0.113.10:8080 and 203.0.113.1:8080), run
 * in-process by tests and the start: a JDK HttpServer on 127.0.0.1 that the app reaches through
 * the http.proxyHost/http.proxyPort setting. It routes by path only, so proxy-form requests for
 * either host (and port-80 picture URLs such as http://203.0.113.1/share.png) land here.
 *
 * Paths after "/kstk-api/" go to the handler registered for them; each area registers its own in
 * its Api class (listed in AREAS). Replies use the app's envelope {"code","msg","list"}:
 * code "200" success, FAIL_CODE ("0") failure with a msg the app toasts, "-2" signed in elsewhere.
 * Uploaded files and placeholder pictures (any other *.png/*.jpg path) are served by GET.
 */
package kstk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class KstkServer {

	/** Every area's endpoints; start() registers them all. */
	static final List<Supplier<Api>> AREAS = List.of(CoreApi::new, AccountApi::new, ChapterApi::new,
			RealExamApi::new, RandomExamApi::new, SimulationApi::new, VipDiffApi::new, OfflineApi::new,
			RecordsApi::new, InformationApi::new);

	public static final String OK_CODE = "200";
	/** Code of a refused request (wrong password, missing input, short balance, ...). */
	public static final String FAIL_CODE = "0";
	/** Code of a request whose st is not the user's current single_time (signed in elsewhere). */
	public static final String RELOGIN_CODE = "-2";

	/** One endpoint: returns an envelope (ok/fail) or a List, which is sent as ok(list). */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final Store store = new Store();
	private final Map<String, Handler> handlers = new HashMap<>();
	private final Map<String, Boolean> checked = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;

	public static KstkServer start() {
		KstkServer s = new KstkServer();
		for (Supplier<Api> area : AREAS) area.get().register(s);
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "kstk-api");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Registers an endpoint that answers "-2" to a logged-in aid whose st is stale. */
	public void handle(String path, Handler h) {
		handle(path, true, h);
	}

	/** Registers an endpoint; checkSession false for calls made before or without a login. */
	public void handle(String path, boolean checkSession, Handler h) {
		handlers.put(path, h);
		checked.put(path, checkSession);
	}

	// ---- envelope helpers

	public static Map<String, Object> ok(List<?> list) {
		return ok("成功", list);
	}

	public static Map<String, Object> ok(String msg, List<?> list) {
		return envelope(OK_CODE, msg, list);
	}

	public static Map<String, Object> fail(String msg) {
		return envelope(FAIL_CODE, msg, new ArrayList<>());
	}

	public static Map<String, Object> relogin() {
		return envelope(RELOGIN_CODE, "您的账号已在其他设备登录，请重新登录", new ArrayList<>());
	}

	private static Map<String, Object> envelope(String code, String msg, List<?> list) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("list", list);
		return m;
	}

	/** A row from key, value, key, value... (keeps the order). */
	public static Map<String, Object> row(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
		return m;
	}

	// ---- dispatch

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex, store, port());
			Handler h = handlers.get(r.path);
			if (h == null) {
				String name = r.path.substring(r.path.lastIndexOf('/') + 1);
				Store.Upload u;
				synchronized (store) {
					u = store.uploads.get(name);
				}
				if (u != null) {
					send(ex, 200, u.contentType, u.data);
				} else if (name.matches("(?i).+\\.(png|jpe?g|gif)")) {
					send(ex, 200, "image/png", placeholderPng(name));
				} else {
					System.err.println("kstk-api: no endpoint " + ex.getRequestURI());
					send(ex, 404, "application/json; charset=UTF-8", json(fail("接口不存在: " + r.path)));
				}
				return;
			}
			Object out;
			synchronized (store) {
				Store.User u = r.user();
				String st = r.p("st");
				if (checked.get(r.path) && u != null && st != null && !st.equals(u.single_time)) out = relogin();
				else out = h.handle(r);
			}
			if (out instanceof List) out = ok((List<?>) out);
			send(ex, 200, "application/json; charset=UTF-8", json(out));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=UTF-8", json(fail("服务器错误: " + e)));
		}
	}

	private static byte[] json(Object o) {
		return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A plain 64x64 PNG in one colour taken from the name, so different pictures look different. */
	static byte[] placeholderPng(String name) throws IOException {
		int size = 64, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0); // filter: none
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
			raw.writeTo(z);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
				.put((byte) 0).put((byte) 0).put((byte) 0).array());
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(t);
		png.write(data);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
