/*
 * Shows an image that can be dragged and pinch-zoomed behind a square clip window, and saves the
 * window's contents as a JPEG. The inner view owns the image matrix. Layout fits the image to
 * cover the window, touch moves it, and scale gestures zoom within a range starting at the fitting
 * scale. Every change is then corrected so the image edges never enter the window. The outer
 * layout draws the shade around the window on top of its child, and clip() reads the window from
 * the inner view, maps it back into bitmap pixels and writes the result to app storage.
 */
package com.brateria.icomm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.photoshow.BitmapCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 剪图控件：图片可拖动、双指缩放，始终盖住中间的正方形剪裁区；clip()把剪裁区保存为图片文件。
 * 剪裁区边长为控件宽度减去init传入的边框宽度（左右各一半），在控件中居中。
 */
public class ClipImageLayout extends RelativeLayout {

	// 剪裁区外的遮罩颜色
	private static final int SHADE_COLOR = 0x99000000;

	private ClipZoomImageView zoomImageView;

	private Paint shadePaint = new Paint();

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadePaint.setColor(SHADE_COLOR);
		zoomImageView = new ClipZoomImageView(context);
		addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param border    剪裁区左右边框宽度之和（像素）
	 * @param imagePath 要剪裁的图片路径
	 */
	public void init(int border, String imagePath) {
		// Example: border 200 on a 1080 px wide view gives a padding of 100 and a window side of
		// 880.
		zoomImageView.setHorizontalPadding(border / 2);
		if (imagePath != null) {
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// The bitmap is decoded down to about the screen width, so clipping works on that
			// sampled bitmap.
			zoomImageView.setImageBitmap(BitmapCache.decodeSampledFile(imagePath, screenWidth));
		}
	}

	/**
	 * 保存剪裁区的图片
	 *
	 * @return 保存的图片路径，没有图片或保存失败时为null
	 */
	public String clip() {
		Bitmap bitmap = zoomImageView.clip();
		if (bitmap == null) {
			return null;
		}
		// Prefers the app's external pictures directory and falls back to internal storage when
		// external storage is unavailable.
		File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getContext().getFilesDir();
		}
		// Millisecond timestamps keep repeated clips from overwriting each other.
		String name = "clip_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg";
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90, written to the newly created file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			Logger.error("保存剪裁图片失败：" + file.getPath());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return file.getPath();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The shade is drawn after the children so it lies over the image. It uses four
		// rectangles: full-width bands above and below the window, and two strips beside it.
		super.dispatchDraw(canvas);
		// 剪裁区外加半透明遮罩
		RectF frame = zoomImageView.getClipRect();
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, width, height, shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, shadePaint);
	}

	/**
	 * 可缩放拖动的图片，缩放范围为刚好盖住剪裁区到其4倍
	 */
	private static class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

		private final Matrix matrix = new Matrix();
		private final ScaleGestureDetector scaleDetector;
		private Bitmap bitmap;
		private int horizontalPadding;
		/**
		 * The fitting scale from the last layout; onScale keeps the zoom between this and four
		 * times it.
		 */
		private float minScale = 1f;
		/**
		 * Set whenever the bitmap or padding changes, so the next layout recomputes the fit even
		 * if the view bounds did not change.
		 */
		private boolean needsInitialMatrix;

		private float lastX;
		private float lastY;
		private int lastPointerCount;

		ClipZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.MATRIX);
			scaleDetector = new ScaleGestureDetector(context, this);
		}

		void setHorizontalPadding(int horizontalPadding) {
			this.horizontalPadding = horizontalPadding;
			needsInitialMatrix = true;
			requestLayout();
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			super.setImageBitmap(bm);
			bitmap = bm;
			needsInitialMatrix = true;
			requestLayout();
		}

		/**
		 * 剪裁区在控件中的位置
		 */
		RectF getClipRect() {
			// Example: 1080x1920 with padding 100 gives side 880, top 520, and the rectangle (100,
			// 520, 980, 1400).
			float side = getWidth() - 2 * horizontalPadding;
			float top = (getHeight() - side) / 2;
			return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// Each time the layout changes, the matrix is reset, which discards any zoom or drag
			// the user made.
			if ((changed || needsInitialMatrix) && bitmap != null && getWidth() > 0) {
				// 图片按短边盖住剪裁区并居中
				RectF frame = getClipRect();
				// The larger ratio makes the short side fill the window. Example: a 1000x2000
				// bitmap with an 880 window gives max(0.88, 0.44) = 0.88, so the image shows at
				// 880x1760, centred.
				minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
				matrix.reset();
				matrix.postScale(minScale, minScale);
				matrix.postTranslate((getWidth() - bitmap.getWidth() * minScale) / 2,
						(getHeight() - bitmap.getHeight() * minScale) / 2);
				setImageMatrix(matrix);
				needsInitialMatrix = false;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (bitmap == null) {
				return false;
			}
			// The scale detector sees every event first; the drag logic below runs on the same
			// events.
			scaleDetector.onTouchEvent(event);

			// 多指时取各手指的中点拖动
			float x = 0;
			float y = 0;
			int pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; i++) {
				x += event.getX(i);
				y += event.getY(i);
			}
			x /= pointerCount;
			y /= pointerCount;
			// When a finger lands or lifts, the average jumps. Re-basing lastX and lastY here
			// stops that jump from moving the image.
			if (pointerCount != lastPointerCount) {
				lastX = x;
				lastY = y;
				lastPointerCount = pointerCount;
			}

			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				matrix.postTranslate(x - lastX, y - lastY);
				keepClipRectCovered();
				setImageMatrix(matrix);
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Resetting the count makes the next gesture's first event re-base instead of
				// dragging from the old position.
				lastPointerCount = 0;
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = getScale();
			float factor = detector.getScaleFactor();
			// Clamps the resulting scale, not the factor. Example: minScale 0.88, current 3.2 and
			// factor 1.5 give target min(3.52, 4.8) = 3.52, so the applied factor becomes 1.1.
			float target = Math.max(minScale, Math.min(minScale * 4, scale * factor));
			factor = target / scale;
			// Scaling about the gesture focus keeps the point under the fingers in place; the
			// correction after it may shift the image.
			matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepClipRectCovered();
			setImageMatrix(matrix);
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}

		private float getScale() {
			float[] values = new float[9];
			matrix.getValues(values);
			// Reading only the x scale works because the matrix only ever gets uniform scales and
			// translations.
			return values[Matrix.MSCALE_X];
		}

		/**
		 * 拖动或缩放后图片的边不能进入剪裁区
		 */
		private void keepClipRectCovered() {
			RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(image);
			RectF frame = getClipRect();
			float dx = 0;
			float dy = 0;
			// At scale minScale or above, the image is at least as large as the window on both
			// axes, so at most one edge per axis can leave a gap; shifting by that gap closes it.
			if (image.left > frame.left) {
				dx = frame.left - image.left;
			} else if (image.right < frame.right) {
				dx = frame.right - image.right;
			}
			if (image.top > frame.top) {
				dy = frame.top - image.top;
			} else if (image.bottom < frame.bottom) {
				dy = frame.bottom - image.bottom;
			}
			matrix.postTranslate(dx, dy);
		}

		/**
		 * 按原图分辨率取出剪裁区内的图片
		 */
		Bitmap clip() {
			if (bitmap == null || getWidth() == 0) {
				return null;
			}
			Matrix inverse = new Matrix();
			// Inverting the matrix maps the window from view coordinates into bitmap pixels.
			// Example: scale 2 with translation (-100, -200) maps (100, 520, 980, 1400) to x 100,
			// y 360, side 440.
			matrix.invert(inverse);
			RectF area = getClipRect();
			inverse.mapRect(area);
			// Rounding can push the mapped rectangle slightly outside the bitmap, so the origin
			// and size are clamped to its bounds.
			int x = Math.max(0, Math.round(area.left));
			int y = Math.max(0, Math.round(area.top));
			int width = Math.min(bitmap.getWidth() - x, Math.round(area.width()));
			int height = Math.min(bitmap.getHeight() - y, Math.round(area.height()));
			// The shorter clamped side is used for both dimensions to keep the output square, with
			// a floor of 1 pixel.
			int side = Math.max(1, Math.min(width, height));
			return Bitmap.createBitmap(bitmap, x, y, side, side);
		}
	}
}
