/*
 * Gathers app-wide constants: QQ and WeChat app IDs, storage paths, request and result codes,
 * cache keys, EventBus codes, length limits, page sizes and timing values. WE_CHAT_FILE, QQ_FILE
 * and the two external-storage paths are computed once, when the class first loads. The two
 * Tencent paths are not final, so they can be reassigned at run time.
 */
package com.zaltetia.yx.util;

import android.os.Environment;

public class Constants {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Built from MySDCardUtils at class load, so every later read sees that first value unless
     * something reassigns it.
     */
    public static String WE_CHAT_FILE = MySDCardUtils.getSDCardPath() + "Tencent/MicroMsg/Download/";
    public static String QQ_FILE = MySDCardUtils.getSDCardPath() + "Tencent/QQfile_recv";

    /**
     * Pairs with REQUEST_REFRESH (2018) below as a refresh request and result code.
     */
    public static final int RESULT_REFRESH = 2019;
    //图片保存路径
    public static final String IMAGE_PATH = Environment
            .getExternalStorageDirectory().toString()
            + "/JTKC/images/";
    //视频保存路径
    public static final String VIDEO_PATH = Environment
            .getExternalStorageDirectory().toString()
            + "/JTKC/videos/";


    //注册
    public static final int USER_REGISTER_REQUEST_CODE = 3;
    public static final int USER_REGISTER_RESULT_CODE = 4;
    //缓存
    public static final String SP_DEVICES_IME = "SP_DEVICES_IME";
    /**
     * Key in the MMKV store under which AccountUtils saves and reads the user's JSON.
     */
    public static final String USERINFO = "userInfo";
    public static final String USERACCOUNT = "userAccount";


    /*    搜索SP          */

    public static final String NORMAL_SEARCH_HISTORY = "NORMAL_SEARCH_HISTORY";//网课
    public static final String TEACHER_SEARCH_HISTORY = "TEACHER_SEARCH_HISTORY";//名师
    public static final String TO_CHAT_USERS = "TO_CHAT_USERS";//接收到新消息的Users

    public static final String LOCATION_INFO = "location_info";//位置信息


    public static final int GROUP_NAME_EMOJI_MIN_LENGTH = 4;

    public static final int GROUP_NOTICE_MAX_LENGTH = 100;

    public static final int GROUP_NAME_MAX_LENGTH = 10;

    public static final int GROUP_NAME_MIN_LENGTH = 2;

    public static final int POKE_MESSAGE_MEX_LENGTH = 20;

    public static final int INPUT_MAX_LENGTH = 200;

    public static final int ICON_STYLE_YELLOW = 0;

    public static final int ICON_STYLE_BLUE = 1;

    public static final int ICON_STYLE_GREEN = 2;

    public static final int CROP_COMPRESS_SIZE = 80;
    public static final int COMPRESS_INGNORE = 100;
    public static final int COMPRESS_VIDEO = 1000;


    /**
     * These codes share one number range with the register and QR request and result codes and
     * PAYSUCESS. Across all of them, each value from 1 to 29 is used exactly once, so a new code
     * needs a value outside that range to stay distinct.
     */
    public static final int EVENTBUS_REAL_NAME = 25;
    public static final int EVENTBUS_READ_SERVICE_MSG = 24;
    public static final int QRCODE_SCNNER_RESULT_CODE = 23;
    public static final int QRCODE_SCNNER_REQUEST_CODE = 22;
    public static final int REQUEST_REFRESH = 2018;
    public static final int EVENTBUS_LOCATION_SUCCESS = 1;
    public static final int EVENTBUS_NEW_ORDER_RECIVE = 2;
    public static final int PAYSUCESS = 7;

    public static final int EVENTBUS_REFRESH_PROJECTS = 8;
    public static final int EVENTBUS_REFRESH_LINES = 9;
    public static final int EVENTBUS_REFRESH_LOGO = 6;

    public static final int EVENTBUS_REFRESH_DOT_LIST = 5;
    public static final int EVENTBUS_ADD_TRACKS = 21;

    public static final int EVENTBUS_REFRESH_WORKS = 18;
    public static final int EVENTBUS_MAIN_TASK = 19;
    public static final int EVENTBUS_DRAG_PROGRESS = 20;
    public static final int EVENTBUS_WORKS_CENTER = 17;

    public static final int EVENTBUS_PLAYING_ALBUM_CODE = 11;
    public static final int EVENTBUS_PAUSE_CODE = 12;
    public static final int EVENTBUS_PLAYING_CODE = 13;
    public static final int EVENTBUS_NEXT_CODE = 14;
    public static final int EVENTBUS_PRE_CODE = 15;
    public static final int EVENTBUS_STEP_PLAYING_CODE = 10;
    public static final int EVENTBUS_PAUSE_MUSIC = 16;

    public static final int EVENT_WECHAT_LOGIN_CODE = 26;

    public static final int EVENT_START_PLAYING_CODE = 27;

    public static final int EVENT_PAUSE_PLAYING_CODE = 28;

    public static final int EVENT_REFRESH_LISTEN_HISTORY_CODE = 29;

    //戳一戳间隔
    public static final long POKE_MESSAGE_INTERVAL = 60000;


    public static final int COUNT_SIZE = 10;

    public static final int COUNT_PAGE_SIZE = 20;


    /*
       background
    */
    public static final int BACKICON_STYLEONE = 0;
    public static final int BACKICON_STYLETWO = 1;
    public static final int BACKICON_STYLETHREE = 2;


    /**
     * Evaluates to 120000, twice POKE_MESSAGE_INTERVAL.
     */
    public static final long CODE_TIME =2*60000;


    public static final int BUFFER_TIME=30;
}
