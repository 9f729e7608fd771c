/*
 * Holds four lists of fly, score, event and command records, left null by the constructor.
 */
package com.obririx.DASH;

import java.util.Vector;

class sGhostData
{
	public Vector<sFlyData> m_flies;
	public Vector<sScoreData> m_scores;
	public Vector<sEventData> m_events;
	public Vector<sCommandData> m_commands;

	public sGhostData()
	{
	}
}
