package cn.org.bjca.wsecx.core.ec.field;

import java.math.BigInteger;

/**
 * Constants shared by the field arithmetic.
 */
public interface FieldConstants {

    BigInteger ONE = BigInteger.valueOf(1);

    BigInteger TWO = BigInteger.valueOf(2);
}
