package app.cert;

import I2.u_2;

import certificate.ParsedCertificate;

import e3.d_2;

import j4.c_2;

import parsing.CertificateParseException;

import java.io.IOException;
import java.io.Serializable;
import java.util.Set;

public final class EncodedCertificate implements c_2, Serializable {
    /**
     * Both fields are transient, so default Java serialization does not write them.
     */
    public final transient ParsedCertificate parsed;
    public final transient d_2 publicKey;

    public EncodedCertificate(byte[] encoded) throws IOException {
        try {
            Set empty = EmptyCollections.EMPTY_SET;
            u_2 contentInfo = u_2.n(encoded);
            // An input with no content yields an IOException rather than a null parse.
            if (contentInfo == null) {
                throw new IOException("no content found");
            }
            ParsedCertificate parsedCertificate = ParsedCertificate.from(contentInfo);
            this.parsed = parsedCertificate;
            this.publicKey = parsedCertificate.info.tbsCertificate;
        } catch (ClassCastException e) {
            throw new CertificateParseException("malformed data: " + e.getMessage(), e, 1);
        } catch (IllegalArgumentException e2) {
            throw new CertificateParseException("malformed data: " + e2.getMessage(), e2, 1);
        }
    }

    @Override
    public boolean equals(Object other) {
        // equals and hashCode both delegate to parsed, so they stay consistent.
        if (other == this) {
            return true;
        }
        if (!(other instanceof EncodedCertificate)) {
            return false;
        }
        return this.parsed.equals(((EncodedCertificate) other).parsed);
    }

    /**
     * The bytes come from parsed, not from the array passed to the constructor.
     */
    @Override public byte[] getEncoded() throws IOException {
        return this.parsed.getEncoded();
    }

    @Override
    public int hashCode() {
        return this.parsed.hashCode();
    }
}
