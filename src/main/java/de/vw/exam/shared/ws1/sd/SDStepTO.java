/*
 * Base of every diagram step: it links to its container step and holds a line number, a step text
 * and flags for being commented out and for being documented in the report.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.IDiagramItemTO;

/** Step of a sequence diagram. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDStepTO extends AbstractItemWithLocalIdTO, IDiagramItemTO {

	/** The diagram the step belongs to (found along its containers), or null. */
	SDSequenceDiagramCTO getDiagram();

	SDContainerStepTO getContainer();

	void setContainer(SDContainerStepTO value);

	/**
	 * Returned boxed while the setter takes an int, so callers that unbox should check for null
	 * first.
	 */
	Integer getLineNumber();

	void setLineNumber(int value);

	String getStepText();

	void setStepText(String value);

	boolean isCommentedOut();

	void setCommentedOut(boolean value);

	boolean isDocumentStepInReport();

	void setDocumentStepInReport(boolean value);
}
