package app.util;

abstract class HashUtils {

	// Scrambles the bits of a hash code.
	static int mix(final int hashCode) {
		// Multiplying in long and truncating to int keeps only the low 32 bits of each product.
		return (int) (Integer.rotateLeft((int) (hashCode * 0xcc9e2d51L), 15) * 0x1b873593L);
	}
}
