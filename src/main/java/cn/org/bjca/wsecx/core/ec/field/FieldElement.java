/*
 * Models arithmetic in a prime field. A PrimeFieldElement pairs a modulus q with a value below q.
 * add2, subtract2, multiply, divide, negate and square each return a new element reduced mod q and
 * leave the receiver unchanged. sqrt branches on the low bits of q: for q ≡ 3 (mod 4) it takes one
 * modular power, and otherwise it runs an Euler check and then a random search whose candidates go
 * through lucasSequence. equals and hashCode both use q and v.
 */
package cn.org.bjca.wsecx.core.ec.field;

import java.math.BigInteger;
import java.util.Random;

public abstract class FieldElement implements FieldConstants {

    public abstract BigInteger getValue();

    public abstract FieldElement sqrt();

    public abstract FieldElement multiply(FieldElement val);

    public abstract FieldElement square();

    public abstract FieldElement negate();

    public abstract FieldElement divide(FieldElement val);

    public abstract FieldElement subtract2(FieldElement val);

    public abstract FieldElement add2(FieldElement val);

    @Override
    public String toString() {
        return getValue().toString(2);
    }


    public static class PrimeFieldElement extends FieldElement {

        BigInteger v;
        BigInteger q;

        public PrimeFieldElement(BigInteger q, BigInteger v) {
            this.v = v;
            // Only the upper bound is checked: with q = 7, the value 6 is accepted and 7 is
            // rejected.
            if (v.compareTo(q) >= 0) {
                throw new IllegalArgumentException("x value too large in field element");
            }
            this.q = q;
        }

        @Override
        public BigInteger getValue() {
            return v;
        }

        @Override
        public FieldElement add2(FieldElement val) {
            // The operand's modulus is not compared, so both operands are expected to share q.
            return new PrimeFieldElement(q, v.add(val.getValue()).mod(q));
        }

        @Override
        public FieldElement subtract2(FieldElement val) {
            // BigInteger.mod never returns a negative result, so 2 - 5 with q = 7 gives 4.
            return new PrimeFieldElement(q, v.subtract(val.getValue()).mod(q));
        }

        @Override
        public FieldElement multiply(FieldElement val) {
            return new PrimeFieldElement(q, v.multiply(val.getValue()).mod(q));
        }

        @Override
        public FieldElement divide(FieldElement val) {
            // modInverse throws ArithmeticException when the divisor has no inverse mod q, as with
            // zero.
            return new PrimeFieldElement(q, v.multiply(val.getValue().modInverse(q)).mod(q));
        }

        @Override
        public FieldElement negate() {
            return new PrimeFieldElement(q, v.negate().mod(q));
        }

        @Override
        public FieldElement square() {
            return new PrimeFieldElement(q, v.multiply(v).mod(q));
        }

        @Override
        public FieldElement sqrt() {
            // The branches below assume an odd modulus, so an even q is rejected here.
            if (!q.testBit(0)) {
                throw new RuntimeException("not done yet");
            }
            // Bit 1 set on an odd q means q ≡ 3 (mod 4), so (q>>2)+1 equals (q+1)/4. For q = 7 and
            // v = 2 the exponent is 2 and z = 4, and 16 mod 7 = 2 confirms the root. A failed
            // check returns null.
            if (q.testBit(1)) {
                FieldElement z;
                z = new PrimeFieldElement(q, v.modPow(q.shiftRight(2).add(ONE), q));
                return z.square().equals(this) ? z : null;
            }

            BigInteger qMinusOne = q.subtract(ONE);
            BigInteger legendreExponent = qMinusOne.shiftRight(1);
            // Euler's criterion: v^((q-1)/2) is 1 only for nonzero quadratic residues, so
            // non-residues and zero return null here.
            if (!(v.modPow(legendreExponent, q).equals(ONE))) {
                return null;
            }

            BigInteger u = qMinusOne.shiftRight(2);
            // With q ≡ 1 (mod 4), k = 2*((q-1)>>2)+1 = (q+1)/2. For q = 13, u = 3 and k = 7.
            BigInteger k = u.shiftLeft(1).add(ONE);

            BigInteger Q = v;
            BigInteger fourQ = Q.shiftLeft(2).mod(q);

            Random rand = new Random();
            BigInteger P;

            // 随机选取 P，直到 P^2 - 4Q 为模 q 的非二次剩余
            while (true) {
                P = new BigInteger(q.bitLength(), rand);
                if (P.compareTo(q) >= 0) {
                    continue;
                }

                BigInteger discriminant = P.multiply(P).subtract(fourQ);
                BigInteger legendrePow = discriminant.modPow(legendreExponent, q);

                // A result of q-1, that is -1, marks the discriminant as a non-residue; residues
                // and zero are skipped and a new P is drawn.
                if (!legendrePow.equals(qMinusOne)) {
                    continue;
                }

                BigInteger[] result = lucasSequence(q, P, Q, k);
                BigInteger U = result[0];
                BigInteger V = result[1];

                // When V_k^2 ≡ 4Q, V_k/2 is a root of v. An odd V is made even by adding the odd
                // q, so the shift halves it exactly mod q and the result stays below q.
                if (V.multiply(V).mod(q).equals(fourQ)) {
                    if (V.testBit(0)) {
                        V = V.add(q);
                    }

                    V = V.shiftRight(1);
                    return new PrimeFieldElement(q, V);
                }

                // A U_k other than ±1 shows that v has no root, so null is returned; otherwise
                // another P is tried.
                if (!U.equals(ONE) && !U.equals(qMinusOne)) {
                    return null;
                }
            }
        }

        // 计算 Lucas 序列 U_k、V_k (mod n)
        private static BigInteger[] lucasSequence(BigInteger n, BigInteger P, BigInteger Q, BigInteger k) {
            // Walks the bits of k from the top down to just above its lowest set bit s, advancing
            // U, V and the matching powers of Q (Ql, Qh) one bit per step. The block after the
            // loop handles bit s, and the last loop doubles s times for the trailing zeros. In
            // sqrt k is odd, so s is 0 and that last loop does not run. Returns {U_k, V_k} mod n.
            int n2 = k.bitLength();
            int s = k.getLowestSetBit();

            BigInteger Uh = ONE;
            BigInteger Vl = TWO;
            BigInteger Ql = ONE;
            BigInteger Qh = ONE;
            BigInteger Vh = P;

            for (int j = n2 - 1; j >= s + 1; --j) {
                Ql = Ql.multiply(Qh).mod(n);

                if (k.testBit(j)) {
                    Qh = Ql.multiply(Q).mod(n);
                    Uh = Uh.multiply(Vh).mod(n);
                    Vl = Vh.multiply(Vl).subtract(P.multiply(Ql)).mod(n);
                    Vh = Vh.multiply(Vh).subtract(Qh.shiftLeft(1)).mod(n);
                } else {
                    Uh = Uh.multiply(Vl).subtract(Ql).mod(n);
                    Vh = Vh.multiply(Vl).subtract(P.multiply(Ql)).mod(n);
                    Vl = Vl.multiply(Vl).subtract(Ql.shiftLeft(1)).mod(n);
                    Qh = Ql;
                }
            }

            Ql = Ql.multiply(Qh).mod(n);
            Qh = Ql.multiply(Q).mod(n);
            Uh = Uh.multiply(Vl).subtract(Ql).mod(n);
            Vl = Vh.multiply(Vl).subtract(P.multiply(Ql)).mod(n);
            Ql = Ql.multiply(Qh).mod(n);

            // Each pass doubles the index: U_2m = U_m·V_m and V_2m = V_m^2 - 2Q^m.
            for (int j = 1; j <= s; ++j) {
                Uh = Uh.multiply(Vl).mod(n);

                Vl = Vl.multiply(Vl).subtract(Ql.shiftLeft(1)).mod(n);

                Ql = Ql.multiply(Ql).mod(n);
            }

            return new BigInteger[]{Uh, Vl};
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }

            if (!(other instanceof PrimeFieldElement)) {
                return false;
            }

            PrimeFieldElement that = (PrimeFieldElement) other;
            return ((this.q.equals(that.q)) && (this.v.equals(that.v)));
        }

        @Override
        public int hashCode() {
            return q.hashCode() ^ v.hashCode();
        }
    }
}
