/*
 * Maps drawable resource names to int identifiers: each field is an int that the Android framework
 * accepts as a drawable resource ID in calls such as Resources.getDrawable(int) or
 * ImageView.setImageResource(int). The class has no state that changes and no methods, so there is
 * no call order to respect, and every value is fixed when the class is compiled. All 238 values
 * share the upper bits 0x7f08 and differ only in their low 16 bits, which rise by exactly one from
 * each field to the next. The values are static final primitives with constant initializers, so
 * javac copies them into any class that reads them, and a changed value here reaches only the
 * classes recompiled against it.
 */
package com.tiktok.videodownloader.tikvideodownloader;

/**
 * Declared final and made only of static constants, so it is never subclassed and never needs an
 * instance; callers read the fields through the class name. Each number must match the ID in the
 * packaged resource table, because the framework looks a drawable up by that exact int; a value
 * that matches no entry makes Resources.getDrawable throw Resources.NotFoundException, and a value
 * that matches a different entry quietly loads the wrong drawable.
 */
public final class R$drawable {
    /**
     * This is the lowest value in the class: 0x7f080007 splits into package byte 0x7f, type byte
     * 0x08 and a 16-bit entry index of 0x0007, which is 7. Each later field adds one to the index,
     * which is how the sequence reaches 0x7f0800f4 on the last field.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * The digits at the end of these names are only part of the name. The two values, 0x14 and
     * 0x15 in the low byte, are consecutive like all the others and encode nothing from the name.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    /**
     * Long names and short names are numbered the same way. This field is 0x37 and its light
     * partner on the next line is 0x38, so choosing between the two variants means choosing the
     * field, not changing a flag bit in the value.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * A worked example of the numbering: the low byte 0x5c is 92 in decimal, and 92 minus the
     * first index of 7 gives 85, so this constant is the 86th field in the class. A field's
     * position and its index move together only because no index is skipped anywhere in this
     * class.
     */
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * The first name without the abc_ prefix keeps the same type byte 0x08. Its index carries on
     * from 0x5c on the line above to 0x5d here, so a name's prefix leaves no trace in its ID.
     */
    public static final int aboutus = 0x7f08005d;
    public static final int appnotworking = 0x7f08005e;
    public static final int avd_hide_password = 0x7f08005f;
    public static final int avd_show_password = 0x7f080060;
    public static final int bg_btn_focus_file_picker_crane = 0x7f080061;
    public static final int bg_btn_focus_file_picker_rail = 0x7f080062;
    public static final int bg_btn_focus_file_picker_reply = 0x7f080063;
    public static final int bg_btn_focus_file_picker_shrine = 0x7f080064;
    public static final int black_background = 0x7f080065;
    public static final int btn_checkbox_checked_mtrl = 0x7f080066;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080067;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080068;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080069;
    public static final int btn_radio_off_mtrl = 0x7f08006a;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08006b;
    public static final int btn_radio_on_mtrl = 0x7f08006c;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08006d;
    public static final int btn_selector_file_picker_crane = 0x7f08006e;
    public static final int btn_selector_file_picker_rail = 0x7f08006f;
    public static final int btn_selector_file_picker_reply = 0x7f080070;
    public static final int btn_selector_file_picker_shrine = 0x7f080071;
    public static final int btn_style_normal_file_picker = 0x7f080072;
    public static final int close = 0x7f080073;
    public static final int comment = 0x7f080074;
    public static final int common_all_select_style = 0x7f080075;
    public static final int common_full_open_on_phone = 0x7f080076;
    /**
     * This run of eighteen related names covers 0x77 through 0x88 with no gap. Each entry is still
     * its own constant, and code should name the exact field it wants rather than add an offset to
     * the first value of the run.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f080077;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f080078;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f080079;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08007a;
    public static final int common_google_signin_btn_icon_disabled = 0x7f08007b;
    public static final int common_google_signin_btn_icon_light = 0x7f08007c;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f08007d;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f08007e;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08007f;
    public static final int common_google_signin_btn_text_dark = 0x7f080080;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f080081;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f080082;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080083;
    public static final int common_google_signin_btn_text_disabled = 0x7f080084;
    public static final int common_google_signin_btn_text_light = 0x7f080085;
    public static final int common_google_signin_btn_text_light_focused = 0x7f080086;
    public static final int common_google_signin_btn_text_light_normal = 0x7f080087;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f080088;
    public static final int common_select_style = 0x7f080089;
    public static final int common_select_style2 = 0x7f08008a;
    public static final int design_bottom_navigation_item_background = 0x7f08008b;
    public static final int design_fab_background = 0x7f08008c;
    public static final int design_ic_visibility = 0x7f08008d;
    public static final int design_ic_visibility_off = 0x7f08008e;
    public static final int design_password_eye = 0x7f08008f;
    public static final int design_snackbar_background = 0x7f080090;
    public static final int dialog_app_raised = 0x7f080091;
    /**
     * download_pr holds 0x7f080092 and download_un holds 0x7f080093. Because the indexes in this
     * class are strictly increasing, no two fields share a value, so a check such as id ==
     * R$drawable.download_pr can never match the other field of a pair.
     */
    public static final int download_pr = 0x7f080092;
    public static final int download_un = 0x7f080093;
    public static final int feedback = 0x7f080094;
    public static final int file_setting = 0x7f080095;
    public static final int googleg_disabled_color_18 = 0x7f080096;
    public static final int googleg_standard_color_18 = 0x7f080097;
    public static final int gray_radius = 0x7f080098;
    public static final int ic_arrow_right_file_picker = 0x7f080099;
    public static final int ic_back_arrow_dark_blue_26dp_48dp = 0x7f08009a;
    public static final int ic_back_file_picker = 0x7f08009b;
    public static final int ic_bt_file_picker = 0x7f08009c;
    public static final int ic_close_guide_gray_dark = 0x7f08009d;
    public static final int ic_close_guide_gray_light = 0x7f08009e;
    public static final int ic_compressed_file_picker = 0x7f08009f;
    public static final int ic_empty_file_list_file_picker = 0x7f0800a0;
    public static final int ic_excel_file_picker = 0x7f0800a1;
    public static final int ic_exec_file_picker = 0x7f0800a2;
    public static final int ic_feedback_star = 0x7f0800a3;
    public static final int ic_folder_file_picker = 0x7f0800a4;
    public static final int ic_html_file_picker = 0x7f0800a5;
    public static final int ic_image_file_picker = 0x7f0800a6;
    /**
     * The low 16 bits 0x00a7 equal 167. A maintainer can check any field's index the same way, by
     * masking the value with 0xffff, and can read its type byte with (value >>> 16) & 0xff, which
     * gives 0x08 for every field here.
     */
    public static final int ic_launcher_background = 0x7f0800a7;
    public static final int ic_launcher_foreground = 0x7f0800a8;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800a9;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800aa;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800ab;
    public static final int ic_music = 0x7f0800ac;
    public static final int ic_music_file_picker = 0x7f0800ad;
    public static final int ic_no_data_96dp = 0x7f0800ae;
    public static final int ic_no_download_96dp = 0x7f0800af;
    public static final int ic_no_result_96dp = 0x7f0800b0;
    public static final int ic_notification = 0x7f0800b1;
    public static final int ic_pdf_file_picker = 0x7f0800b2;
    public static final int ic_poor_internet_96dp = 0x7f0800b3;
    public static final int ic_reporter = 0x7f0800b4;
    public static final int ic_selected = 0x7f0800b5;
    public static final int ic_txt_file_picker = 0x7f0800b6;
    public static final int ic_unknown_file_picker = 0x7f0800b7;
    public static final int ic_unselected = 0x7f0800b8;
    public static final int ic_video_file_picker = 0x7f0800b9;
    public static final int ic_word_file_picker = 0x7f0800ba;
    /**
     * icon_ names follow the ic_ names because the underscore sorts before the letter o. Their
     * values continue without a break, from 0xba on the line above to 0xbb here.
     */
    public static final int icon_all_select = 0x7f0800bb;
    public static final int icon_all_unselect = 0x7f0800bc;
    public static final int icon_back = 0x7f0800bd;
    public static final int icon_back_red = 0x7f0800be;
    public static final int icon_delete = 0x7f0800bf;
    public static final int icon_fail = 0x7f0800c0;
    public static final int icon_select = 0x7f0800c1;
    public static final int icon_share = 0x7f0800c2;
    public static final int icon_unselect = 0x7f0800c3;
    public static final int iv_play = 0x7f0800c4;
    public static final int languages = 0x7f0800c5;
    public static final int logo = 0x7f0800c6;
    /**
     * As with the names above, the int says nothing about what kind of drawable the resource is;
     * the framework learns that only when it loads the resource with this ID.
     */
    public static final int mtrl_tabs_default_indicator = 0x7f0800c7;
    public static final int navigation_empty_icon = 0x7f0800c8;
    public static final int no_banner = 0x7f0800c9;
    public static final int notification_action_background = 0x7f0800ca;
    public static final int notification_bg = 0x7f0800cb;
    public static final int notification_bg_low = 0x7f0800cc;
    public static final int notification_bg_low_normal = 0x7f0800cd;
    public static final int notification_bg_low_pressed = 0x7f0800ce;
    public static final int notification_bg_normal = 0x7f0800cf;
    public static final int notification_bg_normal_pressed = 0x7f0800d0;
    public static final int notification_icon_background = 0x7f0800d1;
    public static final int notification_template_icon_bg = 0x7f0800d2;
    public static final int notification_template_icon_low_bg = 0x7f0800d3;
    public static final int notification_tile_bg = 0x7f0800d4;
    public static final int notify_panel_notification_icon_bg = 0x7f0800d5;
    /**
     * This value is 0x7f0800d6. Code may pass it to any API that takes a drawable resource ID, but
     * passing it where a string or layout ID is expected fails, because the type byte 0x08 will
     * not match that kind of resource.
     */
    public static final int permission_shape_wait_background = 0x7f0800d6;
    public static final int privacy = 0x7f0800d7;
    public static final int rec_loading_file_picker = 0x7f0800d8;
    public static final int right_arrow = 0x7f0800d9;
    public static final int sample_footer_loading = 0x7f0800da;
    public static final int sample_footer_loading_progress = 0x7f0800db;
    public static final int settings_pr = 0x7f0800dc;
    public static final int settings_un = 0x7f0800dd;
    /**
     * Sizes such as 15dp and 5dp in these names are plain text. The int holds only the package,
     * type and index fields, so code cannot read a dimension or a color from these constants.
     */
    public static final int shape_bg_corner_blue_15dp = 0x7f0800de;
    public static final int shape_bg_corner_blue_dark_15dp = 0x7f0800df;
    public static final int shape_bg_corner_gray_5dp = 0x7f0800e0;
    public static final int shape_bg_corner_green_15dp = 0x7f0800e1;
    public static final int shape_bg_corner_pink_top_10dp = 0x7f0800e2;
    public static final int shape_bg_corner_red_15dp = 0x7f0800e3;
    public static final int shape_bg_corner_red_5dp = 0x7f0800e4;
    public static final int shape_bg_corner_tran_black20_10dp = 0x7f0800e5;
    public static final int shape_bg_corner_tran_black50_10dp = 0x7f0800e6;
    public static final int shape_bg_corner_tran_black50_8dp = 0x7f0800e7;
    public static final int shape_bg_corner_transparent_stroke_gray = 0x7f0800e8;
    public static final int shape_bg_corner_white_10dp = 0x7f0800e9;
    public static final int shape_bg_corner_white_20dp = 0x7f0800ea;
    /**
     * share, share_friend and sharehome are listed in this order because the underscore sorts
     * before the letter h. Their values are 0xeb, 0xec and 0xed, one apart as everywhere else in
     * the class.
     */
    public static final int share = 0x7f0800eb;
    public static final int share_friend = 0x7f0800ec;
    public static final int sharehome = 0x7f0800ed;
    /**
     * sound_pr and sound_un, like the download, settings and video pairs, are two distinct IDs one
     * apart: 0xee and 0xef here.
     */
    public static final int sound_pr = 0x7f0800ee;
    public static final int sound_un = 0x7f0800ef;
    public static final int tooltip_frame_dark = 0x7f0800f0;
    public static final int tooltip_frame_light = 0x7f0800f1;
    /**
     * The video pair takes 0xf2 and 0xf3, just before the last entry in the class.
     */
    public static final int video_pr = 0x7f0800f2;
    public static final int video_un = 0x7f0800f3;
    /**
     * This is the highest value in the class: index 0xf4 is 244, and 244 minus 7 plus 1 gives the
     * 238 constants declared here. The next index, 0x7f0800f5, would resolve only if the resource
     * table held an entry at that position.
     */
    public static final int white_radius = 0x7f0800f4;
}
