package de.vw.exam.shared.ws1.base;

/** Package of the model. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface PackageTO extends ModelElementTO {
}
