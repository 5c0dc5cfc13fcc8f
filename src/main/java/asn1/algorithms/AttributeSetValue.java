/*
 * Parses a sequence of sets into AlgorithmSequence wrappers and keeps a DER encoding for output.
 * Equality first compares encodings, then falls back to BCStyle comparison of the X500Name built
 * from both sides. The hash XORs each identifier's id with its canonical parameter string,
 * computed once and cached in cachedHash behind the hashed flag.
 */
package asn1.algorithms;

import org.bouncycastle.asn1.ASN1Choice;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameStyle;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

import java.util.Enumeration;

public final class AttributeSetValue extends ASN1Object implements ASN1Choice {
    public static final X500NameStyle defaultHelper = BCStyle.INSTANCE;
    /**
     * Meaningful only once hashed is true; zero until then.
     */
    public int cachedHash;
    public final DERSequence encoded;
    public final X500NameStyle helper;
    public boolean hashed;
    /**
     * One wrapper per source element, in source order.
     */
    public final AlgorithmSequence[] elements;

    public AttributeSetValue(ASN1Sequence source) {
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
                // An element that is not a set makes ASN1Set.getInstance throw, so the whole
                // construction fails.
                algorithmSequence.sequence = ASN1Set.getInstance(nextElement);
            } else {
                algorithmSequence = null;
            }
            // Reference comparison: this stays true only while each element was already an
            // AlgorithmSequence, or null, so nothing was converted.
            allSequences &= algorithmSequence == nextElement;
            this.elements[i] = algorithmSequence;
            i++;
        }
        // When nothing was converted the source is re-encoded directly; otherwise the converted
        // wrappers are null-checked and encoded instead.
        if (allSequences) {
            this.encoded = DERSequence.convert(source);
        } else {
            for (AlgorithmSequence element : this.elements) {
                if (element == null) {
                    throw new NullPointerException("'elements' cannot be null, or contain null");
                }
            }
            // The array is cloned, so the encoding does not alias elements.
            this.encoded = new DERSequence(this.elements);
        }
    }

    /**
     * Returns the same instance when given one, null for null, and otherwise parses obj as a
     * sequence; parse failures propagate to the caller.
     */
    public static AttributeSetValue getInstance(Object obj) {
        if (obj instanceof AttributeSetValue) {
            return (AttributeSetValue) obj;
        }
        if (obj != null) {
            return new AttributeSetValue(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public final ASN1Primitive toASN1Primitive() {
        return this.encoded;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only AttributeSetValue or ASN1Sequence can compare equal. Other types are
        // unequal even with matching content.
        if (!(obj instanceof AttributeSetValue) && !(obj instanceof ASN1Sequence)) {
            return false;
        }
        ASN1Primitive primitive = ((ASN1Encodable) obj).toASN1Primitive();
        // Fast path for identical encodings. Otherwise the other value is rebuilt and compared
        // with the style's areEqual, and any parse failure counts as unequal.
        if (this.encoded.equals(primitive)) {
            return true;
        }
        try {
            return this.helper.areEqual(X500Name.getInstance(this), X500Name.getInstance(((ASN1Encodable) obj).toASN1Primitive()));
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        if (this.hashed) {
            return this.cachedHash;
        }
        this.hashed = true;
        AlgorithmSequence[] algorithmSequenceArr = (AlgorithmSequence[]) this.elements.clone();
        int i = 0;
        for (int i2 = 0; i2 != algorithmSequenceArr.length; i2++) {
            AlgorithmSequence algorithmSequence = algorithmSequenceArr[i2];
            // Sets with several members XOR every member's pair, while single-member sets use only
            // the first. Because XOR ignores order, reordering sets or members gives the same
            // hash, so sets A,B and B,A hash alike.
            if (algorithmSequence.sequence.size() > 1) {
                for (AlgorithmIdentifier algorithmIdentifier : algorithmSequence.getAll()) {
                    // Each pair adds the hash of its id string XOR the hash of the canonical
                    // string of its parameters.
                    i = i ^ algorithmIdentifier.algorithm.getId().hashCode() ^ IETFUtils.canonicalString(algorithmIdentifier.parameters).hashCode();
                }
            } else {
                i = i ^ algorithmSequence.getFirst().algorithm.getId().hashCode() ^ IETFUtils.canonicalString(algorithmSequenceArr[i2].getFirst().parameters).hashCode();
            }
        }
        this.cachedHash = i;
        return i;
    }

    @Override
    public final String toString() {
        // Sets are separated by ',' and identifiers within a set by '+', with the style's symbols.
        return this.helper.toString(X500Name.getInstance(this));
    }
}
