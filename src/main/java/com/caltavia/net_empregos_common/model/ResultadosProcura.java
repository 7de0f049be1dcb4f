/*
 * Holds one job-ad search result as a mutable bean that can be passed between Android components
 * as a Parcelable or serialized. Setting the date string also derives the day and abbreviated
 * month fields that getFormattedDate joins. E-mail contacts live in a list created on first use:
 * addEmailContact appends a contact, or for a main contact first removes earlier e-mail entries,
 * and getEmailContact, getContacto and hasEmailContact all read the first e-mail entry. Two
 * results are matched by ref through isTheSame.
 */
package com.caltavia.net_empregos_common.model;

import app.data.JobLookups;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ResultadosProcura implements Parcelable, Serializable {

    private int id;
    /**
     * The text fields start as empty strings, so getters return "" until a setter or the Parcel
     * constructor replaces them; the Parcel path can bring back null wherever null was written.
     */
    private String titulo = "";
    private String link = "";
    private String empresa = "";
    private String zona = "";
    private String data = "";
    private String categoria = "";
    private String ref = "";
    private String tipo = "";
    private String textoAnuncio = "";
    private String urlLogoEmpresa = "";

    private String searchEmpresa = "";
    private String searchZona = "";
    private String searchCategoria = "";
    private String dataAdicionado = "";

    /**
     * dia and mes have no initial value and are filled only by buildDiaMes or their setters, so
     * they stay null until a date parses.
     */
    private String dia;
    private String mes;
    private boolean isFavorito;
    private List<AnuncioContacts> contactsList;

    public ResultadosProcura() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or
     * reordered in one method must change the same way in the other, or every later value lands in
     * the wrong field.
     */
    protected ResultadosProcura(Parcel in) {
        id = in.readInt();
        titulo = in.readString();
        link = in.readString();
        empresa = in.readString();
        zona = in.readString();
        data = in.readString();
        categoria = in.readString();
        ref = in.readString();
        tipo = in.readString();
        textoAnuncio = in.readString();
        urlLogoEmpresa = in.readString();
        searchEmpresa = in.readString();
        searchZona = in.readString();
        searchCategoria = in.readString();
        dataAdicionado = in.readString();
        dia = in.readString();
        mes = in.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false.
        isFavorito = in.readByte() != 0;
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        contactsList = in.createTypedArrayList(AnuncioContacts.CREATOR);
    }

    public static final Parcelable.Creator<ResultadosProcura> CREATOR = new Parcelable.Creator<ResultadosProcura>() {
        @Override
        public ResultadosProcura createFromParcel(Parcel in) {
            return new ResultadosProcura(in);
        }

        @Override
        public ResultadosProcura[] newArray(int size) {
            return new ResultadosProcura[size];
        }
    };

    /**
     * Parses a day-month-year string, then stores the day as two digits and the month as its
     * abbreviated name in the default locale; for a day of 7, dia becomes "07". On a
     * ParseException the stack trace is printed and dia and mes keep their earlier values.
     */
    private void buildDiaMes(String data) {
        // Non-breaking spaces are removed first, because String.trim only strips characters up to
        // U+0020 and would leave them in place.
        String dateStr = data.replace("\u00a0", "");
        dateStr = dateStr.trim();

        Date dFormatted = null;
        try {
            // The pattern accepts one- or two-digit day and month; parse reads only the leading
            // match, so text after the year is ignored, and the default lenient mode rolls
            // out-of-range values such as day 32 into the next month.
            dFormatted = new SimpleDateFormat("d-M-yyyy").parse(dateStr);
            dia = new SimpleDateFormat("dd").format(dFormatted);
            mes = new SimpleDateFormat("MMM").format(dFormatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes false for isMain, so the contact is appended after any existing e-mail entries rather
     * than replacing them.
     */
    public void addEmailContact(String contact) {
        addEmailContact(contact, false);
    }

    // Contact type TYPE_EMAIL marks an e-mail contact
    public void addEmailContact(String contact, boolean isMain) {
        // On the first call the list is created empty, so there is nothing to remove and the main
        // flag has no effect.
        if (contactsList == null) {
            contactsList = new ArrayList<>();
        } else {
            // Only a main contact replaces the existing e-mail entries. Otherwise e-mail contacts
            // accumulate, and getEmailContact reports the first one.
            if (isMain) {
                // Every earlier TYPE_EMAIL entry is removed, so the new entry, appended at the end
                // of the list, is the one getEmailContact reports.
                Iterator<AnuncioContacts> iterator = contactsList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getType() == AnuncioContacts.TYPE_EMAIL) {
                        iterator.remove();
                    }
                }
            }
        }

        contactsList.add(new AnuncioContacts(contact, AnuncioContacts.TYPE_EMAIL));
    }

    public String getCategoria() {
        return categoria;
    }

    /**
     * Returns the first e-mail contact's text, or "" when there is none, so a missing contact
     * never yields null here.
     */
    public String getContacto() {
        AnuncioContacts emailContact = getEmailContact();
        return emailContact != null ? emailContact.getContact() : "";
    }

    public List<AnuncioContacts> getContactsList() {
        return contactsList;
    }

    public String getData() {
        return data;
    }

    public String getDataAdicionado() {
        return dataAdicionado;
    }

    public String getDia() {
        return dia;
    }

    /**
     * Returns the first TYPE_EMAIL entry in list order, or null when the list is null or holds
     * none.
     */
    public AnuncioContacts getEmailContact() {
        if (contactsList != null) {
            for (AnuncioContacts item : contactsList) {
                if (item.getType() == AnuncioContacts.TYPE_EMAIL) {
                    return item;
                }
            }
        }
        return null;
    }

    public String getEmpresa() {
        return empresa;
    }

    /**
     * Joins the derived day and month with a space, such as "07" followed by the month
     * abbreviation; before any date parses both parts are null and appear as the text "null".
     */
    public String getFormattedDate() {
        return getDia() + " " + getMes();
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getMes() {
        return mes;
    }

    public String getRef() {
        return ref;
    }

    public String getSearchCategoria() {
        return searchCategoria;
    }

    public String getSearchEmpresa() {
        return searchEmpresa;
    }

    public String getSearchZona() {
        return searchZona;
    }

    public String getTextoAnuncio() {
        return textoAnuncio;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getUrlLogoEmpresa() {
        return urlLogoEmpresa;
    }

    public String getZona() {
        return zona;
    }

    /**
     * Only the first e-mail entry is checked, so a valid address later in the list does not make
     * this true.
     */
    public boolean hasEmailContact() {
        AnuncioContacts emailContact = getEmailContact();
        return emailContact != null && JobLookups.isValidEmail(emailContact.getContact());
    }

    public boolean isFavorito() {
        return isFavorito;
    }

    /**
     * Results match by ref alone, whatever their other fields hold. A null argument, or a null ref
     * on either side, gives false, so two results without refs never match.
     */
    public boolean isTheSame(ResultadosProcura item) {
        return item != null && item.getRef() != null && getRef() != null && getRef().equals(item.getRef());
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    /**
     * Stores the caller's list as given, so later addEmailContact calls add to and remove from
     * that same list.
     */
    public void setContactsList(List<AnuncioContacts> contactsList) {
        this.contactsList = contactsList;
    }

    public void setData(String data) {
        // The stored value is trimmed, while buildDiaMes receives the untrimmed argument and does
        // its own trimming. A null date is stored as null and leaves dia and mes unchanged.
        this.data = data != null ? data.trim() : data;
        if (data != null) {
            buildDiaMes(data);
        }
    }

    public void setDataAdicionado(String dataAdicionado) {
        this.dataAdicionado = dataAdicionado;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public void setFavorito(boolean favorito) {
        isFavorito = favorito;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setSearchCategoria(String searchCategoria) {
        this.searchCategoria = searchCategoria;
    }

    public void setSearchEmpresa(String searchEmpresa) {
        this.searchEmpresa = searchEmpresa;
    }

    public void setSearchZona(String searchZona) {
        this.searchZona = searchZona;
    }

    public void setTextoAnuncio(String textoAnuncio) {
        this.textoAnuncio = textoAnuncio;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setUrlLogoEmpresa(String urlLogoEmpresa) {
        this.urlLogoEmpresa = urlLogoEmpresa;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    @Override
    public String toString() {
        return "ResultadosProcura{" +
                "id=" + id +
                ", titulo='" + titulo + '\'' +
                ", link='" + link + '\'' +
                ", empresa='" + empresa + '\'' +
                ", zona='" + zona + '\'' +
                ", data='" + data + '\'' +
                ", categoria='" + categoria + '\'' +
                ", ref='" + ref + '\'' +
                ", tipo='" + tipo + '\'' +
                ", textoAnuncio='" + textoAnuncio + '\'' +
                ", urlLogoEmpresa='" + urlLogoEmpresa + '\'' +
                ", searchEmpresa='" + searchEmpresa + '\'' +
                ", searchZona='" + searchZona + '\'' +
                ", searchCategoria='" + searchCategoria + '\'' +
                ", dataAdicionado='" + dataAdicionado + '\'' +
                ", dia='" + dia + '\'' +
                ", mes='" + mes + '\'' +
                ", isFavorito=" + isFavorito +
                ", contactsList=" + contactsList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(titulo);
        dest.writeString(link);
        dest.writeString(empresa);
        dest.writeString(zona);
        dest.writeString(data);
        dest.writeString(categoria);
        dest.writeString(ref);
        dest.writeString(tipo);
        dest.writeString(textoAnuncio);
        dest.writeString(urlLogoEmpresa);
        dest.writeString(searchEmpresa);
        dest.writeString(searchZona);
        dest.writeString(searchCategoria);
        dest.writeString(dataAdicionado);
        dest.writeString(dia);
        dest.writeString(mes);
        dest.writeByte((byte) (isFavorito ? 1 : 0));
        dest.writeTypedList(contactsList);
    }
}
