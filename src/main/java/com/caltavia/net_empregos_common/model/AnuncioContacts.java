/*
 * Pairs one contact string with a kind code, TYPE_EMAIL, TYPE_WEB or TYPE_PHONE, and checks
 * whether the string fits that kind with Android's Patterns expressions. It is Parcelable and
 * Serializable, and equality uses both the string and the code.
 */
package com.caltavia.net_empregos_common.model;

import app.data.JobLookups;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Patterns;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AnuncioContacts implements Parcelable, Serializable {

    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_PHONE = 3;

    public static final Creator<AnuncioContacts> CREATOR = new Creator<AnuncioContacts>() {
        @Override
        public AnuncioContacts createFromParcel(Parcel in) {
            return new AnuncioContacts(in);
        }

        @Override
        public AnuncioContacts[] newArray(int size) {
            return new AnuncioContacts[size];
        }
    };

    private String contact;
    private int type;

    public AnuncioContacts(String contact, int type) {
        this.contact = contact;
        this.type = type;
    }

    protected AnuncioContacts(Parcel in) {
        contact = in.readString();
        type = in.readInt();
    }

    /**
     * A source-only marker with no members, so it has no effect at runtime and does not limit
     * values to the three constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface type {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // instanceof rather than a class comparison, so a subclass instance can equal a plain one.
        if (!(o instanceof AnuncioContacts)) {
            return false;
        }

        AnuncioContacts that = (AnuncioContacts) o;

        //noinspection SimplifiableIfStatement
        if (this.type != that.type || !this.contact.equals(that.contact)) {
            return false;
        }

        return true;
    }

    public String getContact() {
        return contact;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return JobLookups.hashOf(contact, type);
    }

    /**
     * Each check first needs the matching kind; an email address stored with TYPE_WEB fails here
     * even though its text is valid.
     */
    public boolean isValidEmail() {
        return (type == TYPE_EMAIL) && (Patterns.EMAIL_ADDRESS.matcher(contact).matches());
    }

    public boolean isValidPhoneNumber() {
        return (type == TYPE_PHONE) && (Patterns.PHONE.matcher(contact).matches());
    }

    public boolean isValidUrl() {
        return (type == TYPE_WEB) && (Patterns.WEB_URL.matcher(contact).matches());
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AnuncioContacts{" +
                "contact='" + contact + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Written and read in the same order: the string, then the code.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contact);
        dest.writeInt(type);
    }

}
