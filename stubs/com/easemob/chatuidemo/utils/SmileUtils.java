// Stand-in for the chat demo's emoticon helper. The demo's table of emoticon codes does not ship
// with this stand-in, so the text keeps its codes as typed.
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SmileUtils {
	public static Spannable getSmallSmiledText(Context context, CharSequence text) {
		return new SpannableString(text);
	}
}
