/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.parser;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.Service;

/**
 * Finds the parser for a hint by asking the registered {@link IParserProvider}s (highest priority first).
 * <p>
 * Registration: extension point {@value #EXTENSION_POINT_ID}, elements {@code <provider class="..." priority="..."/>}.
 */
public class ParserService extends Service {

	/**
	 * Real GMF reads parser providers from the parserProviders point of
	 * org.eclipse.gmf.runtime.common.ui.services, not from this project's point.
	 */
	public static final String EXTENSION_POINT_ID = "de.vw.exam.client.design.sd.diagram.parserProviders"; //$NON-NLS-1$

	private static final ParserService INSTANCE = new ParserService();

	protected ParserService() {
		super(EXTENSION_POINT_ID, "provider"); //$NON-NLS-1$
	}

	public static ParserService getInstance() {
		return INSTANCE;
	}

	public IParser getParser(IAdaptable hint) {
		return (IParser) executeUnique(new GetParserOperation(hint));
	}
}
