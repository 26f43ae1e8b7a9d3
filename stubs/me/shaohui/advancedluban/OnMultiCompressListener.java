// Stand-in for the Luban image-compression library (me.shaohui.advancedluban, not served by Maven Central):
// the many-files listener, called on the main thread; onSuccess gets the outputs in input order.
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
