/*
 * Shows the saved job bookmarks as a paged grid and passes taps, deletions and page changes to
 * BookmarksViewModel. The view model is obtained in onCreate. The list, its binding and the
 * LiveData observer are set up in onCreateView, which also starts the first load, and the paging
 * menu is registered in onViewCreated. The adapter's action listener and the delete-outcome
 * subscriptions exist only between onResume and onPause, so callbacks and snacks happen only while
 * the fragment is in the foreground. The host activity supplies the toolbar title when it
 * implements TitleListener, and opening a bookmark requires it to be a BaseActivity.
 */
package app.bookmarks

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import app.databinding.FragmentBookmarksBinding
import com.caltavia.net_empregos.R
import com.caltavia.net_empregos.ui.job.detail.JobDetailActivity
import com.caltavia.net_empregos_common.model.ResultadosProcura
import helpers.AnalyticsHelper
import io.reactivex.disposables.CompositeDisposable
import ui.SnackFragment

class BookmarksFragment : SnackFragment(), BookmarkAdapter.OnBookmarkActionListener {

    private lateinit var viewModel: BookmarksViewModel
    private lateinit var binding: FragmentBookmarksBinding
    private lateinit var bookmarksAdapter: BookmarkAdapter
    private var titleListener: TitleListener? = null
    /**
     * Replaced with a fresh instance on every resume and cleared on pause, so it only ever holds
     * the snack subscriptions of the current resumed period.
     */
    private var disposables = CompositeDisposable()

    /**
     * Both subjects are PublishSubjects, so a new subscription gets only later outcomes, and a
     * delete's snack is not shown again on the next resume.
     */
    private fun observeViewModel() {
        disposables.add(
            viewModel.deleteSucceeded.subscribe {
                showSuccessSnack(
                        v = binding.bookmarksList,
                        text = getString(R.string.db_delete_favorito_confirmed),
                        noLimit = true
                )
            }
        )
        disposables.add(
            viewModel.deleteFailed.subscribe {
                showInfoSnack(binding.container, getString(R.string.db_delete_favorito_failed), true)
            }
        )
    }

    /**
     * Called by the adapter. The outcome snack arrives later through the delete subjects, and the
     * list refreshes because the view model reloads after a successful delete.
     */
    override fun onDelete(ref: String) {
        Log.d("BookmarksFragment", "onDelete() called with: ref = [$ref]")
        viewModel.deleteBookmark(ref)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("BookmarksFragment", "onViewCreated() called with: view = [$view], savedInstanceState = [$savedInstanceState]")
        super.onViewCreated(view, savedInstanceState)
        // Registered against the view lifecycle with RESUMED, so the paging items are present only
        // while the view is resumed and the provider goes away when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_bookmarks_list, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.bookmarks_list_next_page -> {
                        // page is 1-based. With pageCount 3 and page 3, the check 4 <= 3 fails, so
                        // the last-page snack is shown instead of advancing.
                        if (viewModel.page + 1 <= viewModel.pageCount) {
                            viewModel.nextPage()
                            viewModel.loadBookmarks()
                        } else {
                            showInfoSnack(binding.container, getString(R.string.menu_aviso_esta_ultima_pagina))
                        }
                    }
                    R.id.bookmarks_list_prev_page -> {
                        // On page 1, the check 0 > 0 fails, which keeps the page from ever
                        // dropping below 1.
                        if (viewModel.page - 1 > 0) {
                            viewModel.previousPage()
                            viewModel.loadBookmarks()
                        } else {
                            showInfoSnack(binding.container, getString(R.string.menu_aviso_esta_primeira_pagina))
                        }
                    }
                }
                // Returns false for every item, handled or not, so the selection is always
                // reported as not consumed.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onOpen(procura: ResultadosProcura?) {
        Log.d("BookmarksFragment", "onOpenAnuncio() called with: alertasResultado = [$procura]")
        AnalyticsHelper.getInstance().trackEvent("action", "openAnuncioGuardado")
        // When procura is null, each of the title, link and ref arguments is passed as null.
        val intent = JobDetailActivity.createIntent(activity, procura?.titulo, procura?.link, procura?.ref)
        (activity as BaseActivity).showInterstitialIfReady()
        (activity as BaseActivity).startNextActivity(intent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is kept only when the host implements TitleListener. Otherwise no toolbar
        // title is set on resume.
        if (context is TitleListener) {
            this.titleListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("BookmarksFragment", "onCreate() called with: savedInstanceState = [$savedInstanceState]")
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[BookmarksViewModel::class.java]
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        Log.d("BookmarksFragment", "onCreateView() called with: inflater = [$inflater], container = [$container], savedInstanceState = [$savedInstanceState]")
        binding = FragmentBookmarksBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // Starts empty. Items arrive through the bookmarks observer below, which replaces them on
        // every load or page change.
        bookmarksAdapter = BookmarkAdapter(ArrayList(), this)
        val layoutManager = GridLayoutManager(
                activity,
                resources.getInteger(R.integer.grid_resultados_cols)
        )
        binding.bookmarksList.itemAnimator = DefaultItemAnimator()
        binding.bookmarksList.layoutManager = layoutManager
        binding.bookmarksList.adapter = bookmarksAdapter
        // Observed with the view lifecycle owner, so a recreated view gets its own observer and
        // immediately receives the current page.
        viewModel.getBookmarks().observe(viewLifecycleOwner) { bookmarks: ArrayList<ResultadosProcura> ->
            Log.d("BookmarksFragment", "onCreateView() bookmarksList updated")
            bookmarksAdapter.updateItems(bookmarks)
        }
        // Runs on every view creation and keeps the view model's current page rather than
        // resetting to page 1.
        viewModel.loadBookmarks()
        return binding.root
    }

    override fun onDetach() {
        this.titleListener = null
        super.onDetach()
    }

    companion object {

        fun newInstance(): BookmarksFragment {
            return BookmarksFragment()
        }
    }

    override fun onPause() {
        Log.d("BookmarksFragment", "onPause() called")
        // Detaching the listener stops taps and deletes from reaching a paused fragment; onResume
        // attaches it again.
        bookmarksAdapter.clearListener()
        disposables.clear()
        super.onPause()
    }

    override fun onResume() {
        Log.d("BookmarksFragment", "onResume() called")
        super.onResume()
        bookmarksAdapter.setListener(this)
        // A new composite pairs with the clear in onPause, so subscriptions from a previous resume
        // are never kept alongside the new ones.
        disposables = CompositeDisposable()
        if (titleListener != null) {
            titleListener!!.setToolbarTitle(resources.getString(R.string.title_anuncios_guardados))
        }
        observeViewModel()
    }
}
