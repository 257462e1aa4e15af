/*
 * Holds the SDK's shared string and int constants, grouped into nested interfaces by concern: app
 * and device metadata keys, user identity keys, intent extra names, preference keys, log type and
 * priority codes, and event identifiers. Every member is implicitly public, static and final, so
 * each value is inlined wherever it is referenced. Changing a key string therefore changes the
 * name under which data is stored or passed.
 */
package com.brinevo.gov.log.common;

public interface Constants {

    interface APP{
        
        /**应用类型：供应商业务*/
        String APPTYPE_SUPPLIER_BIZ = "a0201";
        /**应用类型：食堂业务*/
        String APPTYPE_FOOD_BIZ = "a0202";
        /**应用类型：综合业务*/
        String APPTYPE_INTEGRATION_BIZ = "a0203";
        /**应用类型：主业务*/
        String APPTYPE_ZCY_BIZ = "a0200";
        /**应用类型：报销业务*/
        String APPTYPE_REIMBURSE_BIZ = "a0204";
        /**区县代码*/
        String DISTRICT_CODE      = "districtCode";

        /**
         * These values are plain key names. Their value differs from the constant's name in
         * several places, for example UM_KEY is "sdk_app_um_key", so search by value when tracing
         * where data is stored.
         */
        String LOG_SERVER_URL = "log_server_url";
        String UM_KEY = "sdk_app_um_key";
        String DEVICE_ID = "log_app_device_id";
        String APP_VERSION_NAME = "log_app_version";
        String CHANNEL = "log_app_channel";
        String OS = "log_app_os";
        String APPTYPE = "log_app_type";
        String LOG_CONFIG_SERVER_URL = "log_config_server_url";
        String LOG_ENABLE = "sdk_app_log_enable";
        String LVER = "lver";
        String PHONEMODEL = "phoneModel";

        String LAUNCH_ID = "log_app_launch_id";

        String OS_ANDROID = "Android";

    }

    interface User {
        String USERID = "log_user_userid";
        String UUID = "log_user_uuid";
    }

    interface IntentParam {
        String DBID = "INTENT_PARAM_DBID";
        String LogType = "INTENT_PARAM_LOGTYPE";
        String PRIORITY = "INTENT_PARAM_PRIORITY";
    }

    interface PreferenceKey {
        String LOG_SEND_THRESHOLD_KEY = "LOG_SEND_THRESHOLD_KEY";
        String LOG_SEND_REPEAT_KEY = "LOG_SEND_REPEAT_KEY";
        String LOG_SEND_PAGE_SIZE = "LOG_SEND_PAGE_SIZE";
    }

    interface Log {
        /**
         * Lies outside the 0, 1 and 10 priority values declared below.
         */
        int LogPriorityInvalid = 100;

        /**
         * Each business-type prefix ends in an underscore, so a suffix can be appended directly.
         */
        String LogBIZTypeInit = "init_";
        String LogBIZTypeExit = "exit_";
        String LogBIZTypePage = "page_";
        String LogBIZTypeCustomevent = "event_";

        /**
         * Log types are strings rather than ints, matching the String logType column in EventInfo.
         * Its comments give the meanings: 0 init, 1 page enter, 2 in-page event, 3 page leave, 4
         * app exit.
         */
        String LogTypeInit = "0";
        String LogTypePageEnter = "1";
        String LogTypePageCustomevent = "2";
        String LogTypePageLeave = "3";
        String LogTypeExit = "4";

        int LogPriority0 = 0;
        int LogPriority1 = 1;
        int LogPriority10 = 10;

        /**
         * These are field names used for priority configuration entries, not priority values.
         */
        String PriorityConfigType_Position = "position";
        String PriorityConfigType_LogType = "type";
        String PriorityConfigType_Priority = "priority";


        String utmCnt_b_msg_push = "msg_push";
        String utmCnt_c_todo_msg = "todo_msg";
        String utmCnt_d_offline = "offline";
        String utmCnt_d_online = "online";

        String EVENT_TYPE_SCROLL = "scroll";
        String EVENT_TYPE_BROWSE = "browse";
        String EVENT_TYPE_CLICK = "click";

        String EVENT_TODO_PUSH_UM = "EVENT_TODO_PUSH_UM";


    }

    interface EVENT {

        /**
         * Has the same value, "0", as Log.LogTypeInit.
         */
        String EVENT_INIT = "0";
        String EVENT_ID_UM = "umEventId";
        String EVENT_EXIT_APP_UM = "EVENT_EXIT_APP_UM";
        String EVENT_PARAM_PAGE_NAME = "pageName";

     }

}
