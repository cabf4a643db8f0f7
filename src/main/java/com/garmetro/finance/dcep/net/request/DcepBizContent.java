package com.garmetro.finance.dcep.net.request;

/**
 * The business content of a DCEP request, sent as JSON under "bizContent": the order (pay ticket
 * and number), the wallet and bank chosen, the security element, and a timestamp and sequence
 * number that make each request distinct. Fields left unset are left out.
 */
public class DcepBizContent {
    private String payTicket;
    private String orderNo;
    private String bindedWalletId;
    private String bankCode;
    private String timestamp;
    private String seqNo;
    private DcepSecurityElement securityElement;
    private String appSchema;
    private String payMethod;

    public void setPayTicket(String payTicket) {
        this.payTicket = payTicket;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setBindedWalletId(String bindedWalletId) {
        this.bindedWalletId = bindedWalletId;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setSecurityElement(DcepSecurityElement securityElement) {
        this.securityElement = securityElement;
    }

    public void setAppSchema(String appSchema) {
        this.appSchema = appSchema;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }
}
