package de.vw.exam.shared.ws1.sd;

/** Return step; the root step of a diagram. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDReturnTO extends SDGuardStepTO {
}
