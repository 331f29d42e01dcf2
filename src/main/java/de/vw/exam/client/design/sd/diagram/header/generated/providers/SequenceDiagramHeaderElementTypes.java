package de.vw.exam.client.design.sd.diagram.header.generated.providers;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The element types of the header diagram, declared in plugin.xml under the ids
 * {@code de.vw.exam.client.design.sd.diagram.header.<Element>_<visualId>}.
 *
 * @generated
 */
public class SequenceDiagramHeaderElementTypes {

	/**
	 * @generated
	 */
	private SequenceDiagramHeaderElementTypes() {
	}

	/**
	 * @generated
	 */
	private static Image lifelineImage;

	/**
	 * @generated
	 */
	public static final IElementType SDLifelineTO_2004 = ElementTypeRegistry.getInstance().getType(
			"de.vw.exam.client.design.sd.diagram.header.SDLifelineTO_2004"); //$NON-NLS-1$

	/**
	 * The icon of the hint's element type (the metaclass icon, as for the sequence diagram's types).
	 *
	 * @generated
	 */
	public static Image getImage(IAdaptable hint) {
		Object type = hint == null ? null : hint.getAdapter(IElementType.class);
		if (type != SDLifelineTO_2004 || SDLifelineTO_2004.getEClass() == null) {
			return SequenceDiagramElementTypes.getImage(hint);
		}
		synchronized (SequenceDiagramHeaderElementTypes.class) {
			if (lifelineImage == null || lifelineImage.isDisposed()) {
				ImageDescriptor descriptor = SequenceDiagramElementTypes.getImageDescriptor(SDLifelineTO_2004.getEClass());
				lifelineImage = descriptor == null ? null : descriptor.createImage(false);
			}
			return lifelineImage;
		}
	}
}
