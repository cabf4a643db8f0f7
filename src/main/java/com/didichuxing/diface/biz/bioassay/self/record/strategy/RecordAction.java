package com.didichuxing.diface.biz.bioassay.self.record.strategy;

/**
 * What the face check's video recording is doing: recording while a face is seen (an attack check),
 * recording without a face (the detection check), or leaving (nothing is uploaded).
 */
public enum RecordAction {
    NO_FACE_RECORD,
    HAVE_FACE_RECORD,
    EXIT
}
