/*
 * Lists the int IDs of the app's menu resources, which code hands to MenuInflater.inflate to fill
 * an options or popup menu with items. Each value shares the prefix 0x7f0e, the package byte 0x7f
 * and the menu type byte 0x0e. The low 16 bits count up by one per line from 0x0000 to 0x0050. The
 * values are static final int literals, so callers embed them at compile time.
 */
package com.rensara.sshome;

public final class R$menu {
    /**
     * Entry 0: 0x7f0e0000 decodes to package 0x7f, type 0x0e, index 0. Inflating an ID that the
     * packaged resource table lacks throws Resources.NotFoundException at run time.
     */
    public static final int ease_chat=0x7f0e0000;
    /**
     * Index 1. Only this int reaches the menu lookup, so the field name plays no part once code is
     * compiled.
     */
    public static final int global=0x7f0e0001;
    public static final int menu_about=0x7f0e0002;
    public static final int menu_add_app=0x7f0e0003;
    public static final int menu_add_device=0x7f0e0004;
    public static final int menu_add_group_member=0x7f0e0005;
    public static final int menu_add_smart_fence=0x7f0e0006;
    public static final int menu_addr_spin=0x7f0e0007;
    public static final int menu_alarm_clock=0x7f0e0008;
    public static final int menu_alarm_display_acitvity=0x7f0e0009;
    public static final int menu_app_detail=0x7f0e000a;
    public static final int menu_bledevice_scan=0x7f0e000b;
    public static final int menu_bluetooth_sign=0x7f0e000c;
    public static final int menu_btdevices_search=0x7f0e000d;
    public static final int menu_change_mobile_num=0x7f0e000e;
    public static final int menu_change_nick_name=0x7f0e000f;
    public static final int menu_choose_friend_type=0x7f0e0010;
    public static final int menu_choose_group_type=0x7f0e0011;
    public static final int menu_choose_locating_frequent=0x7f0e0012;
    public static final int menu_contact_list=0x7f0e0013;
    public static final int menu_context_menu=0x7f0e0014;
    public static final int menu_custom_error=0x7f0e0015;
    public static final int menu_device_recharge=0x7f0e0016;
    public static final int menu_device_white_list=0x7f0e0017;
    public static final int menu_ease_chat_device=0x7f0e0018;
    public static final int menu_ease_chat_group_app=0x7f0e0019;
    public static final int menu_ease_conversation_list=0x7f0e001a;
    public static final int menu_feedback=0x7f0e001b;
    public static final int menu_find_pwd=0x7f0e001c;
    public static final int menu_friend_confirm=0x7f0e001d;
    public static final int menu_friend_detail=0x7f0e001e;
    public static final int menu_friend_map=0x7f0e001f;
    public static final int menu_group_detail=0x7f0e0020;
    public static final int menu_group_list=0x7f0e0021;
    public static final int menu_group_member_list=0x7f0e0022;
    public static final int menu_group_qrcode=0x7f0e0023;
    public static final int menu_group_select=0x7f0e0024;
    public static final int menu_guide=0x7f0e0025;
    public static final int menu_image_crop=0x7f0e0026;
    public static final int menu_image_view=0x7f0e0027;
    public static final int menu_lost_audio=0x7f0e0028;
    /**
     * Index 0x29 = 41. Each index is unique within the type, which is what lets one int pick
     * exactly one menu file.
     */
    public static final int menu_main=0x7f0e0029;
    public static final int menu_map_setting=0x7f0e002a;
    public static final int menu_menu=0x7f0e002b;
    public static final int menu_message_category=0x7f0e002c;
    public static final int menu_message_center=0x7f0e002d;
    public static final int menu_micro_power_ask=0x7f0e002e;
    public static final int menu_micro_power_complain=0x7f0e002f;
    public static final int menu_micro_power_ranking_list=0x7f0e0030;
    public static final int menu_modify_group_member=0x7f0e0031;
    public static final int menu_modify_pwd=0x7f0e0032;
    public static final int menu_mon_to_sun=0x7f0e0033;
    public static final int menu_my_micro_power_history=0x7f0e0034;
    public static final int menu_my_qrcode=0x7f0e0035;
    public static final int menu_navi_calc=0x7f0e0036;
    public static final int menu_normal_become_volunteer=0x7f0e0037;
    public static final int menu_offline_map=0x7f0e0038;
    public static final int menu_personal_info=0x7f0e0039;
    public static final int menu_pick_addr=0x7f0e003a;
    public static final int menu_pick_contact_no_checkbox=0x7f0e003b;
    public static final int menu_poisearch=0x7f0e003c;
    public static final int menu_protocol_web=0x7f0e003d;
    public static final int menu_regist=0x7f0e003e;
    public static final int menu_regist_device=0x7f0e003f;
    public static final int menu_remote_vibrate=0x7f0e0040;
    public static final int menu_scan=0x7f0e0041;
    public static final int menu_set_silence_time=0x7f0e0042;
    public static final int menu_setting=0x7f0e0043;
    public static final int menu_show_image=0x7f0e0044;
    public static final int menu_show_smart_fence=0x7f0e0045;
    public static final int menu_sign_history=0x7f0e0046;
    public static final int menu_sign_in_detail=0x7f0e0047;
    public static final int menu_simple_navi=0x7f0e0048;
    public static final int menu_smart_fence=0x7f0e0049;
    /**
     * Index 0x4a = 74. Passing a neighbouring ID still finds a real menu, just the wrong one,
     * rather than failing.
     */
    public static final int menu_so=0x7f0e004a;
    public static final int menu_track_list=0x7f0e004b;
    public static final int menu_track_map=0x7f0e004c;
    public static final int menu_upgrade=0x7f0e004d;
    public static final int menu_volunteer=0x7f0e004e;
    public static final int menu_volunteer_modify=0x7f0e004f;
    /**
     * Last entry, index 0x50 = 80. Together with index 0, that gives 81 menu IDs in this class.
     */
    public static final int menu_web_view=0x7f0e0050;

    /**
     * Instances carry no state. Callers read the static fields directly, as in R$menu.menu_main,
     * without constructing one.
     */
    public R$menu() {
    }
}
