/*
 * Wraps an image-card view tree, rooted at a FrameLayout, in one object holding its card, five
 * images, a LinearLayoutCompat and two text views. inflate builds the tree from
 * LayoutIds.imageCard and hands it to bind, or a caller can bind a tree built elsewhere. bind
 * throws on the first required child it does not find, so no view field of a returned binding is
 * null.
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

/** Binding for the image card layout. */
public final class ImageCardBinding {
    /**
     * The view passed to bind, cast to FrameLayout. getRoot returns it.
     */
    private final FrameLayout rootView;
    public final CardView cardView;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    public final AppCompatImageView imageView4;
    public final AppCompatImageView imageView5;
    public final LinearLayoutCompat linearLayout;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;

    private ImageCardBinding(FrameLayout rootView, CardView cardView,
            AppCompatImageView imageView1, AppCompatImageView imageView2,
            AppCompatImageView imageView3, AppCompatImageView imageView4,
            AppCompatImageView imageView5, LinearLayoutCompat linearLayout,
            AppCompatTextView textView1, AppCompatTextView textView2) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.linearLayout = linearLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    /**
     * Looks up the four imageCard images first, then the shared cardImage, cardLinearLayout,
     * cardText and cardExtraText ids. id always holds the id tried last, so the error names the
     * first view that is absent.
     */
    public static ImageCardBinding bind(View rootView) {
        int id;
        id = ViewIds.cardView;
        CardView cardView = (CardView) ViewFinder.findView(rootView, id);
        if (cardView != null) {
            id = ViewIds.imageCardFirstImage;
            AppCompatImageView imageView1 = (AppCompatImageView) ViewFinder.findView(rootView, id);
            if (imageView1 != null) {
                id = ViewIds.imageCardSecondImage;
                AppCompatImageView imageView2 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                if (imageView2 != null) {
                    id = ViewIds.imageCardThirdImage;
                    AppCompatImageView imageView3 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                    if (imageView3 != null) {
                        id = ViewIds.imageCardFourthImage;
                        AppCompatImageView imageView4 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                        if (imageView4 != null) {
                            id = ViewIds.cardImage;
                            AppCompatImageView imageView5 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                            if (imageView5 != null) {
                                id = ViewIds.cardLinearLayout;
                                LinearLayoutCompat linearLayout = (LinearLayoutCompat) ViewFinder.findView(rootView, id);
                                if (linearLayout != null) {
                                    id = ViewIds.cardText;
                                    AppCompatTextView textView1 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                    if (textView1 != null) {
                                        id = ViewIds.cardExtraText;
                                        AppCompatTextView textView2 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                        if (textView2 != null) {
                                            // The root is cast only after all nine lookups
                                            // succeed. A root that is not a FrameLayout therefore
                                            // gets the missing-view error if a child is absent,
                                            // and a ClassCastException otherwise.
                                            return new ImageCardBinding((FrameLayout) rootView, cardView, imageView1,
                                                    imageView2, imageView3, imageView4, imageView5,
                                                    linearLayout, textView1, textView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if cardLinearLayout is missing, the card and five images are found, id equals
        // ViewIds.cardLinearLayout, and its resource name follows the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Keeps attachToRoot false so that the add below happens only on request. That add needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.imageCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
