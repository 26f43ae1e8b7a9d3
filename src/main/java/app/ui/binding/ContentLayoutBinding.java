/*
 * Turns an already built content-screen view tree, rooted at a RelativeLayout, into one object
 * that holds its layouts, five images, five card-like LinearLayouts, two further rows, three text
 * views and two nested bindings. Only bind is offered, so the caller must inflate or own the tree
 * first. bind checks every child in a fixed order and throws on the first one missing, which means
 * every field of a returned binding is non-null. The banner and bottom-bar sections are wrapped by
 * SingleViewBinding and BottomBarBinding rather than stored as raw views, so callers reach their
 * children through those objects.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;
import views.ViewFinder;

/** Binding for the content layout with a RelativeLayout root. */
public final class ContentLayoutBinding {
    /**
     * The same view object that was passed to bind, cast to RelativeLayout. getRoot returns it.
     */
    private final RelativeLayout rootView;
    public final ConstraintLayout mainLayout;
    public final RelativeLayout topBar;
    public final CardView contentPanel;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    public final AppCompatImageView imageView4;
    public final AppCompatImageView imageView5;
    public final LinearLayout cropCard;
    public final LinearLayout rateCard;
    public final LinearLayout menuCard;
    public final LinearLayout changeFormatCard;
    public final LinearLayout myPhotosCard;
    public final LinearLayout linearLayout6;
    public final LinearLayout footerBar;
    /**
     * Built by SingleViewBinding.bind from the view with id contentSingleView. Its rootView and
     * contentView are that same RelativeLayout.
     */
    public final SingleViewBinding bannerContainer;
    /**
     * Built by BottomBarBinding.bind from the view with id contentBottomBar, so its fields depend
     * on that class.
     */
    public final BottomBarBinding menuPanel;
    public final AppCompatTextView selectionCountText;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;

    /**
     * Private, so bind is the only way to get an instance. bind calls it only after every argument
     * has passed its null check.
     */
    private ContentLayoutBinding(RelativeLayout rootView, ConstraintLayout mainLayout,
            RelativeLayout topBar, CardView contentPanel, AppCompatImageView imageView1,
            AppCompatImageView imageView2, AppCompatImageView imageView3,
            AppCompatImageView imageView4, AppCompatImageView imageView5,
            LinearLayout cropCard, LinearLayout rateCard, LinearLayout menuCard,
            LinearLayout changeFormatCard, LinearLayout myPhotosCard, LinearLayout linearLayout6,
            LinearLayout footerBar, SingleViewBinding bannerContainer,
            BottomBarBinding menuPanel,
            AppCompatTextView selectionCountText, AppCompatTextView textView2, AppCompatTextView textView3) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.topBar = topBar;
        this.contentPanel = contentPanel;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.cropCard = cropCard;
        this.rateCard = rateCard;
        this.menuCard = menuCard;
        this.changeFormatCard = changeFormatCard;
        this.myPhotosCard = myPhotosCard;
        this.linearLayout6 = linearLayout6;
        this.footerBar = footerBar;
        this.bannerContainer = bannerContainer;
        this.menuPanel = menuPanel;
        this.selectionCountText = selectionCountText;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    /**
     * Each lookup runs only if the one before it found a view. The first null result drops out of
     * the whole nest to the throw at the end, and later lookups are skipped. Reordering these
     * steps changes which view the error names when several are missing.
     */
    public static ContentLayoutBinding bind(View rootView) {
        // Overwritten before each lookup, so after a failure it holds the id of the view that was
        // not found.
        int id;
        id = ViewIds.contentConstraint;
        ConstraintLayout mainLayout = (ConstraintLayout) ViewFinder.findView(rootView, id);
        if (mainLayout != null) {
            id = ViewIds.contentRelative;
            RelativeLayout topBar = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (topBar != null) {
                // ViewIds.cardView is the same id that DetailCardBinding, FrameCardBinding and
                // ImageCardBinding look up for their card. Renaming or removing it affects all
                // four bindings.
                id = ViewIds.cardView;
                CardView contentPanel = (CardView) ViewFinder.findView(rootView, id);
                if (contentPanel != null) {
                    id = ViewIds.contentFirstImage;
                    AppCompatImageView imageView1 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                    if (imageView1 != null) {
                        id = ViewIds.contentSecondImage;
                        AppCompatImageView imageView2 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                        if (imageView2 != null) {
                            id = ViewIds.contentThirdImage;
                            AppCompatImageView imageView3 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                            if (imageView3 != null) {
                                id = ViewIds.contentFourthImage;
                                AppCompatImageView imageView4 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                                if (imageView4 != null) {
                                    id = ViewIds.contentFifthImage;
                                    AppCompatImageView imageView5 = (AppCompatImageView) ViewFinder.findView(rootView, id);
                                    if (imageView5 != null) {
                                        id = ViewIds.cropButton;
                                        LinearLayout cropCard = (LinearLayout) ViewFinder.findView(rootView, id);
                                        if (cropCard != null) {
                                            id = ViewIds.rateButton;
                                            LinearLayout rateCard = (LinearLayout) ViewFinder.findView(rootView, id);
                                            if (rateCard != null) {
                                                id = ViewIds.menuButton;
                                                LinearLayout menuCard = (LinearLayout) ViewFinder.findView(rootView, id);
                                                if (menuCard != null) {
                                                    id = ViewIds.changeFormatButton;
                                                    LinearLayout changeFormatCard = (LinearLayout) ViewFinder.findView(rootView, id);
                                                    if (changeFormatCard != null) {
                                                        id = ViewIds.myPhotosButton;
                                                        LinearLayout myPhotosCard = (LinearLayout) ViewFinder.findView(rootView, id);
                                                        if (myPhotosCard != null) {
                                                            id = ViewIds.contentSixthRow;
                                                            LinearLayout linearLayout6 = (LinearLayout) ViewFinder.findView(rootView, id);
                                                            if (linearLayout6 != null) {
                                                                id = ViewIds.contentSeventhRow;
                                                                LinearLayout footerBar = (LinearLayout) ViewFinder.findView(rootView, id);
                                                                if (footerBar != null) {
                                                                    id = ViewIds.contentSingleView;
                                                                    // The nested root is fetched as a plain View because
                                                                    // SingleViewBinding.bind does its own cast to
                                                                    // RelativeLayout. If the view has another type, a
                                                                    // ClassCastException is thrown there instead of the
                                                                    // missing-view error.
                                                                    View singleRoot = ViewFinder.findView(rootView, id);
                                                                    if (singleRoot != null) {
                                                                        // The null check in SingleViewBinding.bind cannot
                                                                        // fire here, because singleRoot was already checked
                                                                        // just above.
                                                                        SingleViewBinding bannerContainer = SingleViewBinding.bind(singleRoot);
                                                                        id = ViewIds.contentBottomBar;
                                                                        View bottomBarRoot = ViewFinder.findView(rootView, id);
                                                                        if (bottomBarRoot != null) {
                                                                            // There is no catch here, so any exception that
                                                                            // BottomBarBinding.bind throws leaves this method
                                                                            // unchanged.
                                                                            BottomBarBinding menuPanel = BottomBarBinding.bind(bottomBarRoot);
                                                                            id = ViewIds.contentFirstText;
                                                                            AppCompatTextView selectionCountText = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                                                            if (selectionCountText != null) {
                                                                                id = ViewIds.contentSecondText;
                                                                                AppCompatTextView textView2 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                                                                if (textView2 != null) {
                                                                                    id = ViewIds.contentThirdText;
                                                                                    AppCompatTextView textView3 = (AppCompatTextView) ViewFinder.findView(rootView, id);
                                                                                    if (textView3 != null) {
                                                                                        // The root is cast only after all nineteen lookups
                                                                                        // succeed. A root that is not a RelativeLayout
                                                                                        // therefore gets the missing-view error if a child
                                                                                        // is absent, and a ClassCastException otherwise.
                                                                                        return new ContentLayoutBinding((RelativeLayout) rootView, mainLayout,
                                                                                                topBar, contentPanel, imageView1, imageView2,
                                                                                                imageView3, imageView4, imageView5, cropCard,
                                                                                                rateCard, menuCard, changeFormatCard, myPhotosCard,
                                                                                                linearLayout6, footerBar, bannerContainer,
                                                                                                menuPanel, selectionCountText, textView2, textView3);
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the crop button is absent, the lookups for the constraint layout, top bar,
        // panel and five images succeed, and id was last set to ViewIds.cropButton. The message is
        // then the fixed prefix followed by that id's resource name in Android's
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
