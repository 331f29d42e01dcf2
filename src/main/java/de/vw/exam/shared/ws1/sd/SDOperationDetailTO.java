package de.vw.exam.shared.ws1.sd;

/** Operation with details, as returned by the server. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDOperationDetailTO extends SDOperationTO {
}
