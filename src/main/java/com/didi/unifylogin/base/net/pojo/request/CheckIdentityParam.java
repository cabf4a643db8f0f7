package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A check that the name and id number typed in belong to the account of the cell: each of the
 * cell and the id number goes plain or encrypted.
 */
public class CheckIdentityParam extends BaseSensitiveParam implements Serializable {

    private String name;
    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    @SerializedName("id_no")
    private String idNo;
    @SerializedName("id_no_encrypted")
    private String idNoEncrypted;

    public CheckIdentityParam(Context context, int scene) {
        super(context, scene);
    }

    public CheckIdentityParam setName(String name) {
        this.name = name;
        return this;
    }

    public CheckIdentityParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public CheckIdentityParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public CheckIdentityParam setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public CheckIdentityParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }
}
