package androidx.core.app;

/**
 * A JobIntentService whose work queue survives a job the system has already stopped: dequeueWork
 * (package-private, hence this package) then throws SecurityException, which would crash the
 * process; here it ends the work instead.
 */
public abstract class SafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
