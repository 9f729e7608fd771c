/*
 * Public animation state for one bush; position starts null.
 */
package com.obririx.DASH;

class sBushAnim
{
	public int m_bushType;
	public int m_currFrame;
	public Vector2D m_pos = null;
	public float m_rotation;
	public long m_frameStartTime;
}
