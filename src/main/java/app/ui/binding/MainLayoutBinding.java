/*
 * Binds the main screen layout, whose root RelativeLayout doubles as the content layout, to
 * fourteen public references: two toolbar images and a toolbar container, a progress bar, a nested
 * header binding, a footer container, three recycler views and four text views. inflate creates
 * the tree from the layout resource and hands it to bind. bind checks thirteen child IDs in a
 * fixed order and either returns a fully populated binding or throws for the first ID it cannot
 * find. The root needs no lookup, since it is the view passed in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.view.CustomRecyclerView;

import app.resources.StringIds;
import app.resources.ViewIds;
import views.ViewFinder;

/** Holds references to the views of one of the app's layouts. */
public final class MainLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final AppCompatImageView menuImage;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * Nested binding for the header sub-layout; here only its root view is checked, and its own
   * views come from SingleViewBinding.bind.
   */
  @NonNull
  public final SingleViewBinding headerBinding;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * The three recycler views are separate required lookups, so a layout that lacks only the center
   * list still fails at centerList after leftList has succeeded.
   */
  @NonNull
  public final CustomRecyclerView leftList;

  @NonNull
  public final CustomRecyclerView centerList;

  @NonNull
  public final CustomRecyclerView rightList;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView actionText;

  /**
   * Takes views that are already resolved and does no checking of its own; it relies on bind never
   * passing null.
   */
  private MainLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull AppCompatImageView backImage,
      @NonNull AppCompatImageView menuImage, @NonNull LinearLayout toolbarLayout,
      @NonNull ProgressBar loadingBar, @NonNull SingleViewBinding headerBinding,
      @NonNull RelativeLayout footerLayout, @NonNull CustomRecyclerView leftList,
      @NonNull CustomRecyclerView centerList, @NonNull CustomRecyclerView rightList,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView statusText, @NonNull AppCompatTextView actionText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.backImage = backImage;
    this.menuImage = menuImage;
    this.toolbarLayout = toolbarLayout;
    this.loadingBar = loadingBar;
    this.headerBinding = headerBinding;
    this.footerLayout = footerLayout;
    this.leftList = leftList;
    this.centerList = centerList;
    this.rightList = rightList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.actionText = actionText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root stays detached and gets no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when a parent is given, so bind receives the new root rather than
    // the parent.
    View root = inflater.inflate(StringIds.mainLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // Set before every lookup so the error path after the labelled block can report which ID
    // failed.
    int id;
    missingId: {
      // Casting the root first means a root of the wrong class fails before any lookup, with a
      // ClassCastException instead of the missing-ID message.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = ViewIds.backButton;
      AppCompatImageView backImage = (AppCompatImageView) ViewFinder.findChild(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = ViewIds.menuImage;
      AppCompatImageView menuImage = (AppCompatImageView) ViewFinder.findChild(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = ViewIds.toolbarLayout;
      LinearLayout toolbarLayout = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingBar;
      ProgressBar loadingBar = (ProgressBar) ViewFinder.findChild(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // Only the header's root view is found here; it goes to SingleViewBinding.bind without a
      // cast, so its class is not checked at this step.
      id = ViewIds.headerView;
      View headerBinding = ViewFinder.findChild(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      SingleViewBinding binding_headerBinding = SingleViewBinding.bind(headerBinding);

      id = ViewIds.footerLayout;
      RelativeLayout footerLayout = (RelativeLayout) ViewFinder.findChild(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.leftList;
      CustomRecyclerView leftList = (CustomRecyclerView) ViewFinder.findChild(rootView, id);
      if (leftList == null) {
        break missingId;
      }

      id = ViewIds.centerList;
      CustomRecyclerView centerList = (CustomRecyclerView) ViewFinder.findChild(rootView, id);
      if (centerList == null) {
        break missingId;
      }

      id = ViewIds.rightList;
      CustomRecyclerView rightList = (CustomRecyclerView) ViewFinder.findChild(rootView, id);
      if (rightList == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      AppCompatTextView statusText = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local holds a non-null view and the constructor call
      // below is reached.
      id = ViewIds.actionText;
      AppCompatTextView actionText = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      return new MainLayoutBinding((RelativeLayout) rootView, contentLayout, backImage, menuImage,
          toolbarLayout, loadingBar, binding_headerBinding, footerLayout, leftList, centerList,
          rightList, titleText, subtitleText, statusText, actionText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; the
    // NullPointerException signals that a required view was absent, not that a null argument was
    // passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
