/*
 * Bundles, for one sequence diagram, the pool of server model elements it refers to, together with
 * a setter that ties this context to that diagram.
 */
package de.vw.exam.shared.ws1.anyeditor;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import java.util.List;
import org.eclipse.emf.ecore.EObject;

/** Context of a diagram: the server elements (classes, operations, test flows) the diagram refers to. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface RefContextTO extends EObject {

	List<ModelElementTO> getContainedElementsPool();

	void setContextResident(SDSequenceDiagramCTO value);
}
