/*
 * Glide Key that pairs the app-version key from AppVersionSignature with the night-mode bits of
 * the current configuration. As a result, keys for the same version still differ between light and
 * dark mode. Each call to create builds a new instance, and the digest, equals and hashCode all
 * cover both parts.
 */
package signature;

import com.bumptech.glide.load.Key;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeSignature implements Key {
  private final int uiMode;
  private final Key delegate;

  private UiModeSignature(int uiMode, Key delegate) {
    this.uiMode = uiMode;
    this.delegate = delegate;
  }

  /**
   * Returns a new {@link Key} based on the current {@code uiMode} and application version.
   */
  public static Key create(Context context) {
    Key appVersionKey = AppVersionSignature.getSignature(context);
    // The mask keeps only the night bits. For example, a uiMode of 0x21 (normal type plus night
    // yes) gives 0x21 & 0x30 = 0x20.
    int uiMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    return new UiModeSignature(uiMode, appVersionKey);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    delegate.updateDiskCacheKey(messageDigest);
    // The mode is added after the delegate's bytes as four big-endian bytes, so day and night keys
    // for one version give different digests.
    messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof UiModeSignature) {
      UiModeSignature other = (UiModeSignature) o;
      return uiMode == other.uiMode && delegate.equals(other.delegate);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes both fields to match equals, so equal keys always have equal hash codes.
    return Util.hashCode(delegate, uiMode);
  }
}
