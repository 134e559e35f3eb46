package com.lorbemex.suv.window;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

/**
 * Grid touch handler that reorders, selects and enlarges the manager's windows by reading and
 * writing its fields directly.
 */
final class ItemDragListener implements GridTouchListener {
   final ConnectWindowManager manager;

   ItemDragListener(ConnectWindowManager cwManager) {
      this.manager = cwManager;
   }

   @Override
   public final void onCellMove(int sourceIndex, int targetIndex) {
      // With a single window there is nothing to reorder, so drag events are ignored.
      if (this.manager.windowCount != 1) {
         DisplayWindow window;
         if (sourceIndex != -1 && targetIndex == -1) {
            // A source with target -1 means a drag has started, so the layout's drag icon
            // receives a bitmap snapshot of the dragged window.
            this.manager.layout.setDragImage(this.manager.windows.get(sourceIndex).captureBitmap());
         } else if (sourceIndex != -1 && targetIndex != -1) {
            // A target at or beyond windowCount is an empty cell, so it is handled like a drop
            // onto the same cell.
            if (sourceIndex != targetIndex && targetIndex < this.manager.windowCount) {
               window = this.manager.windows.get(sourceIndex);
               this.manager.windows.set(sourceIndex, this.manager.windows.get(targetIndex));
               this.manager.windows.set(targetIndex, window);
               // A view can have only one parent. The dragged view is detached and a placeholder
               // holds its slot before the view is inserted at targetIndex. The placeholder also
               // keeps the later child indices from shifting.
               this.manager.layout.removeViewAt(sourceIndex);
               View dummyView = new View(this.manager.context);
               this.manager.layout.addView(dummyView, sourceIndex);
               this.manager.layout.removeViewAt(targetIndex);
               this.manager.layout.addView(this.manager.windows.get(targetIndex).getView(), targetIndex);
               this.manager.layout.removeViewAt(sourceIndex);
               this.manager.layout.addView(this.manager.windows.get(sourceIndex).getView(), sourceIndex);
               this.manager.layout.setLayoutMode(this.manager.windowCount);
               this.manager.selectWindow(targetIndex);
            } else {
               this.manager.layout.setLayoutMode(this.manager.windowCount);
            }
         }
      }
   }

   @Override
   public final void onCellClick(int index) {
      if (index != this.manager.activeIndex) {
         this.manager.selectWindow(index);
      }

      // This reads activeIndex after the possible selection, so the device shown belongs to the
      // window now active.
      if (this.manager.windows.get(this.manager.activeIndex).currentDevice != null) {
         this.manager.callback.show(this.manager.windows.get(this.manager.activeIndex).currentDevice);
      }

   }

   @Override
   public final void onCellDoubleTap(int position) {
      // A double tap toggles the mode. A visible full-screen layout means one window is enlarged, and this
      // branch rebuilds the full grid.
      if (this.manager.fullScreenLayout.getVisibility() == View.VISIBLE) {
         this.manager.callback.clear();
         this.manager.fullScreenLayout.setVisibility(View.GONE);
         this.manager.fullScreenLayout.removeAllViews();
         // savedWidth and savedHeight hold the pixel width and height saved when the window was
         // enlarged, so the window gets its grid-cell size back.
         this.manager.enlargedWindow.resize(this.manager.windowCount, this.manager.savedWidth, this.manager.savedHeight);
         this.manager.layout.removeAllViews();

         for (int i = 0; i < this.manager.windowCount; ++i) {
            this.manager.windows.get(i).hidePlaceholder();
            this.manager.layout.addView(this.manager.windows.get(i).getView());
            this.manager.windows.get(i).resumeRendering();
         }

         // enlargedIndex is the position that was double-tapped when the window was enlarged.
         this.manager.selectWindow(this.manager.enlargedIndex);
         this.manager.layout.setLayoutMode(this.manager.windowCount);
         this.manager.container.addView(this.manager.layout);
      } else if (this.manager.windows.get(position).isConnected()) {
         this.manager.callback.clear();
         this.manager.enlargedIndex = position;
         this.manager.fullScreenLayout.setVisibility(View.VISIBLE);
         this.manager.layout.removeAllViews();
         this.manager.container.removeAllViews();
         // The enlarged window is the double-tapped one, whose connection was checked above.
         this.manager.enlargedWindow = this.manager.windows.get(position);
         Iterator<DisplayWindow> iterator = this.manager.windows.iterator();

         // Every other window pauses rendering while only one is shown.
         while (iterator.hasNext()) {
            DisplayWindow window = iterator.next();
            if (window != this.manager.enlargedWindow) {
               window.pauseRendering();
            }
         }

         // They are kept so the grid branch above can restore them.
         this.manager.savedWidth = this.manager.enlargedWindow.getView().getWidth();
         this.manager.savedHeight = this.manager.enlargedWindow.getView().getHeight();
         this.manager.enlargedWindow.hidePlaceholder();
         int widthPixels = this.manager.context.getResources().getDisplayMetrics().widthPixels;
         int heightPixels = this.manager.context.getResources().getDisplayMetrics().heightPixels;
         this.manager.enlargedWindow.resize(1, widthPixels, heightPixels);
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         this.manager.layout.addView(this.manager.enlargedWindow.getView(), params);
         this.manager.layout.setLayoutMode(1);
         this.manager.fullScreenLayout.addView(this.manager.layout);
      }
   }
}
