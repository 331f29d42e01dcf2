/*
 * A class as used by lifelines and operations of a sequence diagram, adding the names of its
 * assigned stereotypes and its package name.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.base.ClassTO;
import de.vw.exam.shared.ws1.types.NameTO;
import org.eclipse.emf.common.util.EList;

/** Class as used by a sequence diagram. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDClassTO extends ClassTO {

	EList<NameTO> getAssignedStereotypes();

	NameTO getPackageName();
}
