/*
 * Wraps a drawer layout whose root view is itself the DrawerLayout, exposing a nested content
 * binding and a navigation view as public final fields. Callers either call inflate, which builds
 * the tree from the layout resource and passes its root to bind, or hand an existing root straight
 * to bind. bind looks up each required child in turn and either returns the binding or throws,
 * naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.resources.StringIds;
import app.resources.ViewIds;
import views.ViewFinder;

/** Holds references to the views of one of the app's layouts. */
public final class DrawerBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ContentLayoutBinding contentBinding;

  @NonNull
  public final NavigationView navigationView;

  /**
   * Private, so bind is the only way to build an instance, and every field has already passed its
   * null check.
   */
  private DrawerBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull ContentLayoutBinding contentBinding, @NonNull NavigationView navigationView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.contentBinding = contentBinding;
    this.navigationView = navigationView;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so bind always gets the new root
    // rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(StringIds.drawerLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the drawer itself, so no lookup is needed; a root of another class fails here
      // with a ClassCastException, not the missing-ID error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = ViewIds.contentView;
      View contentBinding = ViewFinder.findChild(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      ContentLayoutBinding binding_contentBinding = ContentLayoutBinding.bind(contentBinding);

      id = ViewIds.navigationView;
      // Cast straight from the lookup, so a view of another class with this ID throws
      // ClassCastException, which the null check below does not catch.
      NavigationView navigationView = (NavigationView) ViewFinder.findChild(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      return new DrawerBinding((DrawerLayout) rootView, drawerLayout, binding_contentBinding,
          navigationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
