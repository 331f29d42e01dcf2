/*
 * Action filter provider that declines everything: provides reports false for any operation, and
 * testAttribute reports false for any target, name and value. Both return the same shared
 * constant.
 */
package de.vw.exam.client.design.sd.diagram.part;

import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.ui.services.action.filter.AbstractActionFilterProvider;

public class SDActionFilterProvider extends AbstractActionFilterProvider {

    /**
     * Changing this one flag flips both answers at once.
     */
    private static final boolean DEFAULT_FILTER_VALUE = false;
 
    /* (non-Javadoc)
     * @see org.eclipse.gmf.runtime.common.ui.services.action.filter.AbstractActionFilterProvider#testAttribute(java.lang.Object, java.lang.String, java.lang.String)
     */
    public boolean testAttribute(Object target, String name, String value) {
        return DEFAULT_FILTER_VALUE;
    }

    /* (non-Javadoc)
     * @see org.eclipse.gmf.runtime.common.ui.services.action.filter.AbstractActionFilterProvider#provides(org.eclipse.gmf.runtime.common.core.service.IOperation)
     */
    public boolean provides(IOperation operation) {
        return DEFAULT_FILTER_VALUE;
    }

}
