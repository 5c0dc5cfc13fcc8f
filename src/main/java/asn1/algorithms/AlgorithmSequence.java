package asn1.algorithms;

import asn1.EncodableObject;
import asn1.Primitive;
import asn1.RouteTarget;

public final class AlgorithmSequence extends EncodableObject {
    public RouteTarget sequence;

    @Override
    public final Primitive toPrimitive() {
        // The wrapped set is returned as its own encoding.
        return this.sequence;
    }

    /**
     * An empty set yields null instead of throwing.
     */
    public final AlgorithmIdentifier getFirst() {
        if (this.sequence.elements.length == 0) {
            return null;
        }
        return AlgorithmIdentifier.getInstance2(this.sequence.elements[0]);
    }

    /**
     * Converts every element in order. An empty set gives a zero-length array.
     */
    public final AlgorithmIdentifier[] getAll() {
        RouteTarget set = this.sequence;
        int length = set.elements.length;
        AlgorithmIdentifier[] algorithmIdentifierArr = new AlgorithmIdentifier[length];
        for (int i = 0; i != length; i++) {
            algorithmIdentifierArr[i] = AlgorithmIdentifier.getInstance2(set.elements[i]);
        }
        return algorithmIdentifierArr;
    }
}
