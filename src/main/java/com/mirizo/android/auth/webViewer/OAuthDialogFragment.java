/*
 * Builds the OAuth dialog for DialogFragmentController. newInstance pairs this wrapper with a
 * platform dialog implementation, and onCreateView stacks the WebView, a close button and a hidden
 * content frame in one FrameLayout. The close button and onCancel both report cancellation to the
 * controller, and onDestroy tears the views down and drops the references.
 */
package com.mirizo.android.auth.webViewer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mirizo.android.auth.R;

class OAuthDialogFragment extends DialogFragmentCompat {
    private DialogFragmentController mController;

    private WebView mWebView;
    private FrameLayout root;

    private OAuthDialogFragment(final DialogFragment android_v4_fragment) {
        super(android_v4_fragment);
    }

    private void setController(final DialogFragmentController controller) {
        mController = controller;
    }

    private void setWebView(final WebView webView) {
        mWebView = webView;
    }

    /**
     * Picks SupportDialogFragmentImpl when the controller's manager is an androidx FragmentManager
     * and NativeDialogFragmentImpl otherwise. Either one is cast to DialogFragment and wrapped.
     */
    public static OAuthDialogFragment newInstance(final DialogFragmentController controller, final WebView webView) {
        OAuthDialogFragment fragment;
        DialogFragmentCompat.BaseDialogFragmentImpl nativeDialogFragment;

        if (controller.getFragmentManager() instanceof FragmentManager) {
            nativeDialogFragment = new DialogFragmentCompat.SupportDialogFragmentImpl();
            fragment = new OAuthDialogFragment((DialogFragment) nativeDialogFragment);
        } else {
            nativeDialogFragment = new DialogFragmentCompat.NativeDialogFragmentImpl();
            fragment = new OAuthDialogFragment((DialogFragment) nativeDialogFragment);
        }
        // Links the platform fragment back to this wrapper, then injects the WebView and
        // controller that onCreateView needs.
        nativeDialogFragment.setDialogFragmentCompat(fragment);
        fragment.setWebView(webView);
        fragment.setController(controller);

        return fragment;
    }

    @Override
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Lets the controller adjust the new dialog before it is returned.
        mController.onPrepareDialog();
        return dialog;
    }

    @Override
    View onCreateView(final LayoutInflater inflater,
                      final ViewGroup container,
                      final Bundle savedInstanceState) {
        // A non-null view from the controller replaces the whole default layout below.
        final View view = mController.onCreateView();
        if (view != null) {
            return view;
        }
        final Context context = inflater.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Takes 80% of screen height capped at 1024 px: a 2400 px screen gives min(1920, 1024) =
        // 1024, and a 1000 px screen gives 800.
        int contentHeight = (int) Math.min(metrics.heightPixels * 0.8f, 1024f);
        root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView.setId(android.R.id.primary);
        root.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView crossImageView = new ImageView(context);
        crossImageView.setImageResource(R.drawable.ic_close);
        // The margin is 16 dp in pixels, so density 2.75 gives 44 px. The 48 by 48 size is raw
        // pixels.
        final int margin = (int) (16 * metrics.density);
        FrameLayout.LayoutParams crossParams = new FrameLayout.LayoutParams(48, 48);
        crossParams.gravity = Gravity.TOP;
        crossParams.leftMargin = margin;
        crossParams.topMargin = margin;
        // Tapping the cross cancels through the same controller path as onCancel.
        crossImageView.setOnClickListener(v -> mController.onDialogCancelled());
        // Added second so it sits at child index 1, which DialogFragmentController.hideCloseButton
        // depends on.
        root.addView(crossImageView, crossParams);

        final LinearLayout contentFrame = new LinearLayout(context);
        contentFrame.setId(android.R.id.widget_frame);
        contentFrame.setOrientation(LinearLayout.VERTICAL);
        // Starts GONE, so at first only the WebView and the close button show.
        contentFrame.setVisibility(View.GONE);
        contentFrame.setGravity(Gravity.CENTER);
        root.addView(contentFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                contentHeight));

        return root;
    }

    @Override
    void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Stretches the dialog window to the full screen and removes its background drawable, so
        // the WebView fills it.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(null);
    }

    @Override
    void onDestroy() {
        // Detaches the WebView and close button before destroying the WebView, then removes root
        // from its container by clearing the parent's children.
        root.removeAllViews();
        if (mWebView != null) {
            mWebView.destroy();
        }
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        setController(null);
        setWebView(null);
    }

    @Override
    void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the superclass handling, so cancelling the dialog notifies the controller's
        // cancel listener.
        mController.onDialogCancelled();
    }
}
