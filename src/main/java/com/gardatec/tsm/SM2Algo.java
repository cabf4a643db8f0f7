/*
 * Generates SM2 key pairs and encrypts or decrypts with them through Bouncy Castle, sharing one
 * curve domain that is built once for all instances. init supplies a SecureRandom and free drops
 * it, but random() makes a fresh one whenever none is held, so no call order is required. Keys and
 * ciphertexts that can't be used come back as SMException with code -1.
 */
package com.gardatec.tsm;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 on the SM2P256V1 curve: key pairs and public-key encryption. Keys are hex: the public key
 * is the uncompressed point (04 || X || Y), the private key the scalar. Ciphertexts are raw
 * 04 || C1 || C3 || C2.
 */
public class SM2Algo {

    /** Error code of a key or ciphertext that can't be used. */
    private static final int ERROR_BAD_INPUT = -1;

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    private SecureRandom random;

    public void init() {
        random = new SecureRandom();
    }

    public void free() {
        random = null;
    }

    /** [0] the public key, [1] the private key, both hex. */
    public String[] keyPairGenerate() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, random()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        ECPublicKeyParameters publicKey = (ECPublicKeyParameters) pair.getPublic();
        ECPrivateKeyParameters privateKey = (ECPrivateKeyParameters) pair.getPrivate();
        // The scalar is zero-padded to 64 hex digits, so a small d such as 0x1f still gives a
        // 32-byte key: 62 zeros followed by "1f".
        String privateHex = String.format("%064x", privateKey.getD());
        // The uncompressed point is 65 bytes, so the public key is 130 hex digits beginning with
        // 04.
        return new String[]{Hex.toHexString(publicKey.getQ().getEncoded(false)), privateHex};
    }

    public byte[] encrypt(byte[] data, String publicKeyHex) throws SMException {
        return encrypt(data, publicKeyHex, SMTypes.SM2CipherFormat.kSM2Cipher04C1C3C2Raw);
    }

    public byte[] encrypt(byte[] data, String publicKeyHex, SMTypes.SM2CipherFormat cipherFormat) throws SMException {
        try {
            ECPublicKeyParameters key = new ECPublicKeyParameters(
                    CURVE.getCurve().decodePoint(Hex.decode(publicKeyHex)), DOMAIN);
            // C1C3C2 output is the 65-byte point C1, then the 32-byte SM3 digest C3, then C2 as
            // long as the data, so 16 bytes of data become 113 bytes.
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(key, random()));
            return engine.processBlock(data, 0, data.length);
        } catch (IllegalArgumentException | InvalidCipherTextException e) {
            throw new SMException(ERROR_BAD_INPUT);
        }
    }

    public byte[] decrypt(byte[] cipher, String privateKeyHex) throws SMException {
        try {
            // A private key that isn't hex throws NumberFormatException, which this
            // IllegalArgumentException catch also covers.
            ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(privateKeyHex, 16), DOMAIN);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(false, key);
            return engine.processBlock(cipher, 0, cipher.length);
        } catch (IllegalArgumentException | InvalidCipherTextException e) {
            // InvalidCipherTextException here includes a C3 digest that doesn't match the
            // decrypted data.
            throw new SMException(ERROR_BAD_INPUT);
        }
    }

    private SecureRandom random() {
        return random != null ? random : new SecureRandom();
    }
}
