/*
 * Finds a view by id among root's descendants, searching each direct child's subtree in order and
 * returning the first match.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up the screen's views.
 */
public final class ViewBindings {

    /** The view with this id below root, or null. */
    public static View findChildViewById(View root, int id) {
        // A root that is not a ViewGroup, or has no children, gives null; root's own id is never
        // matched.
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
}
