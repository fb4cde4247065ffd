/*
 * Tests ChainCleaner with certificates made fresh for each test: root signs itself, root signs
 * intermediate, and intermediate signs a leaf named localhost. Each test passes these chains in
 * some order, sometimes with extra certificates, and checks that the cleaned list comes back leaf
 * first in signing order. Trust comes from the lambda built by trusting, which matches a
 * certificate's issuer name to a trusted subject and then confirms the match by verifying the
 * signature with that subject's key. The tests cover reordering, dropping unrelated certificates,
 * refusing a chain with no trusted signer, a cap on chain length, and a trusted self-signed leaf.
 */
package app.tls.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

/** A caller cleans the chain a server presented, with its own index of trusted certificates. */
public class ChainCleanerTest {

  /**
   * JUnit makes a new instance for each test, so every test gets its own keys and certificates.
   */
  private final Cert root = new Cert("Root", null);
  private final Cert intermediate = new Cert("Intermediate", root);
  private final Cert leaf = new Cert("localhost", intermediate);

  @Test public void putsChainInSigningOrderAndDropsWhatSignsNothing() throws Exception {
    Cert stranger = new Cert("Stranger", null);
    List<Certificate> expected = Arrays.asList(leaf.cert, intermediate.cert, root.cert);

    // Stranger signs itself and nothing in the chain, so it is dropped, and root is put last even
    // though it was given second.
    assertEquals(expected, clean(trusting(root), leaf, stranger, root, intermediate));
    // Root is not presented here, yet the expected list ends with it, so the cleaner adds the
    // trusted certificate that the index returns.
    assertEquals(expected, clean(trusting(root), leaf, intermediate));
  }

  @Test public void refusesChainWithoutTrustedSigner() {
    Cert otherRoot = new Cert("Other Root", null);

    SSLPeerUnverifiedException e = assertThrows(SSLPeerUnverifiedException.class,
        () -> clean(trusting(otherRoot), leaf, intermediate, root));
    assertTrue(e.getMessage().startsWith("Failed to find a trusted cert"));
  }

  @Test public void followsAtMostNineSigners() throws Exception {
    // leaf, 8 intermediates, root: nine signers
    assertEquals(10, clean(trusting(root), leafBelow(8)).size());
    // leaf, 9 intermediates, root: ten signers
    SSLPeerUnverifiedException e = assertThrows(SSLPeerUnverifiedException.class,
        () -> clean(trusting(root), leafBelow(9)));
    assertTrue(e.getMessage().startsWith("Certificate chain too long"));
  }

  @Test public void trustedLeafAloneIsNotAddedTwice() throws Exception {
    Cert selfSigned = new Cert("localhost", null);

    // The self-signed leaf is both the first element and the trust anchor, and it must appear only
    // once.
    assertEquals(Collections.singletonList(selfSigned.cert), clean(trusting(selfSigned), selfSigned));
  }

  private static List<Certificate> clean(TrustRootIndex index, Cert... chain)
      throws SSLPeerUnverifiedException {
    List<Certificate> certs = new ArrayList<>();
    for (Cert c : chain) {
      certs.add(c.cert);
    }
    // Every chain here names "localhost" as its leaf CN, so this host name matches it.
    return new ChainCleaner(index).clean(certs, "localhost");
  }

  /** A leaf and the given number of intermediates between it and root, leaf first. */
  private Cert[] leafBelow(int intermediates) {
    List<Cert> chain = new ArrayList<>();
    Cert signer = root;
    for (int i = 0; i < intermediates; i++) {
      signer = new Cert("Intermediate " + i, signer);
      // Inserting at index 0 puts each newer intermediate ahead of the one that signed it. For 2
      // the array is [localhost, Intermediate 1, Intermediate 0], and root is left out for the
      // index to supply.
      chain.add(0, signer);
    }
    chain.add(0, new Cert("localhost", signer));
    return chain.toArray(new Cert[0]);
  }

  /** The caller's part: an index over the certificates it trusts. */
  private static TrustRootIndex trusting(Cert... trusted) {
    return cert -> {
      for (Cert c : trusted) {
        // The name match alone is not enough. A certificate with the same issuer name but a
        // different signing key fails verify, and the loop tries the next trusted certificate. The
        // lambda returns null when none of them verifies.
        if (c.cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
          try {
            cert.verify(c.cert.getPublicKey());
            return c.cert;
          } catch (Exception e) {
            // same name, other key
          }
        }
      }
      return null;
    };
  }

  /** A key pair and its certificate, signed by the issuer given or by itself. */
  private static final class Cert {
    final X500Name name;
    final KeyPair keys;
    final X509Certificate cert;

    Cert(String name, Cert issuer) {
      try {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        keys = generator.generateKeyPair();
        this.name = new X500Name("CN=" + name);
        Date now = new Date();
        // With no issuer the certificate names itself and signs with its own key. The serial comes
        // from nanoTime and the certificate is valid for one day from now.
        cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
            issuer == null ? this.name : issuer.name, BigInteger.valueOf(System.nanoTime()), now,
            new Date(now.getTime() + 86_400_000L), this.name, keys.getPublic())
            .build(new JcaContentSignerBuilder("SHA256withECDSA")
                .build((issuer == null ? keys : issuer.keys).getPrivate())));
      } catch (Exception e) {
        // Checked exceptions from key generation and signing are wrapped, so the constructor can
        // be used in field initializers.
        throw new IllegalStateException(e);
      }
    }
  }
}
