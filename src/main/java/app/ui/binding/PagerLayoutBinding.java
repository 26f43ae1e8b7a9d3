/*
 * Binds the pager layout: nested top-bar and bottom-bar bindings plus a ViewPager under a
 * RelativeLayout root. inflate and inflateAndAttach inflate LayoutIds.pagerLayout, optionally add
 * it to a parent, then call bind. bind checks topBar, bottomBar, then viewPager, and builds the
 * object only when all three exist. Otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

public final class PagerLayoutBinding {
    private final RelativeLayout root;
    public final SingleViewBinding topBar;
    public final BottomBarBinding bottomBar;
    public final ViewPager viewPager;

    private PagerLayoutBinding(RelativeLayout root, SingleViewBinding topBar, BottomBarBinding bottomBar, ViewPager viewPager) {
        this.root = root;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.viewPager = viewPager;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * A null parent means no layout params from the root's layout_* attributes, and no attachment.
     */
    public static PagerLayoutBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * Requires a non-null parent when attachToParent is true, because addView is called on it.
     */
    public static PagerLayoutBinding inflateAndAttach(LayoutInflater inflater,
                                                      ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.pagerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerLayoutBinding bind(View view) {
        int id;

        id = ViewIds.topBar;
        View topBarView = ViewFinder.findView(view, id);
        if (topBarView != null) {
            // Built immediately. If bottomBar or viewPager turns out missing, it is discarded, and
            // exceptions from SingleViewBinding.bind propagate.
            SingleViewBinding topBar = SingleViewBinding.bind(topBarView);

            id = ViewIds.bottomBar;
            View bottomBarView = ViewFinder.findView(view, id);
            if (bottomBarView != null) {
                BottomBarBinding bottomBar = BottomBarBinding.bind(bottomBarView);

                id = ViewIds.viewPager;
                // Cast to androidx ViewPager. Another view class under ViewIds.viewPager raises
                // ClassCastException.
                ViewPager viewPager = (ViewPager) ViewFinder.findView(view, id);
                if (viewPager != null) {
                    return new PagerLayoutBinding(
                            (RelativeLayout) view,
                            topBar,
                            bottomBar,
                            viewPager
                    );
                }
            }
        }

        // Example: both bars found, viewPager null. id is ViewIds.viewPager, which is the name
        // reported.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
