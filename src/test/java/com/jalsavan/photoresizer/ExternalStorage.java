package com.jalsavan.photoresizer;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Gives the Robolectric device a mounted external storage volume before the application starts,
 * as a phone has: without one, Context.getExternalMediaDirs() is empty, and the app's folders
 * (AppConstants) live under its first entry.
 */
public class ExternalStorage implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Runs before the application is created, so the app's folders have a first media dir to
        // live under.
        ShadowEnvironment.addExternalDir("storage");
    }
}
