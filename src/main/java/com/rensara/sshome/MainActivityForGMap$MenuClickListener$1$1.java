/*
 * Confirm action of the visitor prompt in the group-info menu. It closes the two-button popup and
 * then opens VisitorCompleteActivity from the activity's currentActivity context.
 */
package com.rensara.sshome;

import android.content.Intent;
import android.view.View;

class MainActivityForGMap$MenuClickListener$1$1 implements View.OnClickListener {
    final MainActivityForGMap$MenuClickListener$1 outer;

    MainActivityForGMap$MenuClickListener$1$1(MainActivityForGMap$MenuClickListener$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        this.outer.listener.map.hideInfoTwoBtnPopup();
        this.outer.listener.map.startActivity(new Intent(this.outer.listener.map.currentActivity, VisitorCompleteActivity.class));
    }
}
