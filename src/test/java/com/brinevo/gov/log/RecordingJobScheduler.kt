package com.brinevo.gov.log

import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

/**
 * Robolectric's JobScheduler keeps the job of JobIntentService.enqueueWork but drops its work
 * item and runs nothing; this one also keeps the work, so a test can run it (see LogSdkTest.runWork).
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class RecordingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {

    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        enqueued.add(job.service.className to work.intent)
        return super.enqueue(job, work)
    }

    companion object {
        /** service class name and work intent, oldest first (JobIntentService keeps its enqueuer per class for the whole run). */
        val enqueued: MutableList<Pair<String, Intent>> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
