/*
 * Base fragment that shows coloured snackbars, tints toolbar icons as an app bar collapses, sets
 * up the toolbar and swaps fragments through its host activity. The host is captured in onAttach
 * and cleared in onDetach, and helpers that need it do nothing while it is null. Success, error
 * and info snacks share showSnack and differ only in background colour. The permission snack has
 * an action that opens the app's system settings page. addOffsetListener stores its listener so
 * removeOffsetListener can later unregister it.
 */
package ui

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.caltavia.net_empregos.R
import java.util.concurrent.atomic.AtomicBoolean

open class SnackFragment : Fragment() {
    /**
     * Set to true when the user taps the settings action of the permission snack.
     */
    private val settingsRequested = AtomicBoolean()
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Holds the host only between onAttach and onDetach.
     */
    private var activity: AppCompatActivity? = null

    /**
     * Applies one MULTIPLY colour filter to the navigation ImageButton and to every compound
     * drawable of each ActionMenuItemView and to the menu's overflow icon; only direct toolbar
     * children and the menu's direct children are visited.
     */
    private fun tintToolbarIcons(context: Context, toolbar: Toolbar, colorId: Int) {
        val color = ContextCompat.getColor(context, colorId)
        val iconColor = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
        val toolbarCount = toolbar.childCount
        // With no children this is -1, so the range 0..-1 is empty and the loop is skipped.
        val toolbarLastIndex = toolbarCount - 1
        for (toolbari in 0..toolbarLastIndex) {
            val tbv = toolbar.getChildAt(toolbari)

            if (tbv is ImageButton) {    // nav-icon

                tbv.drawable.colorFilter = iconColor

            }

            if (tbv is ActionMenuView) {

                //menu-icon
                val amvCount = tbv.childCount
                val amvLastIndex = amvCount - 1
                for (amvi in 0..amvLastIndex) {
                    val amvChildView = tbv.getChildAt(amvi)
                    if (amvChildView is ActionMenuItemView) {
                        val amvItemCompound = amvChildView.compoundDrawables
                        for (iconDrawable in amvItemCompound) {
                            if (iconDrawable != null) {
                                iconDrawable.colorFilter = iconColor
                            }// menu item
                        }
                    }
                }
                tbv.overflowIcon?.colorFilter = iconColor
            }
        }
    }

    /**
     * Unlike the error and info variants, callers must pass noLimit here.
     */
    protected open fun showSuccessSnack(v: View?, text: CharSequence?, noLimit: Boolean) {
        showSnack(v, text, R.color.snack_success_Color, noLimit)
    }

    fun showPermissionSnack(v: View?, text: CharSequence) {

        if (v == null)
            return

        // Uses default snackbar colours and no anchor, unlike showSnack.
        val snack = Snackbar.make(v, text, Snackbar.LENGTH_LONG)

        snack.setAction(getString(R.string.permission_denied_open_settings)) {
            settingsRequested.set(true)
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", "com.caltavia.net_empregos", null)
            intent.data = uri
            // NEW_TASK lets the settings screen start as its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        snack.show()
    }

    protected open fun showErrorSnack(v: View?, text: CharSequence?, noLimit: Boolean = false) {
        showSnack(v, text, R.color.snack_error_Color, noLimit)
    }

    protected open fun showInfoSnack(v: View?, text: CharSequence?, noLimit: Boolean = false) {
        showSnack(v, text, R.color.snack_info_Color, noLimit)
    }

    private fun showSnack(v: View?, text: CharSequence?, colorId: Int, noLimit: Boolean) {

        // Nothing is shown when context is null or v is null.
        val ctx = this.context ?: return

        if (v == null)
            return

        // noLimit true keeps the snack until it is dismissed; false gives LENGTH_LONG.
        val snack = Snackbar.make(v, text ?: "", if (noLimit) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
        // Anchoring lifts the snack above adContainer. If there is no host or no such view, the
        // anchor is null and the snack keeps its default position.
        snack.setAnchorView(activity?.findViewById<View>(R.id.adContainer))
        val snackView = snack.view
        snackView.setBackgroundColor(ContextCompat.getColor(ctx, colorId))
        snack.setTextColor(ContextCompat.getColor(ctx, R.color.white))
        snack.show()

    }

    fun addOffsetListener(
        mAppbar: AppBarLayout,
        mCollapsing: CollapsingToolbarLayout,
        mToolbar: Toolbar,
        collapsedColorId: Int,
        expandedColorId: Int
    ) {
        // Each call replaces the stored listener. Only the most recent one can be removed through
        // removeOffsetListener.
        offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->


            val collapseNow =
                (offset + mCollapsing.height) < (ViewCompat.getMinimumHeight(mCollapsing) * 2)

            val ctx = appBarLayout.getContext()


            // Tinting runs on every offset change, not only when the state flips.
            if (collapseNow)
                tintToolbarIcons(ctx, mToolbar, collapsedColorId)
            else
                tintToolbarIcons(ctx, mToolbar, expandedColorId)
        }

        mAppbar.addOnOffsetChangedListener(offsetListener)


    }

    fun removeOffsetListener(mAppbar: AppBarLayout) {
        // Nothing was registered if addOffsetListener never ran. The same AppBarLayout must be
        // passed for the removal to match.
        offsetListener ?: return
        mAppbar.removeOnOffsetChangedListener(offsetListener)
    }

    protected fun setupToolbar(toolbar: Toolbar, setAsActionBar: Boolean) {
        // The title is cleared even when no host is attached.
        toolbar.title = ""
        val appCompatActivity = activity ?: return
        appCompatActivity.setSupportActionBar(toolbar)
        val actionBar = appCompatActivity.supportActionBar
        // The up button and the zero insets and padding apply only when setAsActionBar is true and
        // the activity produced an action bar.
        if (actionBar != null && setAsActionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            toolbar.setContentInsetStartWithNavigation(0)
            toolbar.setContentInsetEndWithActions(0)
            toolbar.setContentInsetsAbsolute(0, 0)
            toolbar.setPadding(0, 0, 0, 0)
        }
    }

    protected fun getHostActivity(): AppCompatActivity? = this.activity

    protected fun replaceFragment(
        destFragment: Fragment,
        fragmentTag: String,
        layoutId: Int,
        addToBackstack: Boolean
    ) {
        // The safe-call chain gives null while detached, so no transaction is built or committed.
        val fTransaction: FragmentTransaction? =
            activity?.supportFragmentManager?.beginTransaction()?.replace(layoutId, destFragment, fragmentTag)

        if (addToBackstack)
            fTransaction?.addToBackStack(fragmentTag)

        fTransaction?.commit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        activity = context as AppCompatActivity
    }

    override fun onDetach() {
        // Cleared before super so later helper calls see no host.
        activity = null
        super.onDetach()
    }
}
