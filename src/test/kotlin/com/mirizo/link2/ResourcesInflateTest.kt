/*
 * Inflates a few layouts through their generated binding classes under the app theme. The checks
 * cover four cases: bound views sit in the inflated tree, an included toolbar keeps its id,
 * inflating with attachToParent false leaves the parent empty, and a merge layout puts its views
 * straight into the given parent.
 */
package com.mirizo.link2

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.mirizo.link2.databinding.DialogFragmentTemplateFunctionsInfoBinding
import com.mirizo.link2.databinding.FragmentAccessoriesBinding
import com.mirizo.link2.databinding.ItemNewsBinding
import com.mirizo.link2.databinding.NavigationbarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The layouts in src/main/res inflate through their binding classes: every view bind() looks up is found. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesInflateTest {

    /**
     * Wrapping the application in R.style.AppTheme lets the theme attributes that the layouts and
     * their material views refer to resolve during inflation.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    )

    @Test
    fun screenAndItemLayoutsInflateWithTheirViews() {
        val dialog = DialogFragmentTemplateFunctionsInfoBinding.inflate(inflater)
        // Matching rootView proves that the button bind() found lies inside the inflated tree, not
        // just that some view was found.
        assertSame(dialog.root, dialog.finishButton.rootView)
        assertTrue("a button shows a word", dialog.finishButton.text.isNotBlank())

        // fragment layout with an <include> (toolbar) and material views
        val fragment = FragmentAccessoriesBinding.inflate(inflater)
        // Through the include, the binding exposes the toolbar's own binding, whose root must
        // carry the id given on the include tag.
        assertEquals(R.id.toolbar, fragment.toolbar.root.id)
        assertSame(fragment.root, fragment.recyclerView.rootView)

        val parent = FrameLayout(inflater.context)
        val item = ItemNewsBinding.inflate(inflater, parent, false)
        assertEquals(View.VISIBLE, item.newsTitle.visibility)
        // With attachToParent false, parent only supplies layout params and must stay without
        // children.
        assertEquals(0, parent.childCount)
    }

    @Test
    fun mergeLayoutInflatesIntoItsParent() {
        val parent = LinearLayout(inflater.context)
        // A merge layout has no root of its own, so the two-argument inflate attaches to parent.
        // Its root is parent itself and the button is a direct child.
        val bar = NavigationbarBinding.inflate(inflater, parent)
        assertSame(parent, bar.root)
        assertSame(parent, bar.navigationBarButton.parent)
    }
}
