package asn1.algorithms;

import asn1.ClusterDetailsUpdater;
import asn1.ComposableSingletons2;
import asn1.Encodable;
import asn1.EncodableObject;
import asn1.EncodableVector;
import asn1.InitLoadSuspend;
import asn1.Primitive;
import asn1.RouteTarget;

import common.Comparisons;

import java.util.Enumeration;
import java.util.Hashtable;

public final class AttributeSetValue extends EncodableObject implements ClusterDetailsUpdater {
    public static final style.SaveStatus defaultHelper = style.SaveStatus.INSTANCE;
    public int cachedHash;
    public final InitLoadSuspend encoded;
    public final style.SaveStatus helper;
    public boolean hashed;
    public final AlgorithmSequence[] elements;

    /**
     * Wraps each source element as an AlgorithmSequence. A null element stays null in elements.
     */
    public AttributeSetValue(ComposableSingletons2 source) {
        this.helper = defaultHelper;
        this.cachedHash = 0;
        this.hashed = false;
        this.elements = new AlgorithmSequence[source.size()];
        Enumeration objects = source.getObjects();
        int i = 0;
        boolean allSequences = true;
        while (objects.hasMoreElements()) {
            Object nextElement = objects.nextElement();
            AlgorithmSequence algorithmSequence;
            if (nextElement instanceof AlgorithmSequence) {
                algorithmSequence = (AlgorithmSequence) nextElement;
            } else if (nextElement != null) {
                algorithmSequence = new AlgorithmSequence();
                algorithmSequence.sequence = RouteTarget.getInstance(nextElement);
            } else {
                algorithmSequence = null;
            }
            // Reference comparison: this stays true only if every element was already an
            // AlgorithmSequence or null, so the source encoding can be reused unchanged.
            allSequences &= algorithmSequence == nextElement;
            this.elements[i] = algorithmSequence;
            i++;
        }
        if (allSequences) {
            this.encoded = (InitLoadSuspend) source.toSequence();
        } else {
            // Otherwise a new sequence is built from the converted elements, and any null element
            // throws NullPointerException.
            InitLoadSuspend sequence = new InitLoadSuspend();
            for (AlgorithmSequence element : this.elements) {
                if (element == null) {
                    throw new NullPointerException("'elements' cannot be null, or contain null");
                }
            }
            // Empty input shares EMPTY. Otherwise the array is cloned, so the encoding does not
            // alias elements.
            sequence.elements = this.elements.length < 1 ? EncodableVector.EMPTY : (Encodable[]) this.elements.clone();
            sequence.cachedLength = -1;
            this.encoded = sequence;
        }
    }

    /**
     * Null input gives null, and an existing AttributeSetValue is returned as is.
     */
    public static AttributeSetValue getInstance(Object obj) {
        if (obj instanceof AttributeSetValue) {
            return (AttributeSetValue) obj;
        }
        if (obj != null) {
            return new AttributeSetValue(ComposableSingletons2.getInstance(obj));
        }
        return null;
    }

    @Override
    public final Primitive toPrimitive() {
        return this.encoded;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only AttributeSetValue or ComposableSingletons2 can compare equal. Other types are
        // unequal even with matching content.
        if (!(obj instanceof AttributeSetValue) && !(obj instanceof ComposableSingletons2)) {
            return false;
        }
        Primitive primitive = ((Encodable) obj).toPrimitive();
        // Fast path for identical encodings. Otherwise the other value is rebuilt and compared
        // with Comparisons.areEqual, and any parse failure counts as unequal.
        if (this.encoded.isEqual(primitive)) {
            return true;
        }
        try {
            return Comparisons.areEqual(this, new AttributeSetValue(ComposableSingletons2.getInstance(((Encodable) obj).toPrimitive())));
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hash is computed once and cached in cachedHash.
        if (this.hashed) {
            return this.cachedHash;
        }
        this.hashed = true;
        AlgorithmSequence[] algorithmSequenceArr = (AlgorithmSequence[]) this.elements.clone();
        int i = 0;
        for (int i2 = 0; i2 != algorithmSequenceArr.length; i2++) {
            AlgorithmSequence algorithmSequence = algorithmSequenceArr[i2];
            if (algorithmSequence.sequence.elements.length > 1) {
                for (AlgorithmIdentifier algorithmIdentifier : algorithmSequence.getAll()) {
                    // XOR combines OID and parameter hashes, so the result does not depend on the
                    // order of sets or identifiers.
                    i = i ^ algorithmIdentifier.algorithm.id.hashCode() ^ android.support.v4.media.session.b_2.n(algorithmIdentifier.parameters).hashCode();
                }
            } else {
                i = i ^ algorithmSequence.getFirst().algorithm.id.hashCode() ^ android.support.v4.media.session.b_2.n(algorithmSequenceArr[i2].getFirst().parameters).hashCode();
            }
        }
        this.cachedHash = i;
        return i;
    }

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        AlgorithmSequence[] algorithmSequenceArr = (AlgorithmSequence[]) this.elements.clone();
        boolean first = true;
        // Sets are separated by ',' and identifiers within a set by '+'. A single set with no
        // first identifier adds nothing after its separator.
        for (int i = 0; i < algorithmSequenceArr.length; i++) {
            if (first) {
                first = false;
            } else {
                stringBuffer.append(',');
            }
            AlgorithmSequence algorithmSequence = algorithmSequenceArr[i];
            Hashtable hashtable = this.helper.symbols;
            if (algorithmSequence.sequence.elements.length > 1) {
                boolean firstPart = true;
                for (AlgorithmIdentifier algorithmIdentifier : algorithmSequence.getAll()) {
                    if (firstPart) {
                        firstPart = false;
                    } else {
                        stringBuffer.append('+');
                    }
                    android.support.v4.media.session.b_2.g(stringBuffer, algorithmIdentifier, hashtable);
                }
            } else if (algorithmSequence.getFirst() != null) {
                android.support.v4.media.session.b_2.g(stringBuffer, algorithmSequence.getFirst(), hashtable);
            }
        }
        return stringBuffer.toString();
    }
}
