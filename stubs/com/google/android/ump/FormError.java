// Stand-in for the consent SDK, User Messaging Platform (not served by Maven Central): a consent form error.
package com.google.android.ump;

public final class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
