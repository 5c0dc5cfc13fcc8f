package app.compression.core;

import L1.l_2;

import coroutines.ContinuationBase;

import kotlin.coroutines.Continuation;

import format.CellFormatter;

import Q1.CoroutineSingletons;

/**
 * Holds result and label between calls to CellFormatter.format, which receives this object last.
 */
public final class ResumeState extends ContinuationBase {
    public Object result;
    public int label;

    public ResumeState(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        this.result = arg;
        // the sign bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        Object saved = CellFormatter.format(null, null, null, null, this);
        // The suspension marker is passed back unchanged; any other result is wrapped in l_2.
        if (saved == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return saved;
        }
        return new l_2(saved);
    }
}
