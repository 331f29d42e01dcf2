/*
 * A guarded step whose further branches sit in altNext, the feature named by
 * SequenceDiagramPackage.Literals.SD_ALT_TO__ALT_NEXT.
 */
package de.vw.exam.shared.ws1.sd;

import org.eclipse.emf.common.util.EList;

/** Alternative; its further branches are the altNext steps. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDAltTO extends SDGuardStepTO {

	EList<SDAltNextTO> getAltNext();
}
