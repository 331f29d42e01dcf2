/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.parser;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IProvider;

/** Supplies parsers to the {@link ParserService}. */
public interface IParserProvider extends IProvider {

	IParser getParser(IAdaptable hint);
}
