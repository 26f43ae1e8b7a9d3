/*
 * Inflates or binds the header layout: one image and four text views under a RelativeLayout root.
 * inflate goes through inflateAndAttach, which inflates LayoutIds.header, optionally adds it to a
 * parent, and calls bind. bind checks the five children in order and builds the object once all
 * are found. The first missing one is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

public final class HeaderBinding {

    private final RelativeLayout root;

    public final AppCompatImageView image;

    public final AppCompatTextView labelTwo;

    public final AppCompatTextView labelOne;

    public final AppCompatTextView labelFour;
    public final AppCompatTextView labelThree;

    /**
     * All four text arguments share one type, so their order here and in bind's call must agree. A
     * mismatch compiles but binds the wrong labels.
     */
    private HeaderBinding(RelativeLayout root,
                          AppCompatImageView image,
                          AppCompatTextView labelOne,
                          AppCompatTextView labelTwo,
                          AppCompatTextView labelThree,
                          AppCompatTextView labelFour) {
        this.root = root;
        this.image = image;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Passing no parent means the root's layout_* attributes are dropped, and the view is left
     * detached.
     */
    public static HeaderBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * The parent supplies layout params during inflation. It is also used by addView, so it must
     * be non-null when attachToParent is true.
     */
    public static HeaderBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderBinding bind(View view) {
        // Holds the id of the most recent lookup, which becomes the reported id when that lookup
        // returns null.
        int id;

         id = ViewIds.headerImage;
        AppCompatImageView image = (AppCompatImageView) ViewFinder.findView(view, id);

        if (image != null) {
            id = ViewIds.headerLabelOne;
            AppCompatTextView labelOne = (AppCompatTextView) ViewFinder.findView(view, id);

            if (labelOne != null) {
                id = ViewIds.headerLabelTwo;
                AppCompatTextView labelTwo = (AppCompatTextView) ViewFinder.findView(view, id);

                if (labelTwo != null) {
                    id = ViewIds.headerLabelThree;
                    AppCompatTextView labelThree = (AppCompatTextView) ViewFinder.findView(view, id);

                    if (labelThree != null) {
                        id = ViewIds.headerLabelFour;
                        AppCompatTextView labelFour = (AppCompatTextView) ViewFinder.findView(view, id);

                        if (labelFour != null) {
                            // The root cast runs only after every child is found. A root that is
                            // not a RelativeLayout raises ClassCastException here.
                            return new HeaderBinding((RelativeLayout) view, image, labelOne, labelTwo,
                                    labelThree, labelFour);
                        }
                    }
                }
            }
        }

        // Example: image and labelOne found, labelTwo null. Then id equals ViewIds.headerLabelTwo
        // and the exception names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
