// Stand-in for the certificate client (outside code): what GetCertAttribute tells of one stored
// certificate.
package com.itrus.raapi.implement;

public class CertAttribute {
	/** The certificate's serial number, upper-case hexadecimal. */
	public String SerialNumber = "";
	/** The certificate's subject, RFC 2253 form. */
	public String SubjectDN = "";
}
