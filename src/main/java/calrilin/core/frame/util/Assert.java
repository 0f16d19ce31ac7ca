/*
 * Static checks that throw the unchecked AssertionException when a condition fails. Each form
 * without a message delegates to the message form, using the fixed ASSERTION FAILED text.
 */
package calrilin.core.frame.util;

public final class Assert {
	final static String ASSERTION_FAILED = "ASSERTION FAILED";

	/**
	 * assert boolean type value ,if b = false throw new AssertionException
	 * 
	 * @param b
	 */
	public static void assertTrue(boolean b) {
		assertTrue(b, ASSERTION_FAILED);
	}

	public static void assertNotNull(Object obj) {
		assertNotNull(obj, ASSERTION_FAILED);
	}

	public static void assertEquals(Object src, Object des) {
		assertEquals(src, des, ASSERTION_FAILED);
	}

	public static void assertSame(Object src, Object des) {
		assertSame(src, des, ASSERTION_FAILED);
	}

	public static void assertTrue(boolean b, String message) {
		if (!b) {
			throw new AssertionException(message);
		}
	}

	public static void assertNotNull(Object o, String message) {
		if (ObjectHelper.isNull(o)) {
			throw new AssertionException(message);
		}
	}

	/**
	 * src must be non-null because equals is called on it; des may be null.
	 */
	public static void assertEquals(Object src, Object des, String message) {
		if (!src.equals(des)) {
			throw new AssertionException(message);
		}
	}

	/**
	 * Compares references, so two equal but distinct objects fail this check.
	 */
	public static void assertSame(Object src, Object des, String message) {
		if (src != des) {
			throw new AssertionException(message);
		}
	}
}
