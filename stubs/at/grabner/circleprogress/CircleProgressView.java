// Stand-in for the Circle-Progress-View library (at.grabner.circleprogress): a ring whose arc shows the value
// against the maximum, with the value written in the middle.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float maxValue = 100;
	private float value;
	private ValueAnimator animator;

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(0xFFDDDDDD);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		barPaint.setColor(0xFF5F9FDF);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	/** Moves the arc from the current value to the new one over a second. */
	public void setValueAnimated(float newValue) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(value, newValue);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				value = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		float stroke = size / 10;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = (size - stroke) / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		ringPaint.setStrokeWidth(stroke);
		barPaint.setStrokeWidth(stroke);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		float sweep = maxValue > 0 ? 360 * Math.max(0, Math.min(value, maxValue)) / maxValue : 0;
		canvas.drawArc(oval, -90, sweep, false, barPaint);
		textPaint.setTextSize(size / 4);
		canvas.drawText(String.valueOf(Math.round(value)), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2,
				textPaint);
	}
}
