/*
 * Wraps one page of search results with paging counts, a no-results flag and an optional exception
 * text, and moves it between components as a Parcelable or by serialization. The result list is
 * carried whole, each entry parcelled through ResultadosProcura.CREATOR.
 */
package com.caltavia.net_empregos_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultadosProcuraWithInfo implements Serializable, Parcelable {

    public static final Parcelable.Creator<ResultadosProcuraWithInfo> CREATOR = new Parcelable.Creator<ResultadosProcuraWithInfo>() {
        @Override
        public ResultadosProcuraWithInfo createFromParcel(Parcel source) {
            return new ResultadosProcuraWithInfo(source);
        }

        @Override
        public ResultadosProcuraWithInfo[] newArray(int size) {
            return new ResultadosProcuraWithInfo[size];
        }
    };
    private boolean semResultados;
    private int totalPaginas;
    private int paginaActual;
    private String excepcao;
    private ArrayList<ResultadosProcura> resultadosProcuraList;

    public ResultadosProcuraWithInfo() {
    }

    public String getExcepcao() {
        return excepcao;
    }

    public void setExcepcao(String excepcao) {
        this.excepcao = excepcao;
    }

    public int getPaginaActual() {
        return paginaActual;
    }

    public void setPaginaActual(int paginaActual) {
        this.paginaActual = paginaActual;
    }

    public ArrayList<ResultadosProcura> getResultadosProcuraList() {
        return resultadosProcuraList;
    }

    public void setResultadosProcuraList(ArrayList<ResultadosProcura> resultadosProcuraList) {
        this.resultadosProcuraList = resultadosProcuraList;
    }

    public boolean getSemResultados() {
        return semResultados;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setSemResultados(Boolean semResultados) {
        this.semResultados = semResultados;
    }

    public int getTotalPaginas() {
        return totalPaginas;
    }

    public void setTotalPaginas(int totalPaginas) {
        this.totalPaginas = totalPaginas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // semResultados is written with writeValue as a boxed Boolean and read back with readValue
        // in the constructor; the write order here must match the read order there field for
        // field.
        dest.writeValue(semResultados);
        dest.writeInt(totalPaginas);
        dest.writeInt(paginaActual);
        dest.writeString(excepcao);
        // A null list comes back as null and an empty one as empty.
        dest.writeTypedList(resultadosProcuraList);
    }

    protected ResultadosProcuraWithInfo(Parcel in) {
        this.semResultados = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.totalPaginas = in.readInt();
        this.paginaActual = in.readInt();
        this.excepcao = in.readString();
        this.resultadosProcuraList = in.createTypedArrayList(ResultadosProcura.CREATOR);
    }
}
