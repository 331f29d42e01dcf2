/*
 * Supplies tree children for the test flow toolbox. The "Parameters" folder is filled with the
 * parameter containers of the test flow that owns the diagram, and each container expands to its
 * getters. Everything else, such as "Local Variables" and the root, is handled by
 * BaseSDToolboxContentProvider. hasChildren decides which nodes get an expand arrow without
 * loading their children.
 */
package de.vw.exam.client.design.sd.diagram.toolbox;

import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.common.ui.views.ToolboxRoot;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.TestFlowTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterContainerTO;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The base provider for the test flow tool box.
 */
public class SDTestFlowTBContentProvider extends BaseSDToolboxContentProvider {

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ToolboxFolder) {
			ToolboxFolder toolboxFolder = (ToolboxFolder) parentElement;
			SequenceDiagramEditor editor = (SequenceDiagramEditor) RCPTools
					.getActiveEditor();
			// This must match the folder name set in SDTestFlowToolbox; any other folder falls
			// through to the superclass.
			if ("Parameters".equals(toolboxFolder.getName())) {
				toolboxFolder = fillParametersFolder(toolboxFolder, editor);
				return toolboxFolder.getContainedSDVariables().toArray();
			}
		} else if (parentElement instanceof ToolboxParameterContainerTO) {
			ToolboxParameterContainerTO toolboxParamContainerTO = (ToolboxParameterContainerTO) parentElement;
			// A container's children are its getters, which hasChildren treats as leaves.
			return toolboxParamContainerTO.getGetters().toArray();
		}
		return super.getChildren(parentElement);
	}

	@Override
	public boolean hasChildren(Object element) {
		// Root and folders always report children, so an empty folder still shows an arrow;
		// parameters, getters and any other element are leaves.
		if (element instanceof ToolboxRoot || element instanceof ToolboxFolder) {
			return true;
		} else if (element instanceof ToolboxParameterContainerTO) {
			return !((ToolboxParameterContainerTO) element).getGetters()
					.isEmpty();
		}

		return false;
	}

	/**
	 * Also called directly by SDTestFlowToolbox on refresh. The parent of the diagram's linked
	 * element is fetched, and parameters are loaded only when that parent is a TestFlowTO.
	 * Otherwise, or when a server call throws (the error is logged), the folder receives an empty
	 * set.
	 */
	public static ToolboxFolder fillParametersFolder(
			ToolboxFolder parametersFolder,
			SequenceDiagramEditor editor) {
		Set<Object> paramClasses = new HashSet<Object>();
		ModelElementTO sdCTO = editor.getLinkedElement();
		try {
			BrowserElementTO testFlow = ExamServerRepo.INSTANCE.srv().modeler()
					.getParent(sdCTO);

			if (testFlow instanceof TestFlowTO) {
				List<ToolboxParameterContainerTO> tbParamClasses = ExamServerRepo.INSTANCE.srv().param()
						.getParametersForTestFlow(testFlow.getId());
				paramClasses.addAll(tbParamClasses);
			}
		} catch (RemoteException | ExamException ex) {
			Log.logger(SDTestFlowToolbox.class).error(
					"Retrieving the parameters failed. " + ex.getMessage(), ex);
		}
		parametersFolder.setContainedSDVariables(paramClasses);
		return parametersFolder;
	}
}
