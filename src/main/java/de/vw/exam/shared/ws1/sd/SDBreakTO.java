package de.vw.exam.shared.ws1.sd;

/** Break step. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDBreakTO extends SDGuardStepTO {
}
