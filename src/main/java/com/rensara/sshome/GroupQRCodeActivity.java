/*
 * Shows a group's QR code on a screen that closes with a push-down animation. The group arrives as
 * a JSON string in the "groupInfo" extra and is parsed once in onCreate; onResume then fills the
 * name, hides the type label, sets the default group avatar, has Picasso load the QR image from a
 * server URL and wires the close button to finish.
 */
package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.rensara.sshome.http.HomeClient;
import com.rensara.sshome.model.GroupDetailInfo;
import com.rensara.sshome.ui.TopBannerActivity;
import com.squareup.picasso.Picasso;

/**
 * 群组二维码显示页面
 */
public class GroupQRCodeActivity extends TopBannerActivity {

    @InjectView(R.id.img_avatar)
    ImageView avatarImage;// 群组默认头像
    @InjectView(R.id.txt_name)
    TextView nameText;// 群组名称
    @InjectView(R.id.txt_group_type)
    TextView groupTypeText;// 群组类型

    GroupDetailInfo groupInfo;

    @Override
    public void finish() {
        // The transition override runs after super.finish so closing uses the push-down
        // animations.
        super.finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_group_qrcode);
        ButterKnife.inject(this);

        groupInfo = JSONObject.parseObject(getIntent().getStringExtra("groupInfo"), GroupDetailInfo.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URL carries the login's ak value, so without login info no QR image is requested at
        // all.
        if (SafeCloudApp.getMyLoginInfo() != null) {
            Picasso.with(this)
                    .load(HomeClient.getBaseUrl()
                            + "qr/getGroupQrCodeV2.action?ak="
                            + SafeCloudApp.getMyLoginInfo().getCAk()
                            + "&ver=3.3.2&groupId="
                            + groupInfo.getId()
                    )
                    .into((ImageView) findViewById(R.id.img_group_qr_code));
        }
        groupTypeText.setVisibility(View.GONE);
        avatarImage.setImageResource(R.drawable.ic_edit_default_avatar_group);
        nameText.setText(groupInfo.getGroupName());
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
