/*
 * Back button handler for MapSetting that finishes the screen.
 */
package com.rensara.sshome;

import android.view.View;

class MapSetting$1 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        this.setting.finish();
    }

    MapSetting$1(MapSetting setting) {
        super();
        this.setting = setting;
    }

    final MapSetting setting;

}
