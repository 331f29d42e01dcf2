/*
 * Flattens a sequence diagram's step tree into a list by a depth-first, pre-order walk from the
 * root step, using a shared stateless instance. getAllSteps starts the walk and collect recurses
 * through each step's EMF contents, keeping only SDStepTO children.
 */
package de.vw.exam.shared.ws1.sd.devel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

/** Helper operations on sequence diagram models (singleton). */
public class SequenceDiagramModelImpl {

	private static final SequenceDiagramModelImpl INSTANCE = new SequenceDiagramModelImpl();

	public static SequenceDiagramModelImpl get() {
		return INSTANCE;
	}

	/**
	 * All steps of the diagram in document order: the root step first, then each step followed by the steps it
	 * contains (its own steps, then alternative branches, catches and the finally block). Returns a new list; an
	 * empty one for a null diagram or a diagram without root step.
	 */
	public List<SDStepTO> getAllSteps(final SDSequenceDiagramCTO cto) {
		final List<SDStepTO> result = new ArrayList<>();
		// A null diagram and a missing root step both give an empty list that can still be
		// changed.
		if (cto != null && cto.getRootStep() != null) {
			collect(cto.getRootStep(), result);
		}
		return result;
	}

	private static void collect(final SDStepTO step, final List<SDStepTO> result) {
		result.add(step);
		// eContents yields children in the order of the containment features, then list order. For
		// example, a root R with contained A (holding B) and then C gives R, A, B, C. Non-step
		// contents such as calls are skipped, and the walk does not descend into them.
		for (final EObject child : step.eContents()) {
			if (child instanceof SDStepTO) {
				collect((SDStepTO) child, result);
			}
		}
	}
}
