// Written for the emergency-contact pages (its package came without a file): the text of a
// confirm dialog as string resources: the description, the cancel label and the confirm label.
package com.quavinex.blackhorse.biz.emergencycontact.model;

public class EmergencyDialogModel {
    public final int desc;
    public final int cancel;
    public final int confirm;

    public EmergencyDialogModel(int desc, int cancel, int confirm) {
        this.desc = desc;
        this.cancel = cancel;
        this.confirm = confirm;
    }
}
