package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gmf.runtime.common.ui.services.editor.EditorService;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Flips the palette state in every open sequence diagram editor and the command's toggle state in
 * one step, so the two stay in step.
 */
public class SwitchPalette extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// step 1: toggle state within all open sequence diagrams
		List<?> editors = EditorService.getInstance().getRegisteredEditors(
				"editor.sd.editSequenceDiagram");

		// Registry entries that are not SequenceDiagramEditor instances are skipped.
		for (Object obj : editors) {
			if (obj instanceof SequenceDiagramEditor) {
				SequenceDiagramEditor sdEditor = (SequenceDiagramEditor) obj;
				sdEditor.switchPaletteState();
			}
		}

		// step 2: toggle state within the command
		HandlerUtil.toggleCommandState(event.getCommand());

		// step 3: update view from beginn on
		SDDiagramUtil.refreshAllEditors(null);

		return null;
	}
}
