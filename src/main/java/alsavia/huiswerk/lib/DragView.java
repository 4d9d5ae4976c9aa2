/*
 * A translucent copy of part of a bitmap, shown in its own window and moved to follow a touch
 * point during a drag. show adds the window at the touch point, moveTo repositions it and remove
 * takes it away. Once the view is detached, its bitmap is recycled.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class DragView extends View {
	private Bitmap bitmap;
	/**
	 * Registration point: the spot in the bitmap kept under the finger.
	 */
	private int offsetX;
	private int offsetY;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	private float scale = 0.9F;

	public DragView(Context context, Bitmap bitmap, int registrationX,
			int registrationY, int left, int top, int width, int height) {
		super(context);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Matrix matrix = new Matrix();
		float w = width;
		float sw = 0.0F + w;
		// sw equals w, so the scale factor is 1 and the copy keeps its size.
		float sx = sw / w;
		matrix.setScale(sx, sx);
		this.bitmap = Bitmap.createBitmap(bitmap, left, top, width, height,
				matrix, true);

		offsetX = registrationX;
		offsetY = registrationY;
	}

	final void remove() {
		windowManager.removeView(this);
	}

	/**
	 * Needs show to have run first, because show sets layoutParams. With offsets 20 and 10, a
	 * touch at 100,200 places the window at 80,190.
	 */
	final void moveTo(int x, int y) {
		layoutParams.x = x - offsetX;
		layoutParams.y = y - offsetY;
		windowManager.updateViewLayout(this, layoutParams);
	}

	public final void show(IBinder windowToken, int touchX, int touchY) {

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, touchX - offsetX, touchY
						- offsetY,
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSLUCENT);

		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.token = windowToken;
		lp.setTitle("DragView");
		layoutParams = lp;
		windowManager.addView(this, lp);
	}

	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycled once detached, so the view can't be shown again after remove.
		bitmap.recycle();
	}

	protected final void onDraw(Canvas canvas) {
		Paint clearPaint = new Paint();
		clearPaint.setStyle(Paint.Style.FILL);
		clearPaint.setColor(Color.TRANSPARENT);
		clearPaint.setAlpha(0);
		canvas.drawRect(0.0F, 0.0F, this.getWidth(),
				this.getHeight(), clearPaint);

		float x;
		float y;

		float sc = this.scale;
		// With the default scale of 0.9 the bitmap shrinks about its centre. For example, a
		// 100-pixel width is shifted in by (100 - 90) / 2 = 5 pixels.
		if (sc < 0.999F) {
			y = bitmap.getHeight();
			x = bitmap.getWidth();
			canvas.translate((x - x * sc) / 2.0F, (y - y * sc) / 2.0F);
			canvas.scale(sc, sc);
		}

		Paint p = new Paint();
		// An alpha of 200 out of 255 leaves the dragged image slightly see-through.
		p.setAlpha(200);
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, p);

	}

	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(this.bitmap.getWidth(),
				this.bitmap.getHeight());
	}
}
