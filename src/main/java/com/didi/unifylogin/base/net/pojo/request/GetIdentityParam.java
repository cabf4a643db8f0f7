package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A look-up of the identity on record for a cell: the cell plain or RSA-encrypted, or the cell as
 * the server handed it out encrypted before.
 */
public class GetIdentityParam extends BaseSensitiveParam implements Serializable {

    private String cell;
    @SerializedName("cell_encrypted")
    private String cellEncrypted;
    /** The cell in the server's own encryption, as an earlier answer gave it. */
    @SerializedName("encrypted_cell")
    private String encryptedCell;

    public GetIdentityParam(Context context, int scene) {
        super(context, scene);
    }

    public GetIdentityParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public GetIdentityParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public GetIdentityParam setEncryptedCell(String encryptedCell) {
        this.encryptedCell = encryptedCell;
        return this;
    }
}
