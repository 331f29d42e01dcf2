package de.vw.exam.client.common.ui.editor;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/** An editor linked to a model element, e.g. for "link with editor" in the model browser. */
public interface ILinkedEditor {

	/** @return the model element the editor shows */
	ModelElementTO getLinkedElement();
}
