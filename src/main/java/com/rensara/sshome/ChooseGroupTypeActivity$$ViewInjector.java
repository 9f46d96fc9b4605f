/*
 * Copies the views of a ChooseGroupTypeActivity layout into its package-visible fields, and clears
 * those fields again. inject runs one required lookup per field and casts the result to the
 * field's declared widget type. reset sets each of the same twenty fields back to null. The pair
 * is meant to be used as a bracket: inject once the views exist, and reset when the activity is
 * done with them.
 */
package com.rensara.sshome;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meg7.widget.CircleImageView;

/**
 * InjectedView.
 */
public class ChooseGroupTypeActivity$$ViewInjector {

    /**
     * Injecte the view.
     * @param finder The finder
     * @param target The activity
     * @param source The view
     */
    public static void inject(ButterKnife.Finder finder, ChooseGroupTypeActivity target, Object source) {
        // Each view is looked up under `source` and cast straight to the field's type. If a view
        // is missing, the Finder reports an error that quotes the description string, so each
        // string must name the field it fills. A view of a different class fails at the cast.
        View view;
        view = finder.findRequiredView(source, R.id.rl_family_group, "field 'rlFamilyGroup'");
        target.rlFamilyGroup = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_friend_group, "field 'rlFriendGroup'");
        target.rlFriendGroup = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_activity_group, "field 'rlActivityGroup'");
        target.rlActivityGroup = (RelativeLayout) view;
        // The empty-string concatenation yields the same description string as the other lookups.
        view = finder.findRequiredView(source, R.id.rl_customize_group, "" + "field 'rlCustomizeGroup'");
        target.rlCustomizeGroup = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.edt_group_name, "field 'edtGroupName'");
        target.edtGroupName = (EditText) view;
        view = finder.findRequiredView(source, R.id.txt_add_friend_hint, "field 'txtAddFriendHint'");
        target.txtAddFriendHint = (TextView) view;
        // The rl_circle_N ids fill the rlAvatarN fields, so the id and field names differ on
        // purpose here; keep them paired when renaming.
        view = finder.findRequiredView(source, R.id.rl_circle_1, "field 'rlAvatar1'");
        target.rlAvatar1 = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_circle_2, "field 'rlAvatar2'");
        target.rlAvatar2 = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_circle_3, "field 'rlAvatar3'");
        target.rlAvatar3 = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_circle_4, "field 'rlAvatar4'");
        target.rlAvatar4 = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.img_circle_1, "field 'imgAvatar1'");
        target.imgAvatar1 = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.img_circle_2, "field 'imgAvatar2'");
        target.imgAvatar2 = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.img_circle_3, "field 'imgAvatar3'");
        target.imgAvatar3 = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.img_circle_4, "field 'imgAvatar4'");
        target.imgAvatar4 = (CircleImageView) view;
        // img_circle_add fills imgAdd, the only avatar-style view that is not numbered.
        view = finder.findRequiredView(source, R.id.img_circle_add, "field 'imgAdd'");
        target.imgAdd = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.rl_time_limit, "field 'rlTimeLimit'");
        target.rlTimeLimit = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.txt_time_limit, "field 'txtTimeLimit'");
        target.txtTimeLimit = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_tag, "field 'rlTag'");
        target.rlTag = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.txt_tag_addr, "field 'txtTagAddr'");
        target.txtTagAddr = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_member_num, "field 'txtMemberNum'");
        target.txtMemberNum = (TextView) view;
    }

    /**
     * Recycle the view.
     * @param target The activity
     */
    public static void reset(ChooseGroupTypeActivity target) {
        // Clears the same twenty fields that inject sets, so the activity holds no references to
        // the old views. Any field added to inject needs a matching line here.
        target.rlFamilyGroup = null;
        target.rlFriendGroup = null;
        target.rlActivityGroup = null;
        target.rlCustomizeGroup = null;
        target.edtGroupName = null;
        target.txtAddFriendHint = null;
        target.rlAvatar1 = null;
        target.rlAvatar2 = null;
        target.rlAvatar3 = null;
        target.rlAvatar4 = null;
        target.imgAvatar1 = null;
        target.imgAvatar2 = null;
        target.imgAvatar3 = null;
        target.imgAvatar4 = null;
        target.imgAdd = null;
        target.rlTimeLimit = null;
        target.txtTimeLimit = null;
        target.rlTag = null;
        target.txtTagAddr = null;
        target.txtMemberNum = null;
    }
}
