/*
 * Tests the certificate request flow of MainActivity. A link handed to the web view's URL
 * dispatcher makes the app send a request carrying a PKCS#10 field to the request server, and the
 * page loaded afterwards tells success from failure. One test answers with BrokerServer; the other
 * uses a PacketServer whose answer is built by issue, which certifies either the request's own key
 * or a different one. The local web server is stopped after each test.
 */
package com.zalravel.cert.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.zalravel.android.simple.app.TztNetWork;
import com.zalravel.android.simple.web.LocalWebServer;
import com.zalravel.stub.server.BrokerServer;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

	@After
	public void stopTheLocalServer() {
		LocalServers.stop();
	}

	/** The account-opening server's part: a certificate for the request's key, signed by a test CA. */
	private static String issue(String pkcs10, BigInteger serial, boolean forAnotherKey) {
		// Decodes the Base64 request and generates a fresh 1024-bit RSA issuer key on every call.
		// It builds a version 3 certificate valid from one minute ago to one day ahead (60000 and
		// 86400000 ms). With forAnotherKey, the certificate carries a newly generated public key
		// instead of the request's. The to-be-signed part is DER-encoded, signed with
		// SHA256withRSA, and wrapped together with the algorithm and the signature into the
		// certificate sequence, which is returned as Base64.
		try {
			CertificationRequest request = CertificationRequest.getInstance(Base64.decode(pkcs10, Base64.DEFAULT));
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			KeyPair ca = generator.generateKeyPair();
			AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
			V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
			tbs.setSerialNumber(new ASN1Integer(serial));
			tbs.setIssuer(new X500Name("CN=Test CA"));
			tbs.setSubject(request.getCertificationRequestInfo().getSubject());
			tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 60000)));
			tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L)));
			tbs.setSubjectPublicKeyInfo(forAnotherKey
					? SubjectPublicKeyInfo.getInstance(generator.generateKeyPair().getPublic().getEncoded())
					: request.getCertificationRequestInfo().getSubjectPublicKeyInfo());
			tbs.setSignature(algorithm);
			TBSCertificate info = tbs.generateTBSCertificate();
			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initSign(ca.getPrivate());
			signer.update(info.getEncoded());
			ASN1EncodableVector cert = new ASN1EncodableVector();
			cert.add(info);
			cert.add(algorithm);
			cert.add(new DERBitString(signer.sign()));
			return Base64.encodeToString(new DERSequence(cert).getEncoded(), Base64.DEFAULT);
		} catch (Exception e) {
			// Every failure is rethrown as an AssertionError, an unchecked error.
			throw new AssertionError(e);
		}
	}

	/** Asks for a certificate through the link (10020 as the start page's cert()); returns the page loaded after the answer. */
	private static String request(MainActivity main, int port, String link) throws InterruptedException {
		// Points the app's request server at the local port before the link is fed, so the
		// certificate request goes there.
		ConfigUtils.getRequestServer().setAddress("127.0.0.1:" + port);
		// With no link given, a default action 10020 link asks for a type-0 certificate, with its
		// own success and failure pages.
		main.webView.getTztWebViewDealUrlData().onWebClientUrlLis(link == null
				? "http://action:10020/?cardid=110101199001010011&&tztcerttype=0&&urltrue=/kh/ok.htm&&urlfalse=/kh/no.htm" : link);
		String start = main.webView.getCurrWebTag();
		// Waits up to 250 rounds of 20 ms, about five seconds, until the current page tag changes,
		// idling the main looper each round so work the app posted there runs. If the tag never
		// changes, the start tag is returned and the caller's comparison fails.
		for (int i = 0; i < 250 && start.equals(main.webView.getCurrWebTag()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return main.webView.getCurrWebTag();
	}

	private static PacketServer server(boolean forAnotherKey) throws java.io.IOException {
		// Answers every request with error number 0 and a certificate issued for the request's
		// pkcs10 field; cert_sn is the serial 0x1234abcd written in upper-case hex.
		return new PacketServer(request -> {
			TztNetWork.Response answer = new TztNetWork.Response();
			answer.put("ErrorNo", "0");
			answer.put("p7cert", issue(request.getString("pkcs10"), BigInteger.valueOf(0x1234abcdL), forAnotherKey));
			answer.put("cert_sn", "1234ABCD");
			answer.put("cert_dn", "CN=测试1");
			return answer;
		});
	}

	private static MainActivity start() {
		// Builds MainActivity through its whole setup with the fromintent extra set, and returns
		// the running instance.
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromintent", "TztInitActivity"))
				.setup().get();
	}

	@Test
	public void theStandInIssuesEachRequestItsOwnCertificateWhichIsImported() throws Exception {
		// The broker's port is read back through port() for each request.
		BrokerServer broker = new BrokerServer(0);
		try {
			MainActivity main = start();
			String card = "cardid=110101199001010011&&userid=110101199001010011&&tztcerttype=0";
			assertEquals(LocalWebServer.getBaseUrl() + "/kh/ok.htm", request(main, broker.port(),
					"http://action:10020/?" + card + "&&urltrue=/kh/ok.htm&&urlfalse=/kh/no.htm"));
			// A non-empty serial and a non-empty signature over a sample string show the imported
			// certificate and its key are in use for type 0.
			String first = main.requestListener.getCertSN("0");
			assertTrue(first.length() > 0);
			assertTrue(main.requestListener.getSignature("order=1", "0").length() > 0);

			// a new request (10021) for another card: a new key, its own certificate
			card = "cardid=220102199202020022&&userid=220102199202020022&&tztcerttype=0";
			assertEquals(LocalWebServer.getBaseUrl() + "/kh/ok2.htm", request(main, broker.port(),
					"http://action:10021/?" + card + "&&urltrue=/kh/ok2.htm&&urlfalse=/kh/no.htm"));
			// A second request with a new card must replace the stored serial, and the stored user
			// id must now be the second card's.
			assertNotEquals(first, main.requestListener.getCertSN("0"));
			assertEquals("220102199202020022", main.getStoredValue(main.buildKey("usid", "0")));
			assertTrue(main.requestListener.getSignature("order=2", "0").length() > 0);
		} finally {
			broker.stop();
		}
	}

	@Test
	public void aCertificateOfAnotherKeyIsRefused() throws Exception {
		// Try-with-resources closes the PacketServer when the test ends, whether or not it passes.
		try (PacketServer server = server(true)) {
			MainActivity main = start();
			assertEquals(LocalWebServer.getBaseUrl() + "/kh/no.htm", request(main, server.port(), null));
			// A refused certificate leaves the type-0 serial empty.
			assertEquals("", main.requestListener.getCertSN("0"));
		}
	}
}
