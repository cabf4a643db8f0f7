package com.didichuxing.bigdata.dp.locsdk;

import android.os.Bundle;
import android.telephony.CellLocation;

/**
 * The location of an LTE (4G) cell: its area code, cell id and physical cell id, -1 when unknown.
 * It is told apart from GSM and CDMA cells by its type.
 */
public class LteCellLocation extends CellLocation {

    private int tac = -1;
    private long ci = -1;
    private int pci = -1;

    public LteCellLocation() {
    }

    public LteCellLocation(int tac, long ci, int pci) {
        this.tac = tac;
        this.ci = ci;
        this.pci = pci;
    }

    public int getTac() {
        return tac;
    }

    public long getCi() {
        return ci;
    }

    public int getPci() {
        return pci;
    }

    @Override
    public void fillInNotifierBundle(Bundle bundle) {
        bundle.putInt("tac", tac);
        bundle.putLong("ci", ci);
        bundle.putInt("pci", pci);
    }

    @Override
    public boolean isEmpty() {
        return tac == -1 && ci == -1 && pci == -1;
    }

    @Override
    public void setStateInvalid() {
        tac = -1;
        ci = -1;
        pci = -1;
    }
}
