// Fixed-point helpers; values carry 6 fractional bits (64 == 1.0).
public final class MathHelper
{
    /**
     * divide(20096, 6400) takes the whole-divisor path, 20096 / 100 = 200, so PI is 3.125 and half
     * a turn equals 200.
     */
    public static final int PI = divide(20096, 6400);

    // Rational approximation of the arc tangent.
    private static int fixedAtan(int x)
    {
        // For |x| up to 1.0 this is x / (1 + atanCoefficient·x²). Larger values are reflected around
        // ±PI/2.
        if (Math.abs(x) <= 64) {
            return divide(x, 64 + multiply(atanCoefficient, fixedSquare(x)));
        } else {
            // For |x| over 1.0, this computes -x / (x² + c) and adds ±PI/2, which is 100. Any x on
            // this branch is below -64 or above 64, so testing x < -1 only picks the sign. For
            // example, x = 128 (2.0) gives k = -30 and a result of 70, about 1.09.
            int k = divide(-x, fixedSquare(x) + atanCoefficient);
            if (x < -1) {
                return k - PI / 2;
            } else {
                return k + PI / 2;
            }
        }
    }

    /**
     * Picks the quadrant from the signs of x and y and returns an angle in the same units as PI. A
     * zero x gives ±PI/2, and the origin gives 0.
     */
    private static int atan2Raw(int y, int x)
    {
        if (y == 0 && x == 0) {
            return 0;
        }

        if (x > 0) {
            return fixedAtan(divide(y, x));
        }

        if (x < 0) {
            if (y < 0) {
                return -(PI - fixedAtan(divide(y, x)));
            } else {
                return PI - fixedAtan(divide(-y, x));
            }
        }

        if (y >= 0) {
            return PI / 2;
        } else {
            return -PI / 2;
        }
    }

    /**
     * If either factor is a whole number, the multiply takes the fast path; multiply(128, 17) is 2
     * * 17 = 34. Otherwise both operands become magnitudes, and the sign is restored at the end.
     */
    private static int multiply(int a, int b)
    {
        int mask, shift, carry, result;
        boolean negative = false;

        if ((a & 0x3f) == 0) return (a >> 6) * b;
        if ((b & 0x3f) == 0) return a * (b >> 6);

        negative = (a < 0) ^ (b < 0);

        if (a < 0) a = -a;
        if (b < 0) b = -b;

        mask = 63;
        shift = 6;

        // Scale the operands down until the product cannot overflow.
        do
        {
            if (a >= b) {
                carry = a;
            } else {
                carry = b;
            }

            // The shift applies to 31 - shift by precedence. Each halving drops one low bit from
            // both operands.
            if (carry >= 1 << 31 - shift) {
                shift--;
                a >>= 1;
                b >>= 1;
                mask >>= 1;
            } else {
                break;
            }
        } while (true);

        // Sums partial products of the whole and fractional parts, each divided by 2^shift.
        // Because + binds tighter than <<, the final << (6 - shift) scales the whole sum back by
        // the bits dropped in the loop.
        result = ((a >> shift) * (b >> shift) << shift) + ((a & mask) * (b & mask) >> shift) + ((a & ~mask) * (b & mask) >> shift) + ((a & mask) * (b & ~mask) >> shift) << (6 - shift);

        if (negative) {
            return -result;
        } else {
            return result;
        }
    }

    /**
     * b of 1.0 returns a, and any other whole b divides by its integer part. A b of 0 takes that
     * path and throws ArithmeticException. For example, divide(128, 273) gives 8192 / 273 = 30.
     */
    private static int divide(int a, int b)
    {
        if (b == 64) {
            return a;
        }

        if ((b & 0x3f) == 0) {
            return a / (b >> 6);
        }

        boolean neg = (a < 0) ^ (b < 0);

        if (a < 0) a = -a;
        if (b < 0) b = -b;

        int shift = 6;

        do
        {
            int maxVal;
            if (a > b) {
                maxVal = a;
            } else {
                maxVal = b;
            }

            if (maxVal >= 1 << 31 - shift) {
                a >>= 1;
                b >>= 1;
                shift--;
            } else {
                break;
            }
        } while (true);

        int result = (a << shift) / b;
        result <<= 6 - shift;

        return neg ? -result : result;
    }

    public static final int fixedSqrt(int x)
    {
        if (x == 0) return 0;

        int result;

        // Starts from a piecewise linear guess, then averages the estimate with x / estimate until
        // it repeats or the counter runs out. For example, 256 (4.0) starts at 1372 and runs 691,
        // 357, 201, 141, 128, 128, returning 128 (2.0).
        if (x > 630400)
            result = multiply(x, 15) + 4096;
        else if (x > 128000)
            result = multiply(x, 32) + 1856;
        else
            result = multiply(x, 55) + 1152;

        int prev = 0;
        int iterCount = 6;

        // Newton iterations, at most six.
        do
        {
            int quotient = divide(x, result);
            result = (result + quotient) >> 1;

            if (result == prev || iterCount == 0)
                break;

            iterCount--;
            prev = result;
        } while (true);

        return result;
    }

    private static int fixedSquare(int x)
    {
        return multiply(x, x);
    }

    /**
     * The first argument is y. The raw angle is converted to degrees by * 180 / PI, so 100 becomes
     * 90.
     */
    public static int atan2(int a, int b)
    {
        int angle = atan2Raw(a, b);
        return (angle * 180) / PI;
    }

    /**
     * 1792 / 100 = 17, so the coefficient is 17/64, about 0.27. fixedAtan reads it only when
     * called.
     */
    public static int atanCoefficient = divide(1792, 6400);
}
