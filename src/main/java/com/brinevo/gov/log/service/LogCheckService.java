/*
 * Uploads stored log records of four kinds (init, exit, page and event) to the log server in
 * pages, but only while the device has Wi-Fi or cellular connectivity. Callers queue work through
 * enqueueWork, and onHandleWork runs it on a worker thread: it checks the network, then calls
 * handleLog for priority 0, then 10 if allowed, and on Wi-Fi also 1 and then 20 if allowed.
 * handleLog runs the four push methods in a fixed order. Each one counts its rows for the priority
 * and reads them page by page from DBHelper. It skips rows that LogHelper marks as sending and
 * marks the rest, posts them in one blocking Retrofit batch, and on success deletes them and
 * clears the marks. Successful page and event uploads are also passed back through LogHelper's
 * channel on the main thread.
 */
package com.brinevo.gov.log.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上报日志分发队列的日志信息
 */
public class LogCheckService extends SafeJobIntentService {

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 2000;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // Every call passes this class and the same JOB_ID, as JobIntentService expects, so all
        // queued intents join one queue and are handed one at a time to onHandleWork.
        LogUtil.d("LogHelper#CheckService#", "enqueueWork...");
        enqueueWork(context, LogCheckService.class, JOB_ID, work);
    }

    /**
     * The lifecycle overrides from here to onDestroy only log and then delegate. The superclass
     * keeps setting up and tearing down its work queue, so each super call has to stay.
     */
    @Override
    public void onCreate() {
        LogUtil.d("LogHelper#CheckService#", "onCreate...");
        super.onCreate();
    }

    /**
     * Returns the superclass result unchanged, so restart behaviour is whatever
     * SafeJobIntentService decides.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtil.d("LogHelper#CheckService#", "onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        LogUtil.d("LogHelper#CheckService#", "onStart...");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.d("LogHelper#CheckService#", "onDestroy...");
        super.onDestroy();
    }

    /**
     * Runs on the job queue's worker thread, so the blocking HTTP calls in the push methods never
     * run on the main thread. The intent's extras are not read; each run checks connectivity and
     * uploads whatever is stored. MissingPermission is suppressed because the ConnectivityManager
     * queries below need the network state permission.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtil.d("LogHelper#CheckService#", "onHandleWork... currentThreadName: " + Thread.currentThread().getName());
        //判断网络
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23, connectivity is read per transport with the older NetworkInfo calls.
            // Either result can be null when the device lacks that transport, which is why both
            // are null-checked before isConnected.
            LogUtil.d("LogHelper#CheckService#", "SDK < 23");
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected())) {
                // Reached only when neither Wi-Fi nor mobile data is connected; nothing is
                // uploaded and the run ends until the next enqueue.
                LogUtil.d("LogHelper#CheckService#", "WIFI\u5df2\u65ad\u5f00,\u79fb\u52a8\u6570\u636e\u5df2\u65ad\u5f00");
            } else {
                // Priority 0 rows are sent on any connected network. Priority 10 is handled only
                // when sendLogToServerNow(this, 10, true) returns true; on false those rows stay
                // stored for a later run.
                LogUtil.d("LogHelper#CheckService#", "WIFI or DATA NET is connected ... do log push (priority: 0 or 10) ...");
                //数据流量：优先级提前
                handleLog(0);
                boolean pushOk = LogHelper.getInstance().sendLogToServerNow(LogCheckService.this, 10, true);
                if (pushOk) {
                    handleLog(10);
                }

                // Priorities 1 and 20 are handled only on Wi-Fi, after 0 and 10, and 20 uses the
                // same sendLogToServerNow gate. With Wi-Fi connected, the 0/10 step above has
                // already run, so the run can cover all four priorities.
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    LogUtil.d("LogHelper#CheckService#", "WIFI is connected ... do log push (priority: 1 or 20) ...");
                    //wifi：优先级提前
                    handleLog(1);
                    pushOk = LogHelper.getInstance().sendLogToServerNow(LogCheckService.this, 20, true);
                    if (pushOk) {
                        handleLog(20);
                    }
                }
            }
        } else {
            // From API 23 only the active network is inspected. A null network or null
            // capabilities leaves the method without uploading anything and without logging a
            // reason.
            LogUtil.d("LogHelper#CheckService#", "SDK >= 23");
            ConnectivityManager cmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cmgr.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = cmgr.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    // An active network that has neither the Wi-Fi nor the cellular transport
                    // counts as no connection, and nothing is sent.
                    if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        LogUtil.d("LogHelper#CheckService#", "WIFI\u5df2\u65ad\u5f00,\u79fb\u52a8\u6570\u636e\u5df2\u65ad\u5f00");
                    } else {
                        LogUtil.d("LogHelper#CheckService#", "WIFI or DATA NET is connected ... do log push (priority: 0 or 10) ...");
                        //数据流量：优先级提前
                        handleLog(0);
                        // Same order as the branch for older releases: 0, then 10 if
                        // sendLogToServerNow allows, then on Wi-Fi 1 and 20. pushOk is reassigned
                        // for the Wi-Fi step, so 20 depends only on its own result.
                        boolean pushOk = LogHelper.getInstance().sendLogToServerNow(LogCheckService.this, 10, true);
                        if (pushOk) {
                            handleLog(10);
                        }
                        // hasTransport is checked on the same capabilities object, so a
                        // cellular-only network stops after priorities 0 and 10.
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            LogUtil.d("LogHelper#CheckService#", "WIFI is connected ... do log push (priority: 1 or 20) ...");
                            //wifi：优先级提前
                            handleLog(1);
                            pushOk = LogHelper.getInstance().sendLogToServerNow(LogCheckService.this, 20, true);
                            if (pushOk) {
                                handleLog(20);
                            }
                        }
                    }

                }

            }

        }


    }

    /**
     * Uploads all four record types for one priority, in the order init, exit, page, event. One
     * try block covers all four. An unchecked exception in one push method therefore skips every
     * type after it for this priority and is only logged. IOExceptions from the HTTP call are
     * caught inside each push method and do not reach here.
     */
    private void handleLog(int priority) {
        try {
            //上报 init 日志
            pushInitLog(priority);
            //上报 exit 日志
            pushExitLog(priority);
            //上报 page 日志
            pushPageLog(priority);
            //上报 event 日志
            pushEventLog(priority);
        } catch (Exception e) {
            // getMessage can return null, so a fixed word is logged in that case.
            LogUtil.e("LogHelper#CheckService#", e.getMessage() == null ? "Exception" : e.getMessage());
        }
    }

    /**
     * 分页请求 exit info
     *
     * @param priority 日志优先级
     */
    private void pushExitLog(int priority) {
        // The count from getExitInfoTotal(priority) decides how many pages are walked. Each page
        // is then read by getExitInfoList using only the offset and limit worked out below.
        LogUtil.d("LogHelper#CheckService#", "pushExitLog ... ");
        //获取总条数
        long dbDataTotalSize = DBHelper.getInstance().getExitInfoTotal(priority);
        // A total of zero skips the whole upload and no request is made.
        if (dbDataTotalSize > 0) {
            LogUtil.d("LogHelper#CheckService#", "handleLog ... pushExitLog ... record > 0");
            LogUtil.d("LogHelper#CheckService#", "#############################################");
            LogUtil.d("LogHelper#CheckService#", "\u8bb0\u5f55\u603b\u6761\u6570\uff1a" + dbDataTotalSize);
            //计算总页数
            long pageTotal = (dbDataTotalSize + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            // pageTotal above is a ceiling division: 45 rows with page size 20 give (45 + 19) / 20
            // = 3 pages, the last holding 5 rows.
            LogUtil.d("LogHelper#CheckService#", "\u603b\u9875\u6570\uff1a" + pageTotal);
            // pageCount rises by one per pass whether or not that page's upload succeeds, and the
            // loop stops when it reaches pageTotal, so each page number is fetched once per call.
            int pageCount = 0;
            //循环迭代
            List<ExitInfo> dbDataListForDelete = new ArrayList<>();
            List<Long> dbIdListConfirm = new ArrayList<>();
            // dbDataListForOneCycle is reused for every page and cleared before each query.
            // dbDataListForDelete only grows: it holds every row uploaded so far in this call, and
            // its size shifts later offsets.
            List<ExitInfo> dbDataListForOneCycle = new ArrayList<>();
            // dbType takes the log type of the first row marked in this call and keeps it for
            // every later removeSendingInfo call in this method.
            String dbType = "";
            // A do-while fits here because the body runs at least once, which matches a positive
            // total.
            do {
                pageCount++;
                LogUtil.d("LogHelper#CheckService#", "exitInfo \u9875\u9762\u7f16\u53f7\uff1a" + pageCount);
                //页码
                int currentPage = pageCount;
                // Zero-based row offset of this page, less the rows this call already deleted. For
                // example, page 3 with page size 20 gives offset 40, or 20 after one page deleted.
                int offset = (currentPage - 1) * LogHelper.getInstance().getPageSize() - dbDataListForDelete.size();
                LogUtil.d("LogHelper#CheckService#", "offset\uff1a" + offset);
                //计算需要检出的结果条数
                int limit = (int) (dbDataTotalSize - offset);
                // limit is the rows left after offset, capped at one page. With 45 rows and page
                // size 20 and nothing deleted, page 3 gives offset 40 and limit 5. Page 1 gives
                // 45, which is capped to 20.
                if (LogHelper.getInstance().getPageSize() <= limit) {
                    //剩余记录不少于一页时，以一页的最大条数为准
                    limit = LogHelper.getInstance().getPageSize();
                }
                LogUtil.d("LogHelper#CheckService#", "exitInfo limit\uff1a" + limit);
                //本页查询结果
                dbDataListForOneCycle.clear();
                // The page list receives a fresh query result each pass; the rows it held before
                // are gone after the clear above.
                dbDataListForOneCycle.addAll(DBHelper.getInstance().getExitInfoList(offset, limit));
                // An empty result ends the method at once, even when pageCount is still below
                // pageTotal, so no later page of this type is tried in this call.
                if (dbDataListForOneCycle.size() == 0) {
                    return;
                }
                //上报本页的日志数据
                List<Map<String, Object>> data = new ArrayList<>();
                // Rows already marked as sending under the exit_ prefix, log type and id are
                // removed from the page list. They are not posted, not put in sendIds and not
                // deleted here. Every other row is marked with the multi_exit tag before the
                // request, so a concurrent run skips it.
                Iterator<ExitInfo> exitInfoIterator = dbDataListForOneCycle.iterator();
                while (exitInfoIterator.hasNext()) {
                    ExitInfo exitInfo = exitInfoIterator.next();
                    if (LogHelper.getInstance().isSending("exit_", exitInfo.getLogType(), exitInfo.getId())) {
                        LogUtil.d("LogHelper#CheckService#", "exitInfo \u672c\u6761\u8bb0\u5f55\u6b63\u5728\u4e0a\u62a5\uff0c\u5f53\u524d\u4efb\u52a1\u4e0d\u518d\u4e0a\u62a5 , logType: " + exitInfo.getLogType() + ",dbId: " + exitInfo.getId());
                        exitInfoIterator.remove();
                    } else {
                        LogHelper.getInstance().addSendingInfo("exit_", exitInfo.getLogType(), exitInfo.getId(), "multi_exit");
                        dbIdListConfirm.add(exitInfo.getId());
                        // Only the first marked row sets dbType. Later rows of another log type
                        // are still marked under their own type, but released under this one.
                        if (TextUtils.isEmpty(dbType)) {
                            dbType = exitInfo.getLogType();
                        }
                        // Each row becomes one map whose keys are the request fields, and the
                        // batch call posts the whole list in a single request.
                        Map<String, Object> map = new HashMap<>();
                        map.put("logType", exitInfo.getLogType());
                        map.put("uuid", exitInfo.getUuid());
                        map.put("uid", exitInfo.getUid());
                        map.put("launchId", exitInfo.getLaunchId());
                        map.put("utmCnt", exitInfo.getUtmCnt());
                        map.put("bdata", exitInfo.getBdata());
                        map.put("createTime", exitInfo.getCreateTime());
                        map.put("tech", exitInfo.getTech());
                        map.put("lver", exitInfo.getLver());
                        map.put("os", exitInfo.getOs());
                        map.put("phoneModel", exitInfo.getPhoneModel());
                        map.put("utmCnt_a", exitInfo.getUtmCnt_a());//增加区域a
                        data.add(map);
                    }
                }
                // When every row on the page was already being sent, data is empty. The page then
                // makes no request, deletes nothing, and the loop goes on to the next page.
                if (data.size() > 0) {
                    LogUtil.d("LogHelper#CheckService#", "\u5b9e\u9645\u5e94\u53d1\u9001\u8bb0\u5f55\u603b\u6570\uff1a" + dbDataListForOneCycle.size() + "current page:" + pageCount);
                    //本页记录的id，用于移除发送中标记
                    List<Long> sendIds = new ArrayList<>();
                    // After the iterator removals, the page list holds only the rows marked on
                    // this page. sendIds therefore releases exactly those marks and leaves marks
                    // held by other runs alone.
                    for (ExitInfo info : dbDataListForOneCycle) {
                        sendIds.add(info.getId());
                    }

                    //执行上报
                    Call call = LogReportClient.getService(LocalConstant.getInstance().getUserId(), LocalConstant.getInstance().getDeviceId(), LocalConstant.getInstance().getDistrictCode(), LocalConstant.getInstance().getLogServerUrl()).statisticsBatch(data);
                    // getService is called again for each page with the user id, device id,
                    // district code and server URL that LocalConstant returns at that moment.
                    // call.request() is read before execute only to log the URL.
                    LogUtil.d("LogHelper#", "request url: " + call.request().url());
                    try {
                        // execute blocks this worker thread until the server answers or the call
                        // fails. Any status outside the 2xx range counts as failure through
                        // isSuccessful.
                        Response resultDataResponse = call.execute();
                        if (resultDataResponse.isSuccessful()) {
                            //请求上报日志成功
                            dbDataListForDelete.addAll(dbDataListForOneCycle);
                            // This page's rows join dbDataListForDelete before the delete, so the
                            // delete receives every row uploaded so far in this call, earlier
                            // pages included. Later offsets subtract these rows.
                            LogUtil.d("LogHelper#CheckService#", "onResponse\uff1a" + " pushExitLog isSuccessful dbDataListForOneCycle:" + dbDataListForOneCycle.size());
                            //清除
                            LogUtil.d("LogHelper#CheckService#", "clear init info ..." + " dbDataListForDelete size:" + dbDataListForDelete.size());
                            //删除已上报成功的记录
                            DBHelper.getInstance().deleteExitInfoList(dbDataListForDelete);
                            // The sending marks are cleared only after the delete. Until then
                            // another run checking isSending cannot pick the same rows up.
                            LogHelper.getInstance().removeSendingInfo("exit_", dbType, sendIds);
                        } else {
                            // On an error status the rows stay stored and their marks are cleared,
                            // so a later run can send them again.
                            LogUtil.d("LogHelper#CheckService#", "onResponse\uff1a" + "pushExitLog error");
                            //移除sending数据，便于下次尝试
                            LogHelper.getInstance().removeSendingInfo("exit_", dbType, sendIds);
                            // In a do-while, continue jumps to the loop condition, so the next
                            // page is still fetched. The failed rows were not added to
                            // dbDataListForDelete, so the next offset starts past them.
                            continue;
                        }
                    } catch (IOException e) {
                        // An IOException means the request did not complete, for example a
                        // connection failure or timeout. It is handled like an error status: the
                        // rows stay, the marks are released, and the loop moves on.
                        e.printStackTrace();
                        LogUtil.d("LogHelper#CheckService#", "onFailure:" + "pushExitLog ");
                        //移除sending数据，便于下次尝试
                        LogHelper.getInstance().removeSendingInfo("exit_", dbType, sendIds);
                        continue;
                    }
                }
                LogUtil.d("LogHelper#CheckService#", "-------------------------------");
            } while (pageCount < pageTotal);
        }
    }


    /**
     * 分页请求 init info：组装需要发送的数据，服务器请求成功后删除数据，并重置标志位
     *
     * @param priority 日志优先级
     */
    private void pushInitLog(int priority) {
        // Uses the same paging, marking and delete flow as pushExitLog, applied to init rows with
        // the init_ prefix and the multi_init tag. It runs first in handleLog for each priority.
        LogUtil.d("LogHelper#CheckService#", "pushInitLog ... ");
        //获取总条数
        long dbDataTotalSize = DBHelper.getInstance().getInitInfoTotal(priority);
        if (dbDataTotalSize > 0) {
            LogUtil.d("LogHelper#CheckService#", "handleLog ... pushInitLog ... record > 0 ");
            LogUtil.d("LogHelper#CheckService#", "#############################################");
            LogUtil.d("LogHelper#CheckService#", "\u8bb0\u5f55\u603b\u6761\u6570\uff1a" + dbDataTotalSize);
            //计算总页数
            long pageTotal = (dbDataTotalSize + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil.d("LogHelper#CheckService#", "\u603b\u9875\u6570\uff1a" + pageTotal);
            int pageCount = 0;
            //循环迭代
            List<InitInfo> dbDataListForDelete = new ArrayList<>();
            List<Long> dbIdListConfirm = new ArrayList<>();
            List<InitInfo> dbDataListForOneCycle = new ArrayList<>();
            String dbType = "";
            do {
                pageCount++;
                LogUtil.d("LogHelper#CheckService#", "\u9875\u9762\u7f16\u53f7\uff1a" + pageCount);
                //页码
                int currentPage = pageCount;
                // The offset subtracts rows this call has already deleted. With page size 20 and
                // page 1 uploaded, page 2 reads from offset 20 - 20 = 0, where the former row 21
                // now sits.
                int offset = (currentPage - 1) * LogHelper.getInstance().getPageSize() - dbDataListForDelete.size();
                LogUtil.d("LogHelper#CheckService#", "offset\uff1a" + offset);
                //计算需要检出的结果条数
                int limit = (int) (dbDataTotalSize - offset);
                // For a last stretch of 7 remaining rows, limit stays 7; anything of at least one
                // page is cut to the page size.
                if (LogHelper.getInstance().getPageSize() <= limit) {
                    //剩余记录不少于一页时，以一页的最大条数为准
                    limit = LogHelper.getInstance().getPageSize();
                }
                LogUtil.d("LogHelper#CheckService#", "limit\uff1a" + limit);
                //本页查询结果
                dbDataListForOneCycle.clear();
                dbDataListForOneCycle.addAll(DBHelper.getInstance().getInitInfoList(offset, limit));
                // Returning here skips any pages left, just as in the exit upload.
                if (dbDataListForOneCycle.size() == 0) {
                    return;
                }

                //上报本页的日志数据
                List<Map<String, Object>> data = new ArrayList<>();
                Iterator<InitInfo> initInfoIterator = dbDataListForOneCycle.iterator();
                while (initInfoIterator.hasNext()) {
                    InitInfo initInfo = initInfoIterator.next();
                    // A row held by another run is dropped from this page entirely, so sendIds and
                    // the delete list never include it.
                    if (LogHelper.getInstance().isSending("init_", initInfo.getLogType(), initInfo.getId())) {
                        LogUtil.d("LogHelper#CheckService#", "init \u672c\u6761\u8bb0\u5f55\u6b63\u5728\u4e0a\u62a5\uff0c\u5f53\u524d\u4efb\u52a1\u4e0d\u518d\u4e0a\u62a5 , logType: " + initInfo.getLogType() + ",dbId: " + initInfo.getId());
                        initInfoIterator.remove();
                    } else {
                        LogHelper.getInstance().addSendingInfo("init_", initInfo.getLogType(), initInfo.getId(), "multi_init");
                        dbIdListConfirm.add(initInfo.getId());
                        if (TextUtils.isEmpty(dbType)) {
                            dbType = initInfo.getLogType();
                        }
                        // The init map carries more fields than the other types, including
                        // ipAdder, lat, lng, carrier, network, scr and b, each copied as stored.
                        Map<String, Object> map = new HashMap<>();
                        map.put("logType", initInfo.getLogType());
                        map.put("uuid", initInfo.getUuid());
                        map.put("uid", initInfo.getUid());
                        map.put("launchId", initInfo.getLaunchId());
                        map.put("utmCnt_a", initInfo.getUtmCnt_a());//增加区域a
                        map.put("lver", initInfo.getLver());
                        map.put("bdata", initInfo.getBdata());
                        map.put("ipAdder", initInfo.getIpAdder());//内网ip
                        map.put("lat", initInfo.getLat());//纬度
                        map.put("lng", initInfo.getLng());//经度
                        map.put("phoneModel", initInfo.getPhoneModel());//手机型号
                        map.put("carrier", initInfo.getCarrier());//运营商
                        map.put("network", initInfo.getNetwork());//网络
                        map.put("scr", initInfo.getScr());
                        map.put("os", initInfo.getOs());
                        map.put("createTime", initInfo.getCreateTime());
                        map.put("b", initInfo.getB());
                        map.put("tech", initInfo.getTech());
                        data.add(map);
                    }
                }
                // Only pages with at least one newly marked row are posted; a page of
                // already-sending rows costs no request.
                if (data.size() > 0) {
                    LogUtil.d("LogHelper#CheckService#", "init \u5b9e\u9645\u5e94\u53d1\u9001\u8bb0\u5f55\u603b\u6570\uff1a" + dbDataListForOneCycle.size() + "current page\uff1a" + pageCount);
                    //本页记录的id，用于移除发送中标记
                    List<Long> sendIds = new ArrayList<>();
                    for (InitInfo info : dbDataListForOneCycle) {
                        sendIds.add(info.getId());
                    }
                    //执行上报
                    Call call = LogReportClient.getService(LocalConstant.getInstance().getUserId(), LocalConstant.getInstance().getDeviceId(), LocalConstant.getInstance().getDistrictCode(), LocalConstant.getInstance().getLogServerUrl()).statisticsBatch(data);
                    // The URL log uses the plain LogHelper# tag rather than the service tag.
                    LogUtil.d("LogHelper#", "request url: " + call.request().url());
                    try {
                        Response resultDataResponse = call.execute();
                        // A 2xx response is the only path that deletes rows; every other outcome
                        // leaves them for a later run.
                        if (resultDataResponse.isSuccessful()) {
                            //请求上报日志成功
                            dbDataListForDelete.addAll(dbDataListForOneCycle);
                            LogUtil.d("LogHelper#CheckService#", "onResponse\uff1a" + "push Init Log isSuccessful dbDataList:" + dbDataListForOneCycle.size());
                            //清除
                            LogUtil.d("LogHelper#CheckService#", "clear init info ..." + "dbDataListForDelete size: " + dbDataListForDelete.size());
                            //删除已上报成功的记录
                            DBHelper.getInstance().deleteInitInfoList(dbDataListForDelete);
                            // Clearing the marks after the delete keeps these ids reserved until
                            // their rows are gone.
                            LogHelper.getInstance().removeSendingInfo("init_", dbType, sendIds);
                        } else {
                            LogUtil.d("LogHelper#CheckService#", "onResponse\uff1a" + "push Init Log error");
                            //移除sending数据，便于下次尝试
                            LogHelper.getInstance().removeSendingInfo("init_", dbType, sendIds);
                            // The failed page's rows are not counted as deleted, so the next
                            // page's offset steps over them.
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Same handling as an error status: marks are released and the next page
                        // is tried.
                        LogUtil.d("LogHelper#CheckService#", "onFailure\uff1a" + "pushInitLog");
                        //移除sending数据，便于下次尝试
                        LogHelper.getInstance().removeSendingInfo("init_", dbType, sendIds);
                        continue;
                    }
                }

                LogUtil.d("LogHelper#CheckService#", "init -------------------------------");
            } while (pageCount < pageTotal);
        }

    }


    /**
     * 分页请求 page info
     *
     * @param priority 日志优先级
     */
    private void pushPageLog(int priority) {
        // Follows the same flow as pushExitLog for page rows with the page_ prefix and the
        // multi_page tag. It adds one step: rows that upload successfully are also reported
        // through sendPageInfoListToFlutter.
        LogUtil.d("LogHelper#CheckService#", "pushPageLog ... ");
        //获取总条数
        long dbDataTotalSize = DBHelper.getInstance().getPageInfoTotal(priority);
        if (dbDataTotalSize > 0) {
            LogUtil.d("LogHelper#CheckService#", "handleLog ... pushPageLog ...  record > 0 ");
            LogUtil.d("LogHelper#CheckService#", "#############################################");
            LogUtil.d("LogHelper#CheckService#", "\u8bb0\u5f55\u603b\u6761\u6570\uff1a" + dbDataTotalSize);
            //计算总页数
            long pageTotal = (dbDataTotalSize + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil.d("LogHelper#CheckService#", "\u603b\u9875\u6570\uff1a" + pageTotal);
            //循环迭代
            int pageCount = 0;
            List<PageInfo> dbDataListForDelete = new ArrayList<>();
            List<Long> dbIdListConfirm = new ArrayList<>();
            List<PageInfo> dbDataListForOneCycle = new ArrayList<>();
            String dbType = "";
            do {
                pageCount++;
                LogUtil.d("LogHelper#CheckService#", "\u9875\u9762\u7f16\u53f7\uff1a" + pageCount);
                //页码
                int currentPage = pageCount;
                // Same offset rule: with page size 20 and 20 page rows deleted after page 1, page
                // 2 reads again from offset 0.
                int offset = (currentPage - 1) * LogHelper.getInstance().getPageSize() - dbDataListForDelete.size();
                LogUtil.d("LogHelper#CheckService#", "offset\uff1a" + offset);
                //计算需要检出的结果条数
                int limit = (int) (dbDataTotalSize - offset);
                if (LogHelper.getInstance().getPageSize() <= limit) {
                    //剩余记录不少于一页时，以一页的最大条数为准
                    limit = LogHelper.getInstance().getPageSize();
                }
                LogUtil.d("LogHelper#CheckService#", "limit\uff1a" + limit);
                //本页查询结果
                dbDataListForOneCycle.clear();
                // The rows fetched here replace the previous page's rows in the shared list.
                dbDataListForOneCycle.addAll(DBHelper.getInstance().getPageInfoList(offset, limit));
                if (dbDataListForOneCycle.size() == 0) {
                    // An empty query ends the page upload for this priority, and handleLog goes on
                    // to events.
                    return;
                }
                //上报本页的日志数据
                List<Map<String, Object>> data = new ArrayList<>();
                Iterator<PageInfo> pageInfoIterator = dbDataListForOneCycle.iterator();
                while (pageInfoIterator.hasNext()) {
                    PageInfo pageInfo = pageInfoIterator.next();
                    // Rows marked by another run are removed from the list before the request is
                    // built, so they are also left out of the callback below.
                    if (LogHelper.getInstance().isSending("page_", pageInfo.getLogType(), pageInfo.getId())) {
                        LogUtil.d("LogHelper#CheckService#", "page \u672c\u6761\u8bb0\u5f55\u6b63\u5728\u4e0a\u62a5\uff0c\u5f53\u524d\u4efb\u52a1\u4e0d\u518d\u4e0a\u62a5 , logType: " + pageInfo.getLogType() + ",dbId: " + pageInfo.getId());
                        pageInfoIterator.remove();
                    } else {
                        LogHelper.getInstance().addSendingInfo("page_", pageInfo.getLogType(), pageInfo.getId(), "multi_page");
                        dbIdListConfirm.add(pageInfo.getId());
                        if (TextUtils.isEmpty(dbType)) {
                            dbType = pageInfo.getLogType();
                        }
                        // The upload map copies fifteen fields of the row, including utmUrl and
                        // pageName.
                        Map<String, Object> map = new HashMap<>();
                        map.put("utmCnt_b", pageInfo.getUtmCnt_b());
                        map.put("utmCnt_a", pageInfo.getUtmCnt_a());
                        map.put("uuid", pageInfo.getUuid());
                        map.put("utmUrl", pageInfo.getUtmUrl());
                        map.put("logType", pageInfo.getLogType());
                        map.put("launchId", pageInfo.getLaunchId());
                        map.put("utmCnt_e", pageInfo.getUtmCnt_e());
                        map.put("bdata", pageInfo.getBdata());
                        map.put("createTime", pageInfo.getCreateTime());
                        map.put("pageName", pageInfo.getPageName());
                        map.put("tech", pageInfo.getTech());
                        map.put("lver", pageInfo.getLver());
                        map.put("os", pageInfo.getOs());
                        map.put("phoneModel", pageInfo.getPhoneModel());
                        map.put("uid", pageInfo.getUid());
                        data.add(map);
                    }
                }

                if (data.size() > 0) {
                    // This line logs data.size(), the rows actually posted. It equals the page
                    // list size here because skipped rows were removed from that list.
                    LogUtil.d("LogHelper#CheckService#", "page \u5b9e\u9645\u5e94\u53d1\u9001\u8bb0\u5f55\u603b\u6570\uff1a" + data.size() + "---\u7b2c" + pageCount + "\u9875");
                    //本页记录的id，用于移除发送中标记
                    List<Long> sendIds = new ArrayList<>();
                    for (PageInfo info : dbDataListForOneCycle) {
                        sendIds.add(info.getId());
                    }
                    //执行上报
                    Call call = LogReportClient.getService(LocalConstant.getInstance().getUserId(), LocalConstant.getInstance().getDeviceId(), LocalConstant.getInstance().getDistrictCode(), LocalConstant.getInstance().getLogServerUrl()).statisticsBatch(data);
                    LogUtil.d("LogHelper#", "request url: " + call.request().url());
                    try {
                        Response resultDataResponse = call.execute();
                        if (resultDataResponse.isSuccessful()) {
                            //请求上报日志成功
                            dbDataListForDelete.addAll(dbDataListForOneCycle);
                            LogUtil.d("LogHelper#CheckService#", "onResponse\uff1a" + "page isSuccessful dbDataList size:" + dbDataListForOneCycle.size());
                            //清除
                            LogUtil.d("LogHelper#CheckService#", "clear page info .." + ":  dbDataListForDelete size:" + dbDataListForDelete.size());
                            //删除已上报成功的记录
                            DBHelper.getInstance().deletePageInfoList(dbDataListForDelete);
                            // The report happens after the delete and before the marks are
                            // cleared. The callback copies the fields into new maps, so clearing
                            // the page list on the next pass does not change what reaches the main
                            // thread.
                            sendPageInfoListToFlutter(dbDataListForOneCycle, pageCount);
                            // Marks for this page are released only after both the delete and the
                            // callback have been queued.
                            LogHelper.getInstance().removeSendingInfo("page_", dbType, sendIds);
                        } else {
                            LogUtil.d("LogHelper#CheckService#", "onResponse\uff1a" + "page error");
                            //移除sending数据，便于下次尝试
                            LogHelper.getInstance().removeSendingInfo("page_", dbType, sendIds);
                            // Failed page rows are neither deleted nor reported through the
                            // callback.
                            continue;
                        }
                    } catch (IOException e) {
                        // This IOException is printed but not logged through LogUtil before the
                        // marks are released and the loop moves on.
                        e.printStackTrace();
                        //移除sending数据，便于下次尝试
                        LogHelper.getInstance().removeSendingInfo("page_", dbType, sendIds);
                        continue;
                    }
                }
                LogUtil.d("LogHelper#CheckService#", "page -------------------------------");
            } while (pageCount < pageTotal);
        }

    }


    /**
     * 将post请求上传成功的page日志更新到flutter端
     *
     * @param list      上报成功的page日志
     * @param pageCount 当前页码
     */
    private void sendPageInfoListToFlutter(List<PageInfo> list, int pageCount) {
        // Copies five fields of each uploaded row: utmCnt_b, bdata, logType, createTime and
        // utmUrl. pageCount only feeds the log line.
        final List<Object> successData = new ArrayList<>();
        for (PageInfo page : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("utmCnt_b", page.getUtmCnt_b());
            map.put("bdata", page.getBdata());
            map.put("logType", page.getLogType());
            map.put("createTime", page.getCreateTime());
            map.put("utmUrl", page.getUtmUrl());
            successData.add(map);
        }
        LogUtil.d("LogHelper#CheckService#", "event update data to flutter," + "size:" + list.size() + "-----current page " + pageCount);
        // The channel call is posted to the main looper because this method runs on the worker
        // thread, and Flutter method channels have to be invoked on the main thread. post returns
        // at once, so the callback may run while later pages are still uploading.
        final Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Sends the whole list under the method name updateCallBack, once for each
                // successful page.
                LogHelper.getInstance().getLogChannel().invokeMethod("updateCallBack", successData);

            }
        });
    }


    /**
     * 分页请求 event info
     *
     * @param priority 日志优先级
     */
    private void pushEventLog(int priority) {
        // Follows the same flow for event rows with the event_ prefix and the multi_event tag.
        // Here the sending marks are cleared before the rows are reported through
        // sendEventInfoListToFlutter, and the fetched size is logged before the empty check.
        LogUtil.d("LogHelper#CheckService#", "pushEventLog ... ");
        //获取总条数
        long dbDataTotalSize = DBHelper.getInstance().getEventInfoTotal(priority);
        if (dbDataTotalSize > 0) {
            LogUtil.d("LogHelper#CheckService#", "handleLog ... pushEventLog ... record > 0 ");
            LogUtil.d("LogHelper#CheckService#", "#############################################");
            LogUtil.d("LogHelper#CheckService#", "\u8bb0\u5f55\u603b\u6761\u6570\uff1a" + dbDataTotalSize);
            //计算总页数
            long pageTotal = (dbDataTotalSize + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil.d("LogHelper#CheckService#", "\u603b\u9875\u6570\uff1a" + pageTotal);
            //循环迭代
            int pageCount = 0;
            List<EventInfo> dbDataListForDelete = new ArrayList<>();
            List<Long> dbIdListConfirm = new ArrayList<>();
            List<EventInfo> dbDataListForOneCycle = new ArrayList<>();
            String dbType = "";
            do {
                pageCount++;
                LogUtil.d("LogHelper#CheckService#", "event \u9875\u9762\u7f16\u53f7\uff1a" + pageCount);
                //页码
                int currentPage = pageCount;
                // Offsets shift back by the event rows deleted so far: page 3 with page size 20
                // and one page deleted starts at 40 - 20 = 20.
                int offset = (currentPage - 1) * LogHelper.getInstance().getPageSize() - dbDataListForDelete.size();
                LogUtil.d("LogHelper#CheckService#", "offset\uff1a" + offset);
                //计算需要检出的结果条数
                int limit = (int) (dbDataTotalSize - offset);
                if (LogHelper.getInstance().getPageSize() <= limit) {
                    //剩余记录不少于一页时，以一页的最大条数为准
                    limit = LogHelper.getInstance().getPageSize();
                }
                LogUtil.d("LogHelper#CheckService#", "limit\uff1a" + limit);
                //本页查询结果
                dbDataListForOneCycle.clear();
                // The shared page list is refilled from getEventInfoList with the offset and limit
                // above.
                dbDataListForOneCycle.addAll(DBHelper.getInstance().getEventInfoList(offset, limit));
                LogUtil.d("LogHelper#CheckService#", "event \u521d\u59cb\u83b7\u53d6 dbDataListForOneCycle " + " length " + dbDataListForOneCycle.size());
                // An empty fetch ends the event upload and so the whole handleLog pass for this
                // priority, since events come last.
                if (dbDataListForOneCycle.size() == 0) {
                    return;
                }
                //上报本页的日志数据
                List<Map<String, Object>> data = new ArrayList<>();
                Iterator<EventInfo> eventInfoIterator = dbDataListForOneCycle.iterator();
                while (eventInfoIterator.hasNext()) {
                    EventInfo event = eventInfoIterator.next();
                    // Rows marked by another run are dropped here, so they appear in neither the
                    // request, sendIds, the delete nor the callback.
                    if (LogHelper.getInstance().isSending("event_", event.getLogType(), event.getId())) {
                        LogUtil.d("LogHelper#CheckService#", "event \u672c\u6761\u8bb0\u5f55\u6b63\u5728\u4e0a\u62a5\uff0c\u5f53\u524d\u4efb\u52a1\u4e0d\u518d\u4e0a\u62a5 , logType: " + event.getLogType() + ",dbId: " + event.getId());
                        eventInfoIterator.remove();
                    } else {
                        LogHelper.getInstance().addSendingInfo("event_", event.getLogType(), event.getId(), "multi_event");
                        dbIdListConfirm.add(event.getId());
                        if (TextUtils.isEmpty(dbType)) {
                            dbType = event.getLogType();
                        }
                        // The event map carries the most fields, including mx, my, evt and
                        // utmCnt_b through utmCnt_e.
                        Map<String, Object> map = new HashMap<>();
                        map.put("utmCnt_b", event.getUtmCnt_b());
                        map.put("utmCnt_a", event.getUtmCnt_a());
                        map.put("scr", event.getScr());
                        map.put("mx", event.getMx());
                        map.put("my", event.getMy());
                        map.put("uuid", event.getUuid());
                        map.put("uid", event.getUid());
                        map.put("evt", event.getEvt());
                        map.put("logType", event.getLogType());
                        map.put("utmCnt_c", event.getUtmCnt_c());
                        map.put("utmCnt_d", event.getUtmCnt_d());
                        map.put("utmCnt_e", event.getUtmCnt_e());
                        map.put("launchId", event.getLaunchId());
                        map.put("bdata", event.getBdata());
                        map.put("createTime", event.getCreateTime());
                        map.put("tech", event.getTech());
                        map.put("lver", event.getLver());
                        map.put("os", event.getOs());
                        map.put("phoneModel", event.getPhoneModel());
                        data.add(map);
                    }
                }
                // With no newly marked rows on the page, the request is skipped and the next page
                // is fetched.
                if (data.size() > 0) {
                    //本页记录的id，用于移除发送中标记
                    List<Long> sendIds = new ArrayList<>();
                    for (EventInfo info : dbDataListForOneCycle) {
                        sendIds.add(info.getId());
                    }
                    LogUtil.d("LogHelper#CheckService#", "event \u5b9e\u9645\u5e94\u53d1\u9001\u7b2c" + pageCount + "\u9875\u7684\uff0c" + dbDataListForOneCycle.size() + "\u6761\u6570\u636e");
                    // Each page builds its service from the current LocalConstant values before
                    // the batch call.
                    Call call = LogReportClient.getService(LocalConstant.getInstance().getUserId(), LocalConstant.getInstance().getDeviceId(), LocalConstant.getInstance().getDistrictCode(), LocalConstant.getInstance().getLogServerUrl()).statisticsBatch(data);
                    LogUtil.d("LogHelper#", "request url: " + call.request().url());
                    try {
                        // Blocks until the server responds; only a 2xx status counts as success.
                        Response resultDataResponse = call.execute();
                        if (resultDataResponse.isSuccessful()) {
                            //请求上报日志成功
                            dbDataListForDelete.addAll(dbDataListForOneCycle);
                            LogUtil.d("LogHelper#CheckService#", "event onResponse\uff1a" + "isSuccessful dbDataListForOneCycle size:" + dbDataListForOneCycle.size());
                            LogUtil.d("LogHelper#CheckService#", "event onResponse\uff1a" + "isSuccessful dbDataListForDelete size:" + dbDataListForDelete.size());
                            //清除
                            LogUtil.d("LogHelper#CheckService#", "clear event info ..." + "sendIds size: " + sendIds.size());
                            //删除已上报成功的记录
                            DBHelper.getInstance().deleteEventInfoList(dbDataListForDelete);
                            // Marks are released before the callback is queued, which is the
                            // reverse of the page upload.
                            LogHelper.getInstance().removeSendingInfo("event_", dbType, sendIds);
                            // Queues the main-thread report of this page's rows; the data is
                            // copied first, so the next page's clear does not affect it.
                            sendEventInfoListToFlutter(dbDataListForOneCycle, pageCount);
                        } else {
                            LogUtil.d("LogHelper#CheckService#", "event onResponse\uff1a" + "error");
                            // On an error status the event rows stay stored for a later run, and
                            // their marks are released.
                            LogHelper.getInstance().removeSendingInfo("event_", dbType, sendIds);
                            LogUtil.d("LogHelper#CheckService#", "event onResponse\uff1a" + "is unsuccessful ,current page" + pageCount);
                            // continue goes to the loop condition, so later event pages are still
                            // tried in this call.
                            continue;
                        }
                    } catch (IOException e) {
                        // A failed call leaves the rows in place and frees their marks before
                        // moving to the next page.
                        e.printStackTrace();
                        LogHelper.getInstance().removeSendingInfo("event_", dbType, sendIds);
                        LogUtil.d("LogHelper#CheckService#", "event onResponse\uff1a" + "is IOException ,current page" + pageCount);
                        continue;
                    }
                }
                LogUtil.d("LogHelper#CheckService#", "event -------------------------------");
            } while (pageCount < pageTotal);
        }

    }

    /**
     * 将post请求上传成功的event日志更新到flutter端
     *
     * @param list      上报成功的event日志
     * @param pageCount 当前页码
     */
    private void sendEventInfoListToFlutter(List<EventInfo> list, int pageCount) {
        // Copies seven fields of each uploaded event. The stored bdata goes out under the key
        // bData here, while the upload map and the page callback use bdata.
        final List<Object> successData = new ArrayList<>();
        for (EventInfo event : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("utmCnt_b", event.getUtmCnt_b());
            map.put("utmCnt_c", event.getUtmCnt_c());
            map.put("utmCnt_d", event.getUtmCnt_d());
            map.put("evt", event.getEvt());
            map.put("createTime", event.getCreateTime());
            map.put("tech", event.getTech());
            map.put("bData", event.getBdata());
            successData.add(map);
        }
        LogUtil.d("LogHelper#CheckService#", "event update data to flutter," + "size:" + list.size() + "-----current page " + pageCount);
        // Looper.getMainLooper gives the same main looper as getMainLooper in the page variant, so
        // this callback also runs later on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same updateCallBack method name as the page report, so event and page
                // lists go to one receiving method.
                LogHelper.getInstance().getLogChannel().invokeMethod("updateCallBack", successData);
            }
        });
    }


}
