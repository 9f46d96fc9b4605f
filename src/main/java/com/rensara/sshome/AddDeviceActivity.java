/*
 * Screen for adding a tracked device: the user picks a category (elder, child or pet) and supplies
 * a serial by typing it, by QR scan or by a Bluetooth LE search. Scan results go straight to
 * checkDevice. Bluetooth results fill the text field, whose watcher enables the next-step button
 * once the trimmed text is 16 characters long. checkDevice asks the server about the serial and,
 * on success, opens RegistDeviceActivity with the category held in mType. A code 100 reply sends
 * the user back to login instead.
 */
package com.rensara.sshome;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.rensara.sshome.http.ApiParams;
import com.rensara.sshome.model.APIResult;
import com.rensara.sshome.ui.TopBannerActivity;
import com.rensara.sshome.utils.PingYinUtil;

public class AddDeviceActivity extends TopBannerActivity implements View.OnClickListener {

    @InjectView(R.id.rl_elder_device)
    RelativeLayout mElderDevice;

    @InjectView(R.id.rl_child_device)
    RelativeLayout mChildDevice;

    @InjectView(R.id.rl_pet_device)
    RelativeLayout mPetDevice;

    @InjectView(R.id.rl_car_device)
    RelativeLayout mCarDevice;

    @InjectView(R.id.edt_device_num)
    EditText mEdtDeviceNum;

    @InjectView(R.id.ll_scan)
    LinearLayout mScan;

    @InjectView(R.id.ll_blue_tooth)
    LinearLayout mBlueTooth;

    /**
     * Category sent as regType: 1 for elder (the default, matching the pre-selected row), 2 for
     * child, 3 for pet. It is set only in onClick.
     */
    private int mType = 1;

    /**
     * Request codes that let onActivityResult tell the scan result from the Bluetooth result.
     */
    private static final int SCAN_DEVICE = 0 ;
    private  static final int  BLUETOOTH_DEVICE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_add_device,R.string.title_activity_add_device) ;
        super.onCreate(savedInstanceState);
        // Must run before initView, which dereferences the injected fields.
        ButterKnife.inject(this);
        initView();
    }

    private void initView(){
        showLeftButton();
        setLeftButtonImage(R.drawable.back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDeviceActivity.this.finish();
            }
        });

        showRightText();
        setRightText(R.string.next_step, R.color.text_grey);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mType!= 4){
                    // Reads the field again rather than trusting the watcher. A value of only
                    // spaces trims to empty and gets the prompt instead of a request.
                    String deviceNum = mEdtDeviceNum.getText().toString().trim();
                    if(TextUtils.isEmpty(deviceNum)){
                        showInfoPopup(getString(R.string.pls_input_serial_num),getString(R.string.info_title));
                        return ;
                    }
                    checkDevice(mEdtDeviceNum.getText().toString().trim());
                }
            }
        });

        // Matches mType's starting value of 1, so the highlighted row and the category that is
        // sent agree.
        mElderDevice.setSelected(true);

        mEdtDeviceNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 16 characters after trimming enables the button and colours it orange.
                // For example, 15 or 17 characters leave it disabled and grey.
                if(mEdtDeviceNum.getText().toString().trim().length()==16){
                    setRightClickable(true);
                    setRightText(R.string.next_step, R.color.text_orange);
                }else{
                    setRightClickable(false);
                    setRightText(R.string.next_step,R.color.text_grey);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The car row gets no listener and is made unclickable, so no tap can select it; only the
        // other three rows change mType.
        mElderDevice.setOnClickListener(this);
        mChildDevice.setOnClickListener(this);
        mPetDevice.setOnClickListener(this);
        mCarDevice.setClickable(false);
        mScan.setOnClickListener(this);
        mBlueTooth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_scan:
                startActivityForResult(new Intent(AddDeviceActivity.this, ScanActivity.class), SCAN_DEVICE);
                break;

            case R.id.rl_elder_device:
                // Each category case selects one row and clears the other three, so exactly one
                // row stays highlighted, matching mType.
                mElderDevice.setSelected(true);
                mChildDevice.setSelected(false);
                mPetDevice.setSelected(false);
                mCarDevice.setSelected(false);
                mType = 1 ;
                break;

            case R.id.rl_child_device:
                mElderDevice.setSelected(false);
                mChildDevice.setSelected(true);
                mPetDevice.setSelected(false);
                mCarDevice.setSelected(false);
                mType = 2 ;
                break;

            case R.id.rl_pet_device:
                mElderDevice.setSelected(false);
                mChildDevice.setSelected(false);
                mPetDevice.setSelected(true);
                mCarDevice.setSelected(false);
                mType = 3 ;
                break;

            case R.id.ll_blue_tooth:
                // BluetoothManager exists only from API 18, so this check must come before
                // getSystemService. Older systems only get a toast.
                if(Build.VERSION.SDK_INT<18){
                    SafeCloudApp.toast(R.string.your_android_dont_support_BLE);
                }else{
                    BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                    // A null adapter means there is no Bluetooth hardware. The feature check rules
                    // out devices that have Bluetooth but no LE support.
                    if(mBluetoothAdapter==null||!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
                        SafeCloudApp.toast(R.string.your_mobile_dont_support_BLE);
                    }else{
                        startActivityForResult(new Intent(AddDeviceActivity.this,BluetoothSign.class),BLUETOOTH_DEVICE);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SCAN_DEVICE:
                if(resultCode== RESULT_OK){//二维码扫描
                    // A scanned code is checked directly, skipping the 16-character gate that
                    // typed input passes through.
                    checkDevice(data.getStringExtra("userId"));
                }
                break;
            case BLUETOOTH_DEVICE:
                if(resultCode==RESULT_OK){//蓝牙搜索
                    // Setting the text fires the watcher, so the next-step button reflects the
                    // length of the returned value. The user still taps it to start the check.
                    mEdtDeviceNum.setText(data.getStringExtra("deviceMd5"));
                }
                break;
        }
    }

    private void checkDevice(String deviceNum){
        ApiParams params = new ApiParams() ;
        // The converted value is both sent as sn and passed on as serialNum, so the server check
        // and the registration screen see the same string.
        final String capDeviceNum = PingYinUtil.getCapString(deviceNum);
        params.with("sn", capDeviceNum);
        executeRequest("device/checkDevice.action", params, 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult result) {
                if(result==null){
                    showInfoPopup(getString(R.string.data_null),getString(R.string.alert_title));
                }else{
                    // The server's message is toasted even on success. regType takes mType as it
                    // is at reply time, not as it was when the serial was entered.
                    if(result.state==0||result.state==2){
                        SafeCloudApp.toast(result.message);
                        Intent intent = new Intent(AddDeviceActivity.this,RegistDeviceActivity.class);
                        intent.putExtra("regType",mType);
                        intent.putExtra("serialNum",capDeviceNum);
                        startActivity(intent);
                    }else if(result.state==1){
                        // A state 1 reply is silently dropped unless lastRequestTime is greater than
                        // the login time.
                        if(lastRequestTime>getMyLoginTime()){
                            // Code 100 shows the relogin prompt, then after 2000 ms clears login
                            // data, opens LoginActivity and finishes this screen.
                            if(result.code==100){
                                showInfoPopup(getString(R.string.your_need_to_relogin), getString(R.string.alert_title));
                                // new Handler() binds to the looper of the thread delivering this
                                // response, so the delayed runnable runs on that same thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.clearLoginInfo();
                                        final Intent intent = new Intent(getApplication(), LoginActivity.class);
                                        startActivity(intent);
                                        AddDeviceActivity.this.finish();
                                    }
                                }, 2000);
                            } else {
                                showInfoPopup(result.message,getString(R.string.alert_title));
                            }
                        }
                    }else{
                        showInfoPopup(getString(R.string.data_null),getString(R.string.alert_title));
                    }
                }
            }
        });
    }
}
