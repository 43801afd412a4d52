package com.mirizo.link2.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.mirizo.link2.Link2Application;
import com.mirizo.link2.R;
import com.mirizo.link2.backend.Prefs;
import com.mirizo.link2.ui.custom.OnSingleClickListener;

/**
 * Base of the app's fragments. A fragment view holding R.id.toolbar becomes the activity's action
 * bar when created, and again on resume if another toolbar took its place
 * (BaseActivity.resumeSupportActionBar), titled with getTitleResId() and with an up arrow going
 * back while showBackNavigation is set, unless the subclass sets its own navigation listener. While
 * consumeBottomInset is set, the bottom system-bar inset is applied as bottom padding of the
 * fragment's view; subclasses that apply it themselves switch it off before super.onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    private boolean showBackNavigation = true;
    private boolean consumeBottomInset = true;
    private boolean overrideSupportActionBar = true;
    private boolean optionsMenuEnabled = true;
    private long lastOptionsItemClickTime = 0L;
    @Nullable
    private ActionBar toolbarActionBar;
    private Prefs prefs;

    /**
     * String resource of the toolbar title, or null to leave the title as it is.
     */
    @Nullable
    public Integer getTitleResId() {
        return null;
    }

    public boolean getShowBackNavigation() {
        return showBackNavigation;
    }

    public void setShowBackNavigation(boolean showBackNavigation) {
        this.showBackNavigation = showBackNavigation;
    }

    public boolean getConsumeBottomInset() {
        return consumeBottomInset;
    }

    public void setConsumeBottomInset(boolean consumeBottomInset) {
        this.consumeBottomInset = consumeBottomInset;
    }

    public boolean getOverrideSupportActionBar() {
        return overrideSupportActionBar;
    }

    /**
     * False leaves the action bar and toolbar to the fragment itself.
     */
    public void setOverrideSupportActionBar(boolean overrideSupportActionBar) {
        this.overrideSupportActionBar = overrideSupportActionBar;
    }

    public boolean getOptionsMenuEnabled() {
        return optionsMenuEnabled;
    }

    /**
     * Enables or disables the fragment's option menu items; the menu is prepared again.
     */
    public void setOptionsMenuEnabled(boolean enabled) {
        this.optionsMenuEnabled = enabled;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * False for a second tap on an option menu item within a second of the first, so one tap does
     * not start the same screen twice.
     */
    public boolean optionsItemSingleClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastOptionsItemClickTime < OnSingleClickListener.MIN_CLICK_INTERVAL) {
            return false;
        }
        lastOptionsItemClickTime = now;
        return true;
    }

    @NonNull
    public Prefs getPrefs() {
        if (prefs == null) {
            prefs = new Prefs(Link2Application.Companion.getAppContext());
        }
        return prefs;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set up before a subclass's onViewCreated goes on, so a navigation listener it sets stays.
        setUpToolbar();
        if (consumeBottomInset) {
            final int paddingBottom = view.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), paddingBottom + insets.bottom);
                return windowInsets;
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setSupportActionBar replaces the toolbar's navigation listener, so the toolbar is set up
        // again only once another toolbar has become the action bar.
        if (!(getActivity() instanceof AppCompatActivity) || ((AppCompatActivity) getActivity()).getSupportActionBar() != toolbarActionBar) {
            setUpToolbar();
        }
    }

    private void setUpToolbar() {
        if (!overrideSupportActionBar) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).resumeSupportActionBar();
        }
        View view = getView();
        Toolbar toolbar = view != null ? view.findViewById(R.id.toolbar) : null;
        if (toolbar == null || !(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        toolbarActionBar = actionBar;
        Integer titleResId = getTitleResId();
        if (actionBar != null) {
            if (titleResId != null) {
                actionBar.setTitle(titleResId);
            }
            actionBar.setDisplayHomeAsUpEnabled(showBackNavigation);
        }
        if (showBackNavigation) {
            toolbar.setNavigationOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        }
    }

    public void openURI(@NonNull Intent intent) {
        startActivity(intent);
    }

    public void startActivityWithSlideTransitionToLeft(@NonNull Intent intent) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startActivityWithSlideTransitionToLeft(intent);
        } else {
            startActivity(intent);
        }
    }

    public void startActivityWithSlideTransitionToUp(@NonNull Intent intent) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startActivityWithSlideTransitionToUp(intent);
        } else {
            startActivity(intent);
        }
    }
}
