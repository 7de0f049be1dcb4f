/*
 * Wraps a Gson-parsed response holding the "listFormacao" array of ListFormacao entries and an
 * Integer "success" code, with plain accessors.
 */
package com.caltavia.net_empregos.data.backend.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FormacaoItem {

    /**
     * Null when the JSON omits "listFormacao", so callers must check before iterating.
     */
    @Expose
    @SerializedName("listFormacao")
    private List<ListFormacao> listFormacao = null;
    @Expose
    @SerializedName("success")
    private Integer success;

    public List<ListFormacao> getListFormacao() {
        return listFormacao;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setListFormacao(List<ListFormacao> listFormacao) {
        this.listFormacao = listFormacao;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }


}
