/*
 * Holds one entry of the "anuncio" array in EmailContact, binding the keys "contacto" and "ref" to
 * strings; because it is package-private, only this package can name it.
 */
package com.caltavia.net_empregos.data.backend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class Anuncio {

    @Expose
    @SerializedName("contacto")
    private String contacto;
    @Expose
    @SerializedName("ref")
    private String ref;

    public String getContacto() {
        return contacto;
    }

    public String getRef() {
        return ref;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
    
}
