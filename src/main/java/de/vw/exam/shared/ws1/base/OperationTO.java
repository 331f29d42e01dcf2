package de.vw.exam.shared.ws1.base;

/** Operation of a class. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface OperationTO extends ModelElementTO {
}
