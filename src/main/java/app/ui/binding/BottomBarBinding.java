/*
 * Binds the bar layout's fourteen views to typed fields. bind takes the bar's own root, such as
 * the included view that ActivityAdjustImagesBinding passes in. It searches that root with
 * findViewById for each id in order and stops at the first missing one with a NullPointerException
 * naming it. The found views are then cast by index into the constructor. No inflate method
 * exists, so the bar is bound only from a view that already exists.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.resources.R;

/**
 * Binding for the bar layout (bottom_bar) that eight parent layouts include. Each screen shows the
 * buttons it uses.
 */
public final class BottomBarBinding {
    private final RelativeLayout rootView;
    public final LinearLayout titleRow;
    public final AppCompatImageView backButton;
    public final AppCompatImageView primaryButton;
    public final AppCompatTextView title;
    public final AppCompatTextView countText;
    public final AppCompatImageView cropButton;
    public final AppCompatImageView shareButton;
    public final AppCompatImageView renameButton;
    public final AppCompatImageView selectAllIcon;
    public final AppCompatImageView deleteButton;
    public final ProgressBar bottomProgress;
    public final LinearLayout removeAdsBanner;
    public final CardView compressCard;
    public final CardView resizeCard;

    private BottomBarBinding(RelativeLayout rootView, LinearLayout titleRow,
            AppCompatImageView backButton, AppCompatImageView primaryButton,
            AppCompatTextView title, AppCompatTextView countText, AppCompatImageView cropButton,
            AppCompatImageView shareButton, AppCompatImageView renameButton,
            AppCompatImageView selectAllIcon, AppCompatImageView deleteButton,
            ProgressBar bottomProgress, LinearLayout removeAdsBanner, CardView compressCard,
            CardView resizeCard) {
        this.rootView = rootView;
        this.titleRow = titleRow;
        this.backButton = backButton;
        this.primaryButton = primaryButton;
        this.title = title;
        this.countText = countText;
        this.cropButton = cropButton;
        this.shareButton = shareButton;
        this.renameButton = renameButton;
        this.selectAllIcon = selectAllIcon;
        this.deleteButton = deleteButton;
        this.bottomProgress = bottomProgress;
        this.removeAdsBanner = removeAdsBanner;
        this.compressCard = compressCard;
        this.resizeCard = resizeCard;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Every id must exist in each layout that includes the bar, even where the screen hides that
     * button, because one missing id makes bind throw.
     */
    public static BottomBarBinding bind(View rootView) {
        // Index i here is cast into the constructor's i-th view argument, so ids and casts must
        // change together. Some field names differ from their ids: R.id.removeAdsButton is the
        // LinearLayout removeAdsBanner, and R.id.compressButton is the CardView compressCard.
        int[] ids = {R.id.titleRow, R.id.back_button, R.id.primaryButton, R.id.title,
                R.id.countText, R.id.crop_button, R.id.shareButton, R.id.renameButton,
                R.id.selectAll, R.id.delete, R.id.bottomProgress, R.id.removeAdsButton,
                R.id.compressButton, R.id.resizeButton};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                // getResourceName gives the full package:type/name text for the message. It runs
                // only on failure.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // rootView itself is cast to RelativeLayout, so the bar's top element has to be one.
        return new BottomBarBinding((RelativeLayout) rootView, (LinearLayout) views[0],
                (AppCompatImageView) views[1], (AppCompatImageView) views[2],
                (AppCompatTextView) views[3], (AppCompatTextView) views[4],
                (AppCompatImageView) views[5], (AppCompatImageView) views[6],
                (AppCompatImageView) views[7], (AppCompatImageView) views[8],
                (AppCompatImageView) views[9], (ProgressBar) views[10], (LinearLayout) views[11],
                (CardView) views[12], (CardView) views[13]);
    }
}
