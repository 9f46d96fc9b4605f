/*
 * Click listener for one group menu entry; it stores the map activity and the entry's menuId for
 * MainActivityForGMap$MenuClickListener$1.
 */
package com.rensara.sshome;

import android.os.Handler;
import android.view.View;

class MainActivityForGMap$MenuClickListener implements View.OnClickListener {
    public MainActivityForGMap$MenuClickListener(MainActivityForGMap map, int menuId) {
        super();
        this.map = map;
        this.menuId = menuId;
    }

    @Override
    public void onClick(View v) {
        // The action is posted so it runs after the current click finishes.
        new Handler().post(new MainActivityForGMap$MenuClickListener$1(this));

    }

    final MainActivityForGMap map;
    int menuId;
}
