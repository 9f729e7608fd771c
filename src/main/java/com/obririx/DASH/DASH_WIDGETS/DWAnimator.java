/*
 * Moves a target widget in a straight line from where it stood at start by a fixed delta over a
 * lifetime, with an optional linear alpha fade, then holds the end state for a hold time before
 * completing. Update must be called repeatedly while active: it reads the app clock, derives
 * elapsed time, and pushes position and alpha onto the target. Completion snaps the target to its
 * end state, can detach it from its parent, can start one chained animator, and then sends
 * DWD_ANIM_END to a listener. Finish backdates the start time so the next Update completes.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.DashResourceProvider;
import com.obririx.DASH.Vector2D;

public class DWAnimator
	implements DashWidgetDefines
{
	
	/**
	 * An active animator with a target captures its start position and time right away; a null
	 * target forces it inactive, and an inactive one captures them later in Start.
	 */
	public DWAnimator(DashWidget pTarget, boolean active, long period, long holdTime, Vector2D deltaPos)
	{
		m_pTarget = pTarget;
		m_active = active;
		m_complete = false;
		m_animEndListener = null;
		m_animEndUID = -1;
		m_lifeTime = period;
		m_holdTime = holdTime;
		m_deltaPos = deltaPos;
		m_alphaValue = 1.0f;
		m_isAlphaTransition = false;
		m_onComplete_removeWidget = false;
		m_onComplete_triggerAnim = false;
		m_pTriggerAnim = null;
		m_onComplete_mirrorSelf = false;
		m_onComplete_reverseSelf = false;
		
		if (m_active)
		{
			if (m_pTarget == null)
				m_active = false;
			else
			{
				m_startPos = pTarget.getPos();
				m_startTime = DashResourceProvider.getAppTime();
			}
		}
	}
	
	public void Update()
	{
		if (m_active)
		{
			long dt = DashResourceProvider.getAppTime() - m_startTime;
			
			// Completion waits for lifetime plus hold; e.g. lifetime 500 and hold 200 complete
			// only once dt exceeds 700.
			if (dt > m_lifeTime + m_holdTime)
				onComplete();
			else
			{
				// During the hold period dt is clamped, so the widget sits at its end position;
				// with lifetime 500, dt 600 is treated as 500.
				if (dt > m_lifeTime)
					dt = m_lifeTime;
				
				// Multiplying before dividing keeps integer precision: delta (100,0), lifetime
				// 400, dt 100 gives 100*100/400 = 25 pixels. With a zero lifetime and non-negative
				// elapsed time, dt equals the lifetime, so the division is not reached.
				Vector2D currPos = dt == m_lifeTime ? m_deltaPos.sum(m_startPos) : m_deltaPos.product((int)dt).quotient((int)m_lifeTime).sum(m_startPos);
				
				m_pTarget.setPos(currPos);
				
				if (m_isAlphaTransition)
				{
					if (dt == m_lifeTime)
						m_alphaValue = m_finalAlphaValue;
					else
					{
						// Fades by the fraction of time remaining; initial 0, final 1, lifetime
						// 400, dt 100 gives 1 - 1*300/400 = 0.25.
						m_alphaValue = m_finalAlphaValue - (m_finalAlphaValue - m_initialAlphaValue) * (m_lifeTime - dt) / m_lifeTime;
					}
					
					m_pTarget.setAlpha(m_alphaValue);
				}
			}
		}
	}
	
	/**
	 * Snaps position and alpha to the end state now. Because it does not set m_active, only an
	 * animator that is already active reaches onComplete on its next Update. An animator that
	 * never started takes its start point from the target, or from a new Vector2D when there is no
	 * target.
	 */
	public void Finish()
	{
		// ensure the animation is ended... then set it to
		// complete on the next update
		m_startTime = DashResourceProvider.getAppTime() - m_lifeTime - m_holdTime - 1;
		if (m_startPos == null)
			m_startPos = m_pTarget != null ? m_pTarget.getPos() : new Vector2D();
		Vector2D currPos = m_startPos.sum(m_deltaPos);
		
		if (m_pTarget != null)
			m_pTarget.setPos(currPos);
		
		if (m_isAlphaTransition)
		{
			m_alphaValue = m_finalAlphaValue;
			
			if (m_pTarget != null)
				m_pTarget.setAlpha(m_alphaValue);
		}
	}
	
	/**
	 * Does nothing if already running or if there is no target. After completion m_active is
	 * false, so Start can run again, capturing the current (already moved) position and moving by
	 * the delta once more.
	 */
	public void Start()
	{
		if (!m_active && m_pTarget != null)
		{
			m_active = true;
			m_startPos = m_pTarget.getPos();
			m_startTime = DashResourceProvider.getAppTime();
			m_pTarget.setVisible(true);
		}
	}
	
	public void setTriggerAnim(DWAnimator pTriggerAnim)
	{
		// Only the first call takes effect, because the flag stays true once set.
		if (!m_onComplete_triggerAnim)
		{
			m_onComplete_triggerAnim = true;
			m_pTriggerAnim = pTriggerAnim;
		}
	}
	
	/**
	 * Needs a non-null target and start position, since both are dereferenced before any null
	 * check. Runs removal, then the chained Start, then the listener, in that order.
	 */
	public void onComplete()
	{
		m_active = false;
		m_complete = true;
		m_pTarget.setPos(m_startPos.sum(m_deltaPos));
		
		if (m_isAlphaTransition)
		{
			m_alphaValue = m_finalAlphaValue;
			m_pTarget.setAlpha(m_finalAlphaValue);
		}
		
		if (m_onComplete_removeWidget)
		{
			if (m_pTarget != null)
			{
				DashWidget_Parent dwp = m_pTarget.getParent();
				if (dwp != null)
				{
					dwp.removeChild(m_pTarget);
				}
			}
			
			// Dropping the target means later Start calls do nothing.
			m_pTarget = null;
		}
		
		if (m_onComplete_triggerAnim)
		{
			if (m_pTriggerAnim != null)
				m_pTriggerAnim.Start();
		}
		
		if (m_animEndListener != null)
            m_animEndListener.HandleEvent(eDWD_Events.DWD_ANIM_END, m_animEndUID, null);
	}
	
	public void setAlphaTransition(float initialAlphaValue, float finalAlphaValue)
	{
		m_initialAlphaValue = initialAlphaValue;
		// The target's alpha is not changed here; it picks up the initial value only on the next
		// Update.
		m_alphaValue = initialAlphaValue;
		m_finalAlphaValue = finalAlphaValue;
		m_isAlphaTransition = true;
	}
	
	public boolean isActive()
	{
		return m_active;
	}
    
	public boolean isComplete()
    {
		return m_complete;
	}
    
	public void setRemoveOnComplete(boolean remove)
	{
		m_onComplete_removeWidget = remove;
	}
	
	public void setMirrorOnComplete(boolean mirror)
	{
		m_onComplete_mirrorSelf = mirror;
	}
	
	public void setReverseOnComplete(boolean reverse)
	{
		m_onComplete_reverseSelf = reverse;
	}
    
	public void setAnimEndListener(DashWidget_EventListener listener, int uidFrom)
	{
		m_animEndListener = listener;
		m_animEndUID = uidFrom;
	}
	
	
	/**
	 * Total displacement applied over the lifetime.
	 */
	protected Vector2D   m_deltaPos;
	
	protected DashWidget m_pTarget;
    protected DWAnimator m_pTriggerAnim;
    
	protected boolean m_active;
	protected boolean m_complete;
    
	protected DashWidget_EventListener m_animEndListener;
	protected int m_animEndUID;
	
	/**
	 * Movement duration, in app-clock units; also the divisor for interpolation.
	 */
	protected long	   m_lifeTime;
	protected long 	  m_startTime;
	/**
	 * Extra time the end state is held before onComplete fires.
	 */
	protected long     m_holdTime;
    
	protected float    m_alphaValue;
    
	protected Vector2D m_startPos;
    
	protected boolean m_onComplete_removeWidget;
	protected boolean m_onComplete_triggerAnim;
	protected boolean m_onComplete_mirrorSelf;
	protected boolean m_onComplete_reverseSelf;
    
	protected boolean m_isAlphaTransition;
	
	protected float    m_initialAlphaValue; 
	protected float	   m_finalAlphaValue;	
}
