/*
 * Slides child 1 (the menu) over or away from child 0 (the content) along one axis, either by drag
 * or by animation. open(), close() and drags in handleTouch first call captureContent, which
 * snapshots the menu into a bitmap, fixes the drag's start and end offsets and enters the tracking
 * state. While tracking, dispatchDraw paints the content clipped to the uncovered strip, plus that
 * bitmap shifted by offset. Drags end in settle, which picks an end and starts an OffsetAnimation
 * with the open or close listener. onLayout places the menu at offset and then runs any open or
 * close queued while the view had no size.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.baidu.rp.lib.util.LogUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Expects two children: index 0 is drawn as content and index 1 as the sliding menu, and onLayout
 * reads both without a null check.
 */
public class SlideHolder extends FrameLayout {
	/**
	 * Copy of the menu painted by captureContent and refreshed in dispatchDraw; it is drawn in
	 * place of the live menu while tracking.
	 */
	private Bitmap snapshotBitmap;

	private Canvas snapshotCanvas;

	private Paint paint;

	/**
	 * Child 0 as cached by onMeasure; captureContent, the non-tracking draw and the finish hooks
	 * read this field, so a measure pass must come first.
	 */
	View contentView;

	private GestureDetector gestureDetector;

	/**
	 * Defaults to a bottom slide; onLayout, captureContent, settle and handleTouch all branch on
	 * it.
	 */
	int direction = DIRECTION_BOTTOM;
	int slideState = STATE_CLOSING;
	/**
	 * Signed pixel displacement of the menu along the slide axis; 0 is the closed position.
	 */
	int offset = 0;
	/**
	 * Start and end of the current drag, set by captureContent: from the closed state they are 0
	 * and the signed span, and from the opened state the reverse.
	 */
	private int closeOffset;
	private int openOffset;
	private boolean enabled = true;
	private boolean animated = true;
	/**
	 * When true, the menu is laid out beside the content by margins, counts as opened, and open()
	 * and close() refuse to run.
	 */
	private boolean underneath = false;
	private boolean pending = false;
	/**
	 * Opens and closes requested before the view had a size; drained in order at the end of
	 * onLayout.
	 */
	private Queue pendingTasks = new LinkedList();

	// Throttles snapshot redraws on devices without View.isDirty().
	private byte frameCount = 0;
	/**
	 * Base point for the next move delta; handleTouch moves it to the current point after each
	 * applied move.
	 */
	private int downX = 0;
	private int downY = 0;
	private boolean tracking = false;
	float velocityX;
	float touchY;
	long downTime = 0;

	private static final int STATE_CLOSING = 0;
	private static final int STATE_TRACKING = 1;
	private static final int STATE_OPENED = 2;
	/**
	 * Horizontal directions are ±1 and vertical ones ±2, so one value carries both axis and sign;
	 * direction / 2 turns a vertical value into its sign, e.g. DIRECTION_TOP gives -1.
	 */
	private static final int DIRECTION_LEFT = 1;
	private static final int DIRECTION_RIGHT = -1;
	private static final int DIRECTION_TOP = -2;
	private static final int DIRECTION_BOTTOM = 2;
	/**
	 * Before Honeycomb, the menu snapshot is redrawn on every fifth tracking frame.
	 */
	private static final int INVALIDATE_COUNT = 5;

	/**
	 * Thresholds for velocityX in settle; a velocity at or below -VELOCITY_SLOW skips the distance
	 * test and falls through to closing.
	 */
	private static final int VELOCITY_SLOW = 500;
	private static final int VELOCITY_FAST = 1000;

	private Animation.AnimationListener openListener = new ShowAnimationListener(
			this);

	private Animation.AnimationListener closeListener = new CloseAnimationListener(
			this);
	SlideListener slideListener;

	public SlideHolder(final Context context) {
		super(context);

		init();
	}

	public SlideHolder(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);

		init();
	}

	public SlideHolder(final Context context, final AttributeSet attributeSet,
			final int defStyle) {
		super(context, attributeSet, defStyle);

		init();
	}

	private void init() {
		// Filtering and dithering smooth the snapshot, which is drawn at arbitrary offsets.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		gestureDetector = new GestureDetector(getContext(),
				new SlideGestureListener(this));
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// Only the local flag changes and super is not called; handleTouch ignores every event
		// while it is false.
		this.enabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public final boolean isOpened() {
		// An underneath layout always counts as opened.
		return underneath || slideState == STATE_OPENED;
	}

	public final boolean open() {
		// Returns true when the open starts or is queued; without a size a PendingOpenTask waits
		// until onLayout drains the queue.
		if (isOpened() || underneath || slideState == STATE_TRACKING)
			return false;

		if (!hasSize()) {
			final Runnable pendingOpenTask = new PendingOpenTask(this);

			pendingTasks.add(pendingOpenTask);
		} else {
			// captureContent sets offset and openOffset and switches to tracking before the
			// animation starts.
			captureContent();
			final Animation animation = new OffsetAnimation(this,
					offset, openOffset);

			animation.setAnimationListener(openListener);

			startAnimation(animation);

			// Forces a frame so dispatchDraw takes the tracking branch at once.
			invalidate();
		}

		return true;
	}

	public final boolean close() {
		// Mirrors open(): refuses unless opened and idle, and queues a PendingCloseTask while the
		// view has no size.
		if (!isOpened() || underneath || slideState == STATE_TRACKING)
			return false;

		if (!hasSize()) {
			final Runnable pendingCloseTask = new PendingCloseTask(this);

			pendingTasks.add(pendingCloseTask);
		} else {
			captureContent();
			final Animation animation = new OffsetAnimation(this,
					offset, openOffset);

			animation.setAnimationListener(closeListener);

			startAnimation(animation);

			invalidate();
		}

		return true;
	}

	@Override
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		final int width = right - left;
		final int height = bottom - top;
		final View contentView = getChildAt(0);
		final int contentWidth = contentView.getMeasuredWidth();
		final int contentHeight = contentView.getMeasuredHeight();

		// Content is placed against the edge the slide starts from; e.g. DIRECTION_RIGHT with
		// width 720 and content width 600 lays it at 120..720.
		if (direction == DIRECTION_LEFT) {
			contentView.layout(0, 0, contentWidth, height);
		} else if (direction == DIRECTION_RIGHT) {
			contentView.layout(width - contentWidth, 0, width, height);
		} else if (direction == DIRECTION_BOTTOM) {
			contentView.layout(0, 0, width, contentHeight + height);
		} else {
			contentView.layout(0, 0 - contentHeight, width, height);
		}

		// Offset follows state: underneath and opened get fixed values, closed resets to 0, and
		// tracking keeps the dragged value so a relayout mid-drag does not jump.
		if (underneath) {
			if (direction == DIRECTION_LEFT) {
				offset = contentWidth;
			} else if (direction == DIRECTION_RIGHT) {
				offset = 0;
			} else if (direction == DIRECTION_BOTTOM) {
				offset = contentHeight;
			} else {
				offset = 0;
			}
		} else if (slideState == STATE_OPENED) {
			if (direction == DIRECTION_BOTTOM || direction == DIRECTION_TOP) {
				// direction / 2 gives the sign, so DIRECTION_TOP with content height 800 yields
				// -800.
				offset = (direction / 2) * contentHeight;
			} else {
				offset = direction * contentWidth;
			}
		} else if (slideState == STATE_CLOSING) {
			offset = 0;
		}

		final View menuView = getChildAt(1);

		if (direction == DIRECTION_TOP || direction == DIRECTION_BOTTOM) {
			menuView.layout(0, 0 + offset, width,
					0 + offset + menuView.getMeasuredHeight());
		} else {
			menuView.layout(0 + offset, 0, 0 + offset
					+ menuView.getMeasuredWidth(), height);
		}

		invalidate();

		Runnable task;

		// Queued opens and closes run only now, when the size they need is known; poll empties the
		// queue so each runs once.
		while ((task = (Runnable) pendingTasks.poll()) != null)
			task.run();
	}

	private boolean hasSize() {
		return getWidth() > 0 && getHeight() > 0;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Cached for the methods that read the field; in underneath mode the menu is then pushed
		// out by margins equal to the measured content size before super measures with them.
		contentView = getChildAt(0);

		if (underneath) {
			final View menuView = getChildAt(1);

			if (contentView != null && menuView != null) {
				measureChild(contentView, widthMeasureSpec, heightMeasureSpec);

				final LayoutParams menuLayoutParams = (LayoutParams) menuView
						.getLayoutParams();

				if (direction == DIRECTION_LEFT) {
					menuLayoutParams.leftMargin = contentView
							.getMeasuredWidth();
				} else if (direction == DIRECTION_RIGHT) {
					menuLayoutParams.rightMargin = contentView
							.getMeasuredWidth();
				} else if (direction == DIRECTION_BOTTOM) {
					menuLayoutParams.topMargin = contentView.getMeasuredHeight();
				} else {
					menuLayoutParams.bottomMargin = contentView
							.getMeasuredHeight();
				}
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// try to prevent IndexOutOfBoundsException
		try {
			// While tracking, children are not drawn the normal way: the content is clipped to the
			// strip the menu has uncovered and the snapshot is drawn at offset.
			if (slideState == STATE_TRACKING) {
				final View menuView = getChildAt(1);

				// isDirty exists from Honeycomb on; older releases redraw every INVALIDATE_COUNT
				// frames instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (menuView.isDirty()) {
						snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
						menuView.draw(snapshotCanvas);
					}
				} else if (++frameCount % INVALIDATE_COUNT == 0) {
					snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
					menuView.draw(snapshotCanvas);
				}

				final View contentView = getChildAt(0);
				final int scrollX = contentView.getScrollX();
				final int scrollY = contentView.getScrollY();

				canvas.save();

				if (direction == DIRECTION_LEFT) {
					// e.g. DIRECTION_LEFT with offset 300 keeps only x 0..300 of the content
					// visible.
					canvas.clipRect(0, 0, offset, contentView.getHeight(),
							Region.Op.REPLACE);
				} else if (direction == DIRECTION_RIGHT) {
					// offset is negative here, e.g. left 0, width 600 and offset -200 clip to x
					// 400..600.
					final int width = contentView.getWidth();
					final int left = contentView.getLeft();

					canvas.clipRect(left + width + offset, 0,
							left + width, contentView.getHeight());
				} else if (direction == DIRECTION_BOTTOM) {
					canvas.clipRect(0, 0, contentView.getWidth(), offset,
							Region.Op.REPLACE);
				} else {
					final int height = contentView.getHeight();
					final int top = contentView.getTop();

					canvas.clipRect(0, top + height + offset,
							contentView.getWidth(), top + height, Region.Op.REPLACE);
				}

				// The content is drawn by hand, so its position and scroll are applied as the
				// parent would apply them.
				canvas.translate(contentView.getLeft(), contentView.getTop());
				canvas.translate(-scrollX, -scrollY);
				contentView.draw(canvas);
				canvas.restore();

				if (direction == DIRECTION_TOP
						|| direction == DIRECTION_BOTTOM) {
					canvas.drawBitmap(snapshotBitmap, 0, offset, paint);
				} else {
					canvas.drawBitmap(snapshotBitmap, offset, 0, paint);
				}
			} else {
				// A closed, non-underneath holder hides the content so only the menu is drawn.
				if (!underneath && slideState == STATE_CLOSING) {
					contentView.setVisibility(View.GONE);
				}

				super.dispatchDraw(canvas);
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}

	/**
	 * Needs a prior measure and layout, since it reads child sizes and the cached contentView.
	 */
	private void captureContent() {
		tracking = false;

		final View menuView = getChildAt(1);

		if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
			if (slideState == STATE_CLOSING) {
				closeOffset = 0;
				openOffset = (direction * getChildAt(0).getWidth());
			} else {
				closeOffset = (direction * getChildAt(0).getWidth());
				openOffset = 0;
			}
		} else {
			if (slideState == STATE_CLOSING) {
				closeOffset = 0;

				final int contentHeight = getChildAt(0).getHeight();
				final int contentWidth = getChildAt(0).getWidth();

				// Vertical slides span half the content height, e.g. DIRECTION_BOTTOM with height
				// 800 gives 1 * 800 / 2 = 400.
				openOffset = (direction / 2) * getChildAt(0).getHeight() / 2;
			} else {
				final int contentHeight = getChildAt(0).getHeight();
				final int contentWidth = getChildAt(0).getHeight();

				closeOffset = (direction / 2) * getChildAt(0).getHeight() / 2;
				openOffset = 0;
			}
		}

		// A drag starts from closeOffset, the position the holder rests at now.
		offset = closeOffset;

		// The bitmap is reused while the width is unchanged; setMatrix(null) drops the translate
		// left by the previous capture, which would otherwise add up.
		if (snapshotBitmap == null || snapshotBitmap.isRecycled()
				|| snapshotBitmap.getWidth() != menuView.getWidth()) {
			snapshotBitmap = Bitmap.createBitmap(menuView.getWidth(),
					menuView.getHeight(), Bitmap.Config.ARGB_8888);
			snapshotCanvas = new Canvas(snapshotBitmap);
		} else {
			snapshotCanvas.setMatrix(null);
			snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}

		menuView.setVisibility(View.VISIBLE);
		// Undoes the menu's scroll so the snapshot matches what the menu shows.
		snapshotCanvas.translate(-menuView.getScrollX(),
				-menuView.getScrollY());
		menuView.draw(snapshotCanvas);

		// From here handleTouch treats moves as drag deltas and dispatchDraw uses the snapshot.
		slideState = STATE_TRACKING;

		contentView.setVisibility(VISIBLE);
	}
	
	/**
	 * True while offset, with sign normalised, lies in [closeOffset, openOffset) for a drag from
	 * closed or (0, closeOffset] for one from opened; e.g. DIRECTION_LEFT closed with width 600:
	 * offset 300 is inside, 600 is not, which makes handleTouch settle.
	 */
	private boolean isWithinBounds() {
		if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
			return (direction * openOffset > 0 && direction * offset < direction * openOffset && direction
					* offset >= direction * closeOffset)
					|| (openOffset == 0 && direction * offset > direction
							* openOffset && direction * offset <= direction
							* closeOffset);
		} else {
			return (direction / 2 * openOffset > 0
					&& direction / 2 * offset < direction / 2 * openOffset && direction
					/ 2 * offset >= direction / 2 * closeOffset)
					|| (openOffset == 0 && direction / 2 * offset > direction
							/ 2 * openOffset && direction / 2 * offset <= direction
							/ 2 * closeOffset);
		}
	}

	/**
	 * Snaps offset to the full opened span, requests layout and posts an OpenFinishedTask to run
	 * later on the view's message queue; the listener then gets true.
	 */
	static void onOpenFinished(final SlideHolder holder) {
		if (holder.direction == DIRECTION_LEFT || holder.direction == DIRECTION_RIGHT) {
			holder.offset = holder.direction * holder.contentView.getWidth();
		} else {
			holder.offset = holder.direction / 2 * holder.contentView.getHeight();
		}

		holder.requestLayout();
		holder.post(new OpenFinishedTask(holder));

		if (holder.slideListener != null) {
			holder.slideListener.onSlideCompleted(true);
		}
	}

	static void onCloseFinished(final SlideHolder holder) {
		// Resets offset to closed and reports false to the listener.
		holder.offset = 0;

		holder.requestLayout();
		holder.post(new CloseFinishedTask(holder));

		if (holder.slideListener != null) {
			holder.slideListener.onSlideCompleted(false);
		}
	}

	/**
	 * Chooses an end by velocity and by how far the drag got, then animates from offset to that
	 * end with a listener.
	 */
	private void settle() {
		int _direction = direction;

		if (direction == DIRECTION_BOTTOM || direction == DIRECTION_TOP) {
			_direction = direction / 2;
		}
		LogUtils.log("_direction * mEndOffset : " + _direction * openOffset);
		Animation animation;
		
		// Drag began closed. e.g. openOffset 600 and velocity 0: offset 250 passes 600 / 3 = 200
		// and opens, offset 150 closes.
		if (_direction * openOffset > 0) {
			if (velocityX > VELOCITY_FAST) {
				// Overshoot is clamped so the animation never starts past its end.
				if (offset * _direction > _direction * openOffset) {
					offset = openOffset;
				}

				animation = new OffsetAnimation(this,
						offset, openOffset);
				animation.setAnimationListener(openListener);

				startAnimation(animation);
			} else if (-VELOCITY_SLOW < velocityX && velocityX < VELOCITY_FAST
					&& offset * _direction > (_direction * openOffset / 3)) {
				if (offset * _direction > _direction * openOffset) {
					offset = openOffset;
				}

				animation = new OffsetAnimation(this,
						offset, openOffset);
				animation.setAnimationListener(openListener);

				startAnimation(animation);
			} else {
				if (offset * _direction < (_direction * closeOffset)) {
					offset = closeOffset;
				}

				animation = new OffsetAnimation(this,
						offset, closeOffset);
				animation.setAnimationListener(closeListener);

				startAnimation(animation);
			}
		} else { // openOffset is 0
			// Drag began opened and heads toward 0. e.g. closeOffset 600: offset 150 is under 200
			// and animates to 0 with closeListener, offset 400 returns to 600 with openListener.
			if (offset * _direction < (_direction * closeOffset) / 3
					|| velocityX < -VELOCITY_FAST) {
				if (offset * _direction < _direction * openOffset) {
					offset = openOffset;
				}

				animation = new OffsetAnimation(this,
						offset, openOffset);
				animation.setAnimationListener(closeListener);

				startAnimation(animation);
			} else {
				if (offset * _direction > _direction * closeOffset) {
					offset = closeOffset;
				}

				animation = new OffsetAnimation(this,
						offset, closeOffset);
				animation.setAnimationListener(openListener);

				startAnimation(animation);
			}
		}
	}

	/**
	 * Returns true only when the event is consumed: ACTION_DOWN, and any non-UP event while
	 * tracking. A move of over 50 px along the axis, toward opening from closed or back from
	 * opened, starts a drag.
	 */
	public final boolean handleTouch(final MotionEvent event) {
		if (!enabled) {
			return false;
		}

		// The detector sees every enabled event, even ones this method then does not consume.
		gestureDetector.onTouchEvent(event);

		final float clickX = event.getX();
		final float clickY = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) clickX;
			downY = (int) clickY;

			downTime = System.currentTimeMillis();

			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			final float offsetX = (clickX - downX);
			final float offsetY = (clickY - downY);

			if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
				// e.g. DIRECTION_LEFT, closed, finger from x 100 to 170: 1 * 70 > 50 starts
				// tracking; DIRECTION_RIGHT needs a move below -50.
				if ((direction * offsetX > 50 && slideState == STATE_CLOSING)
						|| (direction * offsetX < -50 && slideState == STATE_OPENED)) {
					downX = (int) clickX;
					captureContent();
				} else if (slideState == STATE_TRACKING) {
					// Moving downX to the current point keeps each delta relative to the previous
					// move.
					offset = (int) (offset + offsetX);
					downX = (int) clickX;

					// Leaving the range ends the drag early with an animated settle.
					if (!isWithinBounds()) {
						settle();
					}
				} else {
					// No drag has started, so the move is not consumed.
					return false;
				}
			} else {
				if ((direction / 2 * offsetY > 50 && slideState == STATE_CLOSING)
						|| (direction / 2 * offsetY < -50 && slideState == STATE_OPENED)) {
					downY = (int) clickY;
					captureContent();
				} else if (slideState == STATE_TRACKING) {
					offset = (int) (offset + offsetY);
					downY = (int) clickY;

					if (!isWithinBounds()) {
						settle();
					}
				} else {
					return false;
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Lifting during a drag always settles; tracking is cleared on every UP.
			if (slideState == STATE_TRACKING) {
				settle();
			}

			tracking = false;
		} else if (slideState == STATE_TRACKING) {
			return true;
		}

		return false;
	}
}
