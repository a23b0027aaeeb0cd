/*
 * Maps layout names to fixed int resource ids for code that needs a layout id. Most are
 * compile-time constants, copied into callers when they compile. admob alone is a blank final set
 * by the static initializer, so callers read it from this class at run time. Declaration order
 * does not follow numeric order.
 */
package com.uncopt.android.filebrowser.free;

/**
 * Layout resource ids.
 */

public final class LayoutResources
{

	/**
	 * Blank final: Java requires exactly one assignment before class initialization finishes,
	 * which the static block at the end provides, so adding an initializer here as well would not
	 * compile. Because it is not a constant expression, it cannot be used as a switch case label.
	 */
	public static final int admob;
	public static final int ad_replacement = 			2130903040;
	public static final int button_preference = 		2130903042;
	public static final int collapsible_preference_category = 2130903043;
	public static final int commandline = 				2130903044;
	/**
	 * Its value lies between mime_types_indicator (2130903065) and normal_row (2130903067), not
	 * next to complex_cell, so an id cannot be inferred from the lines around it.
	 */
	public static final int normal_cell = 				2130903066;
	public static final int complex_cell = 				2130903045;
	public static final int content = 					2130903047;
	public static final int default_list = 				2130903048;
	public static final int details = 					2130903049;
	public static final int dialog = 					2130903050;
	public static final int error = 					2130903051;
	public static final int complex_row = 				2130903046;
	public static final int filename = 					2130903052;
	public static final int fragment = 					2130903053;
	public static final int intent_menu_row = 			2130903055;
	public static final int label_preference = 			2130903056;
	public static final int label_row = 				2130903057;
	public static final int list = 						2130903058;
	public static final int menu_listview = 			2130903060;
	public static final int mime_type_list = 			2130903062;
	public static final int mime_type_custom = 			2130903061;
	public static final int mime_type_preference = 			2130903063;
	public static final int mime_type_row = 			2130903064;
	public static final int mime_types_indicator = 		2130903065;
	public static final int general_indicator = 		2130903054;
	public static final int list_dialog = 				2130903059;
	public static final int normal_row = 				2130903067;
	public static final int permissions = 				2130903068;
	public static final int permissions_simple = 		2130903069;
	public static final int pick_content = 				2130903070;
	public static final int preference = 				2130903076;
	public static final int preference_category = 		2130903077;
	public static final int preference_list_content = 	2130903078;
	public static final int picker_list = 				2130903071;
	public static final int process = 					2130903079;
	public static final int process_item = 				2130903080;
	public static final int radio_row = 				2130903081;
	public static final int recursive = 				2130903082;
	public static final int search_row_view = 			2130903083;
	public static final int simple_cell = 				2130903084;
	public static final int simple_dropdown_hint = 		2130903085;
	public static final int simple_row = 				2130903086;
	public static final int spinner_header = 			2130903087;
	public static final int splash = 					2130903088;
    public static final int tab_title	  =				2130903089;
    
    public static final int tabbed_preferences	  =		2130903090;
    public static final int plugin_preferences =			2130903074;
    public static final int plugin_preference =			2130903073;
    public static final int plugin_indicator  =			2130903072;
    public static final int plugins_indicator =			2130903075;

    // Assigned at class initialization, so this is not a compile-time constant
    static {
        // Runs once, when LayoutResources is first initialized. Moving this value onto the
        // declaration would make admob an inlined constant like the other fields.
        admob = 2130903041;
    }
}
