/*
 * Scrolling works through two positions: gestures and the Scroller move mNextX and ask for a
 * layout, and onLayout then shifts the attached rows by the gap from mCurrentX, detaches rows that
 * left the width, adds rows on either side and places them from mDisplayOffset. mLeftViewIndex and
 * mRightViewIndex bracket the attached adapter range, so a touched row's adapter position is
 * derived from them. mMaxX stays unbounded until the last row is measured, which then caps drags
 * and flings. Adapter changes arrive through a DataSetObserver that either rebuilds at the current
 * position or starts over.
 */
package com.telbevel.consumer.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's rows out side by side and scrolls horizontally with drags and
 * flings. Only the rows in view are attached; rows scrolled out are kept for reuse as
 * convertView.
 * <p>
 * Item clicks and long clicks go to the listeners set with setOnItemClickListener and
 * setOnItemLongClickListener. With a wrap_content height, the list is as tall as its first row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    protected ListAdapter mAdapter;
    /**
     * Drives flings; while it runs, each layout reads its current x and posts another layout.
     */
    protected Scroller mScroller;
    /**
     * Scroll position of the content, in pixels from the left of the first row.
     */
    protected int mCurrentX;
    /**
     * Scroll position to reach on the next layout.
     */
    protected int mNextX;

    /**
     * Adapter positions of the row just left of the first attached row and just right of the last.
     */
    private int mLeftViewIndex = -1;
    private int mRightViewIndex = 0;
    /**
     * Largest allowed scroll position; known once the last row has been laid out.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Horizontal offset of the first attached row from the left edge.
     */
    private int mDisplayOffset = 0;
    private GestureDetector mGesture;
    /**
     * Detached rows; getView receives one polled from here as convertView, or null when the queue
     * is empty, and rows of any position share the queue.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<>();
    /**
     * Set by the data observer and cleared by the next onLayout once it has rebuilt the rows.
     */
    private boolean mDataChanged = false;

    public HorizontalListView(Context context) {
        super(context);
        initView();
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns the scroll state to the start and replaces the Scroller and GestureDetector, so a
     * running fling is dropped; mMaxX goes back to unbounded until the last row is laid out again.
     * It does not detach rows, so callers that have rows attached remove them as well.
     */
    private synchronized void initView() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller = new Scroller(getContext());
        mGesture = new GestureDetector(getContext(), mOnGesture);
    }

    /**
     * onChanged only flags the change so the rebuild happens inside the next layout at the current
     * scroll position; onInvalidated resets to the start and empties the reuse queue at once.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        // Rows are not selectable.
        return null;
    }

    /**
     * Replaces the adapter and scrolls back to the start.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    /**
     * Clearing the queue keeps rows built for a previous adapter from being passed to the new one
     * as convertView.
     */
    private synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        mRemovedViewQueue.clear();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        // Rows are not selectable.
    }

    /**
     * Height comes from the first row only when it is not given EXACTLY: a 120 px row with 8 px
     * top and bottom padding gives 136, capped at 100 under an AT_MOST of 100; the width stays as
     * the superclass measured it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && mAdapter != null && mAdapter.getCount() > 0) {
            View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
            measureChild(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // The measured row goes back to the queue so a later getView can reuse it as
            // convertView.
            mRemovedViewQueue.offer(child);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter == null) {
            return;
        }

        if (mDataChanged) {
            // Starts over from the first row but keeps the scroll position.
            int oldCurrentX = mCurrentX;
            initView();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }

        // computeScrollOffset is true while a fling runs and moves the Scroller to this frame's x.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }

        // Clamping also ends a fling at either end, so it stops posting further layouts.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }

        // dx is how far rows move on screen: with mCurrentX 300 and a drag that sets mNextX to
        // 340, dx is -40 and every row moves 40 px left.
        int dx = mCurrentX - mNextX;

        // Removal runs first so the freed rows can be reused by fillList; all three steps add dx
        // because the children still sit at their old positions until positionItems places them.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);

        mCurrentX = mNextX;

        // While a fling is running, lay out again on the next frame.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * A fixed row height is used exactly; otherwise the row may be at most this list's padded
     * inner height, or any height before this list has a measured height. A fixed width is exact,
     * and any other width, match_parent included, lets the row take its own width.
     */
    private void measureChild(View child) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(params);
        }
        int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int heightSpec;
        if (params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (availableHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * viewPos -1 appends at the right end and 0 inserts at the left; adding in layout avoids a new
     * layout request for each row.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        measureChild(child);
    }

    /**
     * Adds rows on both sides until the visible width is covered.
     */
    private void fillList(final int dx) {
        // With no attached rows both edges start at 0, so the right fill begins at the left edge.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // Adds while the right edge after the shift is inside the width: width 1000, last row
        // ending at 900 and dx -40 give 860, so another row is added.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            // The last row fixes how far the list can scroll.
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // mMaxX is the scroll position at which the last row ends at the right edge: at
                // mCurrentX 0 with rows ending at 1500 in a 1000 px list it is 500, and 0 when all
                // rows fit.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // mLeftViewIndex below 0 means row 0 is already attached. Each added row moves
        // mDisplayOffset left by its width, so positionItems starts the first row further left.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * Detaches rows that have scrolled fully out of view and keeps them for reuse.
     */
    private void removeNonVisibleItems(final int dx) {
        // Dropping a row on the left adds its width to mDisplayOffset so the rows that stay don't
        // jump; dropping a row on the right needs no offset change.
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // The offset takes the shift, then rows are placed edge to edge from it: offset -30,
            // left padding 10 and rows 100 px wide put them at -20, 80 and 180.
            mDisplayOffset += dx;
            int left = mDisplayOffset + getPaddingLeft();
            int top = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the touch first, then the detector sees every event as well, even one a
        // child consumed; since onDown returns true, a down is reported handled and the rest of
        // the gesture keeps coming here.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(float velocityX) {
        synchronized (HorizontalListView.this) {
            // Velocity is negated because a rightward fling, with positive velocityX, scrolls
            // toward smaller x; the range 0 to mMaxX keeps the fling inside the list.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean onDown() {
        mScroller.forceFinished(true);
        return true;
    }

    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(velocityX);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Keeps a vertical parent (a ListView or ScrollView) from taking over a sideways drag.
            if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, so the content scrolls to
                // larger x.
                mNextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int index = getChildIndexAt(e);
            if (index >= 0) {
                View child = getChildAt(index);
                // Attached rows start just after mLeftViewIndex: with it at 4, the third attached
                // row (index 2) is adapter position 7.
                int position = mLeftViewIndex + 1 + index;
                performItemClick(child, position, mAdapter.getItemId(position));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int index = getChildIndexAt(e);
            if (index >= 0 && getOnItemLongClickListener() != null) {
                View child = getChildAt(index);
                int position = mLeftViewIndex + 1 + index;
                getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, child, position,
                        mAdapter.getItemId(position));
            }
        }

        /**
         * @return the index among the attached rows of the row under the touch, or -1
         */
        private int getChildIndexAt(MotionEvent e) {
            // Touch coordinates and row bounds share this list's coordinate space, so a plain
            // bounds check finds the row; a touch in the padding gives -1.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    return i;
                }
            }
            return -1;
        }
    };
}
