/*
 * A lifeline of a diagram: it references its class and its diagram, lists the operation calls
 * under calledBy, and keeps an x position.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.IDiagramItemTO;
import org.eclipse.emf.common.util.EList;

/** Lifeline (class instance) of a sequence diagram. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDLifelineTO extends AbstractItemWithLocalIdTO, IDiagramItemTO {

	EList<SDOperationCallTO> getCalledBy();

	SDClassTO getClazz();

	void setClazz(SDClassTO value);

	SDSequenceDiagramCTO getDiagram();

	void setDiagram(SDSequenceDiagramCTO value);

	/**
	 * Plain int x position; SequenceDiagramPackage exposes it as the XPos EAttribute for
	 * reflective edits.
	 */
	int getXPos();

	void setXPos(int value);
}
