/*
 * Wraps one ResultadosProcura ad together with an error code and an email-contact flag. isValid
 * accepts it only when an ad with a non-null ref is present and no error code is set. The Parcel
 * form carries just errorType and the ad, so hasEmailContact comes back as its initial true after
 * a round trip.
 */
package com.caltavia.net_empregos_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AnuncioWithInfo implements Parcelable, Serializable {

    /**
     * Sentinel for "no error"; hasErrors treats any other errorType, including 0, as an error.
     */
    private static final int NONE = -1;
    private int errorType = NONE;
    private boolean hasEmailContact = true;
    private ResultadosProcura anuncio;

    public ResultadosProcura getAnuncio() {
        return anuncio;
    }

    public int getErrorType() {
        return errorType;
    }

    private boolean hasErrors() {
        return errorType != NONE;
    }

    public boolean isHasEmailContact() {
        return hasEmailContact;
    }

    /**
     * Example: an ad with a ref and errorType 0 is invalid, because only -1 counts as error-free.
     */
    public boolean isValid() {
        return getAnuncio() != null && getAnuncio().getRef() != null && !hasErrors();
    }

    public void setAnuncio(ResultadosProcura anuncio) {
        this.anuncio = anuncio;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setHasEmailContact(boolean hasEmailContact) {
        this.hasEmailContact = hasEmailContact;
    }

    @Override
    public String toString() {
        return "AnuncioWithInfo{" +
                "errorType=" + errorType +
                ", anuncio=" + anuncio +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, errorType then the ad, must match the order the Parcel constructor
        // reads.
        dest.writeInt(this.errorType);
        dest.writeParcelable(this.anuncio, flags);
    }

    public AnuncioWithInfo() {
    }

    /**
     * Reads in writeToParcel's order; hasEmailContact is not in the Parcel and keeps its field
     * initializer value of true.
     */
    protected AnuncioWithInfo(Parcel in) {
        this.errorType = in.readInt();
        this.anuncio = in.readParcelable(ResultadosProcura.class.getClassLoader());
    }

    public static final Creator<AnuncioWithInfo> CREATOR = new Creator<AnuncioWithInfo>() {
        @Override
        public AnuncioWithInfo createFromParcel(Parcel source) {
            return new AnuncioWithInfo(source);
        }

        @Override
        public AnuncioWithInfo[] newArray(int size) {
            return new AnuncioWithInfo[size];
        }
    };
}
