/*
 * Screen for adding friends to a group. It lists friends sorted by pinyin with letter header rows,
 * marks existing members, and lets the user tick new ones up to the group limit before submitting.
 * onResume calls loadFriends, which fills selectedIds from the cached membership and asks the
 * cache for friend details. The answer reaches showUsers, which builds displayItems, a new adapter
 * and the letter index used by the side bar. selectedIds, allUsers and selectedItems survive
 * recreation as JSON in the saved state.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.rensara.sshome.adapter.ModifyGroupMemberAdapter;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.BackeyScanResult;
import com.rensara.sshome.model.CacheGroupMemberListItem;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.model.FriendListItem;
import com.rensara.sshome.ui.MyLetterListView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PingYinUtil;
import com.rensara.sshome.utils.PinyinComparator;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ModifyGroupMemberActivity extends TopBannerActivity {
    ListView listView;
    MyLetterListView letterListView;

    TextView otherMethodsText;

    ModifyGroupMemberAdapter adapter;
    /**
     * allUsers is the full friend list from the cache and searchResults the latest filtered
     * subset; both hold CacheUserInfo entries.
     */
    List searchResults, allUsers;
    /**
     * Ids already in the group. It is null until restored state or loadFriends fills it, and rows
     * with these ids cannot be toggled.
     */
    List<String> selectedIds;
    /**
     * Maps a header letter to a displayItems position. It is rebuilt on every showUsers call.
     */
    HashMap letterIndex;
    TextView overlayView;
    Handler handler = new Handler();
    ModifyGroupMemberActivity$OverlayThread overlayThread;
    /**
     * Indexed by displayItems position, and non-null only where the computed letter differs from
     * the previous row's.
     */
    String[] sectionLetters;
    String groupId;
    boolean hasSelection;
    /**
     * The rows currently shown, with letter header items placed between the friends.
     */
    private List<FriendListItem> displayItems = new ArrayList<FriendListItem>();
    /**
     * Pending picks kept across list rebuilds; syncSelectedItems merges the adapter's current
     * checks into this list.
     */
    private List<FriendListItem> selectedItems = new ArrayList<FriendListItem>();
    /**
     * Compared with syncSelectedItems().size() by the edit click, which does nothing when the two
     * are equal.
     */
    int lastCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_modify_group_member, R.string.group_member);
        super.onCreate(savedInstanceState);
        // Restores the three lists written by onSaveInstanceState. A restored non-null selectedIds
        // stops loadFriends from reading the cached membership again.
        if (savedInstanceState != null) {
            final String selectedStr = savedInstanceState.getString("selected");
            final String sourceStr = savedInstanceState.getString("source");
            String newSelected = savedInstanceState.getString("newSelected");
            if (!TextUtils.isEmpty(selectedStr)) {
                selectedIds = JSONArray.parseArray(selectedStr, String.class);
            }
            if (!TextUtils.isEmpty(sourceStr)) {
                allUsers = JSONArray.parseArray(sourceStr, CacheUserInfo.class);
            }
            if (!TextUtils.isEmpty(newSelected)) {
                selectedItems = JSONArray.parseArray(newSelected, FriendListItem.class);
            }
        }
        groupId = getIntent().getStringExtra("groupId");
        // Views must be injected before setUpViews, which sets listeners on listView
        // and letterListView.
        ButterKnife.inject(this);
        setUpViews();
        // Resets the newSelectedId preference to empty. showUsers pre-checks rows from it only
        // when it is non-empty.
        PrefsUtils.refresh("newSelectedId", "");
        otherMethodsText.setOnClickListener(new ModifyGroupMemberActivity$1(this));
    }

    /**
     * Builds the title and requests the friend details. The reply reaches showUsers through $2.
     */
    @SuppressWarnings("unchecked")
    private void loadFriends() {
        // Membership is read from the cache only once, so later resumes keep the current
        // selectedIds.
        if (selectedIds == null) {
            selectedIds = new ArrayList<String>();
            final List<CacheGroupMemberListItem> listAllUsers = FileCache.getCacheGroupMemberList(groupId);
            for (CacheGroupMemberListItem item : listAllUsers) {
                selectedIds.add(item.getId());
            }
        }
        // The count is members plus pending picks; 3 members and 2 picks give the label followed
        // by "(5", the limit text and ")".
        Spannable WordtoSpan = new SpannableStringBuilder(getString(R.string.group_member) + "(" + (selectedIds.size() + syncSelectedItems().size()) + getString(R.string.maxround, SafeCloudApp.getGroupMaxMember()) + ")");
        WordtoSpan.setSpan(new RelativeSizeSpan((float) 0.67), getString(R.string.group_member).length(), WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(WordtoSpan);
        // The title set above is redrawn by showUsers once the friend details arrive.
        SafeCloudApp.getmCache().getFriendDetailList(currentActivity, 0, new ModifyGroupMemberActivity$2(this));
    }

    @SuppressWarnings("unchecked")
    final List syncSelectedItems() {
        if (adapter != null && displayItems != null) {
            List ItemExists = new ArrayList();
            for (final FriendListItem itemExist : displayItems) {
                if (!TextUtils.isEmpty(itemExist.getCFriendId())) {
                    ItemExists.add(itemExist.getCFriendId());
                }
            }
            List removeList = new ArrayList();
            for (FriendListItem itemPre : selectedItems) {
                if (ItemExists.contains(itemPre.getCFriendId())) {
                    removeList.add(itemPre);
                }
            }
            selectedItems.removeAll(removeList);
            for (final FriendListItem item : (List<FriendListItem>) adapter.getSelectItems()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    // lets the listener classes refresh the shown list
    static void access$3100(ModifyGroupMemberActivity activity, List list) {
        activity.showUsers(list);
    }

    /**
     * Wires the banner buttons, the search watcher, the list and letter bar listeners, and the
     * overlay. The right button starts as the submit action; showSearch and hideSearch later
     * replace its click handler.
     */
    private void setUpViews() {
        showLeftButton();

        setLeftButtonImage(R.drawable.actionbar_back);
        setLeftClick(new ModifyGroupMemberActivity$3(this));
        showRightText();
        setRightText(R.string.edit, R.color.white);
        setRightClick(new ModifyGroupMemberActivity$4(this));
        getSearchEdt().setHint(R.string.hi_friend_search_hint);
        TextWatcher textWatcher = new ModifyGroupMemberActivity$5(this);
        getSearchEdt().addTextChangedListener(textWatcher);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new ModifyGroupMemberActivity$6(this));
        letterListView
                .setOnTouchingLetterChangedListener(new ModifyGroupMemberActivity$LetterListViewListener(this));
        letterIndex = new HashMap();
        // The letter listener posts and removes overlayThread on this same handler, so both must
        // use the instance set here.
        handler = new Handler();
        overlayThread = new ModifyGroupMemberActivity$OverlayThread(this);
        addOverlayView();
    }

    @SuppressWarnings("unchecked")
    private void showUsers(List allUsers) {
        // syncSelectedItems runs before displayItems is cleared, so the old adapter's checks are
        // saved into selectedItems first.
        int nSec = syncSelectedItems().size();
        Spannable WordtoSpan = new SpannableStringBuilder(getString(R.string.group_member) + "(" + (nSec + selectedIds.size()) + getString(R.string.maxround, SafeCloudApp.getGroupMaxMember()) + ")");
        WordtoSpan.setSpan(new RelativeSizeSpan((float) 0.67), getString(R.string.group_member).length(), WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(WordtoSpan);
        FriendListItem[] f = new FriendListItem[allUsers.size()];
        for (int i = 0; i < allUsers.size(); i++) {
            CacheUserInfo userinfo = (CacheUserInfo) allUsers.get(i);
            f[i] = new FriendListItem();
            f[i].setCFriendId(userinfo.getId());
            // Missing avatar, name and nickname values become empty strings.
            f[i].setCAvatar(TextUtils.isEmpty(userinfo.getCAvatar()) ? "" : userinfo.getCAvatar());
            f[i].setCName(TextUtils.isEmpty(userinfo.getCName()) ? "" : userinfo.getCName());
            f[i].setCNickname(TextUtils.isEmpty(userinfo.getFriendNickname()) ? "" : userinfo.getFriendNickname());
            f[i].setIRegType(userinfo.getIRegType());
        }
        Arrays.sort(f, new PinyinComparator());
        displayItems.clear();
        for (int i = 0; i < f.length; i++) {
            // Entries whose reg type is not 5 are kept only when Utils.isDeviceEditable accepts
            // their id.
            if (f[i].getIRegType() != 5) {
                if (!Utils.isDeviceEditable(f[i].getCFriendId())) {
                    continue;
                }
            }
            // The header letter comes from the cached user's name, not the nickname. A user
            // missing from the cache gets the letter computed from an empty name.
            CacheUserInfo userAll = FileCache.getCacheUserInfo(f[i].getCFriendId());
            String name = userAll == null ? "" : userAll.getCName();
            String alpha = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(name));
            String userName = " ";
            // userName stays " " for the first shown entry, so it always gets a header.
            if (!displayItems.isEmpty()) {
                CacheUserInfo userPre = FileCache.getCacheUserInfo(displayItems.get(displayItems.size() - 1).getCFriendId());
                if (userPre != null) {
                    userName = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(userPre.getCName()));
                }
            }
            // a letter header item starts each new initial
            if (!userName.equals(alpha)) {
                FriendListItem item = new FriendListItem();
                item.setCName(alpha);
                displayItems.add(item);
            }
            displayItems.add(f[i]);
        }
        // A new adapter is built on every call, and selectedItems is handed to it through
        // setIsSelected.
        adapter = new ModifyGroupMemberAdapter(this, displayItems, selectedIds);
        adapter.setIsSelected(selectedItems);
        listView.setAdapter(adapter);
        if (!PrefsUtils.load("newSelectedId", "").equals("")) {

            // The preference holds pipe-separated ids; each shown row whose id matches is checked
            // by its position.
            String[] ids = PrefsUtils.load("newSelectedId", "").split("\\|");
            for (int i = 0; i < displayItems.size(); i++) {
                for (int k = 0; k < ids.length; k++) {
                    if (displayItems.get(i).getCFriendId() != null && displayItems.get(i).getCFriendId().equals(ids[k])) {
                        adapter.getIsSelected().put(i, true);
                        adapter.notifyDataSetChanged();
                        setRightText(R.string.edit, R.color.round_blue);
                        hasSelection = true;
                        WordtoSpan = new SpannableStringBuilder(getString(R.string.group_member) + "(" + (selectedIds.size() + syncSelectedItems().size()) + getString(R.string.maxround, SafeCloudApp.getGroupMaxMember()) + ")");
                        WordtoSpan.setSpan(new RelativeSizeSpan((float) 0.67), getString(R.string.group_member).length(), WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        setTitle(WordtoSpan);
                        break;
                    }
                }
            }
            // Cleared after use, so these ids are pre-checked only once.
            PrefsUtils.refresh("newSelectedId", "");
        }
        String name = "";
        letterIndex = new HashMap();
        sectionLetters = new String[displayItems.size()];
        // A position is recorded when its computed letter differs from the previous row's. If a
        // letter appears again later, it overwrites the earlier position in letterIndex.
        for (int i = 0; i < displayItems.size(); i++) {
            name = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(displayItems.get(i).getCName()));
            String userName = " ";
            if (i - 1 >= 0) {
                userName = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(displayItems.get(i - 1).getCName()));
            }
            if (!userName.equals(name)) {
                String n = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(displayItems.get(i).getCName()));
                letterIndex.put(n, i);
                sectionLetters[i] = n;
            }
        }
    }

    /**
     * Adds the floating letter TextView directly to the window manager rather than to the layout,
     * so it sits above the activity. The flags stop it from taking focus or touches. It starts
     * invisible and is removed in onDestroy.
     */
    private void addOverlayView() {
        overlayView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay_dialog, null);
        overlayView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayView, lp);
    }

    /**
     * Enters search mode. It focuses the search box, hides the back button, turns the right button
     * into a close button, and asks for the soft keyboard.
     */
    @Override
    public void showSearch() {
        super.showSearch();
        getSearchEdt().requestFocus();
        hideLeftButton();
        setRightButtonImage(R.drawable.actionbar_close_button);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.showSoftInput(getSearchEdt(), InputMethodManager.SHOW_IMPLICIT);
        // This replaces the submit click set in setUpViews. hideSearch later installs $8, which
        // opens search again.
        setRightClick(new ModifyGroupMemberActivity$7(this));

    }

    /**
     * Leaves search mode and restores the full list and the search button.
     */
    @Override
    public void hideSearch() {
        super.hideSearch();
        showLeftButton();
        // The full list is redrawn here. Clearing the text below also makes the watcher call
        // showUsers with allUsers.
        showUsers(allUsers);
        setRightButtonImage(R.drawable.actionbar_button_search);
        getSearchEdt().setText("");
        Utils.hideInput(this);
        setRightClick(new ModifyGroupMemberActivity$8(this));
    }

    /**
     * Only request code 0 is handled; it reads a scanned string from the userId extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    String userId = data.getStringExtra("userId");
                    // A scheme-style string is split at "://". If the part after it contains
                    // GROUP-, addGroup gets the text after that prefix; for GROUP-42 it gets 42.
                    // Otherwise the scheme decides: the upper-case ID scheme calls addApp, and the
                    // plain scheme in any case calls addDevice.
                    if ((userId.contains("backey://") || userId.contains("Backey://") || userId.contains("BACKEY://") || userId.contains("BACKEY-ID://"))
                            && userId.split("://").length > 1) {
                        String[] params = userId.split("://");
                        if (params[1].contains("GROUP-")) {
                            addGroup(params[1].substring("GROUP-".length()));
                        } else if (params[0].equals("BACKEY-ID")) {
                            addApp(params[1]);
                        } else if (params[0].equalsIgnoreCase("backey")) {
                            addDevice(params[1], false);
                        }
                    } else if (userId.contains(HomeClient.getQRHeader())) {
                        BackeyScanResult backeyScanResult = BackeyScanResult.parse(userId);
                        if (!TextUtils.isEmpty(backeyScanResult.getMd5())) {
                            addDevice(backeyScanResult.getMd5(), false);
                        } else if (!TextUtils.isEmpty(backeyScanResult.getType()) && backeyScanResult.getType().equals("1")) {
                            addApp(backeyScanResult.getId());
                        } else if (!TextUtils.isEmpty(backeyScanResult.getType()) && backeyScanResult.getType().equals("2")) {
                            addGroup(backeyScanResult.getToken());
                        }
                    } else {
                        SafeCloudApp.toast(R.string.scanerrorinfo);
                    }
                } else {
                    // A cancelled or failed scan shows the same scan error toast as an
                    // unrecognised string.
                    SafeCloudApp.toast(R.string.scanerrorinfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the overlay that addOverlayView attached to the window manager; it stays attached
     * until this removal.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeViewImmediate(overlayView);
    }

    /**
     * Each list is stored as a fastjson string under the keys that onCreate parses: selected,
     * source and newSelected. Null lists are skipped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedIds != null) {
            final String selectedStr = JSON.toJSONString(selectedIds);
            outState.putString("selected", selectedStr);
        }
        if (allUsers != null) {
            final String sourceStr = JSON.toJSONString(allUsers);
            outState.putString("source", sourceStr);
        }
        if (selectedItems != null) {
            final String newSelected = JSON.toJSONString(selectedItems);
            outState.putString("newSelected", newSelected);
        }
    }

    /**
     * loadFriends runs on every resume, so the friend list and title are refreshed each time the
     * screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFriends();
    }

}
