/*
 * Carries a prepared email reply and whether its attachment check passed.
 */
package app.jobdetail

import com.caltavia.net_empregos.entities.EmailReply

class PrepareEmailResult(val emailReply: EmailReply, val success: Boolean)
