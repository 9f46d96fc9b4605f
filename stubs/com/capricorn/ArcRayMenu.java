// Stand-in for the ArcMenu library's ArcRayMenu (com.capricorn): a round menu button at the bottom centre whose
// items fan out above it in a half circle on a tap and fold back on the next tap or when an item is chosen.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArcRayMenu extends FrameLayout {

	/** Menu events; a listener overrides those it needs. */
	public interface OpenListener {
		/** The menu starts to open. */
		default void onMenuOpen() {
		}

		/** The menu button was long-pressed. */
		default void excuteOnLongClick() {
		}

		/** The menu is open. */
		default void onOpen() {
		}

		/** The menu was closed by its button. */
		default void onClose() {
		}

		/** The menu closes because an item was chosen; the backdrop may fade out. */
		default void hideBg() {
		}
	}

	/** Implemented by the hosting activity: told when the menu button is tapped for the first time. */
	public interface FirstClickListener {
		void firstClickArcRay();
	}

	private static final int DURATION = 300;

	private final ImageView control;
	private final List<View> items = new ArrayList<View>();
	private OpenListener openListener;
	private boolean expanded;
	private boolean clicked;

	public ArcRayMenu(Context context) {
		this(context, null);
	}

	public ArcRayMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
		control = new ImageView(context);
		control.setImageResource(android.R.drawable.ic_input_add);
		control.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				animateSwitch();
			}
		});
		control.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (openListener != null) {
					openListener.excuteOnLongClick();
				}
				return true;
			}
		});
		addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void setOpenListener(OpenListener openListener) {
		this.openListener = openListener;
	}

	/** Adds an item behind the button; choosing it closes the menu, then runs listener. */
	public void addItem(View item, final OnClickListener listener) {
		item.setVisibility(INVISIBLE);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (openListener != null) {
					openListener.hideBg();
				}
				hideText();
				fold();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		items.add(item);
		addView(item, getChildCount() - 1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public boolean isExpanded() {
		return expanded;
	}

	/** Opens the menu when closed, closes it when open. */
	public void animateSwitch() {
		if (!clicked) {
			clicked = true;
			if (getContext() instanceof FirstClickListener) {
				((FirstClickListener) getContext()).firstClickArcRay();
			}
		}
		if (expanded) {
			fold();
			if (openListener != null) {
				openListener.onClose();
			}
		} else {
			if (openListener != null) {
				openListener.onMenuOpen();
			}
			fan();
			if (openListener != null) {
				openListener.onOpen();
			}
		}
	}

	/** Shows the items' labels. */
	public void showText() {
		setTextVisibility(VISIBLE);
	}

	/** Hides the items' labels. */
	public void hideText() {
		setTextVisibility(GONE);
	}

	private void setTextVisibility(int visibility) {
		for (View item : items) {
			if (item instanceof ViewGroup) {
				setTextVisibility((ViewGroup) item, visibility);
			}
		}
	}

	private static void setTextVisibility(ViewGroup group, int visibility) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				child.setVisibility(visibility);
			} else if (child instanceof ViewGroup) {
				setTextVisibility((ViewGroup) child, visibility);
			}
		}
	}

	/** Moves the items onto a half circle above the button, from left to right. */
	private void fan() {
		expanded = true;
		float radius = Math.min(getWidth() / 2f, getHeight()) - Math.max(control.getWidth(), control.getHeight());
		radius = Math.max(radius, 80 * getResources().getDisplayMetrics().density);
		int n = items.size();
		for (int i = 0; i < n; i++) {
			double angle = Math.PI * (n == 1 ? 0.5 : (double) i / (n - 1));
			View item = items.get(i);
			item.setVisibility(VISIBLE);
			item.animate().translationX((float) (-radius * Math.cos(angle)))
					.translationY((float) (-radius * Math.sin(angle))).alpha(1).setDuration(DURATION);
		}
	}

	/** Moves the items back behind the button and hides them. */
	private void fold() {
		expanded = false;
		for (final View item : items) {
			item.animate().translationX(0).translationY(0).alpha(0).setDuration(DURATION).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (!expanded) {
						item.setVisibility(INVISIBLE);
					}
				}
			});
		}
	}
}
