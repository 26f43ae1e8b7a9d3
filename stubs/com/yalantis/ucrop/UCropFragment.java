// Stand-in for uCrop's crop fragment (com.yalantis.ucrop; the registry serves only 2.2.0, which lacks it),
// written from the crop screen's calls: shows the picture with a crop frame the user drags (free or a fixed
// ratio), crops those pixels into the destination file and reports through UCropFragmentCallback.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.widget.AspectRatioImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropFragment extends Fragment {
    public static final String TAG = "UCropFragment";

    /**
     * A fixed list with Free first and chosen at start; uCrop reads the ratio list and default
     * from the options.
     */
    private static final AspectRatio[] RATIOS = {
            new AspectRatio("Free", 0, 0), new AspectRatio("1:1", 1, 1), new AspectRatio("3:4", 3, 4),
            new AspectRatio("4:3", 4, 3), new AspectRatio("9:16", 9, 16), new AspectRatio("16:9", 16, 9)};

    private UCropFragmentCallback callback;
    private CropView cropView;
    private AspectRatioImageView selectedRatio;

    public static UCropFragment newInstance(Bundle bundle) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The crop result: RESULT_OK with the output Uri, or UCrop.RESULT_ERROR with the error. */
    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not a callback throws ClassCastException here, where uCrop throws
        // IllegalArgumentException.
        callback = (UCropFragmentCallback) (getParentFragment() instanceof UCropFragmentCallback
                ? getParentFragment() : context);
    }

    private Uri uri(String key) {
        return getArguments() == null ? null : getArguments().getParcelable(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // The screen is built in code with a crop frame and a ratio row only, without uCrop's
        // rotate and scale controls.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        cropView = new CropView(context);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (AspectRatio ratio : RATIOS) {
            LinearLayout option = new LinearLayout(context);
            option.setOrientation(LinearLayout.VERTICAL);
            option.setGravity(Gravity.CENTER_HORIZONTAL);
            option.setPadding(24, 12, 24, 12);
            AspectRatioImageView icon = new AspectRatioImageView(context);
            icon.setAspectRatio(ratio);
            int size = (int) (32 * getResources().getDisplayMetrics().density);
            option.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView label = new TextView(context);
            label.setText(ratio.getAspectRatioTitle());
            label.setTextColor(Color.WHITE);
            option.addView(label);
            option.setOnClickListener(v -> selectRatio(icon));
            row.addView(option);
            if (selectedRatio == null) selectRatio(icon);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        root.addView(scroll);
        InputStream in = null;
        try {
            Uri input = uri(UCrop.EXTRA_INPUT_URI);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(input);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= 1600) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(input);
            cropView.setImage(BitmapFactory.decodeStream(in, null, options), bounds.outWidth, bounds.outHeight);
        } catch (Exception e) {
            // A picture that fails to load is only logged, leaving no picture, unlike uCrop, which
            // reports the error through onCropFinish.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
        return root;
    }

    private void selectRatio(AspectRatioImageView icon) {
        if (selectedRatio != null) selectedRatio.setSelected(false);
        selectedRatio = icon;
        icon.setSelected(true);
        cropView.setRatio(icon.getAspectRatio(false));
    }

    /** Crops the framed pixels of the full picture off the main thread and reports on the main thread. */
    public void cropAndSaveImage() {
        callback.loadingProgress(true);
        Context context = requireContext().getApplicationContext();
        Uri input = uri(UCrop.EXTRA_INPUT_URI);
        Uri output = uri(UCrop.EXTRA_OUTPUT_URI);
        RectF frame = new RectF(cropView.frame);
        new Thread(() -> {
            UCropResult result;
            try {
                Bitmap full;
                try (InputStream in = context.getContentResolver().openInputStream(input)) {
                    full = BitmapFactory.decodeStream(in);
                }
                if (full == null) throw new IOException("cannot decode " + input);
                int left = Math.round(frame.left * full.getWidth());
                int top = Math.round(frame.top * full.getHeight());
                int width = Math.max(1, Math.min(full.getWidth() - left, Math.round(frame.width() * full.getWidth())));
                int height = Math.max(1, Math.min(full.getHeight() - top, Math.round(frame.height() * full.getHeight())));
                Bitmap cropped = Bitmap.createBitmap(full, left, top, width, height);
                try (OutputStream out = "file".equals(output.getScheme())
                        ? new FileOutputStream(new File(output.getPath()))
                        : context.getContentResolver().openOutputStream(output)) {
                    // JPEG at quality 90 is fixed here; uCrop reads format and quality from the
                    // options, with these as defaults.
                    if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("cannot write");
                }
                // Carries only the output Uri, unlike uCrop, which also adds the crop's aspect
                // ratio, size and offsets.
                result = new UCropResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            } catch (Throwable e) {
                result = new UCropResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
            }
            UCropResult done = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.loadingProgress(false);
                callback.onCropFinish(done);
            });
        }).start();
    }

    /** The picture fitted in the view, with the crop frame kept as fractions (0..1) of the picture. */
    static final class CropView extends View {
        final RectF frame = new RectF(0, 0, 1, 1);
        private final RectF shown = new RectF();
        private final Paint dim = new Paint();
        private final Paint line = new Paint();
        private Bitmap bitmap;
        private int imageWidth = 1, imageHeight = 1;
        private float ratio;
        private int corner = -1;
        private float lastX, lastY;

        CropView(Context context) {
            super(context);
            dim.setColor(0x99000000);
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(4);
        }

        void setImage(Bitmap bitmap, int width, int height) {
            this.bitmap = bitmap;
            imageWidth = Math.max(1, width);
            imageHeight = Math.max(1, height);
            setRatio(ratio);
        }

        /** ratio = width / height in pixels; 0 keeps the frame free. A fixed ratio takes the largest centred frame. */
        void setRatio(float ratio) {
            this.ratio = ratio;
            if (ratio > 0) {
                float w = 1, h = imageWidth / (imageHeight * ratio);
                if (h > 1) {
                    h = 1;
                    w = imageHeight * ratio / imageWidth;
                }
                frame.set(0.5f - w / 2, 0.5f - h / 2, 0.5f + w / 2, 0.5f + h / 2);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) return;
            float scale = Math.min((getWidth() - 32f) / imageWidth, (getHeight() - 32f) / imageHeight);
            float w = imageWidth * scale, h = imageHeight * scale;
            shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            canvas.drawBitmap(bitmap, null, shown, null);
            float l = shown.left + frame.left * w, t = shown.top + frame.top * h;
            float r = shown.left + frame.right * w, b = shown.top + frame.bottom * h;
            canvas.drawRect(shown.left, shown.top, shown.right, t, dim);
            canvas.drawRect(shown.left, b, shown.right, shown.bottom, dim);
            canvas.drawRect(shown.left, t, l, b, dim);
            canvas.drawRect(r, t, shown.right, b, dim);
            canvas.drawRect(l, t, r, b, line);
        }

        /**
         * Touches only move the frame or drag a corner; uCrop's gestures that zoom and rotate the
         * picture are absent.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (shown.isEmpty()) return false;
            float x = (event.getX() - shown.left) / shown.width();
            float y = (event.getY() - shown.top) / shown.height();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float reach = 48f / Math.min(shown.width(), shown.height());
                corner = -1;
                for (int i = 0; i < 4; i++) {
                    float cx = i % 2 == 0 ? frame.left : frame.right, cy = i < 2 ? frame.top : frame.bottom;
                    if (Math.abs(x - cx) < reach && Math.abs(y - cy) < reach) corner = i;
                }
                if (corner < 0 && !frame.contains(x, y)) return false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (corner < 0) {
                    float dx = Math.max(-frame.left, Math.min(1 - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(1 - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else {
                    dragCorner(Math.max(0, Math.min(1, x)), Math.max(0, Math.min(1, y)));
                }
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }

        /** Moves the held corner; the opposite corner stays, a fixed ratio is kept. */
        private void dragCorner(float x, float y) {
            boolean leftSide = corner % 2 == 0, topSide = corner < 2;
            float ax = leftSide ? frame.right : frame.left, ay = topSide ? frame.bottom : frame.top;
            float w = Math.max(0.05f, Math.abs(ax - x)), h = Math.max(0.05f, Math.abs(ay - y));
            w = Math.min(w, leftSide ? ax : 1 - ax);
            h = Math.min(h, topSide ? ay : 1 - ay);
            if (ratio > 0) {
                float hForW = w * imageWidth / (imageHeight * ratio);
                if (hForW <= h) h = hForW;
                else w = h * imageHeight * ratio / imageWidth;
            }
            frame.set(leftSide ? ax - w : ax, topSide ? ay - h : ay, leftSide ? ax : ax + w, topSide ? ay : ay + h);
        }
    }
}
