/*
 * Checks take with a count shorter than the text, a count past its end and a negative count. The
 * negative count's exception message must match the text take builds exactly.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TextHelperTest {
    @Test
    public void takeKeepsAtMostTheGivenCountAndRefusesANegativeOne() {
        assertEquals("abc", TextHelper.take("abcdef", 3));
        assertEquals("ab", TextHelper.take("ab", 5));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> TextHelper.take("ab", -1));
        assertEquals("Requested character count -1 is less than zero.", error.getMessage());
    }
}
