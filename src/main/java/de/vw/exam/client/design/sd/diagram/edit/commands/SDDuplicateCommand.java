package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.util.EditPartComparator;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Duplicating the content into the clipboard before pasting it.
 */
public class SDDuplicateCommand extends SDPasteCommand {
    
    /**
     * Parts which are copied into new viewcontext.
     */
    private final List<EditPart> parts = new ArrayList<EditPart>();

    /**
     * Command for duplicating parts of the diagram via the clipboard.
     * @param domain Current transactional editingdomain
     * @param viewContext The current context (owner) for elements
     * @param parts Parts which are copied into new viewcontext
     */
    public SDDuplicateCommand(TransactionalEditingDomain domain, View viewContext, List<?> parts) {
        // The paste logic of SDPasteCommand does the actual insertion.
        super(domain, viewContext);
        // Entries that are not EditParts are dropped.
        for (Object part : parts) {
            if (part instanceof EditPart) {
                this.parts.add((EditPart)part);
            }
        }
    }

    /**
     * Insert the diagram elements into the clipboard and call the
     * SDPasteCommand.
     * <br><br>
     * {@inheritDoc}
     */
    @Override
    protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        Clipboard clipboard = Clipboard.getDefault();
        // The current GEF clipboard content is kept so duplicating leaves it as it was.
        Object contents = clipboard.getContents();
        // Nothing to duplicate gives a cancelled result.
        if (parts.size() <= 0) {
            return CommandResult.newCancelledCommandResult();
        }
        SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(parts.get(0), SDSequenceDiagramCTO.class);
        // Sorting needs the diagram CTO; without one the command is cancelled.
        if (cto == null) {
            return CommandResult.newCancelledCommandResult();
        }
        Collections.sort(parts, new EditPartComparator(cto, true));
        // The parts themselves go on the clipboard, not copies as in SDCopyCommand.
        clipboard.setContents(parts);
        CommandResult retVal = super.doExecuteWithResult(monitor, info);
        // Restores only a non-null earlier content; otherwise the parts stay on the clipboard.
        if (contents != null) {
            clipboard.setContents(contents);
        }
        return retVal;
    }

    /**
     * Duplicated elements always need an increment.
     * <br><br>
     * {@inheritDoc}
     */
    @Override
    protected boolean needIncrement() {
        return true;
    }
}
