/*
 * Root of one sequence diagram model. It holds the lifelines, its own arguments, the SDReturnTO
 * root step under which all other steps nest, the three lifeline display flags and the step text
 * width. It is also an editable item with next-local-id creation, and is named and placed in a
 * context through setName and setContext.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.anyeditor.AbstractEditableWithCreateNextLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.DiagramTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import org.eclipse.emf.common.util.EList;

/** Root object of a sequence diagram model. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDSequenceDiagramCTO extends DiagramTO, AbstractEditableWithCreateNextLocalIdTO {

	/** All steps of the diagram in document order, the root step first. A new list is returned on each call. */
	EList<SDStepTO> getAllSteps();

	EList<SDLifelineTO> getLifelines();

	EList<SDArgumentTO> getOwnArguments();

	ElementKind getParentType();

	/**
	 * The root step; every other step of the diagram is reached by descending from it through
	 * nested containers.
	 */
	SDReturnTO getRootStep();

	void setRootStep(SDReturnTO value);

	BooleanOrNull getShowLifelineFullnames();

	BooleanOrNull getShowLifelineStereotypes();

	BooleanOrNull getShowLifelineTwoRows();

	void setShowLifelineTwoRows(BooleanOrNull value);

	/**
	 * Width of the step text as a plain int, with its own EAttribute in SequenceDiagramPackage.
	 */
	int getStepTextWidth();

	void setStepTextWidth(int value);

	String getUuid();

	void setContext(RefContextTO value);

	void setName(SimpleNameTO value);
}
