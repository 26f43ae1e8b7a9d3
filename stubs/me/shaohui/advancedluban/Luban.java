// Stand-in for the Luban image-compression library (me.shaohui.advancedluban, not served by Maven Central),
// written from the app's calls. Compresses with Bitmap.compress into one new file per input, in input order,
// off the main thread; listeners are called on the main thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    public static final int THIRD_GEAR = 3;

    private static final int AUTO_QUALITY = 60;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Bumped by stopAutoCompress(): auto runs started before it report nothing. */
    private static volatile int autoGeneration;

    private final List<File> inputs;
    private final File outputDir;
    private int gear = THIRD_GEAR;
    private int maxSizeKb;

    private Luban(List<File> inputs, File outputDir) {
        this.inputs = new ArrayList<>(inputs);
        this.outputDir = outputDir;
    }

    public static Luban compress(Context context, List<File> files, File outputDir) {
        return new Luban(files, outputDir);
    }

    public static Luban compress(File file, File outputDir) {
        return new Luban(Collections.singletonList(file), outputDir);
    }

    public static void stopAutoCompress() {
        autoGeneration++;
    }

    /**
     * The gear is stored but never read in this stub, so every gear compresses the same way; in
     * Luban the gear chooses the compression method used.
     */
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** Target output size in KB; 0 means no target. */
    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    /**
     * quality: 0..100; compressMode 0..3 (very fast .. slow) sets how finely the size target is searched.
     * The three switches and the tree URI are accepted as the callers pass them and not used here.
     */
    public void launch(OnMultiCompressListener listener, Context context, int quality, boolean switchThree,
                       boolean switchTwo, boolean switchOne, int compressMode, String uriTree) {
        listener.onStart();
        run(quality, compressMode, -1, files -> listener.onSuccess(files), listener::onError);
    }

    public void launch(OnCompressListener listener, Context context, int quality, boolean switchThree,
                       boolean switchTwo, boolean switchOne, int compressMode, String uriTree) {
        listener.onStart();
        run(quality, compressMode, -1, files -> listener.onSuccess(files.get(0)), listener::onError);
    }

    public void launchForAutoCompress(OnMultiCompressListener listener, Context context) {
        listener.onStart();
        run(AUTO_QUALITY, 0, autoGeneration, files -> listener.onSuccess(files), listener::onError);
    }

    public void launchForAutoCompress(OnCompressListener listener, Context context) {
        listener.onStart();
        run(AUTO_QUALITY, 0, autoGeneration, files -> listener.onSuccess(files.get(0)), listener::onError);
    }

    private interface Result {
        void accept(List<File> files);
    }

    private interface Failure {
        void accept(Throwable e);
    }

    private void run(int quality, int compressMode, int generation, Result result, Failure failure) {
        WORKER.execute(() -> {
            List<File> outputs = new ArrayList<>();
            Throwable error = null;
            try {
                if (inputs.isEmpty()) throw new IllegalArgumentException("no input files");
                long stamp = System.currentTimeMillis();
                for (int i = 0; i < inputs.size(); i++) {
                    outputs.add(compressOne(inputs.get(i), stamp, i, quality, compressMode));
                }
            } catch (Throwable e) {
                error = e;
            }
            final Throwable failed = error;
            MAIN.post(() -> {
                if (generation >= 0 && generation != autoGeneration) return;
                if (failed != null) failure.accept(failed);
                else result.accept(outputs);
            });
        });
    }

    private File compressOne(File input, long stamp, int index, int quality, int compressMode) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(input.getPath());
        if (bitmap == null) throw new IOException("cannot decode " + input);
        String name = input.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        boolean webp = name.toLowerCase().endsWith(".webp");
        Bitmap.CompressFormat format = webp ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        int q = Math.max(0, Math.min(100, quality));
        byte[] bytes = encode(bitmap, format, q);
        if (maxSizeKb > 0) {
            long target = maxSizeKb * 1024L;
            int step = 20 - 5 * Math.max(0, Math.min(3, compressMode));
            while (bytes.length > target && q > 5) {
                q = Math.max(5, q - step);
                bytes = encode(bitmap, format, q);
            }
            while (bytes.length > target && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
                double scale = Math.max(0.5, Math.min(0.9, Math.sqrt((double) target / bytes.length)));
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                bytes = encode(bitmap, format, q);
            }
        }
        if (!outputDir.isDirectory() && !outputDir.mkdirs()) throw new IOException("cannot create " + outputDir);
        File out = new File(outputDir, base + "_" + stamp + "_" + index + (webp ? ".webp" : ".jpg"));
        for (int n = 1; out.exists(); n++) {
            out = new File(outputDir, base + "_" + stamp + "_" + index + "_" + n + (webp ? ".webp" : ".jpg"));
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(bytes);
        }
        return out;
    }

    private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format, int quality) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (!bitmap.compress(format, quality, stream)) throw new IOException("compress failed");
        return stream.toByteArray();
    }
}
