/*
 * Holds the mail template editor's state in LiveData fields and fills or clears them from
 * repository and CV file operations. Each operation runs on the IO scheduler and delivers its
 * result on the main scheduler. Each public action subscribes once and adds the subscription to
 * the shared disposables, and most fields change only in the callbacks, after the background work
 * finishes. deleteCvFromStorage is the exception and clears its fields at once. Import failures
 * are pushed through saveFailed, other failures are only logged, and onCleared disposes all
 * pending subscriptions.
 */
package app.mailtemplate

import android.net.Uri
import android.util.Log
import android.util.Pair
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.caltavia.net_empregos_common.model.FileCvInfo
import com.caltavia.net_empregos_common.model.ModeloResposta
import helpers.CvFileImporter
import io.reactivex.SingleSource
import app.scheduler.MainScheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.alerts.repo.AlertRepository

class MailTemplateViewModel : ViewModel() {

    val subject = MutableLiveData<String?>();
    val body = MutableLiveData<String?>();
    val attachmentPath = MutableLiveData<String?>();
    val templateId = MutableLiveData<String?>()
    val cvInfo = MutableLiveData<FileCvInfo?>()
    /**
     * hasCv is set true only when a FileCvInfo was queried or imported. It is set false on every
     * clear path, but cvInfo is left unchanged after a failed import or a query without CV info,
     * so hasCv rather than cvInfo tells whether a CV is present.
     */
    val hasCv = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    fun queryMailTemplate() {
        Log.d(TAG, "queryMailTemplateFromDb() called")
        // Pairing the template with its CV info inside map runs the CvFileImporter lookup on the
        // IO thread, before the result moves to the main thread.
        val disposable = AlertRepository.getInstance().mailTemplate
            .map { template -> pairTemplateWithCv(template) }
            .subscribeOn(Schedulers.io())
            .observeOn(MainScheduler.getMainScheduler())
            .subscribe({ pair -> applyQueriedTemplate(pair) }, { e -> onQueryTemplateError(e) })
        disposables.add(disposable)
    }

    private fun pairTemplateWithCv(template: ModeloResposta?): Pair<ModeloResposta?, FileCvInfo?> {
        var info: FileCvInfo? = null
        val filePath = template?.anexo
        // A null template or a null anexo leaves info null, which applyQueriedTemplate turns into
        // hasCv false.
        if (template != null && filePath != null) {
            info = CvFileImporter.getCvInfo(filePath)
        }
        return Pair(template, info)
    }

    private fun applyQueriedTemplate(pair: Pair<ModeloResposta?, FileCvInfo?>) {
        Log.d(TAG, "queryMailTemplateFromDb() called with: pair = [$pair]")
        attachmentPath.setValue(pair.first?.anexo)
        subject.setValue(pair.first?.assunto)
        body.setValue(pair.first?.corpo)
        templateId.setValue(pair.first?.id)
        // When no CV info was found, cvInfo keeps its previous value and only hasCv is cleared.
        if (pair.second != null) {
            cvInfo.setValue(pair.second!!)
            hasCv.setValue(true)
        } else {
            hasCv.setValue(false)
        }
    }

    private fun onQueryTemplateError(e: Throwable) {
        Log.d("MailTemplateFragment", "queryMailTemplateFromDb() failed", e)
    }

    /**
     * saveFailed emits true when an import reports failure or errors; as a PublishSubject it
     * replays nothing to observers that subscribe later.
     */
    val saveFailed: PublishSubject<Boolean> = PublishSubject.create()

    fun importCvFile(fullImportPathUri: Uri) {
        CvFileImporter().importCvAsync(fullImportPathUri)
            .subscribeOn(Schedulers.io())
            .observeOn(MainScheduler.getMainScheduler())
            .subscribe({ pair -> applyImportedCv(pair) }, { e -> onImportCvError(e) })
            .apply { disposables.add(this) }
    }

    private fun applyImportedCv(pair: Pair<Boolean, FileCvInfo?>) {
        Log.d(TAG, "saveCvFileToInternalStorage() called with: pair = [$pair]")
        if (pair.first) {
            // attachmentPath takes the imported file's filename, which saveMailTemplate later
            // passes to the repository as the attachment.
            attachmentPath.setValue(pair.second?.filename)
            cvInfo.setValue(pair.second)
            hasCv.setValue(true)
        } else {
            hasCv.setValue(false)
            saveFailed.onNext(true)
        }
    }

    private fun onImportCvError(e: Throwable) {
        Log.d("MailTemplateFragment", "saveCvFileToInternalStorage() failed", e)
        saveFailed.onNext(true)
    }

    fun deleteCvFromStorage() {
        Log.d(TAG, "deleteCvFromInternalStorage() called")
        // The filename is read before cvInfo is reset below, because the reset replaces it with an
        // empty name.
        val fileLastPath = cvInfo.value?.filename
        // The fields are cleared at once instead of after the delete. onCvDeleted clears cvInfo
        // and hasCv again whether or not success is true.
        attachmentPath.setValue("")
        hasCv.setValue(false)
        cvInfo.setValue(FileCvInfo("", false))

        CvFileImporter().deleteFileAsync(fileLastPath)
            .subscribeOn(Schedulers.io())
            .observeOn(MainScheduler.getMainScheduler())
            .subscribe({ success -> onCvDeleted(success) }, { e -> onCvDeleteError(e) })
            .apply { disposables.add(this) }
    }

    private fun onCvDeleted(success: Boolean) {
        Log.d(TAG, "deleteCvFromInternalStorage() success $success")
        cvInfo.setValue(FileCvInfo("", false))
        hasCv.setValue(false)
    }

    private fun onCvDeleteError(e: Throwable) {
        Log.d(TAG, "deleteCvFromInternalStorage() failed", e)
    }

    fun deleteMailTemplate() {
        Log.d(TAG, "deleteMailTemplate() called")
        val disposable = AlertRepository.getInstance().resetMailTemplate()
            .subscribeOn(Schedulers.io())
            .observeOn(MainScheduler.getMainScheduler())
            .subscribe({ success -> onTemplateDeleted(success) }, { e -> onDeleteTemplateError(e) })
        disposables.add(disposable)
    }

    private fun onTemplateDeleted(success: Boolean) {
        // Every field is cleared whatever the success value, so a false result still empties the
        // editor.
        Log.d("MailTemplateFragment", "deleteModeloResposta() success $success")
        attachmentPath.setValue("")
        subject.setValue("")
        body.setValue("")
        templateId.setValue("")
        cvInfo.setValue(FileCvInfo("", false))
        hasCv.setValue(false)
    }

    private fun onDeleteTemplateError(e: Throwable) {
        Log.d("MailTemplateFragment", "deleteModeloResposta() failed", e)
    }

    /**
     * flatMap makes the template reset start only after the file delete has emitted. A false
     * delete result still goes on to the reset, while a delete error skips the reset and reaches
     * onDefaultTemplateError.
     */
    fun prepareDefaultTemplate() {
        CvFileImporter().deleteFileAsync(cvInfo.value?.filename)
            .flatMap { cvDeleted: Boolean -> insertDefaultTemplate(cvDeleted) }
            .subscribeOn(Schedulers.io())
            .observeOn(MainScheduler.getMainScheduler())
            .subscribe({ pair -> applyDefaultTemplate(pair) }, { e ->  onDefaultTemplateError(e) })
            .apply { disposables.add(this) }
    }

    /**
     * cvDeleted is ignored, so the reset runs for either delete outcome.
     */
    private fun insertDefaultTemplate(cvDeleted: Boolean?): SingleSource<Boolean> {
        return AlertRepository.getInstance().resetMailTemplate()
    }

    private fun applyDefaultTemplate(success: Boolean) {
        Log.d(TAG, "insertDefaultTemplate() called with: success = [$success]")
        attachmentPath.setValue("")
        // The default subject and body carry %%TITULO%%, %%DATA%% and %%REF%% placeholders; here
        // they are only set in the LiveData fields and are not passed to the repository.
        subject.setValue("resposta ao anuncio %%TITULO%%")
        body.setValue("Estimados Senhores,\nEm referência ao anúncio  do dia %%DATA%%, com a ref. %%REF%%, anunciado uma vaga para %%TITULO%% junto em anexo o meu curriculum vitae.\n\nDada a minha formação na área, assim como a experiência profissional adquirida, considero possuir a aptidão necessária para desempenhar o lugar em causa.\n\nEstou à disposição de V.Excelências para qualquer informação que considerem necessária.\n\nAtentamente, \n")
        templateId.setValue("")
        cvInfo.setValue(FileCvInfo("", false))
        hasCv.setValue(false)
    }

    private fun onDefaultTemplateError(e: Throwable) {
        Log.d("MailTemplateFragment", "insertDefaultTemplate() failed", e)
    }

    fun saveMailTemplate() {
        Log.d(TAG, "insertMailTemplate() called")
        // Null fields are sent as empty strings, so after deleteCvFromStorage the attachment is
        // saved as "".
        val disposable = AlertRepository.getInstance().saveMailTemplate(subject.value ?: "", body.value ?: "", attachmentPath.value ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(MainScheduler.getMainScheduler())
            .subscribe({ success -> onInsertTemplateSuccess(success) }, { e -> onInsertTemplateError(e) })
        disposables.add(disposable)
    }

    /**
     * The success flag is only logged, and a save changes none of the fields.
     */
    private fun onInsertTemplateSuccess(success: Boolean) {
        Log.d("MailTemplateFragment", "insertMailTemplate() success $success")
    }

    private fun onInsertTemplateError(e: Throwable) {
        Log.d("MailTemplateFragment", "insertMailTemplate() failed", e)
    }

    private fun clearCvPath() {
        Log.d(TAG, "deleteMailTemplateFilePath() called")
        val disposable = AlertRepository.getInstance().deleteMailTemplateFilePath()
            .subscribeOn(Schedulers.io())
            .observeOn(MainScheduler.getMainScheduler())
            .subscribe({ success -> onClearCvPathSuccess(success) }, { e -> onClearCvPathError(e) })
        disposables.add(disposable)
    }

    private fun onClearCvPathSuccess(success: Boolean) {
        Log.d("MailTemplateFragment", "deletePathFicheiroModeloResposta() success $success")
    }

    private fun onClearCvPathError(e: Throwable) {
        Log.d("MailTemplateFragment", "deletePathFicheiroModeloResposta() failed", e)
    }

    /**
     * Both subscriptions start without waiting for each other: the repository path clear and the
     * file delete can complete in either order.
     */
    fun clearCv() {
        clearCvPath()
        deleteCvFromStorage()
    }

    /**
     * Disposing before super.onCleared keeps pending callbacks from writing LiveData or saveFailed
     * after the ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private const val TAG = "MailTemplateViewModel"
    }
}
