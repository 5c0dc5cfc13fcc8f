package asn1.algorithms;

import asn1.ComposableSingletons2;
import asn1.Encodable;
import asn1.EncodableObject;
import asn1.EncodableVector;
import asn1.InitLoadSuspend;
import asn1.ObjectIdentifier;
import asn1.Primitive;

public final class AlgorithmIdentifier extends EncodableObject {
    public ObjectIdentifier algorithm;
    public Encodable parameters;

    /**
     * Returns obj itself if it is already an AlgorithmIdentifier and throws on null. Otherwise
     * element 0 becomes the OID and element 1 the parameters.
     */
    public static AlgorithmIdentifier getInstance2(Encodable obj) {
        if (obj instanceof AlgorithmIdentifier) {
            return (AlgorithmIdentifier) obj;
        }
        if (obj == null) {
            throw new IllegalArgumentException("null value in getInstance()");
        }
        ComposableSingletons2 sequence = ComposableSingletons2.getInstance(obj);
        AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier();
        algorithmIdentifier.algorithm = (ObjectIdentifier) sequence.getObjectAt(0);
        algorithmIdentifier.parameters = sequence.getObjectAt(1);
        return algorithmIdentifier;
    }

    @Override
    public final Primitive toPrimitive() {
        // Encodes as a two-element sequence, algorithm first and then parameters.
        EncodableVector vector = new EncodableVector(2);
        vector.add(this.algorithm);
        vector.add(this.parameters);
        InitLoadSuspend initLoadSuspend = new InitLoadSuspend(vector, 0);
        initLoadSuspend.cachedLength = -1;
        return initLoadSuspend;
    }
}
