package com.zalravel.android.simple.tool.web;

import java.util.Map;

/**
 * 页面请求相关的回调
 */
public interface TztWebViewRequestListener {
    
    /**
     * 当页面读取本地数据的时候触发
     * @param sKey
     * @return sValue
     */
    public String getLocalData(String sKey);
    
    /**
     * 页面需要用签名的方式提交数据,返回签名串
     * @param sParam
     * @param sCertSN
     * @return sCertSN/sSignData
     */
    public String getSignature(String sParam,String sCertSN);
	
	 /**
     * 查询证书流水号
     * @param sLog
     * @return null为获取证书流水号失败
     */
    public String getCertSN(String sLog);

	/**
	 * base64后的证书公钥
	 */
	public String getCertificateBase64String(String sCertSN);
    /**
     * 证书DN
     * @param sLog
     * @return null为获取DN失败
     */
    public String getCertDN(String sLog);
    
    /**
     * 签名串Map（用于请求接口的时候签名用）
     * @param sLog
     * @return Map
     */
    public Map getSignatureAddParam(String sLog);
}
