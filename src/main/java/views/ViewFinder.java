package views;

import android.view.View;

/** Looks up a view by id below a binding's root view; null when absent. */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * Returns the root itself when its own id matches, otherwise the first match below it, or
     * null.
     */
    public static View findView(View rootView, int id) {
        return rootView.findViewById(id);
    }

    public static View findChild(View rootView, int id) {
        return findView(rootView, id);
    }
}
