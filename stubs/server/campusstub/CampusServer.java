// Stand-in for the campus app's server (survey/api.md): the HTTP side; see Campus for the actions.
package campusstub;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the campus app's server (the six hosts of survey/api.md, pointed at 127.0.0.1 by
 * stubs/hosts): /api_v2.php actions (JSON) and pages (HTML), /upload/... images and the
 * /api/upload.php file upload, answered from stubs/server/campus-data.json and the changes made
 * since the last reset(). Port from the system property campus.port (default 80).
 */
public final class CampusServer {
	private static CampusServer server;
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private final Campus campus = new Campus();
	private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "campus-server");
		t.setDaemon(true);
		return t;
	});
	private final HttpServer http;

	private CampusServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("campus.port", 80)), 0);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the one server of this JVM (class loader), or returns the running one. */
	public static synchronized CampusServer start() {
		if (server == null) {
			try {
				server = new CampusServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return server;
	}

	/** Reloads the data file, dropping every change (votes, bookings, sign-ups, users, uploads). */
	public static synchronized void reset() {
		if (server != null) {
			server.campus.load();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.http.stop(0);
			server.pool.shutdownNow();
			server = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/api_v2.php")) {
				Object reply = campus.call(form(ex.getRequestURI().getRawQuery(), new String(body, UTF_8)));
				if (reply instanceof String) {
					send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(UTF_8));
				} else {
					json(ex, reply);
				}
			} else if (path.equals("/api/upload.php")) {
				String[] part = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
				json(ex, campus.upload(part == null ? null : part[0], part == null ? null : part[1].getBytes(ISO_8859_1)));
			} else if (path.startsWith("/upload/")) {
				byte[] file = campus.file(path.substring(8));
				send(ex, 200, file == null ? "image/png" : "application/octet-stream", file == null ? png(path) : file);
			} else {
				send(ex, 404, "text/plain; charset=utf-8", ("no such path " + path).getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Query then body, form-encoded in utf-8; a repeated key keeps its first value, a bare key is "". */
	private static Map<String, String> form(String query, String body) {
		Map<String, String> params = new HashMap<>();
		for (String src : new String[] { query, body }) {
			for (String pair : src == null ? new String[0] : src.split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty()) {
					params.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
				}
			}
		}
		return params;
	}

	/** The first part of a multipart body that carries a file: {name, content as ISO-8859-1 text}. */
	private static String[] filePart(String type, byte[] body) {
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return null;
		}
		String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = FILENAME.matcher(head < 0 ? "" : part.substring(0, head));
			if (m.find() && part.endsWith("\r\n")) {
				return new String[] { new String(m.group(1).getBytes(ISO_8859_1), UTF_8), part.substring(head + 4, part.length() - 2) };
			}
		}
		return null;
	}

	/** A solid-colour 160x120 PNG, its colour taken from the path. */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[160 * 120];
		Arrays.fill(pixels, 0x404040 | (path.hashCode() & 0xbfbfbf));
		img.setRGB(0, 0, 160, 120, pixels, 0, 160);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void json(HttpExchange ex, Object reply) throws IOException {
		send(ex, 200, "application/json; charset=utf-8",
				JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}
}
