/*
 * Supplies tree children for the operation toolbox. For a folder it asks the server for the parent
 * of the diagram's linked element (the operation) and for that element's parent (its class), then
 * fills the "Arguments" or "Attributes" folder from them. Every other element, including "Local
 * Variables", goes to BaseSDToolboxContentProvider.getChildren.
 */
package de.vw.exam.client.design.sd.diagram.toolbox;

import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;

/**
 * This class provides the children for the operation sequence diagram
 * toolbox.
 * 
 */
public class SDOperationTBContentProvider extends
		BaseSDToolboxContentProvider {

	@Override
	public Object[] getChildren(Object parentElement) {

		if (parentElement instanceof ToolboxFolder) {
			ToolboxFolder toolboxFolder = (ToolboxFolder) parentElement;
			SequenceDiagramEditor editor = (SequenceDiagramEditor) RCPTools
					.getActiveEditor();
			ModelElementTO sdCTO = editor.getLinkedElement();
			BrowserElementTO operation = null;
			BrowserElementTO parentClass = null;
			// Both lookups run on every folder request, even for folders the superclass handles.
			// If the first call throws, the second is skipped and both values stay null; the error
			// is logged and the values are passed on as they are.
			try {
				operation = ExamServerRepo.INSTANCE.srv().modeler().getParent(sdCTO);
				parentClass = ExamServerRepo.INSTANCE.srv().modeler().getParent(operation);
			} catch (RemoteException | ExamException ex) {
				Log.logger(SDOperationToolbox.class).error(
						"Retrieving the attributes failed. " + ex.getMessage(), ex);
			}
			// These names must match those given to the folders in SDOperationToolbox.
			if ("Arguments".equals(toolboxFolder.getName())) {
				toolboxFolder = fillArgumentsFolder(toolboxFolder, operation,
						parentClass);
				return toolboxFolder.getContainedElements().toArray();
			} else if ("Attributes".equals(toolboxFolder.getName())) {
				toolboxFolder = fillAttributesFolder(toolboxFolder,
						parentClass);
				return toolboxFolder.getContainedElements().toArray();
			}
		}
		return super.getChildren(parentElement);
	}

}
