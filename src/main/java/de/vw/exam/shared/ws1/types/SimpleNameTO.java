package de.vw.exam.shared.ws1.types;

/** Plain name. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SimpleNameTO extends NameTO {
}
