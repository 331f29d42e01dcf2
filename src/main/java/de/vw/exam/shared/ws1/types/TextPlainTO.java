package de.vw.exam.shared.ws1.types;

/** Plain text fragment. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface TextPlainTO extends TextFragmentTO {
}
