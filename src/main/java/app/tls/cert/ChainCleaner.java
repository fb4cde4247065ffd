package app.tls.cert;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A certificate cleaner that uses the trusted roots in a {@link TrustRootIndex} to get a clean certificate
 * chain.
 */
public final class ChainCleaner extends CertificateCleaner {

  private final TrustRootIndex trustIndex;

  public ChainCleaner(TrustRootIndex trustIndex) {
    this.trustIndex = trustIndex;
  }

  /**
   * A certificate counts as signed by another only if its issuer name equals that certificate's
   * subject name and its signature verifies with that certificate's public key. Any verification
   * failure gives false instead of an exception.
   */
  private boolean isSignedBy(X509Certificate from, X509Certificate by) {
    if (!from.getIssuerDN().equals(by.getSubjectDN())) {
      return false;
    }
    try {
      from.verify(by.getPublicKey());
      return true;
    } catch (GeneralSecurityException e) {
      return false;
    }
  }

  @Override public List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    // Works on a copy, so removing used signers never changes the caller's list. The first entry
    // is taken as the leaf, so an empty chain throws NoSuchElementException here.
    Deque<Certificate> queue = new ArrayDeque(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());

    // follow at most 9 signers
    boolean foundTrustAnchor = false;
    // Each pass adds at most one certificate. After 9 passes without reaching a self-signed
    // trusted root or a dead end, the method throws "too long".
    for (int c = 0; c < 9; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
      // see if a trusted root signed this cert
      X509Certificate trustedCert = trustIndex.findTrustedIssuer(toVerify);
      if (trustedCert != null) {
        // don't add the trusted cert again if it is the lone leaf itself
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        foundTrustAnchor = true;
        // stop once a self-signed root is reached
        if (isSignedBy(trustedCert, trustedCert)) {
          return result;
        }
        // A trusted issuer that is not self-signed is now the last entry, so the next pass looks
        // for its issuer.
        continue;
      }
      // try to find the cert in the chain that signed this cert
      boolean foundNext = false;
      for (Iterator<Certificate> iter = queue.iterator(); iter.hasNext(); ) {
        X509Certificate signingCert = (X509Certificate) iter.next();
        if (isSignedBy(toVerify, signingCert)) {
          foundNext = true;
          result.add(signingCert);
          // Removing the signer from the queue means no chain certificate is added twice.
          iter.remove();
          break;
        }
      }
      if (!foundNext) {
        // A missing signer ends the walk. This is a success only if a trusted issuer was already
        // appended.
        if (!foundTrustAnchor) {
          throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
        }
        return result;
      }
    }
    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  @Override public boolean equals(Object o) {
    return o == this || o instanceof ChainCleaner && ((ChainCleaner) o).trustIndex.equals(trustIndex);
  }

  @Override public int hashCode() {
    return trustIndex.hashCode();
  }
}
