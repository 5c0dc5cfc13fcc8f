/*
 * Dagger factory that builds an XlsxWorkbookCodec around a FormulaEvaluator taken from its
 * provider.
 */
package com.obrolor.mediaoptimizer.data.document;

import dagger.internal.Factory;

import app.formula.FormulaEvaluator;

import javax.inject.Provider;

public final class XlsxWorkbookCodec_Factory implements Factory<XlsxWorkbookCodec> {
    private final Provider<FormulaEvaluator> formulaEvaluatorProvider;

    public XlsxWorkbookCodec_Factory(Provider<FormulaEvaluator> formulaEvaluatorProvider) {
        this.formulaEvaluatorProvider = formulaEvaluatorProvider;
    }

    @Override
    public XlsxWorkbookCodec get() {
        // The provider is asked on each call, so whether workbooks share one evaluator depends on
        // that provider's scope.
        return newInstance(formulaEvaluatorProvider.get());
    }

    public static XlsxWorkbookCodec_Factory create(Provider<FormulaEvaluator> formulaEvaluatorProvider) {
        return new XlsxWorkbookCodec_Factory(formulaEvaluatorProvider);
    }

    /**
     * Direct path for a ready evaluator, bypassing the provider.
     */
    public static XlsxWorkbookCodec newInstance(FormulaEvaluator formulaEvaluator) {
        return new XlsxWorkbookCodec(formulaEvaluator);
    }
}
