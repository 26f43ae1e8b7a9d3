/*
 * Binds the player-settings layout and collects its 30 required children: two cards, two dividers,
 * an icon, a header container, seven rows, a Lottie animation view, a panel, two SeekBars, three
 * switches, a nested BottomBarBinding and nine text labels. inflate and inflateAndAttach inflate
 * LayoutIds.playerSettings and hand the root to bind. bind tries the ids one after another,
 * nesting one level per view found, and calls the private constructor only if all 30 succeed.
 * Otherwise it throws a NullPointerException naming the first id whose lookup returned null. The
 * root itself is cast to RelativeLayout and exposed through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import resourceids.LayoutIds;
import app.resources.ViewIds;
import views.ViewFinder;

public final class PlayerSettingsBinding {

    /**
     * Private and reachable only through getRoot. It is the view given to bind.
     */
    private final RelativeLayout root;

    public final AppCompatImageView icon;
    public final LinearLayout rowFive;

    public final LinearLayout rowFour;

    public final LinearLayout rowOne;

    public final LinearLayout rowSeven;

    public final LinearLayout rowSix;

    public final LinearLayout rowThree;

    public final LinearLayout rowTwo;

    public final AppCompatTextView labelOne;

    public final AppCompatTextView labelThree;

    public final AppCompatTextView labelTwo;

    public final AppCompatTextView labelFour;

    public final AppCompatTextView labelFive;

    public final AppCompatTextView labelSix;

    public final AppCompatTextView labelSeven;

    public final AppCompatTextView labelEight;

    /**
     * Holds the LottieAnimationView found under ViewIds.animationView.
     */
    public final LottieAnimationView animationView;

    public final AppCompatTextView labelNine;

    /**
     * Looked up with ViewIds.panel.
     */
    public final RelativeLayout panel;

    public final SwitchCompat switchOne;

    public final SwitchCompat switchTwo;

    public final SwitchCompat switchThree;

    /**
     * Speed and volume are both SeekBar, and bind tells them apart only by their ViewIds entries.
     */
    public final SeekBar speedSeekBar;

    public final SeekBar volumeSeekBar;

    public final CardView bottomCard;

    public final CardView topCard;

    /**
     * Built by BottomBarBinding.bind on the child under ViewIds.bottomBar.
     */
    public final BottomBarBinding bottomBar;

    /**
     * A RelativeLayout looked up with ViewIds.headerContainer.
     */
    public final RelativeLayout headerContainer;

    public final View dividerBottom;

    /**
     * dividerTop and dividerBottom are plain View, so no cast can fail for them.
     */
    public final View dividerTop;

    /**
     * There are 31 parameters in an order unlike the field order: volumeSeekBar precedes
     * speedSeekBar, and bottomBar sits between the switches and the labels. Runs of same-typed
     * parameters (seven rows, two seek bars, three switches, nine labels) mean a reordered
     * argument compiles yet binds the wrong view.
     */
    private PlayerSettingsBinding(RelativeLayout root, CardView topCard, CardView bottomCard, View dividerTop,
            View dividerBottom, AppCompatImageView icon,
            RelativeLayout headerContainer, LinearLayout rowOne,
            LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour,
            LinearLayout rowFive, LinearLayout rowSix, LinearLayout rowSeven,
            LottieAnimationView animationView, RelativeLayout panel, SeekBar volumeSeekBar, SeekBar speedSeekBar,
            SwitchCompat switchOne, SwitchCompat switchTwo,
            SwitchCompat switchThree, BottomBarBinding bottomBar,
            AppCompatTextView labelOne, AppCompatTextView labelTwo,
            AppCompatTextView labelThree, AppCompatTextView labelFour,
            AppCompatTextView labelFive, AppCompatTextView labelSix, AppCompatTextView labelSeven, AppCompatTextView labelEight,
            AppCompatTextView labelNine) {
        this.root = root;
        this.topCard = topCard;
        this.bottomCard = bottomCard;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.icon = icon;

        this.headerContainer = headerContainer;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;

        this.animationView = animationView;
        this.panel = panel;

        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        // Assignment order is irrelevant. Each field is final and set exactly once here.
        this.volumeSeekBar = volumeSeekBar;
        this.speedSeekBar = speedSeekBar;
        this.switchThree = switchThree;

        this.bottomBar = bottomBar;

        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the root's layout_* attributes are ignored, and the view is not
     * attached.
     */
    public static PlayerSettingsBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    /**
     * Inflation never attaches, since attachToRoot is false. addView does it when attachToParent
     * is true, so a null parent is not allowed in that case.
     */
    public static PlayerSettingsBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.playerSettings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order: cards, dividers, icon, headerContainer, rows one to seven, animationView,
     * panel, volume and speed seek bars, three switches, bottomBar, labels one to nine. A missing
     * view is reported only if every earlier one was found.
     */
    public static PlayerSettingsBinding bind(View view) {
        // Rewritten before each of the 30 lookups, so it always names the step that failed.
        int id;

        id = ViewIds.topCard;
        CardView topCard = (CardView) ViewFinder.findView(view, id);
        if (topCard != null) {
            id = ViewIds.bottomCard;
            CardView bottomCard = (CardView) ViewFinder.findView(view, id);
            if (bottomCard != null) {
                id = ViewIds.dividerTop;
                // Uncast lookups like this one fail only by returning null.
                View dividerTop = ViewFinder.findView(view, id);
                if (dividerTop != null) {
                    id = ViewIds.dividerBottom;
                    View dividerBottom = ViewFinder.findView(view, id);
                    if (dividerBottom != null) {
                        id = ViewIds.icon;
                        AppCompatImageView icon = (AppCompatImageView) ViewFinder.findView(view, id);
                        if (icon != null) {
                            id = ViewIds.headerContainer;
                            RelativeLayout headerContainer = (RelativeLayout) ViewFinder.findView(view, id);
                            if (headerContainer != null) {
                                id = ViewIds.rowOne;
                                LinearLayout rowOne = (LinearLayout) ViewFinder.findView(view, id);
                                if (rowOne != null) {
                                    id = ViewIds.rowTwo;
                                    LinearLayout rowTwo = (LinearLayout) ViewFinder.findView(view, id);
                                    if (rowTwo != null) {
                                        id = ViewIds.rowThree;
                                        LinearLayout rowThree = (LinearLayout) ViewFinder.findView(view, id);
                                        if (rowThree != null) {
                                            id = ViewIds.rowFour;
                                            LinearLayout rowFour = (LinearLayout) ViewFinder.findView(view, id);
                                            if (rowFour != null) {
                                                id = ViewIds.rowFive;
                                                LinearLayout rowFive = (LinearLayout) ViewFinder.findView(view, id);
                                                if (rowFive != null) {
                                                    id = ViewIds.rowSix;
                                                    LinearLayout rowSix = (LinearLayout) ViewFinder.findView(view, id);
                                                    if (rowSix != null) {
                                                        id = ViewIds.rowSeven;
                                                        LinearLayout rowSeven = (LinearLayout) ViewFinder.findView(view, id);
                                                        if (rowSeven != null) {
                                                            id = ViewIds.animationView;
                                                            // Requires a LottieAnimationView. A different view
                                                            // class under this id raises ClassCastException
                                                            // rather than the missing-view exception.
                                                            LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findView(view, id);
                                                            if (animationView != null) {
                                                                id = ViewIds.panel;
                                                                RelativeLayout panel = (RelativeLayout) ViewFinder.findView(view, id);
                                                                if (panel != null) {
                                                                    id = ViewIds.volumeSeekBar;
                                                                    SeekBar volumeSeekBar = (SeekBar) ViewFinder.findView(view, id);
                                                                    if (volumeSeekBar != null) {
                                                                        id = ViewIds.speedSeekBar;
                                                                        // Looked up after volumeSeekBar. Swapping these ids
                                                                        // in the layout would not be detected, since both
                                                                        // casts succeed.
                                                                        SeekBar speedSeekBar = (SeekBar) ViewFinder.findView(view, id);
                                                                        if (speedSeekBar != null) {
                                                                            id = ViewIds.switchOne;
                                                                            // Three SwitchCompat lookups in a row. Any other
                                                                            // class under these ids fails its cast.
                                                                            SwitchCompat switchOne = (SwitchCompat) ViewFinder.findView(view, id);
                                                                            if (switchOne != null) {
                                                                                id = ViewIds.switchTwo;
                                                                                SwitchCompat switchTwo = (SwitchCompat) ViewFinder.findView(view, id);
                                                                                if (switchTwo != null) {
                                                                                    id = ViewIds.switchThree;
                                                                                    SwitchCompat switchThree = (SwitchCompat) ViewFinder.findView(view, id);
                                                                                    if (switchThree != null) {
                                                                                        id = ViewIds.bottomBar;
                                                                                        // bottomBarBinding holds the raw child view, and
                                                                                        // bottomBarBinding1 holds the binding made from it.
                                                                                        View bottomBarBinding = ViewFinder.findView(view, id);
                                                                                        if (bottomBarBinding != null) {
                                                                                            // Built before the labels are checked. If any label
                                                                                            // is missing, this binding is discarded, and
                                                                                            // exceptions from BottomBarBinding.bind pass through
                                                                                            // unchanged.
                                                                                            BottomBarBinding bottomBarBinding1 = BottomBarBinding.bind(bottomBarBinding);
                                                                                            id = ViewIds.labelOne;
                                                                                            AppCompatTextView labelOne = (AppCompatTextView) ViewFinder.findView(view, id);
                                                                                            if (labelOne != null) {
                                                                                                id = ViewIds.labelTwo;
                                                                                                AppCompatTextView labelTwo = (AppCompatTextView) ViewFinder.findView(view, id);
                                                                                                if (labelTwo != null) {
                                                                                                    id = ViewIds.labelThree;
                                                                                                    AppCompatTextView labelThree = (AppCompatTextView) ViewFinder.findView(view, id);
                                                                                                    if (labelThree != null) {
                                                                                                        id = ViewIds.labelFour;
                                                                                                        AppCompatTextView labelFour = (AppCompatTextView) ViewFinder.findView(view, id);
                                                                                                        if (labelFour != null) {
                                                                                                            id = ViewIds.labelFive;
                                                                                                            AppCompatTextView labelFive = (AppCompatTextView) ViewFinder.findView(view, id);
                                                                                                            if (labelFive != null){
                                                                                                                id = ViewIds.labelSix;
                                                                                                                AppCompatTextView labelSix = (AppCompatTextView) ViewFinder.findView(view, id);
                                                                                                                if (labelSix != null){
                                                                                                                    id = ViewIds.labelSeven;
                                                                                                                    AppCompatTextView labelSeven = (AppCompatTextView) ViewFinder.findView(view, id);
                                                                                                                    if (labelSeven != null){
                                                                                                                        id = ViewIds.labelEight;
                                                                                                                        AppCompatTextView labelEight = (AppCompatTextView) ViewFinder.findView(view, id);
                                                                                                                        if (labelEight != null){
                                                                                                                            id = ViewIds.labelNine;
                                                                                                                            AppCompatTextView labelNine = (AppCompatTextView) ViewFinder.findView(view, id);
                                                                                                                            if (labelNine != null){
                                                                                                                                // The arguments mirror the constructor's parameter
                                                                                                                                // order. The root is cast to RelativeLayout only at
                                                                                                                                // this point, after all 30 children were found.
                                                                                                                                return new PlayerSettingsBinding((RelativeLayout) view,
                                                                                                                                        topCard, bottomCard, dividerTop, dividerBottom,
                                                                                                                                        icon, headerContainer, rowOne, rowTwo, rowThree, rowFour,
                                                                                                                                        rowFive, rowSix, rowSeven, animationView, panel,
                                                                                                                                        volumeSeekBar, speedSeekBar, switchOne, switchTwo, switchThree,
                                                                                                                                        bottomBarBinding1, labelOne, labelTwo,
                                                                                                                                        labelThree, labelFour, labelFive, labelSix, labelSeven,
                                                                                                                                        labelEight, labelNine);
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

        // Example: all views up to labelFive found, labelSix null. id equals ViewIds.labelSix, so
        // the message contains its resource name, and labels seven to nine are never looked up.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
