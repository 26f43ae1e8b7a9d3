package res;

import com.jalsavan.photoresizer.R;

/** Anim ids of the screen change: the entering screen fades in, the leaving one fades out. */
public final class ScreenAnimations {
    public static final int enterAnim = R.anim.screen_enter;
    public static final int exitAnim = R.anim.screen_exit;

    /**
     * Holds only constants and is never instantiated.
     */
    private ScreenAnimations() {
    }
}
