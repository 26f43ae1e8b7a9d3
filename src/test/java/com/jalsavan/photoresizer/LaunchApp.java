package com.jalsavan.photoresizer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run under Robolectric (the README's start command; not part of the test suite):
 * starts the manifest's launcher activity as the system would, lets the splash countdown run out,
 * and prints each screen reached with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        // The system creates the manifest's providers at process start; Robolectric does not.
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        // The system keeps the last connectivity broadcast sticky; receivers get it on registering.
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The manifest's launcher activity; get(0) throws if the manifest declares none.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(app, found.get(0).activityInfo.name);
        Intent next = launch;
        // Stops after 5 screens, so screens that keep starting each other still end the run.
        for (int screens = 0; next != null && screens < 5; screens++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, as a launch would.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            System.out.println("Screen: " + type.getName());
            printTexts(activity.getWindow().getDecorView(), "  ");
            // The splash countdown (at most 15 s while an ad may load) runs on the main looper.
            next = null;
            // 20 simulated seconds is more than the 15 s the countdown can take.
            for (int second = 0; second < 20 && next == null; second++) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // An intent with no component points outside the app; it is printed and not followed.
            if (next != null && next.getComponent() == null) {
                System.out.println("  leaves the app: " + next);
                next = null;
            }
        }
    }

    private static void printTexts(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, and newlines are flattened so each text prints on one
            // line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children keep the same indent, so the output is a flat list of texts.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
