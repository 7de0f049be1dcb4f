package com.caltavia.net_empregos.data.backend.model;

import a5.a_2;
import a5.c_2;

import java.util.List;

/**
 * Training list response. The list is null until set.
 */
public class FormacaoItem {

    @a_2
    @c_2("listFormacao")
    private List<ListFormacao> listFormacao = null;
    /**
     * Integer, so it may be null; unboxing it without a check throws.
     */
    @a_2
    @c_2("success")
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
