package de.vw.exam.client.design.sd.diagram.figures;

import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import org.eclipse.swt.graphics.Color;

public class SDFigureUtilities {

    private SDFigureUtilities() {
        // hidden
    }

    /*
     * "takes" in a step describing if the step has the commented out property
     * active and returns a gradient for laying over the shown background color
     * on certain states
     * 
     * e.g. commented out
     * 
     * all further changes for the step are done by the respective fragments to
     * reflect the parent change
     */
    public static Pair<Color, Color> getHighlightColor(SDStepTO step) {
        // Both colors start null. A null step, or a step that is not commented out, returns (null,
        // null). Only t1 is ever set, so t2 stays null and setGradient treats the result as a
        // plain background color.
        Pair<Color, Color> retVal = new Pair<Color, Color>(null, null);

        if (step == null) {
            return retVal;
        }

        if (step.isCommentedOut()) {
            retVal.t1 = StepFigure.COMMENTED_OUT;
        }

        return retVal;
    }

}
