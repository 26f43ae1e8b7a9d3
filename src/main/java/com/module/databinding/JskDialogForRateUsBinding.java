/*
 * Typed holder for the views of the jsk_dialog_for_rate_us layout. Its CardView root contains an
 * avatar image, five rating images, title and app-name text, and "later" and "rate now" text views
 * inside nested containers. inflate builds the tree and passes its root to bind. bind checks all
 * fifteen children one by one, in declaration order. Only when every child is found does it call
 * the private constructor, whose final fields then never change. The first missing child stops
 * binding with a NullPointerException that names its resource id.
 */
package com.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.module.R;

public final class JskDialogForRateUsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A CardView found below the root by id. It is kept apart from rootView because the child
   * lookups in bind never match the root itself.
   */
  @NonNull
  public final CardView cvRateUs;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * ivRate1 to ivRate5 are five separate image views, each bound to its own id. None of them is
   * derived from another.
   */
  @NonNull
  public final AppCompatImageView ivRate1;

  @NonNull
  public final AppCompatImageView ivRate2;

  @NonNull
  public final AppCompatImageView ivRate3;

  @NonNull
  public final AppCompatImageView ivRate4;

  @NonNull
  public final AppCompatImageView ivRate5;

  @NonNull
  public final RelativeLayout llTop;

  @NonNull
  public final LinearLayout llTopTitle;

  @NonNull
  public final AppCompatTextView rateAppTitle;

  @NonNull
  public final LinearLayout rlRateButtons;

  @NonNull
  public final RelativeLayout rlRateUs;

  @NonNull
  public final AppCompatTextView tvAppName;

  @NonNull
  public final AppCompatTextView tvLater;

  @NonNull
  public final AppCompatTextView tvRateNow;

  private JskDialogForRateUsBinding(@NonNull CardView rootView, @NonNull CardView cvRateUs,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivRate1,
      @NonNull AppCompatImageView ivRate2, @NonNull AppCompatImageView ivRate3,
      @NonNull AppCompatImageView ivRate4, @NonNull AppCompatImageView ivRate5,
      @NonNull RelativeLayout llTop, @NonNull LinearLayout llTopTitle,
      @NonNull AppCompatTextView rateAppTitle, @NonNull LinearLayout rlRateButtons,
      @NonNull RelativeLayout rlRateUs, @NonNull AppCompatTextView tvAppName,
      @NonNull AppCompatTextView tvLater, @NonNull AppCompatTextView tvRateNow) {
    this.rootView = rootView;
    this.cvRateUs = cvRateUs;
    this.ivAvatar = ivAvatar;
    this.ivRate1 = ivRate1;
    this.ivRate2 = ivRate2;
    this.ivRate3 = ivRate3;
    this.ivRate4 = ivRate4;
    this.ivRate5 = ivRate5;
    this.llTop = llTop;
    this.llTopTitle = llTopTitle;
    this.rateAppTitle = rateAppTitle;
    this.rlRateButtons = rlRateButtons;
    this.rlRateUs = rlRateUs;
    this.tvAppName = tvAppName;
    this.tvLater = tvLater;
    this.tvRateNow = tvRateNow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static JskDialogForRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, which leaves the returned root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JskDialogForRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that this call returns the CardView root rather than the parent.
    // bind needs the root, because it casts it to CardView.
    View root = inflater.inflate(R.layout.jsk_dialog_for_rate_us, parent, false);
    // addView needs parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JskDialogForRateUsBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // The checks are a fixed sequence and stop at the first null. For this layout that means up to
    // fifteen lookups, each searching the root's descendants only.
    missingId: {
      id = R.id.cvRateUs;
      CardView cvRateUs = ViewBindings.findChildViewById(rootView, id);
      if (cvRateUs == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The five rating images are checked in numeric order, so a layout without ivRate3 fails
      // there even if ivRate4 and ivRate5 exist.
      id = R.id.ivRate1;
      AppCompatImageView ivRate1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate1 == null) {
        break missingId;
      }

      id = R.id.ivRate2;
      AppCompatImageView ivRate2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate2 == null) {
        break missingId;
      }

      id = R.id.ivRate3;
      AppCompatImageView ivRate3 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate3 == null) {
        break missingId;
      }

      id = R.id.ivRate4;
      AppCompatImageView ivRate4 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate4 == null) {
        break missingId;
      }

      id = R.id.ivRate5;
      AppCompatImageView ivRate5 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate5 == null) {
        break missingId;
      }

      id = R.id.llTop;
      RelativeLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.llTopTitle;
      LinearLayout llTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTopTitle == null) {
        break missingId;
      }

      id = R.id.rateAppTitle;
      AppCompatTextView rateAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateAppTitle == null) {
        break missingId;
      }

      id = R.id.rlRateButtons;
      LinearLayout rlRateButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlRateButtons == null) {
        break missingId;
      }

      id = R.id.rlRateUs;
      RelativeLayout rlRateUs = ViewBindings.findChildViewById(rootView, id);
      if (rlRateUs == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppCompatTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvLater;
      AppCompatTextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tvRateNow;
      AppCompatTextView tvRateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvRateNow == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView, matching getRoot's return type. Any
      // other root type throws ClassCastException.
      return new JskDialogForRateUsBinding((CardView) rootView, cvRateUs, ivAvatar, ivRate1,
          ivRate2, ivRate3, ivRate4, ivRate5, llTop, llTopTitle, rateAppTitle, rlRateButtons,
          rlRateUs, tvAppName, tvLater, tvRateNow);
    }
    // Example: if cvRateUs, ivAvatar, ivRate1 and ivRate2 are found but ivRate3 is not, id is
    // R.id.ivRate3 here. The message then ends with the package:id/ivRate3 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
