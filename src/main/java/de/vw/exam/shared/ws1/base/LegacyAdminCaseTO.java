package de.vw.exam.shared.ws1.base;

/** Kind of test flow. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface LegacyAdminCaseTO extends TestFlowTO {
}
