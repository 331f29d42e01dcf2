/*
 * Opens a search result that lies inside a sequence diagram and highlights the hit. resultOpened
 * accepts location TOs whose element id has a local part. handleSequenceDiagramHit then loads the
 * element from the server, opens it in the sequence diagram editor, asks the editor to select the
 * hit, and reads that selection back from the graphical viewer. For SD locations it also searches
 * the argument value parts of the first operation call under the selected part and selects the
 * argument whose id matches. Any exception in this chain is logged, not thrown.
 */
package de.vw.exam.client.design.sd.diagram.adapter;

import de.vw.exam.client.application.search.ISearchParticipant;
import de.vw.exam.client.common.editor.ISelectableEditorPart;
import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.common.ui.commands.AbstractOpenIn;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO2011EditPart;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.searchreplace.SRImplLocationSdTO;
import de.vw.exam.shared.ws1.searchreplace.SRImplLocationTO;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class SDSearchParticipant implements ISearchParticipant {

  @Override
  public void resultOpened(final Object element) {
  	if (element instanceof SRImplLocationTO) {
  		SRImplLocationTO loc = (SRImplLocationTO) element;
  		String elementId = loc.getElementId();
  		// Only element ids with a local part are handled; other results are left to other
  		// participants or ignored.
  		if (IdUtil.getLocalId(elementId) != null) {
  			handleSequenceDiagramHit(loc);
  		}
  	}
  }

	/*
   * Opens the sequence diagram of the hit, selects the hit element and, for
   * argument hits, selects the matching argument value.
   */
  private void handleSequenceDiagramHit(SRImplLocationTO loc) {
  	try {

  		ExamServer examServer = ExamServerRepo.INSTANCE.get();
  		// The server lookup uses the id from IdUtil.getId, while the full element id is passed on
  		// for selection inside the editor.
  		Object toBeShown = examServer.modeler()
  		                             .findById(IdUtil.getId(loc.getElementId()));
  		
  		String localID = loc.getElementId();
  		
  		ExamElementEditorInput in = new ExamElementEditorInput((ModelElementTO)toBeShown);
  		IEditorPart ePart = AbstractOpenIn.openEditor(in, "editor.sd.editSequenceDiagram");
  		
  		// The selection runs through syncExec, so it has been applied before the viewer selection
  		// is read below.
  		selectObjectsInEditor(ePart, new String[]{localID});
  		
  		if (!(ePart instanceof SequenceDiagramEditor)) {
  			return;
  		}
  		
			SequenceDiagramEditor e = (SequenceDiagramEditor) ePart;
  		GraphicalViewer gv = e.getGraphicalViewer();
  		//select objects in graphical viewer
  		//Get all OperationCallTOEditParts
  		
  		EditPart editPart = (EditPart) gv.getSelectedEditParts().get(0);

  		String argId = "";
  		// Only SRImplLocationSdTO carries an argument id; other hits end with just the element
  		// selected.
  		if (!(loc instanceof SRImplLocationSdTO)) {
  			return;
  		}
  		SRImplLocationSdTO sd = (SRImplLocationSdTO) loc;
  		argId = sd.getArgumentId();
  		// Collects the operation call parts below the selected part, and only the first one is
  		// searched for the argument.
  		List<SDOperationCallTOEditPart> opCallEditParts = SDDiagramUtil.getTypedChildEditParts(editPart, SDOperationCallTOEditPart.class);
  		//get the arguments of the called operation
  		if (opCallEditParts == null || opCallEditParts.size() == 0) {
  			return;
  		}
  		List<SDArgumentValueTO2011EditPart> eParts = SDDiagramUtil.getTypedChildEditParts(opCallEditParts.get(0), SDArgumentValueTO2011EditPart.class);
  		Iterator<SDArgumentValueTO2011EditPart> iterator = eParts.iterator();
  		while (iterator.hasNext()) {
  			SDArgumentValueTO2011EditPart a = iterator.next();
  			SDArgumentValueTO labelValue = SDDiagramUtil.getModelElement(a, SDArgumentValueTO.class);
  			// The argument's full id is reduced to its local part before comparing it with argId.
  			String id = IdUtil.getLocalId(labelValue.getArgument().getId());
  			if (id.equals(argId)) {
  				// Reveal scrolls the part into view, and deselecting first leaves the argument as
  				// the only selection. The loop stops at the first match.
  				gv.reveal(a);
  				gv.deselectAll();
  				gv.select(a);
  				return;
  			}
  			
  		}
  		   
  	} catch (Exception e) {
  		// A failure anywhere from the server lookup to the viewer selection is logged, and the
  		// open is abandoned.
  		Log.logger(this).error("Error opening search hit", e);
  	}
  }

	/**
	 * Does nothing for a null editor, a null or empty id array, or an editor that is not an
	 * ISelectableEditorPart. Otherwise it forwards the ids on the display thread and waits until
	 * they have been applied.
	 */
	public static void selectObjectsInEditor(final IEditorPart editor,
			final String[] causingObjects) {
		if (editor == null || causingObjects == null) {
			return;
		}
		if (causingObjects.length == 0) {
			return;
		}
	
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				if (editor instanceof ISelectableEditorPart) {
					((ISelectableEditorPart) editor).selectObjects(causingObjects);
				}
	
				return;
			}
		});
		return;
	}
}
