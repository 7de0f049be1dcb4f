package app.mailtemplate

import android.net.Uri
import android.util.Log
import android.util.Pair
import androidx.lifecycle.ViewModel
import androidx.lifecycle.u_2
import com.caltavia.net_empregos_common.model.FileCvInfo
import com.caltavia.net_empregos_common.model.ModeloResposta
import helpers.CvFileImporter
import app.scheduler.b_2
import j7.p_2
import app.alerts.repo.AlertRepository

/**
 * Holds the mail template form state in observable fields. Repository and file work run as chained
 * calls, and their results are applied by the private handlers below.
 */
class MailTemplateViewModel : ViewModel() {

    val subject = u_2<String?>();
    val body = u_2<String?>();
    val attachmentPath = u_2<String?>();
    val templateId = u_2<String?>()
    val cvInfo = u_2<FileCvInfo?>()
    val hasCv = u_2<Boolean>()

    private val disposables = k7.a_2()

    fun queryMailTemplate() {
        Log.d(TAG, "queryMailTemplateFromDb() called")
        val pd = AlertRepository.getInstance().mailTemplate
            .f { template -> pairTemplateWithCv(template) }
            .j(z7.a_2.b())
            .g(b_2.c())
            .h({ pair -> applyQueriedTemplate(pair) }, { e -> onQueryTemplateError(e) })
        disposables.a(pd)
    }

    /**
     * CV info is looked up only when the template has an attachment path. With no template or no
     * path the pair carries null, and hasCv becomes false.
     */
    private fun pairTemplateWithCv(template: ModeloResposta?): Pair<ModeloResposta?, FileCvInfo?> {
        var info: FileCvInfo? = null
        val filePath = template?.anexo
        if (template != null && filePath != null) {
            info = CvFileImporter.getCvInfo(filePath)
        }
        return Pair(template, info)
    }

    /**
     * A null template sets subject, body, path and id to null. The deletion handler sets them to
     * "" instead.
     */
    private fun applyQueriedTemplate(pair: Pair<ModeloResposta?, FileCvInfo?>) {
        Log.d(TAG, "queryMailTemplateFromDb() called with: pair = [$pair]")
        attachmentPath.l(pair.first?.anexo)
        subject.l(pair.first?.assunto)
        body.l(pair.first?.corpo)
        templateId.l(pair.first?.id)
        // When no CV is found, cvInfo keeps its earlier value, so hasCv, not cvInfo, tells whether
        // a CV is attached.
        if (pair.second != null) {
            cvInfo.l(pair.second!!)
            hasCv.l(true)
        } else {
            hasCv.l(false)
        }
    }

    private fun onQueryTemplateError(e: Throwable) {
        Log.d("MailTemplateFragment", "queryMailTemplateFromDb() failed", e)
    }

    val saveFailed: a8.a_2<Boolean> = a8.a_2.v()

    fun importCvFile(fullImportPathUri: Uri) {
        CvFileImporter().importCvAsync(fullImportPathUri)
            .j(z7.a_2.b())
            .g(b_2.c())
            .h({ pair -> applyImportedCv(pair) }, { e -> onImportCvError(e) })
    }

    /**
     * On failure only hasCv and saveFailed change; attachmentPath and cvInfo stay as they were.
     */
    private fun applyImportedCv(pair: Pair<Boolean, FileCvInfo?>) {
        Log.d(TAG, "saveCvFileToInternalStorage() called with: pair = [$pair]")
        if (pair.first) {
            attachmentPath.l(pair.second?.filename)
            cvInfo.l(pair.second)
            hasCv.l(true)
        } else {
            hasCv.l(false)
            saveFailed.e(true)
        }
    }

    private fun onImportCvError(e: Throwable) {
        Log.d("MailTemplateFragment", "saveCvFileToInternalStorage() failed", e)
        saveFailed.e(true)
    }

    fun deleteCvFromStorage() {
        Log.d(TAG, "deleteCvFromInternalStorage() called")
        // The filename is read before cvInfo is overwritten below, because the delete needs the
        // old value. The form is cleared at once, without waiting for the delete result.
        val fileLastPath = cvInfo.e()?.filename
        hasCv.l(false)
        cvInfo.l(FileCvInfo("", false))

        CvFileImporter().deleteFileAsync(fileLastPath)
            .j(z7.a_2.b())
            .g(b_2.c())
            .h({ success -> onCvDeleted(success) }, { e -> onCvDeleteError(e) })
    }

    /**
     * Resets the same fields again, whatever the success flag says.
     */
    private fun onCvDeleted(success: Boolean) {
        Log.d(TAG, "deleteCvFromInternalStorage() success $success")
        cvInfo.l(FileCvInfo("", false))
        hasCv.l(false)
    }

    private fun onCvDeleteError(e: Throwable) {
        Log.d(TAG, "deleteCvFromInternalStorage() failed", e)
    }

    fun deleteMailTemplate2() {
        Log.d(TAG, "deleteMailTemplate() called")
        val pd = AlertRepository.getInstance().resetMailTemplate()
            .j(z7.a_2.b())
            .g(b_2.c())
            .h({ success -> onTemplateDeleted(success) }, { e -> onDeleteTemplateError(e) })
        disposables.a(pd)
    }

    /**
     * Runs for any emitted value, true or false; only an error leaves the form as it was.
     */
    private fun onTemplateDeleted(success: Boolean) {
        Log.d("MailTemplateFragment", "deleteModeloResposta() success $success")
        attachmentPath.l("")
        subject.l("")
        body.l("")
        templateId.l("")
        cvInfo.l(FileCvInfo("", false))
        hasCv.l(false)
    }

    private fun onDeleteTemplateError(e: Throwable) {
        Log.d("MailTemplateFragment", "deleteModeloResposta() failed", e)
    }

    fun prepareDefaultTemplate() {
        // The old CV file is deleted first. The template is then reset whatever the delete
        // reported, since insertDefaultTemplate ignores its argument.
        CvFileImporter().deleteFileAsync(cvInfo.e()?.filename)
            .e { b: Boolean -> insertDefaultTemplate(b) }
            .j(z7.a_2.b())
            .g(b_2.c())
            .h({ pair -> applyDefaultTemplate(pair) }, { e ->  onDefaultTemplateError(e) })
            .apply { disposables.a(this) }
    }

    private fun insertDefaultTemplate(b: Boolean?): p_2<Boolean> {
        return AlertRepository.getInstance().resetMailTemplate()
    }

    /**
     * The default subject and body only go into the form fields; nothing is stored until
     * saveMailTemplate is called.
     */
    private fun applyDefaultTemplate(pair: Boolean) {
        Log.d(TAG, "insertDefaultTemplate() called with: pair = [$pair]")
        attachmentPath.l("")
        subject.l("resposta ao anuncio %%TITULO%%")
        body.l("Estimados Senhores,\nEm referência ao anúncio  do dia %%DATA%%, com a ref. %%REF%%, anunciado uma vaga para %%TITULO%% junto em anexo o meu curriculum vitae.\n\nDada a minha formação na área, assim como a experiência profissional adquirida, considero possuir a aptidão necessária para desempenhar o lugar em causa.\n\nEstou à disposição de V.Excelências para qualquer informação que considerem necessária.\n\nAtentamente, \n")
        templateId.l("pair.first?.id")
        cvInfo.l(FileCvInfo("", false))
        hasCv.l(false)
    }

    private fun onDefaultTemplateError(e: Throwable) {
        Log.d("MailTemplateFragment", "insertDefaultTemplate() failed", e)
    }

    fun saveMailTemplate() {
        Log.d(TAG, "insertMailTemplate() called")
        // Null field values are sent as "", so the repository always gets non-null strings.
        val pd = AlertRepository.getInstance().saveMailTemplate(subject.e() ?: "", body.e() ?: "", attachmentPath.e() ?: "")
            .j(z7.a_2.b())
            .g(b_2.c())
            .h({ success -> onInsertTemplateSuccess(success) }, { e -> onInsertTemplateError(e) })
        disposables.a(pd)
    }

    private fun onInsertTemplateSuccess(success: Boolean) {
        Log.d("MailTemplateFragment", "insertMailTemplate() success $success")
    }

    private fun onInsertTemplateError(e: Throwable) {
        Log.d("MailTemplateFragment", "insertMailTemplate() failed", e)
    }

    private fun deleteCvFile() {
        Log.d(TAG, "deleteMailTemplateFilePath() called")
        val pd = AlertRepository.getInstance().deleteMailTemplateFilePath()
            .j(z7.a_2.b())
            .g(b_2.c())
            .h({ success -> onDeleteCvFileSuccess(success) }, { e -> onDeleteCvFileError(e) })
        disposables.a(pd)
    }

    private fun onDeleteCvFileSuccess(success: Boolean) {
        Log.d("MailTemplateFragment", "deletePathFicheiroModeloResposta() success $success")
    }

    private fun onDeleteCvFileError(e: Throwable) {
        Log.d("MailTemplateFragment", "deletePathFicheiroModeloResposta() failed", e)
    }

    /**
     * Clears the stored path and deletes the file as two separate chains; neither waits for the
     * other.
     */
    fun clearCv() {
        deleteCvFile()
        deleteCvFromStorage()
    }

    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }

    companion object {
        private const val TAG = "MailTemplateViewModel"
    }
}
