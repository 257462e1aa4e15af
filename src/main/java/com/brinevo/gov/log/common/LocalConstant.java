/*
 * Keeps one process-wide object whose four strings are null until their setters run. Each later
 * set replaces the earlier value.
 */
package com.brinevo.gov.log.common;

/**
 * Values doInit stores for the upload services: the cookies' user, device and district, and the
 * log server url.
 */
public class LocalConstant {
    /**
     * Created when the class is initialized, so getInstance returns this same object on every
     * call.
     */
    private static final LocalConstant instance = new LocalConstant();

    private String userId;
    private String deviceId;
    private String districtCode;
    private String logServerUrl;

    public static LocalConstant getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getLogServerUrl() {
        return logServerUrl;
    }

    public void setLogServerUrl(String logServerUrl) {
        this.logServerUrl = logServerUrl;
    }
}
