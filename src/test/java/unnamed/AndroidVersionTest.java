package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidVersionTest {
    @Test
    public void sdkVersionIsReadFromTheRunningAndroid() {
        assertEquals(Integer.valueOf(35), AndroidVersion.sdkVersion);
    }
}
