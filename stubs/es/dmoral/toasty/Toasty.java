// Stand-in for Toasty (es.dmoral.toasty): not the library, only what this app calls.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/** The toasts are plain android.widget.Toast (no icon, no tint). */
public final class Toasty {
    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    /** The look of the toasts; the plain ones here have nothing to set. */
    public static final class Config {
        private static final Config INSTANCE = new Config();

        private Config() {
        }

        public static Config getInstance() {
            return INSTANCE;
        }

        public void apply() {
        }
    }
}
