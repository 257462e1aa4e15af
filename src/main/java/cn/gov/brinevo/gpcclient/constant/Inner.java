/*
 * Holds the app's String constants in small package-private nested interfaces, grouped by use:
 * launcher and file-preview intent keys, bridge actions, argument names, app package names, push
 * types and log events. Callers never name these groups directly, because the interfaces are not
 * public. They reach every value through the public Constants interface, which extends all six
 * groups.
 */
package cn.gov.brinevo.gpcclient.constant;

interface Inner{

    interface Launcher{
        String LAUNCHER_URL_KEY = "LAUNCHER_URL_KEY";
        /**
         * Unlike the other Launcher entries, this value is a route path, not a key name.
         */
        String GUIDE_URL = "/luban/guide";

        String PREVIEW_FILE = "PREVIEW_FILE";

        String FILE_NAME = "FILE_NAME";
        String FILE_TYPE = "FILE_TYPE";
        String FILE_DOWNLOAD_PATH = "FILE_DOWNLOAD_PATH";
        String FILE_OPERATION_TYPE = "FILE_OPERATION_TYPE";
    }

    interface Bridge{
        String H5WEB = "H5WEB";
        String TAB_INDEX = "TAB_INDEX";
        String OPEN_PUSH = "OPEN_PUSH";
        String BACK = "BACK";
        String REFRESH_H5WEB = "RefreshH5WEB";
        /**
         * Each of these three values is the REFRESH_H5WEB text with a leading underscore and a
         * suffix that names one of the three PushType kinds in upper case.
         */
        String REFRESH_H5WEB_LINK_H5_PAGETYPE = "_RefreshH5WEB_LINK_H5_PAGETYPE";
        String REFRESH_H5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE = "_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE";
        String REFRESH_H5WEB_TODO_PAGETYPE = "_RefreshH5WEB_TODO_PAGETYPE";
        String DEVICE_BIND = "DEVICE_BIND";
        /**
         * The stored value adds "IM_" and differs from the constant's name, so a receiver must
         * match the string value, not the name.
         */
        String ENTER_SESSION_ACTION = "ENTER_IM_SESSION_SCENE_ACTION";
        String ENTER_MESSAGE_PAGE_ACTION = "ENTER_IM_MESSAGE_PAGE_ACTION";
        String IM_MESSAGE_STATUS_ACTION = "IM_MESSAGE_STATUS_ACTION";
        String EVALUATE_MESSAGE_STATUS_ACTION = "EVALUATE_MESSAGE_STATUS_ACTION";
    }

    interface Name{
        String ARGUMENTS     = "arguments";
    }

    interface App {
        /**
         * PACKAGE_ZCY equals this code's own package name.
         */
        String PACKAGE_ZCY = "cn.gov.brinevo.gpcclient";
        String PACKAGE_GYS = "cn.gov.brinevo.supplier.client";
    }

    interface PushType {
        String LINK_H5 = "link_h5";
        String TODO = "todo";
        String OPERATOR_MESSAGE_LIST = "operator_message_list";
    }

    interface Log {
        String DO_INIT = "DO_INIT";
        String ON_EVENT_INIT_REPORT= "ON_EVENT_INIT_REPORT";
        String ON_EVENT_PAGE_REPORT= "ON_EVENT_PAGE_REPORT";
        String ON_EVENT_CUSTOM_REPORT= "ON_EVENT_CUSTOM_REPORT";
    }
}
