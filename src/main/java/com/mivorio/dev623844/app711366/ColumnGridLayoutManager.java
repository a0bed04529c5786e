package com.mivorio.dev623844.app711366;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * A weak reference, so the layout manager never keeps a detached RecyclerView alive.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /* How many columns to use */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Computes the span count that best fits the current RecyclerView width.
     *
     * @param spanCount base span count
     * @return span count
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView rv = recyclerViewRef.get();
        if (rv == null) {
            return spanCount;
        }
        // A zero width means layout has not happened yet. The count is recomputed once from the
        // global layout listener.
        if (rv.getWidth() == 0) {
            // If RecyclerView layout width is 0, wait for it to be measured and laid out
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));
            return spanCount;
        }

        Context ctx = rv.getContext();
        if (ScreenUtils.isTablet(ctx)) {

            /*
            Find the column count whose column width is closest to the
            screen width divided by the base span count
             */
            int minSpanCount = spanCount;
            // Tries at most nine counts, starting at the base count.
            int maxSpanCount = spanCount + 9;
            int widthInDp = ScreenUtils.getScreenWidth(ctx);
            int layoutWidth = rv.getWidth();
            // The target column width is the screen width split into the base number of columns.
            int targetSize = widthInDp / spanCount;
            int calculatedSpanCount = spanCount;
            int minDiff = Integer.MAX_VALUE;
            int prevDiff = minDiff;
            for (int columnCount = minSpanCount; columnCount < maxSpanCount; columnCount++) {
                int newTargetSize = layoutWidth / columnCount;
                int diff = Math.abs(newTargetSize - targetSize);
                if (diff < minDiff) {
                    minDiff = diff;
                    calculatedSpanCount = columnCount;
                } else if (diff > prevDiff) {
                    break;
                }
                prevDiff = diff;
            }
            return calculatedSpanCount;
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        //make sure span count is accurate when recyclerView is attached
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        //maintain no reference on detached views
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the field in step so later recomputations start from the last applied count.
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            RecyclerView rv = this.recyclerView;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself first so it fires only once. Before Jelly Bean only
                // the older method name exists.
                rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            // Recomputing from the current spanCount means each pass starts from the last applied
            // value rather than the constructor's argument.
            layoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
