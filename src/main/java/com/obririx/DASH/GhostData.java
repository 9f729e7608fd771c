/*
 * Records timed commands, flies, events and scores, each tagged with a level, into lists during a
 * run. getSerializableData copies those lists into an sGhostData. deserializeData copies a saved
 * sGhostData into the separate m_loaded lists, so a loaded run and a new recording can exist
 * together.
 */
package com.obririx.DASH;

import java.util.Vector;

public class GhostData {
	public Vector<sCommandData> m_commands = new Vector<sCommandData>();
	public Vector<sFlyData> m_flies = new Vector<sFlyData>();
	public Vector<sEventData> m_events = new Vector<sEventData>();
	public Vector<sScoreData> m_scores = new Vector<sScoreData>();

	/**
	 * These stay null until deserializeData is called.
	 */
	public Vector<sCommandData> m_loadedCommands;
	public Vector<sEventData> m_loadedEvents;
	public Vector<sFlyData> m_loadedFlies;
	public Vector<sScoreData> m_loadedScores;
	
	/**
	 * Entries are added in call order and never sorted, so time order depends on the callers
	 * passing rising times.
	 */
	public void AddCommand(byte command, int level, long currTime) {
		sCommandData newCommand = new sCommandData();
		newCommand.time = currTime;
		newCommand.command = command;
		newCommand.level = level;
		m_commands.addElement(newCommand);
	}
	
	public void AddFly(int location,int level, long currTime) {
		sFlyData newFly = new sFlyData();
		newFly.time = currTime;
		newFly.location = location;
		newFly.level = level;
		m_flies.addElement(newFly);
	}
	

	public void AddEvent(byte event, int level, long currTime) {
		sEventData newEvent = new sEventData();
		newEvent.time = currTime;
		newEvent.fevent = event;
		newEvent.level = level;
		m_events.addElement(newEvent);
	}
	
	public void AddScore(int score, int level, long currTime) {
		sScoreData newScore = new sScoreData();
		newScore.time = currTime;
		newScore.score = score;
		newScore.level = level;
		m_scores.addElement(newScore);
	}
	
	public sGhostData getSerializableData() {
		sGhostData sgd = new sGhostData();
		// Each list is copied into a new Vector, so later Add calls don't change the snapshot,
		// although the entries themselves are shared.
		sgd.m_commands = new Vector<sCommandData>(m_commands);
		sgd.m_flies = new Vector<sFlyData>(m_flies);
		sgd.m_events = new Vector<sEventData>(m_events);
		sgd.m_scores = new Vector<sScoreData>(m_scores);
		return sgd;
	}
	
	
	public void deserializeData(sGhostData sgd) {
		// Each list in sgd must be non-null, or the Vector copy constructor throws
		// NullPointerException.
		m_loadedFlies = new Vector<sFlyData>(sgd.m_flies);
		m_loadedCommands = new Vector<sCommandData>(sgd.m_commands);
		m_loadedEvents = new Vector<sEventData>(sgd.m_events);
		m_loadedScores = new Vector<sScoreData>(sgd.m_scores);
	}
}
