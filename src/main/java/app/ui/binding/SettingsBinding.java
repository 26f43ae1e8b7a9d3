/*
 * Binds a settings screen layout rooted at a RelativeLayout to thirty-six view references: three
 * cards, three dividers, two text inputs, an icon, a header container, eight row containers, a
 * Lottie animation view, two seek bars, four switches, a nested bottom bar binding and ten labels.
 * inflate creates the tree from its layout resource and forwards the root to bind. bind does its
 * lookups in the same order as the fields are declared and stops at the first null with an
 * exception naming the missing resource. Only when all of them pass does it build the binding
 * through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import app.resources.StringIds;
import app.resources.ViewIds;
import views.ViewFinder;

/** Holds references to the views of one of the app's layouts. */
public final class SettingsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardFirst;

  @NonNull
  public final CardView cardSecond;

  @NonNull
  public final CardView cardThird;

  /**
   * The three dividers are typed as plain View, so a view of any class with these IDs is accepted
   * and no cast can fail for them.
   */
  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  /**
   * The two inputs are resolved as AppCompatEditText; a view of another class with these IDs fails
   * the cast in bind.
   */
  @NonNull
  public final AppCompatEditText nameInput;

  @NonNull
  public final AppCompatEditText valueInput;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Eight row containers, each a separate required lookup; bind resolves them from rowOne to
   * rowEight in that order.
   */
  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final LinearLayout rowFive;

  @NonNull
  public final LinearLayout rowSix;

  @NonNull
  public final LinearLayout rowSeven;

  @NonNull
  public final LinearLayout rowEight;

  /**
   * Resolved like any other view; bind neither configures nor starts its animation.
   */
  @NonNull
  public final LottieAnimationView animationView;

  /**
   * bind only stores the two seek bars and sets no range, progress or listener on them.
   */
  @NonNull
  public final SeekBar volumeSeekBar;

  @NonNull
  public final SeekBar brightnessSeekBar;

  /**
   * The four switches are stored without their checked state being read or set.
   */
  @NonNull
  public final SwitchCompat switchFirst;

  @NonNull
  public final SwitchCompat switchSecond;

  @NonNull
  public final SwitchCompat switchThird;

  @NonNull
  public final SwitchCompat switchFourth;

  /**
   * Built from the bottom bar view by BottomBarBinding.bind; it is the only field here that is not
   * itself a view.
   */
  @NonNull
  public final BottomBarBinding footerBinding;

  /**
   * The ten labels come from IDs named first through tenth label, so label1 maps to
   * ViewIds.firstLabel and label10 to ViewIds.tenthLabel.
   */
  @NonNull
  public final AppCompatTextView label1;

  @NonNull
  public final AppCompatTextView label2;

  @NonNull
  public final AppCompatTextView label3;

  @NonNull
  public final AppCompatTextView label4;

  @NonNull
  public final AppCompatTextView label5;

  @NonNull
  public final AppCompatTextView label6;

  @NonNull
  public final AppCompatTextView label7;

  @NonNull
  public final AppCompatTextView label8;

  @NonNull
  public final AppCompatTextView label9;

  @NonNull
  public final AppCompatTextView label10;

  /**
   * Only bind calls this; it assigns each argument to the field of the same name and performs no
   * checks.
   */
  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardFirst,
      @NonNull CardView cardSecond, @NonNull CardView cardThird, @NonNull View dividerFirst,
      @NonNull View dividerSecond, @NonNull View dividerThird, @NonNull AppCompatEditText nameInput,
      @NonNull AppCompatEditText valueInput, @NonNull AppCompatImageView iconImage,
      @NonNull RelativeLayout headerLayout, @NonNull LinearLayout rowOne,
      @NonNull LinearLayout rowTwo, @NonNull LinearLayout rowThree, @NonNull LinearLayout rowFour,
      @NonNull LinearLayout rowFive, @NonNull LinearLayout rowSix, @NonNull LinearLayout rowSeven,
      @NonNull LinearLayout rowEight, @NonNull LottieAnimationView animationView,
      @NonNull SeekBar volumeSeekBar, @NonNull SeekBar brightnessSeekBar,
      @NonNull SwitchCompat switchFirst, @NonNull SwitchCompat switchSecond,
      @NonNull SwitchCompat switchThird, @NonNull SwitchCompat switchFourth,
      @NonNull BottomBarBinding footerBinding, @NonNull AppCompatTextView label1,
      @NonNull AppCompatTextView label2, @NonNull AppCompatTextView label3,
      @NonNull AppCompatTextView label4, @NonNull AppCompatTextView label5,
      @NonNull AppCompatTextView label6, @NonNull AppCompatTextView label7,
      @NonNull AppCompatTextView label8, @NonNull AppCompatTextView label9,
      @NonNull AppCompatTextView label10) {
    this.rootView = rootView;
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.cardThird = cardThird;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.nameInput = nameInput;
    this.valueInput = valueInput;
    this.iconImage = iconImage;
    this.headerLayout = headerLayout;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.rowEight = rowEight;
    this.animationView = animationView;
    this.volumeSeekBar = volumeSeekBar;
    this.brightnessSeekBar = brightnessSeekBar;
    this.switchFirst = switchFirst;
    this.switchSecond = switchSecond;
    this.switchThird = switchThird;
    this.switchFourth = switchFourth;
    this.footerBinding = footerBinding;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.label10 = label10;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching even when a parent is given, so bind gets the new root itself;
    // the addView below attaches it afterwards when asked.
    View root = inflater.inflate(StringIds.settingsLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Starts unassigned; each step sets it before its lookup, so it is always set before any
    // break, which lets the error path read it after the block.
    int id;
    missingId: {
      // Cards are resolved first, so a missing cardFirst fails before any other view is looked up.
      id = ViewIds.cardFirst;
      CardView cardFirst = (CardView) ViewFinder.findChild(rootView, id);
      if (cardFirst == null) {
        break missingId;
      }

      id = ViewIds.cardSecond;
      CardView cardSecond = (CardView) ViewFinder.findChild(rootView, id);
      if (cardSecond == null) {
        break missingId;
      }

      id = ViewIds.cardThird;
      CardView cardThird = (CardView) ViewFinder.findChild(rootView, id);
      if (cardThird == null) {
        break missingId;
      }

      // These lookups are not cast, so only a missing ID can make these three steps fail.
      id = ViewIds.dividerFirst;
      View dividerFirst = ViewFinder.findChild(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = ViewIds.dividerSecond;
      View dividerSecond = ViewFinder.findChild(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = ViewIds.dividerThird;
      View dividerThird = ViewFinder.findChild(rootView, id);
      if (dividerThird == null) {
        break missingId;
      }

      id = ViewIds.nameInput;
      AppCompatEditText nameInput = (AppCompatEditText) ViewFinder.findChild(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = ViewIds.valueInput;
      AppCompatEditText valueInput = (AppCompatEditText) ViewFinder.findChild(rootView, id);
      if (valueInput == null) {
        break missingId;
      }

      // The field is iconImage but the ID is settingsIcon; if it is missing, the error shows that
      // ID's resource name.
      id = ViewIds.settingsIcon;
      AppCompatImageView iconImage = (AppCompatImageView) ViewFinder.findChild(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.headerLayout;
      RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findChild(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.rowOne;
      LinearLayout rowOne = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ViewIds.rowTwo;
      LinearLayout rowTwo = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = ViewIds.rowThree;
      LinearLayout rowThree = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = ViewIds.rowFour;
      LinearLayout rowFour = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = ViewIds.rowFive;
      LinearLayout rowFive = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = ViewIds.rowSix;
      LinearLayout rowSix = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (rowSix == null) {
        break missingId;
      }

      id = ViewIds.rowSeven;
      LinearLayout rowSeven = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (rowSeven == null) {
        break missingId;
      }

      id = ViewIds.rowEight;
      LinearLayout rowEight = (LinearLayout) ViewFinder.findChild(rootView, id);
      if (rowEight == null) {
        break missingId;
      }

      // Only null results break out, so a view of another class here would escape as a
      // ClassCastException instead of the missing-ID error.
      id = ViewIds.animationView;
      LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findChild(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ViewIds.volumeSeekBar;
      SeekBar volumeSeekBar = (SeekBar) ViewFinder.findChild(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      id = ViewIds.brightnessSeekBar;
      SeekBar brightnessSeekBar = (SeekBar) ViewFinder.findChild(rootView, id);
      if (brightnessSeekBar == null) {
        break missingId;
      }

      id = ViewIds.switchFirst;
      SwitchCompat switchFirst = (SwitchCompat) ViewFinder.findChild(rootView, id);
      if (switchFirst == null) {
        break missingId;
      }

      id = ViewIds.switchSecond;
      SwitchCompat switchSecond = (SwitchCompat) ViewFinder.findChild(rootView, id);
      if (switchSecond == null) {
        break missingId;
      }

      id = ViewIds.switchThird;
      SwitchCompat switchThird = (SwitchCompat) ViewFinder.findChild(rootView, id);
      if (switchThird == null) {
        break missingId;
      }

      id = ViewIds.switchFourth;
      SwitchCompat switchFourth = (SwitchCompat) ViewFinder.findChild(rootView, id);
      if (switchFourth == null) {
        break missingId;
      }

      // Uses the same bottom bar ID as the list item layout; the view found is not checked for
      // class here and is handed to BottomBarBinding.bind.
      id = ViewIds.bottomBarView;
      View footerBinding = ViewFinder.findChild(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      // Built before the labels are checked, so if any label is missing this nested binding is
      // dropped along with everything else.
      BottomBarBinding binding_footerBinding = BottomBarBinding.bind(footerBinding);

      id = ViewIds.firstLabel;
      AppCompatTextView label1 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = ViewIds.secondLabel;
      AppCompatTextView label2 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = ViewIds.thirdLabel;
      AppCompatTextView label3 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = ViewIds.fourthLabel;
      AppCompatTextView label4 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = ViewIds.fifthLabel;
      AppCompatTextView label5 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = ViewIds.sixthLabel;
      AppCompatTextView label6 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = ViewIds.seventhLabel;
      AppCompatTextView label7 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = ViewIds.eighthLabel;
      AppCompatTextView label8 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = ViewIds.ninthLabel;
      AppCompatTextView label9 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local is non-null and the constructor below can be
      // called.
      id = ViewIds.tenthLabel;
      AppCompatTextView label10 = (AppCompatTextView) ViewFinder.findChild(rootView, id);
      if (label10 == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed, so a root of the wrong class
      // shows up only at this point.
      return new SettingsBinding((RelativeLayout) rootView, cardFirst, cardSecond, cardThird,
          dividerFirst, dividerSecond, dividerThird, nameInput, valueInput, iconImage, headerLayout,
          rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, rowSeven, rowEight, animationView,
          volumeSeekBar, brightnessSeekBar, switchFirst, switchSecond, switchThird, switchFourth,
          binding_footerBinding, label1, label2, label3, label4, label5, label6, label7, label8,
          label9, label10);
    }
    // For example, if rowFive is missing, the card, divider, input, icon, header and first four
    // row lookups have passed, id holds ViewIds.rowFive, and the message ends with that ID's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
