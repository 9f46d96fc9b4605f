/*
 * Static helpers that open cancelable picker dialogs at the bottom of the screen: text wheels
 * built on TextWheelView and a time picker built on BirthDateDialog. Each helper reads the display
 * size, builds the dialog with a listener adapter, sets its gravity and slide animation, and shows
 * it. The OnTextSelectedListener and OnResponse overloads share showText. They use a one-element
 * flag set on OK and checked on dismiss to tell a confirmed close from a cancelled one.
 */
package com.rensara.sshome.ui;

import com.rensara.sshome.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Window;

public class WheelSelector
{
  /**
   * Receives the confirmed position and text. getTime always reports position 0 with "hour:minute"
   * text.
   */
  public interface WheelSelectListener
  {
    void onConfirm(int position, String value);
  }

  /**
   * Text picker callbacks: OK gives onTextSelected with the position and onWheelOk with the text;
   * closing without OK gives onWheelCancel. Override the ones needed.
   */
  public static abstract class OnTextSelectedListener
  {
    public void onTextSelected(int index) {}

    public void onWheelOk(String text) {}

    public void onWheelCancel() {}
  }

  /**
   * Picker callbacks as left (cancel, null) and right (OK, the chosen text) buttons, then
   * onDismissResponse when the picker closes either way.
   */
  public interface OnResponse
  {
    void onLeftCallBack(Object obj);

    void onRightCallBack(Object obj);

    void onDismissResponse();
  }

  /**
   * Splits text on separator and parses each part into a fixed five-slot array, leaving unused
   * slots at 0. The separator is a regular expression, as String.split requires. For example,
   * "2020-5-1" with "-" gives {2020, 5, 1, 0, 0]. A part that is not an integer throws
   * NumberFormatException.
   */
  private static int[] parseIntArray(String text, String separator)
  {
    int[] values = new int[5];
    values[0] = 0;
    values[1] = 0;
    values[2] = 0;
    values[3] = 0;
    values[4] = 0;
    if ((text != null) && (text.length() > 0))
    {
      String[] parts = text.split(separator);
      int count = parts.length;
      int i = 0;
      int k = 0;
      while (i < count)
      {
        String part = parts[i];
        values[k] = Integer.valueOf(part).intValue();
        i += 1;
        k += 1;
      }
    }
    return values;
  }

  /**
   * Items come from a string-array resource, and no label or starting position is passed to the
   * wheel.
   */
  public static void getText(Activity activity, WheelSelectListener listener, int arrayResId)
  {
    String[] items = activity.getResources().getStringArray(arrayResId);
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    // The full display width and height go to the dialog, which sizes itself from them.
    TextWheelView wheelView = new TextWheelView(activity, items, new WheelSelector$1(listener), width, height);
    Window window = wheelView.getWindow();
    // Gravity 80 is Gravity.BOTTOM, so the dialog sits at the bottom edge of the screen.
    window.setGravity(80);
    window.setWindowAnimations(R.style.wheel_dialog_anim);
    // A cancelable dialog closes on the back key without any confirm callback.
    wheelView.setCancelable(true);
    wheelView.show();
  }

  public static void getText(Activity activity, WheelSelectListener listener, String[] items, String label, int position)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    TextWheelView wheelView = new TextWheelView(activity, items, new WheelSelector$2(listener), width, height, label, position);
    Window window = wheelView.getWindow();
    window.setGravity(80);
    window.setWindowAnimations(R.style.wheel_dialog_anim);
    wheelView.setCancelable(true);
    wheelView.show();
  }

  /**
   * Text wheel reporting through an OnTextSelectedListener.
   */
  public static void getText(Activity activity, final OnTextSelectedListener listener, String[] items, String label, int position)
  {
    // A one-element array is used because the anonymous listeners can capture only final locals,
    // yet they must share a writable flag. The result depends on the OK callback running before
    // the dialog is dismissed.
    final boolean[] confirmed = new boolean[1];
    showText(activity, new TextWheelView.PriorityListener()
    {
      public void refreshPriorityUI(int index, String text)
      {
        confirmed[0] = true;
        // onTextSelected always comes before onWheelOk for the same confirmation.
        listener.onTextSelected(index);
        listener.onWheelOk(text);
      }
    }, new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface dialog)
      {
        // onWheelCancel fires only when the dialog closed without OK, for example through the back
        // key.
        if (!confirmed[0])
          listener.onWheelCancel();
      }
    }, items, label, position);
  }

  /**
   * Text wheel reporting through an OnResponse.
   */
  public static void getText(Activity activity, final OnResponse listener, String[] items, String label, int position)
  {
    final boolean[] confirmed = new boolean[1];
    showText(activity, new TextWheelView.PriorityListener()
    {
      public void refreshPriorityUI(int index, String text)
      {
        confirmed[0] = true;
        // The right callback carries the chosen text. The left callback gets null only on cancel.
        listener.onRightCallBack(text);
      }
    }, new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface dialog)
      {
        if (!confirmed[0])
          listener.onLeftCallBack(null);
        // onDismissResponse runs on every close, after onLeftCallBack(null) when the picker was
        // cancelled.
        listener.onDismissResponse();
      }
    }, items, label, position);
  }

  /**
   * Shared builder for the two flag-based overloads. Unlike the WheelSelectListener overloads, it
   * attaches a dismiss listener, which is how cancellation is detected.
   */
  private static void showText(Activity activity, TextWheelView.PriorityListener priorityListener, DialogInterface.OnDismissListener dismissListener, String[] items, String label, int position)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    TextWheelView wheelView = new TextWheelView(activity, items, priorityListener, metrics.widthPixels, metrics.heightPixels, label, position);
    Window window = wheelView.getWindow();
    window.setGravity(80);
    window.setWindowAnimations(R.style.wheel_dialog_anim);
    wheelView.setOnDismissListener(dismissListener);
    wheelView.setCancelable(true);
    wheelView.show();
  }

  /**
   * Opens the date-time dialog, and the result reaches the listener through WheelSelector$3 as
   * "hour:minute" text.
   */
  public static void getTime(Activity activity, WheelSelectListener listener)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    // empty input gives an all-zero date and time
    int[] date = parseIntArray("", "-");
    int[] time = parseIntArray("", ":");
    // Three date slots and three time slots of the five parsed values are passed, and the last two
    // slots are ignored.
    BirthDateDialog dialog = new BirthDateDialog(activity, new WheelSelector$3(listener), date[0], date[1], date[2], time[0], time[1], time[2], width, height, "\u0461\ufffd\ufffd\u02b1\ufffd\ufffd", 2);
    Window window = dialog.getWindow();
    window.setGravity(80);
    window.setWindowAnimations(R.style.wheel_dialog_anim);
    dialog.setCancelable(true);
    dialog.show();
  }
}
