/*
 * Keeps an optional empty view in step with the adapter's row count. setAdapter moves one shared
 * AdapterDataObserver from the old adapter to the new one. That observer recomputes visibility on
 * full changes, inserts and removals. setEmptyView and setAdapter also recompute it at once, so
 * either may be called first.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that shows an empty view, with a message (and a progress while loading), when it has no rows. */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only these three callbacks change the row count. Range changes and moves keep the count, so
     * they are not overridden.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is unregistered before the adapter is replaced, so the old adapter no
        // longer drives the empty state. Registering the same observer twice with one adapter
        // would throw IllegalStateException.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    public void setEmptyData(String message, boolean isLoading) {
        // With no empty view set this does nothing, and the message is not kept for a later
        // setEmptyView.
        if (emptyView == null) {
            return;
        }
        // Only the first TextView and the first ProgressBar found in the empty view are updated.
        TextView text = find(emptyView, TextView.class);
        if (text != null) {
            text.setText(message);
        }
        ProgressBar progress = find(emptyView, ProgressBar.class);
        if (progress != null) {
            progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // A null adapter counts as empty, so the empty view shows before any adapter is set.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Depth-first search that checks the view itself first, then the children in index order. For
     * a LinearLayout holding a FrameLayout that wraps a TextView, followed by a second TextView,
     * the nested TextView is returned.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
