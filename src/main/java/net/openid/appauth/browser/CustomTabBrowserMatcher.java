package net.openid.appauth.browser;

/**
 * A matcher that accepts browsers whose custom tab usage equals the given flag.
 */
public class CustomTabBrowserMatcher implements BrowserMatcher {
    private boolean mUsingCustomTab;

    public CustomTabBrowserMatcher(boolean usingCustomTab) {
        mUsingCustomTab = usingCustomTab;
    }

    @Override
    public boolean matches(BrowserDescriptor browser) {
        // With false, only descriptors not using a custom tab match; true matches the rest.
        return mUsingCustomTab == browser.useCustomTab;
    }
}
