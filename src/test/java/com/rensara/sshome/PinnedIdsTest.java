package com.rensara.sshome;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code names some resources by the numbers of a compiled build; public.xml keeps them. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {
    @Test
    public void numbersInTheCodeResolveToTheirResources() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(c.getString(R.string.network_error), c.getString(2131099956));
        assertEquals(0x7f030039, R.layout.activity_device_detail);
    }
}
