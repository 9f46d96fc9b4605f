/*
 * Stand-in for the app server's, config server's and upload server's actions (*.action): one
 * dispatcher that keeps in memory what the app sends (Store) and answers {state, code, message,
 * result} with result as the JSON of the model the caller parses. It also stands in for the devices'
 * side of the server: commands the app sends to a device are kept and answered with their SMS text,
 * and what a device reports (positions, steps, health) comes in through the public methods of
 * BackendServer.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.ChatServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Backend {
	static final int RANGE = 500;
	/** actions answered without a session */
	private static final Set<String> OPEN = new HashSet<String>(Arrays.asList("account/login",
			"account/visitorLogin", "account/updateThirdPartyLogin", "account/register", "account/findPassword",
			"account/deviceRegister", "verify/getVerifyCode", "appAbility/findAbilitys",
			"serverConfig/findConfigByParam", "systemConfig/findSystemValueByKey", "adInfo/getAdInfo",
			"appLog/sendCrashLog", "traitType/findTraitTypeList", "device/checkDeviceV2",
			"feedback/sendFeedback", "qnUpload/getToken", "device/registerDevice"));

	/** the areas (id, parent id, name) of the area picker: provinces, cities, districts */
	static final String[][] GAZETTEER = { { "11", "", "Beijing" }, { "31", "", "Shanghai" },
			{ "1101", "11", "Beijing City" }, { "110101", "1101", "Dongcheng" }, { "110102", "1101", "Xicheng" },
			{ "3101", "31", "Shanghai City" }, { "310101", "3101", "Huangpu" }, { "310104", "3101", "Xuhui" } };

	final Store db = new Store();
	/** the stand-in's own address, e.g. http://127.0.0.1:8080/ */
	String base;
	private final Random random = new Random();

	private Map<String, String> p;
	private String me;

	static JSONObject reply(int state, int code, String message, Object result) {
		JSONObject r = new JSONObject(true);
		r.put("state", state);
		r.put("code", code);
		r.put("message", message);
		if (result != null)
			r.put("result", result instanceof String ? result : JSON.toJSONString(result));
		return r;
	}

	static JSONObject ok(Object result) {
		return reply(2, 0, "success", result);
	}

	/** success without data: a non-empty result, so that BackeyResponseListener calls onDataGet */
	static JSONObject done() {
		return ok("{}");
	}

	static JSONObject fail(int code, String message) {
		return reply(1, code, message, "");
	}

	private String s(String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private double d(String key) {
		try {
			return Double.parseDouble(s(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<String> split(String v) {
		List<String> l = new ArrayList<String>();
		for (String x : v.split("\\|"))
			if (x.trim().length() > 0)
				l.add(x.trim());
		return l;
	}

	synchronized JSONObject handle(String action, Map<String, String> params) {
		p = params;
		if (action.endsWith(".action"))
			action = action.substring(0, action.length() - ".action".length());
		String ak = s("ak");
		me = db.sessions.get(ak);
		if (me != null && !ak.equals(db.users.get(me).getString("_ak"))) {
			me = null;
			if (!OPEN.contains(action))
				return fail(100, "Your account has logged in on another device.");
		}
		if (me == null && !OPEN.contains(action))
			return fail(100, "Please log in again.");
		try {
			JSONObject r = dispatch(action);
			return r != null ? r : fail(0, "Unknown action " + action);
		} catch (IllegalArgumentException e) {
			return fail(0, e.getMessage());
		} catch (RuntimeException e) {
			return fail(0, String.valueOf(e));
		}
	}

	private JSONObject dispatch(String a) {
		switch (a) {
		// ---------- config, misc ----------
		case "serverConfig/findConfigByParam": {
			JSONObject c = new JSONObject();
			c.put("APP_SERVER", base + "safecloud/");
			c.put("UPLOAD_SERVER", base + "fileos/");
			c.put("NEXT_CONF_SERVER", base + "fileos/");
			c.put("WEB_CENTER_SERVER", base + "webcenter/");
			c.put("IMG_SERVER", base + "img/");
			c.put("WEB_SHARE_SERVER", base + "websafe/");
			c.put("NOTICE_SERVER", "");
			return ok(c);
		}
		case "systemConfig/findSystemValueByKey": {
			JSONObject c = new JSONObject();
			c.put("FRIEND_GROUP_RANGE", RANGE);
			c.put("MICRO_POWER_TIMEOUT", 300);
			c.put("VOLUNTEER_AVATAR", "");
			c.put("EXIGENCY_ALARM", "110");
			c.put("UPDATE_FLUSH_TIME", "{\"UPDATE_TIME\":60,\"FLUSH_TIME\":10,\"BASE_UPDATE_TIME\":60,\"BASE_FLUSH_TIME\":10}");
			c.put("REMOTE_RECORDING_TIME_OUT", "60");
			c.put("WHITELIST_MAX_NUM", "10");
			c.put("LOVETELS_MAX_NUM", "5");
			c.put("REMOTE_PHOTO_TIME_OUT", "60");
			c.put("CUSTOMER_SERVICE", "{\"name\":\"Service\",\"portrait\":\"\"}");
			c.put("CLOCK_MAX_NUM", "5");
			c.put("CLOCK_VOICE_TIMEOUT", "15");
			return ok(c);
		}
		case "appAbility/findAbilitys":
			// the app's feature switches, one digit each (SafeCloudApp.Func), set with -Dbackend.abilities
			return ok(new JSONObject().fluentPut("cAbilitys", System.getProperty("backend.abilities", "1111101111111")));
		case "adInfo/getAdInfo": {
			JSONArray l = new JSONArray();
			l.addAll(db.ads);
			return ok(l.isEmpty() ? "" : l); // no ad: an empty result
		}
		case "appLog/sendCrashLog":
			db.crashLogs.add(new JSONObject((Map) p));
			return done();
		case "feedback/sendFeedback": {
			JSONObject f = new JSONObject((Map) p);
			f.put("userId", me);
			f.put("dCreated", Store.now());
			db.feedback.add(f);
			return done();
		}
		case "traitType/findTraitTypeList": {
			JSONArray l = new JSONArray();
			String[] names = { "Medical care", "Rescue", "Escort", "Repair" };
			for (int i = 0; i < names.length; i++)
				l.add(JSON.parseObject("{\"id\":\"" + (i + 1) + "\",\"cTraitName\":\"" + names[i]
						+ "\",\"cMicroPowerName\":\"" + names[i] + "\",\"iDefaultFlag\":" + (i == 0 ? 1 : 0) + "}"));
			return ok(l);
		}
		case "qnUpload/getToken": {
			String t = "UT" + Long.toHexString(random.nextLong());
			db.uploadTokens.add(t);
			return ok(t);
		}
		case "qnUpload/toGrayImage":
			return done();
		case "gazetteer/findGazetteerList": {
			JSONArray l = new JSONArray();
			for (String[] a2 : GAZETTEER)
				if (a2[1].equals(s("parentId")))
					l.add(JSON.parseObject("{}").fluentPut("id", a2[0]).fluentPut("cName", a2[2]));
			return ok(l);
		}
		// ---------- accounts ----------
		case "verify/getVerifyCode": {
			String tel = s("account");
			boolean known = db.userByTel(tel) != null;
			if ("1".equals(s("verifyType")) && known)
				return fail(0, "This number is already registered.");
			if ("2".equals(s("verifyType")) && !known)
				return fail(301, "This number is not registered.");
			db.codes.put(tel, String.valueOf(100000 + random.nextInt(900000)));
			System.out.println("backend stand-in: SMS code for " + tel + ": " + db.codes.get(tel));
			return done();
		}
		case "account/register":
		case "account/registermember": {
			String tel = s("registerName");
			if (db.userByTel(tel) != null)
				return fail(0, "This number is already registered.");
			if (!s("verifyCode").equals(db.codes.get(tel)))
				return fail(0, "Wrong verification code.");
			db.codes.remove(tel);
			JSONObject u = a.equals("account/registermember") && me != null ? db.users.get(me)
					: db.newUser(5, s("userName"), tel);
			u.put("cTel", tel);
			u.put("cName", s("userName"));
			u.put("_pwd", s("password"));
			u.put("cIdCode", s("idCode"));
			u.put("_traits", s("traitType"));
			// accounts that may ask volunteers for help: -Dbackend.helpMe=phone,phone
			if (Arrays.asList(System.getProperty("backend.helpMe", "").split(",")).contains(tel))
				u.put("iHelpMeFlag", 1);
			u.put("iShowFlag", 1);
			db.touch(u.getString("id"));
			if (a.equals("account/registermember"))
				return reply(0, 0, "success", "");
			return ok(login(u, 1));
		}
		case "account/login": {
			JSONObject u = db.userByTel(s("loginname"));
			if (u == null)
				return fail(301, "This account does not exist.");
			if (!s("password").equals(u.getString("_pwd")))
				return fail(0, "Wrong password.");
			return ok(login(u, 0));
		}
		case "account/visitorLogin": {
			String mc = s("machineCode");
			JSONObject u = null;
			for (JSONObject x : db.users.values())
				if (mc.equals(x.getString("_machine")) && !x.containsKey("_pwd"))
					u = x;
			int fresh = u == null ? 1 : 0;
			if (u == null) {
				u = db.newUser(5, "Visitor", "");
				u.put("_machine", mc);
			}
			return ok(login(u, fresh));
		}
		case "account/updateThirdPartyLogin": {
			String out = s("type") + ":" + s("outId");
			JSONObject u = null;
			for (JSONObject x : db.users.values())
				if (out.equals(x.getString("_outId")))
					u = x;
			if (u == null && me != null)
				u = db.users.get(me);
			int fresh = u == null ? 1 : 0;
			if (u == null)
				u = db.newUser(5, s("name"), "");
			u.put("_outId", out);
			if (s("name").length() > 0 && u.getString("cName").length() == 0)
				u.put("cName", s("name"));
			if (s("gender").length() > 0)
				u.put("guaGender", "0".equals(s("gender")) ? "2" : "1");
			return ok(login(u, fresh));
		}
		case "account/findPassword": {
			JSONObject u = db.userByTel(s("account"));
			if (u == null)
				return fail(301, "This account does not exist.");
			if (!s("verifyCode").equals(db.codes.get(s("account"))))
				return fail(0, "Wrong verification code.");
			db.codes.remove(s("account"));
			u.put("_pwd", s("password"));
			u.remove("_ak");
			return done();
		}
		case "account/logout":
			db.users.get(me).remove("_ak");
			db.users.get(me).remove("_push");
			return done();
		case "account/deviceRegister": {
			JSONObject dev = db.deviceBySn(s("md5"));
			if (dev == null)
				return fail(0, "Unknown device.");
			dev.put("_pending", s("machineCode"));
			return reply(0, 0, "success", "true");
		}
		case "user/changePassword": {
			JSONObject u = db.users.get(me);
			if (p.containsKey("oldPassword") && !s("oldPassword").equals(u.getString("_pwd")))
				return fail(0, "Wrong password.");
			u.put("_pwd", p.containsKey("newPassword") ? s("newPassword") : s("password"));
			return done();
		}
		case "user/changeLoginName": {
			String tel = p.containsKey("loginName") ? s("loginName") : s("account");
			if (db.userByTel(tel) != null)
				return fail(0, "This number is already registered.");
			if (p.containsKey("verifyCode") && !s("verifyCode").equals(db.codes.get(tel)))
				return fail(0, "Wrong verification code.");
			db.users.get(me).put("cTel", tel);
			db.touch(me);
			return done();
		}
		case "user/setInvisible":
			db.users.get(me).put("iShowFlag", "1".equals(s("invisible")) || "2".equals(s("iShowFlag")) ? 2 : 1);
			db.touch(me);
			return done();
		// ---------- users ----------
		case "user/findUserInfoV2": {
			JSONArray l = new JSONArray();
			for (String acc : split(s("accounts"))) {
				String id = acc.split(",")[0];
				JSONObject u = db.users.get(id.toUpperCase());
				if (u == null && "3".equals(s("type")))
					u = db.userByTel(id);
				if (u == null && db.tokens.containsKey(id) && db.tokens.get(id).startsWith("u:"))
					u = db.users.get(db.tokens.get(id).substring(2));
				if (u != null)
					l.add(userInfo(u.getString("id")));
			}
			// AddApp: 301 = not an account number; a well-formed number without an account is offered an invite
			if (l.isEmpty() && "3".equals(s("type")))
				return s("accounts").matches("1\\d{10}") ? fail(0, "This number has no account yet.")
						: fail(301, "This account does not exist.");
			return ok(l);
		}
		case "user/modifyUserInfo": {
			String id = s("id").length() > 0 ? s("id") : me;
			JSONObject u = db.users.get(id);
			if (u == null)
				return fail(0, "Unknown user.");
			for (String k : new String[] { "guaGender", "cFirstConName", "cFirstConTel", "cSecondConName",
					"cSecondConTel", "cAvatar", "cName", "dBirthday", "cBloodType", "cMedicalHistory", "cAddr",
					"cAd", "languageType" })
				if (p.containsKey(k))
					u.put(k, s(k));
			if (p.containsKey("cAd")) {
				// the area's name with its parents' names: "province city district"
				String mc = "";
				for (String aid = s("cAd"); aid.length() > 0;) {
					String parent = "";
					for (String[] a2 : GAZETTEER)
						if (a2[0].equals(aid)) {
							mc = a2[2] + (mc.length() > 0 ? " " : "") + mc;
							parent = a2[1];
						}
					aid = parent;
				}
				u.put("cAdMc", mc);
			}
			if (p.containsKey("tel"))
				u.put("cTel", s("tel"));
			// nickName is the caller's own name for the device (DeviceDetailActivity keeps it as
			// the friend nickname)
			if (p.containsKey("nickName") && !id.equals(me) && db.friendsOf(me).containsKey(id)) {
				db.friendsOf(me).put(id, s("nickName"));
				db.bumpFriends(me);
			} else if (p.containsKey("nickName"))
				u.put("cName", s("nickName"));
			db.touch(id);
			return done();
		}
		case "user/checkContacts": {
			JSONArray l = new JSONArray();
			for (String tel : split(s("tels"))) {
				JSONObject u = db.userByTel(tel.replace(" ", "").replace("-", ""));
				if (u != null)
					l.add(JSON.parseObject("{\"id\":\"" + u.getString("id") + "\"}").fluentPut("cTel", tel)
							.fluentPut("cName", u.getString("cName")).fluentPut("cAvatar", u.getString("cAvatar"))
							.fluentPut("iRegType", u.getIntValue("iRegType")));
			}
			return ok(l);
		}
		case "user/findHealthInfo": {
			JSONArray health = db.settings(s("optId")).getJSONArray("health");
			JSONArray l = new JSONArray();
			JSONObject rate = null, pressure = null;
			for (Object o : health) {
				JSONObject h = (JSONObject) o;
				if (h.containsKey("heart_rate"))
					rate = h;
				if (h.containsKey("systolic_pressure"))
					pressure = h;
			}
			if (rate != null)
				l.add(rate);
			if (pressure != null)
				l.add(pressure);
			return ok(l);
		}
		// ---------- friends ----------
		case "friendship/findfriendsListV2": {
			String of = s("optId").length() > 0 ? s("optId") : me;
			JSONArray l = new JSONArray();
			for (Map.Entry<String, String> e : db.friendsOf(of).entrySet()) {
				JSONObject f = db.users.get(e.getKey());
				if (f == null)
					continue;
				JSONObject i = new JSONObject(true);
				i.put("cFriendId", e.getKey());
				i.put("cNickname", e.getValue());
				i.put("iRelationShip", of.equals(f.getString("cGuardianId")) ? 2 : 1);
				i.put("cName", f.getString("cName"));
				i.put("cAvatar", f.getString("cAvatar"));
				i.put("iRegType", f.getIntValue("iRegType"));
				i.put("alarmType", alarmOf(e.getKey(), of).getString("alarmType"));
				i.put("isAdd", 1);
				i.put("simValid", "1");
				l.add(i);
			}
			JSONObject r = new JSONObject();
			Integer v = db.friendVer.get(of);
			r.put("dataVer", String.valueOf(v == null ? 1 : v));
			r.put("result", l.toJSONString());
			return ok(r);
		}
		case "friendship/sendFriendRequest": {
			JSONObject f = db.users.get(s("friendId"));
			if (f == null)
				return fail(301, "This account does not exist.");
			if (db.friendsOf(me).containsKey(f.getString("id")))
				return fail(0, "Already friends.");
			// a device's requests go to its owner
			String to = f.getIntValue("iRegType") == 5 ? f.getString("id") : f.getString("cGuardianId");
			if (to == null)
				return fail(0, "This device has no owner.");
			db.requests.put(me + "|" + f.getString("id"), s("addType"));
			JSONObject u = db.users.get(me);
			db.message(to, "10_" + (s("addType").length() > 0 ? s("addType") : "1"), "Friend request",
					u.getString("cName") + " asks to add " + f.getString("cName"), f.getString("id"), me);
			return done();
		}
		case "friendship/addFriend": {
			String other = s("friendId");
			if (!db.users.containsKey(other))
				return fail(301, "This account does not exist.");
			String target = me;
			for (String k : new ArrayList<String>(db.requests.keySet()))
				if (k.startsWith(other + "|")) {
					String t = k.substring(other.length() + 1);
					if (t.equals(me) || me.equals(db.users.get(t).getString("cGuardianId"))) {
						target = t;
						db.requests.remove(k);
					}
				}
			db.befriend(other, target);
			db.message(other, "11_1", "Friend request accepted", db.users.get(target).getString("cName")
					+ " is now your friend", target, null);
			return done();
		}
		case "friendship/deleteFriend":
			db.unfriend(s("optId").length() > 0 ? s("optId") : me, s("friendId"));
			return done();
		case "friendship/modifyNickname": {
			db.friendsOf(me).put(s("friendId"), s("nickname"));
			db.bumpFriends(me);
			return done();
		}
		case "friendship/userShare": {
			JSONObject t = new JSONObject();
			t.put("tokenId", db.token("u", s("userId").length() > 0 ? s("userId") : me));
			return ok(t);
		}
		case "friendship/updateDeviceOwner": {
			JSONObject dev = db.users.get(s("optId"));
			if (dev == null || !db.users.containsKey(s("ownerId")))
				return fail(0, "Unknown device.");
			dev.put("cGuardianId", s("ownerId"));
			db.befriend(s("optId"), s("ownerId"));
			db.touch(s("optId"));
			return done();
		}
		// ---------- groups ----------
		case "friendgroup/findgroupList": {
			JSONArray l = new JSONArray();
			for (JSONObject g : db.groupsOf(me))
				l.add(groupItem(g));
			return ok(l);
		}
		case "friendgroup/findgroupMemberListV3": {
			JSONArray l = new JSONArray();
			for (String pair : split(s("groupIds"))) {
				JSONObject g = db.groups.get(pair.split(",")[0]);
				l.add(g == null ? JSON.parseObject("{\"dataVer\":\"0\",\"result\":\"[]\"}") : memberList(g));
			}
			return ok(l);
		}
		case "friendgroup/findgroupMemberListV2": {
			JSONObject g = db.groups.get(s("groupId"));
			if (g == null || !Store.members(g).contains(me))
				return fail(201, "This group does not exist.");
			return ok(memberList(g));
		}
		case "friendgroup/findgroupDetailInfo": {
			JSONObject g = db.groups.get(s("groupId"));
			if (g == null)
				return fail(201, "This group does not exist.");
			JSONObject r = groupItem(g);
			r.put("hostId", g.getString("cGuardianId"));
			r.put("nickName", Store.nicknames(g).get(me));
			r.put("commentNum", g.getJSONArray("_comments").size());
			r.put("groupInfo", groupItem(g));
			return ok(r);
		}
		case "friendgroup/addGroup": {
			JSONObject g = new JSONObject(true);
			g.put("id", db.newId("G"));
			g.put("groupName", s("groupName"));
			g.put("cGuardianId", me);
			g.put("iType", s("type").length() > 0 ? Integer.parseInt(s("type")) : 1);
			g.put("iRescueType", 1);
			g.put("cDescription", "");
			g.put("dEndTime", s("endTime"));
			g.put("dCreated", Store.now());
			g.put("_members", new ArrayList<String>(Collections.singletonList(me)));
			g.put("_nick", new java.util.HashMap<String, String>());
			g.put("_comments", new JSONArray());
			g.put("_in", new JSONObject());
			setTarget(g);
			for (String id : split(s("ids")))
				if (db.users.containsKey(id) && !Store.members(g).contains(id))
					Store.members(g).add(id);
			db.groups.put(g.getString("id"), g);
			bumpGroup(g);
			return ok(JSON.parseObject("{\"id\":\"" + g.getString("id") + "\"}"));
		}
		case "friendgroup/addShareGroup": {
			String t = db.tokens.get(s("tokenId"));
			JSONObject g = t != null && t.startsWith("g:") ? db.groups.get(t.substring(2)) : null;
			if (g == null)
				return fail(0, "This group does not exist.");
			if (!Store.members(g).contains(me)) {
				Store.members(g).add(me);
				bumpGroup(g);
			}
			return reply(0, 0, "success", "");
		}
		case "friendgroup/addGroupMember": {
			for (String gid : split(s("groupId"))) {
				JSONObject g = db.groups.get(gid);
				if (g == null)
					return fail(201, "This group does not exist.");
				for (String id : split(s("ids")))
					if (db.users.containsKey(id) && !Store.members(g).contains(id)) {
						Store.members(g).add(id);
						db.message(id, "200_3", "Group", db.users.get(me).getString("cName") + " added you to "
								+ g.getString("groupName"), gid, null);
					}
				bumpGroup(g);
			}
			return done();
		}
		case "friendgroup/deleteGroup": {
			JSONObject g = group();
			if (me.equals(g.getString("cGuardianId")))
				db.groups.remove(g.getString("id"));
			else
				Store.members(g).remove(me);
			bumpGroup(g);
			return done();
		}
		case "friendgroup/deleteMember": {
			JSONObject g = group();
			Store.members(g).remove(s("id"));
			bumpGroup(g);
			return done();
		}
		case "friendgroup/deleteTarget": {
			JSONObject g = group();
			g.put("targetName", "");
			g.put("cTargetAddress", "");
			g.put("iLat", 0d);
			g.put("iLon", 0d);
			bumpGroup(g);
			return done();
		}
		case "friendgroup/updateGroupInfo": {
			JSONObject g = group();
			if (p.containsKey("groupName"))
				g.put("groupName", s("groupName"));
			if (p.containsKey("endTime"))
				g.put("dEndTime", s("endTime"));
			if (p.containsKey("cDescription"))
				g.put("cDescription", s("cDescription"));
			setTarget(g);
			bumpGroup(g);
			return reply(3, 0, "success", "{}");
		}
		case "friendgroup/updateRescueType": {
			JSONObject g = group();
			g.put("iRescueType", "2".equals(s("rescueType")) ? 2 : 1);
			bumpGroup(g);
			return reply(3, 0, "success", "{}");
		}
		case "friendgroup/modifyGroupNickname": {
			JSONObject g = group();
			Store.nicknames(g).put(s("id").length() > 0 ? s("id") : me, s("nickname"));
			bumpGroup(g);
			return done();
		}
		case "friendgroup/groupShare": {
			JSONObject g = group();
			String t = db.token("g", g.getString("id"));
			JSONObject r = new JSONObject();
			r.put("tokenId", t);
			r.put("groupId", g.getString("id"));
			r.put("groupName", g.getString("groupName"));
			r.put("qrUrl", "http://app.example/index.html?type=2&token=" + t);
			return ok(r);
		}
		case "friendgroup/findGroupCommentPageList": {
			JSONArray all = group().getJSONArray("_comments"), l = new JSONArray();
			int before = "1".equals(s("historyOrNewest")) && s("commentId").length() > 0
					? Integer.parseInt(s("commentId").replaceAll("\\D", "")) : Integer.MAX_VALUE;
			for (int i = all.size() - 1; i >= 0 && l.size() < 20; i--)
				if (Integer.parseInt(all.getJSONObject(i).getString("commentId").substring(1)) < before)
					l.add(all.get(i));
			return ok(l);
		}
		case "friendgroup/saveGroupComment": {
			JSONObject g = group();
			JSONObject u = db.users.get(me);
			JSONObject c = new JSONObject(true);
			c.put("commentId", db.newId("C"));
			c.put("cContent", p.containsKey("content") ? s("content") : s("cContent"));
			c.put("cGuardianId", me);
			c.put("cNickname", u.getString("cName"));
			c.put("cAvatar", u.getString("cAvatar"));
			c.put("dCreated", Store.now());
			g.getJSONArray("_comments").add(c);
			return done();
		}
		case "qr/getGroupQrCodeV2":
			return null; // an image, answered by BackendServer
		// ---------- devices ----------
		case "device/checkDevice":
		case "device/checkDeviceV2": {
			String sn = a.endsWith("V2") ? s("md5") : s("sn");
			if (sn.length() == 0)
				return fail(0, "No device number.");
			JSONObject dev = db.deviceBySn(sn);
			if (dev != null && dev.getString("cGuardianId") != null) {
				JSONObject r = new JSONObject();
				r.put("id", dev.getString("id"));
				r.put("iChangeSim", dev.getString("iChangeSim"));
				r.put("sameMachineCode", s("machineCode").length() > 0
						&& s("machineCode").equals(dev.getString("_machine")) ? "1" : "0");
				return reply(1, 302, "This device is already bound.", r);
			}
			return reply(0, 0, "success", "{\"iChangeSim\":2}");
		}
		case "device/registerDevice": {
			String sn = p.containsKey("md5") ? s("md5") : s("sn");
			JSONObject dev = db.deviceBySn(sn);
			if (dev != null && dev.getString("cGuardianId") != null)
				return reply(1, 302, "This device is already bound.", "");
			// regType is the add screen's choice (1 elder, 2 child, 3 pet, 4 car); iRegType is
			// the user type (1 person, 2 pet, 3 item)
			int type = s("regType").length() > 0 ? new int[] { 1, 1, 1, 2, 3 }[Integer.parseInt(s("regType"))]
					: s("iRegType").length() > 0 ? Integer.parseInt(s("iRegType")) : 1;
			if (dev == null) {
				dev = db.newUser(type, "", "");
				dev.put("iState", "0");
				// the function digits of the device's model (SafeCloudApp.DeviceFunc), set with
				// -Dbackend.cSensorV2 and -Dbackend.defaultSensor
				for (String k : new String[] { "cSensorV2", "defaultSensor" })
					dev.put(k, System.getProperty("backend." + k, dev.getString(k)));
			}
			// no session (a quick bind before login): the device's own account binds it and is logged in, its
			// login name the device's number, its password the app's default (SafeCloudApp.defaultPassword)
			JSONObject own = me != null ? null : db.newUser(5, "", sn);
			if (own != null) {
				own.put("cNo", sn);
				own.put("_pwd", "123456");
				me = own.getString("id");
			}
			dev.put("iRegType", type);
			dev.put("cMd5", sn);
			dev.put("cNo", sn);
			dev.put("cGuardianId", me);
			dev.put("_machine", s("machineCode"));
			for (String k : new String[] { "cName", "cAvatar", "guaGender", "dBirthday" })
				if (p.containsKey(k))
					dev.put(k, s(k));
			if (p.containsKey("tel") || p.containsKey("deviceSim"))
				dev.put("cTel", p.containsKey("tel") ? s("tel") : s("deviceSim"));
			String id = dev.getString("id");
			db.befriend(me, id);
			db.settings(id);
			for (String gid : split(s("groupId")))
				if (db.groups.containsKey(gid) && !Store.members(db.groups.get(gid)).contains(id)) {
					Store.members(db.groups.get(gid)).add(id);
					bumpGroup(db.groups.get(gid));
				}
			db.touch(id);
			if (own != null)
				return ok(login(own, 1));
			return ok(JSON.parseObject("{\"id\":\"" + id + "\"}"));
		}
		case "device/findPositionStatus": {
			JSONObject st = db.settings(s("optId"));
			boolean freq = "2".equals(s("type"));
			String[][] opts = freq
					? new String[][] { { "60", "1 minute" }, { "300", "5 minutes" }, { "600", "10 minutes" },
							{ "1800", "30 minutes" }, { "3600", "1 hour" } }
					: new String[][] { { "1", "Normal" }, { "2", "Power saving" }, { "3", "Real time" } };
			String cur = st.getString(freq ? "interval" : "mode");
			JSONArray l = new JSONArray();
			for (int i = 0; i < opts.length; i++) {
				JSONObject o = new JSONObject(true);
				o.put("id", String.valueOf(i + 1));
				o.put("type", freq ? 2 : 1);
				o.put("name", opts[i][1]);
				o.put("title", opts[i][1]);
				o.put("value", Integer.parseInt(opts[i][0]));
				o.put("desc", "");
				o.put("imgUrl", "");
				o.put("bSelected", opts[i][0].equals(cur));
				l.add(o);
			}
			JSONObject r = new JSONObject();
			r.put("defaultValue", cur);
			r.put("values", l.toJSONString());
			r.put("status", l);
			// DeviceDetailActivity reads "status" from the reply itself
			return ok(r).fluentPut("status", l);
		}
		case "model/getSMSCode":
			return ok(JSON.parseObject("{}").fluentPut("SMS", sms("2".equals(s("type"))
					? "INTERVAL," + s("time") : "MODE," + s("time"))));
		case "model/updateModel":
		case "model/changePositioningInterval":
		case "model/changePositioningModel": {
			String id = s("id").length() > 0 ? s("id") : s("deviceId");
			boolean freq = a.endsWith("Interval") || a.endsWith("updateModel") && "2".equals(s("type"));
			db.settings(id).put(freq ? "interval" : "mode", s("time"));
			command(id, (freq ? "INTERVAL," : "MODE,") + s("time"));
			return done();
		}
		case "device/findSteps":
			return ok(JSON.parseObject("{}").fluentPut("steps", db.settings(s("optId")).getIntValue("steps")));
		case "device/findFallDownStatus":
			return ok(JSON.parseObject("{}").fluentPut("status", db.settings(s("optId")).getIntValue("fallDown")));
		case "device/updateFallDownStatus":
			db.settings(s("optId")).put("fallDown", "1".equals(s("status")) ? 1 : 2);
			command(s("optId"), "FALLDOWN," + s("status"));
			return done();
		case "device/findDeviceStatus": {
			JSONObject st = db.settings(s("optId").length() > 0 ? s("optId") : s("id"));
			return ok(JSON.parseObject("{}").fluentPut("interval", st.getIntValue("interval"))
					.fluentPut("isGPS", "3".equals(st.getString("mode")) ? "1" : "0"));
		}
		case "device/findSignHistory":
			return ok(db.settings(s("optId")).getJSONArray("signs"));
		case "device/findWhiteList":
		case "device/findLoveTels":
			return ok(db.settings(s("optId")).getJSONArray(a.endsWith("WhiteList") ? "whiteList" : "loveTels"));
		case "device/saveWhiteList":
		case "device/saveLoveTels": {
			boolean white = a.endsWith("WhiteList");
			List<String> tels = split(s("tels")), names = split(s("names"));
			JSONArray l = new JSONArray();
			for (int i = 0; i < tels.size(); i++)
				l.add(JSON.parseObject("{}").fluentPut("cTel", tels.get(i)).fluentPut("cName",
						i < names.size() ? names.get(i) : ""));
			db.settings(s("optId")).put(white ? "whiteList" : "loveTels", l);
			return commandReply(s("optId"), (white ? "WHITELIST," : "SOS,") + s("tels").replace('|', ','));
		}
		// ---------- commands and device settings ----------
		case "cmds/vibrate":
			return commandReply(s("cGuardianId"), "VIBRATE," + db.settings(s("cGuardianId")).getIntValue("vibrate"));
		case "cmds/listen":
			return commandReply(s("cGuardianId"), "MONITOR," + db.users.get(me).getString("cTel"));
		case "cmds/shutdown":
			return commandReply(s("cGuardianId"), "POWEROFF");
		case "voice/sendVoiceToDevice":
			command(s("guardianId"), "1".equals(s("type")) ? "RECORD" : "VOICE," + s("voiceUrl"));
			return done();
		case "image/sendImageToDevice":
			command(s("guardianId"), "PHOTO");
			return done();
		case "clock/findInfos": {
			JSONArray c = db.settings(s("cGuardianId")).getJSONArray("clocks");
			return c.isEmpty() ? ok(JSON.parseObject("{\"iState\":2,\"iMode\":1,\"cWeek\":\"\",\"cTime\":\"07:00\"}"))
					: ok(c.get(0));
		}
		case "clock/findInfosV2":
			return ok(db.settings(s("cGuardianId")).getJSONArray("clocks"));
		case "clock/saveClock":
		case "clock/saveClockV2": {
			JSONArray clocks = db.settings(s("cGuardianId")).getJSONArray("clocks");
			JSONObject c = null;
			for (Object o : clocks)
				if (s("id").length() > 0 ? s("id").equals(((JSONObject) o).getString("id")) : a.endsWith("Clock"))
					c = (JSONObject) o;
			if (c == null) {
				c = JSON.parseObject("{}").fluentPut("id", db.newId("K"));
				clocks.add(c);
			}
			c.put("iState", Integer.parseInt(s("iState").length() > 0 ? s("iState") : "1"));
			for (String k : new String[] { "cWeek", "cTime", "cUrl", "cRemark" })
				if (p.containsKey(k))
					c.put(k, s(k));
			if (s("iMode").length() > 0)
				c.put("iMode", Integer.parseInt(s("iMode")));
			String cmd = "REMIND," + c.getIntValue("iState") + "," + c.getString("cTime") + "," + c.getString("cWeek");
			if (a.endsWith("V2")) {
				command(s("cGuardianId"), cmd);
				return done();
			}
			return commandReply(s("cGuardianId"), cmd);
		}
		case "silence/findInfos": {
			JSONObject si = db.settings(s("cGuardianId")).getJSONObject("silence");
			return ok(si != null ? si : JSON.parseObject("{\"iState\":2,\"cWeek\":\"\",\"cBeginTime\":\"22:00\",\"cEndTime\":\"07:00\"}"));
		}
		case "silence/saveSilence": {
			JSONObject st = db.settings(s("cGuardianId")), si = st.getJSONObject("silence");
			if (si == null)
				si = JSON.parseObject("{\"cWeek\":\"\",\"cBeginTime\":\"\",\"cEndTime\":\"\"}");
			si.put("id", s("cGuardianId"));
			si.put("iState", Integer.parseInt(s("iState").length() > 0 ? s("iState") : "1"));
			for (String k : new String[] { "cWeek", "cBeginTime", "cEndTime" })
				if (p.containsKey(k))
					si.put(k, s(k));
			st.put("silence", si);
			return commandReply(s("cGuardianId"), "SILENCE," + si.getIntValue("iState") + ","
					+ si.getString("cBeginTime") + "-" + si.getString("cEndTime") + "," + si.getString("cWeek"));
		}
		case "vibrate/findInfos": {
			int cur = db.settings(s("cGuardianId")).getIntValue("vibrate");
			JSONArray l = new JSONArray();
			for (int sec : new int[] { 5, 10, 15, 30, 60 })
				l.add(JSON.parseObject("{}").fluentPut("iDuration", sec).fluentPut("checked", sec == cur));
			return ok(l);
		}
		case "vibrate/saveVibrate":
			db.settings(s("cGuardianId")).put("vibrate", Integer.parseInt(s("iDuration")));
			command(s("cGuardianId"), "VIBRATE," + s("iDuration"));
			return done();
		// ---------- positions, tracks, fences, alarms ----------
		case "track/uploadClientPositioning": {
			String sos = s("sos");
			JSONObject pos = position(me, d("lat"), d("lon"), -1, "G");
			if ("1".equals(sos))
				alarm(me, "100_3", db.users.get(me).getString("cName") + " asks for help (SOS)", pos.getString("id"));
			JSONObject dev = db.users.get(s("optId"));
			if ("3".equals(sos) && dev != null && dev.getIntValue("iRegType") != 5) {
				// Bluetooth sign: the phone saw the device, so the device is where the phone is (and its sign history)
				position(dev.getString("id"), d("lat"), d("lon"), -1, "B");
				JSONObject sign = new JSONObject(true);
				sign.put("id", db.newId("S"));
				sign.put("applyId", me);
				sign.put("cName", db.users.get(me).getString("cName"));
				sign.put("cContent", String.format(java.util.Locale.US, "%.5f,%.5f", d("lat"), d("lon")));
				sign.put("cOptId", dev.getString("id"));
				sign.put("dCreated", Store.now());
				db.settings(dev.getString("id")).getJSONArray("signs").add(sign);
			}
			if ("2".equals(sos)) {
				for (String gid : split(s("optId"))) {
					JSONObject g = db.groups.get(gid);
					if (g != null)
						for (String m : Store.members(g))
							if (!m.equals(me))
								db.message(m, "220_3", "Check-in", db.users.get(me).getString("cName") + ": "
										+ s("content"), gid, pos.getString("id"));
				}
			}
			return done();
		}
		case "track/uploadDevicePositioning":
			for (String md5 : split(s("md5s"))) {
				JSONObject dev = db.deviceBySn(md5);
				if (dev != null)
					position(dev.getString("id"), d("lat"), d("lon"), -1, "B");
			}
			return done();
		case "track/findActiveTrackList": {
			JSONArray l = new JSONArray();
			for (String id : split(s("ids"))) {
				JSONObject pos = lastPosition(id);
				if (pos != null)
					l.add(pos.fluentPut("id", id)); // ActiveTrackItem.id is the member's id
			}
			return ok(l);
		}
		case "track/findAlarmInfo": {
			JSONArray l = new JSONArray();
			JSONObject al = alarmOf(s("ids"), me);
			if (al.getString("alarmType").length() > 0)
				l.add(JSON.parseObject("{}").fluentPut("userId", s("ids")).fluentPut("alarmType", al.getString("alarmType"))
						.fluentPut("info", al.getString("alarmInfo")).fluentPut("messageId", al.getString("alarmMessageId"))
						.fluentPut("optId", al.getString("alarmOptId")));
			return ok(l);
		}
		case "track/findHistoryTrack": {
			JSONObject pos = null;
			for (JSONObject x : db.positions)
				if (x.getString("id").equals(s("historyId")))
					pos = x;
			if (pos == null)
				return reply(0, 0, "No such record.", "");
			read(s("messageId"));
			JSONObject u = db.users.get(pos.getString("_user"));
			JSONObject r = Store.pub(pos);
			r.put("id", u.getString("id"));
			r.put("cName", u.getString("cName"));
			r.put("cAvatar", u.getString("cAvatar"));
			r.put("iRegType", u.getIntValue("iRegType"));
			return ok(r);
		}
		case "track/findHistoryTrackList": {
			long offset = s("secondsFromGMT").length() > 0 ? Long.parseLong(s("secondsFromGMT")) * 1000 : 0;
			List<JSONObject> day = new ArrayList<JSONObject>();
			for (JSONObject x : db.positions)
				if (x.getString("_user").equals(s("id")) && Store.format(new Date(Store.parse(x.getString("dRcvTime"))
						.getTime() + offset - Store.ZONE.getRawOffset()), "yyyy-MM-dd").equals(s("queryDate")))
					day.add(x);
			JSONArray l = new JSONArray();
			for (int i = 0; i < day.size(); i++) {
				JSONObject t = Store.pub(day.get(i));
				String end = i + 1 < day.size() ? day.get(i + 1).getString("dRcvTime") : t.getString("dRcvTime");
				t.put("startTime", t.getString("dRcvTime"));
				t.put("endTime", end);
				t.put("elapsed", String.valueOf((Store.parse(end).getTime() - Store.parse(t.getString("dRcvTime"))
						.getTime()) / 60000));
				t.put("angle", "0");
				t.put("isLocation", true);
				l.add(t);
			}
			return ok(l);
		}
		case "fence/findHistoryFence":
		case "fence/findDetailFenceById": {
			JSONObject g = db.groups.get(s("fenceId"));
			JSONArray l = new JSONArray();
			if (g != null && g.getString("targetName") != null && g.getString("targetName").length() > 0) {
				double lat = g.getDoubleValue("iLat"), lon = g.getDoubleValue("iLon");
				// the alarm screen draws one point as a circle of iRadius; the fence screen draws
				// only polygons, so it gets the circle as 24 corners
				int n = a.endsWith("HistoryFence") ? 1 : 24;
				for (int i = 0; i < n; i++) {
					double r = n == 1 ? 0 : RANGE / 6371000d, t = 2 * Math.PI * i / n;
					l.add(JSON.parseObject("{}").fluentPut("latitude", lat + Math.toDegrees(r * Math.cos(t)))
							.fluentPut("longitude", lon + Math.toDegrees(r * Math.sin(t)) / Math.cos(Math.toRadians(lat)))
							.fluentPut("iRadius", RANGE));
				}
			}
			return ok(l);
		}
		case "fence/findFenceList": {
			JSONArray l = new JSONArray();
			for (JSONObject g : db.groupsOf(s("id").length() > 0 ? s("id") : me))
				if (g.getString("targetName") != null && g.getString("targetName").length() > 0)
					l.add(JSON.parseObject("{}").fluentPut("id", g.getString("id")).fluentPut("cName",
							g.getString("targetName")).fluentPut("createTime", g.getString("dCreated"))
							.fluentPut("address", g.getString("cTargetAddress")));
			return ok(l);
		}
		// ---------- chat accounts ----------
		case "easemob/findEasemobUsers": {
			JSONArray l = new JSONArray();
			for (String id : split(s("ids")))
				if (db.users.containsKey(id))
					l.add(JSON.parseObject("{}").fluentPut("id", id).fluentPut("easemobId", "hxid" + id.toLowerCase())
							.fluentPut("easemobPwd", "pw" + id.toLowerCase()));
			return ok(l);
		}
		case "easemob/findEasemobGroups": {
			JSONArray l = new JSONArray();
			for (String id : split(s("ids")))
				if (db.groups.containsKey(id))
					l.add(JSON.parseObject("{}").fluentPut("id", id).fluentPut("easemobGroupId", "hxgroup" + id.toLowerCase()));
			return ok(l);
		}
		case "easemob/addEasemobGroupUser":
			// ids: the app's group ids whose chat groups the caller joins
			for (String id : split(s("ids")))
				if (db.groups.containsKey(id))
					ChatServer.createGroup("hxgroup" + id.toLowerCase(), db.groups.get(id).getString("groupName"),
							Collections.singletonList("hxid" + me.toLowerCase()));
			return done();
		case "easemob/delEasemobGroupUser":
			// ids: the chat group ids the caller leaves
			for (String id : split(s("ids")))
				ChatServer.removeGroupMember(id, "hxid" + me.toLowerCase());
			return done();
		// ---------- volunteer help ----------
		case "microPower/seekHelp": {
			JSONObject h = new JSONObject(true);
			JSONObject u = db.users.get(me);
			h.put("id", db.newId("H"));
			h.put("userId", me);
			h.put("cName", u.getString("cName"));
			h.put("cAvatar", u.getString("cAvatar"));
			h.put("cHelpContent", s("content"));
			h.put("iHelpContentType", s("contentType").length() > 0 ? Integer.parseInt(s("contentType")) : 1);
			h.put("iVoiceTime", s("voiceTime"));
			h.put("helpTime", Store.now());
			h.put("state", "2"); // HelpDetail.state as the app reads it: 2 waiting, 1 accepted, else closed
			h.put("appraisalState", "0");
			h.put("cTraitId", s("traitId"));
			h.put("iCreater", me);
			h.put("_lat", d("lat"));
			h.put("_lon", d("lon"));
			h.put("_radius", s("radius").length() > 0 ? d("radius") : 1000);
			List<String> near = new ArrayList<String>();
			for (JSONObject x : db.users.values())
				if (!x.getString("id").equals(me) && x.getIntValue("iRegType") == 5 && near(h, x.getString("id")))
					near.add(x.getString("id"));
			db.helps.put(h.getString("id"), h);
			JSONObject r = new JSONObject();
			r.put("helpId", h.getString("id"));
			r.put("pushNum", near.size());
			r.put("guardianIds", String.join(",", near));
			return ok(r);
		}
		case "microPower/seekHelpListener": {
			JSONObject h = help();
			JSONObject r = new JSONObject();
			r.put("state", "1".equals(h.getString("state")) ? 1 : 0);
			String v = h.getString("cRecipient");
			if (v != null) {
				r.put("userId", v);
				r.put("easemobId", "hxid" + v.toLowerCase());
				r.put("cName", db.users.get(v).getString("cName"));
				r.put("cAvatar", db.users.get(v).getString("cAvatar"));
			}
			return ok(r);
		}
		case "microPower/cancelHelp":
			help().put("state", "0");
			return done();
		case "microPower/needHelp": {
			JSONArray l = new JSONArray();
			for (JSONObject h : db.helps.values())
				if ("2".equals(h.getString("state")) && !me.equals(h.getString("userId")) && near(h, me)
						|| "1".equals(h.getString("state")) && me.equals(h.getString("cRecipient"))) // and those the caller accepted
					l.add(Store.pub(h));
			return l.isEmpty() ? reply(0, 0, "No help requests nearby.", "") : ok(l);
		}
		case "microPower/findHelpDetailsById":
			return ok(Store.pub(help()));
		case "microPower/acceptHelp": {
			JSONObject h = help();
			if (!"2".equals(h.getString("state")))
				return fail(0, "This request is no longer open.");
			h.put("state", "1");
			h.put("cRecipient", me);
			JSONObject u = db.users.get(h.getString("userId"));
			return ok(JSON.parseObject("{}").fluentPut("userId", u.getString("id")).fluentPut("easemobId",
					"hxid" + u.getString("id").toLowerCase()).fluentPut("cName", u.getString("cName"))
					.fluentPut("cAvatar", u.getString("cAvatar")));
		}
		case "microPower/updateForAppraisal": // MicroPowerEvaluation: the requester rates the helper
			help().put("appraisalState", "1");
			help().put("iScore", s("score").length() > 0 ? Integer.parseInt(s("score")) : 0);
			help().put("cComment", s("comment"));
			return done();
		case "microPower/updateForComplaint":
			help().put("cComplaint", s("complaint"));
			return done();
		case "microPower/findHelpHistory": {
			JSONArray l = new JSONArray();
			for (JSONObject h : db.helps.values())
				if (me.equals(h.getString("userId")) || me.equals(h.getString("cRecipient")))
					l.add(Store.pub(h));
			return ok(l);
		}
		// ---------- messages ----------
		case "message/findUnreadMessage":
		case "message/findMessagePageList": {
			boolean unread = a.endsWith("Unread");
			JSONArray l = new JSONArray();
			for (int i = db.messages.size() - 1; i >= 0; i--) {
				JSONObject m = db.messages.get(i);
				if (m.getString("_to").equals(me) && (!unread || "1".equals(m.getString("iReadState"))))
					l.add(Store.pub(m));
			}
			return ok(l);
		}
		case "message/updateReadState":
			for (String id : split(s("ids").length() > 0 ? s("ids") : s("id")))
				read(id);
			return done();
		case "message/deleteMessage": {
			List<String> ids = split(s("ids").length() > 0 ? s("ids") : s("id"));
			for (int i = db.messages.size() - 1; i >= 0; i--)
				if (ids.contains(db.messages.get(i).getString("id")) && me.equals(db.messages.get(i).getString("_to")))
					db.messages.remove(i);
			return done();
		}
		}
		return null;
	}

	// ---------- helpers ----------

	private JSONObject login(JSONObject u, int isRegister) {
		String ak = "AK" + Long.toHexString(random.nextLong()).toUpperCase();
		u.put("_ak", ak);
		db.sessions.put(ak, u.getString("id"));
		if (s("machineCode").length() > 0)
			u.put("_machine", s("machineCode"));
		// the phone's push id (deviceType 3: Android): the account's messages are pushed there, and to no other account
		for (JSONObject x : db.users.values())
			if (s("baiduUserId").equals(x.getString("_push")))
				x.remove("_push");
		if ("3".equals(s("deviceType")) && s("baiduUserId").length() > 0)
			u.put("_push", s("baiduUserId"));
		else
			u.remove("_push");
		if (s("languageType").length() > 0)
			u.put("languageType", s("languageType"));
		JSONObject r = new JSONObject(true);
		r.put("id", u.getString("id"));
		r.put("cAk", ak);
		r.put("cAvatar", u.getString("cAvatar"));
		r.put("cName", u.getString("cName"));
		r.put("cTel", u.getString("cTel"));
		r.put("hasFinished", u.containsKey("_pwd") ? "1" : "0");
		r.put("iInterval", 60);
		r.put("isRegister", isRegister);
		r.put("isSuper", "2");
		return r;
	}

	/** CacheUserInfo of id as the caller sees it */
	JSONObject userInfo(String id) {
		JSONObject r = Store.pub(db.users.get(id));
		String nick = me == null ? null : db.friendsOf(me).get(id);
		r.put("friendNickname", nick == null ? "" : nick);
		r.putAll(alarmOf(id, me));
		return r;
	}

	/** the newest unread alarm about target that viewer got */
	private JSONObject alarmOf(String target, String viewer) {
		JSONObject r = JSON.parseObject("{\"alarmType\":\"\",\"alarmInfo\":\"\",\"alarmOptId\":\"\",\"alarmMessageId\":\"\"}");
		for (JSONObject al : db.alarms)
			if (al.getString("_target").equals(target))
				for (JSONObject m : db.messages)
					if (m.getString("id").equals(al.getJSONObject("_msgs").getString(viewer))
							&& "1".equals(m.getString("iReadState"))) {
						r.put("alarmType", al.getString("alarmType"));
						r.put("alarmInfo", al.getString("info"));
						r.put("alarmOptId", al.getString("optId"));
						r.put("alarmMessageId", m.getString("id"));
					}
		return r;
	}

	private void read(String messageId) {
		for (JSONObject m : db.messages)
			if (m.getString("id").equals(messageId))
				m.put("iReadState", "2");
	}

	private JSONObject group() {
		JSONObject g = db.groups.get(s("groupId"));
		if (g == null)
			throw new IllegalArgumentException("This group does not exist.");
		return g;
	}

	private JSONObject help() {
		JSONObject h = db.helps.get(s("helpId"));
		if (h == null)
			throw new IllegalArgumentException("This help request does not exist.");
		return h;
	}

	private boolean near(JSONObject help, String userId) {
		JSONObject pos = lastPosition(userId);
		return pos == null || Store.distance(help.getDoubleValue("_lat"), help.getDoubleValue("_lon"),
				pos.getDoubleValue("iLat"), pos.getDoubleValue("iLon")) <= help.getDoubleValue("_radius");
	}

	private void setTarget(JSONObject g) {
		if (p.containsKey("targetName") || p.containsKey("lat")) {
			g.put("targetName", s("targetName"));
			// without an address, the one geocoding gives for the point (here its coordinates)
			g.put("cTargetAddress", s("cTargetAddress").length() > 0 ? s("cTargetAddress")
					: String.format(java.util.Locale.US, "%.6f,%.6f", d("lat"), d("lon")));
			g.put("iLat", d("lat"));
			g.put("iLon", d("lon"));
			g.put("_in", new JSONObject());
		}
	}

	private void bumpGroup(JSONObject g) {
		g.put("dataVer", String.valueOf(db.next()));
		// the group's chat group on the chat stand-in: its name and members, gone with the group
		String hx = "hxgroup" + g.getString("id").toLowerCase();
		if (!db.groups.containsKey(g.getString("id"))) {
			ChatServer.removeGroup(hx);
			return;
		}
		List<String> members = new ArrayList<String>();
		for (String id : Store.members(g))
			members.add("hxid" + id.toLowerCase());
		for (String m : ChatServer.createGroup(hx, g.getString("groupName"), members).getMembers())
			if (!members.contains(m))
				ChatServer.removeGroupMember(hx, m);
	}

	private JSONObject groupItem(JSONObject g) {
		JSONObject r = Store.pub(g);
		r.put("isMine", me != null && me.equals(g.getString("cGuardianId")) ? 1 : 0);
		r.put("memberNum", Store.members(g).size());
		r.put("endTime", g.getString("dEndTime"));
		return r;
	}

	private JSONObject memberList(JSONObject g) {
		JSONArray l = new JSONArray();
		for (String id : Store.members(g)) {
			JSONObject u = db.users.get(id);
			if (u == null)
				continue;
			String nick = Store.nicknames(g).get(id);
			JSONObject m = new JSONObject(true);
			m.put("id", id);
			m.put("cGuardianId", id);
			m.put("cNickname", nick == null ? "" : nick);
			m.put("cName", u.getString("cName"));
			m.put("cAvatar", u.getString("cAvatar"));
			m.put("iRegType", u.getIntValue("iRegType"));
			m.put("iState", u.getString("iState"));
			m.put("isEditable", me != null && (me.equals(id) || me.equals(u.getString("cGuardianId"))) ? 1 : 0);
			l.add(m);
		}
		JSONObject r = new JSONObject();
		r.put("dataVer", g.getString("dataVer"));
		r.put("result", l.toJSONString());
		return r;
	}

	JSONObject lastPosition(String id) {
		for (int i = db.positions.size() - 1; i >= 0; i--)
			if (db.positions.get(i).getString("_user").equals(id))
				return Store.pub(db.positions.get(i));
		return null;
	}

	/** keeps a position, moves the user's record there and raises fence alarms of its groups' targets */
	JSONObject position(String id, double lat, double lon, int battery, String flag) {
		JSONObject u = db.users.get(id);
		JSONObject pos = new JSONObject(true);
		pos.put("id", db.newId("P"));
		pos.put("iLat", lat);
		pos.put("iLon", lon);
		pos.put("dRcvTime", Store.now());
		pos.put("iBattery", battery >= 0 ? battery : u.getIntValue("iBattery") > 0 ? u.getIntValue("iBattery") : 100);
		pos.put("cGpsFlag", flag);
		pos.put("cRoadEn", "");
		pos.put("btsNum", 0);
		pos.put("_user", id);
		db.positions.add(pos);
		for (String k : new String[] { "iLat", "iLon", "dRcvTime", "iBattery", "cRoad" })
			u.put(k, pos.get(k));
		u.put("iState", "1");
		db.touch(id);
		for (JSONObject g : db.groupsOf(id)) {
			String target = g.getString("targetName");
			if (target == null || target.length() == 0)
				continue;
			boolean in = Store.distance(lat, lon, g.getDoubleValue("iLat"), g.getDoubleValue("iLon")) <= RANGE;
			Boolean was = g.getJSONObject("_in").getBoolean(id);
			g.getJSONObject("_in").put(id, in);
			if (was != null && was != in)
				alarm(id, in ? "210_3" : "200_3", u.getString("cName") + (in ? " arrived at " : " left ") + target,
						pos.getString("id") + "|" + g.getString("id"));
		}
		return pos;
	}

	/** an alarm about target, with a message to each watcher */
	void alarm(String target, String type, String info, String optId) {
		JSONObject al = new JSONObject(true);
		al.put("id", db.newId("A"));
		al.put("alarmType", type);
		al.put("info", info);
		al.put("optId", optId);
		al.put("_target", target);
		JSONObject msgs = new JSONObject();
		for (String w : db.watchers(target))
			msgs.put(w, db.message(w, type, "Alarm", info, optId, target).getString("id"));
		al.put("_msgs", msgs);
		db.alarms.add(al);
	}

	/** the SMS text of a command to a device */
	private static String sms(String cmd) {
		return cmd + "#";
	}

	private void command(String device, String cmd) {
		JSONObject c = new JSONObject(true);
		c.put("cmd", sms(cmd));
		c.put("from", me);
		c.put("dCreated", Store.now());
		db.settings(device).getJSONArray("cmds").add(c);
	}

	private JSONObject commandReply(String device, String cmd) {
		if (!db.users.containsKey(device))
			return fail(0, "Unknown device.");
		command(device, cmd);
		return ok(JSON.parseObject("{}").fluentPut("cmd", sms(cmd)));
	}
}
