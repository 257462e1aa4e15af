package cn.gov.brinevo.gpcclient.utils

/**
 * 各端的 appType / appClientType 取值
 */
enum class AppType(val value: Int) {
    ZCY(1),
    GYS(2),
    DS(3),
    INTEGRATION(4),
    REIMBURSE(5),
    ZLB(6)
}
