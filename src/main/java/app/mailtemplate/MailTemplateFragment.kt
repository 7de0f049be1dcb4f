package app.mailtemplate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.databinding.FragmentMailTemplateBinding
import com.caltavia.net_empregos.R
import io.reactivex.disposables.CompositeDisposable
import ui.SnackFragment

/**
 * The reply template screen: subject and body are bound two-way to the view model, each chip puts
 * its placeholder into the body, the add-file button picks a CV and the CV's image removes it, and
 * the menu saves the template or brings back the default text.
 */
class MailTemplateFragment : SnackFragment() {

    private lateinit var viewModel: MailTemplateViewModel
    private lateinit var binding: FragmentMailTemplateBinding
    private var host: MailTemplateHost? = null
    private val disposables = CompositeDisposable()
    private var resetting = false
    private val cvPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.importCvFile(uri)
    }

    private fun insertPlaceholder(placeholder: String) {
        val input = binding.bodyInput
        // The text change goes back to the view model's body through the two-way binding.
        input.text?.insert(input.selectionStart.coerceAtLeast(0), placeholder)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MailTemplateHost) host = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[MailTemplateViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMailTemplateBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.titleChip.setOnClickListener { insertPlaceholder("%%TITULO%%") }
        binding.refChip.setOnClickListener { insertPlaceholder("%%REF%%") }
        binding.dateChip.setOnClickListener { insertPlaceholder("%%DATA%%") }
        binding.addFileButton.setOnClickListener { cvPicker.launch("*/*") }
        binding.imageView.setOnClickListener { viewModel.clearCv() }
        // With no saved template the query leaves the subject null, and the default text is shown.
        viewModel.subject.observe(viewLifecycleOwner) { if (it == null) viewModel.prepareDefaultTemplate() }
        // Reset: the default text goes in once the stored template is deleted (templateId "").
        viewModel.templateId.observe(viewLifecycleOwner) {
            if (resetting && it == "") {
                resetting = false
                viewModel.prepareDefaultTemplate()
            }
        }
        disposables.add(viewModel.saveFailed.subscribe {
            showErrorSnack(binding.root, getString(R.string.erro_no_file_de_cv))
        })
        viewModel.queryMailTemplate()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_mail_template, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_mail_template_save -> viewModel.saveMailTemplate()
                    R.id.menu_mail_template_reset -> {
                        resetting = true
                        viewModel.deleteMailTemplate()
                    }
                    else -> return false
                }
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onResume() {
        super.onResume()
        host?.setToolbarTitle(getString(R.string.title_modelo_resposta))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = MailTemplateFragment()
    }
}
