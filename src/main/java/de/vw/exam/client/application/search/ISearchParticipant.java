package de.vw.exam.client.application.search;

/**
 * A plug-in's part in the model search: the search view hands it a hit the user opened (double-click on a result),
 * and the participant shows the hit in its editor.
 */
public interface ISearchParticipant {

	/** Shows the opened search result (e.g. a location inside an implementation). Unknown results are ignored. */
	void resultOpened(Object element);
}
