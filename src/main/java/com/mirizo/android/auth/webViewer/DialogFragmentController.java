/*
 * Runs the OAuth web dialog. showDialog wraps the shared WebView in an OAuthDialogFragment and
 * shows it under a fixed tag, and later calls find that fragment again by the tag. The fragment
 * calls back into onPrepareDialog, onCreateView and onDialogCancelled.
 */
package com.mirizo.android.auth.webViewer;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

public class DialogFragmentController {
    private static final String FRAGMENT_TAG = "oauth_dialog";

    private final WebView webView;

    /**
     * Set to null by dismissDialog, after which the null checks in dismissDialog and
     * hideCloseButton skip the fragment lookup.
     */
    private FragmentManagerCompat fragmentManager;
    private DialogFragmentCancelledListener dialogFragmentCancelledListener;

    /**
     *
     * @param fragmentManager the androidx FragmentManager hosting the OAuth dialog
     * @param webView the webView used to display web pages in the OAuth dialog
     */
    public DialogFragmentController(final FragmentManager fragmentManager,
                                     final WebView webView,
                                     final DialogFragmentCancelledListener dialogFragmentCancelledListener) {
        this.fragmentManager = new FragmentManagerCompat(fragmentManager);
        this.webView = webView;
        this.dialogFragmentCancelledListener = dialogFragmentCancelledListener;
    }

    Object getFragmentManager() {
        return fragmentManager.getFragmentManager();
    }

    /**
     * Destroys the WebView first, then dismisses the dialog fragment registered under
     * FRAGMENT_TAG, if there is one.
     */
    public void dismissDialog() {
        webView.destroy();
        if (fragmentManager != null) {
            final DialogFragmentCompat fragment = fragmentManager.findFragmentByTag(DialogFragmentCompat.class, FRAGMENT_TAG);
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
        fragmentManager = null;
    }

    /**
     * A fragment already under FRAGMENT_TAG is removed in the same transaction that shows the new
     * one, so only one OAuth dialog is attached. Nothing happens if the manager reports it is
     * destroyed.
     */
    public void showDialog() {
        if (fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransactionCompat transaction = fragmentManager.beginTransaction();
        FragmentCompat fragment = fragmentManager.findFragmentByTag(FragmentCompat.class, FRAGMENT_TAG);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        OAuthDialogFragment.newInstance(this, webView).showAllowingStateLoss(transaction, FRAGMENT_TAG);
    }

    /**
     * Returning null makes OAuthDialogFragment build its default layout of WebView, close button
     * and content frame.
     */
    public View onCreateView() {
        return null;
    }

    /**
     * This allows removing the little 'x' (Close) button from the dialog.
     */
    public void hideCloseButton() {
        if (fragmentManager != null) {
            final DialogFragmentCompat fragment = fragmentManager.findFragmentByTag(DialogFragmentCompat.class, FRAGMENT_TAG);
            if (fragment != null) {
                final FrameLayout parent = (FrameLayout) fragment.getView();
                // Index 1 is the close ImageView, because OAuthDialogFragment.onCreateView adds
                // the WebView first, the close image second and the content frame third.
                final ImageView closeButton = (ImageView) parent.getChildAt(1);
                if (closeButton != null) {
                    parent.removeView(closeButton);
                }
            }
        }
    }

    void onPrepareDialog() {

    }

    /**
     * Reached from the close button and from dialog cancellation. The listener is cleared after it
     * is notified.
     */
    void onDialogCancelled() {
        dialogFragmentCancelledListener.dialogFragmentCancelled();
        dialogFragmentCancelledListener = null;
    }

    public interface DialogFragmentCancelledListener {
        void dialogFragmentCancelled();
    }

}
