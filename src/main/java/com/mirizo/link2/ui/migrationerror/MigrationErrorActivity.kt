/*
 * Hosts MigrationErrorFragment in the layout's fragmentContainer, adding it only on a first
 * creation.
 */
package com.mirizo.link2.ui.migrationerror

import android.os.Bundle
import com.mirizo.link2.R
import com.mirizo.link2.ui.base.BaseActivity

class MigrationErrorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_migration_error)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            showMigrationErrorFragment()
        }
    }

    private fun showMigrationErrorFragment(){
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, MigrationErrorFragment.newInstance(), MigrationErrorFragment.TAG)
            .commit()
    }
}
