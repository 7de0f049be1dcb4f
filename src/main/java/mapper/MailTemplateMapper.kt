/*
 * Copies a stored MailTemplate into a ModeloResposta field for field.
 */
package mapper

import com.caltavia.net_empregos.data.local.model.MailTemplate
import com.caltavia.net_empregos_common.model.ModeloResposta

class MailTemplateMapper {
    fun toModeloResposta(template: MailTemplate): ModeloResposta = ModeloResposta().apply {
        // The numeric id becomes a string.
        id = template.id.toString()
        assunto = template.subject
        corpo = template.body
        anexo = template.attachment
        dataAnexo = template.attachmentTimestamp
    }
}
