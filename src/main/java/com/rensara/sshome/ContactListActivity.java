/*
 * Reads the phone's contacts, keeps each mobile number as its own row, and asks the server which
 * numbers belong to registered users. It then shows them sorted, with a header row before each
 * initial, a touchable letter bar and a floating letter overlay. onCreate restores any saved lists
 * and wires the UI in initContactList; onResume loads contacts once and calls
 * user/checkContacts.action. refreshContacts merges the server records into the contacts and
 * rebuilds displayItems, which the adapter reads by reference. ContactListHandler acts on a row
 * position from its message data: it adds the contact to a group, sends an SMS invite or sets a
 * device owner.
 */
package com.rensara.sshome;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensara.sshome.adapter.ContactListAdapter;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.ContactListItem;
import com.rensara.sshome.ui.MyLetterListView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.ui.TopBannerActivity$OneKeyShareCallback;
import com.rensara.sshome.utils.AndroidConfig;
import com.rensara.sshome.utils.ContactComparator;
import com.rensara.sshome.utils.L;
import com.rensara.sshome.utils.PingYinUtil;
import com.rensara.sshome.utils.PrefsUtils;
import com.rensara.sshome.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ContactListActivity extends TopBannerActivity {

    @InjectView(R.id.home_mListView)
    ListView mListView;

    @InjectView(R.id.icon)
    ImageView imgNull;
    @InjectView(R.id.letterListView)
    MyLetterListView letterListView;

    /**
     * Every contact row read from the phone; refreshContacts mutates these objects in place, so
     * merged server data survives across searches.
     */
    List sourceContacts;
    /**
     * The list the adapter displays, holding header rows (an item whose contactName is just the
     * initial) mixed with contact rows; message positions index into it.
     */
    List displayItems;
    ContactListAdapter adapter;
    /**
     * Server records for numbers that matched registered users; matched to contacts by phone
     * number.
     */
    List checkedContacts;
    List searchResults;
    /**
     * Maps an initial to the displayItems position where that initial first appears, used by the
     * letter bar.
     */
    HashMap letterIndex;
    /**
     * Same length as displayItems; only positions where a new initial starts hold that initial,
     * the rest stay null.
     */
    String[] sectionLetters;
    /**
     * Holds the activity weakly, so queued messages and delayed overlay hides do not keep a
     * finished activity reachable.
     */
    ContactListHandler handler = new ContactListHandler(new WeakReference<>(this));
    OverlayThread overlayThread;
    TextView overlayText;
    private List selectedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_contact_list, R.string.title_contact_list);
        super.onCreate(savedInstanceState);
        // Restoring both lists makes onResume skip re-reading the phone book and the server check,
        // since it only does each while its list is null.
        if (savedInstanceState != null) {
            String source = savedInstanceState.getString("source");
            if (source != null) {
                sourceContacts = JSONArray.parseArray(source, ContactListItem.class);
            }
            String checkResult = savedInstanceState.getString("checkResult");
            if (checkResult != null) {
                checkedContacts = JSONArray.parseArray(checkResult, ContactListItem.class);
            }
        }
        ButterKnife.inject(this);
        initContactList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both lists are stored as JSON strings under "source" and "checkResult", the same keys
        // onCreate reads back.
        super.onSaveInstanceState(outState);
        if (sourceContacts != null) {
            outState.putString("source", JSON.toJSONString(sourceContacts));
        }
        if (checkedContacts != null) {
            outState.putString("checkResult", JSON.toJSONString(checkedContacts));
        }
    }

    private void initContactList() {
        // A language type of 1 selects the cn empty-state image; any other value selects the en
        // one.
        imgNull.setImageResource(AndroidConfig.getInstance().getLanguageType() == 1 ? R.drawable.bkg_contact_list_cn : R.drawable.bkg_contact_list_en);
        showLeftButton();
        setLeftButtonImage(R.drawable.module_back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitltClick();
        showRightButton();
        setRightButtonImage(R.drawable.module_search_normal);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
        getSearchEdt().setHint(R.string.search);
        getSearchEdt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Case-sensitive substring match on the contact name, skipping empty names; for
                // example "an" matches "Joanna" but not "Andy". An empty keyword restores the full
                // list, and either way refreshContacts rebuilds the headers for the shown rows.
                String keyword = s.toString();
                if (!TextUtils.isEmpty(keyword)) {
                    searchResults = new ArrayList<>();
                    for (ContactListItem contact : (List<ContactListItem>) sourceContacts) {
                        if (!TextUtils.isEmpty(contact.getContactName()) && contact.getContactName().contains(keyword)) {
                            searchResults.add(contact);
                        }
                    }

                    refreshContacts(searchResults);
                } else {
                    refreshContacts(sourceContacts);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // 给listView对象添加数据
        displayItems = new ArrayList<>();
        // The adapter gets displayItems itself, not a copy of its contents, which is why
        // refreshContacts clears and refills that same list and then notifies. The operate type
        // defaults to -1 when the intent lacks the extra.
        adapter = new ContactListAdapter(this, displayItems, handler, getIntent()
                .getIntExtra(FriendInfoActivity.OPERATE_TYPE_EXTRA, -1), getIntent()
                .getStringExtra("groupId"));
        mListView.setAdapter(adapter);
        letterListView
                .setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // Letters that have no contacts are absent from letterIndex and are
                        // ignored. Removing the pending hide before posting a new one means each
                        // touch restarts the one-second timer, so the overlay stays visible while
                        // the finger moves.
                        if (letterIndex.get(s) != null) {
                            int position = (Integer) letterIndex.get(s);
                            mListView.setSelection(position);
                            overlayText.setText(sectionLetters[position]);
                            overlayText.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(overlayThread);
                            // 延迟一秒后执行，让overlayText为不可见
                            handler.postDelayed(overlayThread, 1000);
                        }
                    }
                });
        // letterIndex and overlayThread must exist before refreshContacts or a letter touch runs,
        // because both use them without null checks.
        letterIndex = new HashMap<>();
        overlayThread = new OverlayThread();
        addLetterOverlay();
    }

    /**
     * Builds an SMS share whose text includes the user's own CName and the upgrade address; a
     * recipient is set only when a number is given.
     */
    private void sendInviteSms(String tel, int position) {
        OnekeyShare oks = new OnekeyShare();
        oks.setText(getString(R.string.invite_message, getMyInfo().getCName(), HomeClient.getUpgradeApp()));
        if (!TextUtils.isEmpty(tel)) {
            oks.setAddress(tel);
        }

        // 将快捷分享的操作结果将通过oks.setCallback传给回调方
        oks.setSilent(false);
        oks.disableSSOWhenAuthorize();
        oks.setCallback(new TopBannerActivity$OneKeyShareCallback(this));

        // Fixes the share to the platform named ShortMessage, so the SMS share is used rather than
        // a choice of platforms.
        oks.setPlatform("ShortMessage");

        oks.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each branch below hides this popup again, except a check response whose state is neither
        // 0 nor 2.
        showProgressPopup();
        // The phone book is queried only while sourceContacts is null, so later resumes reuse the
        // list read earlier.
        if (sourceContacts == null) {
            sourceContacts = new ArrayList();
            // 得到联系人管理解析类
            ContentResolver cr = getContentResolver();
            // 取得电话本中开始一项的光标
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            // With no contacts at all, a popup is shown whose button finishes the activity;
            // sourceContacts stays empty, so the empty-state image is shown below.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // 取得联系人ID
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // 取得联系人的名字索引
                    String name = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // 查看该联系人是否有电话号码，如果没有则为0
                    int phoneCount = Integer
                            .parseInt(cursor
                                    .getString(cursor
                                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    if (phoneCount > 0) {
                        // 获得联系人的电话号码
                        Cursor phones = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        while (phones.moveToNext()) {
                            String strPhoneNumber = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Every non-digit is removed, e.g. "(012) 345-6789" becomes
                            // "0123456789", so the own-number comparison and the server lookup use
                            // bare digits.
                            strPhoneNumber = strPhoneNumber.replaceAll("[^0-9]", "").trim();
                            if (strPhoneNumber.equals(getMyInfo().getCTel()) || !Utils.isCellPhone(strPhoneNumber)) {
                                continue;
                            }
                            ContactListItem contact = new ContactListItem();
                            contact.setContactName(name);
                            contact.setCTel(strPhoneNumber);
                            // State 3 and register type 5 are defaults that refreshContacts
                            // overwrites when the server returns a record for this number.
                            contact.setState(3);
                            contact.setIRegType(5);
                            contact.setPinyinName(PingYinUtil.getPingyinName(name));
                            sourceContacts.add(contact);
                        }
                        phones.close();
                    }
                }
            } else {
                showInfoPopup(getString(R.string.not_contacts_of_disposition), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInfoPopup();
                        finish();
                    }
                }, false);
            }
            cursor.close();
        }
        // An empty list shows the empty-state image and clears the displayed rows.
        if (sourceContacts.size() == 0) {
            imgNull.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            displayItems.clear();
            adapter.notifyDataSetInvalidated();
            hideProgressPopup();
        } else {
            imgNull.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (checkedContacts == null) {
                // Joins all numbers with "|", e.g. 111 and 222 give "111|222|"; the list is
                // non-empty in this branch, so there is always a trailing bar for deleteCharAt to
                // remove, leaving "111|222".
                StringBuffer sb = new StringBuffer();
                for (ContactListItem item : (List<ContactListItem>) sourceContacts) {
                    sb.append(item.getCTel()).append("|");
                }
                sb.deleteCharAt(sb.length() - 1);
                L.i(sb.toString());
                // Only response states 2 and 0 store the returned records and rebuild the list;
                // any other state just hides the progress popup.
                executeRequest("user/checkContacts.action", new ApiParams().with("tels", sb.toString()), 0, new Response.Listener<APIResult>() {
                    @Override
                    public void onResponse(APIResult result) {
                        hideProgressPopup();
                        if (result.state == 2 || result.state == 0) {
                            checkedContacts = JSONArray.parseArray(result.result, ContactListItem.class);
                            refreshContacts(sourceContacts);
                        }
                    }
                });
            } else {
                hideProgressPopup();
            }
        }
    }

    /**
     * The overlay is added straight to the window manager as an application window rather than to
     * the layout; the not-touchable and not-focusable flags let touches pass through to the letter
     * bar beneath it.
     */
    private void addLetterOverlay() {
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay,
                null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    /**
     * First merges server data: each contact takes the avatar, CName, id and register type of the
     * first checked record with the same number, then state 1 if Utils.isFriend accepts that id,
     * else state 2. Contacts with no match keep whatever state they already had.
     */
    private void refreshContacts(List contacts) {
        showProgressPopup();
        for (ContactListItem item : (List<ContactListItem>) contacts) {
            String tel = item.getCTel();
            for (ContactListItem item2 : (List<ContactListItem>) (checkedContacts != null ? checkedContacts : new ArrayList())) {
                if (tel != null && tel.equals(item2.getCTel())) {
                    item.setCAvatar(item2.getCAvatar());
                    item.setCName(item2.getCName());
                    item.setId(item2.getId());
                    item.setIRegType(item2.getIRegType());
                    if (Utils.isFriend(item2.getId())) {
                        item.setState(1);
                        break;
                    }
                    item.setState(2);
                    break;
                }
            }
        }
        // The contacts are copied into an array and sorted there with ContactComparator, so the
        // order of the passed list is left unchanged.
        ContactListItem[] items = new ContactListItem[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            items[i] = (ContactListItem) contacts.get(i);
        }
        Arrays.sort(items, new ContactComparator());
        displayItems.clear();
        // Each sorted contact's initial is compared with the previous contact's; the first one is
        // compared with " ". When they differ, a header item whose contactName is the initial is
        // inserted first. For initials A, A, B this gives header A, contact, contact, header B,
        // contact.
        for (int i = 0; i < items.length; i++) {
            String cityName = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(items[i].getContactName()));
            String name1 = " ";
            if (i - 1 >= 0) {
                name1 = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(items[i - 1].getContactName()));
            }
            if (!name1.equals(cityName)) {
                ContactListItem item = new ContactListItem();
                item.setContactName(cityName);
                displayItems.add(item);
            }
            displayItems.add(items[i]);
        }
        adapter.notifyDataSetInvalidated();
        // Second pass over the rows, headers included: wherever a row's initial differs from the
        // row before, that position goes into letterIndex and sectionLetters. In the example, if a
        // header's name yields its own letter as its initial, A maps to 0 and B to 3.
        sectionLetters = new String[displayItems.size()];
        letterIndex.clear();
        for (int i = 0; i < displayItems.size(); i++) {
            String currentStr = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(((ContactListItem) displayItems.get(i)).getContactName()));
            String previewStr = " ";
            if (i - 1 >= 0) {
                previewStr = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(((ContactListItem) displayItems.get(i - 1)).getContactName()));
            }
            if (!previewStr.equals(currentStr)) {
                String name = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(((ContactListItem) displayItems.get(i)).getContactName()));
                letterIndex.put(name, i);
                sectionLetters[i] = name;
            }
        }
        hideProgressPopup();
    }

    /**
     * Tapping the title scrolls the list back to the top.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_btn_title:
                mListView.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Opens the search field with the keyboard and turns the right button into the close action;
     * hideSearch swaps it back, so the button toggles between the two.
     */
    @Override
    public void showSearch() {
        super.showSearch();
        getSearchEdt().requestFocus();
        hideLeftButton();
        setRightButtonImage(R.drawable.module_search_soft);
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(getSearchEdt(), InputMethodManager.SHOW_IMPLICIT);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearch();
            }
        });
    }

    @Override
    public void hideSearch() {
        super.hideSearch();
        showLeftButton();
        // Closing the search rebuilds the list from every contact, dropping any filter left in the
        // search field.
        refreshContacts(sourceContacts);
        setRightButtonImage(R.drawable.module_search_normal);
        Utils.hideInput(this);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The overlay was added to the window manager and not to the layout, so it must be removed
        // here.
        windowManager.removeViewImmediate(overlayText);
    }

    /**
     * Joins the ids of selectedItems as "|id" pieces and drops the leading bar, e.g. 7 and 9 give
     * "7|9". Only a non-empty result is saved as newSelectedId, returns result code 99 and
     * finishes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StringBuilder builder = new StringBuilder();
        for (ContactListItem item : (List<ContactListItem>)selectedItems) {
            builder.append("|" + item.getId());
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            PrefsUtils.refresh("newSelectedId", builder.toString().substring(1));
            setResult(99);
            finish();
        }
    }

    /**
     * Handles row actions by message code: 2 adds the contact to a group, 3 sends an SMS invite
     * and 5 sets the device owner. The row position comes from the "pos" entry of the message data
     * and indexes displayItems.
     */
    public class ContactListHandler extends Handler {
        private WeakReference activityRef;

        public ContactListHandler(WeakReference activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final ContactListActivity activity = (ContactListActivity) activityRef.get();
            if (activity != null) {
                // Any add or invite messages still queued are dropped, so only the message now
                // being handled acts.
                if (activity.handler.hasMessages(2)) {
                    activity.handler.removeMessages(2);
                }
                if (activity.handler.hasMessages(3)) {
                    activity.handler.removeMessages(3);
                }
                final int position = msg.getData().getInt("pos");
                // The first visible row is saved so the invite case can return the list to the
                // same scroll position after invalidating it.
                final int prePosition = activity.mListView.getFirstVisiblePosition();
                switch (msg.what) {
                    // add the contact to the group
                    case 2:
                        // Visitors get a prompt that leads to VisitorCompleteActivity, and no
                        // request is sent.
                        if (TopBannerActivity.isVisitor()) {
                            activity.showInfoTwoBtnPopup(activity.getString(R.string.compelete_visitor), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.hideInfoTwoBtnPopup();
                                    activity.startActivity(new Intent(activity, VisitorCompleteActivity.class));
                                }
                            });
                            break;
                        }
                        // The group comes from the launching intent's groupId extra, and the
                        // member id from the row at the given position.
                        ApiParams params = new ApiParams();
                        params.put("groupId", activity.getIntent().getStringExtra("groupId"));
                        params.put("ids", ((ContactListItem) activity.displayItems.get(position)).getId());
                        activity.showProgressPopup();
                        activity.executeRequest("friendgroup/addGroupMember.action", params, 0, new Response.Listener<APIResult>() {
                            @Override
                            public void onResponse(APIResult result) {
                                activity.hideProgressPopup();
                                // A null result is treated as a timeout; states 0 and 2 mean
                                // success, which tells group-member screens to refresh via
                                // broadcast and closes this one. State 1 is shown only when
                                // lastRequestTime is later than the login time; code 100 then
                                // clears the login and opens LoginActivity after 2000 ms.
                                if (result == null) {
                                    activity.showInfoPopup(activity.getString(R.string.socket_timeout), null);
                                } else if (result.state == 0 || result.state == 2) {
                                    SafeCloudApp.toast(result.message);
                                    activity.sendBroadcast(new Intent("REFRESH_GROUP_MEMBER"));
                                    activity.finish();
                                } else if (result.state == 1) {
                                    if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                                        if (result.code == 100) {
                                            activity.showInfoPopup(activity.getString(R.string.require_login_err), null);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MainActivity.clearLoginInfo();
                                                    Intent intent = new Intent(activity.getApplication(), LoginActivity.class);
                                                    activity.startActivity(intent);
                                                    activity.finish();
                                                }
                                            }, 2000);
                                        } else {
                                            activity.showInfoPopup(result.message, null);
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                L.handleException(error);
                                SafeCloudApp.toast(R.string.network_exception);
                                activity.hideProgressPopup();
                            }
                        });
                        break;
                    // invite the contact by SMS
                    case 3:
                        // After the share opens, the row is marked state 4 and redrawn, and the
                        // saved scroll position is restored.
                        activity.sendInviteSms(((ContactListItem) activity.displayItems.get(position)).getCTel(), position);
                        ((ContactListItem) activity.displayItems.get(position)).setState(4);
                        activity.adapter.notifyDataSetInvalidated();
                        activity.mListView.setSelection(prePosition);
                        break;
                    // make the contact the device owner
                    case 5:
                        // The request is sent only after the user confirms the dialog; its
                        // response is handled like the group case, except that success broadcasts
                        // nothing.
                        activity.showInfoTwoBtnPopup(activity.getString(R.string.setting_aids_owner_content), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApiParams contactParams = new ApiParams();
                                contactParams.put("optId", activity.getIntent().getStringExtra("optId"));
                                contactParams.put("ownerId", ((ContactListItem) activity.displayItems.get(position)).getId());
                                activity.showProgressPopup();
                                activity.executeRequest("friendship/updateDeviceOwner.action", contactParams, 0, new Response.Listener<APIResult>() {
                                    @Override
                                    public void onResponse(APIResult result) {
                                        activity.hideProgressPopup();
                                        if (result == null) {
                                            activity.showInfoPopup(activity.getString(R.string.socket_timeout), null);
                                        } else if (result.state == 0 || result.state == 2) {
                                            SafeCloudApp.toast(result.message);
                                            activity.finish();
                                        } else if (result.state == 1) {
                                            if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                                                if (result.code == 100) {
                                                    activity.showInfoPopup(activity.getString(R.string.require_login_err), null);
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MainActivity.clearLoginInfo();
                                                            Intent intent = new Intent(activity.getApplication(), LoginActivity.class);
                                                            activity.startActivity(intent);
                                                            activity.finish();
                                                        }
                                                    }, 2000);
                                                } else {
                                                    activity.showInfoPopup(result.message, null);
                                                }
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        L.handleException(error);
                                        SafeCloudApp.toast(R.string.network_exception);
                                        activity.hideProgressPopup();
                                    }
                                });
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Posted on handler with a delay, so it runs on that handler's looper; it sets the overlay to
     * GONE, while addLetterOverlay starts it as INVISIBLE.
     */
    class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }

    }
}
