package de.vw.exam.client.common.ui.editor;

/** A graphical editor that shows where the debugger stands. */
public interface IGraphicalDebugEditor {

	/** Marks (selects and highlights) the element with the local id as the debugger's current position. */
	void setDebugMarker(String location);
}
