/*
 * Receives a share outcome; AbstractShare sends code 1, 0 or -1 with a message.
 */
package cn.gov.brinevo.gpcclient.module.share

interface ShareCompleteHandler {
    fun onHandler(code: Int, msg: String)
}
