/*
 * Reacts to a finger moving on the letter index bar. If letterIndex has a row for the touched
 * letter, the list scrolls to that row and the overlay shows the row's section letter.
 */
package com.rensara.sshome;

import android.view.View;

import com.rensara.sshome.ui.MyLetterListView.OnTouchingLetterChangedListener;

class ModifyGroupMemberActivity$LetterListViewListener implements OnTouchingLetterChangedListener {

    @Override
    public void onTouchingLetterChanged(final String s) {
        // Letters with no row in letterIndex are ignored, so the list does not move.
        if (activity.letterIndex.get(s) != null) {
            int position = (Integer) activity.letterIndex.get(s);
            activity.listView.setSelection(position);
            activity.overlayView.setText(activity.sectionLetters[position]);
            activity.overlayView.setVisibility(View.VISIBLE);
            // Removing the pending hide before posting it again restarts the one-second timer. The
            // overlay therefore stays visible while the finger keeps moving.
            activity.handler.removeCallbacks(activity.overlayThread);
            activity.handler.postDelayed(activity.overlayThread, 1000);
        }
    }

    final ModifyGroupMemberActivity activity;

    ModifyGroupMemberActivity$LetterListViewListener(ModifyGroupMemberActivity activity) {
        this.activity = activity;
    }

}
