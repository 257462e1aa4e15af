/*
 * Holds one row of the event log table: identifiers, business and page codes, screen coordinates,
 * log type, priority, a JSON-like tech string and device details. Every field uses a boxed or
 * String type, so any column can be null and unset values stay null rather than zero. There are
 * three constructors: an empty one, an id-only one and one taking all 22 values positionally, in
 * the field order declared here. Setters do no validation.
 */
package com.brinevo.gov.log.greendao;

public class EventInfo {
    // 事件信息：init、page、event、exit
    private Long id;
    // 业务类型：供应商、食堂业务、综合业务等
    private String utmCnt_b;
    // 页面唯一ID
    private String utmCnt_a;
    // 设备屏幕
    private String scr;
    // x坐标
    private Double mx;
    // y坐标
    private Double my;
    // 设备ID
    private String uuid;
    // 用户ID
    private String uid;
    // event标志
    private String evt;
    // 日志类型：0：初始化，1：页面进入，2：页面内事件，3：退出页面，4：退出应用
    private String logType;
    // 事件内容
    private String utmCnt_c;
    // 事件结果
    private String utmCnt_d;
    // 进入页面是记录前一个页面的ID
    private Long utmCnt_e;
    /**
     * The fields from here down have no descriptive comment of their own. Their meaning can only
     * be read from how callers fill them.
     */
    private Long launchId;
    private String umEventId;
    /**
     * This is nullable. Constants.Log declares the int priority values 0, 1 and 10, plus 100.
     */
    private Integer priority;
    private String bdata;
    /**
     * This is a plain string, so any structured value must be serialized before it is set.
     */
    private String tech;
    /**
     * A Long with no unit enforced, so callers must agree on one.
     */
    private Long createTime;
    private String lver;
    private String os;
    private String phoneModel;

    /**
     * The empty constructor leaves every field null for filling through setters.
     */
    public EventInfo() {
    }

    public EventInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional. Many neighbours share a type (String, Double, Long), so swapping
     * two of them still compiles but stores values in the wrong columns.
     */
    public EventInfo(Long id, String utmCnt_b, String utmCnt_a, String scr,
            Double mx, Double my, String uuid, String uid, String evt,
            String logType, String utmCnt_c, String utmCnt_d, Long utmCnt_e,
            Long launchId, String umEventId, Integer priority, String bdata,
            String tech, Long createTime, String lver, String os,
            String phoneModel) {
        this.id = id;
        this.utmCnt_b = utmCnt_b;
        this.utmCnt_a = utmCnt_a;
        this.scr = scr;
        this.mx = mx;
        this.my = my;
        this.uuid = uuid;
        this.uid = uid;
        this.evt = evt;
        this.logType = logType;
        this.utmCnt_c = utmCnt_c;
        this.utmCnt_d = utmCnt_d;
        this.utmCnt_e = utmCnt_e;
        this.launchId = launchId;
        this.umEventId = umEventId;
        this.priority = priority;
        this.bdata = bdata;
        this.tech = tech;
        this.createTime = createTime;
        this.lver = lver;
        this.os = os;
        this.phoneModel = phoneModel;
    }

    public Long getId() {
        return id;
    }

    /**
     * A null id is allowed, and nothing here assigns one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUtmCnt_b() {
        return utmCnt_b;
    }

    public void setUtmCnt_b(String utmCnt_b) {
        this.utmCnt_b = utmCnt_b;
    }

    public String getUtmCnt_a() {
        return utmCnt_a;
    }

    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }

    public String getScr() {
        return scr;
    }

    public void setScr(String scr) {
        this.scr = scr;
    }

    /**
     * This may return null when no coordinate was recorded, so unboxing it directly would throw.
     */
    public Double getMx() {
        return mx;
    }

    public void setMx(Double mx) {
        this.mx = mx;
    }

    public Double getMy() {
        return my;
    }

    public void setMy(Double my) {
        this.my = my;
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

    public String getEvt() {
        return evt;
    }

    public void setEvt(String evt) {
        this.evt = evt;
    }

    public String getLogType() {
        return logType;
    }

    /**
     * Any string is accepted. The documented codes are "0" to "4", matching the
     * Constants.Log.LogType* values.
     */
    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getUtmCnt_c() {
        return utmCnt_c;
    }

    public void setUtmCnt_c(String utmCnt_c) {
        this.utmCnt_c = utmCnt_c;
    }

    public String getUtmCnt_d() {
        return utmCnt_d;
    }

    public void setUtmCnt_d(String utmCnt_d) {
        this.utmCnt_d = utmCnt_d;
    }

    public Long getUtmCnt_e() {
        return utmCnt_e;
    }

    public void setUtmCnt_e(Long utmCnt_e) {
        this.utmCnt_e = utmCnt_e;
    }

    public Long getLaunchId() {
        return launchId;
    }

    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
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

    /**
     * No check ties this to the priority constants, so any Integer or null is kept.
     */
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

    /**
     * The value is stored verbatim. Nothing here parses or validates it as JSON.
     */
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

    /**
     * Like the other setters, this stores the value verbatim, with no trimming or null check.
     */
    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

}
