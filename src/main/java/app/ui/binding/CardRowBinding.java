/*
 * Wraps a card-row view tree in one object whose final fields hold its card, three images, text
 * view and root layout, so callers look each child up only once. inflate builds the tree from
 * LayoutIds.cardRow and passes it to bind, and bind can also take a tree built elsewhere. Both
 * paths throw if a required child is absent, so a returned binding holds no null view fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

public final class CardRowBinding {
    private final LinearLayout rootView;
    public final CardView cardView;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    public final LinearLayout linearLayout;
    public final AppCompatTextView textView;

    private CardRowBinding(LinearLayout rootView, CardView cardView,
            AppCompatImageView imageView1, AppCompatImageView imageView2,
            AppCompatImageView imageView3, LinearLayout linearLayout, AppCompatTextView textView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.linearLayout = linearLayout;
        this.textView = textView;
    }

    /**
     * Looks the children up in a fixed order and stops at the first null result. Because id always
     * holds the id tried last, the exception below names the first missing view. The root must be
     * a LinearLayout, or the cast below throws ClassCastException.
     */
    public static CardRowBinding bind(View rootView) {
        int id;
        id = ViewIds.rowCardView;
        CardView cardView = (CardView) ViewFinder.findView(rootView, id);
        if (cardView != null) {
            id = ViewIds.rowFirstImage;
            AppCompatImageView imageView1 = (AppCompatImageView) ViewFinder.findView(rootView, id);
            if (imageView1 != null) {
                id = ViewIds.cardSecondImage;
                AppCompatImageView imageView2 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                if (imageView2 != null) {
                    id = ViewIds.rowLastImage;
                    AppCompatImageView imageView3 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                    if (imageView3 != null) {
                        // The root also serves as linearLayout, so rootView and linearLayout end
                        // up as the same object.
                        LinearLayout linearLayout = (LinearLayout) rootView;
                        id = ViewIds.rowText;
                        AppCompatTextView textView = (AppCompatTextView) ViewFinder.findView(rootView, id);
                        if (textView != null) {
                            return new CardRowBinding(linearLayout, cardView, imageView1,
                                    imageView2, imageView3, linearLayout, textView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static CardRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with a parent but attachToRoot false lets the inflater take layout params from
        // the parent without adding the view. The view is added below only on request, so parent
        // must be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.cardRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
