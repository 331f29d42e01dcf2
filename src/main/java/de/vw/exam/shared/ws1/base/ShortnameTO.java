package de.vw.exam.shared.ws1.base;

/** Short name element of the model. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface ShortnameTO extends ModelElementTO {
}
