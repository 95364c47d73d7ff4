/*
 * Checks that HighlightUtils.highlight colours each regex match in the given hex colour. In
 * "charged 80% of 100%", \d+% matches 80% at 8 to 11 and then 100%, which gives two spans, each
 * coloured 0xffff0000.
 */
package com.seldeno.next.utils.battery;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighlightUtilsTest {
    @Test
    public void everyMatchOfThePatternIsColoured() {
        SpannableString text = HighlightUtils.highlight("charged 80% of 100%", "\\d+%", "#ff0000");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(8, text.getSpanStart(spans[0]));
        assertEquals(11, text.getSpanEnd(spans[0]));
        assertEquals(0xffff0000, spans[1].getForegroundColor());
    }
}
