/*
 * Parses a contact lookup response with Gson: an "anuncio" list, an Integer "success" code and a
 * "message". getContact reduces these to one contact string or null.
 */
package com.caltavia.net_empregos.data.backend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmailContact {

    @Expose
    @SerializedName("anuncio")
    private List<Anuncio> anuncio = null;
    @Expose
    @SerializedName("success")
    private Integer success;
    @Expose
    @SerializedName("message")
    private String message;


    /**
     * Private, so code outside this class reads contacts only through getContact.
     */
    private List<Anuncio> getAnuncio() {
        return anuncio;
    }

    /**
     * Returns the contacto of the first Anuncio only when success equals 1 and the list is
     * non-empty, otherwise null; for example, success 0 or an empty list both give null. success
     * must be non-null here, because the comparison unboxes it.
     */
    public String getContact() {
        if (success == 1) {
            List<Anuncio> anuncio = getAnuncio();
            if (anuncio != null && anuncio.size() > 0)
                return anuncio.get(0).getContacto();
        }
        return null;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setAnuncio(List<Anuncio> anuncio) {
        this.anuncio = anuncio;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "EmailContact{" +
                "anuncio=" + anuncio +
                ", success=" + success +
                ", message='" + message + '\'' +
                '}';
    }
}
