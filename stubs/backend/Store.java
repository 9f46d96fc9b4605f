/*
 * Stand-in for the app server's database: accounts and devices, sessions, SMS codes, friends, groups,
 * positions, alarms, messages, help requests, device settings and commands, uploaded files. In memory
 * only; records are fastjson objects whose public keys are the fields of the app's models, keys
 * starting with "_" stay on the server.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.frontia.api.PushServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

class Store {
	/** accounts (iRegType 5) and devices (1 person, 2 pet, 3 item) by id, CacheUserInfo fields */
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** ak -> user id; a user's current ak is its "_ak" */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** phone -> last SMS code issued */
	final Map<String, String> codes = new HashMap<String, String>();
	/** user id -> (friend id -> nickname given by the user) */
	final Map<String, Map<String, String>> friends = new HashMap<String, Map<String, String>>();
	/** user id -> friend list version */
	final Map<String, Integer> friendVer = new HashMap<String, Integer>();
	/** "from|to" -> addType of a pending friend request */
	final Map<String, String> requests = new LinkedHashMap<String, String>();
	final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
	/** share token -> "u:id" or "g:id" */
	final Map<String, String> tokens = new HashMap<String, String>();
	final List<JSONObject> positions = new ArrayList<JSONObject>();
	final List<JSONObject> alarms = new ArrayList<JSONObject>();
	final List<JSONObject> messages = new ArrayList<JSONObject>();
	final Map<String, JSONObject> helps = new LinkedHashMap<String, JSONObject>();
	/** device id -> settings: mode, interval, silence, clocks, vibrate, fallDown, whiteList, loveTels, steps, health, cmds */
	final Map<String, JSONObject> settings = new HashMap<String, JSONObject>();
	final Set<String> uploadTokens = new HashSet<String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** start-up ads (StartUpImg fields), put by the operator */
	final List<JSONObject> ads = new ArrayList<JSONObject>();
	final List<JSONObject> crashLogs = new ArrayList<JSONObject>();
	private int seq = 1000;

	String newId(String prefix) {
		return prefix + (++seq);
	}

	int next() {
		return ++seq;
	}

	static String now() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** server times are GMT+8, as the app reads them (Utils.transformToDefaultZone) */
	static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08:00");

	static String format(Date d, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(ZONE);
		return f.format(d);
	}

	static Date parse(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			f.setTimeZone(ZONE);
			return f.parse(s);
		} catch (Exception e) {
			return new Date(0);
		}
	}

	JSONObject newUser(int regType, String name, String tel) {
		JSONObject u = new JSONObject();
		String id = newId(regType == 5 ? "U" : "D");
		u.put("id", id);
		u.put("cName", name == null ? "" : name);
		u.put("cTel", tel == null ? "" : tel);
		u.put("cAvatar", "");
		u.put("iRegType", regType);
		u.put("iState", "1");
		u.put("iShowFlag", 1);
		u.put("iChangeSim", "2");
		u.put("guaGender", "1");
		u.put("cVer", "3.3.2");
		u.put("dRcvTime", "");
		// one digit per device function: 3 = the owner and others may use it
		String all = "3333333333333333333333333333333333333333";
		u.put("cSensor", all);
		u.put("cSensorV2", all);
		u.put("defaultSensor", all);
		u.put("dValidity", format(new Date(System.currentTimeMillis() + 365L * 86400000L), "yyyy-MM-dd"));
		users.put(id, u);
		touch(id);
		return u;
	}

	void touch(String id) {
		JSONObject u = users.get(id);
		if (u != null)
			u.put("dataVer", String.valueOf(next()));
	}

	JSONObject userByTel(String tel) {
		if (tel == null || tel.length() == 0)
			return null;
		for (JSONObject u : users.values())
			if (tel.equals(u.getString("cTel")) && u.getIntValue("iRegType") == 5 && u.containsKey("_pwd"))
				return u;
		return null;
	}

	JSONObject deviceBySn(String sn) {
		if (sn == null)
			return null;
		for (JSONObject u : users.values())
			if (sn.equalsIgnoreCase(u.getString("cMd5")) || sn.equalsIgnoreCase(u.getString("cNo")))
				return u;
		return null;
	}

	JSONObject settings(String id) {
		JSONObject s = settings.get(id);
		if (s == null && !users.containsKey(id))
			throw new IllegalArgumentException("Unknown device.");
		if (s == null) {
			s = new JSONObject();
			s.put("mode", "1");
			s.put("interval", "300");
			s.put("fallDown", 2);
			s.put("vibrate", 5);
			s.put("steps", 0);
			s.put("clocks", new JSONArray());
			s.put("health", new JSONArray());
			s.put("cmds", new JSONArray());
			s.put("whiteList", new JSONArray());
			s.put("loveTels", new JSONArray());
			s.put("signs", new JSONArray());
			settings.put(id, s);
		}
		return s;
	}

	Map<String, String> friendsOf(String id) {
		Map<String, String> m = friends.get(id);
		if (m == null) {
			m = new LinkedHashMap<String, String>();
			friends.put(id, m);
		}
		return m;
	}

	void befriend(String a, String b) {
		if (a.equals(b))
			return;
		if (!friendsOf(a).containsKey(b)) {
			friendsOf(a).put(b, "");
			bumpFriends(a);
		}
		if (!friendsOf(b).containsKey(a)) {
			friendsOf(b).put(a, "");
			bumpFriends(b);
		}
	}

	void unfriend(String a, String b) {
		if (friendsOf(a).remove(b) != null)
			bumpFriends(a);
		if (friendsOf(b).remove(a) != null)
			bumpFriends(b);
	}

	void bumpFriends(String id) {
		friendVer.put(id, next());
	}

	String token(String kind, String id) {
		for (Map.Entry<String, String> e : tokens.entrySet())
			if (e.getValue().equals(kind + ":" + id))
				return e.getKey();
		String t = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase() + next();
		tokens.put(t, kind + ":" + id);
		return t;
	}

	/** groups whose member list holds the id */
	List<JSONObject> groupsOf(String id) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : groups.values())
			if (members(g).contains(id))
				list.add(g);
		return list;
	}

	@SuppressWarnings("unchecked")
	static List<String> members(JSONObject g) {
		return (List<String>) g.get("_members");
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> nicknames(JSONObject g) {
		return (Map<String, String>) g.get("_nick");
	}

	/** everybody who sees the id's alarms: friends, device owner and group fellows */
	Set<String> watchers(String id) {
		Set<String> s = new HashSet<String>(friendsOf(id).keySet());
		JSONObject u = users.get(id);
		if (u != null && u.getString("cGuardianId") != null)
			s.add(u.getString("cGuardianId"));
		for (JSONObject g : groupsOf(id))
			s.addAll(members(g));
		s.remove(id);
		return s;
	}

	JSONObject message(String to, String type, String title, String content, String optId, String applyId) {
		JSONObject m = new JSONObject();
		m.put("id", newId("M"));
		m.put("applyId", applyId == null ? "" : applyId);
		m.put("title", content);
		m.put("cOptTitle", title);
		m.put("cContent", content);
		m.put("cOptId", optId == null ? "" : optId);
		m.put("cOptType", type);
		m.put("dCreated", now());
		m.put("iReadState", "1");
		m.put("_to", to);
		messages.add(m);
		// pushed to the phone the account logged in on (title, description, custom_content with its messageType)
		JSONObject u = users.get(to);
		if (u != null && u.getString("_push") != null)
			PushServer.push(u.getString("_push"), new JSONObject(true).fluentPut("title", title).fluentPut("description",
					content).fluentPut("custom_content", new JSONObject(true).fluentPut("messageType", type).fluentPut(
					"msgId", m.getString("id")).fluentPut("title", title).fluentPut("content", content).fluentPut("optId",
					m.getString("cOptId")).fluentPut("applyId", m.getString("applyId")).fluentPut("dCreated",
					m.getString("dCreated"))).toJSONString());
		return m;
	}

	static JSONObject pub(JSONObject o) {
		JSONObject c = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet())
			if (!e.getKey().startsWith("_"))
				c.put(e.getKey(), e.getValue());
		return c;
	}

	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
