/*
 * Adapts an edit part whose model is an SDLifelineTO to the element returned by the lifeline's
 * getClazz.
 */
package de.vw.exam.client.design.sd.diagram.adapter;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;

import org.eclipse.gef.EditPart;

public class LifelineAdapter implements IElementTOAdapter {

  @Override
  public ModelElementTO adapt(Object element) {
  	if (element instanceof EditPart) {
  		SDLifelineTO ll = SDDiagramUtil.getModelElement((EditPart) element, SDLifelineTO.class);
  		// Non-edit-part objects and parts without a lifeline model yield null.
  		if (ll != null) {
  			return ll.getClazz();
  		}
  	}
    return null;
  }

}
