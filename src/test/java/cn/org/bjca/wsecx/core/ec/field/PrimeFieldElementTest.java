/*
 * Checks PrimeFieldElement through the e(q, v) factory in the fields of order 13 and 7. It covers
 * sums, products and inverses reduced mod q, square roots for q of 3 and of 1 mod 4, and the
 * failures for an out-of-range value, division by zero and modulus 8.
 */
package cn.org.bjca.wsecx.core.ec.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.math.BigInteger;

import org.junit.Test;

import cn.org.bjca.wsecx.core.ec.field.FieldElement.PrimeFieldElement;

/** Arithmetic of a small prime field through PrimeFieldElement. */
public class PrimeFieldElementTest {

    private static PrimeFieldElement e(int q, int v) {
        return new PrimeFieldElement(BigInteger.valueOf(q), BigInteger.valueOf(v));
    }

    @Test
    public void arithmeticStaysInTheField() {
        // 9 + 6 = 15 = 2, 3 - 6 = -3 = 10 and 5 * 3 = 15 = 2 (mod 13).
        assertEquals(e(13, 2), e(13, 9).add2(e(13, 6)));
        assertEquals(e(13, 10), e(13, 3).subtract2(e(13, 6)));
        assertEquals(e(13, 2), e(13, 5).multiply(e(13, 3)));
        // 7 / 2 = 7 * 7 = 49 = 10 (mod 13)
        assertEquals(e(13, 10), e(13, 7).divide(e(13, 2)));
        // -4 = 9 (mod 13), zero negates to zero, 4^2 = 16 = 3, and 5 prints in binary.
        assertEquals(e(13, 9), e(13, 4).negate());
        assertEquals(e(13, 0), e(13, 0).negate());
        assertEquals(e(13, 3), e(13, 4).square());
        assertEquals("101", e(13, 5).toString());
    }

    @Test
    public void sqrtForBothKindsOfModulus() {
        // q = 7 is 3 mod 4: 2 = 4^2, 3 is no square
        assertEquals(e(7, 2), e(7, 2).sqrt().square());
        assertNull(e(7, 3).sqrt());
        // q = 13 is 1 mod 4 (Lucas sequence): 10 = 6^2, 5 is no square, 0 gets null
        assertEquals(e(13, 10), e(13, 10).sqrt().square());
        assertNull(e(13, 5).sqrt());
        assertNull(e(13, 0).sqrt());
    }

    @Test
    public void errorPaths() {
        assertThrows(IllegalArgumentException.class, () -> e(13, 13));
        assertThrows(ArithmeticException.class, () -> e(13, 4).divide(e(13, 0)));
        assertThrows(RuntimeException.class, () -> e(8, 4).sqrt());
        // Equal values under different moduli are unequal elements.
        assertNotEquals(e(13, 4), e(7, 4));
    }
}
