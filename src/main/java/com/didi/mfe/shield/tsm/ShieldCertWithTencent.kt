/*
 * Implements ShieldCert by forwarding each call to one SMCert from the com.gardatec.tsm library.
 * init and destroy call its init and free, and the calls on smCert belong between them. The PEM
 * and DER conversions are called on the SMCert class, not on smCert.
 */
package com.didi.mfe.shield.tsm

import com.didi.mfe.shield.api.ShieldCert
import com.gardatec.tsm.SMCert
import com.gardatec.tsm.SMTypes
import org.json.JSONObject

class ShieldCertWithTencent : ShieldCert {
  private val smCert = SMCert()
  override fun init() {
    smCert.init()
  }

  override fun destroy() {
    smCert.free()
  }

  override fun getSM2CertItemName(cert: String): JSONObject? {
    val itemAll = smCert.getX509SM2CertItem(cert, SMTypes.TSMCertX509ItemType.kTSMCERTItemALL)
    // The library's bytes are read as UTF-8 and must form a JSON object, or the JSONObject
    // constructor throws.
    return JSONObject(String(itemAll))
  }

  override fun pubKey(cert: String): String {
    return String(
      smCert.getX509SM2CertItem(
        cert,
        SMTypes.TSMCertX509ItemType.kTSMCERTItemPubkey
      )
    )
  }

  override fun checkCertRoot(cert: String): Boolean {
    return smCert.checkX509SM2CertRoot(cert)
  }

  override fun verifyX509SM2CertChain(cert: String, caPems: Array<String?>) : Boolean {
    return smCert.verifyX509SM2CertChain(cert, caPems)
  }

  override fun convertX509PEM2DER(cert: String): ByteArray? {
    return SMCert.convertX509PEM2DER(cert)
  }

  override fun convertX509DER2PEM(der: ByteArray): String? {
    return SMCert.convertX509DER2PEM(SMTypes.TSMCertPEMType.kTSMCertPEMTypeCert, der)
  }
}
