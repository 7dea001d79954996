/*
 * Maps names to int identifiers in a flat table of public static fields that other code reads by
 * name. For example, R$drawable.abc_vector_test yields 0x7f080080. There are no methods, so
 * nothing runs except the class initializer that assigns each value. Every value starts with
 * 0x7f08 and the values rise down the list, but with gaps, so callers must take each id from its
 * own field and never compute one from a neighbour.
 */
package com.google.android.material;

/**
 * The class is final and holds only static fields, so it is used without creating an instance.
 * None of the fields is final, so none is a compile-time constant. A value therefore cannot be a
 * switch case label, and each read fetches the field's current value at run time instead of being
 * inlined into the reading class.
 */
public final class R$drawable {
  /**
   * Starts a run in which each value is one above the line before. From 0x7f080032 here to
   * 0x7f080080 at abc_vector_test is 0x4e, or 78 steps, which matches the 79 names in that span,
   * counting both ends.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080032;
  public static int abc_action_bar_item_background_material = 0x7f080033;
  public static int abc_btn_borderless_material = 0x7f080034;
  public static int abc_btn_check_material = 0x7f080035;
  public static int abc_btn_check_material_anim = 0x7f080036;
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f080037;
  public static int abc_btn_check_to_on_mtrl_015 = 0x7f080038;
  public static int abc_btn_colored_material = 0x7f080039;
  public static int abc_btn_default_mtrl_shape = 0x7f08003a;
  public static int abc_btn_radio_material = 0x7f08003b;
  public static int abc_btn_radio_material_anim = 0x7f08003c;
  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f08003d;
  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f08003e;
  /**
   * The suffixes _00001 and _00012 are part of the field names as they stand, and code must spell
   * them exactly because a Java field reference resolves by exact name.
   */
  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003f;
  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080040;
  public static int abc_cab_background_internal_bg = 0x7f080041;
  public static int abc_cab_background_top_material = 0x7f080042;
  public static int abc_cab_background_top_mtrl_alpha = 0x7f080043;
  public static int abc_control_background_material = 0x7f080044;
  public static int abc_dialog_material_background = 0x7f080045;
  public static int abc_edit_text_material = 0x7f080046;
  public static int abc_ic_ab_back_material = 0x7f080047;
  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080048;
  public static int abc_ic_clear_material = 0x7f080049;
  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08004a;
  public static int abc_ic_go_search_api_material = 0x7f08004b;
  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08004c;
  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f08004d;
  public static int abc_ic_menu_overflow_material = 0x7f08004e;
  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004f;
  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080050;
  public static int abc_ic_menu_share_mtrl_alpha = 0x7f080051;
  public static int abc_ic_search_api_material = 0x7f080052;
  public static int abc_ic_voice_search_api_material = 0x7f080053;
  public static int abc_item_background_holo_dark = 0x7f080054;
  public static int abc_item_background_holo_light = 0x7f080055;
  public static int abc_list_divider_material = 0x7f080056;
  public static int abc_list_divider_mtrl_alpha = 0x7f080057;
  public static int abc_list_focused_holo = 0x7f080058;
  public static int abc_list_longpressed_holo = 0x7f080059;
  public static int abc_list_pressed_holo_dark = 0x7f08005a;
  public static int abc_list_pressed_holo_light = 0x7f08005b;
  /**
   * The _dark and _light variants get distinct adjacent values, 0x7f08005c and 0x7f08005d.
   * Choosing one therefore means naming the other field, not adding an offset.
   */
  public static int abc_list_selector_background_transition_holo_dark = 0x7f08005c;
  public static int abc_list_selector_background_transition_holo_light = 0x7f08005d;
  public static int abc_list_selector_disabled_holo_dark = 0x7f08005e;
  public static int abc_list_selector_disabled_holo_light = 0x7f08005f;
  public static int abc_list_selector_holo_dark = 0x7f080060;
  public static int abc_list_selector_holo_light = 0x7f080061;
  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080062;
  public static int abc_popup_background_mtrl_mult = 0x7f080063;
  public static int abc_ratingbar_indicator_material = 0x7f080064;
  public static int abc_ratingbar_material = 0x7f080065;
  public static int abc_ratingbar_small_material = 0x7f080066;
  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080067;
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080068;
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080069;
  public static int abc_scrubber_primary_mtrl_alpha = 0x7f08006a;
  public static int abc_scrubber_track_mtrl_alpha = 0x7f08006b;
  public static int abc_seekbar_thumb_material = 0x7f08006c;
  public static int abc_seekbar_tick_mark_material = 0x7f08006d;
  public static int abc_seekbar_track_material = 0x7f08006e;
  public static int abc_spinner_mtrl_am_alpha = 0x7f08006f;
  public static int abc_spinner_textfield_background_material = 0x7f080070;
  public static int abc_star_black_48dp = 0x7f080071;
  public static int abc_star_half_black_48dp = 0x7f080072;
  public static int abc_switch_thumb_material = 0x7f080073;
  public static int abc_switch_track_mtrl_alpha = 0x7f080074;
  public static int abc_tab_indicator_material = 0x7f080075;
  public static int abc_tab_indicator_mtrl_alpha = 0x7f080076;
  public static int abc_text_cursor_material = 0x7f080077;
  public static int abc_text_select_handle_left_mtrl = 0x7f080078;
  public static int abc_text_select_handle_middle_mtrl = 0x7f080079;
  public static int abc_text_select_handle_right_mtrl = 0x7f08007a;
  public static int abc_textfield_activated_mtrl_alpha = 0x7f08007b;
  public static int abc_textfield_default_mtrl_alpha = 0x7f08007c;
  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f08007d;
  public static int abc_textfield_search_default_mtrl_alpha = 0x7f08007e;
  public static int abc_textfield_search_material = 0x7f08007f;
  public static int abc_vector_test = 0x7f080080;
  /**
   * First gap: abc_vector_test is 0x7f080080 and this is 0x7f08008b, so the ten values 0x7f080081
   * through 0x7f08008a belong to no field in this class.
   */
  public static int avd_hide_password = 0x7f08008b;
  public static int avd_show_password = 0x7f08008c;
  /**
   * From avd_show_password at 0x7f08008c to here is 0x1a, or 26. This leaves 25 values unused
   * before the btn_ entries begin.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f0800a6;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800a7;
  public static int btn_checkbox_unchecked_mtrl = 0x7f0800a8;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800a9;
  public static int btn_radio_off_mtrl = 0x7f0800aa;
  public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800ab;
  public static int btn_radio_on_mtrl = 0x7f0800ac;
  public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800ad;
  /**
   * The previous value, for btn_radio_on_to_off_mtrl_animation, is 0x7f0800ad, and this one is
   * 0x7f0800cd, which is 32 higher. The next line then skips 0x7f0800ce, so values need not be
   * consecutive even within one name prefix.
   */
  public static int design_fab_background = 0x7f0800cd;
  public static int design_ic_visibility = 0x7f0800cf;
  public static int design_ic_visibility_off = 0x7f0800d0;
  /**
   * The design_ entries step by two here, from 0x7f0800d0 to 0x7f0800d2 to 0x7f0800d4, leaving
   * 0x7f0800d1 and 0x7f0800d3 unused.
   */
  public static int design_password_eye = 0x7f0800d2;
  public static int design_snackbar_background = 0x7f0800d4;
  public static int ic_arrow_back_black_24 = 0x7f0800fa;
  /**
   * After a jump of five from ic_arrow_back_black_24 at 0x7f0800fa, the six call-related names
   * fill 0x7f0800ff through 0x7f080104 with no gap.
   */
  public static int ic_call_answer = 0x7f0800ff;
  public static int ic_call_answer_low = 0x7f080100;
  public static int ic_call_answer_video = 0x7f080101;
  public static int ic_call_answer_video_low = 0x7f080102;
  public static int ic_call_decline = 0x7f080103;
  public static int ic_call_decline_low = 0x7f080104;
  public static int ic_clear_black_24 = 0x7f080109;
  public static int ic_clock_black_24dp = 0x7f08010a;
  public static int ic_keyboard_black_24dp = 0x7f08011c;
  /**
   * The values jump five from 0x7f08011c. The seven chip and circle entries then run to
   * 0x7f080128, skipping only 0x7f080124, which falls between ic_m3_chip_close and
   * ic_mtrl_checked_circle.
   */
  public static int ic_m3_chip_check = 0x7f080121;
  public static int ic_m3_chip_checked_circle = 0x7f080122;
  public static int ic_m3_chip_close = 0x7f080123;
  public static int ic_mtrl_checked_circle = 0x7f080125;
  public static int ic_mtrl_chip_checked_black = 0x7f080126;
  public static int ic_mtrl_chip_checked_circle = 0x7f080127;
  public static int ic_mtrl_chip_close_circle = 0x7f080128;
  public static int ic_search_black_24 = 0x7f080137;
  /**
   * This entry stands alone between two gaps: 0x7f08014d is 22 above ic_search_black_24 and 6
   * below m3_avd_hide_password.
   */
  public static int indeterminate_static = 0x7f08014d;
  public static int m3_avd_hide_password = 0x7f080153;
  public static int m3_avd_show_password = 0x7f080154;
  public static int m3_bottom_sheet_drag_handle = 0x7f080155;
  public static int m3_password_eye = 0x7f080156;
  public static int m3_popupmenu_background_overlay = 0x7f080157;
  public static int m3_radiobutton_ripple = 0x7f080158;
  public static int m3_selection_control_ripple = 0x7f080159;
  public static int m3_tabs_background = 0x7f08015a;
  public static int m3_tabs_line_indicator = 0x7f08015b;
  public static int m3_tabs_rounded_line_indicator = 0x7f08015c;
  public static int m3_tabs_transparent_background = 0x7f08015d;
  /**
   * The ten material_ values run unbroken from 0x7f08015e to 0x7f080167, following straight on
   * from the m3_ run above, which ends at 0x7f08015d.
   */
  public static int material_cursor_drawable = 0x7f08015e;
  public static int material_ic_calendar_black_24dp = 0x7f08015f;
  public static int material_ic_clear_black_24dp = 0x7f080160;
  public static int material_ic_edit_black_24dp = 0x7f080161;
  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080162;
  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080163;
  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080164;
  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080165;
  public static int material_ic_menu_arrow_down_black_24dp = 0x7f080166;
  public static int material_ic_menu_arrow_up_black_24dp = 0x7f080167;
  /**
   * The largest gap in the table: 0x7f080204 minus 0x7f080167 is 0x9d, or 157, so 156 values in
   * between belong to no field here. The mtrl_ run that starts here then continues without a break
   * to 0x7f080228, 37 names in all.
   */
  public static int mtrl_bottomsheet_drag_handle = 0x7f080204;
  public static int mtrl_checkbox_button = 0x7f080205;
  public static int mtrl_checkbox_button_checked_unchecked = 0x7f080206;
  public static int mtrl_checkbox_button_icon = 0x7f080207;
  public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080208;
  public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080209;
  public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f08020a;
  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08020b;
  public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08020c;
  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08020d;
  public static int mtrl_checkbox_button_unchecked_checked = 0x7f08020e;
  public static int mtrl_dialog_background = 0x7f08020f;
  public static int mtrl_dropdown_arrow = 0x7f080210;
  public static int mtrl_ic_arrow_drop_down = 0x7f080211;
  public static int mtrl_ic_arrow_drop_up = 0x7f080212;
  public static int mtrl_ic_cancel = 0x7f080213;
  public static int mtrl_ic_check_mark = 0x7f080214;
  public static int mtrl_ic_checkbox_checked = 0x7f080215;
  public static int mtrl_ic_checkbox_unchecked = 0x7f080216;
  public static int mtrl_ic_error = 0x7f080217;
  public static int mtrl_ic_indeterminate = 0x7f080218;
  public static int mtrl_navigation_bar_item_background = 0x7f080219;
  public static int mtrl_popupmenu_background = 0x7f08021a;
  public static int mtrl_popupmenu_background_overlay = 0x7f08021b;
  /**
   * Some thumb names combine the same states in both orders, such as checked_unchecked at
   * 0x7f08021f and unchecked_checked at 0x7f080224. Each order is a separate field with its own
   * value, so the two cannot stand in for each other.
   */
  public static int mtrl_switch_thumb = 0x7f08021c;
  public static int mtrl_switch_thumb_checked = 0x7f08021d;
  public static int mtrl_switch_thumb_checked_pressed = 0x7f08021e;
  public static int mtrl_switch_thumb_checked_unchecked = 0x7f08021f;
  public static int mtrl_switch_thumb_pressed = 0x7f080220;
  public static int mtrl_switch_thumb_pressed_checked = 0x7f080221;
  public static int mtrl_switch_thumb_pressed_unchecked = 0x7f080222;
  public static int mtrl_switch_thumb_unchecked = 0x7f080223;
  public static int mtrl_switch_thumb_unchecked_checked = 0x7f080224;
  public static int mtrl_switch_thumb_unchecked_pressed = 0x7f080225;
  public static int mtrl_switch_track = 0x7f080226;
  public static int mtrl_switch_track_decoration = 0x7f080227;
  public static int mtrl_tabs_default_indicator = 0x7f080228;
  /**
   * Sits two above mtrl_tabs_default_indicator, skipping 0x7f080229.
   */
  public static int navigation_empty_icon = 0x7f08022a;
  public static int notification_action_background = 0x7f08022b;
  public static int notification_bg = 0x7f08022c;
  public static int notification_bg_low = 0x7f08022d;
  public static int notification_bg_low_normal = 0x7f08022e;
  public static int notification_bg_low_pressed = 0x7f08022f;
  public static int notification_bg_normal = 0x7f080230;
  public static int notification_bg_normal_pressed = 0x7f080231;
  /**
   * The notification_ values run from 0x7f08022b to 0x7f080231, skip 0x7f080232, and resume here
   * through 0x7f080237.
   */
  public static int notification_icon_background = 0x7f080233;
  public static int notification_oversize_large_icon_bg = 0x7f080234;
  public static int notification_template_icon_bg = 0x7f080235;
  public static int notification_template_icon_low_bg = 0x7f080236;
  public static int notification_tile_bg = 0x7f080237;
  /**
   * Skips 0x7f080238 after notification_tile_bg.
   */
  public static int notify_panel_notification_icon_bg = 0x7f080239;
  /**
   * A jump of 0x20, or 32, from 0x7f080239. This entry and the two tooltip_frame_ entries after it
   * hold the highest values in the table.
   */
  public static int test_level_drawable = 0x7f080259;
  /**
   * The last two values, 0x7f08025a and 0x7f08025b, follow test_level_drawable directly. Like the
   * list-selector pair above, the _dark and _light variants differ by exactly one.
   */
  public static int tooltip_frame_dark = 0x7f08025a;
  public static int tooltip_frame_light = 0x7f08025b;
}
