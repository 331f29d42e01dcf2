/*
 * Starts the client in a fixed order. A given -examData value is written into the system property
 * the in-memory server reads, the server repository is connected to a server built from that
 * setting, and the workbench then runs on a new display until it closes. The workbench advisor
 * carries the -open id; after startup it looks the element up on the connected server and opens
 * its sequence diagram. Each window gets an action bar advisor that builds the File, Edit and
 * Window menus. Connecting must come first, because postStartup already queries the server.
 */
package de.vw.exam.client.application;

import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramOpen;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.stub.server.InMemoryExamServer;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The start of the client: connects the server, creates the workbench with the modeler perspective and the standard
 * actions the editor's jobs are started by, and opens the test sequence named on the command line.
 * <p>
 * Arguments: {@code -examData <file>} the server's data file (else the setting {@code exam.server.data}, else a copy
 * of the shipped data), {@code -open <test sequence id>} the test sequence whose diagram is opened.
 */
public class ExamApplication implements IApplication {

	/**
	 * Id of the perspective every new workbench window opens with, returned by
	 * getInitialWindowPerspectiveId.
	 */
	public static final String PERSPECTIVE_ID = "perspective.modeler.nonRestricted"; //$NON-NLS-1$

	/**
	 * Entries of the Edit menu, added in this order; each goes through register so the window's
	 * action bars own it and dispose it with the window.
	 */
	private static final ActionFactory[] EDIT_ACTIONS = { ActionFactory.UNDO, ActionFactory.REDO, ActionFactory.CUT,
			ActionFactory.COPY, ActionFactory.PASTE, ActionFactory.DELETE, ActionFactory.SELECT_ALL,
			ActionFactory.FIND };

	@Override
	public Object start(IApplicationContext context) throws Exception {
		// APPLICATION_ARGS holds the arguments left over for the application and may be null,
		// which argument() accepts.
		final String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		final String data = argument(args, "-examData"); //$NON-NLS-1$
		// Overwrites any exam.server.data already set as a system property, so the command line
		// takes precedence over the setting.
		if (data != null) {
			System.setProperty(InMemoryExamServer.DATA_PROPERTY, data);
		}
		// Must run before the workbench starts, since the advisor's postStartup reads the server
		// through ExamServerRepo.INSTANCE.
		ExamServerRepo.INSTANCE.connect(InMemoryExamServer.fromSetting());
		final Display display = PlatformUI.createDisplay();
		try {
			// Blocks until the workbench closes; the advisor gets the -open value, which is null
			// when the argument is absent.
			final int code = PlatformUI.createAndRunWorkbench(display,
					new ExamWorkbenchAdvisor(argument(args, "-open"))); //$NON-NLS-1$
			// A restart request of the workbench is passed on as EXIT_RESTART; every other return
			// code ends as EXIT_OK.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// Done in finally so the display is released even when the workbench throws.
			display.dispose();
			// EclipseStarter.main, the start, sets this to keep the framework after the application: shut it down
			System.setProperty("osgi.noShutdown", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public void stop() {
		// stop may be called off the UI thread, so the close runs through syncExec on the
		// workbench's display; without a running workbench there is nothing to close.
		if (PlatformUI.isWorkbenchRunning()) {
			final Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}

	/** @return the value following {@code name} in the arguments, or null */
	static String argument(String[] args, String name) {
		// The loop stops one before the end so args[i + 1] always exists, and only the first
		// occurrence counts. Example: {"-open", "TS1"} with "-open" gives "TS1", while {"-open"}
		// gives null.
		for (int i = 0; args != null && i < args.length - 1; i++) {
			if (name.equals(args[i])) {
				return args[i + 1];
			}
		}
		return null;
	}

	/**
	 * Opens the requested test sequence once the workbench is up and configures every window.
	 */
	static class ExamWorkbenchAdvisor extends WorkbenchAdvisor {

		private final String testSequenceId;

		ExamWorkbenchAdvisor(String testSequenceId) {
			this.testSequenceId = testSequenceId;
		}

		@Override
		public void postStartup() {
			// Without -open the workbench starts with no diagram opened.
			if (testSequenceId == null) {
				return;
			}
			try {
				// Any failure in the lookup or in opening is logged rather than thrown, so a bad
				// id never stops the workbench.
				final Object element = ExamServerRepo.INSTANCE.srv().modeler().findById(testSequenceId);
				if (element == null) {
					Log.logger(this).warn("No test sequence " + testSequenceId); //$NON-NLS-1$
				} else {
					new SequenceDiagramOpen().open(element);
				}
			} catch (Exception e) {
				Log.logger(this).error("Cannot open the test sequence " + testSequenceId, e); //$NON-NLS-1$
			}
		}

		@Override
		public String getInitialWindowPerspectiveId() {
			return PERSPECTIVE_ID;
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			// Each window gets the menu advisor below and a visible cool bar titled EXAM.
			return new WorkbenchWindowAdvisor(configurer) {
				@Override
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer bars) {
					return new ExamActionBarAdvisor(bars);
				}

				@Override
				public void preWindowOpen() {
					getWindowConfigurer().setShowCoolBar(true);
					getWindowConfigurer().setTitle("EXAM"); //$NON-NLS-1$
				}
			};
		}
	}

	static class ExamActionBarAdvisor extends ActionBarAdvisor {

		ExamActionBarAdvisor(IActionBarConfigurer configurer) {
			super(configurer);
		}

		@Override
		protected void fillMenuBar(IMenuManager menuBar) {
			// Actions are created for this window; the ones passed through register are disposed
			// with its action bars, the new-wizard and show-view menus are not.
			final IWorkbenchWindow window = getActionBarConfigurer().getWindowConfigurer().getWindow();
			final MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE); //$NON-NLS-1$
			file.add(ActionFactory.NEW_WIZARD_DROP_DOWN.create(window));
			file.add(register(ActionFactory.SAVE.create(window)));
			file.add(register(ActionFactory.PRINT.create(window)));
			// MB_ADDITIONS separators and the group marker give contributed menus and actions
			// fixed places to insert: in File, in Edit, and in the bar between Edit and Window.
			file.add(new org.eclipse.jface.action.Separator(IWorkbenchActionConstants.MB_ADDITIONS));
			file.add(register(ActionFactory.QUIT.create(window)));
			final MenuManager edit = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT); //$NON-NLS-1$
			for (final ActionFactory factory : EDIT_ACTIONS) {
				edit.add(register(factory.create(window)));
			}
			edit.add(new org.eclipse.jface.action.Separator(IWorkbenchActionConstants.MB_ADDITIONS));
			final MenuManager views = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW); //$NON-NLS-1$
			views.add(ActionFactory.SHOW_VIEW_MENU.create(window));
			menuBar.add(file);
			menuBar.add(edit);
			menuBar.add(new org.eclipse.jface.action.GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			menuBar.add(views);
		}

		/**
		 * Wraps the inherited register so an action can be registered and added to a menu in one
		 * expression.
		 */
		private org.eclipse.jface.action.IAction register(org.eclipse.ui.actions.ActionFactory.IWorkbenchAction action) {
			super.register(action);
			return action;
		}
	}
}
