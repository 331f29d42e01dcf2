/*
 * Shows toolbox elements flagged as causing a problem with a problem-decorated icon and a fixed
 * tooltip, and leaves all others to ToolboxLabelProvider. isElementUsageCausingProblem decides the
 * case for parameter containers, parameters and getters. The decorated image is built once per
 * element class from a base icon and the problem overlay, and is then served from the ImageHelper
 * cache.
 */
package de.vw.exam.client.design.sd.diagram.toolbox;

import de.vw.exam.client.common.ui.views.ToolboxLabelProvider;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageDecorator;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.parameter.ToolboxGetterTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterClassTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterContainerTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterGroupTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterTO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Labelprovider for the diagram toolbox.
 */
public class SDTestFlowLabelProvider extends ToolboxLabelProvider {

	@Override
	public Image getImage(Object element) {
		if (isElementUsageCausingProblem(element)) {
			return getOrCreateImage(element);
		}

		return super.getImage(element);
	}
	
	@Override
	public String getToolTipText(Object element) {
		if(isElementUsageCausingProblem(element)){
			// The tooltip is only displayed where the viewer enables tooltip support, as
			// SDTestFlowToolbox does.
			return "Not available for all TestCases";
		}else{
			return super.getToolTipText(element);
		}
	}

	/**
	 * Only these three types carry the problem flag; any other element, including folders and the
	 * root, is never treated as problematic.
	 */
	private static boolean isElementUsageCausingProblem(Object element) {
		if (element instanceof ToolboxParameterContainerTO) {
			return ((ToolboxParameterContainerTO) element)
					.isUsageCausesProblem();
		} else if (element instanceof ToolboxParameterTO) {
			return ((ToolboxParameterTO) element).isUsageCausesProblem();
		} else if (element instanceof ToolboxGetterTO) {
			return ((ToolboxGetterTO) element).isUsageCausesProblem();
		}
		return false;
	}

	private static Image getOrCreateImage(Object obj) {
		// The key depends only on the runtime class. For example, a flagged parameter gives "class
		// " plus the full class name plus "_toolboxerr", so every flagged element of one class
		// shares a single image.
		final String key = obj.getClass() + "_toolboxerr";
		Image image = ImageHelper.getImage(key);
		if (image == null) {
			// The image is created only on a cache miss and stored right away, so each decorated
			// image is built once rather than on every label request.
			image = createImage(obj);
			ImageHelper.putImage(key, image);
		}
		return image;
	}

	private static Image createImage(Object obj) {
		ImageDescriptor baseImage = getBaseImageDescriptor(obj);
		ImageDescriptor overlay = getProblemImageOverlayDescriptor();
		ImageDescriptor descr = ImageDecorator.decorateImage(baseImage,
				overlay, 3);
		return descr.createImage();
	}

	/**
	 * Groups and classes are tested before plain parameters and getters; any other type returns
	 * null.
	 */
	private static ImageDescriptor getBaseImageDescriptor(Object element) {
		if (element instanceof ToolboxParameterGroupTO) {
			return ImageHelper.getImageDescriptor(ImageConstants.PARAMETER_GROUP);
		} else if (element instanceof ToolboxParameterClassTO) {
			return ImageHelper.getImageDescriptor(ImageConstants.PARAMETER_CLASS);
		} else if (element instanceof ToolboxParameterTO) {
			return ImageHelper.getImageDescriptor(ImageConstants.PARAMETER);
		} else if (element instanceof ToolboxGetterTO) {
			return ImageHelper.getImageDescriptor(ImageConstants.OPERATION);
		}
		return null;
	}

	private static ImageDescriptor getProblemImageOverlayDescriptor() {
		return ImageHelper.getImageDescriptor(ImageConstants.PROBLEM_OVR);
	}
}
