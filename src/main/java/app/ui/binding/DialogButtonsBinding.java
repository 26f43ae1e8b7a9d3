/*
 * Inflates or binds the dialog-buttons layout and collects its required child views into one
 * object with public final fields. inflate delegates to inflateAndAttach, which inflates
 * LayoutIds.dialogButtons, optionally adds the root to a parent, then hands the root to bind. bind
 * looks up each child by its ViewIds entry, in a fixed order, and descends one level per view
 * found. When every view is present, the private constructor stores them. Otherwise bind throws,
 * naming the first id whose lookup came back null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

public final class DialogButtonsBinding {

    /**
     * Kept private and exposed through getRoot; it is the view given to bind, cast to
     * RelativeLayout.
     */
    private final RelativeLayout root;

    public final AppCompatButton button;

    public final AppCompatImageView icon;
    /**
     * Holds the FrameLayout found under ViewIds.dialogFrame.
     */
    public final FrameLayout flNativeAd;
    public final AppCompatTextView labelOne;

    public final AppCompatTextView labelTwo;
    public final LinearLayout row;
    public final BottomBarBinding bottomBar;

    /**
     * The parameter order differs from the field order, and bind must pass its arguments in
     * exactly this order. labelOne and labelTwo share a type, so swapping them would still compile
     * but would bind the wrong views.
     */
    private DialogButtonsBinding(RelativeLayout root,
                                 AppCompatButton button,
                                 FrameLayout frame,
                                 AppCompatImageView icon,
                                 LinearLayout row,
                                 BottomBarBinding bottomBar,
                                 AppCompatTextView labelOne,
                                 AppCompatTextView labelTwo) {
        this.root = root;
        this.button = button;
        this.flNativeAd = frame;
        this.icon = icon;
        this.row = row;

        this.bottomBar = bottomBar;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, LayoutInflater ignores the root element's layout_* attributes, and the
     * result is not attached anywhere.
     */
    public static DialogButtonsBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * The parent is passed to inflate with attachToRoot false, so it only supplies layout params.
     * Attaching is done by addView, which requires a non-null parent whenever attachToParent is
     * true.
     */
    public static DialogButtonsBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dialogButtons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogButtonsBinding bind(View view) {
        // Reassigned before every lookup, so after a null result it still holds the id that
        // failed.
        int id;

        id = ViewIds.button;
        // A null result counts as a missing view. A view of another class fails this cast with
        // ClassCastException instead.
        AppCompatButton button = (AppCompatButton) ViewFinder.findView(view, id);

        if (button != null) {
            id = ViewIds.dialogFrame;
            FrameLayout frame = (FrameLayout) ViewFinder.findView(view, id);

            if (frame != null) {
                id = ViewIds.dialogIcon;
                AppCompatImageView icon = (AppCompatImageView) ViewFinder.findView(view, id);

                if (icon != null) {
                    id = ViewIds.rowThree;
                    LinearLayout row = (LinearLayout) ViewFinder.findView(view, id);

                    if (row != null) {
                        id = ViewIds.bottomBar;
                        View bottomBarView = ViewFinder.findView(view, id);

                        if (bottomBarView != null) {
                            // The nested binding is built before the labels are checked. If a
                            // later label is missing, it is discarded, and any exception from
                            // BottomBarBinding.bind propagates unchanged.
                            BottomBarBinding bottomBar = BottomBarBinding.bind(bottomBarView);

                            id = ViewIds.dialogLabelOne;
                            AppCompatTextView labelOne = (AppCompatTextView) ViewFinder.findView(view, id);

                            if (labelOne != null) {
                                id = ViewIds.dialogLabelTwo;
                                AppCompatTextView labelTwo = (AppCompatTextView) ViewFinder.findView(view, id);

                                if (labelTwo != null) {

                                    return new DialogButtonsBinding((RelativeLayout) view, button,
                                            frame, icon, row,
                                            bottomBar,
                                            labelOne, labelTwo);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if button is found but the ViewIds.dialogFrame lookup is null, id still equals
        // ViewIds.dialogFrame, so the message carries that id's resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
