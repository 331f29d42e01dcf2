package de.vw.exam.shared.ws1.base;

/** Class of the model. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface ClassTO extends ModelElementTO {
}
