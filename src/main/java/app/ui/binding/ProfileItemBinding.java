/*
 * Binds a small profile row layout: a RelativeLayout root holding an icon and two text views.
 * inflate creates the row from its layout resource and passes the root to bind. bind looks up the
 * icon, the title and the subtitle in that order and returns the binding only if all three are
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.StringIds;
import app.resources.ViewIds;
import views.ViewFinder;

/** Holds references to the views of one of the app's layouts. */
public final class ProfileItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private ProfileItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false the row comes back detached and the caller must add it; with
    // true it is added to parent at once.
    View root = inflater.inflate(StringIds.profileItemLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path below reports the step that failed.
    int id;
    missingId: {
      id = ViewIds.profileIcon;
      AppCompatImageView iconImage = (AppCompatImageView) ViewFinder.findChild(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.profileTitle;
      AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.profileSubtitle;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after the three lookups, so a root of
      // another class passes the ID checks and then fails with a ClassCastException.
      return new ProfileItemBinding((RelativeLayout) rootView, iconImage, titleText, subtitleText);
    }
    // For example, if the title is missing, the icon lookup has passed, id holds
    // ViewIds.profileTitle, and the subtitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
