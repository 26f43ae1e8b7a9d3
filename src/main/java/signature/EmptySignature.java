/*
 * Glide Key singleton that writes nothing into a disk cache digest, so it adds no bytes to a key.
 * Every caller receives the same INSTANCE, created when the class loads.
 */
package signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A singleton, empty {@link Key}.
 */
public final class EmptySignature implements Key {
  private static final EmptySignature INSTANCE = new EmptySignature();

  private EmptySignature(){}

  public static EmptySignature getInstance() {
    return INSTANCE;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
