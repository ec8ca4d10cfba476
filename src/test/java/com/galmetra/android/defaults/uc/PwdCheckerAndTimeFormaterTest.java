/*
 * Checks two static helpers against fixed inputs: a password-strength score that runs from -1 to 2
 * as length and the number of character kinds grow, and millisecond durations formatted as mm:ss
 * or hh:mm:ss.
 */
package com.galmetra.android.defaults.uc;

import static org.junit.Assert.assertEquals;

import com.galmetra.android.defaults.alivc.utils.TimeFormater;
import com.galmetra.android.defaults.uc.util.PwdChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PwdCheckerAndTimeFormaterTest {

    @Test
    public void passwordStrengthByLengthAndKindsOfCharacters() {
        // An empty string scores -1, one below the 0 that a short but non-empty password gets.
        assertEquals(-1, PwdChecker.checkPasswordStrength(""));
        assertEquals(0, PwdChecker.checkPasswordStrength("a1!b2@c"));          // under 8
        assertEquals(0, PwdChecker.checkPasswordStrength("abcdefghij"));       // one kind, up to 10
        assertEquals(1, PwdChecker.checkPasswordStrength("abcdefghijk"));      // one kind, 11
        assertEquals(1, PwdChecker.checkPasswordStrength("abcd1234"));         // two kinds, under 16
        assertEquals(2, PwdChecker.checkPasswordStrength("abcdefgh12345678")); // two kinds, 16
        assertEquals(2, PwdChecker.checkPasswordStrength("abc123!@#xyz"));     // three kinds, 12
    }

    @Test
    public void formatsMillisecondsAsMinutesAndHours() {
        // 65,000 ms is 65 s, one minute and five seconds; with no hours only two fields are
        // expected.
        assertEquals("01:05", TimeFormater.formatMs(65_000));
        // 3,725,000 ms is 3,725 s: one hour (3,600 s) plus 125 s, which is 2 min 5 s, so a third
        // field appears.
        assertEquals("01:02:05", TimeFormater.formatMs(3_725_000));
        assertEquals("10:00:00", TimeFormater.formatMs(36_000_000));
        // A negative duration is expected as zero, with no minus sign.
        assertEquals("00:00", TimeFormater.formatMs(-5_000));
    }
}
