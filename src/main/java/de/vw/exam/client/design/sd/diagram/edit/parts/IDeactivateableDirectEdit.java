package de.vw.exam.client.design.sd.diagram.edit.parts;

/**
 * The purpose of this interface is to provide access to the direct edit manager of an edit part and enable the local
 * deactivation of it.
 */
public interface IDeactivateableDirectEdit {
  /**
   * Deactivates the direct edit manager of the edit part and resets it.
   */
  void deactivateDirectEdit();

  /**
   * Returns the last selected index considering the direct edit manager.
   * @return the selection index.
   */
  int getLastSelectionIndex();

  /**
   * Resets the last selected index.
   */
  void resetLastSelectionIndex();
}
