/*
 * Binds the adjust list screen's layout to typed fields. inflate builds the layout with no parent
 * and hands it to bind. bind looks up ten ids in a fixed order and throws a NullPointerException
 * naming the first id that is missing. It then casts each found view by its index. The toolbar and
 * header entries are included layouts, so they are bound again through their own binding classes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.view.CustomRecyclerView;

import app.resources.R;
import views.ViewFinder;

/** Binding for the adjust list screen (activity_adjust_images). */
public final class ActivityAdjustImagesBinding {
    private final RelativeLayout rootView;
    public final BottomBarBinding toolbar;
    public final SingleViewBinding headerLayout;
    public final AppCompatTextView totalSizeText;
    public final AppCompatTextView addMoreButton;
    public final RelativeLayout actionLayout;
    public final AppCompatTextView manualButton;
    public final LinearLayout confirmLayout;
    public final AppCompatTextView confirmText;
    public final RelativeLayout progressLayout;
    public final CustomRecyclerView recyclerView;

    private ActivityAdjustImagesBinding(RelativeLayout rootView, BottomBarBinding toolbar,
            SingleViewBinding headerLayout, AppCompatTextView totalSizeText,
            AppCompatTextView addMoreButton, RelativeLayout actionLayout,
            AppCompatTextView manualButton, LinearLayout confirmLayout,
            AppCompatTextView confirmText, RelativeLayout progressLayout,
            CustomRecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.headerLayout = headerLayout;
        this.totalSizeText = totalSizeText;
        this.addMoreButton = addMoreButton;
        this.actionLayout = actionLayout;
        this.manualButton = manualButton;
        this.confirmLayout = confirmLayout;
        this.confirmText = confirmText;
        this.progressLayout = progressLayout;
        this.recyclerView = recyclerView;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityAdjustImagesBinding inflate(LayoutInflater inflater) {
        // The root is inflated without a parent and is not attached to anything. It has to be
        // added, for example with setContentView, before it appears.
        return bind(inflater.inflate(R.layout.activity_adjust_images, null, false));
    }

    public static ActivityAdjustImagesBinding bind(View view) {
        // The order here must match the indexes used in the constructor call below: index 0 is the
        // toolbar and 9 the recycler view. Inserting an id in the middle shifts every later cast.
        int[] ids = {R.id.toolbar, R.id.headerLayout, R.id.totalSizeText, R.id.addMore,
                R.id.actionLayout, R.id.manualButton, R.id.confirmLayout, R.id.confirmText,
                R.id.progressLayout, R.id.recyclerView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findView(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The root and each found view are cast to the field's type. A view of another type at one
        // of these ids throws ClassCastException.
        return new ActivityAdjustImagesBinding((RelativeLayout) view,
                BottomBarBinding.bind(views[0]), SingleViewBinding.bind(views[1]),
                (AppCompatTextView) views[2], (AppCompatTextView) views[3],
                (RelativeLayout) views[4], (AppCompatTextView) views[5], (LinearLayout) views[6],
                (AppCompatTextView) views[7], (RelativeLayout) views[8],
                (CustomRecyclerView) views[9]);
    }
}
