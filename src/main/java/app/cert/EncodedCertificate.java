/*
 * Wraps an ASN.1-encoded X.509 certificate parsed with Bouncy Castle, keeping the parsed
 * Certificate and the extensions of its to-be-signed part. The constructor does all parsing and
 * validation. Equality, hashing and getEncoded all defer to the parsed structure. Java
 * serialization goes through the encoded bytes, since both fields are transient.
 */
package app.cert;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.util.Encodable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

public final class EncodedCertificate implements Encodable, Serializable {
    /**
     * Both fields are transient: serialization writes the encoded bytes in their place, and reading
     * parses them again.
     */
    public transient Certificate parsed;
    public transient Extensions publicKey;

    public EncodedCertificate(byte[] encoded) throws IOException {
        try {
            Set empty = EmptyCollections.EMPTY_SET;
            ASN1Primitive contentInfo = ASN1Primitive.fromByteArray(encoded);
            // Catches a null parse result here, so the constructor fails with a clear IOException
            // instead of passing null on to Certificate.getInstance.
            if (contentInfo == null) {
                throw new IOException("no content found");
            }
            Certificate parsedCertificate = Certificate.getInstance(contentInfo);
            this.parsed = parsedCertificate;
            // Stores the extensions of the to-be-signed part in publicKey; Bouncy Castle returns
            // null here when the certificate carries no extensions.
            this.publicKey = parsedCertificate.getTBSCertificate().getExtensions();
        } catch (ClassCastException e) {
            throw new CertIOException("malformed data: " + e.getMessage(), e);
        } catch (IllegalArgumentException e2) {
            throw new CertIOException("malformed data: " + e2.getMessage(), e2);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EncodedCertificate)) {
            return false;
        }
        // Compares the parsed ASN.1 structures, so two wrappers built from identical bytes are
        // equal, and this matches hashCode below.
        return this.parsed.equals(((EncodedCertificate) other).parsed);
    }

    @Override public byte[] getEncoded() throws IOException {
        return this.parsed.getEncoded();
    }

    @Override
    public int hashCode() {
        return this.parsed.hashCode();
    }

    /**
     * The default write stores no field data because both fields are transient; the encoded bytes
     * that follow must be read back in the same order by readObject.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getEncoded());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Rebuilding through the constructor applies the same parsing and error mapping to
        // deserialized bytes, so malformed stream data raises CertIOException.
        EncodedCertificate read = new EncodedCertificate((byte[]) in.readObject());
        this.parsed = read.parsed;
        this.publicKey = read.publicKey;
    }
}
