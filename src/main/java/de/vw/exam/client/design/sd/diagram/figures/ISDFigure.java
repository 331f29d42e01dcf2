package de.vw.exam.client.design.sd.diagram.figures;

/**
 * Gives each figure in this package a textual id, for example "DIAGRAM" or "STEP_" plus the step
 * text.
 */
public interface ISDFigure {

    /**
     * @return the test id
     */
    String getFigureId();

}
