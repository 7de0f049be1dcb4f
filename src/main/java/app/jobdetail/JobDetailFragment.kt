/*
 * Shows one job offer. The fragment passes its ref and url arguments to a JobDetailViewModel and
 * asks it to load the detail when the view is built. It then reacts to the jobDetail, state and
 * bookmarked LiveData by filling the toolbar image and contact list, collapsing or expanding the
 * app bar, and rebuilding the options menu. Contact taps go by type to e-mail, web or phone
 * handlers, which build intents through ContactIntents and either log an analytics event or show
 * an error snack. E-mail replies take two steps: the view model prepares them, and the result
 * returns on prepareEvents, which is subscribed only between onResume and onPause.
 */
package app.jobdetail

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.JobDetailFragmentBinding
import app.login.GetJobContactFragment
import app.login.LoginStateStore
import app.login.LoginWebviewFragment
import app.util.DividerItemDecoration
import app.util2.DebugLog
import category.CategoryIconMapper
import com.caltavia.net_empregos.R
import com.caltavia.net_empregos.data.model.JobOfferDetail
import com.caltavia.net_empregos.entities.Search
import com.caltavia.net_empregos.ui.job.list.AnuncioListActivity
import com.caltavia.net_empregos_common.model.AnuncioContacts
import com.squareup.picasso.Picasso
import contacts.ContactsAdapter
import helpers.AnalyticsHelper
import io.reactivex.disposables.CompositeDisposable
import ui.LoadState
import ui.SnackFragment

/**
 * A screen fragment whose view, menu, contact taps and e-mail reply results are all driven by a
 * single JobDetailViewModel instance.
 */
class JobDetailFragment : SnackFragment() {

    private lateinit var binding: JobDetailFragmentBinding
    private lateinit var viewModel: JobDetailViewModel

    /**
     * Created in onCreateView. It stays null until then, so every use goes through a safe call.
     */
    private var contactsAdapter: ContactsAdapter? = null

    /**
     * Holds the prepareEvents subscription. It is replaced in each onResume because a disposed
     * CompositeDisposable cannot be reused.
     */
    private var disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Scoped to this fragment. ref and url are reassigned from the arguments on every
        // onCreate, and loading only starts later, in onCreateView.
        viewModel = ViewModelProvider(this)[JobDetailViewModel::class.java]
        viewModel.ref = arguments?.getString(ARG_REF)
        viewModel.url = arguments?.getString(ARG_URL)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        binding = JobDetailFragmentBinding.inflate(inflater, container, false)

        binding.run {
            // Binding to the view lifecycle stops the layout's LiveData updates when the view is
            // destroyed, even while the fragment itself lives on.
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@JobDetailFragment.viewModel)
            // Applies the view model to the layout at once, before the toolbar and list below are
            // configured.
            executePendingBindings()
            setupToolbar(toolbar, true)

            // Starts with an empty list. Contacts are set only once jobDetail delivers a loaded
            // offer.
            contactsAdapter = ContactsAdapter(
                mutableListOf(),
                contactClickListener
            )
            val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            contactsList.apply {
                itemAnimator = DefaultItemAnimator()
                layoutManager = mLayoutManager
                addItemDecoration(DividerItemDecoration(this@JobDetailFragment.context, LinearLayoutManager.VERTICAL))
                adapter = contactsAdapter
            }

            addOffsetListener(
                appBar,
                collapsingToolbar,
                toolbar,
                R.color.white,
                R.color.azul
            )
            // The three observers are tied to viewLifecycleOwner, so they are removed with the
            // view and added again on the next onCreateView without piling up.
            this@JobDetailFragment.viewModel.jobDetail.observe(viewLifecycleOwner) { jobOfferDetail ->
                onJobDetailLoaded(jobOfferDetail)
            }
            this@JobDetailFragment.viewModel.state.observe(viewLifecycleOwner) { requestState ->
                onRequestStateChanged(requestState)
            }

            this@JobDetailFragment.viewModel.bookmarked.observe(viewLifecycleOwner) { isBookmarked -> onBookmarkChanged(isBookmarked) }

            includeStates.backButton.setOnClickListener(::onBackClicked)
            jobDetailOpenWeb.setOnClickListener(::onOriginalOfferClick)

            // Starts the load on every view creation. Results reach this fragment only through the
            // observers registered above.
            this@JobDetailFragment.viewModel.loadJobDetail()
        }
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The !! requires bookmarked to hold a value whenever the menu is built, or this line
        // throws.
        val isBook: Boolean = viewModel.bookmarked.value!!
        val requestState: LoadState? = viewModel.state.value
        Log.d("JobDetailFragment", "onCreateOptionsMenu() called with: requestState = [$requestState], isBook = [$isBook]")
        // Clearing first matters because invalidateOptionsMenu, called on load and on bookmark
        // changes, runs this method again, and inflating without a clear would add the items a
        // second time.
        menu.clear()
        inflater.inflate(R.menu.menu_job_offer_detail, menu)
        // For example, with state LOADED and isBook false, add is shown and remove is hidden,
        // while share, reply and context search are shown. In any state other than LOADED, all
        // five items are hidden.
        menu.findItem(R.id.menu_offer_detail_bookmark_add).setVisible(requestState == LoadState.LOADED && !isBook)
        menu.findItem(R.id.menu_offer_detail_bookmark_remove).setVisible(requestState == LoadState.LOADED && isBook)
        menu.findItem(R.id.menu_offer_detail_share).setVisible(requestState == LoadState.LOADED)
        menu.findItem(R.id.menu_offer_detail_reply).setVisible(requestState == LoadState.LOADED)
        menu.findItem(R.id.menu_offer_detail_context_search).setVisible(requestState == LoadState.LOADED)
    }


    /**
     * Every branch reads the detail lazily, so items picked before the load finishes receive null
     * values.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                getHostActivity()?.onBackPressedDispatcher?.onBackPressed()
            }
            // Bookmark changes come back through the bookmarked observer, which rebuilds the menu
            // to swap the add and remove items.
            R.id.menu_offer_detail_bookmark_add -> viewModel.addBookmark()
            R.id.menu_offer_detail_bookmark_remove -> viewModel.removeBookmark()
            // The prepared reply arrives later on prepareEvents and is handled in
            // handlePrepareEmailReply.
            R.id.menu_offer_detail_reply -> viewModel.prepareEmailFromDetail()
            R.id.menu_offer_detail_share -> handleShare(viewModel.jobDetail.value)
            // The first argument of openSearch selects the context of the search: category,
            // company or location. The URL and title come from the same detail and are null
            // before it loads.
            R.id.menu_offer_detail_context_search_category -> openSearch(Search.SearchMode.CONTEXTO_CATEGORIA, viewModel.jobDetail.value?.searchCategoryUrl, viewModel.jobDetail.value?.category)
            R.id.menu_offer_detail_context_search_company -> openSearch(Search.SearchMode.CONTEXTO_EMPRESA, viewModel.jobDetail.value?.searchCompanyUrl, viewModel.jobDetail.value?.company)
            R.id.menu_offer_detail_context_search_location -> openSearch(Search.SearchMode.CONTEXTO_ZONA, viewModel.jobDetail.value?.searchLocationUrl, viewModel.jobDetail.value?.location)
        }
        // Returns true for every item, including ids that match no branch.
        return true
    }

    override fun onPause() {
        DebugLog.logInfo("JobDetailFragment", "onPause() called")
        // Undoes the listener added in onResume, so the app bar drives the toolbar colours only
        // while the fragment is resumed.
        removeOffsetListener(binding.appBar)
        // Detaching the click listener while paused keeps taps in the list from starting intents.
        // onResume sets the same listener again.
        contactsAdapter?.clearListener()
        // Ends the prepareEvents subscription, so results emitted while paused are not handled by
        // this fragment.
        disposables.dispose()
        super.onPause()
    }

    override fun onResume() {
        DebugLog.logInfo("JobDetailFragment", "onResume() called")
        super.onResume()
        addOffsetListener(
            binding.appBar,
            binding.collapsingToolbar,
            binding.toolbar,
            R.color.white,
            R.color.azul
        )
        contactsAdapter?.setListener(contactClickListener)
        // onPause disposes the previous container, so a new one is created here before
        // subscribeSubjects adds the prepareEvents subscription to it. Each resume therefore pairs
        // with exactly one pause.
        disposables = CompositeDisposable()
        subscribeSubjects()
    }

    /**
     * A property initializer, so it already exists when onCreateView passes it to the adapter.
     */
    private val contactClickListener =
        ContactsAdapter.ContactSelectedListener { contact: AnuncioContacts -> this.onContactClicked(contact) }

    private fun onContactClicked(contact: AnuncioContacts) {
        // Contact types that match none of the three branches are ignored.
        when (contact.type) {
            AnuncioContacts.TYPE_EMAIL -> emailReply(contact)
            AnuncioContacts.TYPE_WEB -> openWebLink(contact)
            AnuncioContacts.TYPE_PHONE -> openPhoneDialer(contact)
        }
    }

    private fun emailReply(contact: AnuncioContacts) {
        DebugLog.logInfo("JobDetailFragment", "emailReply() called with: contact = [$contact]")
        // A valid address is handed to the view model, and the reply intent is built only when its
        // result comes back. The literal "login_required" instead opens the login webview, which
        // needs the loaded detail for the company name.
        if (contact.isValidEmail) {
            viewModel.prepareEmailReply(contact)
        } else if ("login_required" == contact.contact) {
            val jobOfferDetail = viewModel.jobDetail.value
            if (jobOfferDetail != null) {
                openLoginWebview(viewModel.ref, jobOfferDetail.company)
            } else {
                showErrorSnack(binding.root, getString(R.string.generic_action_error))
            }
        } else {
            showErrorSnack(binding.root, getString(R.string.generic_action_error))
        }
    }

    private fun openPhoneDialer(contact: AnuncioContacts) {
        DebugLog.logInfo("JobDetailFragment", "openPhoneDialer() called with: contact = [$contact]")
        // A null intent means ContactIntents could not build one from this contact. In that case
        // an error snack is shown and no analytics event is logged.
        val dialIntent = ContactIntents().createDialIntent(contact)
        if (dialIntent != null) {
            startActivity(
                Intent.createChooser(
                    dialIntent,
                    context?.getString(R.string.chooser_generic)
                )
            )
            AnalyticsHelper.getInstance().trackEvent(
                "action",
                "replyByPhone"
            )
        } else {
            showErrorSnack(binding.root, getString(R.string.generic_action_error))
        }
    }

    private fun openWebLink(contact: AnuncioContacts) {
        DebugLog.logInfo("JobDetailFragment", "openWebLink() called with: contact = [$contact]")
        // Same pattern as the phone case, but a failure shows the invalid-URL message rather than
        // the generic one.
        val viewUrlIntent = ContactIntents().createViewUrlIntent(contact)
        if (viewUrlIntent != null) {
            startActivity(
                Intent.createChooser(
                    viewUrlIntent,
                    context?.getString(R.string.chooser_generic)
                )
            )
            AnalyticsHelper.getInstance().trackEvent(
                "action",
                "replyByWeblink"
            )
        } else {
            showErrorSnack(binding.root, getString(R.string.url_handler_no_valid_url))
        }
    }

    private fun openOriginalOffer() {
        Log.d("JobDetailFragment", "openOriginalOffer() called")
        // Uses the url passed as an argument, not a field of the loaded detail, so this works even
        // before the load completes.
        val uri = viewModel.url
        val viewUrlIntent = ContactIntents().createIntent(uri)
        if (viewUrlIntent != null) {
            // Started directly, without a chooser, unlike the contact and share intents.
            startActivity(viewUrlIntent)
            AnalyticsHelper.getInstance().trackEvent(
                "action",
                "replyByWeblink"
            )
        } else {
            showErrorSnack(binding.root, getString(R.string.url_handler_no_valid_url))
        }
    }

    private fun openSearch(searchMode: Int, url: String?, title: String?) {
        val search = Search.Builder(searchMode).urlContextSearch(url).titleContextSearch(title).build()
        // The context mode, URL and title travel inside the Search object to the list activity.
        startActivity(AnuncioListActivity.newIntent(getHostActivity(), search))
    }

    private fun handleShare(jobOfferDetail: JobOfferDetail?) {
        DebugLog.logInfo("JobDetailFragment", "handleShare() called with: jobOfferDetail = [$jobOfferDetail]")
        // Before the detail loads, jobOfferDetail is null, so the intent is null and the generic
        // error snack is shown.
        val intent = jobOfferDetail?.let {
            ContactIntents().createShareIntent(it, context)
        }
        if (intent != null) {
            startActivity(
                Intent.createChooser(
                    intent,
                    context?.resources?.getString(R.string.anuncio_partilhar)
                )
            )
            AnalyticsHelper.getInstance().trackEvent(
                "action",
                "partilhar"
            )
        } else {
            showErrorSnack(binding.root, getString(R.string.generic_action_error))
        }
    }

    private fun openContactsWebview(ref: String?, empresa: String?) {
        DebugLog.logInfo("JobDetailFragment", "openContactsWebview() called with: ref = [$ref], empresa = [$empresa]")
        val fragment = GetJobContactFragment.newInstance(ref, empresa)
        // Placed in hidden_container with a false last flag, while openLoginWebview uses container
        // and true.
        replaceFragment(fragment, "GetJobContactWebiewFragment", R.id.hidden_container, false)
    }

    private fun openLoginWebview(ref: String?, empresa: String?) {
        DebugLog.logInfo("JobDetailFragment", "openLoginWebview() called with: ref = [$ref], empresa = [$empresa]")
        val fragment = LoginWebviewFragment.newInstance(ref, empresa)
        replaceFragment(fragment, "LoginWebviewFragment", R.id.container, true)
    }

    // An e-mail contact withheld by the API is only fetched through the webview for a logged-in user
    private fun shouldOpenGetContactFragment(jobOfferDetail: JobOfferDetail): Boolean {
        DebugLog.logInfo("JobDetailFragment", "shouldOpenGetContactFragment() called with: jobOfferDetail = [$jobOfferDetail]")
        // Only the first type 1 contact carrying "not_available_on_api" or "login_required" decides
        // the result, because the loop returns on that match. "login_required" counts once the
        // login screen has logged the user in. Without such a contact the result is false.
        for (contact in jobOfferDetail.contactsList) {
            if (AnuncioContacts.TYPE_EMAIL == contact.type) {
                if ("not_available_on_api" == contact.contact || "login_required" == contact.contact) {
                    return LoginStateStore.getInstance().hasUserLoggedIn()
                }
            }
        }
        return false
    }

    private fun subscribeSubjects() {
        DebugLog.logInfo("JobDetailFragment", "subscribeSubjects() called")
        // Successes go to handlePrepareEmailReply and stream errors go to
        // handlePrepareEmailReplyError. Both show the same snack text when a reply cannot be
        // prepared.
        val disposable = viewModel.prepareEvents.subscribe({
            onEmailReplySubject(
                it
            )
        }, {
            onEmailReplyError(
                it
            )
        })
        // Adding the subscription to disposables is what lets onPause end it.
        disposables.add(disposable)
    }

    private fun onJobDetailLoaded(jobOfferDetail: JobOfferDetail) {
        // Rebuilds the menu so the items gated on LOADED and on the bookmark can become visible.
        getHostActivity()?.invalidateOptionsMenu()
        loadCompanyLogo(jobOfferDetail)
        contactsAdapter?.setContacts(jobOfferDetail.contactsList)
        // Runs on each delivery of jobDetail. A logged-in user with a withheld e-mail contact gets
        // the contact webview every time the detail is observed, including after the view is
        // recreated.
        if (shouldOpenGetContactFragment(jobOfferDetail)) {
            DebugLog.logInfo("JobDetailFragment", "contactsAdapter.updateAdapter openLoginWebview")
            openContactsWebview(jobOfferDetail.ref, jobOfferDetail.company)
        } else {
            DebugLog.logInfo("JobDetailFragment", "contactsAdapter.updateAdapter openLoginWebview NO !")
        }
    }

    private fun loadCompanyLogo(jobOfferDetail: JobOfferDetail) {
        val icon = resolveCategoryIcon(jobOfferDetail)
        val companyLogo = jobOfferDetail.companyLogo
        // When there is no logo, or only a blank one, the category icon is shown directly.
        // Otherwise the same icon serves as the placeholder while Picasso loads the logo.
        if (companyLogo.isNullOrBlank()) {
            Picasso.get().load(icon).into(binding.toolbarImage)
        } else {
            Picasso.get().load(companyLogo).placeholder(icon).into(binding.toolbarImage)
        }
    }

    private fun resolveCategoryIcon(jobOfferDetail: JobOfferDetail): Int {
        val iconRes = CategoryIconMapper.map(jobOfferDetail.jobCategory?.icon)
        // A mapper result of 0 falls back to ic_info. Any other resource id is returned unchanged.
        return if (iconRes == 0) R.drawable.ic_info else iconRes
    }

    private fun onEmailReplySubject(prepareEmailResult: PrepareEmailResult) {
        handlePrepareEmailReply(prepareEmailResult)
    }

    private fun onEmailReplyError(throwable: Throwable) {
        handlePrepareEmailReplyError(throwable)
    }

    private fun handlePrepareEmailReply(prepareEmailResult: PrepareEmailResult) {
        DebugLog.logInfo("JobDetailFragment", "handlePrepareEmailReply() called with: prepareEmailResult = [$prepareEmailResult]")
        // Any exception from building or starting the e-mail intent is only printed here, so it
        // does not reach the stream's error callback or end the prepareEvents subscription.
        try {
            if (prepareEmailResult.success) {
                val emailIntent = ContactIntents().createEmailIntent(prepareEmailResult.emailReply)
                startActivity(
                    Intent.createChooser(
                        emailIntent,
                        context?.getString(R.string.anuncio_responder_escolher_app_email)
                    )
                )
                AnalyticsHelper.getInstance().trackEvent(
                    "action",
                    "replyByEmail"
                )
            } else {
                // A result with success false is reported with the same message as a stream error,
                // anchored on the contact list.
                showErrorSnack(binding.contactsList, getString(R.string.erro_no_file_de_cv))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun handlePrepareEmailReplyError(throwable: Throwable) {
        DebugLog.logInfo("JobDetailFragment", "handlePrepareEmailReplyError() called with: throwable = [$throwable]")
        showErrorSnack(binding.contactsList, getString(R.string.erro_no_file_de_cv))
    }

    // The app bar is collapsed for these states and expanded for any other
    private fun onRequestStateChanged(requestState: LoadState?) {
        // For example, LOADING gives isCollapsed true and the bar is collapsed. LOADED, or a null
        // state, gives false and the bar is expanded. The second false argument applies the change
        // without animation.
        val isCollapsed = requestState == LoadState.LOADING || requestState == LoadState.NO_CONNECTION || requestState == LoadState.EMPTY || requestState == LoadState.ERROR
        binding.appBar.setExpanded(!isCollapsed, false)
    }

    private fun onBookmarkChanged(isBookmarked: Boolean?) {
        DebugLog.logInfo("JobDetailFragment", "isBookmark called $isBookmarked")
        // The menu reads bookmarked again when it is rebuilt, so this call is what swaps the add
        // and remove items.
        getHostActivity()?.invalidateOptionsMenu()
    }

    private fun onBackClicked(view: View) {
        getHostActivity()?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onOriginalOfferClick(view: View) {
        openOriginalOffer()
    }

    companion object {

        private const val FROM_URL_CATCHER = "from_url_catcher"
        private const val ARG_REF = "ref"
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title"

        /**
         * Only the ref and url arguments are read back, in onCreate. A null fromUrlCatcher is
         * stored as false.
         */
        fun newInstance(
            ref: String?,
            url: String?,
            pageTitle: String?,
            fromUrlCatcher: Boolean?
        ): JobDetailFragment {

            val args = Bundle().apply {
                putString(ARG_REF, ref)
                putString(ARG_URL, url)
                putString(ARG_TITLE, pageTitle)
                putBoolean(FROM_URL_CATCHER, fromUrlCatcher ?: false)
            }

            return JobDetailFragment().apply {
                arguments = args
            }
        }
    }
}
