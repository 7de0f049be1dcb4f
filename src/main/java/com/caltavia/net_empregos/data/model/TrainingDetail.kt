/*
 * Holds the text fields of one training offer as plain strings, plus a contact list that defaults
 * to an empty list and an id that defaults to an empty string. Both defaulted fields are var, so
 * they can be filled in after construction.
 */
package com.caltavia.net_empregos.data.model

import com.caltavia.net_empregos_common.model.AnuncioContacts

class TrainingDetail(val title: String,
                     val location: String,
                     val company: String,
                     val description: String,
                     val dates: String,
                     val month: String,
                     val duration: String,
                     val schedule: String,
                     val price: String,
                     val link: String,
                     var contactsList: List<AnuncioContacts> = arrayListOf(),
                     var id: String = "")
