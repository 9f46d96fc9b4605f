// Stand-in for the android-spinnerwheel library (antistatic.spinnerwheel): what a wheel shows, one view per item.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
