/*
 * Wraps a view that is itself a RelativeLayout, storing that one object as both rootView and
 * contentView without any child lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

/** Binding for layouts that consist of one RelativeLayout. */
public final class SingleViewBinding {
    private final RelativeLayout rootView;
    public final RelativeLayout contentView;

    private SingleViewBinding(RelativeLayout rootView, RelativeLayout contentView) {
        this.rootView = rootView;
        this.contentView = contentView;
    }

    public static SingleViewBinding bind(View rootView) {
        // An explicit null check, which happens before the cast below can throw ClassCastException
        // for a non-RelativeLayout view.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        RelativeLayout root = (RelativeLayout) rootView;
        return new SingleViewBinding(root, root);
    }
}
