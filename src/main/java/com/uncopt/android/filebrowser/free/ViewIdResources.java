/*
 * Maps view names to fixed int ids for code that needs a view id. Most fields are compile-time
 * constants copied into callers when they compile, so editing a value here only reaches code
 * rebuilt against it. The eight ad, rate and upgrade fields are blank finals set by the static
 * initializer. Callers therefore load them from this class at run time, and they cannot serve as
 * switch case labels. Several names also exist in LayoutResources with other values, because view
 * ids and layout ids are separate sets.
 */
package com.uncopt.android.filebrowser.free;

/**
 * View resource ids.
 */

public final class ViewIdResources
{
	/**
	 * Declaration order is not numeric order. left is 2131230722, while top and bottom, declared
	 * after it, are 2131230720 and 2131230721.
	 */
	public static final int left=				2131230722;
	public static final int top=				2131230720;
	public static final int bottom=				2131230721;
	public static final int right=				2131230723;
	public static final int center_vertical=	2131230724;
	public static final int center_horizontal=	2131230725;
	public static final int center=				2131230726;
	public static final int end=				2131230736;
	public static final int item_position=		2131230739;
	public static final int item_checked=		2131230738;
	public static final int before_extension=	2131230737;
	public static final int item_id=			2131230740;
	public static final int item_view_type=		2131230741;
	public static final int item_width=			2131230742;
	public static final int spinner=			2131230743;
	public static final int start=				2131230734;
	public static final int middle=				2131230735;
	public static final int none=				2131230733;
	public static final int italic=				2131230732;
	public static final int bold=				2131230731;
	public static final int monospace=			2131230730;
	public static final int serif=				2131230729;
	public static final int sans=				2131230728;
	public static final int normal=				2131230727;

	public static final int fragment_main=		2131230749;
	public static final int fragment_left=		2131230750;
	public static final int fragment_pick=		2131230751;
	public static final int preference_summary=	2131230752;
	public static final int done=				2131230753;
	public static final int background_optimizer= 2131230754;
	public static final int image_optimizer=	2131230755;
	public static final int image_thumbnail=	2131230756;
	public static final int image_thumbnail_extra= 2131230757;
	public static final int image_thumbnail_pos= 2131230758;
	public static final int fasttextview_text= 2131230759;
	public static final int fasttextview_typeface= 2131230760;
	public static final int fasttextview_link= 2131230761;
	public static final int processview_tag= 2131230762;
	public static final int processview_id= 2131230763;

	public static final int test_linear= 	2131230764;
	public static final int test_relative=	2131230765;
	public static final int test_frame=		2131230766;
	/**
	 * Blank final assigned in the static block below. Java rejects a missing or second assignment,
	 * and without an initializer the field is not a constant expression.
	 */
	public static final int admob_replacement_visibility;
	
	public static final int command_top_separator= 	2131230772;
	public static final int command_buffer=			2131230774;
	public static final int commandLabel= 			2131230775;
	/**
	 * Same name as LayoutResources.commandline but a different value, so the class name decides
	 * whether a view id or a layout id is meant.
	 */
	public static final int commandline=	 		2131230776;

	public static final int job=				2131230744;
	public static final int action_bar_draw=	2131230745; 
	public static final int running=			2131230746; 
	public static final int split_view=			2131230747;
	public static final int grip=				2131230748;
	/**
	 * Numbering jumps back here: selection_bar is listed first, but action_bar,
	 * action_bar_switcher and fragment_action_bar hold the three lower values.
	 */
	public static final int selection_bar=		2131230812;
	public static final int action_bar=			2131230809;
	public static final int action_bar_switcher=2131230810;
	public static final int fragment_action_bar=2131230811;
	public static final int search_bar=			2131230813;
	public static final int search_close=		2131230814;
	public static final int search_view_and_type=2131230815;
	public static final int search_type=		2131230816;
	public static final int search_case_sensitive=2131230817;
	public static final int adapter_view=		2131230819;
	public static final int content_view=		2131230818;
	
	public static final int split_action_bar=			2131230820;
	public static final int split_action_bar_switcher=	2131230821;
	public static final int selection_bottom_bar=		2131230823;
	public static final int fragment_bottom_action_bar=	2131230822;
	public static final int pick_bottom_bar=			2131230824;
	public static final int general_indicator=			2131230825;
	public static final int dialog_check=				2131230826;
	public static final int custom_extension=			2131230827;
	public static final int extra_mime_type_left= 		2131230828;
	public static final int extra_mime_type_right=		2131230830;
	public static final int extra_mime_type_field= 		2131230831;
	public static final int mime_type_switcher= 		2131230829;
	public static final int existing_extension=			2131230832;

	/**
	 * Together with rate and upgrade below, these are three more blank finals filled by the static
	 * block, so all three are read from this class at run time rather than inlined.
	 */
	public static final int admob;
	public static final int rate;
	public static final int upgrade;
	public static final int linearLayout=		2131230773;
	public static final int command_view=		2131230771;
	public static final int row_or_cell=		2131230777;
	public static final int item_icon=			2131230778;
	public static final int thumb=				2131230781;
	public static final int path_name=			2131230779;
	public static final int item_name=			2131230780;
	public static final int item_details=		2131230782;
	public static final int item_date=			2131230783;
	public static final int item_size=			2131230784;
	public static final int left_top_progress=	2131230785;
	public static final int left_bottom_progress=2131230786;
	public static final int main_top_progress=	2131230787;
	public static final int main_bottom_progress=2131230788;
	public static final int settings_view= 		2131230789;
	public static final int filename_edit_text= 2131230808;
	
	public static final int dialog_title_bar=	2131230803;
	public static final int dialog_close=		2131230804;
	public static final int dialog_close_separator=	2131230805;
	public static final int message=			2131230807;
	public static final int overflow=		2131230806;
	/**
	 * These four ad fields, down to admob_replacement, are blank finals whose values 2131230790 to
	 * 2131230793 come from the static block. That order differs from the order they are declared
	 * in.
	 */
	public static final int ad_container;
	public static final int admob_container;
	public static final int ad_close;
	public static final int admob_replacement;
	/**
	 * The dialog ids resume after the ad block at 2131230794, so ad_close at 2131230793 holds the
	 * last value before them.
	 */
	public static final int dialog_list=	2131230794;
	public static final int file_name=		2131230795;
	public static final int file_permissions=2131230797;
	public static final int last_modification_date=	2131230796;
	public static final int file_md5_container=	2131230798;
	public static final int file_md5=		2131230799;
	public static final int file_size=		2131230800;
	public static final int file_size_details=	2131230801;
	public static final int basic_dialog=	2131230802;

	public static final int read_only = 	2131230849;
	/**
	 * Shares its name with LayoutResources.recursive (2130903082). The two values differ and name
	 * different kinds of resource.
	 */
	public static final int recursive = 	2131230848;
	public static final int leave_permissions_as_they_are=	2131230839;
	public static final int permissions_switcher=	2131230838;
	public static final int permissions_picker=		2131230840;
	public static final int leave_owner_group_as_is=2131230841;
	public static final int owner_disable_label=	2131230844;
	public static final int permissions_owner=		2131230843;
	public static final int permissions_user_layout=		2131230842;
	public static final int permissions_group_layout=		2131230845;
	public static final int permissions_group=		2131230846;
    public static final int group_disable_label =	2131230847;
    public static final int tab_icon	=			2131230837;
    public static final int activities	=			2131230835;
    public static final int preference_list	  =		2131230836;
    public static final int preference_list_popup  =	2131230833;
    public static final int no_default=					2131230834;

    /**
     * Numbering continues above read_only (2131230849). task_progress and process_list are
     * declared in reverse of their values.
     */
    public static final int pick_top_progress=			2131230850;
    public static final int pick_bottom_progress=		2131230851;
    public static final int settings_progress=			2131230853;
    public static final int plugin_preference_market=	2131230854;
    /**
     * Like general_indicator and tab_title, this name also exists in LayoutResources with a
     * different value.
     */
    public static final int plugins_indicator=			2131230855;
    public static final int task_progress=				2131230857;
    public static final int process_list=				2131230856;
    
    public static final int group_label = 2131230865;
    public static final int user_label = 2131230864;
    public static final int special_label = 2131230863;
    public static final int world_label = 2131230866;
    public static final int uncopt = 2131230867;
    public static final int title1=		2131230868;
    public static final int title2=		2131230869;

    public static final int tab_title=	2131230852;
    
    public static final int target_label=	2131230860;
    public static final int target=			2131230861;
    public static final int source_label=	2131230858;
    public static final int source=			2131230859;
    public static final int search_auto_complete=	2131230862;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Runs once, when ViewIdResources is first initialized, and must assign each of the eight
        // blank finals exactly once or the class does not compile.
        ad_close = 2131230793;
        ad_container = 2131230790;
        admob = 2131230770;
        admob_container = 2131230791;
        admob_replacement = 2131230792;
        admob_replacement_visibility = 2131230767;
        rate = 2131230769;
        upgrade = 2131230768;
    }
}
