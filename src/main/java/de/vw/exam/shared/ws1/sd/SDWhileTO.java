package de.vw.exam.shared.ws1.sd;

/** While loop. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDWhileTO extends SDGuardStepTO {
}
