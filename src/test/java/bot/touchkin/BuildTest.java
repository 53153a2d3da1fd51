/*
 * Two Robolectric checks. A hard-coded color id must equal the generated R.color.colorPrimary and
 * resolve to the expected ARGB value. Md5Util.md5 must return a fixed 32-character lowercase hex
 * digest.
 */
package bot.touchkin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.core.content.ContextCompat;


import app.resources2.ColorIds;
import bot.touchkin.utils.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void hardCodedResourceNumbersResolve() {
        Application app = RuntimeEnvironment.getApplication();
        // The id comparison runs before the color lookup, so a mismatched id is reported as that
        // and not as a wrong color.
        assertEquals(R.color.colorPrimary, ColorIds.colorPrimary);
        assertEquals(0xFF5B4BC4, ContextCompat.getColor(app, ColorIds.colorPrimary));
    }

    @Test
    public void md5IsPaddedHex() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
    }
}
