// Part of the broker-server stand-in (see BrokerServer): the account-opening server, which the
// web shell's account opening asks through 32060 (its funcNO names the job), and the self video's
// uploads (40893, 40802).
package com.zalravel.stub.server;

import com.zalravel.android.simple.app.TztNetWork;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

/**
 * 32060 by funcNO: 501529 issues the X.509 certificate of a PKCS#10 request (pkcs10) for its own
 * key and subject, signed with this server's issuer key (made at start; java.security signs and
 * checks, BouncyCastle lays out what Java's API cannot: the request read, the certificate built).
 * The video witness queue: 501570 queues the user_id (location: the place in the queue), 501575
 * says whether it is the user's turn (flag: the first waiting, with a room of witness.txt free),
 * 501585 hands the user that room (conn_str address:port:room), 501586 counts the users waiting up
 * to the user (count, -1 when not queued), 501597 (restart) and 501596 (cancel) leave the queue and
 * the room. 40893 and 40802 keep the self video's frame and video (ycdate) by userid.
 */
public final class AccountOpening {
	private final List<String[]> rooms;
	private final Map<String, String> roomUsers = new HashMap<String, String>();
	private final List<String> waiting = new ArrayList<String>();
	private final Map<String, byte[]> videos = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private final X500Name issuer = new X500Name("CN=Account Opening CA");
	private final KeyPair issuerKey;

	AccountOpening(String witness) {
		rooms = Answers.records(witness);
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			issuerKey = generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized boolean handle(int action, TztNetWork.Response req, TztNetWork.Response ans) {
		if (action == 40893 || action == 40802) {
			byte[] video = Base64.getMimeDecoder().decode(req.getString("ycdate", ""));
			videos.put(req.getString("userid", "") + (action == 40802 ? ".video" : ".frame"), video);
			ans.put("ErrorMessage", "已收到(" + video.length + "字节)");
			return true;
		}
		if (action != 32060) {
			return false;
		}
		String user = req.getString("user_id", "").trim();
		String room = roomOf(user);
		switch (req.getString("funcNO", "").trim()) {
		case "501529":
			issue(req.getString("pkcs10", ""), ans);
			break;
		case "501570":
			if (room == null && !waiting.contains(user)) {
				waiting.add(user);
			}
			ans.put("location", String.valueOf(waiting.indexOf(user) + 1));
			break;
		case "501575":
			ans.put("flag", String.valueOf(room != null || waiting.indexOf(user) == 0 && freeRoom() != null));
			break;
		case "501585":
			if (room == null && waiting.indexOf(user) == 0) {
				room = freeRoom();
			}
			if (room != null) {
				waiting.remove(user);
				roomUsers.put(room, user);
				String[] r = rooms.get(Integer.parseInt(room));
				ans.put("conn_str", r[0] + ":" + r[1] + ":" + r[2]);
			}
			break;
		case "501586":
			ans.put("count", String.valueOf(waiting.contains(user) ? waiting.indexOf(user) + 1 : -1));
			break;
		case "501597":
		case "501596":
			waiting.remove(user);
			roomUsers.remove(room);
			break;
		default:
			return false;
		}
		return true;
	}

	/** What the self video of userid uploaded: its video (40802) or its frame (40893); null when none. */
	public synchronized byte[] upload(String userid, int action) {
		return videos.get(userid + (action == 40802 ? ".video" : ".frame"));
	}

	/** The room (its index in witness.txt) the user holds, or null. */
	private String roomOf(String user) {
		for (Map.Entry<String, String> e : roomUsers.entrySet()) {
			if (e.getValue().equals(user)) {
				return e.getKey();
			}
		}
		return null;
	}

	private String freeRoom() {
		for (int i = 0; i < rooms.size(); i++) {
			if (!roomUsers.containsKey(String.valueOf(i))) {
				return String.valueOf(i);
			}
		}
		return null;
	}

	/** The certificate of a request whose signature its own key checks; refused otherwise. */
	private void issue(String pkcs10, TztNetWork.Response ans) {
		try {
			CertificationRequest request = CertificationRequest.getInstance(Base64.getMimeDecoder().decode(pkcs10));
			CertificationRequestInfo info = request.getCertificationRequestInfo();
			Signature check = Signature.getInstance("SHA256withRSA");
			check.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(info.getSubjectPublicKeyInfo().getEncoded())));
			check.update(info.getEncoded());
			if (!PKCSObjectIdentifiers.sha256WithRSAEncryption.equals(request.getSignatureAlgorithm().getAlgorithm())
					|| !check.verify(request.getSignature().getOctets())) {
				Answers.fail(ans, -1, "证书请求签名有误");
				return;
			}
			BigInteger serial = new BigInteger(63, random).setBit(62);
			Date start = new Date(System.currentTimeMillis() - 60000L);
			Date end = new Date(start.getTime() + 365L * 86400000L);
			AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
			V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
			tbs.setSerialNumber(new ASN1Integer(serial));
			tbs.setIssuer(issuer);
			tbs.setSubject(info.getSubject());
			tbs.setStartDate(new Time(start));
			tbs.setEndDate(new Time(end));
			tbs.setSubjectPublicKeyInfo(info.getSubjectPublicKeyInfo());
			tbs.setSignature(algorithm);
			TBSCertificate certInfo = tbs.generateTBSCertificate();
			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initSign(issuerKey.getPrivate());
			signer.update(certInfo.getEncoded());
			ASN1EncodableVector cert = new ASN1EncodableVector();
			cert.add(certInfo);
			cert.add(algorithm);
			cert.add(new DERBitString(signer.sign()));
			String sn = serial.toString(16).toUpperCase();
			ans.put("p7cert", Base64.getEncoder().encodeToString(new DERSequence(cert).getEncoded()));
			ans.put("cert_id", sn);
			ans.put("cert_sn", sn);
			ans.put("cert_dn", info.getSubject().toString());
			ans.put("cert_status", "0");
			ans.put("cert_start_time", String.valueOf(start.getTime() / 1000));
			ans.put("cert_end_time", String.valueOf(end.getTime() / 1000));
		} catch (Exception e) {
			Answers.fail(ans, -1, "证书请求有误");
		}
	}
}
