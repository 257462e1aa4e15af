// Stand-in for MobSDK (com.mob, the base of ShareSDK): not the SDK, only what this app calls.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable error);
}
