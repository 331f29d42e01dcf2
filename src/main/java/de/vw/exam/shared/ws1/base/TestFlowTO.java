package de.vw.exam.shared.ws1.base;

/** Test flow (test sequence, activity, legacy case). EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface TestFlowTO extends ModelElementTO {
}
