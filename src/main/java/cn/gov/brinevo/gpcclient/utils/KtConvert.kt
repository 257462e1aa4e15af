/*
 * Shows a value that is computed lazily on its first print.
 */
package cn.gov.brinevo.gpcclient.utils

// 这里采用by lazy实现延时加载 lazy修饰后变量为val
class KtConvert{

    private val name:Int by lazy {
        1
    }

    fun printName(){
        println(name)
    }

}
