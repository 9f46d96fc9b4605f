// Stand-in for the DiscreteSeekBar library (org.adw.library.widgets.discreteseekbar), shaped as this app calls it
// (its NumericTransformer returns the label text): a track from 0 to max with a thumb at the progress; while the
// thumb is dragged, a bubble above it shows the transformed value.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSeekBar extends View {

	public static abstract class NumericTransformer {
		/** The text shown for a progress value. */
		public abstract String transform(int value);
	}

	public interface OnProgressChangeListener {
		void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);
	}

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private int max = 100;
	private int progress;
	private boolean dragging;
	private NumericTransformer numericTransformer;
	private OnProgressChangeListener onProgressChangeListener;

	public DiscreteSeekBar(Context context) {
		this(context, null);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
		trackPaint.setColor(Color.LTGRAY);
		trackPaint.setStrokeWidth(2 * density);
		thumbPaint.setColor(0xFFFF6600);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
	}

	public int getMax() {
		return max;
	}

	/** A progress above the new maximum is lowered to it. */
	public void setMax(int max) {
		this.max = Math.max(0, max);
		if (progress > this.max) {
			setProgress(this.max, false);
		}
		invalidate();
	}

	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	public void setNumericTransformer(NumericTransformer transformer) {
		this.numericTransformer = transformer;
		invalidate();
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		this.onProgressChangeListener = listener;
	}

	/** The listener hears only real changes, as with android.widget.SeekBar. */
	private void setProgress(int value, boolean fromUser) {
		value = Math.max(0, Math.min(value, max));
		if (value == progress) {
			return;
		}
		progress = value;
		invalidate();
		if (onProgressChangeListener != null) {
			onProgressChangeListener.onProgressChanged(this, progress, fromUser);
		}
	}

	private float thumbRadius() {
		return 8 * density;
	}

	private float trackLeft() {
		return getPaddingLeft() + thumbRadius();
	}

	private float trackWidth() {
		return Math.max(1, getWidth() - getPaddingRight() - thumbRadius() - trackLeft());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// fall through: the thumb jumps to the touched point
		case MotionEvent.ACTION_MOVE:
			setProgress(Math.round((event.getX() - trackLeft()) / trackWidth() * max), true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// room for the thumb and the value bubble above it
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (56 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() - getPaddingBottom() - thumbRadius() * 1.5f;
		float x = trackLeft() + (max > 0 ? trackWidth() * progress / max : 0);
		canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, trackPaint);
		canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
		if (dragging) {
			String text = numericTransformer != null ? numericTransformer.transform(progress) : String.valueOf(progress);
			float bubble = 16 * density;
			float by = cy - thumbRadius() - bubble - 4 * density;
			canvas.drawCircle(x, by, bubble, thumbPaint);
			canvas.drawText(text, x, by - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
}
