package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.os.Bundle;
import android.telephony.CellLocation;

/**
 * The location of an NR (5G) cell: its area code, cell id and physical cell id, -1 when unknown.
 * It is told apart from GSM and CDMA cells by its type.
 */
public class NRCellLocation extends CellLocation {

    private int tac = -1;
    private long nci = -1;
    private int pci = -1;

    public NRCellLocation() {
    }

    public NRCellLocation(int tac, long nci, int pci) {
        this.tac = tac;
        this.nci = nci;
        this.pci = pci;
    }

    public int getTac() {
        return tac;
    }

    public long getNci() {
        return nci;
    }

    public int getPci() {
        return pci;
    }

    @Override
    public void fillInNotifierBundle(Bundle bundle) {
        bundle.putInt("tac", tac);
        bundle.putLong("nci", nci);
        bundle.putInt("pci", pci);
    }

    @Override
    public boolean isEmpty() {
        return tac == -1 && nci == -1 && pci == -1;
    }

    @Override
    public void setStateInvalid() {
        tac = -1;
        nci = -1;
        pci = -1;
    }
}
