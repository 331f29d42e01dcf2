package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/** Turns an object of the UI (edit part, view element) into the server model element it shows. */
public interface IElementTOAdapter {

	/** @return the model element the object stands for, or null */
	ModelElementTO adapt(Object object);
}
