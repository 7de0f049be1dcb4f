package app.training

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TrainingDetailFragmentBinding
import app.util.DividerItemDecoration
import app.util2.DebugLog
import com.caltavia.net_empregos.R
import com.caltavia.net_empregos.data.model.TrainingDetail
import com.caltavia.net_empregos_common.model.AnuncioContacts
import contacts.ContactsAdapter
import helpers.AnalyticsHelper
import io.reactivex.disposables.CompositeDisposable
import ui.LoadState
import ui.SnackFragment

/**
 * Shows one training's details and contacts, and offers reply and share actions built by
 * IntentFactory.
 */
class TrainingDetailFragment : SnackFragment() {

    // User interface
    private lateinit var binding: TrainingDetailFragmentBinding
    private lateinit var viewModel: TrainingDetailViewModel
    private var adapter: ContactsAdapter? = null

    // Disposables
    private var disposables = CompositeDisposable()

    // Factory
    companion object {
        // The keys used here must match the ones read back in onCreate.
        fun newInstance(title: String?, url: String?): TrainingDetailFragment {
            val bundle = Bundle().apply {
                putString("training_title", title)
                putString("training_url",   url)
            }
            return TrainingDetailFragment().apply {
                arguments = bundle }
        }
    }

    /*
     * Fragment
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Create the model from the fragment arguments
        viewModel = ViewModelProvider(this).get(TrainingDetailViewModel::class.java)
        // A missing argument bundle leaves title and url null, and load then does nothing.
        viewModel.title = arguments?.getString("training_title")
        viewModel.url   = arguments?.getString("training_url")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TrainingDetailFragmentBinding.inflate(inflater, container, false)
        // Binds to the view's lifecycle, not the fragment's, so bound LiveData stops updating once
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        setupToolbar(toolbar = binding.includeToolbar, setAsActionBar = true)

        // Create adapter and view
        adapter          = ContactsAdapter(ArrayList(), contactsListener)
        val recyclerView = binding.list
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator   = DefaultItemAnimator()
        recyclerView.layoutManager  = layoutManager
        // Vertical, matching the layout manager.
        recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        recyclerView.setAdapter(adapter)

        // Finalise
        viewModel.detail.observe(viewLifecycleOwner, { detail -> onDetailChanged(detail = detail) })
        setColors()
        setListeners()
        // Runs on every view creation, including a return from the back stack, so the detail is
        // fetched again.
        viewModel.load()
        return binding.root
    }

    override fun onResume() {
        DebugLog.logInfo("TrainingDetailFragment", "onResume() called")
        super.onResume()
        // Pairs with onPause, which clears the listener, so contact taps are handled only between
        // onResume and onPause.
        adapter?.setListener(contactsListener)
        // Replaced here because onPause disposes the previous container.
        disposables = CompositeDisposable()
    }

    override fun onPause() {
        DebugLog.logInfo("TrainingDetailFragment", "onPause() called")
        adapter?.clearListener()
        disposables.dispose()
        super.onPause()
    }

    /** Handles a contact selected by the user, according to its type */
    private fun onContactAction(contacts: AnuncioContacts) {
        // Email, web and phone contacts each have their reply; any other type is ignored.
        when (contacts.type) {
            AnuncioContacts.TYPE_EMAIL -> replyByEmail(contacts = contacts)
            AnuncioContacts.TYPE_WEB -> replyByUrl(contacts = contacts)
            AnuncioContacts.TYPE_PHONE -> replyByPhone(contacts = contacts)
        }
    }

    /*
     * Values
     */

    /** An adapter listener to handle contact selected actions */
    private val contactsListener = ContactsAdapter.ContactSelectedListener { onContactAction(contacts = it) }

    /*
     * Menu
     */

    /** Inflates the main menu options */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Share stays hidden until loading succeeded; onDetailChanged invalidates the menu so this
        // runs again.
        val state = viewModel.state.value
        // Cleared first so repeated calls do not stack duplicate items.
        menu.clear()
        inflater.inflate(R.menu.menu_training_detail, menu)
        menu.findItem(R.id.menu_training_detail_share).isVisible = state == LoadState.SUCCESS
    }

    /** Handles main actions selected by the user (e.g. share) */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> getHostActivity()?.onBackPressedDispatcher?.onBackPressed()
            R.id.menu_training_detail_share -> shareTraining(viewModel.detail.value)
        }
        return super.onOptionsItemSelected(item)
    }

    /*
     * Share
     */

    /** Shares the training with other users through common channels */
    private fun shareTraining(detail: TrainingDetail?) {
        val intentFactory = IntentFactory()
        // A missing detail or context gives no intent, which leads to the error snackbar below.
        val intent = if (detail != null) intentFactory.createShareIntent(trainingDetail = detail, context = context) else null

        // Open chooser or show error
        val context = this.context
        if (intent != null) {
            val text = context?.resources?.getString(R.string.anuncio_partilhar)
            startActivity(Intent.createChooser(intent, text))
            AnalyticsHelper.getInstance().trackEvent("action", "partilhar")
        }
        else showErrorSnack(binding.root, getString(R.string.generic_action_error))
    }

    /*
     * Email
     */

    /** Handles user selection to reply to the training, by sending an email */
    private fun replyByEmail(contacts: AnuncioContacts) {
        val intentFactory = IntentFactory()
        val intent = intentFactory.createEmailIntent(viewModel.detail.value, contacts, context = context)

        // Show chooser for the reply action
        val text = context?.getString(R.string.anuncio_responder_escolher_app_email)
        startActivity(Intent.createChooser(intent, text))
        AnalyticsHelper.getInstance().trackEvent("action", "replyByEmail")
    }

    /* Detail */

    /** Called when the training detail arrives or changes */
    private fun onDetailChanged(detail: TrainingDetail) {
        // Rebuilds the menu so the share item can appear now that a detail exists.
        this.getHostActivity()?.invalidateOptionsMenu()
        adapter?.setContacts(detail.contactsList)
    }

    /* Listeners */

    private fun setListeners() {
        binding.includeStates.backButton.setOnClickListener {
            val onBackPressedDispatcher = getHostActivity()?.onBackPressedDispatcher
            onBackPressedDispatcher?.onBackPressed()
        }
        // The action button always follows the training's own url, never a contact entry.
        binding.openWebButton.setOnClickListener { replyByWeblink() }
    }

    /*
     * Web
     */

    /** Handles user selection to reply to the training, by following the website URL present in its details */
    private fun replyByWeblink() {
        val intentFactory = IntentFactory()
        val intent = intentFactory.createWebIntent(url = viewModel.url)

        // Open the link or show error
        if (intent != null) {
            startActivity(intent)
            AnalyticsHelper.getInstance().trackEvent("action", "replyByWeblink")
        }
        else showErrorSnack(binding.root, getString(R.string.url_handler_no_valid_url))
    }

    /*
     * Phone
     */

    /** Handles user selection to reply to the training, by starting a phone call */
    private fun replyByPhone(contacts: AnuncioContacts) {
        val intentFactory = IntentFactory()
        val intent = intentFactory.createPhoneIntent(contact = contacts)

        // Show chooser for the reply action
        if (intent != null) {
            // A dial intent only opens the dialer with the number filled in; the user still places
            // the call.
            startActivity(Intent.createChooser(intent, context?.getString(R.string.chooser_generic)))
            AnalyticsHelper.getInstance().trackEvent("action", "replyByPhone")
        }
        else showErrorSnack(binding.root, getString(R.string.generic_action_error))
    }

    /*
     * URLs
     */

    /** Handles user selection to reply to the training, by following an URL */
    private fun replyByUrl(contacts: AnuncioContacts) {
        val intentFactory = IntentFactory()
        val intent = intentFactory.createUrlIntent(contact = contacts)

        // Show chooser for the reply action
        if (intent != null) {
            startActivity(Intent.createChooser(intent, context?.getString(R.string.chooser_generic)))
            // Logged under the same event name as the action button's weblink reply.
            AnalyticsHelper.getInstance().trackEvent("action", "replyByWeblink")
        }
        else showErrorSnack(binding.root, getString(R.string.url_handler_no_valid_url))
    }

    /*
     * User interface
     */

    private fun setColors() {
        val context = this.context
        // Drawable.setTint needs API 21 (Lollipop), hence the version check.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Set the button contents to white
            val white = ContextCompat.getColor(context, R.color.white)
            val navigationIcon = binding.includeToolbar.navigationIcon
            navigationIcon?.setTint(white)
        }
    }

}
