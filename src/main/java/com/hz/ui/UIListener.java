/*
 * Callbacks that receive the UIHandler itself, for its numbered actions and its close.
 */
package com.hz.ui;

/** Receives the events and the close of a UI screen. */
public interface UIListener {

	void processLayerAction(UIHandler ui, int eventType);

	void processLayerClose(UIHandler ui);
}
