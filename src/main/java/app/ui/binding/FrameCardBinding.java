/*
 * Wraps a frame-card view tree, rooted at a FrameLayout, in one object holding its card, five
 * images, a RelativeLayout and four text views. inflate builds the tree from LayoutIds.frameCard
 * and passes it to bind, and bind also accepts a tree built elsewhere. bind checks the children in
 * a fixed order and throws on the first one missing, so a returned binding has no null view
 * fields. Most of its ids are shared with DetailCardBinding and ImageCardBinding, and only
 * frameCardImage, frameCardRelative and frameCardText are used here alone.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

/** Binding for the frame card layout. */
public final class FrameCardBinding {
    /**
     * The FrameLayout passed to bind. getRoot returns it.
     */
    private final FrameLayout rootView;
    public final CardView cardView;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    public final AppCompatImageView imageView4;
    public final AppCompatImageView imageView5;
    /**
     * The same object as rootView, because bind hands the cast root in for both parameters.
     */
    public final FrameLayout frameLayout;
    public final RelativeLayout relativeLayout;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;
    public final AppCompatTextView textView4;

    private FrameCardBinding(FrameLayout rootView, CardView cardView,
            AppCompatImageView imageView1, AppCompatImageView imageView2,
            AppCompatImageView imageView3, AppCompatImageView imageView4,
            AppCompatImageView imageView5, FrameLayout frameLayout,
            RelativeLayout relativeLayout,
            AppCompatTextView textView1, AppCompatTextView textView2, AppCompatTextView textView3,
            AppCompatTextView textView4) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.frameLayout = frameLayout;
        this.relativeLayout = relativeLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    /**
     * Lookups are nested, so each one runs only if the previous view was found. The first null
     * result falls through to the throw, with id still set to the id of that view.
     */
    public static FrameCardBinding bind(View rootView) {
        int id;
        id = ViewIds.cardView;
        CardView cardView = (CardView) ViewFinder.findView(rootView, id);
        if (cardView != null) {
            id = ViewIds.cardFirstImage;
            AppCompatImageView imageView1 = (AppCompatImageView) ViewFinder.findView(rootView, id);
            if (imageView1 != null) {
                id = ViewIds.cardSecondImage;
                AppCompatImageView imageView2 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                if (imageView2 != null) {
                    // frameCardImage comes between cardSecondImage and cardImage, which makes
                    // imageView3 here a different view from imageView3 in DetailCardBinding.
                    id = ViewIds.frameCardImage;
                    AppCompatImageView imageView3 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                    if (imageView3 != null) {
                        id = ViewIds.cardImage;
                        AppCompatImageView imageView4 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                        if (imageView4 != null) {
                            id = ViewIds.cardLastImage;
                            AppCompatImageView imageView5 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                            if (imageView5 != null) {
                                // The cast comes after all five images are found. A root of
                                // another type with those images present throws ClassCastException
                                // before the later lookups run.
                                FrameLayout frameLayout = (FrameLayout) rootView;
                                id = ViewIds.frameCardRelative;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
                                if (relativeLayout != null) {
                                    id = ViewIds.cardText;
                                    AppCompatTextView textView1 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                    if (textView1 != null) {
                                        id = ViewIds.cardInfoText;
                                        AppCompatTextView textView2 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                        if (textView2 != null) {
                                            id = ViewIds.frameCardText;
                                            AppCompatTextView textView3 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                            if (textView3 != null) {
                                                // cardExtraText is also the second text view in
                                                // ImageCardBinding.
                                                id = ViewIds.cardExtraText;
                                                AppCompatTextView textView4 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                                if (textView4 != null) {
                                                    return new FrameCardBinding(frameLayout, cardView, imageView1,
                                                            imageView2, imageView3, imageView4, imageView5,
                                                            frameLayout, relativeLayout,
                                                            textView1, textView2, textView3, textView4);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if only frameCardText is missing, every earlier lookup succeeds, id equals
        // ViewIds.frameCardText, and its resource name is appended to the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static FrameCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params while attachToRoot stays false. The view is added
        // below only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.frameCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
