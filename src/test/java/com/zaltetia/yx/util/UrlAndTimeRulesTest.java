package com.zaltetia.yx.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the screens rest on: image paths become static-host URLs, task times are start plus hours. */
@RunWith(RobolectricTestRunner.class)
public class UrlAndTimeRulesTest {
    @Test
    public void relativePathGetsStaticHostAndBlankStaysBlank() {
        assertEquals("http://static.shop.example/Uploads/a.png", StringUrlUtils.INSTANCE.addString("Uploads/a.png"));
        assertEquals(" ", StringUrlUtils.INSTANCE.addString(" "));
    }

    @Test
    public void endTimeIsStartPlusDecimalHours() {
        String end = TimeUtils.INSTANCE.changeTime2("2020-03-05 19:00", "1.5");
        assertEquals("20:30", end.substring(end.length() - 5));
    }

    @Test
    public void distanceBetweenTwoPointsInMetres() {
        // one degree of latitude on the code's earth radius
        assertEquals(111319.4908, JLUtils.INSTANCE.getDistance(116.0, 39.0, 116.0, 40.0), 0.001);
    }
}
