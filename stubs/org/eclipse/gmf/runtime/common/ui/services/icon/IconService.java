/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.icon;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.swt.graphics.Image;

/**
 * Finds the icon for a hint by asking the registered {@link IIconProvider}s.
 * <p>
 * Registration: extension point {@value #EXTENSION_POINT_ID}, elements {@code <provider class="..." priority="..."/>}.
 */
public class IconService extends Service {

	/**
	 * Real GMF reads icon providers from the iconProviders point of
	 * org.eclipse.gmf.runtime.common.ui.services, not from this project's point.
	 */
	public static final String EXTENSION_POINT_ID = "de.vw.exam.client.design.sd.diagram.iconProviders"; //$NON-NLS-1$

	private static final IconService INSTANCE = new IconService();

	protected IconService() {
		super(EXTENSION_POINT_ID, "provider"); //$NON-NLS-1$
	}

	public static IconService getInstance() {
		return INSTANCE;
	}

	public Image getIcon(IAdaptable hint) {
		return getIcon(hint, 0);
	}

	public Image getIcon(IAdaptable hint, int flags) {
		return (Image) executeUnique(new GetIconOperation(hint, flags));
	}
}
