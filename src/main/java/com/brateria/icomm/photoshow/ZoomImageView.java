/*
 * An ImageView that draws its bitmap itself through a Matrix. It first fits the bitmap to the view
 * width, then lets the user pan with one finger, pinch with two, or double tap to toggle a 2x
 * zoom. onTouchEvent updates shared state (mode, scale, scaleRatio, focus point and pan deltas)
 * and calls invalidate. onDraw then picks a drawing routine by mode, and each routine stores the
 * resulting offsets and scaled size for the next event. The fitted draw has to run first, because
 * it sets minScale, scale and the scaled image size that the zoom limits and pan bounds rely on.
 */
package com.brateria.icomm.photoshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
	/***
	 * 动作标志：拖动
	 */
	private static final int DRAG = 4;
	/***
	 * 动作标志：放大
	 */
	private static final int ZOOM_IN = 2;
	/***
	 * 动作标志：缩小
	 */
	private static final int ZOOM_OUT = 3;
	/**
	 * 动作标志：适合屏幕
	 */
	private static final int DRAG_FITXY = 1;

	private Bitmap image;
	// 视图宽度,高度
	private int viewWidth, viewHeight;

	/**
	 * Current factor from bitmap pixels to screen pixels. The pinch code clamps it to the range
	 * minScale to 4 * minScale.
	 */
	private float scale;
	/**
	 * Scale at which the bitmap width equals the view width, set by drawFitted.
	 */
	private float minScale;
	/**
	 * Ratio between the new scale and the scale of the last drawn frame. drawZoomed uses it to
	 * move the offset around the focus point, then resets it to 1.
	 */
	private float scaleRatio;
	// 图片变化矩阵
	private Matrix matrix = new Matrix();

	/**
	 * -1 means no finger position is recorded yet, so the first move after a lift produces a zero
	 * delta instead of a jump.
	 */
	private float lastX = -1;
	private float lastY = -1;
	private float deltaX, deltaY;
	private float offsetX, offsetY;// 图像的偏移量

	/**
	 * Event time of the last single-finger down, compared with the next one to detect a double tap
	 * within 300 ms.
	 */
	private long lastTouchTime = 0;
	private double lastDistance;// 双指接触点的距离
	private float focusX, focusY;// 缩放焦点

	/**
	 * Chooses the onDraw routine. Touch handling sets it, and it stays set across redraws until
	 * the next gesture changes it.
	 */
	private int mode = DRAG_FITXY;// 默认适合屏幕
	private float imageWidth, imageHeight;// 图像的宽度，高度

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		image = bitmap;
		invalidate();// 刷新视图。会调用onDraw函数
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			super.onTouchEvent(event);
			// 未缩放时允许父视图拦截触摸事件，缩放后禁止拦截
			if (minScale == scale) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}

			switch (event.getActionMasked()) {
			// 第一个手指点击屏幕
			case MotionEvent.ACTION_DOWN:
				if (event.getPointerCount() == 1) {
					if (event.getEventTime() - lastTouchTime < 300)// 双击事件。如果是放大过，那么双击后就缩小，否则放大。
					{
						if (scale > minScale)// 放大过
						{
							// For example, with minScale 0.5: a double tap at rest sets ratio 2
							// and scale 1.0 around the tap point, and the next double tap sets
							// ratio 0.5 and scale back to 0.5.
							scaleRatio = minScale / scale;
							lastDistance *= scaleRatio;
							scale = minScale;
							imageHeight = viewWidth - 1;
							mode = ZOOM_OUT;// 缩小
						} else {
							scaleRatio = 2.0f;
							scale *= scaleRatio;
							lastDistance *= scaleRatio;
							mode = ZOOM_IN;// 放大。
							focusX = event.getX();// 缩放焦点
							focusY = event.getY();// 缩放焦点
						}
						invalidate();
					}
					lastTouchTime = event.getEventTime();// 记录下点击屏幕的时间
				}
				break;
			// 最后一个手指离开屏幕
			case MotionEvent.ACTION_UP:
				lastX = -1;
				lastY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				// 拖动
				if (event.getPointerCount() == 1) {
					float x = event.getX();
					float y = event.getY();

					// First move after a down or a lift: start the baseline here so this event's
					// delta is zero.
					if (lastX == -1 && lastY == -1) {
						lastX = x;
						lastY = y;
					}
					mode = DRAG;
					deltaX = x - lastX;
					deltaY = y - lastY;

					/* 限定拖动时x轴移动的范围 */
					if (offsetX + deltaX > 0) {
						// The move would pull the image's left edge right of the view's left edge,
						// so the whole delta is dropped rather than clamped.
						deltaX = 0;
					} else if (viewWidth - (offsetX + deltaX) > imageWidth) {
						// For example, view 1080, image 2160, offset -1000 and delta -200 give
						// 1080 + 1200 = 2280 > 2160: the right edge would come inside the view, so
						// the delta becomes 0.
						deltaX = 0;
					}

					/* 限定拖动时y轴移动的范围 */
					if (offsetY + deltaY > 0) {
						deltaY = 0;
					} else if (viewHeight - (offsetY + deltaY) > imageHeight) {
						deltaY = 0;
					}
					invalidate();
					lastX = x;
					lastY = y;
				}
				// 放大缩小
				else if (event.getPointerCount() == 2) {
					// The midpoint of the two fingers becomes the focus that drawZoomed keeps
					// fixed on screen.
					updateMidPoint(event);

					double distance = getDistance(event);
					if (distance > lastDistance) {
						mode = ZOOM_IN;
					} else {
						mode = ZOOM_OUT;
					}

					/*
					 * 在拉伸到一定范围的时候就不再缩放了
					 */
					if ((mode == ZOOM_IN && scale < minScale * 4)
							|| (mode == ZOOM_OUT && scale > minScale)) {
						// The step ratio is the change in finger distance. For example, fingers
						// moving from 200 to 300 px at scale 1 give ratio 1.5 and scale 1.5.
						scaleRatio = (float) (distance / lastDistance);
						scale = scale * scaleRatio;

						// On overshoot the ratio is shrunk to match the clamped scale, so
						// drawZoomed shifts the offset by the ratio actually applied. For example,
						// minScale 0.5, scale 1.8 and ratio 1.5 give 2.7 > 2.0, so the ratio
						// becomes 1.5 * 2 / 2.7 ≈ 1.11 and the scale becomes 2.0.
						if (scale > 4 * minScale) {
							scaleRatio *= 4 * minScale / scale;
							scale = 4 * minScale;
						} else if (scale < minScale) {
							scaleRatio *= minScale / scale;
							scale = minScale;
						}

						invalidate();

						// The distance only advances when a step is applied, so a pinch held at a
						// limit keeps comparing against the last applied distance.
						lastDistance = distance;
					}
				}
				break;
			// 多余的手指按压屏幕
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() == 2) {
					// Starts the pinch from the current finger distance, so the first move yields
					// a ratio near 1.
					lastDistance = getDistance(event);
				}
				break;
			// 多点触屏，其中一个手指离开屏幕
			case MotionEvent.ACTION_POINTER_UP:
				if (event.getPointerCount() == 2) {
					// One of the two fingers is lifting, so the remaining finger restarts its drag
					// baseline instead of jumping from the lifted finger's last position.
					lastX = -1;
					lastY = -1;
				}
				break;
			default:
				break;
			}
		} catch (IllegalArgumentException e) {// IllegalArgumentException异常是参数错误，它在一个方法接收到一个非法的或不合适的参数的时候抛出
			e.printStackTrace();
			return false;// 结束本次函数事件
		}
		return true;// 结束本次函数事件
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		switch (mode) {
		// 适合屏幕
		case DRAG_FITXY:
			drawFitted(canvas);
		// 显示原图
		default:
			if (image != null) {
				canvas.drawBitmap(image, matrix, null);
			}
			break;
		// 缩放
		case ZOOM_OUT:
		case ZOOM_IN:
			if (image != null) {
				drawZoomed(canvas);
			}
			break;
		// 拖动
		case DRAG:
			if (image != null) {
				drawPanned(canvas);
			}
			break;
		}
	}

	private void drawZoomed(Canvas canvas) {
		matrix.reset();
		matrix.postScale(scale, scale);

		float tx, ty;
		// Size of the bitmap at the new scale. The imageWidth and imageHeight fields still hold
		// the previous frame's size until the end of this method.
		float newImgWidth = image.getWidth() * scale;
		float newImgHeight = image.getHeight() * scale;

		/*
		 * 当前图片宽度小于控件宽度时水平居中。newImgWidth为图片缩放后的宽度，
		 * scaleRatio为缩放系数
		 */
		if (imageWidth < viewWidth) {
			// Narrower than the view: centre it. Here, and in the vertical case below, the
			// decision uses the previous frame's size.
			tx = (viewWidth - newImgWidth) / 2;
		} else {
			// offsetX是偏移量
			tx = offsetX * scaleRatio + focusX * (1.0f - scaleRatio);
			// The line above keeps the point under the focus fixed. For example, offset -100,
			// focus 500 and ratio 2 give -200 + 500 * (1 - 2) = -700. The result is then clamped
			// so no gap shows at either side.
			if (tx > 0) {
				tx = 0;
			} else if (viewWidth - tx > newImgWidth) {
				tx = viewWidth - newImgWidth;
			}
		}

		// Same rule vertically, using focusY and the view height.
		if (imageHeight < viewHeight) {
			ty = (viewHeight - newImgHeight) / 2;
		} else {
			ty = offsetY * scaleRatio + focusY * (1.0f - scaleRatio);
			if (ty > 0) {
				ty = 0;
			} else if (viewHeight - ty > newImgHeight) {
				ty = viewHeight - newImgHeight;
			}
		}

		matrix.postTranslate(tx, ty);

		// The next drag or zoom step builds on these values. The ratio is used up, so a redraw
		// without a new step keeps the offsets.
		offsetX = tx;
		offsetY = ty;
		imageWidth = newImgWidth;
		imageHeight = newImgHeight;
		scaleRatio = 1;

		canvas.drawBitmap(image, matrix, null);
	}

	private void drawPanned(Canvas canvas) {
		matrix.reset();
		// Scale is unchanged. Only the stored offset moves, by the delta onTouchEvent already
		// limited to the image bounds.
		float tx = offsetX + deltaX;
		float ty = offsetY + deltaY;

		matrix.postScale(scale, scale);
		matrix.postTranslate(tx, ty);

		offsetX = tx;
		offsetY = ty;
		// The deltas are used up, so a redraw without a new move keeps the offsets.
		deltaX = 0;
		deltaY = 0;

		canvas.drawBitmap(image, matrix, null);
	}

	/*
	 * 使图像适合屏幕，初始化相关参数
	 */
	private void drawFitted(Canvas canvas) {
		if (image != null) {
			matrix.reset();

			// These locals shadow the fields of the same names. The fields get the scaled size
			// further down.
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();

			// 等比例缩放图像
			if (imageWidth > viewWidth) {
				// Both branches scale by viewWidth / imageWidth and centre vertically. For
				// example, 2160x1440 in a 1080x1920 view gives s = 0.5 and ty = (1920 - 720) / 2 =
				// 600.
				float s = viewWidth / (imageWidth * 1.0f);
				matrix.postScale(s, s);
				float ty = (viewHeight - (imageHeight * s)) / 2;
				matrix.postTranslate(0, ty);
				offsetY = ty;// y轴偏移量
				minScale = s;
				scale = minScale;
				this.imageWidth = image.getWidth() * minScale;
				this.imageHeight = image.getHeight() * minScale;
			}
			// 图片宽度<=view的宽度。同样等比例缩放图像
			else {
				float s = viewWidth / (imageWidth * 1.0f);
				matrix.postScale(s, s);
				float ty = (viewHeight - (imageHeight * s)) / 2;
				matrix.postTranslate(0, ty);
				offsetY = ty;// y轴偏移量

				minScale = s;
				scale = minScale;
				this.imageWidth = image.getWidth() * minScale;
				this.imageHeight = image.getHeight() * minScale;
			}

			canvas.drawBitmap(image, matrix, null);
		}
	}

	/**
	 * Straight-line distance between pointers 0 and 1. Callers only use it when two pointers are
	 * down.
	 */
	private double getDistance(MotionEvent event) {
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	private void updateMidPoint(MotionEvent event) {
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		focusX = (x0 + x1) / 2;
		focusY = (y0 + y1) / 2;
	}
}
