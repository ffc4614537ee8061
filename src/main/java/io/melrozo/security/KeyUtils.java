package io.melrozo.security;

import java.security.Key;
import java.security.interfaces.ECKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAKey;

/**
 * <p>This is a utility class for keys. All methods are public static so you don't need to
 * instantiate this class in order to call them.</p>
 */
public class KeyUtils {
  /**
   * Get the key length for a key (the number of bits in the key). For EC keys the length is
   * derived from the byte length of the public point's X coordinate or the private value, rounded
   * up to a whole number of 64-bit blocks.
   * 
   * @param key The key to check.
   * @return The number of bits in the key.
   * @throws IllegalArgumentException if the key is neither an EC nor an RSA key.
   */
  public static int getKeyLength(Key key) {
    // BigInteger.toByteArray() can add a leading sign byte, so a 32-byte coordinate may come back
    // as 33 bytes.
    if (key instanceof ECKey) {
      int length = 0;
      if (key instanceof ECPublicKey) {
        length = ((ECPublicKey) key).getW().getAffineX().toByteArray().length;
      } else {
        // Any ECKey that is not an ECPublicKey is cast to ECPrivateKey, and the private value S is
        // measured instead.
        length = ((ECPrivateKey) key).getS().toByteArray().length;
      }
      
      // Handle ES512 separately by checking a byte range.
      if (length >= 63 && length <= 66)
          return 521;
      
      // 1. Round up to a multiple of eight bytes, unless only a single extra byte is present.
      int remainder = length % 8;
      // A remainder of 0 or 1 keeps the length as it is. Otherwise it is padded: 30 bytes becomes
      // 32.
      length = remainder < 2 ? length : length + (8 - remainder);
      
      // 2. Multiply by 8 to get the actual bit length.
      return length / 8 * 8 * 8;
    } else if (key instanceof RSAKey) {
      // For RSA the modulus bit length is used directly, with no rounding.
      return ((RSAKey) key).getModulus().bitLength();
    }
    
    // Reached only when the key is neither an ECKey nor an RSAKey.
    throw new IllegalArgumentException();
  }
}
