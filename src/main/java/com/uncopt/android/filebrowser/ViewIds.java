/*
 * Maps view names to integer resource IDs held in public static, non-final fields, so they cannot
 * be switch case labels, and a reassignment is seen by every later reader. Every value begins
 * 0x7f08, and the comments below give values by their last two hex digits, which span 0x00 to
 * 0x95. Fields are not declared in numeric order, so a value's neighbours must be found by
 * searching the whole class. Several names also appear in LayoutIds with different values.
 */
package com.uncopt.android.filebrowser;

/** 
 * View IDs used by the application.
 */
public final class ViewIds {
  
  /**
   * action_bar is 0x59, while action_bar_draw on the next line is 0x19, so adjacent lines need not
   * hold adjacent values.
   */
  public static int action_bar = 0x7f080059;
  public static int action_bar_draw = 0x7f080019;
  public static int action_bar_switcher = 0x7f08005a;
  public static int activities = 0x7f080073;
  public static int ad_close = 0x7f080049;
  public static int ad_container = 0x7f080046;
  public static int adapter_view = 0x7f080063;
  /**
   * admob here is 0x7f080032, not the 0x7f030001 of LayoutIds.admob. The two classes also share
   * commandline, general_indicator, recursive, plugins_indicator and tab_title, so the class
   * prefix decides which value a name yields.
   */
  public static int admob = 0x7f080032;
  public static int admob_container = 0x7f080047;
  public static int admob_replacement = 0x7f080048;
  public static int admob_replacement_visibility = 0x7f08002f;
  public static int background_optimizer = 0x7f080022;
  
  public static int basic_dialog = 0x7f080052;
  
  public static int before_extension = 0x7f080011;
  public static int bold = 0x7f08000b;
  /**
   * bottom is 0x01. top, left and right, declared much further down, hold 0x00, 0x02 and 0x03, so
   * these four take the four lowest values.
   */
  public static int bottom = 0x7f080001;
  public static int center = 0x7f080006;
  public static int center_horizontal = 0x7f080005;
  public static int center_vertical = 0x7f080004;
  public static int commandLabel = 0x7f080037;
  public static int command_buffer = 0x7f080036;
  public static int command_top_separator = 0x7f080034;
  public static int command_view = 0x7f080033;
  public static int commandline = 0x7f080038;
  public static int content_view = 0x7f080062;
  public static int custom_extension = 0x7f08006b;
  public static int dialog_check = 0x7f08006a;
  
  public static int dialog_close = 0x7f080054;
  
  public static int dialog_close_separator = 0x7f080055;
  
  public static int dialog_list = 0x7f08004a;
  public static int dialog_title_bar = 0x7f080053;
  
  public static int done = 0x7f080021;
  
  /**
   * end is 0x10. It comes directly after none, start and middle (0x0d to 0x0f, declared further
   * down) and directly before before_extension at 0x11.
   */
  public static int end = 0x7f080010;
  public static int existing_extension = 0x7f080070;
  public static int extra_mime_type_field = 0x7f08006f;
  public static int extra_mime_type_left = 0x7f08006c;
  public static int extra_mime_type_right = 0x7f08006e;
  
  /**
   * The three fasttextview IDs run 0x27 text, 0x28 typeface, 0x29 link, which differs from their
   * declaration order.
   */
  public static int fasttextview_link = 0x7f080029;
  public static int fasttextview_text = 0x7f080027;
  public static int fasttextview_typeface = 0x7f080028;
  
  /**
   * processview_tag is 0x2a and processview_id is 0x2b. test_linear, test_relative and test_frame
   * continue the run at 0x2c to 0x2e, followed by admob_replacement_visibility at 0x2f and upgrade
   * at 0x30.
   */
  public static int processview_id = 0x7f08002b;
  public static int processview_tag = 0x7f08002a;
  
  public static int test_linear = 0x7f08002c;
  public static int test_relative = 0x7f08002d;
  
  public static int test_frame = 0x7f08002e;
  
  public static int upgrade = 0x7f080030;
  
  /**
   * The file detail IDs are 0x4b name, 0x4c last_modification_date and 0x4d permissions, then 0x4e
   * to 0x51 for the md5 container, md5, size and size details.
   */
  public static int file_name = 0x7f08004b;
  
  public static int file_permissions = 0x7f08004d;
  
  public static int last_modification_date = 0x7f08004c;
  public static int file_md5_container = 0x7f08004e;
  public static int file_md5 = 0x7f08004f;
  public static int file_size = 0x7f080050;
  public static int file_size_details = 0x7f080051;
  public static int filename_edit_text = 0x7f080058;
  public static int selection_bar = 0x7f08005c;
  public static int fragment_action_bar = 0x7f08005b;
  public static int fragment_bottom_action_bar = 0x7f080066;
  public static int search_bar = 0x7f08005d;
  public static int search_close = 0x7f08005e;
  public static int search_view_and_type = 0x7f08005f;
  public static int search_type = 0x7f080060;
  public static int search_case_sensitive = 0x7f080061;
  
  public static int general_indicator = 0x7f080069;
  public static int mime_type_switcher = 0x7f08006d;
  public static int no_default = 0x7f080072;
  public static int tab_icon = 0x7f080075;
  public static int tab_title = 0x7f080084;
  public static int permissions_picker = 0x7f080078;
  public static int leave_permissions_as_they_are = 0x7f080077;
  public static int preference_list = 0x7f080074;
  public static int preference_list_popup = 0x7f080071;
  public static int main_top_progress = 0x7f080043;
  public static int main_bottom_progress = 0x7f080044;
  public static int group_disable_label = 0x7f08007f;
  public static int owner_disable_label = 0x7f08007c;
  public static int recursive = 0x7f080080;
  public static int read_only = 0x7f080081;
  public static int permissions_group_layout = 0x7f08007d;
  public static int permissions_group = 0x7f08007e;
  public static int permissions_owner = 0x7f08007b;
  public static int permissions_user_layout = 0x7f08007a;
  public static int leave_owner_group_as_is = 0x7f080079;
  public static int permissions_switcher = 0x7f080076;
  /**
   * search_auto_complete takes 0x8e, the gap between target at 0x8d and special_label at 0x8f near
   * the end of the class.
   */
  public static int search_auto_complete = 0x7f08008e;
  
  public static int top = 0x7f080000;
  
  public static int left = 0x7f080002;
  
  public static int right = 0x7f080003;
  
  /**
   * The item_ run spans 0x12 to 0x16. item_checked holds 0x12, one below item_position at 0x13,
   * although it is declared after it.
   */
  public static int item_position = 0x7f080013;
  
  public static int item_checked = 0x7f080012;
  
  public static int item_id = 0x7f080014;
  
  public static int item_view_type = 0x7f080015;
  
  public static int item_width = 0x7f080016;
  
  public static int spinner = 0x7f080017;
  
  public static int job = 0x7f080018;
  
  public static int running = 0x7f08001a;
  
  public static int split_view = 0x7f08001b;
  
  public static int grip = 0x7f08001c;
  
  public static int fragment_main = 0x7f08001d;
  
  public static int fragment_left = 0x7f08001e;
  
  public static int fragment_pick = 0x7f08001f;
  
  public static int preference_summary = 0x7f080020;
  
  public static int image_optimizer = 0x7f080023;
  
  public static int image_thumbnail = 0x7f080024;
  
  public static int image_thumbnail_extra = 0x7f080025;
  
  public static int image_thumbnail_pos = 0x7f080026;
  
  public static int rate = 0x7f080031;
  
  /**
   * normal, sans, serif and monospace hold 0x07 to 0x0a. bold and italic, declared elsewhere, hold
   * 0x0b and 0x0c.
   */
  public static int normal = 0x7f080007;
  
  public static int monospace = 0x7f08000a;
  
  public static int italic = 0x7f08000c;
  
  public static int sans = 0x7f080008;
  
  public static int serif = 0x7f080009;
  
  public static int none = 0x7f08000d;
  
  public static int start = 0x7f08000e;
  
  public static int middle = 0x7f08000f;
  
  public static int thumb = 0x7f08003d;
  
  public static int item_details = 0x7f08003e;
  
  public static int row_or_cell = 0x7f080039;
  
  public static int linearLayout = 0x7f080035;
  
  public static int overflow = 0x7f080056;
  
  public static int message = 0x7f080057;
  
  public static int split_action_bar = 0x7f080064;
  
  public static int split_action_bar_switcher = 0x7f080065;
  
  public static int selection_bottom_bar = 0x7f080067;
  
  public static int pick_bottom_bar = 0x7f080068;
  
  public static int settings_view = 0x7f080045;
  
  public static int settings_progress = 0x7f080085;
  
  public static int left_top_progress = 0x7f080041;
  
  public static int left_bottom_progress = 0x7f080042;
  
  public static int item_date = 0x7f08003f;
  
  public static int item_size = 0x7f080040;
  
  public static int item_name = 0x7f08003c;
  
  public static int path_name = 0x7f08003b;
  
  /**
   * item_icon, path_name and item_name hold 0x3a to 0x3c. thumb, item_details, item_date and
   * item_size continue the run at 0x3d to 0x40.
   */
  public static int item_icon = 0x7f08003a;
  
  public static int pick_top_progress = 0x7f080082;
  
  public static int pick_bottom_progress = 0x7f080083;
  
  public static int plugin_preference_market = 0x7f080086;
  
  public static int plugins_indicator = 0x7f080087;
  
  public static int process_list = 0x7f080088;
  
  public static int task_progress = 0x7f080089;
  
  public static int source_label = 0x7f08008a;
  
  public static int source = 0x7f08008b;
  
  public static int target_label = 0x7f08008c;
  
  public static int target = 0x7f08008d;
  
  public static int special_label = 0x7f08008f;
  
  public static int user_label = 0x7f080090;
  
  public static int group_label = 0x7f080091;
  
  public static int world_label = 0x7f080092;
  
  public static int uncopt = 0x7f080093;
  
  /**
   * title1 and title2, at 0x94 and 0x95, hold the two highest values in the class.
   */
  public static int title1 = 0x7f080094;
  
  public static int title2 = 0x7f080095;
}
