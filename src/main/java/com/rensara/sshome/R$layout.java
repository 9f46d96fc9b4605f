/*
 * Maps each of the app's layout resources to the int ID that code hands to
 * Activity.setContentView, LayoutInflater.inflate or any other API that takes a layout ID. The
 * framework then builds a view tree from the matching XML file. Every value starts with 0x7f03,
 * where 0x7f is the app package and 0x03 the layout type. The low 16 bits rise by one per line
 * from 0x0000 to 0x014b, giving 332 entries. The fields are static final int literals, so a caller
 * compiled against one keeps that literal even if this file later changes. The class shares no
 * mutable state and needs no call order.
 */
package com.rensara.sshome;

public final class R$layout {
    /**
     * First entry: 0x7f030000 decodes to package 0x7f, type 0x03, index 0. Lookups use only this
     * number as a key into the packaged resource table, so an ID the table lacks makes inflation
     * throw Resources.NotFoundException at run time.
     */
    public static final int abc_action_bar_title_item=0x7f030000;
    public static final int abc_action_bar_up_container=0x7f030001;
    /**
     * Index 2. Neighbouring IDs differ only in the low bits, so an off-by-one value still names a
     * real layout and inflates the wrong screen instead of failing.
     */
    public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
    public static final int abc_action_menu_item_layout=0x7f030003;
    public static final int abc_action_menu_layout=0x7f030004;
    public static final int abc_action_mode_bar=0x7f030005;
    public static final int abc_action_mode_close_item_material=0x7f030006;
    public static final int abc_activity_chooser_view=0x7f030007;
    public static final int abc_activity_chooser_view_list_item=0x7f030008;
    public static final int abc_alert_dialog_material=0x7f030009;
    public static final int abc_dialog_title_material=0x7f03000a;
    public static final int abc_expanded_menu_layout=0x7f03000b;
    public static final int abc_list_menu_item_checkbox=0x7f03000c;
    public static final int abc_list_menu_item_icon=0x7f03000d;
    public static final int abc_list_menu_item_layout=0x7f03000e;
    public static final int abc_list_menu_item_radio=0x7f03000f;
    public static final int abc_popup_menu_item_layout=0x7f030010;
    public static final int abc_screen_content_include=0x7f030011;
    /**
     * abc_screen_simple (0x12) and abc_screen_simple_overlay_action_mode (0x13) share a prefix but
     * are separate entries. One never stands in for the other.
     */
    public static final int abc_screen_simple=0x7f030012;
    public static final int abc_screen_simple_overlay_action_mode=0x7f030013;
    public static final int abc_screen_toolbar=0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line=0x7f030015;
    public static final int abc_search_view=0x7f030016;
    public static final int abc_select_dialog_material=0x7f030017;
    public static final int abc_simple_dropdown_hint=0x7f030018;
    /**
     * Index 0x19 = 25 follows the 25 abc_ entries above, which hold indices 0x00 through 0x18.
     */
    public static final int activity_about=0x7f030019;
    /**
     * A separate entry from activity_about, with the next index, 0x1a = 26. Passing either ID for
     * the other inflates a different file.
     */
    public static final int activity_about_sc=0x7f03001a;
    public static final int activity_add_app=0x7f03001b;
    public static final int activity_add_contact=0x7f03001c;
    /**
     * activity_add_device_info (0x1d) comes before activity_add_device_md5 (0x1e). Its neighbour
     * activity_addr_spin takes 0x22, after every activity_add_ entry, because '_' (0x5f) is lower
     * than 'r' (0x72).
     */
    public static final int activity_add_device_info=0x7f03001d;
    public static final int activity_add_device_md5=0x7f03001e;
    public static final int activity_add_group=0x7f03001f;
    public static final int activity_add_group_member=0x7f030020;
    public static final int activity_add_smart_fence=0x7f030021;
    public static final int activity_addr_spin=0x7f030022;
    public static final int activity_alarm_clock=0x7f030023;
    public static final int activity_alarm_display_activity=0x7f030024;
    public static final int activity_amap_display_activity=0x7f030025;
    public static final int activity_app_detail=0x7f030026;
    public static final int activity_app_set=0x7f030027;
    public static final int activity_baidumap=0x7f030028;
    public static final int activity_black_list=0x7f030029;
    public static final int activity_bledevice_scan=0x7f03002a;
    public static final int activity_bluetooth_sign=0x7f03002b;
    public static final int activity_btdevices_search=0x7f03002c;
    public static final int activity_change_mobile_num=0x7f03002d;
    public static final int activity_change_nick_name=0x7f03002e;
    public static final int activity_chat=0x7f03002f;
    public static final int activity_check_in=0x7f030030;
    public static final int activity_choose_friend_type=0x7f030031;
    public static final int activity_choose_group_type=0x7f030032;
    public static final int activity_choose_locating_frequent=0x7f030033;
    /**
     * Index 0x34 = 52 sits after the activity_choose_ entries, since 'v' is greater than '_' in
     * the character that follows "choose".
     */
    public static final int activity_choosevideoactivity=0x7f030034;
    public static final int activity_clock_list=0x7f030035;
    public static final int activity_contact_list=0x7f030036;
    public static final int activity_context_menu=0x7f030037;
    public static final int activity_custom_error=0x7f030038;
    public static final int activity_device_detail=0x7f030039;
    public static final int activity_device_friend_list=0x7f03003a;
    public static final int activity_device_group_list=0x7f03003b;
    public static final int activity_device_qrcode=0x7f03003c;
    public static final int activity_device_recharge=0x7f03003d;
    public static final int activity_device_white_list=0x7f03003e;
    public static final int activity_diagnose=0x7f03003f;
    public static final int activity_ease_chat=0x7f030040;
    public static final int activity_ease_chat_device=0x7f030041;
    public static final int activity_ease_chat_group_app=0x7f030042;
    public static final int activity_ease_conversation_list=0x7f030043;
    public static final int activity_edit=0x7f030044;
    public static final int activity_fast_bind=0x7f030045;
    public static final int activity_feedback=0x7f030046;
    public static final int activity_find_pwd=0x7f030047;
    public static final int activity_friend_confirm=0x7f030048;
    public static final int activity_friend_info=0x7f030049;
    public static final int activity_friend_list=0x7f03004a;
    public static final int activity_friend_map=0x7f03004b;
    public static final int activity_func_list=0x7f03004c;
    public static final int activity_group_blacklist=0x7f03004d;
    public static final int activity_group_detail=0x7f03004e;
    public static final int activity_group_detail_deprecate=0x7f03004f;
    public static final int activity_group_list=0x7f030050;
    public static final int activity_group_member_list=0x7f030051;
    public static final int activity_group_pick_contacts=0x7f030052;
    public static final int activity_group_qrcode=0x7f030053;
    public static final int activity_group_select=0x7f030054;
    public static final int activity_group_simle_details=0x7f030055;
    public static final int activity_guide=0x7f030056;
    public static final int activity_health_info=0x7f030057;
    public static final int activity_image_crop=0x7f030058;
    public static final int activity_image_view=0x7f030059;
    public static final int activity_login=0x7f03005a;
    public static final int activity_lost_audio=0x7f03005b;
    /**
     * Index 0x5c = 92. A screen that calls setContentView with this ID takes its views from this
     * layout. findViewById can then only find the IDs declared inside that layout.
     */
    public static final int activity_main=0x7f03005c;
    public static final int activity_main_activity_for_gmap=0x7f03005d;
    public static final int activity_main_deprecated=0x7f03005e;
    public static final int activity_map_setting=0x7f03005f;
    public static final int activity_menu=0x7f030060;
    public static final int activity_message_category=0x7f030061;
    public static final int activity_message_center=0x7f030062;
    public static final int activity_micro_power_ask=0x7f030063;
    public static final int activity_micro_power_check_complain=0x7f030064;
    public static final int activity_micro_power_complain=0x7f030065;
    public static final int activity_micro_power_evaluation=0x7f030066;
    public static final int activity_micro_power_for_normal=0x7f030067;
    public static final int activity_micro_power_for_volunteer=0x7f030068;
    public static final int activity_micro_power_for_weak=0x7f030069;
    public static final int activity_micro_power_help_detail=0x7f03006a;
    public static final int activity_micro_power_map_for_volunteer=0x7f03006b;
    public static final int activity_micro_power_ranking_list=0x7f03006c;
    public static final int activity_micro_power_volunteer_modify=0x7f03006d;
    public static final int activity_micro_power_volunteer_processing=0x7f03006e;
    public static final int activity_modify_group_member=0x7f03006f;
    public static final int activity_modify_pwd=0x7f030070;
    public static final int activity_mon_to_sun=0x7f030071;
    public static final int activity_my_device_list=0x7f030072;
    public static final int activity_my_micro_power_history=0x7f030073;
    public static final int activity_my_qrcode=0x7f030074;
    public static final int activity_navi_calc=0x7f030075;
    public static final int activity_new_friends_msg=0x7f030076;
    public static final int activity_new_group=0x7f030077;
    public static final int activity_normal_become_volunteer=0x7f030078;
    public static final int activity_null=0x7f030079;
    public static final int activity_offline_map=0x7f03007a;
    public static final int activity_personal_info=0x7f03007b;
    public static final int activity_pick_addr=0x7f03007c;
    /**
     * activity_pick_contact_no_checkbox (0x7d) and activity_pick_contact_no_checkbox2 (0x7e) are
     * two distinct layouts that differ by one character in name and by one in index.
     */
    public static final int activity_pick_contact_no_checkbox=0x7f03007d;
    public static final int activity_pick_contact_no_checkbox2=0x7f03007e;
    public static final int activity_poisearch=0x7f03007f;
    public static final int activity_product_list=0x7f030080;
    public static final int activity_protocol_web=0x7f030081;
    public static final int activity_public_groups=0x7f030082;
    public static final int activity_readme=0x7f030083;
    /**
     * activity_regist (0x84), activity_regist_device (0x85) and activity_register (0x86) share a
     * prefix. The shorter name comes first, and '_' (0x5f) precedes 'e' (0x65), so register lands
     * last of the three.
     */
    public static final int activity_regist=0x7f030084;
    public static final int activity_regist_device=0x7f030085;
    public static final int activity_register=0x7f030086;
    public static final int activity_remote_audio_detail=0x7f030087;
    public static final int activity_remote_vibrate=0x7f030088;
    public static final int activity_scan=0x7f030089;
    public static final int activity_set_silence_time=0x7f03008a;
    public static final int activity_setting=0x7f03008b;
    public static final int activity_show_big_image=0x7f03008c;
    public static final int activity_show_file=0x7f03008d;
    public static final int activity_show_image=0x7f03008e;
    public static final int activity_show_smart_fence=0x7f03008f;
    public static final int activity_sign_history=0x7f030090;
    public static final int activity_sign_in_detail=0x7f030091;
    public static final int activity_simple_navi=0x7f030092;
    public static final int activity_smart_fence_list=0x7f030093;
    public static final int activity_sos=0x7f030094;
    public static final int activity_splash=0x7f030095;
    public static final int activity_start=0x7f030096;
    public static final int activity_start_up_img=0x7f030097;
    public static final int activity_track_list=0x7f030098;
    public static final int activity_track_map=0x7f030099;
    public static final int activity_upgrade=0x7f03009a;
    public static final int activity_video_call=0x7f03009b;
    public static final int activity_visitor_complete=0x7f03009c;
    public static final int activity_voice_call=0x7f03009d;
    public static final int activity_voice_clock=0x7f03009e;
    public static final int activity_volunteer_pro=0x7f03009f;
    public static final int activity_web_view=0x7f0300a0;
    /**
     * Index 0xa1 starts the names after the activity_ block. That block spans 0x19 through 0xa0,
     * which is 0xa0 − 0x19 + 1 = 136 layouts.
     */
    public static final int alert_dialog=0x7f0300a1;
    public static final int arc_menu=0x7f0300a2;
    public static final int arcray_menu=0x7f0300a3;
    public static final int chat_neterror_item=0x7f0300a4;
    public static final int choose_griditem=0x7f0300a5;
    public static final int commom_back_btn=0x7f0300a6;
    /**
     * The component_amap_ entries run from 0xa7 to 0xac, six IDs in a row. Each still names its
     * own file even though they share a prefix.
     */
    public static final int component_amap_alarm_popinfo=0x7f0300a7;
    public static final int component_amap_friend_popinfo=0x7f0300a8;
    public static final int component_amap_no_friend_popinfo=0x7f0300a9;
    public static final int component_amap_single_choice_tagpopinfo=0x7f0300aa;
    public static final int component_amap_tagpopinfo=0x7f0300ab;
    public static final int component_amap_track_popinfo=0x7f0300ac;
    public static final int component_foot_loader=0x7f0300ad;
    public static final int component_head_loader=0x7f0300ae;
    public static final int component_header_group_detail_xlist=0x7f0300af;
    public static final int component_header_message_swipe_xlist=0x7f0300b0;
    public static final int component_letter_overlay=0x7f0300b1;
    public static final int component_mp_txt_popinfo=0x7f0300b2;
    public static final int component_mp_voice_popinfo=0x7f0300b3;
    public static final int component_top_banner=0x7f0300b4;
    public static final int content_about_sc=0x7f0300b5;
    public static final int context_menu_for_image=0x7f0300b6;
    public static final int context_menu_for_location=0x7f0300b7;
    public static final int context_menu_for_text=0x7f0300b8;
    public static final int context_menu_for_video=0x7f0300b9;
    public static final int context_menu_for_voice=0x7f0300ba;
    public static final int crop_image_view=0x7f0300bb;
    /**
     * Index 0xbc = 188. The 16-bit entry field allows indices up to 0xffff, so the 332 entries
     * here use only a small part of that range.
     */
    public static final int customactivityoncrash_default_error_activity=0x7f0300bc;
    /**
     * The date_picker_ layouts take 0xbd through 0xc1. date_select_wheel follows at 0xc2 because
     * 'p' sorts before 's'.
     */
    public static final int date_picker_dialog=0x7f0300bd;
    public static final int date_picker_done_button=0x7f0300be;
    public static final int date_picker_header_view=0x7f0300bf;
    public static final int date_picker_selected_date=0x7f0300c0;
    public static final int date_picker_view_animator=0x7f0300c1;
    public static final int date_select_wheel=0x7f0300c2;
    public static final int design_navigation_item=0x7f0300c3;
    public static final int design_navigation_item_header=0x7f0300c4;
    public static final int design_navigation_item_separator=0x7f0300c5;
    public static final int design_navigation_item_subheader=0x7f0300c6;
    public static final int design_navigation_menu=0x7f0300c7;
    public static final int dialog_notice_service=0x7f0300c8;
    public static final int dialog_noticfe_service=0x7f0300c9;
    public static final int dialog_text_wheel=0x7f0300ca;
    public static final int drawer_list_item=0x7f0300cb;
    public static final int expression_gridview=0x7f0300cc;
    public static final int fragment_chat_object=0x7f0300cd;
    public static final int fragment_contact_list=0x7f0300ce;
    public static final int fragment_conversation_history=0x7f0300cf;
    public static final int fragment_conversation_settings=0x7f0300d0;
    public static final int fragment_emojicon=0x7f0300d1;
    public static final int fragment_groups=0x7f0300d2;
    public static final int fragment_main=0x7f0300d3;
    public static final int grid=0x7f0300d4;
    public static final int gv_funcs=0x7f0300d5;
    public static final int image_grid_fragment=0x7f0300d6;
    /**
     * The item_ block runs from 0xd7 to 0x100: 0x100 − 0xd7 + 1 = 256 − 215 + 1 = 42 entries.
     */
    public static final int item_add_group_member_list=0x7f0300d7;
    public static final int item_add_white_list=0x7f0300d8;
    public static final int item_arcray_menu=0x7f0300d9;
    public static final int item_chat_history_avatar=0x7f0300da;
    public static final int item_child_track_list=0x7f0300db;
    public static final int item_clock_list=0x7f0300dc;
    public static final int item_comments_list=0x7f0300dd;
    public static final int item_contact_list=0x7f0300de;
    public static final int item_device_bt_search_list=0x7f0300df;
    public static final int item_device_friend_list=0x7f0300e0;
    public static final int item_device_func_btn_list=0x7f0300e1;
    public static final int item_device_list=0x7f0300e2;
    public static final int item_fence_list=0x7f0300e3;
    public static final int item_fence_list_pop=0x7f0300e4;
    public static final int item_freq_list=0x7f0300e5;
    public static final int item_friend_list=0x7f0300e6;
    public static final int item_friend_list_pop=0x7f0300e7;
    public static final int item_func_list=0x7f0300e8;
    public static final int item_gallery=0x7f0300e9;
    public static final int item_grid=0x7f0300ea;
    public static final int item_grid_volunteer_tag=0x7f0300eb;
    public static final int item_group_list=0x7f0300ec;
    public static final int item_group_select=0x7f0300ed;
    public static final int item_message_category_list=0x7f0300ee;
    public static final int item_message_list=0x7f0300ef;
    public static final int item_modify_group_member_list=0x7f0300f0;
    public static final int item_mp_helped_list=0x7f0300f1;
    public static final int item_mp_helping_list=0x7f0300f2;
    public static final int item_mp_ranking_list=0x7f0300f3;
    public static final int item_my_device_list=0x7f0300f4;
    public static final int item_offline_localmap_list=0x7f0300f5;
    public static final int item_poi_list=0x7f0300f6;
    public static final int item_popupwindows=0x7f0300f7;
    public static final int item_recharge_list=0x7f0300f8;
    public static final int item_shop_product_list=0x7f0300f9;
    public static final int item_show_image=0x7f0300fa;
    public static final int item_signin_list=0x7f0300fb;
    public static final int item_track_list=0x7f0300fc;
    public static final int item_vibrate_list=0x7f0300fd;
    public static final int item_volunteer_tag=0x7f0300fe;
    public static final int item_weekday=0x7f0300ff;
    /**
     * Index 0x100 = 256 is the first that needs a third hex digit. It still fits in the low 16
     * bits, so the type byte 0x03 is unchanged and the value stays 0x7f030100.
     */
    public static final int item_white_list=0x7f030100;
    /**
     * layout_snackbar (0x101) and layout_snackbar_include (0x102) are separate files. Code that
     * inflates one does not get the other.
     */
    public static final int layout_snackbar=0x7f030101;
    public static final int layout_snackbar_include=0x7f030102;
    public static final int layout_tab_icon=0x7f030103;
    public static final int layout_tab_text=0x7f030104;
    public static final int logout_actionsheet=0x7f030105;
    public static final int main_init_view=0x7f030106;
    public static final int notification_media_action=0x7f030107;
    public static final int notification_media_cancel_action=0x7f030108;
    public static final int notification_template_big_media=0x7f030109;
    public static final int notification_template_big_media_narrow=0x7f03010a;
    public static final int notification_template_lines=0x7f03010b;
    public static final int notification_template_media=0x7f03010c;
    public static final int notification_template_part_chronometer=0x7f03010d;
    public static final int notification_template_part_time=0x7f03010e;
    /**
     * The popup_ layouts span 0x10f to 0x122: 290 − 271 + 1 = 20 entries.
     */
    public static final int popup_alert=0x7f03010f;
    public static final int popup_edit=0x7f030110;
    public static final int popup_edit_tel=0x7f030111;
    public static final int popup_emergency=0x7f030112;
    public static final int popup_fence_list=0x7f030113;
    public static final int popup_friend_list=0x7f030114;
    public static final int popup_gif_progressbar=0x7f030115;
    public static final int popup_group_list=0x7f030116;
    public static final int popup_guide_image=0x7f030117;
    public static final int popup_info=0x7f030118;
    public static final int popup_info_two_button=0x7f030119;
    public static final int popup_info_two_choice=0x7f03011a;
    public static final int popup_left_info=0x7f03011b;
    public static final int popup_menu_bloodtype=0x7f03011c;
    public static final int popup_menu_main=0x7f03011d;
    public static final int popup_menu_msg_center=0x7f03011e;
    public static final int popup_menu_share=0x7f03011f;
    public static final int popup_progressbar=0x7f030120;
    public static final int popup_single_input=0x7f030121;
    public static final int popup_succeed=0x7f030122;
    public static final int ray_menu=0x7f030123;
    public static final int recorder_activity=0x7f030124;
    /**
     * The row_ entries run from 0x125 to 0x13e. All row_received_ names come before the row_sent_
     * names because 'r' precedes 's'. So row_received_voice_call takes 0x135 and row_sent_file
     * takes 0x136.
     */
    public static final int row_add_group=0x7f030125;
    public static final int row_chat_history=0x7f030126;
    public static final int row_contact=0x7f030127;
    public static final int row_contact_with_checkbox=0x7f030128;
    public static final int row_expression=0x7f030129;
    public static final int row_group=0x7f03012a;
    public static final int row_invite_msg=0x7f03012b;
    public static final int row_received_advertise=0x7f03012c;
    public static final int row_received_file=0x7f03012d;
    public static final int row_received_location=0x7f03012e;
    public static final int row_received_message=0x7f03012f;
    public static final int row_received_picture=0x7f030130;
    public static final int row_received_sos=0x7f030131;
    public static final int row_received_video=0x7f030132;
    public static final int row_received_video_call=0x7f030133;
    public static final int row_received_voice=0x7f030134;
    public static final int row_received_voice_call=0x7f030135;
    public static final int row_sent_file=0x7f030136;
    public static final int row_sent_location=0x7f030137;
    public static final int row_sent_message=0x7f030138;
    public static final int row_sent_picture=0x7f030139;
    public static final int row_sent_sos=0x7f03013a;
    public static final int row_sent_video=0x7f03013b;
    public static final int row_sent_video_call=0x7f03013c;
    public static final int row_sent_voice=0x7f03013d;
    public static final int row_sent_voice_call=0x7f03013e;
    /**
     * search_bar (0x13f) and search_bar_with_padding (0x140) are two entries. Choosing between
     * them is a choice between two layout files, not a flag on one.
     */
    public static final int search_bar=0x7f03013f;
    public static final int search_bar_with_padding=0x7f030140;
    public static final int select_dialog_item_material=0x7f030141;
    public static final int select_dialog_multichoice_material=0x7f030142;
    public static final int select_dialog_singlechoice_material=0x7f030143;
    /**
     * Index 0x144 = 324. Like every field here, it is copied as a literal into each class that
     * reads it when that class compiles.
     */
    public static final int showvideo_activity=0x7f030144;
    public static final int spinner_display_style=0x7f030145;
    public static final int spinner_item_layout=0x7f030146;
    public static final int support_simple_spinner_dropdown_item=0x7f030147;
    public static final int time_header_label=0x7f030148;
    public static final int time_picker_dialog=0x7f030149;
    public static final int time_select_wheel=0x7f03014a;
    /**
     * Last entry: 0x14b = 331, so indices 0 through 331 give the 332 fields of this class.
     */
    public static final int year_label_text_view=0x7f03014b;

    /**
     * Instances hold no fields of their own. All use of the class goes through its static
     * constants, as in R$layout.activity_main.
     */
    public R$layout() {
    }
}
