/*
 * Builds and reads SM2 X.509 certificates and certificate requests through a context handle owned
 * by each SMCert object. init creates the handle and free releases it, and each does nothing when
 * the handle is already in the wanted state. Every other instance method throws SMException(-6505)
 * while the handle is 0. The set methods, clearX509Items, the gen methods that return PEM text and
 * the item getters all pass that same handle to SMUtilsV2. The two static methods convert between
 * PEM and DER and need no context.
 */
package com.gardatec.tsm;

import com.gardatec.utils.SMUtilsV2;

/**************************************************
 * <p>SM2证书相关功能
 **************************************************/
public class SMCert extends SMAlgoBase {
    /**
     * This code is returned when the requested item is absent; all four item getters turn it into
     * a null result instead of an exception.
     */
    private static final int ERR_ASN1_GET_NAMEITEM = -11200;
    private long context; //TSMCertContext

    /**
     * Synchronized with free so the handle is not created and released at the same time; a second
     * init keeps the first handle.
     */
    public synchronized void init() throws SMException {
        if (context == 0) {
            long [] pctx = new long[1];
            int ret = smUtilsV2.TSMCertInitCtx(pctx);
            if (ret != 0) {
                throw new SMException(ret);
            }
            context = pctx[0];
        }
    }

    /**
     * If the release fails, the handle stays set, so a later free calls TSMCertFreeCtx again.
     */
    public synchronized void free() throws SMException {
        //第1次free
        if (context != 0) {
            int ret = smUtilsV2.TSMCertFreeCtx(context);
            if (ret != 0) {
                throw new SMException(ret);
            }
            context = 0;
        }
    }

    // 设置x509项 -- 二进制/字符串
    public void setX509Item(SMTypes.TSMCertX509ItemType item, byte[] data) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        // data.length is sent as the length, so null data throws NullPointerException before the
        // call.
        int ret = smUtilsV2.TSMCertSetX509Item(context, item.getValue(), data, data.length);
        if (ret != 0) {
            throw new SMException(ret);
        }
    }

    public void setX509Item(SMTypes.TSMCertX509ItemType item, int value) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        // This overload sends null data and puts value where the byte-array overload puts the
        // length.
        int ret = smUtilsV2.TSMCertSetX509Item(context, item.getValue(), null, value);
        if (ret != 0) {
            throw new SMException(ret);
        }
    }

    public void setX509CSRCommonItems(String cn, String country, String province, String city, String org, String email, String privateKey) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        // All common request fields go in one call, with privateKey passed as a string alongside
        // the subject names.
        int ret = smUtilsV2.TSMCertSetX509CSRCommonItems(context, cn, country, province, city, org, email, privateKey);
        if (ret != 0) {
            throw new SMException(ret);
        }
    }

    public void setX509CertCommonItems(String csr, String cacert, boolean bCA, String serialNumber, String privateKey, int days) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        // bCA is sent as 1 or 0; days and the other arguments are passed as given.
        int ret = smUtilsV2.TSMCertSetX509CertCommonItems(context, csr, cacert, bCA ? 1 : 0, serialNumber, privateKey, days);
        if (ret != 0) {
            throw new SMException(ret);
        }
    }

    public void clearX509Items() throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        int ret = smUtilsV2.TSMCertClearX509Items(context);
        if (ret != 0) {
            throw new SMException(ret);
        }
    }

    // 生成证书请求和证书 -- 返回二进制/字符串
    public String genX509SM2CSR() throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        String[] pOutPEM = new String[1];
        // The generated request comes back as PEM text in slot 0.
        int ret = smUtilsV2.TSMCertGenX509SM2CSR(context, pOutPEM);
        if (ret != 0) {
            throw new SMException(ret);
        }
        return pOutPEM[0];
    }

    public byte[] getX509SM2CSRItem(String csr, SMTypes.TSMCertX509ItemType item) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        byte[][] pData = new byte[1][];
        int[] pDataCount = new int[]{1}; //传入的是第几个cn，如果只有一个cn，填1
        // pDataCount goes in as the 1-based index of the value wanted; getX509SM2CSRItems reads it
        // back after the call as the total number of values.
        int ret = smUtilsV2.TSMCertGetX509SM2CSRItem(context, csr, item.getValue(), pDataCount, pData);
        if (ret != 0) {
            // A missing item yields null; any other non-zero code is thrown.
            if (ret == ERR_ASN1_GET_NAMEITEM) {
                return null;
            }
            throw new SMException(ret);
        } else {
            return pData[0];
        }
    }

    public byte[][] getX509SM2CSRItems(String csr, SMTypes.TSMCertX509ItemType item) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        byte[][] pData = new byte[1][];
        int[] pDataCount = new int[]{1}; //传入的是第几个cn，如果只有一个cn，填1
        int ret = smUtilsV2.TSMCertGetX509SM2CSRItem(context, csr, item.getValue(), pDataCount, pData);
        if (ret != 0) {
            if (ret == ERR_ASN1_GET_NAMEITEM) {
                return null;
            }
            throw new SMException(ret);
        } else {
            // With a single value, the one-element pData array itself is returned.
            int total = pDataCount[0];
            if (total == 1) {
                return pData;
            } else {
                // Example: with total 3 this makes a three-slot array, and slot 0 takes the first
                // value. The loop then requests indices 2 and 3 and stores them in slots 1 and 2.
                byte[][] pDatas = new byte[total][];
                pDatas[0] = pData[0];
                //获得第2到n个值
                for (int i = 2; i <= total; i++) {
                    pDataCount[0] = i;
                    // Clearing slot 0 means that a call which succeeds without writing stores null
                    // rather than the previous value.
                    pData[0] = null;
                    ret = smUtilsV2.TSMCertGetX509SM2CSRItem(context, csr, item.getValue(), pDataCount, pData);
                    if (ret == 0) {
                        pDatas[i - 1] = pData[0];
                    } else {
                        // Any failure after the first value aborts the whole read,
                        // ERR_ASN1_GET_NAMEITEM included, because only the first call maps that
                        // code to null.
                        throw new SMException(ret);
                    }
                }
                return pDatas;
            }
        }
    }

    public String genX509SM2Cert() throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        String[] pOutPEM = new String[1];
        int ret = smUtilsV2.TSMCertGenX509SM2Cert(context, pOutPEM);
        if (ret != 0) {
            throw new SMException(ret);
        }
        return pOutPEM[0];
    }

    public byte[] getX509SM2CertItem(String cert, SMTypes.TSMCertX509ItemType item) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        byte[][] pData = new byte[1][];
        int[] pDataCount = new int[]{1}; //传入的是第几个cn，如果只有一个cn，填1
        int ret = smUtilsV2.TSMCertGetX509SM2CertItem(context, cert, item.getValue(), pDataCount, pData);
        if (ret != 0) {
            if (ret == ERR_ASN1_GET_NAMEITEM) {
                return null;
            }
            throw new SMException(ret);
        } else {
            return pData[0];
        }
    }

    /**
     * This is the same indexed read as getX509SM2CSRItems, applied to a certificate through
     * TSMCertGetX509SM2CertItem.
     */
    public byte[][] getX509SM2CertItems(String cert, SMTypes.TSMCertX509ItemType item) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        byte[][] pData = new byte[1][];
        int[] pDataCount = new int[]{1}; //传入的是第几个cn，如果只有一个cn，填1
        int ret = smUtilsV2.TSMCertGetX509SM2CertItem(context, cert, item.getValue(), pDataCount, pData);
        if (ret != 0) {
            if (ret == ERR_ASN1_GET_NAMEITEM) {
                return null;
            }
            throw new SMException(ret);
        } else {
            int total = pDataCount[0];
            if (total == 1) {
                return pData;
            } else {
                byte[][] pDatas = new byte[total][];
                pDatas[0] = pData[0];
                //获得第2到n个值
                for (int i = 2; i <= total; i++) {
                    pDataCount[0] = i;
                    pData[0] = null;
                    ret = smUtilsV2.TSMCertGetX509SM2CertItem(context, cert, item.getValue(), pDataCount, pData);
                    if (ret == 0) {
                        pDatas[i - 1] = pData[0];
                    } else {
                        throw new SMException(ret);
                    }
                }
                return pDatas;
            }
        }
    }

    //成功时返回证书是否为跟的间接结果
    public boolean checkX509SM2CertRoot(String cert) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        // pRoot starts at 1, and any non-zero value left after the call reads as true.
        int[] pRoot = new int[]{1};
        int ret = smUtilsV2.TSMCertCheckX509SM2CertRoot(context, cert, pRoot);
        if (ret != 0) {
            throw new SMException(ret);
        }
        return pRoot[0] == 0 ? false : true;
    }

    public boolean verifyX509SM2CertChain(String cert, String[] certChain) throws SMException {
        if (context == 0) {
            throw new SMException(-6505);
        }
        // Any non-zero code from the chain check is thrown as an SMException carrying that code.
        int ret = smUtilsV2.TSMCertVerifyX509SM2CertChain(context, cert, certChain);
        if (ret != 0) {
            throw new SMException(ret);
        }
        return (ret == 0);
    }

    /**
     * This static method works without init and returns the DER bytes from slot 0.
     */
    public static byte[] convertX509PEM2DER(String cert) throws SMException {
        byte[][] DER = new byte[1][];
        int ret = SMUtilsV2.TSMCertX509PEM2DER(cert, DER);
        if (ret != 0) {
            throw new SMException(ret);
        }
        return DER[0];
    }

    public static String convertX509DER2PEM(SMTypes.TSMCertPEMType pemType, byte[] DER) throws SMException {
        String[] PEM = new String[1];
        // The PEM type's ordinal is the integer sent, so the order of constants in TSMCertPEMType
        // matters.
        int ret = SMUtilsV2.TSMCertX509DER2PEM(pemType.ordinal(), DER, PEM);
        if (ret != 0) {
            throw new SMException(ret);
        }
        return PEM[0];
    }
}
