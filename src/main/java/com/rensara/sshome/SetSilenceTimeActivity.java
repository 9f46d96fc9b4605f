/*
 * Lets the user turn a guardian's silence period on or off, choose its weekdays, start time and
 * end time, and save it to the server. After onCreate binds the views, initView wires the banner
 * and calls loadSilenceTime, which fills the screen from the server and only then attaches the
 * toggle listener. The toggle, the week picker result and the two time wheels each set hasChanged
 * and turn the confirm text blue. Confirm then runs saveSilence, unless the period is switched on
 * while a field still shows the placeholder. Weekdays are kept in weeks as a pipe-separated list
 * of day numbers and displayed through weeksToText.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.model.Command;
import com.rensara.sshome.model.SilenceTime;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.ui.WheelSelector;
import com.rensara.sshome.utils.L;

public class SetSilenceTimeActivity extends TopBannerActivity implements View.OnClickListener {
    @InjectView(R.id.tb_silence_state)
    ToggleButton tbSilenceState;
    @InjectView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @InjectView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @InjectView(R.id.tv_start_time)
    TextView tvStartTime;
    @InjectView(R.id.tv_end_time)
    TextView tvEndTime;
    @InjectView(R.id.tv_frequency)
    TextView tvFrequency;
    @InjectView(R.id.rl_frequency)
    RelativeLayout rlFrequency;

    /**
     * Pipe-separated day numbers such as "1|3|5"; it stays empty until loaded or picked.
     */
    String weeks = "";
    SilenceTime silenceTime;
    int state = 2;//enable silence mode or not, 1 for true and 2 for false.
    String guardianId;
    String telephone;
    /**
     * Set by any user edit; the confirm text ignores taps while it is false.
     */
    boolean hasChanged;


    /**
     * Two fixed lists get their own labels: 1 to 5 maps to the weeks string and 1 to 7 to
     * mon_to_sun. Otherwise each number n from 1 up to the length of weeks_detail adds the spacing
     * string plus entry n-1, so "1|3" gives spacing+entry 0 followed by spacing+entry 2. Empty
     * parts are skipped, numbers out of range add nothing, and a part that is not a number makes
     * parseInt throw.
     */
    private String weeksToText(String weeks) {
        if (weeks.equals("1|2|3|4|5")) {
            return  getString(R.string.weeks);
        } else if (weeks.equals("1|2|3|4|5|6|7")) {
            return  getString(R.string.mon_to_sun);
        } else {
            String[] week = weeks.split("\\|");
            String[] weeksDetail = getResources().getStringArray(R.array.weeks_detail);
            StringBuffer buffer = new StringBuffer();
            for(int i = 0; i < week.length; i++) {
                for (int j = 0; j < weeksDetail.length; j++) {
                    if (!week[i].equals("") && Integer.parseInt(week[i]) == j + 1) {
                        buffer.append(getString(R.string.spacing) + weeksDetail[j]);
                    }
                }
            }
            // Removes the first character of the leading spacing. If nothing matched, for example
            // for an empty string, the placeholder text is returned instead.
            if (buffer.length() != 0) {
                buffer.deleteCharAt(0);
                return buffer.toString();
            } else {
                return getString(R.string.click_to_set);
            }
        }
    }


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
        setRightText(R.string.login_confirm, R.color.text_gray99);

        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChanged) {
                    // Switching silence on with an incomplete period is refused, but switching it
                    // off is saved even when placeholders remain.
                    if (isTimeNotSet() && state == 1) {
                        showInfoPopup(getString(R.string.plz_set_completely), null);
                    } else {
                        saveSilence();
                    }
                }
            }
        });

        loadSilenceTime();
    }

    /**
     * Passing null removes the listeners, so hidden rows cannot open a picker.
     */
    private void setLayoutsClickable(boolean isClickable) {
        rlFrequency.setOnClickListener(isClickable ? this : null);
        rlStartTime.setOnClickListener(isClickable ? this : null);
        rlEndTime.setOnClickListener(isClickable ? this : null);
    }

    /**
     * Week and times are added only when none of the three fields shows the placeholder, so
     * turning silence off with unset fields sends only the guardian id and the state. On state 2
     * with a result, the Command text is sent by SMS to the cTel number; otherwise a success toast
     * is shown. Both success states close the screen.
     */
    final void saveSilence() {
        ApiParams params = new ApiParams();
        if (!isTimeNotSet()) {
            params.with("cWeek", weeks);
            params.with("cBeginTime", tvStartTime.getText().toString());
            params.with("cEndTime", tvEndTime.getText().toString());
        }
        params.with("cGuardianId", guardianId);
        params.with("iState", state + "");

        showProgressPopup();

        executeRequest("silence/saveSilence.action", params, 0, new Response.Listener<APIResult>() {

            @Override
            public void onResponse(APIResult response) {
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
                        SafeCloudApp.toast(R.string.set_success);
                    }
                    finish();
                }
            }
        });

    }

    /**
     * INVISIBLE, unlike GONE, keeps the space of the rows in the layout while silence is off.
     */
    private void setLayoutsVisible(boolean isClickable) {
        rlFrequency.setVisibility(isClickable ? View.VISIBLE : View.INVISIBLE);
        rlStartTime.setVisibility(isClickable ? View.VISIBLE : View.INVISIBLE);
        rlEndTime.setVisibility(isClickable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the saved begin and end times in the set color, along with the weekday text and the
     * state; an empty time leaves the field as the layout shows it.
     */
    private void loadSilenceTime() {
        ApiParams params = new ApiParams();
        params.with("cGuardianId", guardianId);

        showProgressPopup();

        executeRequest("silence/findInfos.action", params, 0, new Response.Listener<APIResult>() {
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
                    silenceTime = JSONObject.parseObject(response.result, SilenceTime.class);
                    if (silenceTime != null) {
                        if (!TextUtils.isEmpty(silenceTime.getCBeginTime())) {
                            tvStartTime.setText(silenceTime.getCBeginTime());
                            tvStartTime.setTextColor(getResources().getColor(R.color.text_time_set));
                        }
                        if (!TextUtils.isEmpty(silenceTime.getCEndTime())) {
                            tvEndTime.setText(silenceTime.getCEndTime());
                            tvEndTime.setTextColor(getResources().getColor(R.color.text_time_set));
                        }
                        if (silenceTime.getCWeek() != null) {
                            tvFrequency.setText(weeksToText(silenceTime.getCWeek()));
                            weeks = silenceTime.getCWeek();
                        }
                        // setChecked runs before the change listener exists, so showing the stored
                        // state neither sets hasChanged nor turns the confirm text blue.
                        state = silenceTime.getIState();
                        tbSilenceState.setChecked(state == 1);
                    }
                }
                // Runs for every response, errors included, so the rows follow the toggle and the
                // listener is attached even when loading fails.
                setLayoutsClickable(tbSilenceState.isChecked());
                setLayoutsVisible(tbSilenceState.isChecked());
                tbSilenceState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Maps the toggle to the server's state values 1 and 2.
                        state = isChecked ? 1 : 2;
                        hasChanged = true;
                        setRightText(R.string.login_confirm, R.color.theme_blue);
                        setLayoutsClickable(isChecked);
                        setLayoutsVisible(isChecked);
                    }
                });
            }
        });
    }

    /**
     * True when any of the three fields still shows the click_to_set text. That text is the only
     * unset marker, and weeksToText also returns it when no day matched.
     */
    final boolean isTimeNotSet() {
        return tvStartTime.getText().toString().equals(getString(R.string.click_to_set)) ||
                tvEndTime.getText().toString().equals(getString(R.string.click_to_set)) ||
                tvFrequency.getText().toString().equals(getString(R.string.click_to_set));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 88 is the request code used when opening MonToSunActivity; a cancelled pick leaves weeks
        // unchanged.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            weeks = data.getStringExtra("rWeeks");
            tvFrequency.setText(weeksToText(weeks));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_frequency:
                // Passes the current weeks so the picker can start from them; hasChanged is set as
                // soon as the picker opens, before any result comes back.
                startActivityForResult(new Intent(this, MonToSunActivity.class).putExtra("weeks", weeks), 88);
                hasChanged = true;
                setRightText(R.string.login_confirm, R.color.theme_blue);
                break;
            case R.id.rl_start_time:
                // The wheel returns the chosen time as text, and saveSilence later sends that text
                // as cBeginTime.
                WheelSelector.getTime(this, new WheelSelector.WheelSelectListener() {
                    @Override
                    public void onConfirm(int option, String selectText) {
                        tvStartTime.setText(selectText);
                        tvStartTime.setTextColor(currentActivity.getResources().getColor(R.color.text_time_set));
                        hasChanged = true;
                        setRightText(R.string.login_confirm, R.color.theme_blue);
                    }
                });
                break;
            case R.id.rl_end_time:
                WheelSelector.getTime(this, new WheelSelector.WheelSelectListener() {
                    @Override
                    public void onConfirm(int option, String selectText) {
                        tvEndTime.setText(selectText);
                        tvEndTime.setTextColor(currentActivity.getResources().getColor(R.color.text_time_set));
                        hasChanged = true;
                        setRightText(R.string.login_confirm, R.color.theme_blue);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setActivityView(R.layout.activity_set_silence_time, R.string.silence_time_title);

        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // Read before initView, whose loadSilenceTime sends guardianId; telephone is used only for
        // the SMS path in saveSilence.
        guardianId = getIntent().getStringExtra("id");
        telephone = getIntent().getStringExtra("cTel");
        initView();
    }
}
