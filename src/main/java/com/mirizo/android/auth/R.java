package com.mirizo.android.auth;

/**
 * Minimal R stub for the OAuth library module.
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131886170;
    }

    /**
     * {@code ic_close} is used as the dismiss affordance overlaid on the OAuth WebView dialog.
     */
    public static final class drawable {
        private drawable() {
        }

        public static int ic_close = 2131165495;
    }
}
