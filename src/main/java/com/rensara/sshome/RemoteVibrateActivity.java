/*
 * Lets the user pick one vibration duration for a guardian's device from a list the server
 * supplies, save that choice, or make the device vibrate now. onCreate reads the guardian id and
 * phone number from the intent, binds the views and calls initView. initView wires the banner
 * buttons, the vibrate button and the grid, then fetches the options. Grid taps keep one option
 * checked and set hasSelection, which makes the confirm text call saveVibrate. Every request goes
 * through executeRequest, and its listener branches on state: null means a network problem, 1
 * shows the server message, and 0 or 2 count as success.
 */
package com.rensara.sshome;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.adapter.VibrateAdapter;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.model.VibrateParams;
import com.rensara.sshome.ui.NoScrollGridView;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.L;

import java.util.ArrayList;
import java.util.List;

public class RemoteVibrateActivity extends TopBannerActivity {

    @InjectView(R.id.btn_vibrate)
    Button btnVibrate;
    @InjectView(R.id.gv_vibrate)
    NoScrollGridView gvVibrate;

    VibrateAdapter adapter;
    /**
     * Holds VibrateParams items and is replaced whole when the options load; the adapter works on
     * the same list, so checked flags set here show in the grid.
     */
    List vibrateList = new ArrayList();
    private String guardianId;
    String telephone;
    /**
     * Stays false until a grid item is tapped, and the confirm text ignores taps until then.
     */
    boolean hasSelection;


    private void initView() {
        showLeftButton();
        setLeftButtonImage(R.drawable.top_back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showRightText();
        // The gray confirm text marks it as inactive; the grid listener switches it to the theme
        // color once an option is picked.
        setRightText(R.string.login_confirm, R.color.text_gray99);

        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSelection) {
                    saveVibrate();
                }
            }
        });


        btnVibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first: the second button goes on to vibrateDevice, while
                // the first only closes the popup.
                showInfoTwoBtnPopup(getString(R.string.vibrate_content), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideInfoTwoBtnPopup();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideInfoTwoBtnPopup();
                        vibrateDevice();
                    }
                }, true);
            }
        });


        gvVibrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hasSelection = true;
                setRightText(R.string.login_confirm, R.color.theme_blue);
                // Clears every item before checking the tapped one, so only one option is checked
                // and saveVibrate can stop at the first checked item.
                for (Object param : vibrateList) {
                    ((VibrateParams) param).setChecked(false);
                }

                ((VibrateParams)vibrateList.get(i)).setChecked(true);
                // Redraws the grid so the moved check mark shows.
                adapter.notifyDataSetChanged();
            }
        });

        loadVibrateOptions();
    }

    /**
     * Asks the server to vibrate the guardian's device. With state 2 and a non-empty result, the
     * result is parsed as a Command and its cmd text is sent by SMS to the number from the cTel
     * extra. If that cmd or number is empty, nothing is sent or shown. State 0, or state 2 with an
     * empty result, only shows the waiting toast.
     */
    final void vibrateDevice() {
        ApiParams params = new ApiParams();
        params.with("cGuardianId", guardianId);

        showProgressPopup();

        executeRequest("cmds/vibrate.action", params, 0, new Response.Listener<APIResult>() {

            @Override
            public void onResponse(APIResult response) {
                L.i(String.valueOf(response));
                hideProgressPopup();
                if (response == null) {
                    L.i("response == null");
                    showInfoPopup(getString(R.string.network_exception), null);
                } else if (response.state == 1) {
                    L.i("response.state == 1");
                    showInfoPopup(response.message, null);
                } else if (response.state == 0 || response.state == 2) {
                    if (response.state == 2 && !TextUtils.isEmpty(response.result)) {
                         Command command = (Command) JSONObject.parseObject(response.result, Command.class);
                            if (!TextUtils.isEmpty(command.getCmd())) {
                                String telephone1Body = command.getCmd();
                                SmsManager sms1 = SmsManager.getDefault();
                                if (!TextUtils.isEmpty(telephone)) {
                                    sms1.sendTextMessage(telephone, null, telephone1Body, null, null);
                                    SafeCloudApp.toast(getString(R.string.wait_message_some_time));
                                }
                            }
                    } else {
                        SafeCloudApp.toast(R.string.wait_message_some_time);
                    }
                }
            }
        });

    }


    /**
     * On state 0 or 2, parses the result as a VibrateParams array, stores it in vibrateList and
     * gives the grid a new adapter over it. On an error the list stays empty and the grid has no
     * adapter, so there is nothing to tap.
     */
    private void loadVibrateOptions() {
        ApiParams params = new ApiParams();
        params.with("cGuardianId", guardianId);

        showProgressPopup();

        executeRequest("vibrate/findInfos.action", params, 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult response) {
                L.i(String.valueOf(response));
                if (response == null) {
                    L.i("response == null");
                    hideProgressPopup();
                    showInfoPopup(getString(R.string.network_exception), null);
                } else if (response.state == 1) {
                    L.i("response.state == 1");
                    hideProgressPopup();
                    showInfoPopup(response.message, null);
                } else if (response.state == 0 || response.state == 2) {
                    hideProgressPopup();
                    vibrateList = JSONObject.parseArray(response.result, VibrateParams.class);
                    adapter = new VibrateAdapter(RemoteVibrateActivity.this, vibrateList);
                    gvVibrate.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Takes the duration of the first checked option; for example, a checked item with iDuration
     * 30 sends iDuration 30. A duration of 0, which includes the case where nothing is checked,
     * shows the network error popup and sends no request.
     */
    final void saveVibrate() {
        int duration = 0;
        for (Object param : vibrateList) {
            VibrateParams vibrateParams = (VibrateParams) param;
            if (vibrateParams.getChecked()) {
                duration = vibrateParams.getIDuration();
                break;
            }
        }

        ApiParams param = new ApiParams();
        param.with("cGuardianId", guardianId);
        if (duration != 0) {
            param.with("iDuration", duration);
        } else {
            showInfoPopup(getString(R.string.network_exception), null);
            return;
        }

        // On success it shows the set-success toast and closes the screen; on failure the screen
        // stays open with a popup.
        executeRequest("vibrate/saveVibrate.action", param, 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult response) {
                if (response == null) {
                    L.i("response == null");
                    hideProgressPopup();
                    showInfoPopup(getString(R.string.network_exception), null);
                } else if (response.state == 1) {
                    L.i("response.state == 1");
                    hideProgressPopup();
                    showInfoPopup(response.message, null);
                } else if (response.state == 0 || response.state == 2) {
                    hideProgressPopup();
                    SafeCloudApp.toast(R.string.set_success);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setActivityView(R.layout.activity_remote_vibrate, R.string.remote_vibrate_title);

        super.onCreate(savedInstanceState);
        // Must run before initView, which dereferences btnVibrate and gvVibrate.
        ButterKnife.inject(this);
        // Read before initView because loadVibrateOptions, started there, sends guardianId.
        guardianId = getIntent().getStringExtra("id");
        telephone = getIntent().getStringExtra("cTel");
        initView();
    }
}
