/*
 * Wraps a title-row view tree, rooted at a LinearLayout, holding a container and two text views.
 * inflate builds it from LayoutIds.titleRow and passes it to bind, and bind throws on the first
 * missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

public final class TitleRowBinding {
    private final LinearLayout rootView;
    public final LinearLayout container;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    private TitleRowBinding(LinearLayout rootView, LinearLayout container,
            AppCompatTextView titleText, AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Checks the container, the title and the subtitle in that order. id keeps the id tried last,
     * so the error names the first view that is absent.
     */
    public static TitleRowBinding bind(View rootView) {
        int id;
        id = ViewIds.titleRowContainer;
        LinearLayout container = (LinearLayout) ViewFinder.findView(rootView, id);
        if (container != null) {
            id = ViewIds.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findView(rootView, id);
            if (titleText != null) {
                id = ViewIds.subtitleText;
                AppCompatTextView subtitleText = (AppCompatTextView) ViewFinder.findView(rootView, id);
                if (subtitleText != null) {
                    // The root is cast only after all three lookups succeed, so a root that is not
                    // a LinearLayout throws ClassCastException here.
                    return new TitleRowBinding((LinearLayout) rootView, container, titleText, subtitleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Passes a null parent and false. The inflater then gets no parent layout params, and the add
     * branch is skipped, so the null parent is never used.
     */
    public static TitleRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TitleRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the view is added below only on request, which then needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.titleRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
