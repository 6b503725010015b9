package androidx.emoji2.text;

import android.os.Build;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;

public final class o_2 {

    /** The view with this id below root, or null. */
    public static View g(View root, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View view = group.getChildAt(i).findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Whether tracing is on; Trace.isEnabled exists from Android 10. */
    public static boolean u() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }
}
