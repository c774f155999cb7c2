/*
 * Pins isMobileNumber to fixed cases: eleven digits starting with 13 or 14 pass, while ten or
 * twelve digits, a 12 prefix, a trailing letter and the empty string fail.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormatUtilsTest {

    /** The phone-number rule that login, register and BindPhoneDialog check before any request. */
    @Test
    public void mobileNumberRule() {
        assertTrue(FormatUtils.isMobileNumber("13812345678"));
        assertTrue(FormatUtils.isMobileNumber("14712345678"));
        assertFalse(FormatUtils.isMobileNumber("1381234567"));
        assertFalse(FormatUtils.isMobileNumber("138123456789"));
        // A second digit of 2 is rejected even with eleven digits.
        assertFalse(FormatUtils.isMobileNumber("12812345678"));
        assertFalse(FormatUtils.isMobileNumber("1481234567a"));
        assertFalse(FormatUtils.isMobileNumber(""));
    }
}
