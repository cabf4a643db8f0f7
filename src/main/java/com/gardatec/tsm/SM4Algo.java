/*
 * Wraps SM4 symmetric encryption over SMUtilsV2 and turns every non-zero status code into an
 * SMException carrying that code. The static methods do one-shot work (key generation, then ECB,
 * CBC, CTR and GCM encryption and decryption), each reading its result from a one-element array
 * that the SMUtilsV2 call fills. The instance methods stream one operation through a context
 * handle: stepInit opens it, stepUpdate feeds data through it and stepFinal closes it. Calls must
 * therefore run as init, then any number of updates, then final.
 */
package com.gardatec.tsm;

import com.gardatec.utils.SMUtilsV2;

/**************************************************
 * <p>SM4 相关功能
 **************************************************/
public class SM4Algo extends SMAlgoBase {

    //返回生成的SM4秘钥间接结果
    public static byte[] generateKey() throws SMException {
        int ret;
        // Slot 0 of this one-element array receives the new key; the other methods use the same
        // pattern for their outputs.
        byte [][] pOutKey = new byte[1][];
        ret = SMUtilsV2.TSMCryptoSM4GenerateKey(pOutKey);
        if (ret != 0) {
            throw new SMException(ret);
        }
        return pOutKey[0];
    }

    //返回 密文的间接结果
    public static byte[] ecbEncrypt(byte[] plain, byte[] key) throws SMException
    {
        int ret;
        byte[][] pOutCipher = new byte[1][];
        ret = SMUtilsV2.TSMCryptoSM4ECBEncrypt(plain, key, pOutCipher);
        if (ret != 0) {
            throw new SMException(ret);
        }
        return pOutCipher[0];
    }

    //返回明文 的间接结果
    public static byte[] ecbDecrypt(byte[] cipher, byte[] key) throws SMException
    {
        int ret;
        byte[][] pOutPlain = new byte[1][];
        ret = SMUtilsV2.TSMCryptoSM4ECBDecrypt(cipher, key, pOutPlain);
        if (ret != 0) {
            throw new SMException(ret);
        }
        return pOutPlain[0];
    }

    //返回 密文的间接结果
    public static byte[] cbcEncrypt(byte[] plain, byte[] key, byte[] iv) throws SMException
    {
        int ret;
        byte[][] pOutCipher = new byte[1][];
        ret = SMUtilsV2.TSMCryptoSM4CBCEncrypt(plain, key, iv, pOutCipher);
        if(ret != 0) {
            throw new SMException(ret);
        }
        return pOutCipher[0];
    }

    //返回明文 的间接结果
    public static byte[] cbcDecrypt(byte[] cipher, byte[] key, byte[] iv) throws SMException
    {
        int ret;
        byte[][] pOutPlain = new byte[1][];
        ret = SMUtilsV2.TSMCryptoSM4CBCDecrypt(cipher, key, iv, pOutPlain);
        if(ret != 0) {
            throw new SMException(ret);
        }
        return pOutPlain[0];
    }

    //返回 密文的间接结果
    public static byte[] ctrEncrypt(byte[] plain, byte[] key, byte[] ctr) throws SMException
    {
        int ret;
        byte[][] pOutCipher = new byte[1][];
        // ctr is the starting counter block, and ctrDecrypt needs the same key and counter to undo
        // this.
        ret = SMUtilsV2.TSMCryptoSM4CTREncrypt(plain, key, ctr, pOutCipher);
        if(ret != 0) {
            throw new SMException(ret);
        }
        return pOutCipher[0];
    }

    //返回明文 的间接结果
    public static byte[] ctrDecrypt(byte[] cipher, byte[] key, byte[] ctr) throws SMException
    {
        int ret;
        byte[][] pOutPlain = new byte[1][];
        ret = SMUtilsV2.TSMCryptoSM4CTRDecrypt(cipher, key, ctr, pOutPlain);
        if(ret != 0) {
            throw new SMException(ret);
        }
        return pOutPlain[0];
    }

    //返回密文的间接结果
    public static byte[][] gcmEncrypt(byte[] plain, byte[] key, byte[] iv, byte[] aData) throws SMException
    {
        int ret;
        byte[][] pOutCipher = new byte[1][];
        byte[][] pOutTag = new byte[1][];
        ret = SMUtilsV2.TSMCryptoSM4GCMEncrypt(plain, key, iv, aData, pOutCipher, pOutTag);
        if(ret != 0) {
            throw new SMException(ret);
        }
        // The result is {cipher, tag}; the tag must be passed back to gcmDecrypt with the same
        // key, iv and aData.
        byte[][] out = new byte[2][];
        out[0] = pOutCipher[0];
        out[1] = pOutTag[0];
        return out;
    }

    //参数中的TAG，成功时返回明文的间接的结果
    public static byte[] gcmDecrypt(byte[] cipher, byte[] tag, byte[] key, byte[] iv, byte[] aData) throws SMException
    {
        int ret;
        byte[][] pOutPlain = new byte[1][];
        ret = SMUtilsV2.TSMCryptoSM4GCMDecrypt(cipher, tag, key, iv, aData, pOutPlain);
        // Plaintext is returned only when the call gives 0; any other code, whatever its cause,
        // becomes an SMException.
        if(ret != 0) {
            throw new SMException(ret);
        }
        return pOutPlain[0];
    }

    private SMTypes.SM4PaddingFormat mPaddingFormat;
    private SMTypes.SM4ModeType mModeType;
    private SMTypes.SM4CalcType mCalcType;
    /**
     * Handle from TSMCryptoSM4Init; while it is 0, stepUpdate and stepFinal throw
     * SMException(-6504) without calling SMUtilsV2.
     */
    private long mSM4Context;

    public void stepInit(byte[] key, byte[] iv, byte[] aData, SMTypes.SM4PaddingFormat paddingFormat, SMTypes.SM4ModeType modeType, SMTypes.SM4CalcType calcType) throws SMException {
        int ret;
        long [] pctx = new long[1];
        // Enum ordinals travel as the integer codes, so reordering constants in SMTypes changes
        // what SMUtilsV2 receives.
        ret = smUtilsV2.TSMCryptoSM4Init(key,iv,aData,paddingFormat.ordinal(),modeType.ordinal(),calcType.ordinal(),pctx);
        if (ret != 0) {
            throw new SMException(ret);
        }
        // These fields change only after a successful init, so a failed init leaves an earlier
        // open handle in place.
        mPaddingFormat = paddingFormat;
        mModeType = modeType;
        mCalcType = calcType;
        mSM4Context = pctx[0];
    }

    public byte[] stepUpdate(byte[] data) throws SMException {
        int ret;

        if (mSM4Context == 0) {
            throw new SMException(-6504);
        }
        byte[][] pOutCipher = new byte[1][];
        ret = smUtilsV2.TSMCryptoSM4Update(mSM4Context, data, pOutCipher);
        if (ret != 0) {
            // A failed update drops the handle, so the caller must call stepInit again before any
            // further step.
            mSM4Context = 0;
            throw new SMException(ret);
        }
        return pOutCipher[0];
    }

    public byte[][] stepFinal(byte[] tag) throws SMException {
        int ret;

        if (mSM4Context == 0) {
            throw new SMException(-6504);
        }
        byte[][] pOutCipher = new byte[1][];
        byte[][] pOutTag = null;
        // Only GCM encryption allocates a tag slot; in every other case null goes in, while the
        // caller's tag argument is passed through unchanged.
        if (mModeType == SMTypes.SM4ModeType.kSM4GCM && mCalcType == SMTypes.SM4CalcType.kSM4Encryption) {
            pOutTag = new byte[1][];
        }
        ret = smUtilsV2.TSMCryptoSM4Final(mSM4Context, tag, mPaddingFormat.ordinal(), mModeType.ordinal(), mCalcType.ordinal(), pOutCipher, pOutTag);
        if (ret != 0) {
            throw new SMException(ret);
        }
        // The handle is cleared only after a successful final; on failure it stays set.
        mSM4Context = 0;
        // The result is {output}, or {output, tag} for GCM encryption.
        if (pOutTag == null) {
            return new byte[][] {pOutCipher[0]};
        } else {
            return new byte[][] {pOutCipher[0],pOutTag[0]};
        }
    }

}
