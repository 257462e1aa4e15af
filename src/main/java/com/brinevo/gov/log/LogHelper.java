/*
 * Collects analytics events for an Android app hosted in Flutter, stores them in a local database
 * and hands them to background services for upload. doInit must run first: it reads the settings
 * from a JSON object, sets up the database, loads saved send settings, starts the analytics SDK,
 * fetches server config and starts a periodic check. Each onEvent*Report method then works out a
 * final priority on the disk executor, drops events with the invalid priority, saves a row and
 * queues LogReportService with that row's id. sendingMap records which row ids are being uploaded,
 * so the services can skip rows already in flight.
 */
package com.brinevo.gov.log;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.brinevo.gov.log.common.Constants;
import com.brinevo.gov.log.common.Executors;
import com.brinevo.gov.log.common.LocalConstant;
import com.brinevo.gov.log.common.LogUtil;
import com.brinevo.gov.log.common.Utils;
import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.PageInfo;
import com.brinevo.gov.log.network.LogConfigClient;
import com.brinevo.gov.log.receiver.NetWorkStateReceiver;
import com.brinevo.gov.log.response.LogConfigResponse;
import com.brinevo.gov.log.service.LogCheckService;
import com.brinevo.gov.log.service.LogReportService;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc 日志业务中心
 */
public class LogHelper implements Constants.PreferenceKey {
    private String userId;
    private String districtCode;
    private String appType;
    private String os;
    private String deviceId;
    private String channel;
    private String lver;
    private String phoneModel;
    /**
     * Set only after the connectivity receiver has registered, so later doInit calls skip
     * registration but a failed attempt can be retried.
     */
    private boolean hasRegister = false;
    /**
     * Timestamp in milliseconds taken when the init event is handled. Every record saved after
     * that carries it, which links exit, page and custom events to the launch they belong to. It
     * stays 0 until the first init event runs.
     */
    private long launchId;
    /**
     * Key passed to both UMConfigure.preInit and UMConfigure.init, read from "sdk_app_um_key".
     */
    private String umKey;
    /**
     * Created once and kept, so the same instance is passed to registerReceiver.
     */
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Flutter MethodChannel that this class stores but does not use; other code fetches it with
     * getLogChannel.
     */
    private MethodChannel logChannel;

    /**
     * Keyed by log type joined with the assigning caller. The value lists the row ids being sent
     * for that key. The map is concurrent, but each list inside it is a plain ArrayList.
     */
    private Map<String, List<Long>> sendingMap = new ConcurrentHashMap<>();//正在发送的数据

    /**
     * In seconds. It sets how often the periodic check runs and is the age past which the send
     * checks report that sending is due.
     */
    private long sendRepeat = 300;//默认时间 300 秒，可被配置覆盖
    private int sendThreshold = 100;//默认数量 100 ，可被配置覆盖
    /**
     * Saved with the other send settings but not read inside this class; other code gets it with
     * getPageSize.
     */
    private int pageSize = 10;

    /**
     * Base URL for the config request, read from "log_config_server_url" in doInit.
     */
    String baseConfigUrl;

    /**
     * Null means no periodic check is scheduled. registerCheck creates it only when null and
     * unRegister sets it back to null, so at most one loop is scheduled at a time.
     */
    Runnable checkRunnable = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * periodic check runs on that thread.
     */
    Handler checkHandler = new Handler();
    /**
     * Its diskIO executor runs every event handler, keeping database writes off the calling
     * thread.
     */
    private Executors executor;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile LogHelper logHelperInstance;

    /**
     * Lazy singleton: the first check avoids locking once the instance exists, and the second
     * check inside the lock stops two threads from both creating one.
     */
    public static LogHelper getInstance() {
        if (logHelperInstance == null) {
            synchronized (LogHelper.class) {
                if (logHelperInstance == null) {
                    logHelperInstance = new LogHelper();
                }
            }
        }
        return logHelperInstance;
    }

    /**
     * Public, so code can also build separate instances that do not share state with the
     * singleton.
     */
    public LogHelper() {
        executor = new Executors();
    }

    /**
     * 设置日志渠道
     */
    public void setLogChannel(MethodChannel channel) {
        // The channel is only stored here.
        logChannel = channel;
    }

    public MethodChannel getLogChannel() {
        return logChannel;
    }

    /**
     * Setup entry point. The order matters: the database must be ready before the server config
     * response writes priority rules, and saved send settings are loaded before the network
     * request so they are in force until it returns. Any exception stops the remaining steps and
     * is only logged.
     */
    public void doInit(Context context, JSONObject jsonObject) {
        try {
            // optString returns "" for a missing key, so absent settings become empty strings
            // rather than null. That matters for getRequestType, which calls methods on os and
            // appType.
            userId = jsonObject.optString("log_user_userid");
            appType = jsonObject.optString("log_app_type", "");
            os = jsonObject.optString("log_app_os");
            deviceId = jsonObject.optString("log_app_device_id");
            districtCode = jsonObject.optString("districtCode");
            channel = jsonObject.optString("log_app_channel");
            lver = jsonObject.optString("lver");
            phoneModel = jsonObject.optString("phoneModel");
            // Turns LogUtil debug output on or off for every class, and the same flag sets the
            // analytics SDK's own logging.
            LogUtil.logEnabled = jsonObject.optBoolean("sdk_app_log_enable");
            umKey = jsonObject.optString("sdk_app_um_key");
            baseConfigUrl = jsonObject.optString("log_config_server_url");
            LogUtil.d("LogHelper#", "doInit start ...   app type:" + appType);
            // LocalConstant holds the identity and upload URL for other classes to read, so these
            // are set before anything that reports.
            LocalConstant.getInstance().setDeviceId(deviceId);
            LocalConstant.getInstance().setUserId(userId);
            LocalConstant.getInstance().setDistrictCode(districtCode);
            LocalConstant.getInstance().setLogServerUrl(jsonObject.optString("log_server_url"));
            DBHelper.getInstance().initDB(context);
            // Reads values saved by earlier runs. If none are saved, the defaults of 300 seconds,
            // 100 records and page size 10 stay in place.
            initConfigByLocal(context);
            /**----------------------------UMENG start----------------------------*/
            initUmeng(context, LogUtil.logEnabled);
            /**----------------------------UMENG end----------------------------*/
            syncServerLogConfig(context);
            // Starts the connectivity receiver and the periodic check. Both are guarded, so
            // calling doInit again does not add a second receiver or a second loop.
            doRegister(context);
            LogUtil.d("LogHelper#", "start check service ...   ");
        } catch (Exception e) {
            // getMessage can be null, for example for some NullPointerExceptions, so a fixed text
            // is logged instead.
            LogUtil.e("LogHelper#", e.getMessage() == null ? "Exception" : e.getMessage());
        }
    }

    /**
     * 友盟初始化
     */
    private void initUmeng(Context context, boolean isDebug) {
        // preInit is called before init, and both get the same key and channel. Encryption is
        // turned off and automatic page collection is on.
        LogUtil.d("LogHelper#", "initUmeng...  ");
        UMConfigure.preInit(context, umKey, channel);
        UMConfigure.setLogEnabled(isDebug);
        UMConfigure.setEncryptEnabled(false);
        UMConfigure.init(context, umKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // A session interval of 0 is passed to the SDK, and process events are enabled just after.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //设置Session时长的定义
        MobclickAgent.setSessionContinueMillis(0);
        //设置进程事件
        UMConfigure.setProcessEvent(true);
        // The test device info is logged only when at least two entries come back: the device id
        // and the MAC.
        String[] devInfo = UMConfigure.getTestDeviceInfo(context);
        if (null != devInfo && devInfo.length >= 2)
            LogUtil.d("LogHelper#", "umeng deviceInfo... deviceId: " + devInfo[0] + "  mac: " + devInfo[1]);
    }

    /**
     * Builds the config key from appType and os. os is first changed in the field itself to
     * "Android" or "IOS" when it matches either one in any case. For example, os "android" with
     * appType "a0201" gives "SupplierAndroidLogConfig". An unknown appType returns "".
     */
    private String getRequestType() {
        if (os.toUpperCase(Locale.ROOT).equals("ANDROID")) {
            os = "Android";
        } else if (os.toUpperCase(Locale.ROOT).equals("IOS")) {
            os = "IOS";
        }
        String requestType = "";
        // The five codes each map to a fixed prefix. Any other code leaves requestType empty, and
        // that empty name is still sent.
        if (appType.equals("a0200")) {
            requestType = "ZCY" + os + "LogConfig";
        } else if (appType.equals("a0201")) {
            requestType = "Supplier" + os + "LogConfig";
        } else if (appType.equals("a0202")) {
            requestType = "Food" + os + "LogConfig";
        } else if (appType.equals("a0203")) {
            requestType = "Integration" + os + "LogConfig";
        } else if (appType.equals("a0204")) {
            requestType = "Reimburse" + os + "LogConfig";
        }
        return requestType;
    }


    /**
     * 从服务端获取日志配置
     */
    private void syncServerLogConfig(Context context) {
        LogUtil.d("LogHelper#", "syncServerLogConfig...");
        // One-element array holding the config name; it goes last in the params array.
        JsonArray reqJsonArray = new JsonArray();
        String apptype = getRequestType();
        reqJsonArray.add(apptype);
        //这里参数是固定格式
        JsonObject jsonObject = new JsonObject();
        // The request body is
        // {"code":"APP_GLCONFIG_VALUE","param":{"params":[null,null,null,null,"CUSTOM",[requestType]]}}.
        // The server reads params by position.
        jsonObject.addProperty("code", "APP_GLCONFIG_VALUE");
        JsonObject paramObject = new JsonObject();
        JsonArray params = new JsonArray();
        JsonElement jsonElement = null;
        // Gson turns a null JsonElement into JsonNull, so these four calls put four JSON nulls in
        // the first positions.
        params.add(jsonElement);
        params.add(jsonElement);
        params.add(jsonElement);
        params.add(jsonElement);
        params.add("CUSTOM");
        params.add(reqJsonArray);
        paramObject.add("params", params);
        jsonObject.add("param", paramObject);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Uses the older okhttp3 argument order, media type first, to send the JSON string as the
        // body.
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        LogUtil.d("LogHelper#", "==================request start========================");
        LogUtil.d("LogHelper#", jsonObject.toString());
        LogUtil.d("LogHelper#", "===================request end=======================");
        try {
            // The service is built with the user, device and district from doInit, so doInit must
            // set those before this call.
            final Call<LogConfigResponse> call = LogConfigClient.getService(userId, deviceId, districtCode, baseConfigUrl)
                    .statisticsConfig(requestBody);
            LogUtil.d("LogHelper#", "request url: " + call.request().url());
            // enqueue runs the request asynchronously. The callback runs later, after doInit has
            // returned, so the saved settings loaded earlier stay in force until the response
            // comes.
            call.enqueue(
                    new Callback<LogConfigResponse>() {
                        @Override
                        public void onResponse(Call<LogConfigResponse> call, Response<LogConfigResponse> response) {
                            LogUtil.d("LogHelper#", "==================response start========================");
                            // Goes on only if the body, the result list and its first item, and
                            // that item's value list and its first entry are all present.
                            // Otherwise nothing changes.
                            if (null != response.body() && null != response.body().getResult() && response.body().getResult().size() > 0
                                    && null != response.body().getResult().get(0) && null != response.body().getResult().get(0).getValueList()
                                    && response.body().getResult().get(0).getValueList().size() > 0) {
                                LogUtil.d("LogHelper#", "handle response data,app type:" + appType);
                                // Only the first result's first value entry is used.
                                LogConfigResponse.ResultBean.ValueListBean valueListBean = response.body().getResult().get(0).getValueList().get(0);
                                LogConfigResponse.ResultBean.ValueListBean.DataBean dataBean = null;//保存当前应用配置
                                //获取对应app平台的配置
                                if (appType.equals("a0200")) {//浙采云
                                    LogUtil.d("LogHelper#", "handle response data, zcy ...");
                                    dataBean = valueListBean.getZcyAndroidDataBean();
                                } else if (appType.equals("a0201")) {//供应商
                                    LogUtil.d("LogHelper#", "handle response data, supplier ...");
                                    dataBean = valueListBean.getSupplierAndroidDataBean();
                                } else if (appType.equals("a0202")) {//餐饮
                                    LogUtil.d("LogHelper#", "handle response data, food ...");
                                    dataBean = valueListBean.getFoodAndroidDataBean();
                                } else if (appType.equals("a0203")) {//积分
                                    LogUtil.d("LogHelper#", "handle response data, integration ...");
                                    dataBean = valueListBean.getIntegrationAndroidDataBean();
                                } else if (appType.equals("a0204")) {//费控
                                    LogUtil.d("LogHelper#", "handle response data, reimburse ...");
                                    dataBean = valueListBean.getReimburseAndroidDataBean();
                                }
                                // Each setting changes only if the server value is positive and
                                // differs from the current one. Calling the setter also saves the
                                // value, so it is still in force on later launches.
                                if (null != dataBean) {
                                    //更新发送 检测时间 、发送量阈值、发送记录的 page size的值 以及发送顺序、命中机制
                                    if (dataBean.getRepeatTime() > 0 && dataBean.getRepeatTime() != getSendRepeat()) {
                                        setSendRepeat(context, dataBean.getRepeatTime());
                                        LogUtil.d("LogHelper#", "handle response setSendRepeat:" + getSendRepeat());
                                    }
                                    if (dataBean.getNumToTrack() > 0 && dataBean.getNumToTrack() != getSendThreshold()) {
                                        setSendThreshold(context, dataBean.getNumToTrack());
                                        LogUtil.d("LogHelper#", "handle response setSendThreshold:" + getSendThreshold());
                                    }
                                    if (dataBean.getPageSize() > 0 && dataBean.getPageSize() != getPageSize()) {
                                        setPageSize(context, dataBean.getPageSize());
                                        LogUtil.d("LogHelper#", "handle response setPageSize:" + getPageSize());
                                    }
                                    // A changedTrack block replaces all existing priority rules.
                                    // Rules are cleared first, then each type, position and
                                    // old-priority rule is saved again and applied to rows already
                                    // stored.
                                    if (null != dataBean.getChangedTrack()) {
                                        //清空原有服务端配置
                                        DBHelper.getInstance().clearPriorityConfigs();
                                        LogConfigResponse.ResultBean.ValueListBean.DataBean.ChangedTrackBean changedTrackBean = dataBean.getChangedTrack();
                                        //这里需要更新所有表的数据
                                        //以type、position、priority更新优先级设置
                                        boolean needUpdate = false;
                                        // Type rules are saved under the key "type". Events whose
                                        // logType matches get this priority when they are recorded
                                        // later.
                                        if (null != changedTrackBean.getType() && changedTrackBean.getType().size() > 0) {
                                            List<LogConfigResponse.ResultBean.ValueListBean.DataBean.ChangedTrackBean.TypeBean> typeList = changedTrackBean.getType();
                                            for (LogConfigResponse.ResultBean.ValueListBean.DataBean.ChangedTrackBean.TypeBean bean : typeList) {
                                                String name = bean.getName();
                                                int priority = bean.getPriority();
                                                LogUtil.d("LogHelper#", "handle response，updatePriority： use logtype  ...");
                                                //先添加类型配置到优先级表
                                                DBHelper.getInstance().addPriorityConfig("type", name, priority);
                                                // Also moves rows already stored with this log type
                                                // to the new priority.
                                                DBHelper.getInstance().updatePriorityByLogType(name, priority);
                                                // Set if any rule maps to the invalid priority, so
                                                // rows that now carry it are deleted once all rules
                                                // are applied.
                                                if (!needUpdate && priority == Constants.Log.LogPriorityInvalid) {
                                                    needUpdate = true;
                                                }
                                            }
                                        }
                                        // Position rules are saved under the key "position". Only
                                        // onEventCustomReport looks them up, using the key
                                        // utmCnt_b.utmCnt_c.utmCnt_d.
                                        if (null != changedTrackBean.getPosition() && changedTrackBean.getPosition().size() > 0) {
                                            List<LogConfigResponse.ResultBean.ValueListBean.DataBean.ChangedTrackBean.PositionBean> positionList = changedTrackBean.getPosition();
                                            for (LogConfigResponse.ResultBean.ValueListBean.DataBean.ChangedTrackBean.PositionBean bean : positionList) {
                                                String name = bean.getName();
                                                int priority = bean.getPriority();
                                                LogUtil.d("LogHelper#", "handle response，updatePriority： use position  ...");
                                                DBHelper.getInstance().addPriorityConfig("position", name, priority);
                                                DBHelper.getInstance().updatePriorityByPosition(name, priority);
                                                if (!needUpdate && priority == Constants.Log.LogPriorityInvalid) {
                                                    needUpdate = true;
                                                }
                                            }
                                        }
                                        // Priority rules map one priority number to another. Here
                                        // the getName value is an int that holds the source
                                        // priority.
                                        if (null != changedTrackBean.getPriority() && changedTrackBean.getPriority().size() > 0) {
                                            List<LogConfigResponse.ResultBean.ValueListBean.DataBean.ChangedTrackBean.PriorityBean> priorityList = changedTrackBean.getPriority();
                                            for (LogConfigResponse.ResultBean.ValueListBean.DataBean.ChangedTrackBean.PriorityBean bean : priorityList) {
                                                int priorityFrom = bean.getName();
                                                int priorityTo = bean.getPriority();
                                                LogUtil.d("LogHelper#", "handle response，updatePriority： use old priority  ...");
                                                // The source priority is saved as text, matching how
                                                // the event handlers look it up with
                                                // String.valueOf(priority).
                                                DBHelper.getInstance().addPriorityConfig("priority", String.valueOf(priorityFrom), priorityTo);
                                                DBHelper.getInstance().updatePriorityByPriority(priorityFrom, priorityTo);
                                                if (!needUpdate && priorityTo == Constants.Log.LogPriorityInvalid) {
                                                    needUpdate = true;
                                                }
                                            }
                                        }
                                        // Rows that now carry the invalid priority are deleted
                                        // once, after all three rule lists have been applied.
                                        if (needUpdate) {
                                            DBHelper.getInstance().clearInvalidRecord(Constants.Log.LogPriorityInvalid);
                                        }
                                    }
                                }
                            }
                            LogUtil.d("LogHelper#", "===================response end=======================");
                        }

                        @Override
                        public void onFailure(Call<LogConfigResponse> call, Throwable t) {
                            // A failed request only logs, so the saved or default settings stay in
                            // effect.
                            LogUtil.d("LogHepler#", "syncServerLogConfig:failed   " + call.toString());
                        }
                    }
            );
        } catch (Exception e) {
            // Catches errors while building the call before it is enqueued, such as a bad base
            // URL. Such errors are only logged.
            LogUtil.e("LogHepler#", "syncServerLogConfig:exception   " + e.toString());
        }
    }

    /**
     * 从本地读取配置，用于提前初始化基础配置，以在log生成时使用
     */
    private void initConfigByLocal(Context context) {
        // The keys read here are the same ones written by setSendRepeat, setSendThreshold and
        // setPageSize.
        sendRepeat = Utils.getInstance().getLong(context, "LOG_SEND_REPEAT_KEY", sendRepeat);
        sendThreshold = Utils.getInstance().getInt(context, "LOG_SEND_THRESHOLD_KEY", sendThreshold);
        pageSize = Utils.getInstance().getInt(context, "LOG_SEND_PAGE_SIZE", pageSize);
    }

    /**
     * 获取根据优先级记录的上次发送时间
     */
    private long getLastSendTimeByPriority(Context context, String priority, long defValue) {
        // Each priority has its own preference key, e.g. priority 2 uses "2_sendtime". A priority
        // that has never been sent returns defValue.
        return Utils.getInstance().getLong(context, priority + "_sendtime", defValue);
    }


    /**
     * 设置当前优先级日志发送时间
     */
    private void setLastSendTimeByPriority(Context context, String priority, long time) {
        // Saved as System.currentTimeMillis, and the send checks compare it against the current
        // time.
        Utils.getInstance().putLong(context, priority + "_sendtime", time);
    }

    /**
     * Sending is due when the count of stored rows for these log types reaches sendThreshold, or
     * when this priority was sent before and at least sendRepeat seconds have passed. With no
     * earlier send time, only the count can trigger it. When it returns true, the send time is
     * updated.
     */
    public boolean sendLogToServerNow(Context context, List<String> logtypes, int priority) {
        long count = DBHelper.getInstance().getTotalCount(logtypes);
        long lastSendTime = getLastSendTimeByPriority(context, String.valueOf(priority), 0);
        // Converted to seconds. For example, 1,000,000 ms since the last send is 1000 seconds,
        // which is at least the default 300, so sending is due.
        long diff = (System.currentTimeMillis() - lastSendTime) / 1000;
        if (count >= getSendThreshold() || (lastSendTime > 0 && (diff >= getSendRepeat()))) {
            setLastSendTimeByPriority(context, String.valueOf(priority), System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Uses the count for one priority. Unlike the method above it has no lastSendTime > 0 check. A
     * priority never sent before has lastSendTime 0, so diff is the whole epoch time in seconds
     * and the check always passes.
     */
    public boolean sendLogToServerNow(Context context, int priority, boolean forceSend) {
        LogUtil.d("LogHelper#", "check sendLogToServerNow...");
        long count = DBHelper.getInstance().getTotalCount(priority);
        long lastSendTime = getLastSendTimeByPriority(context, String.valueOf(priority), 0);
        long diff = (System.currentTimeMillis() - lastSendTime) / 1000;
        // When due, forceSend saves the send time now. Otherwise it only queues LogCheckService
        // and leaves the time for that service to manage. Both paths return true.
        if (count >= getSendThreshold() || diff >= getSendRepeat()) {
            if (forceSend) {
                setLastSendTimeByPriority(context, String.valueOf(priority), System.currentTimeMillis());
            } else {
                Intent intent = new Intent(context, LogCheckService.class);
                LogCheckService.enqueueWork(context, intent);
            }
            LogUtil.d("LogHelper#", "sendLogToServerNow... return true");
            return true;
        }
        LogUtil.d("LogHelper#", "sendLogToServerNow... return false");
        return false;
    }

    /**
     * Stops only the periodic check. The connectivity receiver stays registered and hasRegister
     * stays true.
     */
    private void unRegister() {
        try {
            if (null != checkRunnable) {
                // Removes any pending post of this runnable, which ends the loop because the
                // runnable reschedules itself only when it runs.
                checkHandler.removeCallbacks(checkRunnable);
                checkRunnable = null;
                LogUtil.d("LogHelper#", "stop checkRunnable ...");
            }
        } catch (Exception e) {
            LogUtil.d("LogHelper#", "unRegister,Exception");
        }
    }

    private void doRegister(Context context) {
        // The receiver is registered first, then the check loop, and each has its own guard.
        registerBroadcast(context);
        registerCheck(context);
    }

    private void registerCheck(final Context context) {
        //handler 定时查询数据是否可以上传
        if (checkRunnable == null) {
            LogUtil.d("LogHelper#", "create  checkRunnable...");
            // The first check is posted with no delay, so it runs as soon as the handler's looper
            // gets to it.
            final long delayTime = 0;//首次执行的延迟
            checkRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("LogHelper#", "定时启动检测服务 ...  sendRepeat（秒）： " + sendRepeat);
                    // sendRepeat is read on every run, so a new value from the server sets the
                    // next interval. For example, 300 seconds gives 300000 ms.
                    long durationMillis = sendRepeat * 1000;
                    Intent intent = new Intent(context, LogCheckService.class);
                    LogCheckService.enqueueWork(context, intent);
                    // Posts itself again, which keeps the loop going until unRegister removes it.
                    checkHandler.postDelayed(this, durationMillis);
                }
            };
            checkHandler.postDelayed(checkRunnable, delayTime);
        }
    }

    private void registerBroadcast(final Context context) {
        // Stops a second registerReceiver on repeat doInit calls.
        if (hasRegister) return;
        if (null == netWorkStateReceiver)
            netWorkStateReceiver = new NetWorkStateReceiver();
        try {
            IntentFilter filter = new IntentFilter();
            // Listens for CONNECTIVITY_ACTION broadcasts through a receiver registered at runtime.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netWorkStateReceiver, filter);
            // Set only if registerReceiver did not throw, so a failed attempt is retried on the
            // next doInit.
            hasRegister = true;
        } catch (Exception e) {
            LogUtil.d("LogHelper#", "Register,Exception");
        }
    }

    /**
     * 初始化事件
     */
    public void onEventInitReport(final Context context, final JSONObject initJSONObj) {
        // Marks a new launch. Everything runs on the disk executor, and launchId is set before the
        // record is built, so events handled after this one carry the new launch id.
        executor.diskIO().execute(() -> {
                    //初始化事件生成id
                    setLaunchId(System.currentTimeMillis());
                    // logType defaults to "0" for init events. The exit handler uses "4".
                    LogUtil.d("LogHelper#", "sdk onEventInitReport... launchid: " + launchId);
                    String logType = initJSONObj.optString("logType", "0");
                    String uuid = initJSONObj.optString("uuid");
                    String uid = initJSONObj.optString("uid");
                    String utmCnt_a = initJSONObj.optString("utmCnt_a");
                    // These locals hide the fields of the same names, so the init record stores
                    // lver, phoneModel and os from the event payload, not the values from doInit.
                    final String lver = initJSONObj.optString("lver");
                    Integer priority = initJSONObj.optInt("priority");
                    // Updates initJSONObj in place before bdata is read, so the saved bdata always
                    // includes a channel.
                    checkBDataExistChannel(initJSONObj, channel);
                    String bdata = initJSONObj.optString("bdata");
                    String ipAddr = initJSONObj.optString("ipAdder");
                    double lat = initJSONObj.optDouble("lat", 0.0);
                    double lng = initJSONObj.optDouble("lng", 0.0);
                    final String phoneModel = initJSONObj.optString("phoneModel");
                    String carrier = initJSONObj.optString("carrier");
                    String network = initJSONObj.optString("network");
                    String scr = initJSONObj.optString("scr");
                    final String os = initJSONObj.optString("os");
                    Long createTime = initJSONObj.optLong("createTime");
                    String b = initJSONObj.optString("b");
                    final String umEventId = initJSONObj.optString("umEventId");
                    // putTech is called on the same object before the record is built, and the
                    // record reads its "tech" key further down.
                    Utils.getInstance().putTech(context, initJSONObj);

                    LogUtil.d("LogHelper#", "sdk onEventInitReport... \n params:" + initJSONObj.toString());

                    // A value above -1 counts as a configured override. The old-priority rule
                    // applies first, then a type rule replaces it. For example, priority 1
                    // remapped to 3, with a type rule of 5 for this logType, gives 5.
                    int priority_new = DBHelper.getInstance().getPriorityConfig("priority", String.valueOf(priority));
                    if (priority_new > -1) {//存在对当前优先级的配置
                        LogUtil.d("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + priority_new);
                        priority = priority_new;
                    }

                    int priorityByType = DBHelper.getInstance().getPriorityConfig("type", logType);
                    if (priorityByType > -1) {//存在对当前日志类型的配置
                        LogUtil.d("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + priorityByType);
                        priority = priorityByType;
                    }

                    // Events that end with the invalid priority are not saved or queued.
                    if (priority == Constants.Log.LogPriorityInvalid) {//优先级为100的日志不记录
                        LogUtil.d("LogHelper#", "priority is 100, do nothing");
                        return;
                    }

                    LogUtil.d("LogHelper#", "info total:" + DBHelper.getInstance().getInitInfoTotal());
                    LogUtil.d("LogHelper#", "onEventInitReport  save data...");
                    // A null id lets the database assign the primary key when the row is saved.
                    InitInfo info = new InitInfo(null, logType, uid, uuid, launchId, utmCnt_a,
                            lver, priority, bdata, ipAddr, lat, lng, phoneModel, carrier, network, scr,
                            os, createTime, b, umEventId, initJSONObj.optString("tech"));
                    DBHelper.getInstance().getDaoSession().getInitInfoDao().save(info);
                    // Reads the key the database assigned on save. It is passed to the report
                    // service so that service can find this exact row.
                    Long dbId = DBHelper.getInstance().getDaoSession().getInitInfoDao().getKey(info);
                    LogUtil.d("LogHelper#", "info total:" + DBHelper.getInstance().getInitInfoTotal());
                    // Each saved event queues LogReportService with its log type, row id and final
                    // priority. The service decides whether it is sent.
                    Intent intent = new Intent(context, LogReportService.class);
                    intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
                    intent.putExtra("INTENT_PARAM_DBID", dbId);
                    intent.putExtra("INTENT_PARAM_PRIORITY", priority);
                    LogReportService.enqueueWork(context, intent);

                }
        );
    }

    /**
     * 退出事件
     */
    public void onEventExitReport(final Context context, JSONObject exitJSONObj) {
        // Stops the periodic check right away on the calling thread, before the exit record is
        // written.
        unRegister();
        // launchId is read when the task runs, so it is the value from the last init event handled
        // before then.
        executor.diskIO().execute(() -> {
                    LogUtil.d("LogHelper#", "sdk onEventExitReport...launchid: " + launchId);
                    String logType = exitJSONObj.optString("logType", "4");
                    String uuid = exitJSONObj.optString("uuid");
                    String uid = exitJSONObj.optString("uid");
                    int priority = exitJSONObj.optInt("priority");
                    checkBDataExistChannel(exitJSONObj, channel);
                    String bdata = exitJSONObj.optString("bdata");
                    String utmCnt = exitJSONObj.optString("utmCnt");
                    final String umEventId = exitJSONObj.optString("umEventId");
                    String utmCnt_a = exitJSONObj.optString("utmCnt_a");
                    Utils.getInstance().putTech(context, exitJSONObj);

                    LogUtil.d("LogHelper#", "sdk onEventExitReport... \n params:" + exitJSONObj.toString());

                    // Same override order as the init handler: old-priority rule first, then type
                    // rule. The result goes into priority_new, and that value is both checked and
                    // saved.
                    int priority_new = DBHelper.getInstance().getPriorityConfig("priority", String.valueOf(priority));
                    if (priority_new > -1) {//存在对当前优先级的配置
                        LogUtil.d("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + priority_new);
                        priority = priority_new;
                    }

                    // If a type rule exists, it wins over any old-priority rule. If not, the value
                    // after the old-priority step is kept.
                    int priorityByType = DBHelper.getInstance().getPriorityConfig("type", logType);
                    if (priorityByType > -1) {//存在对当前日志类型的配置
                        LogUtil.d("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + priorityByType);
                        priority_new = priorityByType;
                    } else {
                        priority_new = priority;
                    }
                    // Invalid priority: the exit record is not saved and no upload is queued.
                    if (priority_new == Constants.Log.LogPriorityInvalid) {//优先级为100的日志不记录
                        LogUtil.d("LogHelper#", "priority is 100, do nothing");
                        return;
                    }

                    LogUtil.d("LogHelper#", "info total:" + DBHelper.getInstance().getExitInfoTotal());
                    LogUtil.d("LogHelper#", "onEventExitReport  save data...");

                    // Unlike the init record, lver, os and phoneModel come from the fields set in
                    // doInit. The time is the moment of saving, not a value from the payload.
                    ExitInfo exitInfo = new ExitInfo(null, logType, uuid, uid, launchId, utmCnt, umEventId,
                            priority_new, bdata, exitJSONObj.optString("tech"), System.currentTimeMillis(), lver, os,
                            phoneModel, utmCnt_a);
                    DBHelper.getInstance().getDaoSession().getExitInfoDao().save(exitInfo);
                    // The assigned primary key, which is passed as INTENT_PARAM_DBID.
                    long dbId = DBHelper.getInstance().getDaoSession().getExitInfoDao().getKey(exitInfo);
                    LogUtil.d("LogHelper#", "info total:" + DBHelper.getInstance().getExitInfoTotal());
                    LogUtil.d("LogHelper#", "push to server...");
                    Intent intent = new Intent(context, LogReportService.class);
                    intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
                    intent.putExtra("INTENT_PARAM_DBID", dbId);
                    intent.putExtra("INTENT_PARAM_PRIORITY", priority_new);
                    LogReportService.enqueueWork(context, intent);
                }
        );
    }

    public void clearDB() {
        // Clears the log tables through DBHelper. The send settings kept in preferences and
        // sendingMap stay unchanged.
        DBHelper.getInstance().clearTables();
    }

    /**
     * 页面事件
     */
    public void onEventPageReport(final Context context, JSONObject pageJSONObj) {
        // logType has no default here, so a missing key gives "", which is also used for the type
        // rule lookup.
        executor.diskIO().execute(() -> {
                    String utmCnt_b = pageJSONObj.optString("utmCnt_b");
                    String utmCnt_a = pageJSONObj.optString("utmCnt_a");
                    String uuid = pageJSONObj.optString("uuid");
                    String utmUrl = pageJSONObj.optString("utmUrl");
                    String logType = pageJSONObj.optString("logType");
                    long utmCnt_e = pageJSONObj.optLong("utmCnt_e");
                    String umEventId = pageJSONObj.optString("umEventId");
                    String pageName = pageJSONObj.optString("pageName");
                    int priority = pageJSONObj.optInt("priority");
                    // Adds the channel to bdata before bdata is read, as the other handlers do.
                    checkBDataExistChannel(pageJSONObj, channel);
                    String bdata = pageJSONObj.optString("bdata");
                    Utils.getInstance().putTech(context, pageJSONObj);

                    LogUtil.d("LogHelper#", "sdk onEventPageReport... \n params:" + pageJSONObj.toString());

                    // Same priority steps as the exit handler: old-priority rule first, then type
                    // rule, with the final value in priority_new.
                    int priority_new = DBHelper.getInstance().getPriorityConfig("priority", String.valueOf(priority));
                    if (priority_new > -1) {//存在对当前优先级的配置
                        LogUtil.d("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + priority_new);
                        priority = priority_new;
                    }

                    int priorityByType = DBHelper.getInstance().getPriorityConfig("type", logType);
                    if (priorityByType > -1) {//存在对当前日志类型的配置
                        LogUtil.d("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + priorityByType);
                        priority_new = priorityByType;
                    }else{
                        priority_new = priority;
                    }
                    // A page event with the invalid priority is dropped before anything is
                    // written.
                    if (priority_new == Constants.Log.LogPriorityInvalid) {//优先级为100的日志不记录
                        LogUtil.d("LogHelper#", "priority is 100, do nothing");
                        return;
                    }

                    LogUtil.d("LogHelper#", "info total:" + DBHelper.getInstance().getPageInfoTotal());
                    LogUtil.d("LogHelper#", "onEventPageReport  save data...");
                    // Page records also store userId from doInit, together with the current time
                    // and the launch id.
                    PageInfo pageInfo = new PageInfo(null, utmCnt_b, utmCnt_a, uuid,
                            utmUrl, logType, launchId, utmCnt_e, umEventId, pageName,
                            priority_new, bdata, pageJSONObj.optString("tech"),
                            System.currentTimeMillis(), lver, os, phoneModel, userId);
                    DBHelper.getInstance().getDaoSession().getPageInfoDao().save(pageInfo);
                    long dbId = DBHelper.getInstance().getDaoSession().getPageInfoDao().getKey(pageInfo);
                    LogUtil.d("LogHelper#", "info total:" + DBHelper.getInstance().getPageInfoTotal());
                    LogUtil.d("LogHelper#", "push to server...");
                    Intent intent = new Intent(context, LogReportService.class);
                    intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
                    intent.putExtra("INTENT_PARAM_DBID", dbId);
                    intent.putExtra("INTENT_PARAM_PRIORITY", priority_new);
                    LogReportService.enqueueWork(context, intent);
                }
        );
    }

    public void onEventCustomReport(final Context context, JSONObject customJsonObj) {
        // This log line runs on the caller's thread. Parsing, priority and storage run on the disk
        // executor.
        LogUtil.d("LogHelper#", "sdk onEventCustomReport...");
        // Custom events use three override steps in order: old priority, then log type, then
        // position. The last configured one wins.
        executor.diskIO().execute(() -> {
                    String utmCnt_b = customJsonObj.optString("utmCnt_b");
                    String utmCnt_a = customJsonObj.optString("utmCnt_a");
                    String scr = customJsonObj.optString("scr");
                    double mx = customJsonObj.optDouble("mx", 0.0);
                    double my = customJsonObj.optDouble("my", 0.0);
                    String uuid = customJsonObj.optString("uuid");
                    String uid = customJsonObj.optString("uid");
                    String evt = customJsonObj.optString("evt");
                    String logType = customJsonObj.optString("logType");
                    String utmCnt_c = customJsonObj.optString("utmCnt_c");
                    String utmCnt_d = customJsonObj.optString("utmCnt_d");
                    long utmCnt_e = customJsonObj.optLong("utmCnt_e");
                    int priority = customJsonObj.optInt("priority");
                    String umEventId = customJsonObj.optString("umEventId");
                    checkBDataExistChannel(customJsonObj, channel);
                    String bdata = customJsonObj.optString("bdata");
                    Utils.getInstance().putTech(context, customJsonObj);

                    LogUtil.d("LogHelper#", "sdk onEventCustomReport... \n params:" + customJsonObj.toString());

                    int priority_new = DBHelper.getInstance().getPriorityConfig("priority", String.valueOf(priority));
                    if (priority_new > -1) {//存在对当前优先级的配置
                        LogUtil.d("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + priority_new);
                        priority = priority_new;
                    }

                    int priorityByType = DBHelper.getInstance().getPriorityConfig("type", logType);
                    if (priorityByType > -1) {//存在对当前日志类型的配置
                        LogUtil.d("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + priorityByType);
                        priority = priorityByType;
                    }

                    // The position key joins utmCnt_b, utmCnt_c and utmCnt_d with dots, e.g.
                    // "home.banner.1". Missing parts become empty strings, giving keys like
                    // "home..".
                    int priorityByPosition = DBHelper.getInstance().getPriorityConfig("position", utmCnt_b + "." + utmCnt_c + "." + utmCnt_d);
                    // A position rule, when present, replaces the result of both the old-priority
                    // and type steps.
                    if (priorityByPosition > -1) {//位置配置优先
                        LogUtil.d("LogHelper#", "配置中对当前位置：" + utmCnt_b + "." + utmCnt_c + "." + utmCnt_d + " 有新的修改，优先级改为：" + priorityByPosition);
                        priority = priorityByPosition;
                    }

                    // Invalid priority: the custom event is not saved.
                    if (priority == Constants.Log.LogPriorityInvalid) {//优先级为100的日志不记录
                        LogUtil.d("LogHelper#", "priority is 100, do nothing");
                        return;
                    }

                    LogUtil.d("LogHelper#", "info total:" + DBHelper.getInstance().getEventInfoTotal());
                    LogUtil.d("LogHelper#", "onEventCustomReport  save data...");
                    // Saved with the final priority, launchId, and the doInit lver, os and
                    // phoneModel.
                    EventInfo eventInfo = new EventInfo(null, utmCnt_b, utmCnt_a, scr, mx, my, uuid, uid, evt, logType, utmCnt_c, utmCnt_d, utmCnt_e, launchId, umEventId, priority, bdata, customJsonObj.optString("tech"), System.currentTimeMillis(), lver, os, phoneModel);
                    DBHelper.getInstance().getDaoSession().getEventInfoDao().save(eventInfo);
                    long dbId = DBHelper.getInstance().getDaoSession().getEventInfoDao().getKey(eventInfo);
                    LogUtil.d("LogHelper#", "onEventCustomReport  save data... dbId:" + dbId);
                    LogUtil.d("LogHelper#", "info total:" + DBHelper.getInstance().getEventInfoTotal());
                    LogUtil.d("LogHelper#", "push to server...");
                    Intent intent = new Intent(context, LogReportService.class);
                    intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
                    intent.putExtra("INTENT_PARAM_DBID", dbId);
                    intent.putExtra("INTENT_PARAM_PRIORITY", priority);
                    LogReportService.enqueueWork(context, intent);
                }
        );
    }

    /**
     * Makes sure bdata holds a JSON object with a "channel" key. A valid object without one gets
     * the channel added. A bdata that is missing or is not a JSON object is replaced by
     * {"channel":"<channel>"}, and any other content is lost.
     */
    private void checkBDataExistChannel(JSONObject jsonObject, String channel) {
        if (jsonObject.has("bdata")) {
            //1.判断是否json数据，不是则处理
            try {
                // optString turns any bdata value into text. If that text is not a JSON object,
                // JSONException leads to replacing it.
                JSONObject bdataJsonObject = new JSONObject(jsonObject.optString("bdata"));
                // An existing channel in bdata is kept as it is.
                if (!bdataJsonObject.has("channel")) {
                    bdataJsonObject.put("channel", channel);
                    jsonObject.put("bdata", bdataJsonObject.toString());
                }
            } catch (JSONException e) {
                addChannelToBdata(jsonObject, channel);
            }
        } else {
            addChannelToBdata(jsonObject, channel);
        }
    }

    private void addChannelToBdata(JSONObject jsonObject, String channel) {
        try {
            // Builds the JSON by joining strings, so the channel is placed inside quotes without
            // escaping.
            jsonObject.put("bdata", "{\"channel\":\"" + channel + "\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setLaunchId(long launchId) {
        // Called only from onEventInitReport.
        this.launchId = launchId;
    }

    /**
     * In seconds. Compared against the time since the last send and multiplied by 1000 for the
     * check interval.
     */
    private long getSendRepeat() {
        return sendRepeat;
    }

    private int getSendThreshold() {
        return sendThreshold;
    }

    /**
     * Kept up to date by setPageSize, including when the server sends a new value.
     */
    public int getPageSize() {
        return pageSize;
    }

    public void setSendRepeat(Context context, long sendRepeat) {
        // The field is updated first, so a running check loop uses the new interval on its next
        // run. The value is then saved for initConfigByLocal to load on a later launch.
        this.sendRepeat = sendRepeat;
        Utils.getInstance().putLong(context, "LOG_SEND_REPEAT_KEY", sendRepeat);
    }

    public void setSendThreshold(Context context, int sendThreshold) {
        this.sendThreshold = sendThreshold;
        Utils.getInstance().putInt(context, "LOG_SEND_THRESHOLD_KEY", sendThreshold);
    }

    public void setPageSize(Context context, int pageSize) {
        this.pageSize = pageSize;
        Utils.getInstance().putInt(context, "LOG_SEND_PAGE_SIZE", pageSize);
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect what isSending sees.
     */
    public Map<String, List<Long>> getSendingMap() {
        return sendingMap;
    }

    //按日志类型与负责人分组记录正在发送的数据
    public void addSendingInfo(String logtype, String assignedBy, long id, String from) {
        // from is only written to the log.
        LogUtil.d("LogHelper#", "addSendingInfo ... " + from + "--dbid:" + id);
        // The key joins the two strings with no separator; for example logtype "2" and assignedBy
        // "check" give "2check".
        String key = logtype + assignedBy;
        // Appends the id even if it is already in the list, so one id can appear more than once
        // under the same key.
        if (sendingMap.containsKey(key)) {
            List<Long> ids = sendingMap.get(key);
            if (ids == null)
                ids = new ArrayList<>();
            ids.add(id);
            sendingMap.put(key, ids);
        } else {
            List<Long> ids = new ArrayList<>();
            ids.add(id);
            sendingMap.put(key, ids);
        }
    }

    public void removeSendingInfo(String logtype, String assignedBy, long id) {
        // Must build the key the same way addSendingInfo does, or nothing is found.
        String key = logtype + assignedBy;
        LogUtil.d("LogHelper#", "removeSendingInfo do remove ... dbId:" + id);
        if (sendingMap.containsKey(key)) {
            List<Long> ids = sendingMap.get(key);
            // Nothing happens when the key or id is missing, so removing an id that was never
            // added is harmless.
            if (ids != null && ids.contains(id)) {
                // Long.valueOf makes List.remove(Object) the method called, so the first matching
                // id is removed and the number is not taken as an index.
                ids.remove(Long.valueOf(id));
                sendingMap.put(key, ids);
                LogUtil.d("LogHelper#", "removeSendingInfo ... removed...logType: " + key + " dbId: " + id);
            }
        }
    }

    public void removeSendingInfo(String logtype, String assignedBy, List<Long> idList) {
        // A null or empty list returns at once.
        if (idList == null || idList.size() == 0) return;
        for (int i = 0; i < idList.size(); i++) {
            LogUtil.d("LogHelper#", "removeSendingInfo ... index: " + i + "  dbId:" + String.valueOf(idList.get(i)));
            // Each id is removed on its own, and ids not present are skipped.
            removeSendingInfo(logtype, assignedBy, idList.get(i).longValue());
        }
    }

    /**
     * True only when the id is listed under the joined key. Other threads can still change the map
     * while this runs, because only this method is synchronized.
     */
    public synchronized boolean isSending(String logtype, String assignedBy, long id) {
        LogUtil.d("LogHelper#", "isSending ...");
        String key = logtype + assignedBy;
        if (sendingMap.containsKey(key)) {
            List<Long> idList = sendingMap.get(key);
            if (idList != null && idList.contains(id)) {
                LogUtil.d("LogHelper#", "isSending ... true .... " + key + " dbId: " + id);
                return true;
            }
        }
        return false;
    }
}
