/*
 * Tracks frame timing for an animation from a data array holding a loop count followed by
 * per-frame durations. The durations are stored as cumulative end times, and getFrame picks the
 * frame from the application time elapsed since the loop started. Each wrap past the total
 * duration counts down a positive loop count, and -1 marks the animation done, holding the last
 * frame. reuse copies the timing from an animation registered under an id.
 */
package com.obririx.DASH;

// Frame timing for an animation
public class Animation 
{
	//objectdata members
	public int m_frametimeout [];
	public int m_frame_timeout_total;
	public int m_loopcount;
	private long m_loopStartTime;
	
	Animation(int fileID)	{ m_loopcount=0;	m_loopStartTime=0;	m_frametimeout=null;	m_frame_timeout_total=0;		reuse(fileID);		}
	public Animation(int[] datas)	{ m_loopcount=0;	m_loopStartTime=0;	m_frametimeout=null;	m_frame_timeout_total=0;		init(datas);		}

	void init( int[] datas )
	{
		// For example, {2, 100, 50} gives a loop count of 2, end times {100, 150} and a total of
		// 150.
		m_loopcount = datas[0];
		m_frame_timeout_total = 0;
		m_frametimeout = new int[datas.length-1];

		for( int i=0; i<datas.length-1; i++ )
		{
			m_frame_timeout_total += datas[i+1];
			m_frametimeout[i] = m_frame_timeout_total;
		}

		reset();
	}

	void reset() { m_loopStartTime = DashResourceProvider.getAppTime(); }

	void reuse(int fileID)
	{
		Animation src = FS.getAnimation(fileID);
		if(src==null)
		{
			String error = "Animation::reuse id "+ fileID +" could not find animation object attached.";
			DashError.appendError(error);
			throw new java.lang.RuntimeException(error);
		}
		
		m_frame_timeout_total = src.m_frame_timeout_total;
		// The array is shared with the source animation, not copied.
		m_frametimeout = src.m_frametimeout;
		m_loopcount = src.m_loopcount;

		reset();
	}

	boolean done()    { return m_loopcount == -1; }
	long duration() { return m_frametimeout!=null ? m_frametimeout[m_frametimeout.length-1] : 0; }

	int getFrame()
	{
		int frame = 0;

		if(m_frametimeout!=null)
		{
			long currtime = DashResourceProvider.getAppTime();
			// A zero start time means the clock starts at the first frame query.
			if( m_loopStartTime==0 )
				m_loopStartTime=currtime;

			long animtime = currtime - m_loopStartTime;

			//	if time is more than the final time
			if( animtime > m_frametimeout[m_frametimeout.length-1] )
			{
				//	need to reduce animation time down to fit in animation duration...
				animtime %= duration();

				//go back to 'looptime' and carry on looping
				m_loopStartTime = currtime - animtime;

				// Only positive counts tick down, and a count of 1 becomes -1 (done); zero loops
				// forever.
				if(m_loopcount>0)
				{
					if(m_loopcount==1)
						m_loopcount = -1;
					else
						m_loopcount--;
				}
			}

			if( m_loopcount==-1 ) 	frame = m_frametimeout.length-1;
			else
			{
				for( int i=0; i<m_frametimeout.length; i++ )
				{
					// Takes the first frame whose end time exceeds the elapsed time; at 120 ms
					// with {100, 150} it returns 1.
					if( m_frametimeout[i]>animtime ) { frame = i; break; }
				}
			}
		}
		return frame;
	}

	void forceloopcount(int loop) { m_loopcount=loop; }
}
