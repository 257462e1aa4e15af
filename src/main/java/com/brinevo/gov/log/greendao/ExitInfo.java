/*
 * Holds one exit-log record as a plain mutable bean: a Long id plus fourteen other fields, each
 * with a getter and setter that store or return the value without checks or conversion. Unlike
 * EventInfo it has one utmCnt field besides utmCnt_a, and no screen or coordinate fields.
 */
package com.brinevo.gov.log.greendao;

public class ExitInfo {

    /**
     * Every field uses a boxed or reference type, so each can be null, meaning not set, rather
     * than defaulting to 0 or false.
     */
    private Long id;
    private String logType;
    private String uuid;
    private String uid;
    private Long launchId;
    private String utmCnt;
    private String umEventId;
    /**
     * Boxed Integer, so an unset priority is null and not 0.
     */
    private Integer priority;
    private String bdata;
    private String tech;
    /**
     * Boxed Long, so an unset createTime is null; nothing here fills it in or checks its range.
     */
    private Long createTime;
    private String lver;
    private String os;
    private String phoneModel;
    private String utmCnt_a;

    /**
     * Leaves every field null, including id.
     */
    public ExitInfo() {
    }

    /**
     * Sets only the id and leaves the other fourteen fields null.
     */
    public ExitInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and follow the field declaration order. Most are Strings, so
     * swapping two of them, such as uuid and uid, still compiles and silently stores the values in
     * the wrong fields.
     */
    public ExitInfo(Long id, String logType, String uuid, String uid, Long launchId, String utmCnt, String umEventId, Integer priority, String bdata, String tech, Long createTime, String lver, String os, String phoneModel, String utmCnt_a) {
        this.id = id;
        this.logType = logType;
        this.uuid = uuid;
        this.uid = uid;
        this.launchId = launchId;
        this.utmCnt = utmCnt;
        this.umEventId = umEventId;
        this.priority = priority;
        this.bdata = bdata;
        this.tech = tech;
        this.createTime = createTime;
        this.lver = lver;
        this.os = os;
        this.phoneModel = phoneModel;
        this.utmCnt_a = utmCnt_a;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getLaunchId() {
        return launchId;
    }

    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
    }

    /**
     * utmCnt is a separate field from utmCnt_a; setting one never changes the other.
     */
    public String getUtmCnt() {
        return utmCnt;
    }

    public void setUtmCnt(String utmCnt) {
        this.utmCnt = utmCnt;
    }

    public String getUmEventId() {
        return umEventId;
    }

    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getBdata() {
        return bdata;
    }

    public void setBdata(String bdata) {
        this.bdata = bdata;
    }

    public String getTech() {
        return tech;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getLver() {
        return lver;
    }

    public void setLver(String lver) {
        this.lver = lver;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getUtmCnt_a() {
        return utmCnt_a;
    }

    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }

}
