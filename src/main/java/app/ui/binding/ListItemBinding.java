/*
 * Binds a list item layout rooted at a RelativeLayout: an image, a title, a content container, top
 * and bottom containers, a recycler view, and two nested sub-layout bindings, one for a header and
 * one for a bottom bar. inflate builds the view tree from the layout resource and passes its root
 * to bind, which does one lookup per required view in a fixed order. Every lookup must succeed;
 * the first that returns null stops binding and raises an exception naming that view's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
public final class ListItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Built by SingleViewBinding.bind from the view with the header ID, so its own fields belong to
   * that nested layout.
   */
  @NonNull
  public final SingleViewBinding headerBinding;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final CustomRecyclerView recyclerView;

  /**
   * Binding of the bottom bar sub-layout, built from the view found under the bottom bar ID.
   */
  @NonNull
  public final BottomBarBinding include;

  @NonNull
  public final AppCompatTextView titleText;

  private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull LinearLayout contentLayout, @NonNull SingleViewBinding headerBinding,
      @NonNull RelativeLayout topLayout, @NonNull RelativeLayout bottomLayout,
      @NonNull CustomRecyclerView recyclerView, @NonNull BottomBarBinding include,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.headerBinding = headerBinding;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.recyclerView = recyclerView;
    this.include = include;
    this.titleText = titleText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater derive layout params from the parent's
    // type; the addView below attaches only when asked.
    View root = inflater.inflate(StringIds.listItemLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break the error can name exactly the
    // view that was missing.
    int id;
    missingId: {
      id = ViewIds.listImage;
      AppCompatImageView imageView = (AppCompatImageView) ViewFinder.findChild(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.filter;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.headerView;
      // Kept as a plain View because it is only handed to SingleViewBinding.bind; any exception
      // from that call propagates before the remaining views are checked.
      View headerBinding = ViewFinder.findChild(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      SingleViewBinding binding_headerBinding = SingleViewBinding.bind(headerBinding);

      id = ViewIds.topLayout;
      RelativeLayout topLayout = (RelativeLayout) ViewFinder.findChild(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      RelativeLayout bottomLayout = (RelativeLayout) ViewFinder.findChild(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      CustomRecyclerView recyclerView = (CustomRecyclerView) ViewFinder.findChild(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.bottomBarView;
      View footerBinding = ViewFinder.findChild(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      BottomBarBinding binding_footerBinding = BottomBarBinding.bind(footerBinding);

      id = ViewIds.listTitleText;
      AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ListItemBinding((RelativeLayout) rootView, imageView, contentLayout,
          binding_headerBinding, topLayout, bottomLayout, recyclerView, binding_footerBinding,
          titleText);
    }
    // Reached only through a break, while id still names the failed lookup; for example, if the
    // recycler view is absent, the image, content, header, top and bottom lookups have passed and
    // the message names the recycler view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
