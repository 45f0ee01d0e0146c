package l8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TextHelperTest {
    @Test
    public void i0KeepsAtMostTheGivenCountAndRefusesANegativeOne() {
        assertEquals("abc", m_2.i0("abcdef", 3));
        assertEquals("ab", m_2.i0("ab", 5));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> m_2.i0("ab", -1));
        assertEquals("Requested character count -1 is less than zero.", error.getMessage());
    }
}
