/*
 * Binds the item-detail layout and collects its required children: a header card, two dividers,
 * two icons, rows, four panels, a CustomRecyclerView, four titles and a footer. It also holds
 * nested SingleViewBinding and BottomBarBinding objects. inflate and inflateAndAttach inflate
 * LayoutIds.itemDetail and pass the root to bind. bind walks the children in a fixed order and
 * nests one level per view found. Only when every lookup succeeds does it call the private
 * constructor. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.common.module.view.CustomRecyclerView;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

public final class ItemDetailBinding {

    /**
     * Reached through getRoot. It is the root given to bind, cast to RelativeLayout.
     */
    private final RelativeLayout root;

    /**
     * Looked up with ViewIds.topCard.
     */
    public final CardView cardHeader;
    /**
     * Both dividers are typed as plain View, so any view class under those ids is accepted.
     */
    public final View dividerOne;
    public final View dividerTwo;

    public final AppCompatImageView iconOne;

    public final AppCompatImageView iconTwo;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final RelativeLayout panelOne;
    public final RelativeLayout panelTwo;
    public final RelativeLayout panelThree;
    /**
     * Looked up with ViewIds.panel, not a panelFour id.
     */
    public final RelativeLayout panelFour;

    /**
     * Cast to CustomRecyclerView. A view of another class under ViewIds.recyclerView fails with
     * ClassCastException.
     */
    public final CustomRecyclerView recyclerView;

    public final AppCompatTextView titleOne;
    public final AppCompatTextView titleTwo;
    public final AppCompatTextView titleThree;
    public final AppCompatTextView titleFour;
    public final AppCompatTextView footerLabel;

    public final LinearLayout footerRow;
    /**
     * Built by BottomBarBinding.bind on the view found under ViewIds.bottomBar.
     */
    public final BottomBarBinding bottomBar;

    /**
     * Built by SingleViewBinding.bind on the view found under ViewIds.topBar.
     */
    public final SingleViewBinding topBar;


    /**
     * The parameter order differs from the field order: topBar sits between the rows and the
     * panels, and bottomBar between recyclerView and the titles. Many parameters share a type
     * (four RelativeLayout panels, four title views, two icons, two dividers), so a reordered
     * argument compiles silently.
     */
    private ItemDetailBinding(RelativeLayout root, CardView cardHeader, View dividerOne, View dividerTwo,
            AppCompatImageView iconOne, AppCompatImageView iconTwo, LinearLayout rowOne, LinearLayout rowTwo,
            SingleViewBinding topBar,
            RelativeLayout panelOne, RelativeLayout panelTwo,
            RelativeLayout panelThree, RelativeLayout panelFour,
            CustomRecyclerView recyclerView,
            BottomBarBinding bottomBar,
            AppCompatTextView titleOne, AppCompatTextView titleTwo,
            AppCompatTextView titleThree, AppCompatTextView titleFour,
            LinearLayout footerRow, AppCompatTextView footerLabel
    ) {
        this.root = root;
        this.cardHeader = cardHeader;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.topBar = topBar;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.recyclerView = recyclerView;
        this.bottomBar = bottomBar;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.titleThree = titleThree;
        this.titleFour = titleFour;
        this.footerRow = footerRow;
        this.footerLabel = footerLabel;
    }


    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * A null parent drops the root's layout_* attributes, and the returned view is unattached.
     */
    public static ItemDetailBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * inflate never attaches (attachToRoot is false). When attachToParent is true, addView does
     * the attaching and needs a non-null parent.
     */
    public static ItemDetailBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.itemDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order: topCard, dividers, icons, rows, topBar, four panels, recyclerView, bottomBar,
     * four titles, footerRow, footerLabel. Only the first null in this order is reported, even if
     * several views are missing.
     */
    public static ItemDetailBinding bind(View view) {
        // Updated before each lookup so the failure path can name the id that returned null.
        int id;

        id = ViewIds.topCard;
        CardView cardHeader = (CardView) ViewFinder.findView(view, id);

        if (cardHeader != null) {
            id = ViewIds.dividerOne;
            // No cast here, so a null result is the only way this step can fail.
            View dividerOne = ViewFinder.findView(view, id);

            if (dividerOne != null) {
                id = ViewIds.dividerTwo;
                View dividerTwo = ViewFinder.findView(view, id);

                if (dividerTwo != null) {
                    id = ViewIds.iconOne;
                    AppCompatImageView iconOne = (AppCompatImageView) ViewFinder.findView(view, id);

                    if (iconOne != null) {
                        id = ViewIds.iconTwo;
                        AppCompatImageView iconTwo = (AppCompatImageView) ViewFinder.findView(view, id);

                        if (iconTwo != null) {
                            id = ViewIds.detailRowOne;
                            LinearLayout rowOne = (LinearLayout) ViewFinder.findView(view, id);

                            if (rowOne != null) {
                                id = ViewIds.detailRowTwo;
                                LinearLayout rowTwo = (LinearLayout) ViewFinder.findView(view, id);

                                if (rowTwo != null) {
                                    id = ViewIds.topBar;
                                    View topBarView = ViewFinder.findView(view, id);

                                    if (topBarView != null) {
                                        // Created before the panels are checked. If a later lookup
                                        // fails, this binding is dropped, and exceptions from
                                        // SingleViewBinding.bind propagate as they are.
                                        SingleViewBinding topBar = SingleViewBinding.bind(topBarView);

                                        id = ViewIds.panelOne;
                                        RelativeLayout panelOne = (RelativeLayout) ViewFinder.findView(view, id);

                                        if (panelOne != null) {
                                            id = ViewIds.panelTwo;
                                            RelativeLayout panelTwo = (RelativeLayout) ViewFinder.findView(view, id);

                                            if (panelTwo != null) {
                                                id = ViewIds.panelThree;
                                                RelativeLayout panelThree = (RelativeLayout) ViewFinder.findView(view, id);

                                                if (panelThree != null) {
                                                    id = ViewIds.panel;
                                                    // Uses ViewIds.panel. Changing that id in the layout
                                                    // would make this step, not a panelFour id, the
                                                    // reported failure.
                                                    RelativeLayout panelFour = (RelativeLayout) ViewFinder.findView(view, id);

                                                    if (panelFour != null) {
                                                        id = ViewIds.recyclerView;
                                                        CustomRecyclerView recyclerView = (CustomRecyclerView) ViewFinder.findView(view, id);

                                                        if (recyclerView != null) {
                                                            id = ViewIds.bottomBar;
                                                            View bottomBarView = ViewFinder.findView(view, id);

                                                            if (bottomBarView != null) {
                                                                // Bound before the titles are checked, so a missing
                                                                // title discards this nested binding.
                                                                BottomBarBinding bottomBar = BottomBarBinding.bind(bottomBarView);

                                                                id = ViewIds.titleOne;
                                                                AppCompatTextView titleOne = (AppCompatTextView) ViewFinder.findView(view, id);

                                                                if (titleOne != null) {
                                                                    id = ViewIds.titleTwo;
                                                                    AppCompatTextView titleTwo = (AppCompatTextView) ViewFinder.findView(view, id);

                                                                    if (titleTwo != null) {
                                                                        id = ViewIds.titleThree;
                                                                        AppCompatTextView titleThree = (AppCompatTextView) ViewFinder.findView(view, id);

                                                                        if (titleThree != null) {
                                                                            id = ViewIds.titleFour;
                                                                            AppCompatTextView titleFour = (AppCompatTextView) ViewFinder.findView(view, id);

                                                                            if (titleFour != null) {
                                                                                id = ViewIds.footerRow;
                                                                                LinearLayout footerRow = (LinearLayout) ViewFinder.findView(view, id);

                                                                                if (footerRow != null) {
                                                                                    id = ViewIds.footerLabel;
                                                                                    AppCompatTextView footerLabel = (AppCompatTextView) ViewFinder.findView(view, id);

                                                                                    if (footerLabel != null) {
                                                                                        // The arguments follow the constructor's parameter
                                                                                        // order, not the field order. The root cast can
                                                                                        // still throw ClassCastException here if the root is
                                                                                        // not a RelativeLayout.
                                                                                        return new ItemDetailBinding(
                                                                                                (RelativeLayout) view, cardHeader,
                                                                                                dividerOne, dividerTwo, iconOne, iconTwo,
                                                                                                rowOne, rowTwo,
                                                                                                topBar,
                                                                                                panelOne, panelTwo, panelThree, panelFour,
                                                                                                recyclerView,
                                                                                                bottomBar,
                                                                                                titleOne, titleTwo, titleThree, titleFour,
                                                                                                footerRow, footerLabel
                                                                                        );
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

        // Example: everything through titleThree is found but the titleFour lookup is null. id
        // then equals ViewIds.titleFour, so its resource name goes into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
