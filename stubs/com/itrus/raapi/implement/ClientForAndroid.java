// Stand-in for the certificate client (outside code, no registry serves it), done with
// java.security: GenCSR makes an RSA key pair and a PKCS#10 request signed with it (Base64 DER),
// ImportCert stores the issued X.509 certificate with that key in a PKCS#12 key store in the app's
// files folder, and SignMessageBYTE signs with a stored key. PINs guard the key store. The
// maker's licence check is not rebuilt: SetLicense always refuses.
package com.itrus.raapi.implement;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ClientForAndroid {
	private static ClientForAndroid instance;

	private final File storeFile;
	private final File pinFile;
	private KeyPair pendingKey;
	private String adminPin;
	private String userPin;
	private boolean verified;
	private String lastError = "";

	private ClientForAndroid(Context context) {
		File dir = context.getApplicationContext().getFilesDir();
		storeFile = new File(dir, "raapi_certs.p12");
		pinFile = new File(dir, "raapi_pins");
		String[] pins = readPins();
		adminPin = pins[0];
		userPin = pins[1];
	}

	public static synchronized ClientForAndroid getInstance(Context context) {
		File dir = context.getApplicationContext().getFilesDir();
		if (instance == null || !instance.storeFile.getParentFile().equals(dir))
			instance = new ClientForAndroid(context);
		return instance;
	}

	/** The maker's licence check is not rebuilt: every licence is refused (-1). */
	public int SetLicense(String license) {
		return fail(-1, "licence refused");
	}

	/** Sets the administrator PIN (the old one must match once one is set). */
	public int CSetAdminPIN(String oldPin, String newPin, int type) {
		if (adminPin != null && !adminPin.equals(oldPin))
			return fail(-2, "admin PIN does not match");
		adminPin = newPin;
		return savePins();
	}

	/** Sets the user PIN, allowed with the administrator PIN. */
	public int CInitUserPIN(String admin, String newPin) {
		if (adminPin == null || !adminPin.equals(admin))
			return fail(-2, "admin PIN does not match");
		userPin = newPin;
		return savePins();
	}

	public int VerifyUserPIN(String container, String pin, int type) {
		verified = userPin != null && userPin.equals(pin);
		return verified ? 0 : fail(-3, "user PIN does not match");
	}

	public String GetLastErrInfo() {
		return lastError;
	}

	/**
	 * A new key pair and its PKCS#10 request (Base64 of the DER) for the subject CN=name,
	 * serialNumber=idNo, E=email, OU=unit, description=info; "" on failure.
	 */
	public String GenCSR(String name, String idNo, String email, String unit, String info, int keyLength,
			String algorithm) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
			generator.initialize(keyLength);
			KeyPair pair = generator.generateKeyPair();
			byte[] subject = Der.seq(Der.rdn("2.5.4.3", Der.utf8(name)), Der.rdn("2.5.4.5", Der.printable(idNo)),
					Der.rdn("1.2.840.113549.1.9.1", Der.ia5(email)), Der.rdn("2.5.4.11", Der.utf8(unit)),
					Der.rdn("2.5.4.13", Der.utf8(info)));
			byte[] requestInfo = Der.seq(Der.integer(BigInteger.ZERO), subject, pair.getPublic().getEncoded(),
					Der.tag(0xa0, new byte[0]));
			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initSign(pair.getPrivate());
			signer.update(requestInfo);
			byte[] request = Der.seq(requestInfo, Der.seq(Der.oid("1.2.840.113549.1.1.11"), Der.tag(0x05, new byte[0])),
					Der.bitString(signer.sign()));
			pendingKey = pair;
			lastError = "";
			return Base64.encodeToString(request, Base64.NO_WRAP);
		} catch (Exception e) {
			fail(-4, e.toString());
			return "";
		}
	}

	/**
	 * Stores the certificate (Base64 DER) with the key of the last request, when its public key is
	 * that key's; 0 on success.
	 */
	public int ImportCert(String container, String certificate) {
		try {
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.decode(certificate, Base64.DEFAULT)));
			if (pendingKey == null
					|| !Arrays.equals(cert.getPublicKey().getEncoded(), pendingKey.getPublic().getEncoded()))
				return fail(-5, "the certificate is not of the requested key");
			KeyStore store = loadStore();
			store.setKeyEntry(cert.getSerialNumber().toString(16).toUpperCase(), pendingKey.getPrivate(),
					storePassword(), new Certificate[] { cert });
			saveStore(store);
			pendingKey = null;
			lastError = "";
			return 0;
		} catch (Exception e) {
			return fail(-6, e.toString());
		}
	}

	/** The ids of the stored certificates, at most count of them from start. */
	public String[] FilterCert(String issuer, String subject, String serial, int start, int count) {
		try {
			List<String> ids = Collections.list(loadStore().aliases());
			List<String> result = new ArrayList<String>();
			for (int i = start; i < ids.size() && result.size() < count; i++)
				result.add(ids.get(i));
			return result.toArray(new String[0]);
		} catch (Exception e) {
			fail(-7, e.toString());
			return new String[0];
		}
	}

	public CertAttribute GetCertAttribute(String id) {
		CertAttribute attribute = new CertAttribute();
		try {
			X509Certificate cert = (X509Certificate) loadStore().getCertificate(id);
			if (cert != null) {
				attribute.SerialNumber = cert.getSerialNumber().toString(16).toUpperCase();
				attribute.SubjectDN = cert.getSubjectX500Principal().getName();
			}
		} catch (Exception e) {
			fail(-7, e.toString());
		}
		return attribute;
	}

	/** The Base64 signature of data with the stored key id; the user PIN must be verified. */
	public String SignMessageBYTE(byte[] data, String id, String hash, int type) {
		if (!verified) {
			fail(-3, "user PIN not verified");
			return "";
		}
		try {
			PrivateKey key = (PrivateKey) loadStore().getKey(id, storePassword());
			Signature signer = Signature.getInstance(hash.replace("-", "") + "withRSA");
			signer.initSign(key);
			signer.update(data);
			return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			fail(-8, e.toString());
			return "";
		}
	}

	private char[] storePassword() {
		return (userPin == null ? "" : userPin).toCharArray();
	}

	private KeyStore loadStore() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		if (storeFile.exists()) {
			InputStream in = new FileInputStream(storeFile);
			try {
				store.load(in, storePassword());
			} finally {
				in.close();
			}
		} else {
			store.load(null, null);
		}
		return store;
	}

	private void saveStore(KeyStore store) throws Exception {
		OutputStream out = new FileOutputStream(storeFile);
		try {
			store.store(out, storePassword());
		} finally {
			out.close();
		}
	}

	private String[] readPins() {
		String[] pins = { null, null };
		try {
			InputStream in = new FileInputStream(pinFile);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			int len;
			while ((len = in.read(buffer)) != -1)
				data.write(buffer, 0, len);
			in.close();
			String[] lines = new String(data.toByteArray(), StandardCharsets.UTF_8).split("\n", -1);
			pins[0] = lines[0].length() > 0 ? lines[0] : null;
			pins[1] = lines.length > 1 && lines[1].length() > 0 ? lines[1] : null;
		} catch (IOException e) {
		}
		return pins;
	}

	private int savePins() {
		try {
			OutputStream out = new FileOutputStream(pinFile);
			out.write(((adminPin == null ? "" : adminPin) + "\n" + (userPin == null ? "" : userPin))
					.getBytes(StandardCharsets.UTF_8));
			out.close();
			lastError = "";
			return 0;
		} catch (IOException e) {
			return fail(-9, e.toString());
		}
	}

	private int fail(int code, String message) {
		lastError = message;
		return code;
	}
}
