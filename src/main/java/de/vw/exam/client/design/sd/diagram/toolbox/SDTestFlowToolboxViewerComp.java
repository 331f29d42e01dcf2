/*
 * Sorts toolbox tree nodes by category numbers, which ViewerComparator compares before it compares
 * labels: root 1, folders 2, parameter containers 3 to 6, parameters 7 and 8, getters 9 and 10,
 * and anything else 0x0B. Within each kind, an element whose usage causes a problem gets the
 * higher number, so it appears after the ones without a problem.
 */
package de.vw.exam.client.design.sd.diagram.toolbox;

import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.common.ui.views.ToolboxRoot;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.parameter.ToolboxGetterTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterContainerTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterTO;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * The comparator to place the toolbox elements in the treeviewer.
 */
public final class SDTestFlowToolboxViewerComp extends ViewerComparator {

	@Override
	public int category(@NonNull Object element) {
		if (element instanceof ToolboxRoot) {
			return 1;
		} else if (element instanceof ToolboxFolder) {
			return 2;
		} else if (element instanceof ToolboxParameterContainerTO) {
			return handleToolboxParameterContainerTO(element);
		} else if (element instanceof ToolboxParameterTO) {
			return handleToolboxParameterTO(element);
		} else if (element instanceof ToolboxGetterTO) {
			return handleToolboxGetterTO(element);
		} else {
			return 0x0B;
		}
	}

	/**
	 * Parameter classes come before other containers. For example, a class without a problem gets
	 * 3, a non-class container without a problem gets 4, and a class with a problem gets 5, so it
	 * is placed below both.
	 */
	private static int handleToolboxParameterContainerTO(Object element) {
		final ToolboxParameterContainerTO container = (ToolboxParameterContainerTO) element;
		if (!container.isUsageCausesProblem()) {
			if (ElementKind.PARAMETER_CLASS.equals(container.getType())) {
				return 3;
			} else {
				return 4;
			}
		} else {
			if (ElementKind.PARAMETER_CLASS.equals(container.getType())) {
				return 5;
			} else {
				return 6;
			}
		}
	}

	private static int handleToolboxGetterTO(Object element) {
		final ToolboxGetterTO g = (ToolboxGetterTO) element;
		if (!g.isUsageCausesProblem()) {
			return 9;
		} else {
			return 10;
		}
	}

	private static int handleToolboxParameterTO(Object element) {
		final ToolboxParameterTO p = (ToolboxParameterTO) element;
		if (!p.isUsageCausesProblem()) {
			return 7;
		} else {
			return 8;
		}
	}

}
