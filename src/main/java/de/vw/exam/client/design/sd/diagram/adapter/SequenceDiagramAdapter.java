/*
 * Adapts any edit part to the sequence diagram composite TO found through SDDiagramUtil.getCto;
 * anything that is not an edit part yields null.
 */
package de.vw.exam.client.design.sd.diagram.adapter;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import org.eclipse.gef.EditPart;

public class SequenceDiagramAdapter implements IElementTOAdapter {

	@Override
  public ModelElementTO adapt(Object element) {
  	if (element instanceof EditPart) {
  		return SDDiagramUtil.getCto((EditPart)element, SDSequenceDiagramCTO.class);
  	}
  	return null;
  }
}
