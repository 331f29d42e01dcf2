package de.vw.exam.shared.ws1.base;

/** Attribute of a class. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface AttributeTO extends ModelElementTO {
}
