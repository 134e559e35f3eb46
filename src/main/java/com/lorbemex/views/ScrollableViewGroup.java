/*
 * Horizontal pager that lays its children side by side, each one group-width wide plus pageGap,
 * and scrolls between them. In the touch path, onInterceptTouchEvent decides when a horizontal
 * drag starts, onTouchEvent scrolls by finger movement, and on release a fling velocity or the
 * page under the centre picks the page to snap to. In circular mode, children at the ends are
 * physically moved to the other side during a drag, and wrapOffset records that rotation so the
 * listener always receives logical page indexes. Scroller animations are advanced in
 * computeScroll, which commits targetPage as the current page once the animation ends.
 */
package com.lorbemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lorbemex.suv.business.dialog.ConsumeTouchListener;

import java.util.ArrayList;

public class ScrollableViewGroup extends ViewGroup {
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Fling thresholds in pixels per second, matching computeCurrentVelocity(1000) in
	 * onTouchEvent.
	 */
	private static final int SNAP_TO_VELOCITY_MIN = 1000;
	private static final int SNAP_TO_VELOCITY_MAX = 3000;
	/**
	 * Page shown after the first measure; resetStartPage sets it to 0, which only has an effect
	 * before that measure.
	 */
	private int startPage = 1;
	/**
	 * Net number of positions the children have been rotated; physical index = (wrapOffset +
	 * logical) mod childCount.
	 */
	private int wrapOffset = 0;
	private int selectedPage = 1;
	private Scroller scroller;
	private int currentPage;
	private int touchMode;
	/**
	 * Page to commit when the running animation ends; -1 means none is pending.
	 */
	private int targetPage = -1;
	private float lastTouchX;
	private float lastTouchY;
	private int touchSlop;
	private boolean needsInitialScroll = true;
	/**
	 * Last page reported to the listener, so each page change is reported once rather than on
	 * every frame.
	 */
	private int lastReportedPage = -1;
	private boolean animatingToPage = false;
	private VelocityTracker velocityTracker;
	private boolean longPressPending;
	private boolean touchActive;
	/**
	 * True only once a move event has actually scrolled the content; ACTION_UP snaps only in that
	 * case.
	 */
	private boolean dragged = false;
	private int pageGap = 0;
	private boolean cacheEnabled = true;
	private boolean scrollingToTarget;
	private PageChangeListener pageListener;
	private boolean interceptTouches = true;
	/**
	 * When true, dragging past either end wraps round by moving children; disableCircular turns
	 * this off.
	 */
	private boolean circular = true;
	private boolean snapOnFling = true;

	public ScrollableViewGroup(Context context) {
		super(context);
		this.init();
	}

	public ScrollableViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public ScrollableViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	private void init() {
		this.scroller = new Scroller(this.getContext());
		this.currentPage = this.startPage;
		ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
		this.touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * Example: 5 children, wrapOffset 2, logical 4 gives (2 + 4 + 5) % 5 = 1. Adding childCount
	 * keeps a logical -1 positive: with wrapOffset 0 it maps to 4. With no children the result is
	 * 0.
	 */
	private int toPhysicalIndex(int logicalIndex) {
		return this.getChildCount() > 0 ? (this.wrapOffset + logicalIndex + this.getChildCount()) % this.getChildCount() : 0;
	}

	/**
	 * Inverse of toPhysicalIndex: 5 children, wrapOffset 2, physical 1 gives (1 - 2 + 5) % 5 = 4.
	 */
	private int toLogicalIndex(int physicalIndex) {
		return this.getChildCount() > 0 ? (physicalIndex - this.wrapOffset + this.getChildCount()) % this.getChildCount() : 0;
	}

	private int currentLogicalIndex() {
		return this.toLogicalIndex(this.currentPage);
	}

	/**
	 * While the scroller runs, each frame moves the content and reports a page change; after the
	 * animation ends, only an animation started by scrollToPage or scrollToPageAnimated commits
	 * its target and turns the children's drawing cache off again.
	 */
	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			int curX = this.scroller.getCurrX();
			int curY = this.scroller.getCurrY();
			int scrollX = this.getScrollX();
			int scrollY = this.getScrollY();
			if (curX != scrollX || curY != scrollY) {
				this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			} else {
				this.invalidate();
			}

			if (this.pageListener != null) {
				// Page under the horizontal centre, e.g. width 400, gap 0, scrollX 700 gives (700
				// + 200) / 400 = 2.
				int page = (this.getScrollX() + this.getWidth() / 2 - this.pageGap * this.currentPage) / this.getWidth();
				if (this.lastReportedPage != page) {
					this.pageListener.onPageSelected(this.toLogicalIndex(page));
					this.lastReportedPage = page;
				}

			}
		} else {
			if ((this.scrollingToTarget || this.animatingToPage) && this.targetPage != -1) {
				// The target is clamped to a valid child index before it is committed.
				this.currentPage = Math.max(0, Math.min(this.targetPage, this.getChildCount() - 1));
				this.setCurrentPage(this.currentPage);
				this.targetPage = -1;
				int childCount = this.getChildCount();

				for (int i = 0; i < childCount; ++i) {
					View child = this.getChildAt(i);
					if (child instanceof ViewGroup) {
						((ViewGroup) child).setAlwaysDrawnWithCacheEnabled(false);
					}
				}

				this.animatingToPage = false;
				this.scrollingToTarget = false;
			}

		}
	}

	/**
	 * Jumps without animation: the page is clamped to 0..childCount-1 and scrolled to page x
	 * (width + gap), e.g. page 2, width 400, gap 10 gives scrollX 820. The listener then receives
	 * the logical index.
	 */
	private void setCurrentPage(int page) {
		this.currentPage = Math.max(0, Math.min(page, this.getChildCount() - 1));
		this.scrollTo(this.currentPage * (this.getWidth() + this.pageGap), 0);
		if (this.pageListener != null) {
			this.pageListener.onPageSelected(this.toLogicalIndex(this.currentPage));
		}

		this.invalidate();
	}

	/**
	 * Moves the last count children to the front. currentPage grows by count so the same child
	 * stays on screen. The offset wraps at childCount, e.g. 5 children, offset 4, count 2 gives 1.
	 */
	private void shiftViewsRight(int count) {
		int last = this.getChildCount() - 1;
		if (this.wrapOffset + count >= this.getChildCount()) {
			this.wrapOffset = this.wrapOffset + count - this.getChildCount();
		} else {
			this.wrapOffset += count;
		}

		ArrayList<View> movedViews = new ArrayList<View>();

		int i;
		// Collected from the end, then each is inserted at 0, so the original order is kept: with
		// 5 children and count 2, c0..c4 becomes c3 c4 c0 c1 c2.
		for (i = 0; i < count; ++i) {
			movedViews.add(this.getChildAt(last - i));
		}

		for (i = 0; i < count; ++i) {
			this.removeViewAt(last);
			this.addView(movedViews.get(i), 0);
		}

		this.setCurrentPage(this.currentPage + count);
	}

	/**
	 * Mirror of shiftViewsRight: the first count children move to the end and currentPage drops by
	 * count; e.g. offset -4, count 2 with 5 children gives -6, which wraps to -1.
	 */
	private void shiftViewsLeft(int count) {
		int last = this.getChildCount() - 1;
		if (this.wrapOffset - count <= -this.getChildCount()) {
			this.wrapOffset = this.wrapOffset - count + this.getChildCount();
		} else {
			this.wrapOffset -= count;
		}

		View[] movedViews = new View[count];

		int i;
		for (i = 0; i < count; ++i) {
			movedViews[i] = this.getChildAt(i);
		}

		for (i = 0; i < count; ++i) {
			this.removeViewAt(0);
			// Inserting at the old last index appends, because one child was removed first: c0..c4
			// with count 2 becomes c2 c3 c4 c0 c1.
			this.addView(movedViews[i], last);
		}

		this.setCurrentPage(this.currentPage - count);
	}

	/**
	 * Once a drag is scrolling, move events are taken at once; otherwise the switch updates the
	 * touch state, and the group claims the gesture only when that state is scrolling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;
		int action = ev.getAction();

		if (action != MotionEvent.ACTION_MOVE || this.touchMode == TOUCH_STATE_REST) {
			float x = ev.getX();
			float y = ev.getY();
			switch (action) {

			case MotionEvent.ACTION_MOVE:
				int xDiff = (int) Math.abs(x - this.lastTouchX);
				int yDiff = (int) Math.abs(y - this.lastTouchY);

				this.dragged = false;
				boolean xMoved = xDiff > this.touchSlop;
				boolean yMoved = yDiff > this.touchSlop;
				intercept = true;
				if (this.interceptTouches) {
					// only mostly horizontal gestures count
					float angle = Math.abs((this.lastTouchY - y) / (this.lastTouchX - x));
					intercept = angle < 0.35D;

				}

				if (intercept && (xMoved || yMoved)) {

					// Only horizontal movement beyond the touch slop starts a scroll; vertical
					// movement past the slop only cancels a pending long press.
					if (xMoved) {
						this.touchMode = TOUCH_STATE_SCROLLING;
						this.enableChildDrawingCache();
					}

					if (this.longPressPending) {
						this.longPressPending = false;
						View v = this.getChildAt(this.currentPage);
						v.cancelLongPress();
					}

				}
				break;
			case MotionEvent.ACTION_DOWN:
				this.lastTouchX = x;
				this.lastTouchY = y;
				this.longPressPending = true;
				// A touch that lands while an animation is still running is taken straight away as
				// a scroll.
				this.touchMode = this.scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.touchMode = TOUCH_STATE_REST;
				this.longPressPending = false;
			}

			intercept = this.touchMode != TOUCH_STATE_REST;
		}

		return intercept;
	}

	/**
	 * Caches are switched on for all children while paging; computeScroll turns the group-level
	 * cache setting off once a targeted animation ends.
	 */
	private void enableChildDrawingCache() {
		if (this.cacheEnabled) {
			int childCount = this.getChildCount();

			for (int i = 0; i < childCount; ++i) {
				View layout = this.getChildAt(i);
				layout.setDrawingCacheEnabled(true);
				if (layout instanceof ViewGroup) {
					((ViewGroup) layout).setAlwaysDrawnWithCacheEnabled(true);
				}
			}

		}
	}

	/**
	 * Works from the logical page, so scrollToPage can rotate the children if the physical target
	 * is far away.
	 */
	public final void scrollToNext() {
		this.scrollToPage(this.toLogicalIndex(this.currentPage) + 1);
	}

	public final void scrollToPrevious() {
		this.scrollToPage(this.toLogicalIndex(this.currentPage) - 1);
	}

	/**
	 * Takes a logical page. If its physical position is more than half the children away, the
	 * children are rotated first so the animation goes the short way round. Example with 5
	 * children, current 0 and target physical 4: shiftViewsRight(1) makes current 1, the scroll
	 * moves back by one width, and the target is recomputed as physical 0.
	 */
	private void scrollToPage(int page) {
		this.animatingToPage = true;
		int index = this.toPhysicalIndex(page);
		// page before any view shifting
		int current = this.currentPage;
		int indexDifference;
		int realDifference;

		if (current < index && index - current > this.getChildCount() / 2) {
			this.shiftViewsRight(this.getChildCount() - index);
			indexDifference = this.currentPage * this.getWidth();
			realDifference = this.getChildCount() - index + current;
			// Duration is one millisecond per pixel travelled.
			this.scroller.startScroll(indexDifference, 0, -realDifference * this.getWidth(), 0, this.getWidth() * Math.abs(realDifference));
			index = this.toPhysicalIndex(page);
			this.targetPage = Math.max(0, Math.min(index, this.getChildCount() - 1));
		} else if (current > index && current - index > this.getChildCount() / 2) {
			this.shiftViewsLeft(index + 1);
			indexDifference = this.currentPage * this.getWidth();
			realDifference = this.getChildCount() - current + index;
			this.scroller.startScroll(indexDifference, 0, this.getWidth() * realDifference, 0, this.getWidth() * Math.abs(realDifference));
			index = this.toPhysicalIndex(page);
			this.targetPage = Math.max(0, Math.min(index, this.getChildCount() - 1));
		} else {
			indexDifference = this.currentPage * this.getWidth();
			realDifference = current - index;
			this.scroller.startScroll(indexDifference, 0, -realDifference * this.getWidth(), 0, this.getWidth() * Math.abs(realDifference));
			this.targetPage = Math.max(0, Math.min(index, this.getChildCount() - 1));
		}

		this.invalidate();
	}

	/**
	 * Does nothing while the scroller is still running. For targetPage, a negative index becomes
	 * the last page and an index past the end becomes 0. Duration is 2 ms per pixel, e.g. 400 px
	 * takes 800 ms.
	 */
	private void scrollToPageAnimated(int pageIndex) {
		if (this.scroller.isFinished()) {
			this.enableChildDrawingCache();
			int page = this.getChildCount() - 1;
			if (pageIndex >= 0) {
				page = pageIndex > page ? 0 : pageIndex;
			}

			boolean pageChanged = page != this.currentPage;
			this.targetPage = page;
			View focusedChild = this.getFocusedChild();
			// Focus is dropped only if it sits inside the page being left.
			if (focusedChild != null && pageChanged && focusedChild == this.getChildAt(this.currentPage)) {
				focusedChild.clearFocus();
			}
			int newX = pageIndex * (this.getWidth() + this.pageGap);
			int delta = newX - this.getScrollX();
			this.scrollingToTarget = true;
			this.scroller.startScroll(this.getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			this.invalidate();
		}
	}

	public final void resetStartPage() {
		this.startPage = 0;
	}

	public final void disableCircular() {
		this.circular = false;
	}

	public final void setPageListener(PageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * Children are placed left to right from x 0 at the top, each followed by pageGap; GONE
	 * children take no space and add no gap.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int childCount = this.getChildCount();

		for (int i = 0; i < childCount; ++i) {
			View child = this.getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
				childLeft += width + this.pageGap;
			}
		}

	}

	/**
	 * Every child added through either overload, including children moved by the shift methods,
	 * gets a ConsumeTouchListener bound to this group.
	 */
	@Override
	public void addView(View child) {
		super.addView(child);
		this.attachTouchListener(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
		this.attachTouchListener(child);
	}

	private void attachTouchListener(View child) {
		child.setOnTouchListener(new ConsumeTouchListener(this));
	}

	/**
	 * Each child is measured with the group's own specs, so every page is as wide as the group.
	 * The first measure also jumps to startPage without animation.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = this.getChildCount();

		for (int i = 0; i < childCount; ++i) {
			View child = this.getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}

		if (this.needsInitialScroll) {
			this.scrollTo(this.startPage * (width + this.pageGap), 0);
			this.currentPage = this.startPage;
			this.needsInitialScroll = false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}

		this.velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
			this.touchMode = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_DOWN:
			int i;
			// A touch during a fling that scrollToPage did not start stops it, and the page under
			// the finger becomes the target, e.g. scrollX 500 plus x 150 over width 400 gives 1.
			if (!this.animatingToPage && !this.scroller.isFinished()) {
				i = (int) (this.getScrollX() + x) / this.getWidth();
				this.targetPage = i;
				this.scroller.abortAnimation();
			}

			this.lastTouchX = x;
			this.lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
			this.touchActive = false;
			if (this.touchMode == TOUCH_STATE_SCROLLING && this.dragged) {
				this.dragged = false;
				VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity in pixels per second. A positive X means the finger moved right, which
				// leads to the previous page.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				if (this.snapOnFling) {
					if (velocityX > SNAP_TO_VELOCITY_MIN && velocityX < SNAP_TO_VELOCITY_MAX && this.currentPage > 0) {
						this.scrollToPageAnimated(this.currentPage - 1);
					} else if (velocityX > SNAP_TO_VELOCITY_MAX && this.currentPage > 0) {
						this.scrollToPageAnimated(this.currentPage - 1);
					} else if (velocityX < -SNAP_TO_VELOCITY_MIN && velocityX > -SNAP_TO_VELOCITY_MAX && this.currentPage < this.getChildCount() - 1) {
						this.scrollToPageAnimated(this.currentPage + 1);
					} else if (velocityX < -SNAP_TO_VELOCITY_MAX && this.currentPage < this.getChildCount() - 1) {
						this.scrollToPageAnimated(this.currentPage + 1);
					} else {
						// A slow release snaps to the page under the centre. A centre left of 0
						// gives -1 and one past the last page gives childCount, which
						// scrollToPageAnimated maps to the last page and to 0 for its target.
						int measuredWidth = this.getWidth();
						int centerX = this.getScrollX() + (measuredWidth >> 1);
						i = this.getChildCount();
						int newPage;

						if (centerX < 0) {
							newPage = -1;
						} else if (centerX <= measuredWidth * this.getChildCount()) {
							newPage = (this.getScrollX() + this.getWidth() / 2 - this.pageGap * this.currentPage) / measuredWidth;
						} else {
							newPage = i;
						}

						this.scrollToPageAnimated(newPage);
					}
				} else {
					// Runs only when snapOnFling is false. Shifting by childCount minus the offset
					// brings wrapOffset back to 0 before a fast fling animates to the first or
					// last page over 1000 ms.
					if (this.wrapOffset > 0) {
						this.shiftViewsRight(this.getChildCount() - this.wrapOffset);
					} else if (this.wrapOffset < 0) {
						this.shiftViewsLeft(this.getChildCount() + this.wrapOffset);
					}

					if (velocityX > 1000) {
						this.scrollingToTarget = true;
						this.scroller.startScroll(this.getScrollX(), 0, -this.getScrollX(), 0, 1000);
						this.targetPage = 0;
						this.invalidate();
					} else if (velocityX < -1000) {
						this.scrollingToTarget = true;
						this.scroller.startScroll(this.getScrollX(), 0, this.getWidth() * (this.getChildCount() - 1) - this.getScrollX(), 0, 1000);
						this.targetPage = this.getChildCount() - 1;
						this.invalidate();
					} else {
						int measuredWidth = this.getWidth();
						int newPage = this.getScrollX() + (measuredWidth >> 1);
						// With no fast fling, the page under the centre is wrapped (-1 becomes the
						// last page, past the end becomes 0) and set as current without scrolling.
						newPage = newPage < 0 ? -1 : (newPage > this.getChildCount() * measuredWidth ? this.getChildCount() : (this.getScrollX() + this.getWidth() / 2 - this.pageGap * this.currentPage) / measuredWidth);
						int destPage = newPage;
						i = this.getChildCount() - 1;
						if (newPage < 0) {
							destPage = i;
						} else if (newPage > i) {
							destPage = 0;
						}

						this.currentPage = destPage;
					}
				}

				// The tracker is recycled only after a drag; otherwise it is kept for the next
				// gesture.
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}

			this.touchMode = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			int currentPageRight;
			if (this.touchMode == TOUCH_STATE_SCROLLING) {
				// Positive when the finger moved left, which scrolls toward higher pages.
				currentPageRight = (int) (this.lastTouchX - x);
				// At the first page, dragging right in circular mode (or with a rotation still in
				// place) moves children to the front so there is a page to the left. For example,
				// with 5 children and wrapOffset 2, shiftViewsRight(3) brings the offset back to
				// 0.
				if (this.currentPage == 0 && currentPageRight < 0 && (this.circular || this.wrapOffset != 0)) {
					if (this.wrapOffset != 0) {
						this.shiftViewsRight(this.getChildCount() - Math.abs(this.wrapOffset));
					} else {
						this.shiftViewsRight(1);
					}
				} else if (this.currentPage == this.getChildCount() - 1 && currentPageRight > 0 && (this.circular || this.wrapOffset != 0)) {
					if (this.wrapOffset != 0) {
						this.shiftViewsLeft(this.getChildCount() - Math.abs(this.wrapOffset));
					} else {
						this.shiftViewsLeft(1);
					}
				} else {
					// In non-circular mode with a leftover rotation, a drag past either logical
					// end goes to the base class instead of scrolling.
					if (!this.circular && this.wrapOffset != 0) {
						Log.e("", "mScrollOffset:" + this.currentLogicalIndex());
						if ((currentPageRight > 0 && this.currentLogicalIndex() == this.getChildCount() - 1) || this.currentLogicalIndex() == 0 && currentPageRight < 0) {
							return super.onTouchEvent(event);
						}
					}

					// Circular mode always scrolls. Otherwise, dragging further left at the first
					// page or further right at the last page is refused once the content sits at
					// that edge.
					if (this.circular || ((this.currentPage != 0 || currentPageRight >= 0 || this.getScrollX() > 0) && (this.currentPage != this.getChildCount() - 1 || currentPageRight <= 0 || this.getScrollX() < this.getWidth() * (this.getChildCount() - 1)))) {
						this.dragged = true;
						this.lastTouchX = x;
						this.lastTouchY = y;
						this.scrollBy(currentPageRight, 0);
						currentPageRight = (this.getScrollX() + this.getWidth() / 2 - this.pageGap * this.currentPage) / this.getWidth();
						if (currentPageRight != this.lastReportedPage) {
							this.lastReportedPage = currentPageRight;
							if (this.pageListener != null) {
								// Same formula as toLogicalIndex, so the listener receives the
								// logical page under the centre.
								this.selectedPage = (currentPageRight - this.wrapOffset + this.getChildCount()) % this.getChildCount();
								this.pageListener.onPageSelected(this.selectedPage);
							}
						}
					} else {
						return super.onTouchEvent(event);
					}
				}
			}
		default:
			break;
		}

		return true;
	}
}
