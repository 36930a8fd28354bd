/*
 * Stand-in for the kstk-api backend's request parsing (test code only). One Req per call:
 * parameters from the query string, an application/x-www-form-urlencoded body, a
 * multipart/form-data body (text fields here, file parts in files) or a JSON body (its top-level
 * values as parameters, the whole object in json). All UTF-8; a later source overrides an earlier one.
 */
package kstk;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
	/** Rows per page where the app pages with cp. */
	public static final int PAGE_SIZE = 10;

	public final Store store;
	public final String method;
	/** The path after "/kstk-api/" (or after "/" outside it), e.g. "appuser/login". */
	public final String path;
	/** host:port the app addressed, e.g. "203.0.113.1:8080" (proxy form) or "127.0.0.1:port". */
	public final String host;
	public final Map<String, String> params = new LinkedHashMap<>();
	/** File parts of a multipart body, by field name (e.g. "imgFile"). */
	public final Map<String, Store.Upload> files = new LinkedHashMap<>();
	/** The JSON body, or null. */
	public JsonElement json;

	Req(HttpExchange ex, Store store, int port) throws IOException {
		this.store = store;
		method = ex.getRequestMethod();
		URI uri = ex.getRequestURI();
		String p = uri.getPath() == null ? "/" : uri.getPath();
		path = p.startsWith("/kstk-api/") ? p.substring(10) : p.substring(1);
		String h = uri.getAuthority() != null ? uri.getAuthority() : ex.getRequestHeaders().getFirst("Host");
		host = h != null ? h : "127.0.0.1:" + port;
		parseForm(uri.getRawQuery());
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		String text = new String(body, StandardCharsets.UTF_8);
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type);
		} else if (type.contains("json") || text.trim().startsWith("{")) {
			if (!text.trim().isEmpty()) {
				json = JsonParser.parseString(text);
				if (json.isJsonObject())
					for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet())
						if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
			}
		} else {
			parseForm(text);
		}
	}

	/** A parameter, or null when absent. */
	public String p(String name) {
		return params.get(name);
	}

	/** A parameter, or def when absent or empty. */
	public String p(String name, String def) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? def : v;
	}

	/** The aid sent ("-1" or "" when logged out, null when absent). */
	public String aid() {
		return params.get("aid");
	}

	/** The user of aid, or null when logged out or unknown. */
	public Store.User user() {
		String aid = aid();
		return aid == null ? null : store.user(aid);
	}

	/** The 1-based page cp; 1 when absent, empty or not a number. */
	public int cp() {
		try {
			return Math.max(1, Integer.parseInt(p("cp", "1")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** Page cp of a list, PAGE_SIZE rows; past the end an empty list. */
	public <T> List<T> page(List<T> all) {
		return page(all, PAGE_SIZE);
	}

	public <T> List<T> page(List<T> all, int size) {
		int from = (cp() - 1) * size;
		if (from >= all.size()) return new ArrayList<>();
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** An absolute URL under the host the app addressed, e.g. url("files/u1.jpg"). */
	public String url(String pathAfterApi) {
		return "http://" + host + "/kstk-api/" + pathAfterApi;
	}

	private void parseForm(String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(byte[] body, String type) {
		String boundary = null;
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
		}
		if (boundary == null) return;
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// A leading CRLF lets the first delimiter match like the others.
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int pos = indexOf(data, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
			start += 2; // CRLF after the delimiter
			int next = indexOf(data, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) break;
			String headers = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = new byte[next - headEnd - 4];
			System.arraycopy(data, headEnd + 4, content, 0, content.length);
			String name = null, filename = null, ctype = "application/octet-stream";
			for (String line : headers.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = attr(line, "name");
					filename = attr(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					ctype = line.substring(13).trim();
				}
			}
			if (name != null) {
				if (filename == null) {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				} else {
					Store.Upload u = new Store.Upload();
					u.name = filename;
					u.contentType = ctype;
					u.data = content;
					files.put(name, u);
				}
			}
			pos = next;
		}
	}

	private static String attr(String header, String key) {
		for (String part : header.split(";")) {
			part = part.trim();
			if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = from; i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (data[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}
}
