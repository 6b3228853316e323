package cn.valrolio.iwx;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app under Robolectric: the activities it started are closed after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void closeActivities() {
        // Each test starts with no activity left from the one before.
        AppTestSupport.closeAll();
    }
}
