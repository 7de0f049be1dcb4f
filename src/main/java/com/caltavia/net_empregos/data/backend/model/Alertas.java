/*
 * Holds one Gson-parsed alert response: the AlertasList entries under the "alertasList" key, plus
 * a "success" flag, reached through plain getters and setters.
 */
package com.caltavia.net_empregos.data.backend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Alertas {

    /**
     * Stays null when the JSON has no "alertasList" key, so callers must check before iterating.
     */
    @Expose
    @SerializedName("alertasList")
    private List<AlertasList> alertasList = null;
    /**
     * Kept as a String, unlike the Integer success in FormacaoItem and EmailContact, so a numeric
     * JSON value arrives as its text.
     */
    @Expose
    @SerializedName("success")
    private String success;

    public List<AlertasList> getAlertasList() {
        return alertasList;
    }

    public String getSuccess() {
        return success;
    }

    public void setAlertasList(List<AlertasList> alertasList) {
        this.alertasList = alertasList;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
