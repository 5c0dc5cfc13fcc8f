/*
 * Pairs an object identifier with its parameters and converts between that pair and a two-element
 * DER sequence, in the order identifier then parameters.
 */
package asn1.algorithms;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public final class AlgorithmIdentifier extends ASN1Object {
    public ASN1ObjectIdentifier algorithm;
    public ASN1Encodable parameters;

    /**
     * Existing instances are returned as they are and null is rejected; anything else must parse
     * as a sequence whose first element is an ASN1ObjectIdentifier, or the cast fails, and whose
     * second element exists.
     */
    public static AlgorithmIdentifier getInstance2(ASN1Encodable obj) {
        if (obj instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) obj;
        }
        if (obj == null) {
            throw new IllegalArgumentException("null value in getInstance()");
        }
        ASN1Sequence sequence = ASN1Sequence.getInstance(obj);
        AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier();
        algorithmIdentifier.algorithm = (ASN1ObjectIdentifier) sequence.getObjectAt(0);
        algorithmIdentifier.parameters = sequence.getObjectAt(1);
        return algorithmIdentifier;
    }

    @Override
    public final ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector(2);
        vector.add(this.algorithm);
        vector.add(this.parameters);
        return new DERSequence(vector);
    }
}
