package app.tls.cert;

import java.security.cert.X509Certificate;

/** The certificates a caller trusts, looked up by the certificates they signed. */
public interface TrustRootIndex {

  /** Returns the trusted certificate that issued and signed {@code cert}, or null if there is none. */
  X509Certificate findTrustedIssuer(X509Certificate cert);
}
