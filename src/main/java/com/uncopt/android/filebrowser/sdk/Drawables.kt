/*
 * Holds integer codes for drawable kinds as fields of a single Kotlin object, so callers refer to
 * a code by name instead of by a bare number. The codes fall into separate numeric bands: 0 to 40
 * for widget and background pieces, 100 to 155 for location and file type icons, 200 to 202 for
 * bookmarks, 300 for the logo, 400 to 458 for menu icons and 600 to 601 for progress bars. No two
 * fields share a value, so any code maps back to exactly one name.
 */
package com.uncopt.android.filebrowser.sdk

object Drawables {

    /**
     * The widget band is not contiguous. No field takes 20, 21, 22, 26 or 32 through 39, so code
     * that walks this band by counting from 0 would hit values with no name.
     */
    val FOCUSED_OVERLAY = 0;
    var PRESSED_OVERLAY = 1;
    var LONG_PRESSED_OVERLAY = 2;
    var SELECTED_OVERLAY = 3;
    var STRIPES = 4;
    var SWITCH_THUMB = 5;
    var SWITCH_TRACK = 6;
    var STATEFUL = 7;
    var ROW = 8;
    var STRIPED_ROW = 9;
    var CELL = 10;
    var STRIPED_CELL = 11;
    var HEADER_SEPARATOR = 12;
    var LIST_SEPARATOR = 13;
    var DROPDOWN_IC_ARROW = 14;
    var BTN_NORMAL = 15;
    var BTN_CHECK = 16;
    var BTN_RADIO = 17;
    var TEXTFIELD = 18;
    var DIALOG = 19;
    /**
     * Numbering resumes at 23 after DIALOG at 19, leaving 20 to 22 unassigned.
     */
    var TRANSPARENT = 23;
    var GRADIENT = 24;
    var LIST_SEPARATOR_NO_CHECKED_HIGHLIGHT = 25;
    /**
     * The value 26 is skipped, so the alternate stripe codes run 27 to 29 rather than following
     * straight on from 25.
     */
    var STRIPES_ALTERNATE = 27;
    var STRIPED_ALTERNATE_ROW = 28;
    var STRIPED_ALTERNATE_CELL = 29;
    var DIVIDER = 30;
    var TAB = 31;
    /**
     * This is the highest widget code, and it sits well below the icon band that starts at 100.
     */
    var IC_ACTION_BAR_BACK = 40;

    // location and file type icons
    var IC_APP = 100;
    /**
     * From 100 up to IC_PICTURE_FRAME at 155, each icon takes the next integer with no gaps.
     */
    var IC_ARCHIVE = 101;
    var IC_AUDIO = 102;
    var IC_BLUETOOTH = 103;
    var IC_BOOK = 104;
    var IC_BUG = 105;
    var IC_CAMERA = 106;
    var IC_DEVICE = 107;
    var IC_DOWNLOADS = 108;
    var IC_FILE = 109;
    var IC_FILESYSTEM = 110;
    var IC_FOLDER = 111;
    var IC_FTP = 112;
    var IC_GHOST = 113;
    var IC_KEY = 114;
    var IC_LAN = 115;
    var IC_LIGHTBULB = 116;
    var IC_MIMES = 117;
    var IC_OVERWRITE = 118;
    var IC_PDF = 119;
    var IC_PICTURE = 120;
    var IC_PLUG = 121;
    var IC_REFRESH = 122;
    var IC_REMOUNT = 123;
    var IC_SAFE = 124;
    var IC_SCAN = 125;
    var IC_SCREENSHOT = 126;
    var IC_SCRIPT = 127;
    var IC_SDCARD = 128;
    var IC_SKULL = 129;
    var IC_SOCKET = 130;
    var IC_TEXT = 131;
    var IC_TRASHCAN = 132;
    var IC_USB = 133;
    var IC_VIDEO = 134;
    var IC_WEB = 135;
    var IC_HOST = 136;
    var IC_CASE_SENSITIVE = 137;
    var IC_CASE_INSENSITIVE = 138;
    var IC_MARKET = 139;
    var IC_LAUNCHER_ICON = 140;
    var IC_BOX = 141;
    var IC_GOOGLE_DRIVE = 142;
    var IC_DROPBOX = 143;
    var IC_SKYDRIVE = 144;
    var IC_WIFI_DIRECT = 145;
    var IC_ACCOUNT = 146;
    var IC_NEW_ACCOUNT = 147;
    var IC_CHARCODES = 148;
    var IC_BANDAID = 149;
    var IC_SDK = 150;
    var IC_SERVER = 151;
    var IC_NEW_SERVER = 152;
    var IC_DOWNLOAD_TIMES = 153;
    var IC_DONATIONS = 154;
    var IC_PICTURE_FRAME = 155;

    // bookmark specific icons
    var IC_BOOKMARK_ARCHIVE = 200;
    /**
     * The bookmark codes are 200 to 202 with no gaps.
     */
    var IC_BOOKMARK_FILE = 201;
    var IC_BOOKMARK_FOLDER = 202;

    // app logo
    var IC_LOGO = 300;

    // menu icons
    var IC_MENU_ALPHA = 400;
    /**
     * The menu band starts at 400 and is contiguous up to IC_MENU_FILTER at 442.
     */
    var IC_MENU_ASCENDING = 401;
    var IC_MENU_DESCENDING = 402;
    var IC_MENU_BOOKMARK = 403;
    var IC_MENU_CANCEL = 404;
    var IC_MENU_CENTER = 405;
    var IC_MENU_COMMIT = 406;
    var IC_MENU_COPY = 407;
    var IC_MENU_CUT = 408;
    var IC_MENU_DELETE = 409;
    var IC_MENU_UP = 410;
    var IC_MENU_DOWN = 411;
    var IC_MENU_GRID = 412;
    var IC_MENU_LEFT = 413;
    var IC_MENU_LIST = 414;
    var IC_MENU_LOGOUT = 415;
    var IC_MENU_NEW_ARCHIVE = 416;
    var IC_MENU_NEW_FILE = 417;
    var IC_MENU_NEW_FOLDER = 418;
    var IC_MENU_OK = 419;
    var IC_MENU_OPEN = 420;
    var IC_MENU_OVERFLOW = 421;
    var IC_MENU_PASTE = 422;
    var IC_MENU_PERMISSIONS = 423;
    var IC_MENU_RENAME = 424;
    var IC_MENU_RIGHT = 425;
    var IC_MENU_ROTATE = 426;
    var IC_MENU_SEARCH = 427;
    var IC_MENU_SELECT_ALL = 428;
    var IC_MENU_SELECT_INVERT = 429;
    var IC_MENU_SELECT_FILES = 430;
    var IC_MENU_SELECT_NONE = 431;
    var IC_MENU_SETTINGS = 432;
    var IC_MENU_SHARE = 433;
    var IC_MENU_SIZE = 434;
    var IC_MENU_SORT = 435;
    var IC_MENU_TIME = 436;
    var IC_MENU_UPDATE = 437;
    var IC_MENU_VIEW = 438;
    var IC_MENU_EXTRACT = 439;
    var IC_MENU_HELP = 440;
    var IC_MENU_EXIT = 441;
    var IC_MENU_FILTER = 442;
    /**
     * The next menu code after 442 is 444, so no menu field has the value 443.
     */
    var IC_MENU_SELECT = 444;
    var IC_MENU_FIRE = 445;
    var IC_MENU_RUN = 446;
    var IC_MENU_SLEEP = 447;
    var IC_MENU_HEARTBEAT = 448;
    var IC_MENU_ERROR = 449;
    var IC_MENU_SORT_BY_TIME_ASCENDING = 450;
    var IC_MENU_SORT_BY_TIME_DESCENDING = 451;
    var IC_MENU_SORT_BY_SIZE_ASCENDING = 452;
    var IC_MENU_SORT_BY_SIZE_DESCENDING = 453;
    var IC_MENU_SORT_ALPHA_ASCENDING = 454;
    var IC_MENU_SORT_ALPHA_DESCENDING = 455;
    var IC_MENU_CANCELED = 456;
    var IC_MENU_ADD = 457;
    var IC_MENU_REMOVE = 458;

    // progress bar drawables
    var PROGRESS_INDETERMINATE = 600;
    /**
     * The two progress codes, 600 and 601, lie above the last menu code at 458, so they cannot
     * collide with any menu value.
     */
    var PROGRESS_FILL = 601;
}
