package app.tls.cert;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Turns the certificates a server presented into a clean chain: the leaf first, then each
 * certificate's signer in turn, ending at a trusted certificate.
 */
public abstract class CertificateCleaner {

  public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException;
}
