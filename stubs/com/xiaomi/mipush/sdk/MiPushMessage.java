// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): not the SDK, only what this app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** The app's handlers take it but read nothing from it. */
public class MiPushMessage implements Serializable {
}
