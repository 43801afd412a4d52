/*
 * Thin wrapper around an androidx Fragment. newInstance wraps only Fragment instances, getView and
 * getFragment delegate to the wrapped fragment, and the lifecycle hooks are no-op defaults.
 */
package com.mirizo.android.auth.webViewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

class FragmentCompat {

    private Fragment fragment;

    static {
        // Passes null, so newInstance returns null at once and nothing is created.
        FragmentCompat.newInstance(null);
    }

    FragmentCompat(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns null both for null and for any object that is not an androidx Fragment.
     */
    static FragmentCompat newInstance(Object object) {
        FragmentCompat fragmentCompat = null;
        if (object == null) {
            return null;
        } else if (object instanceof Fragment) {
            fragmentCompat = new FragmentCompat((Fragment) object);
        }
        return fragmentCompat;
    }

    Object getFragment() {
        return fragment;
    }

    View getView() {
        return fragment.getView();
    }

    View onCreateView(final LayoutInflater inflater,
                      final ViewGroup container,
                      final Bundle savedInstanceState) {
        return null;
    }

    void onViewCreated(final View view, final Bundle savedInstanceState) {

    }

    void onDestroy() {

    }
}
