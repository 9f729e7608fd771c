package com.obririx.DASH;

import java.util.Vector;

///////////////////////////////////////////////////////////////////////
// DashStringArray
///////////////////////////////////////////////////////////////////////

public class DashStringArray
{
	protected Vector<Integer>	m_strStart;
	protected Vector<Integer>	m_strLen;
	protected	int				m_resID;

	/**
	 * Only offsets and lengths are kept. Each getString call fetches the resource data again.
	 */
	public DashStringArray(int resID)
	{
		m_resID = resID;
		m_strStart = new Vector<Integer>();
		m_strLen = new Vector<Integer>();
	}

	public int getNumStrings()
	{
		return m_strStart.size();
	}

	public String getString(int idx)
{
		String str;
		// An out-of-range index returns "error" rather than throwing.
		if (idx < 0 || idx >= m_strStart.size() )
		{
			str = new String("error");
		}
		else
		{
			byte[] data = DashResourceProvider.getBinary(m_resID);
			if (data == null)
			{
				str = new String("no str data");
			}
			else
			{
				// The offsets were counted in chars of the Initialize buffer. They line up with
				// these bytes only when each char is one byte.
				str = new String(data, m_strStart.elementAt(idx).intValue(), m_strLen.elementAt(idx).intValue());
			}
		}
		return str;
	}

	// returns the string with every breakToken replaced by a newline
	public String getStringWithBreaks(int idx, char breakToken)
	{
		String broken = getString(idx);
		char[] arr = broken.toCharArray();
		for(int i = 0; i < arr.length; i++) {
			if(arr[i] == breakToken)
				arr[i] = '\n';
		}
		return new String(arr);
	}
	

	///////////////////////////////////////////////////////////////////////
	// splits the buffer into strings separated by '<br>'
	///////////////////////////////////////////////////////////////////////
	protected boolean Initialize(char[] buffer)
	{
		if (buffer != null)
		{
			int idx = 0, strStart = 0, len = 0;
			while (true)
			{
				// end of buffer found
				if (buffer[idx] == 0)
				{
					break;
				}

				if (buffer[idx] == '<' && buffer[idx+1] == 'b' && buffer[idx+2] == 'r' && buffer[idx+3] == '>')
				{
					// add this string to vector
					idx += 4;		// adjust once for each char in '<br>'
					m_strStart.addElement(strStart);
					m_strLen.addElement(len);

					// A "<br>" right before the end adds no trailing empty string.
					if (buffer[idx] == 0)
					{
						break;
					}

					// skip one line break and start new string
					if (buffer[idx] == '\r' || buffer[idx] == '\n')
					{
						++idx;
					}

					strStart = idx;
					len = 0;
				}
				else
				{
					++idx;
					++len;

					// end of buffer found, add last string and leave loop
					if (buffer[idx] == 0)
					{
						m_strStart.addElement(strStart);
						m_strLen.addElement(len);
						break;
					}
				}
			}

			return true;
		}
		return false;
	}
}
