/*
 * Gathers drawable resource ids as read-only properties of the companion object, so callers write
 * DrawableResources.BTN_NORMAL without an instance. The unqualified R resolves to this package's R
 * class. No property is computed from another. The blank-line groups (backgrounds, separators,
 * stripes, overlays, icons, menu icons) only order the source.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * Contains drawable IDs used in the application.
 */
class DrawableResources {

    /**
     * Each value is the int resource ID that the Android build generates for the drawable resource
     * of the same lowercase name. Renaming or deleting that resource stops this file from
     * compiling, so the resource and its entry here must change together.
     */
    companion object {

        /**
         * These are IDs, not Drawable objects; they must be resolved through a Context or
         * Resources before anything can be drawn. The build assigns the numbers and may give
         * different ones after resources change, so persist the name of a resource rather than one
         * of these numbers.
         */
        val BTN_NORMAL = R.drawable.btn_normal

        /**
         * BTN_RADIO and BTN_CHECK are ids separate from BTN_NORMAL. Nothing here relates the
         * three, so a button's look changes only by passing a different id.
         */
        val BTN_RADIO = R.drawable.btn_radio

        val BTN_CHECK = R.drawable.btn_check

        val TRANSPARENT = R.drawable.transparent

        /**
         * SWITCH_THUMB and SWITCH_TRACK are two ids with no link between them here, so code that
         * styles a switch reads each one on its own.
         */
        val SWITCH_THUMB = R.drawable.switch_thumb

        val SWITCH_TRACK = R.drawable.switch_track

        val DIALOG = R.drawable.dialog

        /**
         * CELL and ROW have striped counterparts further down under other names. Using stripes
         * means reading those properties, since there is no flag on these.
         */
        val CELL = R.drawable.cell

        val ROW = R.drawable.row
        /**
         * These are plain val, not const val, so none of them can be used where Kotlin requires a
         * compile-time constant, such as an annotation argument.
         */
        val TEXTFIELD = R.drawable.textfield
        val TAB = R.drawable.tab
        /**
         * PROGRESS_FILL and PROGRESS_INDETERMINATE are two ids, so moving from one progress style
         * to the other means swapping the id in use.
         */
        val PROGRESS_FILL = R.drawable.progress_fill
        val PROGRESS_INDETERMINATE = R.drawable.progress_indeterminate
        val DROPDOWN_IC_ARROW = R.drawable.dropdown_ic_arrow
        val STATEFUL = R.drawable.stateful

        /**
         * The four separator ids are distinct. LIST_SEPARATOR and
         * LIST_SEPARATOR_NO_CHECKED_HIGHLIGHT differ only by name here, and the code that reads
         * them decides which one a list uses.
         */
        val DIVIDER = R.drawable.divider
        val LIST_SEPARATOR_NO_CHECKED_HIGHLIGHT = R.drawable.list_separator_no_checked_highlight
        val LIST_SEPARATOR = R.drawable.list_separator
        val HEADER_SEPARATOR = R.drawable.header_separator

        /**
         * The plain and alternate entries in each striped pair are separate resources with
         * distinct IDs. Choosing which one a given cell or row shows is left to the caller.
         */
        val STRIPED_CELL = R.drawable.striped_cell
        val STRIPED_ALTERNATE_CELL = R.drawable.striped_alternate_cell
        val STRIPED_ROW = R.drawable.striped_row
        val STRIPED_ALTERNATE_ROW = R.drawable.striped_alternate_row

        /**
         * STRIPES and STRIPES_ALTERNATE form another two-id pair, with no link between them beyond
         * their names.
         */
        val STRIPES = R.drawable.stripes
        val STRIPES_ALTERNATE = R.drawable.stripes_alternate

        val GRADIENT = R.drawable.gradient

        /**
         * The four overlay ids are independent. Nothing here orders or combines them, so code that
         * shows more than one state at once must pick the overlay to draw.
         */
        val SELECTED_OVERLAY = R.drawable.selected_overlay
        val PRESSED_OVERLAY = R.drawable.pressed_overlay
        val LONG_PRESSED_OVERLAY = R.drawable.long_pressed_overlay
        val FOCUSED_OVERLAY = R.drawable.focused_overlay


        /* Icons */

        val IC_LAUNCHER_ICON = R.drawable.ic_launcher_icon

        /**
         * The file-kind icons are plain values. This class holds no mapping from a file type to
         * its icon.
         */
        val IC_APP = R.drawable.ic_app
        val IC_FOLDER = R.drawable.ic_folder
        val IC_FILE = R.drawable.ic_file
        val IC_SCRIPT = R.drawable.ic_script
        val IC_PDF = R.drawable.ic_pdf
        val IC_PICTURE = R.drawable.ic_picture
        val IC_VIDEO = R.drawable.ic_video
        val IC_AUDIO = R.drawable.ic_audio
        val IC_TEXT = R.drawable.ic_text
        val IC_ARCHIVE = R.drawable.ic_archive

        /**
         * Each menu action has its own id. Adding an entry needs a drawable of the matching
         * lowercase name first, or this class stops compiling.
         */
        val IC_MENU_NEW_FOLDER = R.drawable.ic_menu_new_folder
        val IC_MENU_NEW_FILE = R.drawable.ic_menu_new_file
        val IC_MENU_OK = R.drawable.ic_menu_ok
        val IC_MENU_RENAME = R.drawable.ic_menu_rename
        val IC_MENU_CUT = R.drawable.ic_menu_cut
        val IC_MENU_COPY = R.drawable.ic_menu_copy
        val IC_MENU_DELETE = R.drawable.ic_menu_delete
        val IC_MENU_PASTE = R.drawable.ic_menu_paste
        val IC_MENU_CANCEL = R.drawable.ic_menu_cancel
        val IC_MENU_SHARE = R.drawable.ic_menu_share
        val IC_MENU_OPEN = R.drawable.ic_menu_open
        val IC_MENU_COMMIT = R.drawable.ic_menu_commit
        val IC_MENU_EXTRACT = R.drawable.ic_menu_extract
        val IC_MENU_NEW_ARCHIVE = R.drawable.ic_menu_new_archive
        val IC_MENU_RUN = R.drawable.ic_menu_run
        val IC_MENU_HELP = R.drawable.ic_menu_help
        val IC_MENU_REMOVE = R.drawable.ic_menu_remove
        val IC_MENU_SEARCH = R.drawable.ic_menu_search
        val IC_MENU_ADD = R.drawable.ic_menu_add
        val IC_MENU_LOGOUT = R.drawable.ic_menu_logout
        val IC_MENU_SELECT_FILES = R.drawable.ic_menu_select_files
        val IC_MENU_SELECT_NONE = R.drawable.ic_menu_select_none
        val IC_MENU_SELECT_INVERT = R.drawable.ic_menu_select_invert
        /**
         * IC_MENU_SORT is separate both from the six key-and-direction ids below and from
         * IC_MENU_ASCENDING and IC_MENU_DESCENDING.
         */
        val IC_MENU_SORT = R.drawable.ic_menu_sort

        val IC_MENU_VIEW = R.drawable.ic_menu_view
        val IC_MENU_FILTER = R.drawable.ic_menu_filter
        val IC_MENU_SETTINGS = R.drawable.ic_menu_settings
        val IC_MENU_EXIT = R.drawable.ic_menu_exit
        /**
         * Every sort direction has its own ID here, so changing the shown direction means
         * switching to the other ID. No single drawable changes state to show direction.
         */
        val IC_MENU_SORT_ALPHA_ASCENDING = R.drawable.ic_menu_sort_alpha_ascending
        val IC_MENU_SORT_ALPHA_DESCENDING = R.drawable.ic_menu_sort_alpha_descending
        val IC_MENU_SORT_BY_TIME_ASCENDING = R.drawable.ic_menu_sort_by_time_ascending
        val IC_MENU_SORT_BY_TIME_DESCENDING = R.drawable.ic_menu_sort_by_time_descending
        val IC_MENU_SORT_BY_SIZE_ASCENDING = R.drawable.ic_menu_sort_by_size_ascending
        val IC_MENU_SORT_BY_SIZE_DESCENDING = R.drawable.ic_menu_sort_by_size_descending
        val IC_MENU_BOOKMARK = R.drawable.ic_menu_bookmark
        /**
         * IC_MENU_GRID and IC_MENU_LIST are two ids, so a switch between grid and list shows one
         * or the other.
         */
        val IC_MENU_GRID = R.drawable.ic_menu_grid
        val IC_MENU_LIST = R.drawable.ic_menu_list

        /**
         * IC_MENU_SELECT and IC_MENU_SELECT_ALL are distinct from the three IC_MENU_SELECT_ ids
         * above, despite the shared prefix.
         */
        val IC_MENU_SELECT = R.drawable.ic_menu_select
        val IC_MENU_SELECT_ALL = R.drawable.ic_menu_select_all
        val IC_MENU_TIME = R.drawable.ic_menu_time
        val IC_MENU_ALPHA = R.drawable.ic_menu_alpha
        val IC_MENU_ASCENDING = R.drawable.ic_menu_ascending
        val IC_MENU_DESCENDING = R.drawable.ic_menu_descending
        val IC_MENU_HEARTBEAT = R.drawable.ic_menu_heartbeat
        val IC_MENU_UPDATE = R.drawable.ic_menu_update
        val IC_MENU_UP = R.drawable.ic_menu_up
        val IC_MENU_DOWN = R.drawable.ic_menu_down
        val IC_MENU_LEFT = R.drawable.ic_menu_left
        val IC_MENU_RIGHT = R.drawable.ic_menu_right
        val IC_MENU_FIRE = R.drawable.ic_menu_fire
        val IC_MENU_ERROR = R.drawable.ic_menu_error
        val IC_MENU_OVERFLOW = R.drawable.ic_menu_overflow
        val IC_MENU_PERMISSIONS = R.drawable.ic_menu_permissions
        val IC_MENU_SIZE = R.drawable.ic_menu_size
        val IC_MENU_ROTATE = R.drawable.ic_menu_rotate
        val IC_MENU_CANCELED = R.drawable.ic_menu_canceled
        val IC_MENU_CENTER = R.drawable.ic_menu_center
        val IC_MENU_SLEEP = R.drawable.ic_menu_sleep

        val IC_BOOK = R.drawable.ic_book
        val IC_BUG = R.drawable.ic_bug
        val IC_CAMERA = R.drawable.ic_camera
        val IC_HOST = R.drawable.ic_host
        val IC_KEY = R.drawable.ic_key
        val IC_LIGHTBULB = R.drawable.ic_lightbulb
        val IC_MARKET = R.drawable.ic_market
        val IC_PLUG = R.drawable.ic_plug
        val IC_REFRESH = R.drawable.ic_refresh
        val IC_SAFE = R.drawable.ic_safe
        val IC_SDK = R.drawable.ic_sdk
        val IC_SERVER = R.drawable.ic_server
        val IC_SKULL = R.drawable.ic_skull
        val IC_LOGO = R.drawable.ic_logo

        val IC_DEVICE = R.drawable.ic_device
        val IC_DROPBOX = R.drawable.ic_dropbox
        val IC_FTP = R.drawable.ic_ftp
        val IC_LAN = R.drawable.ic_lan
        val IC_SDCARD = R.drawable.ic_sdcard
        val IC_SKYDRIVE = R.drawable.ic_skydrive
        val IC_FILESYSTEM = R.drawable.ic_filesystem
        val IC_GOOGLE_DRIVE = R.drawable.ic_google_drive
        val IC_BLUETOOTH = R.drawable.ic_bluetooth
        val IC_GHOST = R.drawable.ic_ghost
        val IC_WEB = R.drawable.ic_web
        val IC_TRASHCAN = R.drawable.ic_trashcan
        val IC_WIFI_DIRECT = R.drawable.ic_wifi_direct
        val IC_SOCKET = R.drawable.ic_socket
        val IC_USB = R.drawable.ic_usb
        val IC_BANDAID = R.drawable.ic_bandaid

        /**
         * IC_NEW_ACCOUNT and IC_ACCOUNT, like IC_NEW_SERVER and IC_SERVER, are separate ids.
         * Nothing here derives the new-item icon from the plain one.
         */
        val IC_NEW_ACCOUNT = R.drawable.ic_new_account
        val IC_NEW_SERVER = R.drawable.ic_new_server
        val IC_ACCOUNT = R.drawable.ic_account
        val IC_REMOUNT = R.drawable.ic_remount
        val IC_CASE_SENSITIVE = R.drawable.ic_case_sensitive
        val IC_CASE_INSENSITIVE = R.drawable.ic_case_insensitive
        val IC_OVERWRITE = R.drawable.ic_overwrite
        val IC_SCAN = R.drawable.ic_scan
        val IC_SCREENSHOT = R.drawable.ic_screenshot

        /**
         * There are three bookmark icons, for file, folder and archive. Choosing one for a
         * bookmark's uri is left to the code that reads them.
         */
        val IC_BOOKMARK_FILE = R.drawable.ic_bookmark_file
        val IC_BOOKMARK_FOLDER = R.drawable.ic_bookmark_folder
        val IC_BOOKMARK_ARCHIVE = R.drawable.ic_bookmark_archive

        val IC_PICTURE_FRAME = R.drawable.ic_picture_frame
        val IC_BOX = R.drawable.ic_box
        val IC_CHARCODES = R.drawable.ic_charcodes
        val IC_MIMES = R.drawable.ic_mimes
        val IC_DOWNLOADS = R.drawable.ic_downloads
        val IC_DONATIONS = R.drawable.ic_donations
        val IC_DOWNLOAD_TIMES = R.drawable.ic_download_times

        val IC_ACTION_BAR_BACK = R.drawable.ic_action_bar_back
    }
}
