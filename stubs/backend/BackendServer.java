/*
 * Stand-in for the app's backend hosts: the app server (safecloud/), config and upload server
 * (fileos/), the image server (img/, and any stored key), the share pages (websafe/) and the version
 * check page (app.example/.../android*.html). Plain JDK HTTP server on 127.0.0.1; all actions go to
 * Backend. Run it in-process with start(port)/stop(), or alone:
 *   java -cp target/classes:$(cat cp.txt) backend.BackendServer 8080
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {
	private static volatile HttpServer server;
	private static ServerSocket relay;
	private static Backend backend;

	/**
	 * starts the stand-in on 127.0.0.1:port and returns its base URL. The fixed host names (stubs/backend/hosts)
	 * are reached on port 80, which other runs on this machine may hold: this JVM's connections to port 80 go
	 * instead, through the JVM's proxy selector (SOCKS 5), to a relay of this run that hands them on to this
	 * stand-in.
	 */
	public static synchronized String start(int port) throws IOException {
		if (server != null)
			server.stop(0);
		backend = new Backend();
		// -Dbackend.ad=image file,link,title: one start-up ad, published from yesterday to tomorrow
		String[] ad = System.getProperty("backend.ad", "").split(",", 3);
		if (ad.length == 3) {
			String key = new java.io.File(ad[0]).getName(), f = "yyyy-MM-dd HH:mm:ss";
			putFile(key, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(ad[0])));
			putAd(key, Store.format(new java.util.Date(System.currentTimeMillis() - 86400000L), f),
					Store.format(new java.util.Date(System.currentTimeMillis() + 86400000L), f), ad[1], ad[2]);
		}
		server = open(port);
		backend.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// the published release's package, a file named by -Dbackend.release.apk (default: none published)
		if (System.getProperty("backend.release.apk") != null)
			backend.db.files.put("app2.apk", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System
					.getProperty("backend.release.apk"))));
		if (relay == null) {
			relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			daemon(() -> {
				while (true)
					try {
						Socket c = relay.accept();
						daemon(() -> relay(c));
					} catch (IOException e) {
						return;
					}
			});
		}
		final List<Proxy> socks = Collections.singletonList(new Proxy(Proxy.Type.SOCKS, relay.getLocalSocketAddress()));
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return "socket".equals(uri.getScheme()) && uri.getPort() == 80 ? socks
						: Collections.singletonList(Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		return backend.base;
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "backend relay");
		t.setDaemon(true);
		t.start();
	}

	/** one SOCKS 5 connection (no authentication, CONNECT to any port-80 address) handed on to this stand-in */
	private static void relay(Socket c) {
		try (Socket client = c; Socket s = new Socket(Proxy.NO_PROXY)) {
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			in.readFully(new byte[in.readUnsignedShort() & 0xff]); // version, methods
			out.write(new byte[] { 5, 0 });
			int type = in.readInt() & 0xff; // version, CONNECT, reserved, address type
			in.readFully(new byte[(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()) + 2]);
			s.connect(server.getAddress());
			out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
			daemon(() -> {
				try {
					in.transferTo(s.getOutputStream());
					s.shutdownOutput();
				} catch (IOException e) {
				}
			});
			s.getInputStream().transferTo(out);
		} catch (IOException e) {
		}
	}

	private static HttpServer open(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		s.createContext("/", new BackendServer());
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		return s;
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** e.g. http://127.0.0.1:8080/ */
	public static String baseUrl() {
		return backend == null ? null : backend.base;
	}

	/** the app's server settings (preference keys read by HomeClient.refreshUrls) pointing here */
	public static Map<String, String> appSettings() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		JSONObject c = JSON.parseObject(backend.handle("serverConfig/findConfigByParam.action",
				new HashMap<String, String>()).getString("result"));
		for (String k : c.keySet())
			m.put(k, c.getString(k));
		return m;
	}

	/** the last SMS verification code issued for a phone number */
	public static String lastVerifyCode(String phone) {
		synchronized (backend) {
			return backend.db.codes.get(phone);
		}
	}

	/** a device (by serial or md5) reports its position; sos raises an SOS alarm */
	public static void devicePosition(String sn, double lat, double lon, int battery, boolean sos) {
		synchronized (backend) {
			JSONObject dev = backend.db.deviceBySn(sn);
			JSONObject pos = backend.position(dev.getString("id"), lat, lon, battery, "G");
			if (sos)
				backend.alarm(dev.getString("id"), "100_3", (dev.getString("cName").length() > 0
						? dev.getString("cName") : sn) + " asks for help (SOS)",
						pos.getString("id"));
		}
	}

	/** a device reports readings: {"steps":n} and/or heart_rate, systolic_pressure, diastolic_pressure */
	public static void deviceReport(String sn, String json) {
		synchronized (backend) {
			JSONObject dev = backend.db.deviceBySn(sn);
			JSONObject st = backend.db.settings(dev.getString("id")), r = JSON.parseObject(json);
			if (r.containsKey("steps"))
				st.put("steps", r.getIntValue("steps"));
			for (String k : new String[] { "heart_rate", "systolic_pressure" })
				if (r.containsKey(k)) {
					JSONObject h = new JSONObject(true);
					h.put(k, r.getString(k));
					if (k.startsWith("sys"))
						h.put("diastolic_pressure", r.getString("diastolic_pressure"));
					h.put("dCreated", Store.now());
					h.put("cGuardianId", dev.getString("id"));
					h.put("iType", k.startsWith("heart") ? 1 : 2);
					st.getJSONArray("health").add(h);
				}
		}
	}

	/** a device (by serial or md5) uploads a remote recording (its audio key): a 70_0 message to each watcher */
	public static void deviceRecording(String sn, String key) {
		synchronized (backend) {
			JSONObject dev = backend.db.deviceBySn(sn);
			for (String w : backend.db.watchers(dev.getString("id")))
				backend.db.message(w, "70_0", "Remote recording", dev.getString("cName") + " recorded a voice", key,
						dev.getString("id"));
		}
	}

	/** the id of the device of that serial (or md5) */
	public static String deviceId(String sn) {
		synchronized (backend) {
			return backend.db.deviceBySn(sn).getString("id");
		}
	}

	/** the account of that phone number logs in on another phone: a new session, which ends the one before */
	public static void loginElsewhere(String phone) {
		synchronized (backend) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("loginname", phone);
			p.put("password", backend.db.userByTel(phone).getString("_pwd"));
			backend.handle("account/login.action", p);
		}
	}

	/** the commands the app sent to a device (by id or serial), as JSON: [{cmd, from, dCreated}] */
	public static String commandsSent(String device) {
		synchronized (backend) {
			JSONObject dev = backend.db.users.containsKey(device) ? backend.db.users.get(device)
					: backend.db.deviceBySn(device);
			return backend.db.settings(dev.getString("id")).getJSONArray("cmds").toJSONString();
		}
	}

	/** the messages kept for a user (message centre, push), newest last, as JSON MessageListItems */
	public static String messagesFor(String userId) {
		synchronized (backend) {
			com.alibaba.fastjson.JSONArray l = new com.alibaba.fastjson.JSONArray();
			for (JSONObject m : backend.db.messages)
				if (userId.equals(m.getString("_to")))
					l.add(Store.pub(m));
			return l.toJSONString();
		}
	}

	/** the crash logs the app sent (appLog/sendCrashLog), as JSON */
	public static String crashLogs() {
		synchronized (backend) {
			return JSON.toJSONString(backend.db.crashLogs);
		}
	}

	/** the operator stores a file (e.g. the release apk) under a key of the image/file server */
	public static void putFile(String key, byte[] data) {
		synchronized (backend) {
			backend.db.files.put(key, data);
		}
	}

	/** the operator publishes a start-up ad: image key (stored with putFile), dates yyyy-MM-dd HH:mm:ss, link */
	public static void putAd(String imgUrl, String startDate, String endDate, String linkUrl, String title) {
		synchronized (backend) {
			backend.db.ads.add(new JSONObject(true).fluentPut("imgUrl", imgUrl).fluentPut("startDate", startDate)
					.fluentPut("endDate", endDate).fluentPut("linkUrl", linkUrl).fluentPut("title", title));
		}
	}

	/** the feedback received, as JSON: [{content, type, userId, dCreated}] */
	public static String feedback() {
		synchronized (backend) {
			return JSON.toJSONString(backend.db.feedback);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println("backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> params = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), params);
			byte[] body = read(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			byte[] file = null;
			if (type.startsWith("multipart/form-data"))
				file = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
			else if (params.containsKey("token") || !type.startsWith("application/x-www-form-urlencoded"))
				file = body.length > 0 ? body : null;
			else
				form(new String(body, StandardCharsets.UTF_8), params);
			if (path.endsWith("qr/getGroupQrCodeV2.action")) {
				String t;
				synchronized (backend) {
					t = backend.db.token("g", params.get("groupId"));
				}
				send(ex, 200, "image/png", qr("http://app.example/index.html?type=2&token=" + t));
			} else if (path.endsWith(".action")) {
				String[] seg = path.split("/");
				String action = seg[seg.length - 2] + "/" + seg[seg.length - 1];
				send(ex, 200, "application/json;charset=UTF-8", backend.handle(action, params).toJSONString()
						.getBytes(StandardCharsets.UTF_8));
			} else if ("POST".equals(ex.getRequestMethod()) && file != null) {
				// upload: key and token of qnUpload/getToken, file as a multipart field or the raw body
				String key = params.get("key");
				synchronized (backend) {
					if (!backend.db.uploadTokens.contains(params.get("token"))) {
						send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
						return;
					}
					if (key == null || key.length() == 0)
						key = "F" + backend.db.next();
					backend.db.files.put(key, file);
				}
				send(ex, 200, "application/json", JSON.parseObject("{}").fluentPut("key", key)
						.fluentPut("hash", Integer.toHexString(java.util.Arrays.hashCode(file)))
						.toJSONString().getBytes(StandardCharsets.UTF_8));
			} else if (path.matches(".*android[A-Za-z_]*\\.html")) {
				// version check page: the published release, set with -Dbackend.release.versioncode,
				// .compatibleVersioncode, .version, .description (default: the release this build is)
				JSONObject r = JSON.parseObject("{\"versioncode\":26,\"compatibleVersioncode\":26,\"version\":\"2.0\","
						+ "\"description\":\"\",\"content\":\"\"}");
				for (String k : new String[] { "versioncode", "compatibleVersioncode", "version", "description" })
					r.put(k, System.getProperty("backend.release." + k, r.getString(k)));
				r.put("upgradeApp", backend.base + "app2.apk");
				r.put("url", backend.base + "app2.apk");
				send(ex, 200, "text/html;charset=UTF-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("share/index.html")) {
				String who = "";
				synchronized (backend) {
					String t = backend.db.tokens.get(params.get("token"));
					if (t != null && t.startsWith("u:")) {
						JSONObject u = backend.db.users.get(t.substring(2));
						who = u.getString("cName") + " " + u.getString("dRcvTime") + " " + u.getString("iLat") + ","
								+ u.getString("iLon");
					}
				}
				send(ex, 200, "text/html;charset=UTF-8", ("<html><body>" + who.replace("<", "&lt;")
						+ "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".png") && path.contains("qrcode/")) {
				send(ex, 200, "image/png", qr(backend.base));
			} else {
				String key = URLDecoder.decode(path.substring(1), "UTF-8");
				if (key.startsWith("img/"))
					key = key.substring(4);
				byte[] data;
				synchronized (backend) {
					data = backend.db.files.get(key);
				}
				if (data == null)
					send(ex, 404, "text/plain", ("no " + key).getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/octet-stream", data);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void form(String s, Map<String, String> params) throws IOException {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (pair.length() > 0)
				params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	/** fields into params; returns the bytes of the part that carries a file name (or is named "file") */
	private static byte[] multipart(byte[] body, String boundary, Map<String, String> params) {
		String all = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
		byte[] file = null;
		int at = all.indexOf(sep);
		while (at >= 0) {
			int start = at + sep.length();
			if (all.startsWith("--", start))
				break;
			int head = all.indexOf("\r\n\r\n", start), next = all.indexOf("\r\n" + sep, head);
			if (head < 0 || next < 0)
				break;
			String headers = all.substring(start, head);
			int n = headers.indexOf("name=\"");
			String name = n < 0 ? "" : headers.substring(n + 6, headers.indexOf('"', n + 6));
			byte[] value = java.util.Arrays.copyOfRange(body, head + 4, next);
			if (headers.contains("filename=") || name.equals("file"))
				file = value;
			else
				params.put(name, new String(value, StandardCharsets.UTF_8));
			at = next + 2;
		}
		return file;
	}

	private static byte[] qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++)
			for (int y = 0; y < m.getHeight(); y++)
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
