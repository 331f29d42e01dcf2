/*
 * An operation as called from a diagram, with its arguments and class, plus defaults matching
 * SDStepTO's stepText and documentStepInReport.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.base.OperationTO;
import org.eclipse.emf.common.util.EList;

/** Operation as called from a sequence diagram. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDOperationTO extends OperationTO {

	EList<SDArgumentTO> getArguments();

	SDClassTO getClazz();

	String getDefaultStepText();

	boolean isDefaultDocumentStepInReport();
}
