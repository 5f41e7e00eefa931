package com.drarevel.blinkup;

public final class R {
    public static final class dimen {
        public static final int __bu_lbl_width=0x7f060000;
        public static final int __bu_padding=0x7f060001;
    }
    public static final class drawable {
        public static final int __bu_border_background=0x7f070000;
    }
    public static final class id {
        public static final int __bu_blinkup_button=0x7f080000;
        public static final int __bu_blinkup_desc=0x7f080001;
        public static final int __bu_clear_wifi_header=0x7f080002;
        public static final int __bu_interstitial=0x7f080003;
        public static final int __bu_legacy_mode=0x7f080004;
        public static final int __bu_legacy_mode_checkbox=0x7f080005;
        public static final int __bu_network_list=0x7f080006;
        public static final int __bu_remember_password=0x7f080007;
        public static final int __bu_show_password=0x7f080008;
        public static final int __bu_wifi_password=0x7f080009;
        public static final int __bu_wifi_select_header=0x7f08000a;
        public static final int __bu_wifi_ssid=0x7f08000b;
        public static final int __bu_wps_info=0x7f08000c;
        public static final int __bu_wps_pin_optional=0x7f08000d;
    }
    public static final class layout {
        public static final int __bu_clear_wifi=0x7f0a0000;
        public static final int __bu_interstitial=0x7f0a0001;
        public static final int __bu_legacy_mode=0x7f0a0002;
        public static final int __bu_network_list_item=0x7f0a0003;
        public static final int __bu_wifi=0x7f0a0004;
        public static final int __bu_wifi_select=0x7f0a0005;
        public static final int __bu_wifi_select_header=0x7f0a0006;
        public static final int __bu_wps=0x7f0a0007;
    }
    public static final class string {
        public static final int __bu_blinkup_desc=0x7f0e0000;
        public static final int __bu_blinkup_footer=0x7f0e0001;
        public static final int __bu_change_network=0x7f0e0002;
        public static final int __bu_choose_wifi_network=0x7f0e0003;
        public static final int __bu_clear_device_settings=0x7f0e0004;
        public static final int __bu_clear_wireless=0x7f0e0005;
        public static final int __bu_connect_using_wps=0x7f0e0006;
        public static final int __bu_countdown_desc=0x7f0e0007;
        public static final int __bu_interstitial_image=0x7f0e0008;
        public static final int __bu_legacy_mode=0x7f0e0009;
        public static final int __bu_legacy_mode_desc=0x7f0e000a;
        public static final int __bu_legacy_mode_link=0x7f0e000b;
        public static final int __bu_logged_in_as=0x7f0e000c;
        public static final int __bu_low_frame_rate_desc=0x7f0e000d;
        public static final int __bu_low_frame_rate_go_to_settings=0x7f0e000e;
        public static final int __bu_low_frame_rate_proceed_anyway=0x7f0e000f;
        public static final int __bu_low_frame_rate_title=0x7f0e0010;
        public static final int __bu_next=0x7f0e0011;
        public static final int __bu_ok=0x7f0e0012;
        public static final int __bu_password=0x7f0e0013;
        public static final int __bu_remember_password=0x7f0e0014;
        public static final int __bu_send_blinkup=0x7f0e0015;
        public static final int __bu_show_password=0x7f0e0016;
        public static final int __bu_ssid=0x7f0e0017;
        public static final int __bu_wps_info=0x7f0e0018;
        public static final int __bu_wps_pin=0x7f0e0019;
    }
    public static final class style {
        public static final int BlinkUp_Header=0x7f0f00a2;
        public static final int BlinkUp_SelectableText=0x7f0f00a3;
    }
}
