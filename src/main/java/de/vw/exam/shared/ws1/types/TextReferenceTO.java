/*
 * A fragment referring to a model element, with visibility and a tooltip; NameUtil stores it by
 * referenced id.
 */
package de.vw.exam.shared.ws1.types;

/** Fragment referring to a model element (by its referencedId). EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface TextReferenceTO extends TextFragmentTO {

	boolean isVisible();

	String getTooltip();
}
