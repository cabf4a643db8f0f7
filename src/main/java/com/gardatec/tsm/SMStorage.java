/*
 * Static wrappers over the native SMUtilsV2 key-storage calls for SM4 keys, SM2 public and private
 * keys, and SM2 certificates, each addressed by a descriptor string. Every method forwards its
 * arguments and reads back an int status. When that status is nonzero, it throws SMException
 * carrying the status. Exporters and checkers single out status -60012 and return null or false
 * for it instead of throwing. Values from the native side come back through one-element arrays
 * that the native call fills in.
 */
package com.gardatec.tsm;

import com.gardatec.utils.SMUtilsV2;

public class SMStorage extends SMAlgoBase {
    /**
     * Hands the storage directory, client id and auth code to the native layer in one call; its
     * status alone decides success.
     */
    static public void init(String dbDir, String clientId, String authCode) throws SMException {
        int iRet = SMUtilsV2.TSMStorageInit(dbDir, clientId, authCode);

        if(iRet != 0) throw new SMException(iRet);
    }

    /**
     * Returns true on success; a failure surfaces as SMException, so false is never returned.
     */
    static public boolean generateSM4Key(String desc) throws SMException {
        int iRet = SMUtilsV2.TSMStorageGenerateSM4Key(desc);

        if(iRet != 0) throw new SMException(iRet);

        return true;
    }

    static public void importSM4Key(String desc, byte[] value) throws SMException {
        int iRet = SMUtilsV2.TSMStorageImportSM4Key(desc, value);

        if(iRet != 0) throw new SMException(iRet);
    }

    static public byte[] exportSM4Key(String desc) throws SMException {
        // One-slot output array that the native export fills; value[0] is returned as is once the
        // status is zero.
        byte[][] value = new byte[1][];

        int iRet = SMUtilsV2.TSMStorageExportSM4Key(desc, value);

        if(iRet != 0) {
            // Status -60012 comes back as a null key rather than an exception; every other nonzero
            // status throws.
            if (iRet == -60012)
                return null;
            else
                throw new SMException(iRet);
        }

        return value[0];
    }

    static public void updateSM4Key(String desc, byte[] value) throws SMException {
        int iRet = SMUtilsV2.TSMStorageUpdateSM4Key(desc, value);

        if(iRet != 0) throw new SMException(iRet);
    }

    static public void deleteSM4Key(String desc) throws SMException {
        int iRet = SMUtilsV2.TSMStorageDeleteSM4Key(desc);

        if(iRet != 0) throw new SMException(iRet);
    }

    /**
     * Reaching the final check means iRet is zero, so haveKey becomes true; status -60012 gives
     * false and any other nonzero status throws.
     */
    static public boolean checkSM4Key(String desc) throws SMException {
        boolean haveKey = false;

        int iRet = SMUtilsV2.TSMStorageCheckSM4Key(desc);

        if(iRet != 0) {
            if (iRet == -60012)
                return false;
            else
                throw new SMException(iRet);
        }

        if(iRet == 0)
            haveKey = true;

        return haveKey;
    }

    static public boolean generateSM2KeyPair(String desc) throws SMException {
        int iRet = SMUtilsV2.TSMStorageGenerateSM2KeyPair(desc);

        if(iRet != 0) throw new SMException(iRet);

        return true;
    }

    static public void importSM2PubKey(String desc, String value, SMTypes.TSMStorageSM2KeyFormat format) throws SMException {
        // The format is sent as its enum ordinal, so reordering TSMStorageSM2KeyFormat constants
        // changes the value the native layer receives.
        int iRet = SMUtilsV2.TSMStorageImportSM2PubKey(desc, value, format.ordinal());

        if(iRet != 0) throw new SMException(iRet);
    }

    /**
     * Sends the format ordinal in and receives the encoded public key through value[0].
     */
    static public String exportSM2PubKey(String desc, SMTypes.TSMStorageSM2KeyFormat format) throws SMException {
        String[] value = new String[1];

        int iRet = SMUtilsV2.TSMStorageExportSM2PubKey(desc, format.ordinal(), value);

        if(iRet != 0) {
            if (iRet == -60012)
                return null;
            else
                throw new SMException(iRet);
        }

        return value[0];
    }

    static public void updateSM2PubKey(String desc, String value, SMTypes.TSMStorageSM2KeyFormat format) throws SMException {
        int iRet = SMUtilsV2.TSMStorageUpdateSM2PubKey(desc, value, format.ordinal());

        if(iRet != 0) throw new SMException(iRet);
    }

    static public void deleteSM2PubKey(String desc) throws SMException {
        int iRet = SMUtilsV2.TSMStorageDeleteSM2PubKey(desc);

        if(iRet != 0) throw new SMException(iRet);
    }

    static public boolean checkSM2PubKey(String desc) throws SMException {
        boolean haveKey = false;

        int iRet = SMUtilsV2.TSMStorageCheckSM2PubKey(desc);

        if(iRet != 0) {
            if (iRet == -60012)
                return false;
            else
                throw new SMException(iRet);
        }

        if(iRet == 0)
            haveKey = true;

        return haveKey;
    }

    static public void importSM2PriKey(String desc, String value, SMTypes.TSMStorageSM2KeyFormat format) throws SMException {
        int iRet = SMUtilsV2.TSMStorageImportSM2PriKey(desc, value, format.ordinal());

        if(iRet != 0) throw new SMException(iRet);
    }

    /**
     * Returns a two-element array with the private key at index 0 and the public key at index 1,
     * both in the requested format, or null for status -60012.
     */
    static public String[] exportSM2PriKey(String desc, SMTypes.TSMStorageSM2KeyFormat format) throws SMException {
        String[] outPriKey = new String[1];
        String[] outPubKey = new String[1];
        int iRet = SMUtilsV2.TSMStorageExportSM2PriKey(desc, format.ordinal(), outPriKey, outPubKey);

        if (iRet != 0) {
            if (iRet == -60012)
                return null;
            else
                throw new SMException(iRet);
        }

        String[] ret = new String[2];
        ret[0] = outPriKey[0];
        ret[1] = outPubKey[0];
        return ret;
    }

    /**
     * Uses the same ordinal encoding of the format as the import methods.
     */
    static public void updateSM2PriKey(String desc, String value, SMTypes.TSMStorageSM2KeyFormat format) throws SMException {
        int iRet = SMUtilsV2.TSMStorageUpdateSM2PriKey(desc, value, format.ordinal());

        if(iRet != 0) throw new SMException(iRet);
    }

    static public void deleteSM2PriKey(String desc) throws SMException {
        int iRet = SMUtilsV2.TSMStorageDeleteSM2PriKey(desc);

        if(iRet != 0) throw new SMException(iRet);
    }

    static public boolean checkSM2PriKey(String desc) throws SMException {
        boolean haveKey = false;

        int iRet = SMUtilsV2.TSMStorageCheckSM2PriKey(desc);

        if(iRet != 0) {
            if (iRet == -60012)
                return false;
            else
                throw new SMException(iRet);
        }

        if(iRet == 0)
            haveKey = true;

        return haveKey;
    }

    static public void importSM2Cert(String desc, String value) throws SMException {
        int iRet = SMUtilsV2.TSMStorageImportSM2Cert(desc, value);

        if(iRet != 0) throw new SMException(iRet);
    }

    /**
     * Certificates are exported as a String through the same one-slot output pattern, with -60012
     * mapped to null.
     */
    static public String exportSM2Cert(String desc) throws SMException {
        String[] value = new String[1];

        int iRet = SMUtilsV2.TSMStorageExportSM2Cert(desc, value);

        if(iRet != 0) {
            if (iRet == -60012)
                return null;
            else
                throw new SMException(iRet);
        }

        return value[0];
    }

    static public void updateSM2Cert(String desc, String value) throws SMException {
        int iRet = SMUtilsV2.TSMStorageUpdateSM2Cert(desc, value);

        if(iRet != 0) throw new SMException(iRet);
    }

    static public void deleteSM2Cert(String desc) throws SMException {
        int iRet = SMUtilsV2.TSMStorageDeleteSM2Cert(desc);

        if(iRet != 0) throw new SMException(iRet);
    }

    /**
     * Follows the same rule as the key checks: zero means present, -60012 gives false, and other
     * statuses throw.
     */
    static public boolean checkSM2Cert(String desc) throws SMException {
        boolean haveCert = false;

        int iRet = SMUtilsV2.TSMStorageCheckSM2Cert(desc);

        if(iRet != 0) {
            if (iRet == -60012)
                return false;
            else
                throw new SMException(iRet);
        }

        if(iRet == 0)
            haveCert = true;

        return haveCert;
    }
}
