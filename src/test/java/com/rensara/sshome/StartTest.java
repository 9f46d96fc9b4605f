package com.rensara.sshome;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
    @Test
    public void firstRunGoesToGuide() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        GuideActivity guide = next(start, GuideActivity.class);
        assertTrue(guide != null);
    }

    @Test
    public void loginOpensHome() throws Exception {
        registerAccount("13800000001", "Ann", "secret1");
        MainActivity home = login("13800000001", "secret1");
        assertTrue(SafeCloudApp.getMyLoginInfo() != null);
    }
}
