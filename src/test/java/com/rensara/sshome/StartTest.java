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
}
