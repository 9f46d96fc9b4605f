/*
 * Holds the int IDs that Android code passes to Resources.getInteger to read the app's integer
 * resources. Each value packs package byte 0x7f, type byte 0x0a and a 16-bit entry index. For
 * example, 0x7f0a0002 is entry 2.
 */
package com.rensara.sshome;

public final class R$integer {
    public static final int abc_config_activityDefaultDur=0x7f0a0002;
    public static final int abc_config_activityShortDur=0x7f0a0003;
    /**
     * Entry 0 sits third in the list and snackbar_text_max_lines holds entry 1, so these indices
     * do not follow the listed order.
     */
    public static final int abc_max_action_buttons=0x7f0a0000;
    public static final int addr_max=0x7f0a0004;
    public static final int cancel_button_image_alpha=0x7f0a0005;
    public static final int default_circle_indicator_orientation=0x7f0a0006;
    public static final int default_title_indicator_footer_indicator_style=0x7f0a0007;
    public static final int default_title_indicator_line_position=0x7f0a0008;
    public static final int default_underline_indicator_fade_delay=0x7f0a0009;
    public static final int default_underline_indicator_fade_length=0x7f0a000a;
    public static final int fence_name_max=0x7f0a000b;
    public static final int google_play_services_version=0x7f0a000c;
    public static final int max_length_of_app_name=0x7f0a000d;
    public static final int max_length_of_device_name=0x7f0a000e;
    public static final int snackbar_text_max_lines=0x7f0a0001;
    public static final int status_bar_notification_info_maxnum=0x7f0a000f;

    public R$integer() {
    }
}
