/*
 * Groups four implementation classes, one for each kind of test flow a diagram can call. Each is
 * an SDTestFlowTOImpl that also implements the matching base interface, so a called flow can be
 * handed on wherever that kind's type is expected. The holder class itself cannot be instantiated.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.LegacyAdminCaseTO;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.TestActivityTO;
import de.vw.exam.shared.ws1.base.TestSequenceTO;

import org.eclipse.emf.ecore.EClass;

/**
 * Test flows as called from a sequence diagram that are also transfer objects of their kind: the client takes a
 * called flow of a kind for that kind's type (e.g. a TEST_SEQUENCE flow for a {@link TestSequenceTO}).
 */
public final class SDTestFlowOfKindTOImpl {

	/**
	 * Private, so the outer class serves only as a namespace for the nested kinds.
	 */
	private SDTestFlowOfKindTOImpl() {
	}

	/** A called test sequence. */
	public static class Sequence extends SDTestFlowTOImpl implements TestSequenceTO {
		/**
		 * Like the other kinds, it only passes on the EClass; the kind is fixed by which nested
		 * class gets created.
		 */
		public Sequence(final EClass eClass) {
			super(eClass);
		}
	}

	/** A called test activity. */
	public static class Activity extends SDTestFlowTOImpl implements TestActivityTO {
		public Activity(final EClass eClass) {
			super(eClass);
		}
	}

	/** A called legacy test case. */
	public static class LegacyTestCase extends SDTestFlowTOImpl implements LegacyTestCaseTO {
		public LegacyTestCase(final EClass eClass) {
			super(eClass);
		}
	}

	/** A called legacy admin case. */
	public static class LegacyAdminCase extends SDTestFlowTOImpl implements LegacyAdminCaseTO {
		public LegacyAdminCase(final EClass eClass) {
			super(eClass);
		}
	}
}
