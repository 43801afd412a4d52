/*
 * Keeps the selection-list binding that a subclass creates. Once the base class has set up the
 * toolbar and insets, it gives the list a vertical layout manager if none is set.
 */
package com.mirizo.link2.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mirizo.link2.databinding.FragmentSelectionListBinding;

/**
 * Base of the single-choice screens: a FragmentSelectionListBinding (toolbar and
 * selectionListView) that the subclass inflates in onCreateView and fills with a SelectionAdapter.
 */
public abstract class BaseSelectionListFragment extends BaseFragment {

    /**
     * Null until the subclass assigns it in onCreateView, so callers of the getter must handle
     * null.
     */
    @Nullable
    private FragmentSelectionListBinding binding;

    @Nullable
    public FragmentSelectionListBinding getBinding() {
        return binding;
    }

    public void setBinding(@Nullable FragmentSelectionListBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A layout manager already set, for example by the subclass or the layout, is kept.
        if (binding != null && binding.selectionListView.getLayoutManager() == null) {
            binding.selectionListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        }
    }
}
