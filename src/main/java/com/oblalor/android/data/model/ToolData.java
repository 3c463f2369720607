/*
 * Serializable holder of two double arrays. The setters store, and the getters return, the same
 * array objects, so a change made through a returned array shows in this holder.
 */
package com.oblalor.android.data.model;

import java.io.Serializable;

/**
 * Figures a tool of the tool box works with: the commercial and provident-fund rates.
 */
public final class ToolData implements Serializable {

    private static final long serialVersionUID = 1L;

    private double[] commercial;
    private double[] provident;

    public double[] getCommercial() {
        return commercial;
    }

    public void setCommercial(double[] commercial) {
        this.commercial = commercial;
    }

    public double[] getProvident() {
        return provident;
    }

    public void setProvident(double[] provident) {
        this.provident = provident;
    }
}
