/*
 * Loads the local caches of the friend list, user profiles, group list and group members from the
 * server, sending stored data versions so the server can tell what changed. init starts two chains
 * at once: one fetches the friend list and then user info, the other fetches the group list and
 * then the members of every group. The static flags friendLoaded and groupPending join the two
 * chains, so the shared listener's onInitialSucceed fires when whichever chain finishes second
 * completes. A failure in either chain goes through notifyInitialFailed, which reports it and
 * resets the shared state. The refresh methods either preset the flags so only one chain is
 * awaited, or send standalone requests that report to their own listener.
 */
package com.rensara.sshome.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.rensara.sshome.R;
import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.BackeyPost;
import com.rensara.sshome.http.RequestManager;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.CacheFriendList;
import com.rensara.sshome.model.CacheFriendListItem;
import com.rensara.sshome.model.CacheGroupMemberList;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.GroupListItem;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CacheInitializer {

	/**
	 * Set to true when the friend chain, friend list plus user info, has finished.
	 * refreshGroupInfo presets it so only the group chain is awaited.
	 */
	private static boolean friendLoaded = false;
	/**
	 * Set to true when the group chain finishes before the friend chain. refreshFriendList presets
	 * it so the friend chain alone triggers success.
	 */
	private static boolean groupPending = false;
	/**
	 * syncGroupMembers rebuilds this with one not-refreshed entry per group. The other entry
	 * points and the completion paths replace it with an empty list.
	 */
	private static ArrayList<ResultMap> resultMaps;
	/**
	 * Assigned from the group-list response and read by syncGroupMembers. It is null until the
	 * first group list arrives.
	 */
	static List groupList;

	/**
	 * Shared by both chains and replaced by init, refreshFriendList and refreshGroupInfo, so only
	 * the most recent caller's listener receives the outcome.
	 */
	private static InitialListener listener;

	public interface InitialListener<T> {
		public void onInitialSucceed(T object);

		public void onInitialFailed(T object);
	}

	/**
	 * refreshType selects the caching mode: 0 disables caching, 1 forces a refresh, 2 asks for a
	 * soft refresh, and any other value keeps the request defaults. Reading the stored version
	 * first also seeds FileCache with the stored friend list.
	 */
	private static void requestFriendList(final int refreshType) {

		final String dataVer = getFriendListDataVer();
		BackeyPost backeyPost = new BackeyPost(
				"friendship/findfriendsListV2.action",
				new Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						// State 2 means success. On failure the result text, if any, becomes the
						// message; an empty string makes notifyInitialFailed substitute the
						// network-exception text.
						if (response == null || response.state != 2) {
							notifyInitialFailed(response != null && !TextUtils.isEmpty(response.result) ? response.result : "");
							return;
						}
						// An empty JSON object counts as invalid data, not as an empty friend
						// list.
						if (response.result == null || response.result.equals("{}")) {
							SafeCloudApp.toast(R.string.invalid_server_data);
							notifyInitialFailed(null);
							return;
						}
						CacheFriendList cacheFriendList = JSON.parseObject(
								response.result, CacheFriendList.class);
						/**
						 * 好友列表更新
						 */
						if (dataVer == null
								|| !dataVer.equals(cacheFriendList.getDataVer())) {
							// The structure is replaced only when the version is new or none was
							// stored. When the versions match, the copy loaded from prefs in
							// getFriendListDataVer stays in FileCache.
							FileCache.setCacheFriendListStructure(cacheFriendList);
						}
						// The friend chain counts as loaded only after user info for the updated
						// friend list has been merged too.
						requestUserInfo(new CacheInitializer.InitialListener() {
							@Override
							public void onInitialSucceed(Object object) {
								onFriendListLoaded();
							}

							@Override
							public void onInitialFailed(Object obj) {
								notifyInitialFailed(null);
							}
						});

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.network_exception);
						notifyInitialFailed(null);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Sends "0" as the version when nothing is cached, and an empty key when no one is
				// logged in.
				return new ApiParams().with("dataVer",
						TextUtils.isEmpty(dataVer) ? "0" : dataVer)
						.with("ak",
								SafeCloudApp.getMyLoginInfo() == null ? ""
										: SafeCloudApp.getMyLoginInfo()
												.getCAk());
			}
		};
		if (refreshType == 0) {
			backeyPost.setShouldCache(false);
		} else if (refreshType == 1) {
			backeyPost.shouldForceRefresh(true);
		} else if (refreshType == 2) {
			backeyPost.shouldSoftRefresh(true);
		}

		RequestManager.addRequest(backeyPost, null);

	}

	/**
	 * Asks the server for the profiles of every cached friend plus the logged-in user, sending
	 * each cached version so only changed profiles need to be returned. The outcome goes to the
	 * listener passed in, not to the shared one.
	 */
	private static void requestUserInfo(final InitialListener listener) {
		List<String> accountsList = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		for (CacheFriendListItem cacheFriendListItem : FileCache
				.getCacheFriendList()) {
			accountsList.add(cacheFriendListItem.getCFriendId());
		}

		// The own account is added last, so it is queried even when the friend list is empty.
		if (SafeCloudApp.getMyLoginInfo() != null) {
			accountsList.add(SafeCloudApp.getMyLoginInfo().getId());
		}

		// Builds "account,dataVer|account,dataVer..." with 0 for accounts not cached yet
		for (String account : accountsList) {
			// Example: friend "a" is cached with version 5 and own id "b" is not cached, so the
			// buffer becomes "a,5|b,0|" before the trimming step.
			boolean contained = false;

			if (FileCache.getAllCacheUserInfoList() != null) {
				for (CacheUserInfo cacheUserInfo : FileCache
						.getAllCacheUserInfoList()) {
					if (account.equals(cacheUserInfo.getId())) {
						sb.append(account).append(",")
								.append(cacheUserInfo.getDataVer())
								.append("|");
						contained = true;
						break;
					}
				}
			}

			if (!contained) {
				sb.append(account).append(",").append("0").append("|");
			}
		}

		// Drops the trailing separator. An empty buffer means there are no accounts at all, so the
		// request is skipped and the listener gets the no-data text.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			final ApiParams params = new ApiParams()
					.with("type", "1").with("accounts", sb.toString());

			BackeyPost backeyPost = new BackeyPost(
					"user/findUserInfoV2.action",
					new Listener<APIResult>() {
						@Override
						public void onResponse(APIResult response) {
							// Merge rule: a received profile replaces the local entry with the
							// same id, an unseen id is appended, and local profiles the server did
							// not return are kept. The whole merged list is then written to prefs
							// under "cache_user_info".
							if (response != null && response.state == 2) {
								List<CacheUserInfo> receivedList = (List<CacheUserInfo>) JSONArray
										.parseArray(response.result,
												CacheUserInfo.class);
								List<CacheUserInfo> localList = new ArrayList<CacheUserInfo>();
								List<CacheUserInfo> updatedList = new ArrayList<CacheUserInfo>();
								for (CacheUserInfo cacheUserInfoReceived : receivedList) {
									boolean contained = false;
									if (FileCache.getAllCacheUserInfoList() != null) {
										for (CacheUserInfo cacheUserInfoLocal : FileCache
												.getAllCacheUserInfoList()) {
											if (cacheUserInfoReceived.getId()
													.equals(cacheUserInfoLocal
															.getId())) {
												updatedList
														.add(cacheUserInfoReceived);
												localList.add(cacheUserInfoLocal);
												contained = true;
												break;
											}
										}
									}
									if (!contained) {
										updatedList.add(cacheUserInfoReceived);
									}
								}
								FileCache.getAllCacheUserInfoList().removeAll(
										localList);
								FileCache.getAllCacheUserInfoList().addAll(
										updatedList);
								PrefsUtils
										.refresh("cache_user_info",
												JSON
														.toJSONString(FileCache
																.getAllCacheUserInfoList()));

								if (listener != null) {
									listener.onInitialSucceed(null);
								}
							} else {
								// A response with state 0 fails without a toast; any other
								// non-success state shows the server's message.
								if (response != null && response.state != 0) {
									SafeCloudApp.toast(response.message);
								}
								if (listener != null) {
									listener.onInitialFailed(response != null ? response.message : null);
								}
							}

						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							L.handleException(error);
							SafeCloudApp.toast(R.string.network_exception);
							if (listener != null) {
								listener.onInitialFailed(SafeCloudApp
										.getContext().getString(
												R.string.network_exception));
							}
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					return params;
				}
			};
			// Always bypasses the cache so profile versions are checked against the server on each
			// call.
			backeyPost.shouldForceRefresh(true);
			RequestManager.addRequest(backeyPost, null);
		} else {
			if (listener != null) {
				listener.onInitialFailed(SafeCloudApp.getContext().getString(
						R.string.no_data));
			}
		}

	}

	/**
	 * Sends one batch request for the members of all groups, in the form "id,ver|id,ver". It
	 * relies on the list being non-empty, which syncGroupMembers ensures before calling it.
	 */
	private static void requestGroupMembers(final List groupList) {
		StringBuilder groupIdDataVerPairs = new StringBuilder();
		for (int i = 0; i < groupList.size(); i++) {
			// Besides returning the version, this loads the stored member list of the group into
			// FileCache.
			String dataVer = getGroupMemberDataVer(((GroupListItem) groupList
					.get(i)).getId());
			groupIdDataVerPairs.append("|");
			groupIdDataVerPairs.append(((GroupListItem) groupList.get(i))
					.getId());
			groupIdDataVerPairs.append(",");

			groupIdDataVerPairs.append(TextUtils.isEmpty(dataVer) ? "0"
					: dataVer);
		}
		// Each pair is written with a leading separator, so the first character is cut off.
		// Example: g1 at version 3 and g2 with nothing stored gives "g1,3|g2,0".
		String groupIdDataVerPairs1 = groupIdDataVerPairs.toString()
				.substring(1);
		final ApiParams params = new ApiParams()
				.with("groupIds", groupIdDataVerPairs1)
				.with("ak",
						SafeCloudApp.getMyLoginInfo() == null ? ""
								: SafeCloudApp.getMyLoginInfo().getCAk());
		BackeyPost backeyPost = new BackeyPost(
				"friendgroup/findgroupMemberListV3.action",
				new Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						L.i("ffei_response",
								JSON.toJSONString(response));
						if (response == null || response.state != 2) {
							notifyInitialFailed(response != null && !TextUtils.isEmpty(response.result) ? response.result : "");
							return;
						}
						if (response.result == null
								|| response.result.equals("{}")) {
							SafeCloudApp.toast(R.string.invalid_server_data);
							notifyInitialFailed(null);
							return;
						}
						List<CacheGroupMemberList> cacheGroupMemberListArray = JSON
								.parseArray(response.result,
										CacheGroupMemberList.class);
						// Entries are matched to groups by position, so the server's array must
						// follow the order of the groupIds sent. Element i is stored only when its
						// version differs from the one read again from prefs.
						for (int i = 0; i < cacheGroupMemberListArray.size(); i++) {
							if (getGroupMemberDataVer(((GroupListItem) groupList
									.get(i)).getId()) == null
									|| !getGroupMemberDataVer(
											((GroupListItem) groupList.get(i))
													.getId())
											.equals(cacheGroupMemberListArray
													.get(i).getDataVer())) {
								FileCache
										.setCacheGroupMemberMap(
												((GroupListItem) groupList
														.get(i)).getId(),
												(CacheGroupMemberList) cacheGroupMemberListArray
														.get(i));
							}
						}
						// Reports the group chain as done, which fires success if the friend chain
						// has already finished.
						onGroupMembersLoaded();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.network_exception);
						notifyInitialFailed(null);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		backeyPost.shouldForceRefresh(true);
		RequestManager.addRequest(backeyPost, null);

	}

	/**
	 * Besides reporting, it resets the join flags so a later init or refresh does not inherit a
	 * half-finished state.
	 */
	static void notifyInitialFailed(String message) {
		if (TextUtils.isEmpty(message)) {
			message = SafeCloudApp.getContext().getResources()
					.getString(R.string.network_exception);
		}
		if (listener != null) {
			listener.onInitialFailed(message);
		}
		friendLoaded = false;
		groupPending = false;
		resultMaps = new ArrayList<ResultMap>();
	}

	/**
	 * Returns "0" when nothing is stored under the group's prefs key. Otherwise it parses the
	 * stored list, puts it into FileCache as a side effect, and returns its version.
	 */
	static String getGroupMemberDataVer(String groupId) {
		String dataVer = PrefsUtils.load("cache_group_member_list" + groupId, "");
		if (TextUtils.isEmpty(dataVer)) {
			dataVer = "0";
		} else {
			CacheGroupMemberList cacheGroupMemberList = (CacheGroupMemberList) JSON
					.parseObject(dataVer, CacheGroupMemberList.class);
			FileCache.setCacheGroupMemberMap(groupId, cacheGroupMemberList);
			dataVer = cacheGroupMemberList.getDataVer();
		}
		return dataVer;
	}

	/**
	 * If the group chain has already finished, this is the second arrival, so it fires success and
	 * resets. Otherwise it only records that the friend chain is done.
	 */
	static void onFriendListLoaded() {
		friendLoaded = true;
		if (groupPending == true) {
			if (listener != null) {
				listener.onInitialSucceed(null);
			}
			friendLoaded = false;
			groupPending = false;
			resultMaps = new ArrayList<ResultMap>();
		}
	}

	/**
	 * The mirror of onFriendListLoaded: it fires success when the friend chain has finished, and
	 * otherwise marks the group side as pending.
	 */
	static void onGroupMembersLoaded() {
		if (friendLoaded == true) {
			if (listener != null) {
				listener.onInitialSucceed(null);
			}
			friendLoaded = false;
			groupPending = false;
			resultMaps = new ArrayList<ResultMap>();
		} else {
			groupPending = true;
		}
	}

	/**
	 * With no groups there is nothing to request, so the group chain completes at once.
	 */
	static void syncGroupMembers() {
		resultMaps = new ArrayList<ResultMap>();
		if (groupList.size() > 0) {
			for (Object groupListItem : groupList) {
				ResultMap resultMap = new ResultMap();
				resultMap.setGroupId(((GroupListItem) groupListItem).getId());
				resultMap.setRefreshed(false);
				resultMaps.add(resultMap);
			}
			requestGroupMembers(groupList);
		} else {
			onGroupMembersLoaded();
		}
	}

	/**
	 * Unlike the other responses, an empty result is not rejected here; whatever parses becomes
	 * both the cached group list and the input to the member sync.
	 */
	private static void requestGroupList() {
		BackeyPost backeyPost = new BackeyPost(
				"friendgroup/findgroupList.action",
				new Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						if (response == null
								|| response.state != 2) {
							notifyInitialFailed(response != null
									&& !TextUtils.isEmpty(response.result) ? response.result
									: "");
							return;
						}
						groupList = JSONArray.parseArray(response.result,
								GroupListItem.class);
						FileCache.setCacheGroupList(groupList);
						syncGroupMembers();

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.network_exception);
						notifyInitialFailed(null);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return new ApiParams().with("ak",
						SafeCloudApp.getMyLoginInfo() == null ? ""
								: SafeCloudApp.getMyLoginInfo().getCAk());
			}
		};
		backeyPost.shouldForceRefresh(true);
		RequestManager.addRequest(backeyPost, null);
	}

	/**
	 * Returns null rather than "0" when nothing is stored, so the comparison in the friend-list
	 * response treats any server version as new.
	 */
	private static String getFriendListDataVer() {
		String dataVer = PrefsUtils.load("cache_friend_list", "");
		if (TextUtils.isEmpty(dataVer)) {
			dataVer = null;
		} else {
			// 设置cacheFriendList的缓存
			CacheFriendList cacheFriendList = (CacheFriendList) JSON
					.parseObject(dataVer, CacheFriendList.class);
			dataVer = cacheFriendList.getDataVer();
			FileCache.setCacheFriendListStructure(cacheFriendList);
		}
		return dataVer;
	}

	/**
	 * Records whether the member list of one group has been refreshed during the current sync.
	 */
	private static class ResultMap {
		private String groupId;
		private boolean refreshed;

		public String getGroupId() {
			return groupId;
		}

		public boolean isRefreshed() {
			return refreshed;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public void setRefreshed(boolean refreshed) {
			this.refreshed = refreshed;
		}
	}

	/**
	 * Resets the join state and starts both chains. The friend list is fetched with a forced
	 * refresh.
	 */
	public static void init(InitialListener l) {
		friendLoaded = false;
		groupPending = false;
		resultMaps = new ArrayList<ResultMap>();
		listener = l;
		requestFriendList(1);
		requestGroupList();
	}

	/**
	 * Waits only for the friend chain: presetting groupPending lets onFriendListLoaded fire
	 * success as soon as the friend list and user info are loaded.
	 */
	public static void refreshFriendList(int refreshType,
			InitialListener listner) {
		friendLoaded = false;
		groupPending = true;
		resultMaps = new ArrayList<ResultMap>();
		CacheInitializer.listener = listner;
		requestFriendList(refreshType);
	}

	/**
	 * Waits only for the group chain: presetting friendLoaded lets onGroupMembersLoaded fire
	 * success once the member sync ends.
	 */
	public static void refreshGroupInfo(InitialListener listner) {
		friendLoaded = true;
		groupPending = false;
		resultMaps = new ArrayList<ResultMap>();
		CacheInitializer.listener = listner;
		requestGroupList();
	}

	/**
	 * A standalone group-list fetch that reports to its own listener parameter, leaves the join
	 * flags untouched and loads no members. On success the listener receives the raw result
	 * string.
	 */
	public static void refreshGroupList(int refreshType,
			final InitialListener listener) {
		BackeyPost backeyPost = new BackeyPost(
				"friendgroup/findgroupList.action",
				new Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						if (response == null
								|| response.state != 2) {
							// A failed response passes the server's message, and a missing
							// response passes the invalid-data text.
							if (response != null) {
								if (listener != null) {
									listener.onInitialFailed(response.message);
								}
							} else {
								if (listener != null) {
									listener.onInitialFailed(SafeCloudApp.getContext().getString(R.string.invalid_server_data));
								}
							}
							return;
						}
						List groupList = JSONArray.parseArray(response.result,
								GroupListItem.class);
						FileCache.setCacheGroupList(groupList);

						if (listener != null) {
							listener.onInitialSucceed(response.result);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.network_exception);
						if (listener != null) {
							listener.onInitialFailed(SafeCloudApp.getContext()
									.getString(R.string.network_exception));
						}
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// No parameters are sent, unlike the chained group-list request, which includes
				// the login key.
				return new ApiParams();
			}
		};
		if (refreshType == 0) {
			backeyPost.setShouldCache(false);
		} else if (refreshType == 1) {
			backeyPost.shouldForceRefresh(true);
		} else if (refreshType == 2) {
			backeyPost.shouldSoftRefresh(true);
		}
		RequestManager.addRequest(backeyPost, null);

	}

	/**
	 * Refreshes the members of a single group. It reads the stored version first, which also seeds
	 * FileCache with the stored member list, and reports only to the listener passed in.
	 */
	public static void refreshGroupMemberList(final String groupId,
			final InitialListener listener) {

		final String dataVer = getGroupMemberDataVer(groupId);

		BackeyPost backeyPost = new BackeyPost(
				"friendgroup/findgroupMemberListV2.action",
				new Listener<APIResult>() {
					@Override
					public void onResponse(APIResult response) {
						if (response != null
								&& response.state == 2) {
							// An empty object is reported as invalid data and nothing is cached.
							if (response.result == null
									|| response.result.equals("{}")) {
								SafeCloudApp.toast(R.string.invalid_server_data);
								if (listener != null) {
									listener.onInitialFailed(SafeCloudApp.getContext().getResources().getString(R.string.invalid_server_data));
								}

								return;
							}
							CacheGroupMemberList cacheGroupMemberList = JSON.parseObject(
									response.result,
									CacheGroupMemberList.class);
							if (dataVer == null
									|| !dataVer.equals(cacheGroupMemberList
											.getDataVer())) {
								// Stored only when the version changed. When the versions match,
								// the copy seeded by getGroupMemberDataVer stays in place.
								FileCache
										.setCacheGroupMemberMap(
												groupId,
												JSON
														.parseObject(
																response.result,
																CacheGroupMemberList.class));
							}
							if (listener != null) {
								listener.onInitialSucceed(response.result);
							}

						} else if (response != null && response.state == 1
								&& response.code == 201) {
							// State 1 with code 201 is passed on as the text "201", so the caller
							// can tell this case apart from other failures.
							if (listener != null) {
								listener.onInitialFailed("" + response.code);
							}
						} else if (response != null
								&& !TextUtils.isEmpty(response.result)) {
							// Other non-success responses that carry result text pass that text as
							// the failure message.
							if (listener != null) {
								listener.onInitialFailed(response.result);
							}
						} else {
							// Covers a null response or a failure with no text: it shows a toast
							// and reports the invalid-data message.
							SafeCloudApp.toast(R.string.invalid_server_data);
							if (listener != null) {
								listener.onInitialFailed(SafeCloudApp.getContext().getResources().getString(R.string.invalid_server_data));
							}
						}

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						L.handleException(error);
						SafeCloudApp.toast(R.string.network_exception);
						if (listener != null) {
							listener.onInitialFailed(SafeCloudApp.getContext()
									.getString(R.string.network_exception));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// The group id and version identify which member list to compare; "0" is sent when
				// no version is known.
				return new ApiParams().with("groupId", groupId).with(
						"dataVer",
						TextUtils.isEmpty(dataVer) ? "0" : dataVer)
						.with("ak",
								SafeCloudApp.getMyLoginInfo() == null ? ""
										: SafeCloudApp.getMyLoginInfo()
												.getCAk());
			}
		};

		// Always forces a refresh so the version check reaches the server.
		backeyPost.shouldForceRefresh(true);
		RequestManager.addRequest(backeyPost, null);
	}

}
