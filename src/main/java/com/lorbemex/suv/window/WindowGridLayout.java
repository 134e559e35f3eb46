package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Relicam.ujet.suv.R;

/**
 * Lays out windows in a 1, 2x2 or 3x3 grid, with a grid-lines view and an icon that follows the
 * finger during a drag. Touches become clicks, double taps and cell
 * moves.
 */
public final class WindowGridLayout extends ViewGroup
{

    int layoutMode; // 1=single-view, 4, or 9 windows
    
    private String tag;
    private MotionEvent dragEvent;
    private MotionEvent lastDownEvent; // widget touch tracking
    private MotionEvent lastUpEvent;
    /**
     * Set by a double tap and cleared 1 s later by ResetLockRunnable. While set, it blocks further
     * double taps and drags.
     */
    boolean pressLocked;
    private int selectedCell;
    /**
     * Cleared when a drag starts and set again 300 ms after the drop by EnableDragRunnable.
     */
    boolean dragEnabled;
    private Handler handler;
    private Runnable resetLockTask;
    private Runnable enableDragTask;
    private GridLinesView gridDrawer;
    private ImageView dragIcon;

    /**
     * @param context
     */
    public WindowGridLayout(Context context)
    {
        super(context);
        tag = "GridLayout";

        pressLocked = false;
        selectedCell = 0;
        dragEnabled = true;    
        
        handler = new Handler();
        resetLockTask = new ResetLockRunnable(this);
        enableDragTask = new EnableDragRunnable(this);
        gridDrawer = new GridLinesView(this, context);
        dragIcon = new ImageView(context);
        dragIcon.setImageResource(R.drawable.alarmpush);
        dragIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Row-major cell index by integer division. In mode 4 on 800x600, (500, 400) gives row 1 and
     * column 1, so cell 3. Any other mode gives 0. The remainder pixels of an uneven size belong
     * to the last row and column, as in onLayout.
     */
    private int cellAt(int x, int y)
    {
        // 将坐标转为特定窗口索引
        switch (layoutMode)
        {
        default:
        case 1:
            return 0;
        
        case 4:
            return (Math.min(y / (getHeight() / 2), 1) << 1) + Math.min(x / (getWidth() / 2), 1);
            
        case 9:
            return  Math.min(y / (getHeight() / 3), 2) * 3 + Math.min(x / (getWidth() / 3), 2);
            
        }
    }

    /**
     * Removing and re-adding moves the grid-lines view and icon to the end of the child list. The
     * windows then keep indices 0 to n-1, which onLayout uses for row and column, and the extras
     * draw on top.
     */
    public final void setLayoutMode(int layoutMode)
    {
        // argument: 1, 4, or 9 (single view, or 4 or 9 tiles)
        this.layoutMode = layoutMode;
        removeView(gridDrawer);
        addView(gridDrawer);
        removeView(dragIcon);
        addView(dragIcon);
        requestLayout();
    }
    
    public final void setDragImage(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            dragIcon.setImageBitmap(bitmap);
        }
        dragIcon.setBackgroundResource(R.drawable.windowframe_b);
    }

    public final void setListener(GridTouchListener listener)
    {
        this.listener = listener;
    }

    private GridTouchListener listener;

    /**
     * Intercept all touch events within this grid
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    { return true; }

    /**
     * Lays the windows out as a square grid, with the grid lines view
     * over the whole area and the drag icon under the finger.
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Hidden on every layout and shown again only while a drag is in progress.
        dragIcon.setVisibility(View.GONE);
        int child_view_count = getChildCount();
        if (child_view_count > 0)
        {
            // two extra children: the grid lines view and the drag icon
            int side_count = (int)Math.sqrt(child_view_count - 2);
            int item_width = getWidth() / side_count;
            int width_remainder = getWidth() % side_count;
            int item_height = getHeight() / side_count;
            int height_remainder = getHeight() % side_count;
            for (int i = 0; i < child_view_count; i++)
            {
                View child_view = getChildAt(i);
                if ((child_view instanceof GridLinesView))
                {
                    // The grid lines view covers the whole area
                    child_view.layout(0, 0, getWidth(), getHeight());
                }
                else
                if ((dragEvent != null) && ((child_view instanceof ImageView)))
                {
                    // 拖动控件执行绘制工作
                    int left = (int)dragEvent.getX() - item_width / 2;
                    int top = (int)dragEvent.getY() - item_height / 2;
                    child_view.layout(left, top, left + item_width, top + item_height);
                    dragIcon.setVisibility(View.VISIBLE);
                }
                else
                if (child_view.getVisibility() != View.GONE)
                {
                    int col = i % side_count;
                    int row = i / side_count;
                    int left = col * item_width;
                    int top = row * item_height;
                    // the last column and row also take the remainder
                    int right = left + item_width;
                    if (col == side_count - 1)
                    {
                        right += width_remainder;
                    }
                    int bottom = top + item_height;
                    if (row == side_count - 1)
                    {
                        bottom += height_remainder;
                    }
                    child_view.layout(left, top, right, bottom);
                }
            }
        }
    }

    /* Measure each child */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int child_count = getChildCount();
        for (int i = 0; i < child_count; i++)
        {
            View child_view = getChildAt(i);
            child_view.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Always consumes the event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        int x = (int)event.getX();
        int y = (int)event.getY();
        Log.e(tag, "event = " + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Recorded on every down so the following move or up knows the source cell.
            selectedCell = cellAt(x, y);
            if (listener != null)
            {
                boolean double_tap_detected;
                // Counts as a double tap when this down comes within the double-tap timeout of the
                // last kept up and within the double-tap slop of the previous down.
                if (lastDownEvent != null && lastUpEvent != null)
                {
                    double_tap_detected = 
                       event.getEventTime() - lastUpEvent.getEventTime() <= 
                       ViewConfiguration.getDoubleTapTimeout();
                    
                    if (double_tap_detected)
                    {
                        ViewConfiguration viewconfiguration = ViewConfiguration.get(getContext());
                        // check the X component
                        int dx = (int)lastDownEvent.getX() - (int)event.getX();
                        // check the Y component
                        int dy = (int) lastDownEvent.getY() - (int) event.getY(); 
                        double_tap_detected =
                           dy * dy + dx * dx < 
                           viewconfiguration.getScaledDoubleTapSlop() 
                           * viewconfiguration.getScaledDoubleTapSlop();
                    }
                }
                else
                    double_tap_detected = false;
                
                // The first tap of the pair was already reported as a click. The second is
                // reported as a double tap only when no lock is active.
                if (double_tap_detected && !pressLocked)
                {
                    // lock further double taps for one second
                    pressLocked = true;
                    handler.postDelayed(resetLockTask, 1000L);
                    listener.onCellDoubleTap(selectedCell);
                }
                else
                {
                    listener.onCellClick(selectedCell);
                }
            }
            // Kept even without a listener, because move handling measures distance from it.
            lastDownEvent = MotionEvent.obtain(event);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // On a drop, reports a move from the source cell to the cell under the finger, then
            // allows new drags after 300 ms.
            if (dragEvent != null)
            {
                listener.onCellMove(
                                    selectedCell, 
                                    cellAt(x, y));
                dragEvent = null;
                handler.postDelayed(enableDragTask, 300L);
            }
            else if (dragEnabled)
            {
                lastUpEvent = MotionEvent.obtain(event);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Drags cannot start in single-window mode or during the double-tap lock.
            if (listener != null && layoutMode != 1 && !pressLocked)
            {
                int dx = (int)(x - lastDownEvent.getX());
                int dy = (int)(y - lastDownEvent.getY());
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Squared distances avoid a square root; movement must pass the touch slop to
                // count as a drag.
                if (dx * dx + dy * dy > touchSlop * touchSlop)
                {
                    if (dragEnabled)
                    {
                        // First request of a drag
                        Log.d(tag, "ooooooooooooooooooo");
                        // A toIndex of -1 signals that a drag has started.
                        listener.onCellMove(selectedCell, -1);
                        dragEnabled = false;
                        dragEvent = MotionEvent.obtain(event);
                        requestLayout(); // since we are "dragging" the layout
                    }
                    else
                    if (dragEvent != null)
                    {
                        dragEvent = MotionEvent.obtain(event);
                        requestLayout();
                    }
                }
            }
        }
        return true;
    }
}
