/*
 * Wraps an ASN.1 set of identifier entries, encodes as that set unchanged and parses entries into
 * new AlgorithmIdentifier objects on each call; the sequence field must be assigned first.
 */
package asn1.algorithms;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;

public final class AlgorithmSequence extends ASN1Object {
    public ASN1Set sequence;

    @Override
    public final ASN1Primitive toASN1Primitive() {
        return this.sequence;
    }

    public final AlgorithmIdentifier getFirst() {
        if (this.sequence.size() == 0) {
            return null;
        }
        return AlgorithmIdentifier.getInstance2(this.sequence.getObjectAt(0));
    }

    /**
     * Entries come back in the set's stored order; an empty set yields an empty array, where
     * getFirst returns null instead.
     */
    public final AlgorithmIdentifier[] getAll() {
        ASN1Set set = this.sequence;
        int length = set.size();
        AlgorithmIdentifier[] algorithmIdentifierArr = new AlgorithmIdentifier[length];
        for (int i = 0; i != length; i++) {
            algorithmIdentifierArr[i] = AlgorithmIdentifier.getInstance2(set.getObjectAt(i));
        }
        return algorithmIdentifierArr;
    }
}
