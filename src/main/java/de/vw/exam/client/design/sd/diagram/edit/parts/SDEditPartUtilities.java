package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.ui.celleditor.TypedIdStyledTextCellEditor;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.design.sd.diagram.util.TypedIdStyledTextDirectManager;

import org.eclipse.gef.tools.DirectEditManager;

/**
 * Utility methods for edit parts.
 */
public class SDEditPartUtilities {

	private SDEditPartUtilities() {
		//Empty implementation to hide the default public constructor.
	}

	/**
	 * Selects the search text for the object searchText in the given text field. The
	 * search starts at the position begin.
	 * @param directEditManager Direct Edit Manager to get the cell editor.
	 * @param textFieldText complete text field content.
	 * @param searchTextObject text to be searched.
	 * @param begin start position.
	 */
	public static void selectSearchText(DirectEditManager directEditManager,
			String textFieldText,
			Object searchTextObject,
			int begin) {

		// Does nothing unless the manager is a TypedIdStyledTextDirectManager and the search
		// object is a String.
		if(directEditManager instanceof TypedIdStyledTextDirectManager &&
				searchTextObject instanceof String) {

			final String searchText = (String) searchTextObject;
			final TypedIdStyledTextDirectManager typedIdManager = (TypedIdStyledTextDirectManager) directEditManager;
			final TypedIdStyledTextCellEditor cellEditor = typedIdManager.getCellEditor();

			final int startPos;
			// An out-of-range begin restarts the search at 0. For example, begin 12 on a
			// 10-character text searches from 0.
			if(0 <= begin && begin <= textFieldText.length()) {
				startPos = begin;
			} else {
				startPos = 0;
			}

			final int start = textFieldText.indexOf(searchText, startPos);

			final int end = start + searchText.length();

			// start is -1 when the text is not found, so no selection is set. Example: "abcabc",
			// "bc", begin 2 selects 4 to 6.
			if(-1 < start && end <= textFieldText.length()) {
				cellEditor.getTypedIdStyledText().setSelection(start, end);
			}
		}
	}

	/**
	 * Deactivates a direct edit.
	 */
	public static void deactivateDirectEdit(DirectEditManager mgr) {
		// The editor is brought down only when a cell editor exists.
		if(mgr instanceof TypedIdStyledTextDirectManager) {
			TypedIdStyledTextDirectManager mgrTyped = (TypedIdStyledTextDirectManager) mgr;
			if (mgrTyped.getCellEditor() != null) {
				mgrTyped.bringDown();
			}
		}
	}

	/**
	 * Tries to get the position of the text selection.
	 * 
	 * @return The position of the selection if possible, otherwise -1.
	 */
	public static int getSelectionIndex(DirectEditManager directEditManager) {
		if(directEditManager instanceof TypedIdStyledTextDirectManager) {
			final TypedIdStyledTextDirectManager directEditMgrTyped = (TypedIdStyledTextDirectManager) directEditManager;

			final TypedIdStyledTextCellEditor cellEditor = directEditMgrTyped.getCellEditor();
			
			if (cellEditor != null) {
				TypedIdStyledText stText = cellEditor.getTypedIdStyledText();
				if ("".equals(stText.getSelectionText())) {
					// we have no text selection, -1 means no selection
					return -1;
				}
				
				// Returns the y value of the selection. An empty selection text or a missing cell
				// editor yields -1.
				return stText.getSelection().y;
			}
		}		
		return -1;
	}
}
