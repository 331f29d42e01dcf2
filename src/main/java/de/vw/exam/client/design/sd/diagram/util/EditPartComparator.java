package de.vw.exam.client.design.sd.diagram.util;

import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.Comparator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;

/**
 * Comparator for EditParts
 *
 * This will order all provided editparts according to the following criteria:<br>
 * - Get the step to which the editpart refers<br>
 * - Lookup the position of this step in the list of all steps of the diagram.<br>
 * - If editpart1 is before editpart2 in the diagram, return a negative int.<br>
 * - If editpart1 is behind editpart2 in the diagram, return a positive int.<br>
 * - If editpart1 & editpart2 are the same, or one of them has no step, return 0.<br>
 *
 */
public final class EditPartComparator<T extends EditPart> implements Comparator<T> {

	/**
	 * The list of steps of the diagram.
	 */
	private final EList<SDStepTO> allSteps;

	/**
	 * If this is set, the resulting order is reversed.
	 */
	private final boolean reverse;

	/**
	 * Standard constructor.
	 * @param cto the sequence diagram CTO; will be used to extract all steps
	 * @param reverse if set, the result gets reversed
	 */
	public EditPartComparator(final SDSequenceDiagramCTO cto, final boolean reverse) {
		this.allSteps = cto.getAllSteps();
		this.reverse = reverse;
	}

	/**
	 * Get the index of the step of this EditPart, relative to the
	 * list of all steps of the diagram.
	 * @param p the EditPart
	 * @return the index of p; will return -1 if not found
	 */
	private int getIndex(final T p) {
		// Edit parts whose model has no SDStepTO get index -1.
		final SDStepTO step = SDDiagramUtil.getModelElement(p, SDStepTO.class);
		if (step == null) return -1;
		return this.allSteps.indexOf(step);
	}

	/**
	 * Compare two editparts.
	 *
	 * ! CAUTION !
	 * Should be used only on the editparts of that diagram from which this comparator was created!
	 */
	@Override
	public int compare(final T o1, final T o2) {
		if (o1 == o2) {
			return 0;
		}
		final int i1 = this.getIndex(o1);
		final int i2 = this.getIndex(o2);
		// A part with no step in this diagram compares as equal to every other part.
		if ((-1 == i1) || (-1 == i2)) {
			// one does not exist (which should not happen!)
			return 0;
		}
		// Both indices are list positions of zero or more, so the subtraction cannot overflow.
		// Example: indices 2 and 5 give -3, or 3 when reversed.
		final int retVal = (this.reverse) ? (i2 - i1) : (i1 - i2);
		return retVal;
	}
}
