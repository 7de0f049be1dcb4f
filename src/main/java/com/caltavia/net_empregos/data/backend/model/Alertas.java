package com.caltavia.net_empregos.data.backend.model;

import a5.a_2;
import a5.c_2;

import java.util.List;

/**
 * Response holder for alert listings. The list stays null until it is set, and the getter hands
 * back that same reference rather than a copy.
 */
public class Alertas {

    @a_2
    @c_2("alertasList")
    private List<AlertasList> alertasList = null;
    /**
     * Unlike the other responses here, success is kept as text, not Integer.
     */
    @a_2
    @c_2("success")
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
