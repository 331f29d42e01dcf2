package de.vw.exam.shared.ws1.types;

/** Placeholder name. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface PlaceholderNameTO extends NameTO {
}
