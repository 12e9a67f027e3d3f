/*
 * Integer helpers over one shared java.util.Random; nextInt(lo, hi) needs hi greater than lo.
 */
import java.util.Random;

public final class RandomUtil {

	private static final Random random = new Random();

	/** 0 .. n-1 */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	/** lo .. hi-1 */
	public static int nextInt(int lo, int hi) {
		return lo + random.nextInt(hi - lo);
	}
}
