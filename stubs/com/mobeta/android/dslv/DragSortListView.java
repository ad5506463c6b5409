/*
 * Stand-in for the drag-sort list library's list, written from its callers: a ListView in which
 * a row dragged by its visible drag handle (the drag_handle_id attribute) onto another row's
 * position ends in DropListener.drop(from, to); any other touch stays a plain list touch.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Unlike the library's list, which draws the grabbed row floating under the finger and shifts the
 * other rows during the drag, this stub shows nothing while dragging and only reports the drop. It
 * also has none of the library's other listeners, such as the remove listener.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int dragFrom = INVALID_POSITION;
	private float downY;
	private boolean dragging;
	private final int dragHandleId;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, com.sysatix.floating.search.R.styleable.DragSortListView);
		dragHandleId = array.getResourceId(com.sysatix.floating.search.R.styleable.DragSortListView_drag_handle_id, 0);
		array.recycle();
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragFrom = pointToPosition((int) event.getX(), (int) event.getY());
			if (!onDragHandle(dragFrom, (int) event.getX(), (int) event.getY())) {
				dragFrom = INVALID_POSITION;
			}
			downY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && dragFrom != INVALID_POSITION
					&& Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				// From here on the gesture is a drag: the list neither scrolls nor clicks.
				dragging = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				int to = pointToPosition((int) event.getX(), (int) event.getY());
				if (to != INVALID_POSITION && dropListener != null) {
					dropListener.drop(dragFrom, to);
				}
				return true;
			}
			break;
		default:
			dragging = false;
		}
		return dragging || super.onTouchEvent(event);
	}

	/** True when (x, y) is on the drag handle of row position and the handle shows. */
	private boolean onDragHandle(int position, int x, int y) {
		if (position == INVALID_POSITION) {
			return false;
		}
		View handle = getChildAt(position - getFirstVisiblePosition()).findViewById(dragHandleId);
		if (handle == null || !handle.isShown()) {
			return false;
		}
		Rect bounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		offsetDescendantRectToMyCoords(handle, bounds);
		return bounds.contains(x, y);
	}

	/** Moves the checked state of row from to row to, with the rows between. */
	public void moveCheckState(int from, int to) {
		boolean moved = isItemChecked(from);
		int step = from < to ? 1 : -1;
		for (int i = from; i != to; i += step) {
			setItemChecked(i, isItemChecked(i + step));
		}
		setItemChecked(to, moved);
	}
}
