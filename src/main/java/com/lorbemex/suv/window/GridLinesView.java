/*
 * Draws the gray dividers of the window grid across the parent's full size, and picks the lines
 * from WindowGridLayout.layoutMode.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

final class GridLinesView extends View
{
    final WindowGridLayout layout;
        
    public GridLinesView(WindowGridLayout grid, Context context)
    {
        super(context);
        layout = grid;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int parent_width = ((View)getParent()).getWidth(); 
        int parent_height = ((View)getParent()).getHeight();
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        // Mode 4 draws one vertical and one horizontal line through the middle. Mode 9 draws two
        // of each, at one third and two thirds. On 800x600, mode 4 lines fall at x 400 and y 300,
        // and mode 9 lines at x 266 and 533 and y 200 and 400 after integer division. Any other
        // mode draws nothing.
        switch (layout.layoutMode)
        {
        case 1: // single view has no grid lines
            return;

        case 4: // 4 view rows and columns
            canvas.drawLine(parent_width / 2, 0.0F, parent_width / 2, parent_height, paint);

            canvas.drawLine(0.0F, parent_height / 2, parent_width, parent_height / 2, paint);
            break;

        case 9: // 9 view rows and columns
            canvas.drawLine(parent_width / 3, 0.0F, parent_width / 3, parent_height, paint);

            canvas.drawLine(0.0F, parent_height / 3, parent_width, parent_height / 3, paint);

            canvas.drawLine(parent_width * 2 / 3, 0.0F, parent_width * 2 / 3, parent_height, paint);
            canvas.drawLine(0.0F, parent_height * 2 / 3, parent_width, parent_height * 2 / 3, paint);
            break;
        }

        return;
    }
}
