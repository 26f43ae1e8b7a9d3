// Stand-in for the Luban image-compression library (me.shaohui.advancedluban, not served by Maven Central):
// the one-file listener, called on the main thread.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
