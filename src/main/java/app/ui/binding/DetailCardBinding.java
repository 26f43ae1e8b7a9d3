/*
 * Wraps a detail-card view tree, rooted at a FrameLayout, in one object holding its card, four
 * images, a LinearLayoutCompat and five text views. inflate builds the tree from
 * LayoutIds.detailCard and hands it to bind, while bind can also take a tree built elsewhere. bind
 * looks the children up in a fixed order and throws on the first one missing, so no view field of
 * a returned binding is null. Several of the ids it looks up are shared with FrameCardBinding and
 * ImageCardBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

/** Binding for the detail card layout. */
public final class DetailCardBinding {
    /**
     * The FrameLayout passed to bind. getRoot returns it.
     */
    private final FrameLayout rootView;
    public final CardView cardView;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    public final AppCompatImageView imageView4;
    /**
     * The same object as rootView. bind passes the cast root for both.
     */
    public final FrameLayout frameLayout;
    public final LinearLayoutCompat linearLayout;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;
    public final AppCompatTextView textView4;
    public final AppCompatTextView textView5;

    private DetailCardBinding(FrameLayout rootView, CardView cardView,
            AppCompatImageView imageView1, AppCompatImageView imageView2,
            AppCompatImageView imageView3, AppCompatImageView imageView4,
            FrameLayout frameLayout, LinearLayoutCompat linearLayout, AppCompatTextView textView1,
            AppCompatTextView textView2, AppCompatTextView textView3, AppCompatTextView textView4,
            AppCompatTextView textView5) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.frameLayout = frameLayout;
        this.linearLayout = linearLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    /**
     * Each lookup runs only after the previous one found a view. id keeps the id tried last, so
     * the thrown message names the first view that is missing.
     */
    public static DetailCardBinding bind(View rootView) {
        int id;
        id = ViewIds.cardView;
        CardView cardView = (CardView) ViewFinder.findView(rootView, id);
        if (cardView != null) {
            // cardFirstImage, cardSecondImage, cardImage and cardLastImage are also looked up by
            // FrameCardBinding. A change to these ids in the layouts has to keep both bindings
            // matching.
            id = ViewIds.cardFirstImage;
            AppCompatImageView imageView1 = (AppCompatImageView) ViewFinder.findView(rootView, id);
            if (imageView1 != null) {
                id = ViewIds.cardSecondImage;
                AppCompatImageView imageView2 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                if (imageView2 != null) {
                    id = ViewIds.cardImage;
                    AppCompatImageView imageView3 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                    if (imageView3 != null) {
                        id = ViewIds.cardLastImage;
                        AppCompatImageView imageView4 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                        if (imageView4 != null) {
                            // The cast comes after the four images are found but before the
                            // remaining lookups. So a root that is not a FrameLayout but has those
                            // images throws ClassCastException even if a later child is missing.
                            FrameLayout frameLayout = (FrameLayout) rootView;
                            id = ViewIds.cardLinearLayout;
                            LinearLayoutCompat linearLayout = (LinearLayoutCompat) ViewFinder.findView(rootView, id);
                            if (linearLayout != null) {
                                // detailCardText, detailCardSecondText and detailCardThirdText
                                // belong only to this binding. cardText and cardInfoText are
                                // shared with FrameCardBinding.
                                id = ViewIds.detailCardText;
                                AppCompatTextView textView1 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                if (textView1 != null) {
                                    id = ViewIds.cardText;
                                    AppCompatTextView textView2 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                    if (textView2 != null) {
                                        id = ViewIds.cardInfoText;
                                        AppCompatTextView textView3 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                        if (textView3 != null) {
                                            id = ViewIds.detailCardSecondText;
                                            AppCompatTextView textView4 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                            if (textView4 != null) {
                                                id = ViewIds.detailCardThirdText;
                                                AppCompatTextView textView5 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                                if (textView5 != null) {
                                                    return new DetailCardBinding(frameLayout, cardView, imageView1,
                                                            imageView2, imageView3, imageView4, frameLayout,
                                                            linearLayout, textView1, textView2, textView3,
                                                            textView4, textView5);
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
        // Example: if the lookup for cardInfoText returns null, id equals ViewIds.cardInfoText,
        // and the message is the fixed prefix followed by that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static DetailCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater take layout params from the
        // parent without adding the view. The view is added below only when asked, so parent must
        // be non-null if attachToParent is true.
        View root = inflater.inflate(LayoutIds.detailCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
