package signature;

import com.bumptech.glide.load.Key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Generates a cacheable signature based on the app version.
 *
 * @see PackageInfo#versionCode
 */
public abstract class AppVersionSignature {
  /**
   * Maps package name to Key. Entries are never removed, so there is one per package for the life
   * of the process.
   */
  private static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();

  private static PackageInfo loadPackageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /* flags */);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
      // versionName turns this null into a random key.
      return null;
    }
  }

  private static String versionName(PackageInfo info) {
    if (info != null) {
      // Uses versionCode, not versionName, so a code of 42 gives "42".
      return String.valueOf(info.versionCode);
    }
    // Use a random number to avoid collisions on error.
    return UUID.randomUUID().toString();
  }

  private static Key createSignature(Context context) {
    PackageInfo info = loadPackageInfo(context);
    String version = versionName(info);
    return new ObjectKey(version);
  }

  /**
   * Returns the cached {@link Key} for the current package version code, creating it if needed.
   *
   * @see #createSignature(Context)
   */
  public static Key getSignature(Context context) {
    String packageName = context.getPackageName();
    Key signature = cache.get(packageName);
    if (signature == null) {
      // Two threads can both build a key here. putIfAbsent keeps the first and the other adopts
      // it, so every caller sees one key per package, even when a random fallback was made.
      signature = createSignature(context);
      Key existing = cache.putIfAbsent(packageName, signature);
      if (existing != null) {
        signature = existing;
      }
    }
    return signature;
  }
}
