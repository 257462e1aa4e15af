/*
 * Uploads locally stored log records to a log server in the background, one record per queued
 * Intent. Callers pass a log type, a database id and a priority through enqueueWork. onHandleWork
 * checks the network and the priority rules and then calls handleLog, which maps the type to one
 * of four report methods. Each report method marks the record as in flight in LogHelper, loads it
 * through DBHelper, posts its fields asynchronously and clears the in-flight mark when the call
 * ends. The database row is deleted only after a successful response.
 */
package com.brinevo.gov.log.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.SafeJobIntentService;

import com.brinevo.gov.log.DBHelper;
import com.brinevo.gov.log.LogHelper;
import com.brinevo.gov.log.common.LocalConstant;
import com.brinevo.gov.log.common.LogUtil;
import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.PageInfo;
import com.brinevo.gov.log.network.LogReportClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Background worker that handles one upload request per queued Intent; it holds no state of its
 * own and shares in-flight bookkeeping through the LogHelper singleton.
 */
public class LogReportService extends SafeJobIntentService {
    /**
     * Fixed job id handed to the inherited enqueueWork, so every request for this service is
     * queued under the same id.
     */
    private static final int JOB_ID = 1000;
    /**
     * 启动执行方法
     */
    public static void enqueueWork(Context context, Intent work) {
        // Entry point for callers: the Intent must carry the INTENT_PARAM_LOGTYPE,
        // INTENT_PARAM_DBID and INTENT_PARAM_PRIORITY extras that onHandleWork reads.
        enqueueWork(context, LogReportService.class,JOB_ID, work);
    }

    /**
     * The lifecycle overrides here and below only log and then delegate; the super calls must stay
     * so the base class keeps running its queue.
     */
    @Override
    public void onCreate() {
        LogUtil.d("LogHelper#Report#", "onCreate...");
        super.onCreate();
    }

    /**
     * Returns whatever the superclass decides, so restart behaviour is unchanged by this override.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtil.d("LogHelper#Report#", "onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }




    /**
     * Kept only for the trace line; the work itself is delivered to onHandleWork.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.d("LogHelper#Report#", "onStart...");
        super.onStart(intent, startId);
    }

    /**
     * Logs teardown before the base class releases its resources.
     */
    @Override
    public void onDestroy() {
        LogUtil.d("LogHelper#Report#", "onDestroy...");

        super.onDestroy();
    }



    /**
     * Runs one queued request on a worker thread, as the thread name in the log shows, so the
     * database reads and the network checks below stay off the caller's thread.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtil.d("LogHelper#Report#", "onHandleWork... "+" currentThreadName:"+Thread.currentThread().getName());
        // Missing numeric extras fall back to -1, which the guard below treats as invalid; the
        // type extra must be present and hold a number, because it is passed to Integer.parseInt.
        String currentLogType =  intent.getStringExtra("INTENT_PARAM_LOGTYPE");
        long dbId = intent.getLongExtra("INTENT_PARAM_DBID",-1);
        int currentLogPriority = intent.getIntExtra("INTENT_PARAM_PRIORITY", -1);
        LogUtil.d("LogHelper#Report#",
                "onHandleWork... "+
                        " dbId:"+dbId+
                        " currentLogType："+currentLogType+
                        " currentLogPriority："+currentLogPriority);
        // Drops requests with a negative type or id, for example a dbId left at its -1 default
        // when the extra was not set.
        if(Integer.parseInt(currentLogType) < 0 || dbId < 0 ){
            return;
        }
        // Used only by the API 23+ branch; the older branch fetches its own manager.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below API 23 the check queries the Wi-Fi and mobile NetworkInfo objects separately; from
        // API 23 on it looks only at the active network's transports.
        if (Build.VERSION.SDK_INT < 23) {
            LogUtil.d("LogHelper#Report#", "SDK < 23");
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // With both Wi-Fi and mobile down, nothing is sent and the record stays in the
            // database for a later request.
            if ((wifiInfo == null || !wifiInfo.isConnected())
                    && (mobileInfo == null || !mobileInfo.isConnected())) {
                LogUtil.d("LogHelper#Report#", "WIFI已断开,移动数据已断开");
            } else {
                LogUtil.d("LogHelper#Report#", "priority == " + currentLogPriority);
                // Priority 0 sends on any connection. Priorities 10 and 1 send only when
                // LogHelper.sendLogToServerNow returns true for that priority. Any other value,
                // such as 20, is left to the Wi-Fi block below.
                if(currentLogPriority == 0){
                    handleLog(currentLogType,dbId);
                }else if(currentLogPriority == 10){
                    if(LogHelper.getInstance().sendLogToServerNow(this,10,false)){
                        handleLog(currentLogType,dbId);
                    }
                }else if(currentLogPriority == 1){
                    if(LogHelper.getInstance().sendLogToServerNow(this,1,false)){
                        LogUtil.d("LogHelper#Report#", "call sendLogToServerNow： "+ true +" ...");
                        handleLog(currentLogType,dbId);
                    }
                }

                //有网络连接
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    LogUtil.d("LogHelper#Report#", "wifi is connected... ");
                    // On Wi-Fi, priority 1 calls handleLog unconditionally here, even after the
                    // branch above, so a second call for the same record then reaches the
                    // isSending check in the report method.
                    if (currentLogPriority == 1) {
                        LogUtil.d("LogHelper#Report#", "send now ...");
                        handleLog(currentLogType,dbId);
                    } else if (currentLogPriority == 20) {
                        // Priority 20 is tested with sendLogToServerNow at level 10, and only
                        // while on Wi-Fi.
                        if(LogHelper.getInstance().sendLogToServerNow(this,10,false)){
                            LogUtil.d("LogHelper#Report#", "call sendLogToServerNow： "+ true +" ...");
                            handleLog(currentLogType,dbId);
                        }
                    }
                }
            }
        } else {
            LogUtil.d("LogHelper#Report#", "SDK >= 23");
            // A null active network or null capabilities skips the request silently; nothing is
            // logged and nothing is sent.
            Network network = manager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // Only Wi-Fi and cellular count as connected, so an active network on any
                    // other transport is treated as offline.
                    if ((!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                            && (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                        LogUtil.d("LogHelper#Report#", "WIFI已断开,移动数据已断开");
                        //没有网络连接
                    } else {
                        LogUtil.d("LogHelper#Report#", "priority == " + currentLogPriority);
                        // The same priority rules as the pre-23 branch: 0 always, 10 and 1 gated
                        // by sendLogToServerNow.
                        if(currentLogPriority == 0){
                            handleLog(currentLogType,dbId);
                        }else if(currentLogPriority == 10){
                            if(LogHelper.getInstance().sendLogToServerNow(this,10,false)){
                                LogUtil.d("LogHelper#Report#", "call sendLogToServerNow： "+ true +" ...");
                                handleLog(currentLogType,dbId);
                            }
                        }else if(currentLogPriority == 1){
                            if(LogHelper.getInstance().sendLogToServerNow(this,1,false)){
                                LogUtil.d("LogHelper#Report#", "call sendLogToServerNow： "+ true +" ...");
                                handleLog(currentLogType,dbId);
                            }
                        }

                        //有网络连接
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            LogUtil.d("LogHelper#Report#", "wifi is connected... ");
                            // The Wi-Fi-only rules repeat here, with the Wi-Fi transport standing
                            // in for a connected Wi-Fi NetworkInfo.
                            if (currentLogPriority == 1) {
                                LogUtil.d("LogHelper#Report#", "send now ...");
                                handleLog(currentLogType,dbId);
                            } else if (currentLogPriority == 20) {
                                if(LogHelper.getInstance().sendLogToServerNow(this,10,false)){
                                    LogUtil.d("LogHelper#Report#", "call sendLogToServerNow： "+ true +" ...");
                                    handleLog(currentLogType,dbId);
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Turns the string log type into a report kind and then into one of the report methods.
     * Exceptions thrown while preparing or enqueuing are caught and logged here. Exceptions thrown
     * inside the later network callbacks are outside this try.
     */
    private void handleLog(String logType,long dbId){
        /*开始发送日志*/
        try {
            int reportKind = -1;
            // Worked mapping: "0"→0 init, "4"→1 exit, "1"→2 page, "3"→3 page, "2"→4 event. Any
            // other string leaves reportKind at -1 and nothing is sent.
            switch (logType) {
                case "0":{
                    reportKind = 0;
                    break;
                }
                case "1":{
                    reportKind = 2;
                    break;
                }
                case "2":{
                    reportKind = 4;
                    break;
                }
                case "3":{
                    reportKind = 3;
                    break;
                }
                case "4":{
                    reportKind = 1;
                    break;
                }
                default:{
                    break;
                }
            }
            // Kinds 2 and 3 both go to reportPageLog, so types "1" and "3" share the page table.
            switch (reportKind){
                case 0:{
                    /*init*/
                    reportInitLog(logType,dbId);
                    break;
                }
                case 1:{
                    /*exit*/
                    reportExitLog(logType,dbId);
                    break;
                }
                case 2:{
                    /*page*/
                    reportPageLog(logType,dbId);
                    break;
                }
                case 3:{
                    /*page*/
                    reportPageLog(logType,dbId);
                    break;
                }
                case 4:{
                    /*event*/
                    reportEventLog(logType,dbId);
                    break;
                }
                default:{
                    break;
                }
            }
        }catch (Exception e){
            // Uses a fallback text when the exception carries no message, so the log call never
            // receives a null message.
            LogUtil.e("LogHelper#Report#",e.getMessage()==null?"Exception":e.getMessage());
        }
    }
    /**
     * Uploads one exit record. The order is: check the in-flight mark, set it, load the row, post,
     * then on completion clear the mark and delete the row only on success.
     */
    private void reportExitLog(String currentLogType,final long dbId){
        /*开始发送日志*/
        LogUtil.d("LogHelper#Report#", "reportExitLog... "+" dbId:"+dbId);
        // The key is the "exit_" prefix plus the log type and id; when the mark is already set,
        // the request ends here and the row is left as it is.
        boolean isSending = LogHelper.getInstance().isSending("exit_",currentLogType,dbId);
        if(isSending){
            LogUtil.d("LogHelper#", "this log is sending,return"
                    +" , logType: "+currentLogType+",dbId: "+dbId);
            return;
        }
        LogUtil.d("LogHelper#", "LogReportService "+" do report ,"
                +" logType: "+currentLogType);
        // The mark is set before the row is loaded, so a concurrent request for the same id
        // already sees it as in flight during the database read.
        LogHelper.getInstance().addSendingInfo(
                "exit_",
                currentLogType,
                dbId,
                "single_exit");
        // A missing row ends the upload with no request sent.
        ExitInfo info = DBHelper.getInstance().getExitInfoByID(dbId);
        if(info == null){
            return;
        }

        //封装实体
        //获取接口
        Map<String,Object> hashMap = new HashMap<>();
        // The request body is a flat map of the stored columns, with the field names sent exactly
        // as the keys written here.
        hashMap.put("logType",info.getLogType());
        hashMap.put("uuid",info.getUuid());
        hashMap.put("uid",info.getUid());
        hashMap.put("launchId",info.getLaunchId());
        hashMap.put("utmCnt",info.getUtmCnt());
        hashMap.put("bdata",info.getBdata());
        hashMap.put("createTime",info.getCreateTime());
        hashMap.put("tech",info.getTech());
        hashMap.put("lver",info.getLver());
        hashMap.put("os",info.getOs());
        hashMap.put("phoneModel",info.getPhoneModel());
        hashMap.put("utmCnt_a",info.getUtmCnt_a());
        LogUtil.d("LogHelper#Report#", "push data to hunyi... ");
        // A service is built per request from the current user id, device id, district code and
        // server URL held in LocalConstant, so changes there apply to the next upload.
        Call<String> call = LogReportClient.getService(LocalConstant.getInstance().getUserId(),
                LocalConstant.getInstance().getDeviceId(),
                LocalConstant.getInstance().getDistrictCode(),
                LocalConstant.getInstance().getLogServerUrl()).statistics(hashMap);
        // Logs the target URL before the call is enqueued.
        LogUtil.d("LogHelper#", "request url: "+call.request().url());
        // Asynchronous call: this method returns at once, and the row's fate is decided in the
        // callback.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a successful HTTP status deletes the row; the in-flight mark is cleared
                // after the delete.
                if (response.isSuccessful()){
                    LogUtil.d("LogHelper#Report#", "hunyi response...  isSuccessful... ");
                    LogUtil.d("LogHelper#Report#", "clear config priority  ... ");
                    LogUtil.d("LogHelper#Report#", "delete ... ");
                    DBHelper.getInstance().deleteExitInfo(dbId);
                    LogHelper.getInstance().removeSendingInfo(
                            "exit_",
                            currentLogType,
                            dbId);
                }else{
                    // On an HTTP error the row is kept and only the mark is cleared, so a later
                    // request can send it again.
                    LogUtil.d("LogHelper#Report#", "response...  error... ");
                    LogUtil.d("LogHelper#Report#", "response...  "+response.body());
                    LogHelper.getInstance().removeSendingInfo(
                            "exit_",
                            currentLogType,
                            dbId);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a transport failure the row is likewise kept and the mark cleared.
                LogHelper.getInstance().removeSendingInfo(
                        "exit_",
                        currentLogType,
                        dbId);
                LogUtil.d("LogHelper#Report#", "onFailure... ");
            }
        });

    }

    /**
     * Uploads one init record, following the same mark, load, post and clear sequence as
     * reportExitLog, under the "init_" prefix.
     */
    private void reportInitLog(String currentLogType,final long dbId){
        /*开始发送日志*/
        LogUtil.d("LogHelper#Report#", "reportInitLog... "+" dbId:"+dbId);
        boolean isSending = LogHelper.getInstance().isSending("init_",currentLogType,dbId);
        if(isSending){
            LogUtil.d("LogHelper#", "this log is sending,return"+" , logType: "+currentLogType+",dbId: "+dbId);
            return;
        }
        LogUtil.d("LogHelper#", "LogReportService "+" do report ,"+" logType: "+currentLogType);
        LogHelper.getInstance().addSendingInfo(
                "init_",
                currentLogType,
                dbId,
                "single_init");
        // A missing row ends the upload with no request sent.
        InitInfo info = DBHelper.getInstance().getInitInfoByID(dbId);
        if(info == null){
            return;
        }


        //封装实体
        //获取接口
        Map<String,Object> hashMap = new HashMap<>();
        // Init records carry extra device context fields such as address, coordinates, carrier,
        // network and screen, besides the shared identity fields.
        hashMap.put("logType",info.getLogType());
        hashMap.put("uuid",info.getUuid());
        hashMap.put("uid",info.getUid());
        hashMap.put("launchId",info.getLaunchId());
        hashMap.put("utmCnt_a",info.getUtmCnt_a());
        hashMap.put("lver",info.getLver());
        hashMap.put("bdata",info.getBdata());
        hashMap.put("ipAdder",info.getIpAdder());
        hashMap.put("lat",info.getLat());
        hashMap.put("lng",info.getLng());
        hashMap.put("phoneModel",info.getPhoneModel());
        hashMap.put("carrier",info.getCarrier());
        hashMap.put("network",info.getNetwork());
        hashMap.put("scr",info.getScr());
        hashMap.put("os",info.getOs());
        hashMap.put("createTime",info.getCreateTime());
        hashMap.put("b",info.getB());
        hashMap.put("tech",info.getTech());
        LogUtil.d("LogHelper#Report#", "push data to hunyi... ");
        Call<String> call = LogReportClient.getService(LocalConstant.getInstance().getUserId(),
                LocalConstant.getInstance().getDeviceId(),
                LocalConstant.getInstance().getDistrictCode(),
                LocalConstant.getInstance().getLogServerUrl()).statistics(hashMap);
        LogUtil.d("LogHelper#", "request url: "+call.request().url());

        // Success deletes the init row and clears the mark; an error or failure only clears the
        // mark.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    LogUtil.d("LogHelper#Report#", "hunyi response...  isSuccessful... ");
                    LogUtil.d("LogHelper#Report#", "clear db info ... ");
                    LogUtil.d("LogHelper#Report#", "delete ... ");
                    DBHelper.getInstance().deleteInitInfo(dbId);
                    LogHelper.getInstance().removeSendingInfo(
                            "init_",
                            currentLogType,
                            dbId);
                }else{
                    LogUtil.d("LogHelper#Report#", "response...  error... ");
                    LogUtil.d("LogHelper#Report#", "response...  "+response.body());
                    LogHelper.getInstance().removeSendingInfo(
                            "init_",
                            currentLogType,
                            dbId);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogHelper.getInstance().removeSendingInfo(
                        "init_",
                        currentLogType,
                        dbId);
                LogUtil.d("LogHelper#Report#", "onFailure... ");
            }
        });

    }

    /**
     * Uploads one page record under the "page_" prefix. On success it also reports a subset of the
     * record back through LogHelper's log channel.
     */
    private void reportPageLog(String currentLogType,final long dbId){
        /*开始发送日志*/
        LogUtil.d("LogHelper#Report#", "reportPageLog... "+" dbId:"+dbId);
        boolean isSending = LogHelper.getInstance().isSending("page_",currentLogType,dbId);
        if(isSending){
            LogUtil.d("LogHelper#", "this log is sending,return"+" , logType: "+currentLogType+",dbId: "+dbId);
            return;
        }
        LogUtil.d("LogHelper#", "LogReportService "+" do report ,"+" logType: "+currentLogType);
        LogHelper.getInstance().addSendingInfo(
                "page_",
                currentLogType,
                dbId,
                "single_page");
        // A missing row ends the upload with no request sent.
        PageInfo info = DBHelper.getInstance().getPageInfoByID(dbId);
        if (info == null){return;}


        //封装实体
        //获取接口
        Map<String,Object> hashMap = new HashMap<>();
        // Field keys must match the server's names; the callback below reuses some of these
        // values.
        hashMap.put("utmCnt_b",info.getUtmCnt_b());
        hashMap.put("utmCnt_a",info.getUtmCnt_a());
        hashMap.put("uuid",info.getUuid());
        hashMap.put("utmUrl",info.getUtmUrl());
        hashMap.put("logType",info.getLogType());
        hashMap.put("launchId",info.getLaunchId());
        hashMap.put("utmCnt_e",info.getUtmCnt_e());
        hashMap.put("bdata",info.getBdata());
        hashMap.put("createTime",info.getCreateTime());
        hashMap.put("pageName",info.getPageName());
        hashMap.put("tech",info.getTech());
        hashMap.put("lver",info.getLver());
        hashMap.put("os",info.getOs());
        hashMap.put("phoneModel",info.getPhoneModel());
        hashMap.put("uid",info.getUid());
        LogUtil.d("LogHelper#Report#", "push data to hunyi... ");
        Call<String> call = LogReportClient.getService(LocalConstant.getInstance().getUserId(),
                LocalConstant.getInstance().getDeviceId(),
                LocalConstant.getInstance().getDistrictCode(),
                LocalConstant.getInstance().getLogServerUrl()).statistics(hashMap);
        LogUtil.d("LogHelper#", "request url: "+call.request().url());

        // The callback reads the record loaded above, which stays in memory after its database row
        // is deleted.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    LogUtil.d("LogHelper#Report#", "delete ... ");
                    DBHelper.getInstance().deletePageInfo(dbId);
                    LogHelper.getInstance().removeSendingInfo(
                            "page_",
                            currentLogType,
                            dbId);

                   // Runs after the delete and the mark removal, so the notified side sees the
                   // record only once it is gone from local storage.
                   sendPageSuccessLogToFlutter();


                }else{
                    // On an HTTP error the row stays and only the mark is cleared.
                    LogHelper.getInstance().removeSendingInfo(
                            "page_",
                            currentLogType,
                            dbId);
                }
            }
            // Sends "updateCallBack" with a one-element list holding a map of the page's link
            // fields, log type, time and business data.
            private void sendPageSuccessLogToFlutter(){
                List<Object> methodArguments = new ArrayList<>();
                Map<String, Object> arguments = new HashMap<>();
                arguments.put("utmCnt_b", info.getUtmCnt_b());
                arguments.put("bdata", info.getBdata());
                arguments.put("logType", info.getLogType());
                arguments.put("createTime", info.getCreateTime());
                arguments.put("utmUrl", info.getUtmUrl());
                methodArguments.add(arguments);
                LogHelper.getInstance().getLogChannel().invokeMethod("updateCallBack", methodArguments);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogHelper.getInstance().removeSendingInfo(
                        "page_",
                        currentLogType,
                        dbId);
            }
        });

    }

    /**
     * Uploads one event record under the "event_" prefix, with the same mark, load, post and clear
     * steps as the other report methods.
     */
    private void reportEventLog(String currentLogType,final long dbId){
        /*开始发送日志*/
        LogUtil.d("LogHelper#Report#", "reportEventLog... "+" dbId:"+dbId);
        boolean isSending = LogHelper.getInstance().isSending("event_",currentLogType,dbId);
        if(isSending){
            LogUtil.d("LogHelper#", "this log is sending,return"+" , logType: "+currentLogType+",dbId: "+dbId);
            return;
        }
        LogUtil.d("LogHelper#", "LogReportService "+" do report ,"+" logType: "+currentLogType);
        // The tag passed here is "multi_event", while the other report methods use "single_" tags.
        LogHelper.getInstance().addSendingInfo(
                "event_",
                currentLogType,
                dbId,
                "multi_event");
        EventInfo info = DBHelper.getInstance().getEventInfoByID(dbId);
        if(info == null){
            return;
        }

        //封装实体
        //获取接口
        Map<String,Object> hashMap = new HashMap<>();
        // Event records add the screen, the mx/my values and evt to the shared identity fields.
        hashMap.put("utmCnt_b",info.getUtmCnt_b());
        hashMap.put("utmCnt_a",info.getUtmCnt_a());
        hashMap.put("scr",info.getScr());
        hashMap.put("mx",info.getMx());
        hashMap.put("my",info.getMy());
        hashMap.put("uuid",info.getUuid());
        hashMap.put("uid",info.getUid());
        hashMap.put("evt",info.getEvt());
        hashMap.put("logType",info.getLogType());
        hashMap.put("utmCnt_c",info.getUtmCnt_c());
        hashMap.put("utmCnt_d",info.getUtmCnt_d());
        hashMap.put("utmCnt_e",info.getUtmCnt_e());
        hashMap.put("launchId",info.getLaunchId());
        hashMap.put("bdata",info.getBdata());
        hashMap.put("createTime",info.getCreateTime());
        hashMap.put("tech",info.getTech());
        hashMap.put("lver",info.getLver());
        hashMap.put("os",info.getOs());
        hashMap.put("phoneModel",info.getPhoneModel());
        LogUtil.d("LogHelper#Report#", "push data to hunyi... ");
        Call<String> call = LogReportClient.getService(LocalConstant.getInstance().getUserId(),
                LocalConstant.getInstance().getDeviceId(),
                LocalConstant.getInstance().getDistrictCode(),
                LocalConstant.getInstance().getLogServerUrl()).statistics(hashMap);
        LogUtil.d("LogHelper#", "request url: "+call.request().url());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    LogUtil.d("LogHelper#Report#", "delete ... ");

                    DBHelper.getInstance().deleteEventInfo(dbId);
                    LogHelper.getInstance().removeSendingInfo(
                            "event_",
                            currentLogType,
                            dbId);
                    // Notifies the log channel only after the row is deleted and the mark cleared.
                    sendEventSuccessLogToFlutter();
                }else{
                    LogHelper.getInstance().removeSendingInfo(
                            "event_",
                            currentLogType,
                            dbId);
                }
            }

            // Builds the same one-element list shape as the page callback, carrying the event's
            // link fields, evt, time and tech.
            private void sendEventSuccessLogToFlutter(){
                List<Object> methodArguments = new ArrayList<>();
                Map<String, Object> arguments = new HashMap<>();
                arguments.put("utmCnt_b", info.getUtmCnt_b());
                arguments.put("utmCnt_c", info.getUtmCnt_c());
                arguments.put("utmCnt_d", info.getUtmCnt_d());
                arguments.put("evt", info.getEvt());
                arguments.put("createTime", info.getCreateTime());
                arguments.put("tech", info.getTech());
                // This key is spelled bData, unlike bdata in the request map and in the page
                // callback, so the receiving side must read it under this spelling.
                arguments.put("bData", info.getBdata());
                methodArguments.add(arguments);
                LogHelper.getInstance().getLogChannel().invokeMethod("updateCallBack", methodArguments);
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a transport failure the row stays for a later attempt, and only the in-flight
                // mark is cleared.
                LogHelper.getInstance().removeSendingInfo(
                        "event_",
                        currentLogType,
                        dbId);
            }
        });
    }
}
