package com.caltavia.net_empregos.data.backend.model;

import a5.a_2;
import a5.c_2;

/**
 * Package-private, so only classes in this package can name this type.
 */
class Anuncio {

    @a_2
    @c_2("contacto")
    private String contacto;
    @a_2
    @c_2("ref")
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
