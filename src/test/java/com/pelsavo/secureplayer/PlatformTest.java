package com.pelsavo.secureplayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tests of the app against the platform stand-in, one started for each test class. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class PlatformTest {
    static Platform platform;

    @BeforeClass
    public static void start() throws Exception {
        platform = new Platform();
    }

    @AfterClass
    public static void stop() {
        platform.close();
    }

    @After
    public void settle() throws Exception {
        Platform.settle();
    }
}
