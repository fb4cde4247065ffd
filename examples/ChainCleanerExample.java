// Cleans a certificate chain with app.tls.cert.ChainCleaner, doing the caller's part: a TrustRootIndex
// over the trusted certificates given. Run from the project root after the build:
//   java -cp target/classes examples/ChainCleanerExample.java trusted.pem chain.pem
// Both files hold PEM certificates; the chain's first certificate is the leaf.
import app.tls.cert.ChainCleaner;
import app.tls.cert.TrustRootIndex;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class ChainCleanerExample {

    public static void main(String[] args) throws Exception {
        List<Certificate> trusted = read(args[0]);
        List<Certificate> chain = read(args[1]);

        TrustRootIndex index = cert -> {
            for (Certificate c : trusted) {
                X509Certificate candidate = (X509Certificate) c;
                if (candidate.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                    try {
                        cert.verify(candidate.getPublicKey());
                        return candidate;
                    } catch (Exception notThisOne) {
                        // same name, other key: keep looking
                    }
                }
            }
            return null;
        };

        for (Certificate c : new ChainCleaner(index).clean(chain, "localhost")) {
            System.out.println(((X509Certificate) c).getSubjectX500Principal());
        }
    }

    private static List<Certificate> read(String file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return new ArrayList<>(CertificateFactory.getInstance("X.509").generateCertificates(in));
        }
    }
}
