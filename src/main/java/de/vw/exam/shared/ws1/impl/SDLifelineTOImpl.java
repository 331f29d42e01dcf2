/*
 * A lifeline of a sequence diagram, identified by a local id. It names the class it stands for and
 * the diagram it belongs to, and it stores its horizontal position and the operation calls that
 * target it.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDLifelineTO}; values are kept in EMF's reflective storage. */
public class SDLifelineTOImpl extends AbstractItemWithLocalIdTOImpl implements SDLifelineTO {

	public SDLifelineTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public EList<SDOperationCallTO> getCalledBy() {
		// Live EMF list of incoming operation calls; SDOperationCallTOImpl.setTargetLifeline sets
		// the other end of this relation.
		return list("calledBy");
	}

	@Override
	public SDClassTO getClazz() {
		return (SDClassTO) get("clazz");
	}

	@Override
	public void setClazz(SDClassTO value) {
		set("clazz", value);
	}

	@Override
	public SDSequenceDiagramCTO getDiagram() {
		return (SDSequenceDiagramCTO) get("diagram");
	}

	@Override
	public void setDiagram(SDSequenceDiagramCTO value) {
		set("diagram", value);
	}

	@Override
	public int getXPos() {
		// integer maps an unset or null value to 0, so a lifeline without a stored position
		// reports an x position of 0.
		return integer("xPos");
	}

	@Override
	public void setXPos(int value) {
		set("xPos", value);
	}
}
