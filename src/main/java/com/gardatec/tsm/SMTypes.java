package com.gardatec.tsm;

/**
 * The option sets of the SM layer; their ordinals are what the calls below SM4Algo, SMCert and
 * SMStorage receive.
 */
public class SMTypes {

    public enum SM2CipherFormat {
        kSM2Cipher04C1C3C2Raw
    }

    public enum SM4PaddingFormat {
    }

    public enum SM4ModeType {
        kSM4GCM
    }

    public enum SM4CalcType {
        kSM4Encryption
    }

    public enum TSMCertPEMType {
        kTSMCertPEMTypeCert
    }

    public enum TSMCertX509ItemType {
        kTSMCERTItemALL,
        kTSMCERTItemPubkey;

        /** The item's code in the certificate calls. */
        public int getValue() {
            return ordinal();
        }
    }

    public enum TSMStorageSM2KeyFormat {
        kTSMStorageSM2KeyFormatHEX
    }
}
