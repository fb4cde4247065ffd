package com.event.frankfirt.eventbazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launchReachesLogin() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
