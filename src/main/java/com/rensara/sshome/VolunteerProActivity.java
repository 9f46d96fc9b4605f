/*
 * Shows a fixed page: it sets the layout and title, adds a back button that closes the screen, and
 * loads an HTML file bundled in the app assets into the WebView.
 */
package com.rensara.sshome;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.rensara.sshome.ui.TopBannerActivity;

public class VolunteerProActivity extends TopBannerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_volunteer_pro,
                R.string.title_volunteer_pro);

        super.onCreate(savedInstanceState);


        showLeftButton();
        setLeftButtonImage(R.drawable.nav_back_selector);
        setLeftClick(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });

        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/Backey.htm");
    }


}
