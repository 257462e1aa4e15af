/*
 * Single-method callback for reporting successful Flutter initialization.
 */
package cn.gov.brinevo.gpcclient.module.channel;

public interface OnFlutterInitListener {
    /**
     * 初始化成功
     */
    void onSuccess();
}
