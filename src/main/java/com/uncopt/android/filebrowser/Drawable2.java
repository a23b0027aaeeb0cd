/*
 * Holds 285 drawable resource ids as static ints whose upper 16 bits are all 0x7f02 and whose
 * lower halves cover 0x000 through 0x11c exactly once. Starting from black at 0x000, each value
 * rises by one per field down the list, except glow_top and ic_app_titlebar. Those two hold the
 * two highest entries and shift every later value down. No field is final, so any code may
 * reassign an id, and none of them can serve as a switch case label.
 */
package com.uncopt.android.filebrowser;

/** Drawable resource ids. */
public final class Drawable2 {
    /**
     * Drawable2.black is 0x7f020000 and Color2.black is 0x7f090011. The names match but the upper
     * halves differ, so handing Color2.black to code that expects a drawable id supplies a
     * different number from this one.
     */
    public static int black=0x7f020000;
    /**
     * btn_check at 0x01 heads its family: the five off states take 0x02 to 0x06, the five on
     * states take 0x07 to 0x0b, and btn_check_single_holo closes it at 0x0c.
     */
    public static int btn_check=0x7f020001;
    public static int btn_check_off_disabled_focused_holo=0x7f020002;
    public static int btn_check_off_disabled_holo=0x7f020003;
    public static int btn_check_off_focused_holo=0x7f020004;
    public static int btn_check_off_holo=0x7f020005;
    public static int btn_check_off_pressed_holo=0x7f020006;
    public static int btn_check_on_disabled_focused_holo=0x7f020007;
    public static int btn_check_on_disabled_holo=0x7f020008;
    public static int btn_check_on_focused_holo=0x7f020009;
    public static int btn_check_on_holo=0x7f02000a;
    public static int btn_check_on_pressed_holo=0x7f02000b;
    public static int btn_check_single_holo=0x7f02000c;
    /**
     * btn_default at 0x0d is followed by its five state variants at 0x0e through 0x12, with
     * disabled_focused first and pressed last.
     */
    public static int btn_default=0x7f02000d;
    public static int btn_default_disabled_focused_holo=0x7f02000e;
    public static int btn_default_disabled_holo=0x7f02000f;
    public static int btn_default_focused_holo=0x7f020010;
    public static int btn_default_normal_holo=0x7f020011;
    public static int btn_default_pressed_holo=0x7f020012;
    /**
     * The btn_radio family copies the btn_check layout shifted by 0x12. For example, btn_radio is
     * 0x13 against btn_check at 0x01, and btn_radio_off_holo is 0x17 against btn_check_off_holo at
     * 0x05.
     */
    public static int btn_radio=0x7f020013;
    public static int btn_radio_off_disabled_focused_holo=0x7f020014;
    public static int btn_radio_off_disabled_holo=0x7f020015;
    public static int btn_radio_off_focused_holo=0x7f020016;
    public static int btn_radio_off_holo=0x7f020017;
    public static int btn_radio_off_pressed_holo=0x7f020018;
    public static int btn_radio_on_disabled_focused_holo=0x7f020019;
    public static int btn_radio_on_disabled_holo=0x7f02001a;
    public static int btn_radio_on_focused_holo=0x7f02001b;
    public static int btn_radio_on_holo=0x7f02001c;
    public static int btn_radio_on_pressed_holo=0x7f02001d;
    /**
     * cell and cell_bevel sit at 0x1e and 0x1f; the striped cell and row ids appear much later,
     * from 0xea.
     */
    public static int cell=0x7f02001e;
    public static int cell_bevel=0x7f02001f;
    public static int clipped_bottom_rect=0x7f020020;
    public static int clipped_dialog_rect=0x7f020021;
    public static int clipped_rect=0x7f020022;
    /**
     * dialog here is 0x7f020023, while Color2.dialog is 0x7f09001f, so each must be taken from its
     * own class.
     */
    public static int dialog=0x7f020023;
    public static int dialog_clipped_rect=0x7f020024;
    public static int dialog_full_holo_dark=0x7f020025;
    public static int dialog_full_holo_light=0x7f020026;
    public static int divider=0x7f020027;
    public static int divider_vertical_holo=0x7f020028;
    /**
     * The twelve dropdown arrow ids run unbroken from 0x29 to 0x34, with dark and light variants
     * interleaved rather than grouped; for example, focused_dark is 0x2e and focused_light is
     * 0x2f.
     */
    public static int dropdown_ic_arrow_dark=0x7f020029;
    public static int dropdown_ic_arrow_disabled_dark=0x7f02002a;
    public static int dropdown_ic_arrow_disabled_focused_dark=0x7f02002b;
    public static int dropdown_ic_arrow_disabled_focused_light=0x7f02002c;
    public static int dropdown_ic_arrow_disabled_light=0x7f02002d;
    public static int dropdown_ic_arrow_focused_dark=0x7f02002e;
    public static int dropdown_ic_arrow_focused_light=0x7f02002f;
    public static int dropdown_ic_arrow_light=0x7f020030;
    public static int dropdown_ic_arrow_normal_dark=0x7f020031;
    public static int dropdown_ic_arrow_normal_light=0x7f020032;
    public static int dropdown_ic_arrow_pressed_dark=0x7f020033;
    public static int dropdown_ic_arrow_pressed_light=0x7f020034;
    public static int focus_indicator=0x7f020035;
    /**
     * focused_overlay is 0x7f020036 here and 0x7f090017 in Color2.
     */
    public static int focused_overlay=0x7f020036;
    public static int glow_bottom=0x7f020037;
    /**
     * glow_top breaks the run: it sits between glow_bottom at 0x37 and gradient at 0x38 yet holds
     * 0x11c, the highest entry. From gradient down to ic_app_96px, each value is one less than the
     * field's position counted from black at zero; for example, gradient is at position 57 and
     * holds 0x38, which is 56.
     */
    public static int glow_top=0x7f02011c;
    public static int gradient=0x7f020038;
    public static int gray=0x7f020039;
    public static int grip=0x7f02003a;
    public static int header_separator=0x7f02003b;
    public static int ic_ab_back_holo_dark=0x7f02003c;
    public static int ic_ab_back_holo_dark_am=0x7f02003d;
    public static int ic_ab_back_holo_light=0x7f02003e;
    public static int ic_ab_back_holo_light_am=0x7f02003f;
    public static int ic_account=0x7f020040;
    public static int ic_add_account=0x7f020041;
    public static int ic_add_server=0x7f020042;
    public static int ic_app=0x7f020043;
    /**
     * The ic_app size variants take 0x44 to 0x4c in string order of their names, not numeric size.
     * Because 108px, 144px and 192px come before 36px, ic_app_36px holds 0x47 and ic_app_512px
     * holds 0x49.
     */
    public static int ic_app_108px=0x7f020044;
    public static int ic_app_144px=0x7f020045;
    public static int ic_app_192px=0x7f020046;
    public static int ic_app_36px=0x7f020047;
    public static int ic_app_48px=0x7f020048;
    public static int ic_app_512px=0x7f020049;
    public static int ic_app_54px=0x7f02004a;
    public static int ic_app_72px=0x7f02004b;
    public static int ic_app_96px=0x7f02004c;
    /**
     * ic_app_titlebar is the second break, holding 0x11b. Every field after it is two less than
     * its position from black; for example, ic_archive at position 79 holds 0x4d, which is 77, and
     * transparent at position 284 holds 0x11a, which is 282.
     */
    public static int ic_app_titlebar=0x7f02011b;
    public static int ic_archive=0x7f02004d;
    public static int ic_audio=0x7f02004e;
    public static int ic_bandaid=0x7f02004f;
    public static int ic_bluetooth=0x7f020050;
    public static int ic_book=0x7f020051;
    public static int ic_bookmark_archive=0x7f020052;
    public static int ic_bookmark_file=0x7f020053;
    public static int ic_bookmark_folder=0x7f020054;
    public static int ic_box=0x7f020055;
    public static int ic_bug=0x7f020056;
    public static int ic_camera=0x7f020057;
    public static int ic_case_insensitive=0x7f020058;
    public static int ic_case_sensitive=0x7f020059;
    public static int ic_charcodes=0x7f02005a;
    public static int ic_device=0x7f02005b;
    public static int ic_donations=0x7f02005c;
    public static int ic_download_times=0x7f02005d;
    public static int ic_downloads=0x7f02005e;
    public static int ic_dropbox=0x7f02005f;
    public static int ic_file=0x7f020060;
    public static int ic_filesystem=0x7f020061;
    public static int ic_folder=0x7f020062;
    public static int ic_ftp=0x7f020063;
    public static int ic_ghost=0x7f020064;
    public static int ic_google_drive=0x7f020065;
    public static int ic_host=0x7f020066;
    public static int ic_key=0x7f020067;
    public static int ic_lan=0x7f020068;
    public static int ic_launcher=0x7f020069;
    public static int ic_launcher_icon=0x7f02006a;
    public static int ic_lightbulb=0x7f02006b;
    public static int ic_market=0x7f02006c;
    /**
     * The 58 ic_menu ids form one unbroken block from ic_menu_add at 0x6d to ic_menu_view at 0xa6.
     */
    public static int ic_menu_add=0x7f02006d;
    public static int ic_menu_alpha=0x7f02006e;
    public static int ic_menu_ascending=0x7f02006f;
    public static int ic_menu_bookmark=0x7f020070;
    public static int ic_menu_cancel=0x7f020071;
    public static int ic_menu_canceled=0x7f020072;
    public static int ic_menu_center=0x7f020073;
    public static int ic_menu_commit=0x7f020074;
    public static int ic_menu_copy=0x7f020075;
    public static int ic_menu_cut=0x7f020076;
    public static int ic_menu_delete=0x7f020077;
    public static int ic_menu_descending=0x7f020078;
    public static int ic_menu_down=0x7f020079;
    public static int ic_menu_error=0x7f02007a;
    public static int ic_menu_exit=0x7f02007b;
    public static int ic_menu_extract=0x7f02007c;
    public static int ic_menu_filter=0x7f02007d;
    public static int ic_menu_fire=0x7f02007e;
    public static int ic_menu_grid=0x7f02007f;
    public static int ic_menu_heartbeat=0x7f020080;
    public static int ic_menu_help=0x7f020081;
    public static int ic_menu_left=0x7f020082;
    public static int ic_menu_list=0x7f020083;
    public static int ic_menu_logout=0x7f020084;
    public static int ic_menu_new_archive=0x7f020085;
    public static int ic_menu_new_file=0x7f020086;
    public static int ic_menu_new_folder=0x7f020087;
    public static int ic_menu_ok=0x7f020088;
    public static int ic_menu_open=0x7f020089;
    public static int ic_menu_overflow=0x7f02008a;
    public static int ic_menu_paste=0x7f02008b;
    public static int ic_menu_permissions=0x7f02008c;
    public static int ic_menu_remove=0x7f02008d;
    public static int ic_menu_rename=0x7f02008e;
    public static int ic_menu_right=0x7f02008f;
    public static int ic_menu_rotate=0x7f020090;
    public static int ic_menu_run=0x7f020091;
    public static int ic_menu_search=0x7f020092;
    public static int ic_menu_select=0x7f020093;
    public static int ic_menu_select_all=0x7f020094;
    public static int ic_menu_select_files=0x7f020095;
    public static int ic_menu_select_invert=0x7f020096;
    public static int ic_menu_select_none=0x7f020097;
    public static int ic_menu_settings=0x7f020098;
    public static int ic_menu_share=0x7f020099;
    public static int ic_menu_size=0x7f02009a;
    public static int ic_menu_sleep=0x7f02009b;
    public static int ic_menu_sort=0x7f02009c;
    /**
     * The six direction-specific sort ids pair up, ascending then descending: alpha takes 0x9d and
     * 0x9e, size takes 0x9f and 0xa0, and time takes 0xa1 and 0xa2.
     */
    public static int ic_menu_sort_alpha_ascending=0x7f02009d;
    public static int ic_menu_sort_alpha_descending=0x7f02009e;
    public static int ic_menu_sort_by_size_ascending=0x7f02009f;
    public static int ic_menu_sort_by_size_descending=0x7f0200a0;
    public static int ic_menu_sort_by_time_ascending=0x7f0200a1;
    public static int ic_menu_sort_by_time_descending=0x7f0200a2;
    public static int ic_menu_time=0x7f0200a3;
    public static int ic_menu_up=0x7f0200a4;
    public static int ic_menu_update=0x7f0200a5;
    public static int ic_menu_view=0x7f0200a6;
    public static int ic_mimes=0x7f0200a7;
    public static int ic_overwrite=0x7f0200a8;
    public static int ic_pdf=0x7f0200a9;
    public static int ic_picture=0x7f0200aa;
    public static int ic_picture_frame=0x7f0200ab;
    public static int ic_plug=0x7f0200ac;
    public static int ic_refresh=0x7f0200ad;
    public static int ic_remount=0x7f0200ae;
    public static int ic_safe=0x7f0200af;
    public static int ic_scan=0x7f0200b0;
    public static int ic_screenshot=0x7f0200b1;
    public static int ic_script=0x7f0200b2;
    public static int ic_sdcard=0x7f0200b3;
    public static int ic_sdk=0x7f0200b4;
    public static int ic_server=0x7f0200b5;
    public static int ic_skull=0x7f0200b6;
    public static int ic_skydrive=0x7f0200b7;
    public static int ic_socket=0x7f0200b8;
    public static int ic_text=0x7f0200b9;
    public static int ic_trashcan=0x7f0200ba;
    public static int ic_usb=0x7f0200bb;
    public static int ic_video=0x7f0200bc;
    public static int ic_web=0x7f0200bd;
    public static int ic_wifi_direct=0x7f0200be;
    /**
     * list_separator at 0xbf and its no_checked_highlight form at 0xc0 are adjacent, as are row
     * and its form at 0xd7 and 0xd8. stateful at 0xe7 and stateful_no_checked_highlight at 0xe9,
     * however, have stateful_gray at 0xe8 between them.
     */
    public static int list_separator=0x7f0200bf;
    public static int list_separator_no_checked_highlight=0x7f0200c0;
    /**
     * long_pressed_overlay here is 0x7f0200c1, while Color2 gives the same name 0x7f090019.
     */
    public static int long_pressed_overlay=0x7f0200c1;
    public static int market=0x7f0200c2;
    public static int menu_list_separator=0x7f0200c3;
    public static int overscroll_edge_holo=0x7f0200c4;
    public static int overscroll_glow_holo=0x7f0200c5;
    public static int picker_mask=0x7f0200c6;
    public static int picker_mask_disabled=0x7f0200c7;
    /**
     * pressed_overlay is 0x7f0200c8 here against 0x7f090018 in Color2.
     */
    public static int pressed_overlay=0x7f0200c8;
    public static int process_row=0x7f0200c9;
    public static int process_row_disabled=0x7f0200ca;
    public static int process_separator=0x7f0200cb;
    public static int progress_fill=0x7f0200cc;
    public static int progress_indeterminate_horizontal=0x7f0200cd;
    /**
     * The eight progressbar_indeterminate_holo ids are consecutive, and each holoN holds 0xcd plus
     * N, so holo1 is 0xce and holo8 is 0xd5. As long as they stay consecutive, a frame number from
     * 1 to 8 maps to its id by adding it to 0xcd.
     */
    public static int progressbar_indeterminate_holo1=0x7f0200ce;
    public static int progressbar_indeterminate_holo2=0x7f0200cf;
    public static int progressbar_indeterminate_holo3=0x7f0200d0;
    public static int progressbar_indeterminate_holo4=0x7f0200d1;
    public static int progressbar_indeterminate_holo5=0x7f0200d2;
    public static int progressbar_indeterminate_holo6=0x7f0200d3;
    public static int progressbar_indeterminate_holo7=0x7f0200d4;
    public static int progressbar_indeterminate_holo8=0x7f0200d5;
    public static int rate=0x7f0200d6;
    public static int row=0x7f0200d7;
    public static int row_no_checked_highlight=0x7f0200d8;
    public static int row_separator=0x7f0200d9;
    public static int scaled_header_separator=0x7f0200da;
    public static int scaled_row=0x7f0200db;
    public static int scaled_row_separator=0x7f0200dc;
    public static int scrollbar_handle_holo=0x7f0200dd;
    /**
     * selected_overlay is 0x7f0200de here and 0x7f09001a in Color2.
     */
    public static int selected_overlay=0x7f0200de;
    public static int selection_clipped_bottom_rect=0x7f0200df;
    public static int selection_clipped_rect=0x7f0200e0;
    /**
     * The spinner ids run from 0xe1 to 0xe6. spinner_inner_holo at 0x7f0200e5 is a different id
     * from Anim.spinner_inner, which is 0x7f040004.
     */
    public static int spinner=0x7f0200e1;
    public static int spinner_dropdown=0x7f0200e2;
    public static int spinner_dropdown_dark=0x7f0200e3;
    public static int spinner_dropdown_light=0x7f0200e4;
    public static int spinner_inner_holo=0x7f0200e5;
    public static int spinner_outer_holo=0x7f0200e6;
    public static int stateful=0x7f0200e7;
    public static int stateful_gray=0x7f0200e8;
    public static int stateful_no_checked_highlight=0x7f0200e9;
    /**
     * In the striped block the alternate forms come first: striped_alternate_cell at 0xea and
     * striped_alternate_row at 0xeb precede striped_cell at 0xec and striped_row at 0xed.
     */
    public static int striped_alternate_cell=0x7f0200ea;
    public static int striped_alternate_row=0x7f0200eb;
    public static int striped_cell=0x7f0200ec;
    public static int striped_row=0x7f0200ed;
    public static int stripes=0x7f0200ee;
    public static int stripes_alternate=0x7f0200ef;
    /**
     * The nine switch ids fill 0xf0 through 0xf8 without a gap, with the switch_bg ids first, then
     * the switch_thumb ids, then switch_track.
     */
    public static int switch_bg_disabled_holo=0x7f0200f0;
    public static int switch_bg_focused_holo=0x7f0200f1;
    public static int switch_bg_holo=0x7f0200f2;
    public static int switch_thumb=0x7f0200f3;
    public static int switch_thumb_activated_holo=0x7f0200f4;
    public static int switch_thumb_disabled_holo=0x7f0200f5;
    public static int switch_thumb_holo=0x7f0200f6;
    public static int switch_thumb_pressed_holo=0x7f0200f7;
    public static int switch_track=0x7f0200f8;
    public static int tab=0x7f0200f9;
    /**
     * textfield at 0xfa is followed by its five variants at 0xfb through 0xff, which ends the
     * entries below 0x100.
     */
    public static int textfield=0x7f0200fa;
    public static int textfield_activated_holo=0x7f0200fb;
    public static int textfield_default_holo=0x7f0200fc;
    public static int textfield_disabled_focused_holo=0x7f0200fd;
    public static int textfield_disabled_holo=0x7f0200fe;
    public static int textfield_selected=0x7f0200ff;
    /**
     * The tile frames alternate plain and holo forms: tile_frame_k holds 0x100 plus 2k and
     * tile_frame_k_holo holds one more. For example, k of 3 gives 0x106 and 0x107, and k of 9
     * gives 0x112 and 0x113.
     */
    public static int tile_frame_0=0x7f020100;
    public static int tile_frame_0_holo=0x7f020101;
    public static int tile_frame_1=0x7f020102;
    public static int tile_frame_1_holo=0x7f020103;
    public static int tile_frame_2=0x7f020104;
    public static int tile_frame_2_holo=0x7f020105;
    public static int tile_frame_3=0x7f020106;
    public static int tile_frame_3_holo=0x7f020107;
    public static int tile_frame_4=0x7f020108;
    public static int tile_frame_4_holo=0x7f020109;
    public static int tile_frame_5=0x7f02010a;
    public static int tile_frame_5_holo=0x7f02010b;
    public static int tile_frame_6=0x7f02010c;
    public static int tile_frame_6_holo=0x7f02010d;
    public static int tile_frame_7=0x7f02010e;
    public static int tile_frame_7_holo=0x7f02010f;
    public static int tile_frame_8=0x7f020110;
    public static int tile_frame_8_holo=0x7f020111;
    public static int tile_frame_9=0x7f020112;
    public static int tile_frame_9_holo=0x7f020113;
    /**
     * tile_frame_animation at 0x114 follows directly after the last frame pair.
     */
    public static int tile_frame_animation=0x7f020114;
    public static int tile_grip_holo=0x7f020115;
    public static int tile_stripes_alternate_holo=0x7f020116;
    public static int tile_stripes_holo=0x7f020117;
    public static int toggle_off=0x7f020118;
    public static int toggle_on=0x7f020119;
    /**
     * transparent is the last field but not the highest id, since 0x11b and 0x11c belong to
     * ic_app_titlebar and glow_top above; Color2.transparent is 0x7f090012.
     */
    public static int transparent=0x7f02011a;
}
