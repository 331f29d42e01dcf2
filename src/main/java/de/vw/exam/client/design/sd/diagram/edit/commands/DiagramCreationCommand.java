package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * A command to create a new SequenceDiagram Diagram.
 */
public class DiagramCreationCommand extends AbstractTransactionalCommand {

	/** The model of this diagram. */
	private final SDSequenceDiagramCTO model;

	/** The generated dgm. */
	private Diagram diagram;

	/** The generated header dgm. */
	private Diagram headerDiagram;

	/**
	 * Creates a new DiagramCreationCommand with the given editing domain that
	 * will create a dgm for the given model.
	 * 
	 * @param domain
	 *            the editing domain in which to create the dgm
	 * @param model
	 *            the model for which to create the dgm
	 */
	public DiagramCreationCommand(TransactionalEditingDomain domain, SDSequenceDiagramCTO model) {
		super(
				domain,
				Messages.SequenceDiagramNewDiagramFileWizard_InitDiagramCommand,
				null);
		this.model = model;
	}

	/** {@inheritDoc} */
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		//create Files and Resources
		this.diagram = ViewService.createDiagram(this.model,
				"SequenceDiagram", SequenceDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);

		// Two diagrams are built over the same model, the main one and a header, each with its own
		// type name. Both getters return null until the command has run.
		this.headerDiagram = ViewService.createDiagram(this.model, "SequenceDiagramHeader",
				SequenceDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);

		// The model and each diagram get their own resource in the editing domain's resource set,
		// keyed by a fixed URI. This keeps the header diagram stored apart from the main one.
		createResource("http://sd.ws50.exam.example", getEditingDomain(), this.model);
		createResource("http://www.eclipse.org/gmf/runtime/1.0.2/notation", getEditingDomain(), this.diagram);
		createResource("http://www.eclipse.org/gmf/runtime/1.0.2/notation_hdr", getEditingDomain(), this.headerDiagram);

		return CommandResult.newOKCommandResult();
	}

	/**
	 * @return the Diagram Model
	 */
	public Diagram getDiagram() {
		return this.diagram;
	}

	/**
	 * @return the Header Diagram Model
	 */
	public Diagram getHeaderDiagram() {
		return this.headerDiagram;
	}

	/**
	 * Create a resource in the EMF.
	 * 
	 * @param name
	 *            the name
	 * @param domain
	 *            the domain
	 * @param model
	 *            the model
	 */
	private static void createResource(String name, EditingDomain domain, EObject model) {
		URI uri = URI.createURI(name);
		Resource resource = domain.getResourceSet().createResource(uri);
		// Adding an object to a resource's contents makes that resource its container, taking it
		// out of any resource that held it before.
		resource.getContents().add(model);

	}
}
