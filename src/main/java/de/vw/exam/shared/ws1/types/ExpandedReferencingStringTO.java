/*
 * A text stored as an ordered list of plain or reference fragments; NameUtil builds it from plain
 * text and joins the fragments back into database text.
 */
package de.vw.exam.shared.ws1.types;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Text made of plain and reference fragments. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface ExpandedReferencingStringTO extends EObject {

	/** The text as shown: the display texts of all fragments joined. */
	String getDisplayText();

	EList<TextFragmentTO> getFragments();
}
