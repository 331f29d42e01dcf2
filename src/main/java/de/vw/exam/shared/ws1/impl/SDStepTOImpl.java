/*
 * Base of every sequence-diagram step: an item with a local id that stores its container step,
 * line number, step text, and the commented-out and report flags. The owning diagram is not
 * stored; it is found by walking the EMF containers upward.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import org.eclipse.emf.ecore.EObject;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDStepTO}; values are kept in EMF's reflective storage. */
public class SDStepTOImpl extends AbstractItemWithLocalIdTOImpl implements SDStepTO {

	public SDStepTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public SDSequenceDiagramCTO getDiagram() {
		// Climbs eContainer one level at a time and returns the first SDSequenceDiagramCTO it
		// meets; a step that is not attached to a diagram gets null.
		for (EObject o = eContainer(); o != null; o = o.eContainer()) {
			if (o instanceof SDSequenceDiagramCTO) {
				return (SDSequenceDiagramCTO) o;
			}
		}
		return null;
	}

	@Override
	public SDContainerStepTO getContainer() {
		return (SDContainerStepTO) get("container");
	}

	@Override
	public void setContainer(SDContainerStepTO value) {
		set("container", value);
	}

	@Override
	public Integer getLineNumber() {
		// Returns the raw stored value without the 0 default that integer applies, while
		// setLineNumber stores a plain int.
		return (Integer) get("lineNumber");
	}

	@Override
	public void setLineNumber(int value) {
		set("lineNumber", value);
	}

	@Override
	public String getStepText() {
		return str("stepText");
	}

	@Override
	public void setStepText(String value) {
		set("stepText", value);
	}

	@Override
	public boolean isCommentedOut() {
		return bool("commentedOut");
	}

	@Override
	public void setCommentedOut(boolean value) {
		set("commentedOut", value);
	}

	@Override
	public boolean isDocumentStepInReport() {
		// bool turns an unset flag into false, so steps report as not documented until the flag is
		// set.
		return bool("documentStepInReport");
	}

	@Override
	public void setDocumentStepInReport(boolean value) {
		set("documentStepInReport", value);
	}
}
