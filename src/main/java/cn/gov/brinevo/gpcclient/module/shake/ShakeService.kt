/*
 * Detects a shake from accelerometer readings and opens DebugActivity with a toast when it finds
 * one. start registers the listener; stop unregisters it and clears the context, so a shake that
 * arrives after stop shows nothing. Readings are checked at most once per 500 ms, counted from
 * start or from the last checked reading.
 */
package cn.gov.brinevo.gpcclient.module.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import cn.gov.brinevo.gpcclient.ui.activity.DebugActivity
import es.dmoral.toasty.Toasty
import kotlin.math.sqrt

class ShakeService(context: Context?) : SensorEventListener {
    private var context: Context? = context
    private var sensorManager: SensorManager? = null
    /**
     * Reset by start, so readings in the first 500 ms after it are skipped.
     */
    private var lastTimestamp: Long = System.currentTimeMillis()

    fun start(context: Context) {
        this.context = context
        this.lastTimestamp = System.currentTimeMillis()
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager!!.registerListener(
            this,
            sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_UI
        )
    }

    fun stop() {
        this.context = null
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    //摇一摇应用重力加速
    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        // Readings within 500 ms of the last checked one are dropped; the timestamp moves on for
        // every checked reading, shaking or not, so dropped readings do not extend the wait.
        if (sensorEvent != null) {
            //判断两次检查时间间隔大于500毫秒
            if ((lastTimestamp + 500) < System.currentTimeMillis()) {
                //获取x轴方向的加速度
                val accelerationX: Float = sensorEvent.values[0]
                //获取y轴方向的加速度
                val accelerationY: Float = sensorEvent.values[1]
                //获取z轴方向的加速度
                var accelerationZ: Float = sensorEvent.values[2]
                //剔除地球重力加速度影响
                accelerationZ -= SensorManager.GRAVITY_EARTH
                // Magnitude of the reading in units of gravity, after gravity is removed from z; a
                // phone lying flat and still (0, 0, 9.81) gives 0, while x = 15 gives about 1.53,
                // which passes 1.2.
                val g = sqrt(
                    (accelerationX / SensorManager.GRAVITY_EARTH).toDouble()
                            * (accelerationX / SensorManager.GRAVITY_EARTH).toDouble() +
                            (accelerationY / SensorManager.GRAVITY_EARTH).toDouble() *
                            (accelerationY / SensorManager.GRAVITY_EARTH).toDouble() +
                            (accelerationZ / SensorManager.GRAVITY_EARTH).toDouble() *
                            (accelerationZ / SensorManager.GRAVITY_EARTH).toDouble()
                )
                //当g值大于1.2左右时，刚好为手机摇晃时摇动的幅度
                var shakeMin = 1.2f
                if (g > shakeMin) {
                    maybeShake()
                }
                //更新时间间隔
                lastTimestamp = System.currentTimeMillis()
            }
        }
    }

    /**
     * Uses the context stored by the constructor or by the last start call.
     */
    private fun maybeShake() {
        /*
         * Start DebugActivity
         */
        if (context != null) {
            DebugActivity.startActivity(context!!)
            Toasty.success(context!!, "摇一摇").show()
        }
    }
}
