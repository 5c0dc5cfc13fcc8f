package app.compression.core;

import app.ui.MediaRepositoryCalls;
import app.ui.ResultCalls;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Holds result and label between calls to MediaRepository's default copyMediaFiles, which receives this object last.
 */
public final class ResumeState extends ContinuationImpl {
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
        Object saved = MediaRepositoryCalls.copyMediaFiles(null, null, null, null, this);
        // The suspension marker is passed back unchanged; any other result is wrapped in Result.
        if (saved == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return saved;
        }
        return ResultCalls.box_impl(saved);
    }
}
