/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.parser;

import org.eclipse.core.runtime.Status;

/** Status of an edit string check; the constants say "editable" (OK) and "not editable" (error). */
public class ParserEditStatus extends Status implements IParserEditStatus {

	private static final String PLUGIN_ID = "org.eclipse.gmf.runtime.common.ui.services"; //$NON-NLS-1$

	public static final IParserEditStatus EDITABLE_STATUS = new ParserEditStatus(PLUGIN_ID, IParserEditStatus.EDITABLE, ""); //$NON-NLS-1$

	public static final IParserEditStatus UNEDITABLE_STATUS = new ParserEditStatus(PLUGIN_ID,
			IParserEditStatus.UNEDITABLE, "not editable"); //$NON-NLS-1$

	public ParserEditStatus(String pluginId, int code, String message) {
		super(code == IParserEditStatus.EDITABLE ? OK : ERROR, pluginId, code, message, null);
	}

	public ParserEditStatus(int severity, String pluginId, int code, String message, Throwable exception) {
		super(severity, pluginId, code, message, exception);
	}
}
