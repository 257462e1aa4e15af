package cn.gov.brinevo.gpcclient.ui.activity

/**
 * webview 事件接口
 */
interface WebViewEvent {

    /**
     * 接收到标题
     */
    fun onReceiveTitle(title: String?)
}
