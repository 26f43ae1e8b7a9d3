/*
 * Binds the loading layout: a FrameLayout, a ProgressBar, and nested top-bar and bottom-bar
 * bindings under a RelativeLayout root. inflate and inflateAndAttach inflate LayoutIds.loading,
 * optionally add it to a parent, and pass it to bind. bind checks the four children in order and
 * constructs the object only if all are present. Otherwise it throws with the first missing id's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

public final class LoadingBinding {

    private final RelativeLayout root;

    public final FrameLayout frame;

    public final ProgressBar progressBar;

    /**
     * Produced by SingleViewBinding.bind on the child found under ViewIds.topBar.
     */
    public final SingleViewBinding topBar;

    public final BottomBarBinding bottomBar;

    private LoadingBinding(RelativeLayout root,
                           FrameLayout frame,
                           ProgressBar progressBar,
                           SingleViewBinding topBar,
                           BottomBarBinding bottomBar) {
        this.root = root;
        this.frame = frame;
        this.progressBar = progressBar;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * No parent is given, so the root's layout_* attributes are ignored and the view stays
     * detached.
     */
    public static LoadingBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent fails at addView, since inflation itself never
     * attaches.
     */
    public static LoadingBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order: loadingFrame, progressBar, topBar, bottomBar. The first null wins the error message.
     */
    public static LoadingBinding bind(View view) {
        int id;

        id = ViewIds.loadingFrame;
        FrameLayout frame = (FrameLayout) ViewFinder.findView(view, id);

        if (frame != null) {

            id = ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findView(view, id);

            if (progressBar != null) {

                id = ViewIds.topBar;
                View topBarView = ViewFinder.findView(view, id);

                if (topBarView != null) {
                    // Built before bottomBar is checked. If bottomBar is missing, this binding is
                    // thrown away.
                    SingleViewBinding topBar = SingleViewBinding.bind(topBarView);

                    id = ViewIds.bottomBar;
                    View bottomBarView = ViewFinder.findView(view, id);

                    if (bottomBarView != null) {
                        BottomBarBinding bottomBar = BottomBarBinding.bind(bottomBarView);

                        return new LoadingBinding((RelativeLayout) view, frame, progressBar,
                                topBar, bottomBar);
                    }
                }
            }
        }

        // Example: frame and progressBar found, the topBar lookup null. id is ViewIds.topBar, and
        // that name is reported.
        String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
